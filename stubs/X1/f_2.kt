// Stand-in for a small value J1.d_2 is built from.
package X1

class f_2(val a: Int, val b: Boolean)
