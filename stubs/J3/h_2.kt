// Stand-in for the Unit holder.
package J3

object h_2 {
    @JvmField
    val a = Unit
}
