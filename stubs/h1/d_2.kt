// Stand-in for the profile-install diagnostics interface.
package h1

interface d_2 {
    fun k(code: Int, data: Any?)
    fun f()
}
