// Stand-in for the flow operator's collector: wraps the downstream collector for the upstream.
package B3

class B_2(val collector: c4.e_2, val kind: Int) : c4.e_2
