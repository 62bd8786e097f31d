// Stand-in for a dialog fragment (a plain stand-in for the host's side).
package N

class e_2(@JvmField var v: Boolean)
