// Stand-in for a stream handler wrapping `a`.
package k3

class e_2(val a: Any)
