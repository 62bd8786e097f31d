// Stand-in for the type that getNullValue names.
package X

class a_2
