// Stand-in for a small value J1.d_2 is built from.
package U1

class g_2
