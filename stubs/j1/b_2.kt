// Stand-in for an event channel.
package j1

class b_2(private val messenger: u3.g_2, private val name: String, val codec: D3.n_2, val kind: Int) {
    fun k(handler: Any) = messenger.e(name, handler)
}
