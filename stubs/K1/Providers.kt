// Stand-ins for a provider and the holder of the application context.
package K1

interface b_2 {
    fun get(): Any
}

class c_2(@JvmField val l: Any)
