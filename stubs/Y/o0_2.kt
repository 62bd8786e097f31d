// Stand-in for the renderer capabilities helper: the support flags OR-ed into one int.
package Y

object o0_2 {
    fun B(format: Int, adaptive: Int, tunneling: Int, hardwareAcceleration: Int) =
        format or adaptive or tunneling or hardwareAcceleration
}
