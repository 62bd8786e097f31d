// Stand-in for the exception of an unexpected state.
package E1

class a_2 : IllegalStateException()
