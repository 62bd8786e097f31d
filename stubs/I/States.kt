// Stand-ins for the state types of the state cell; `a` orders the states.
package I

open class j0_2(@JvmField val a: Int)

class b0_2(a: Int) : j0_2(a)

class c_2(a: Int) : j0_2(a)

class Z_2(a: Int) : j0_2(a)

class k0_2(a: Int) : j0_2(a) {
    companion object {
        // The initial state.
        @JvmField
        val b = k0_2(0)
    }
}
