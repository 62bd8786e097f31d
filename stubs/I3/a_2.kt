// Stand-in for a provider of a value.
package I3

fun interface a_2 {
    fun get(): Any
}
