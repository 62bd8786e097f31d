// Stand-ins for the engine's messenger (a plain stand-in for the host's side), event sink and stream handler.
package u3

class g_2 {
    // The handler registered under each channel name.
    val handlers = HashMap<String, Any>()

    fun e(channel: String, handler: Any) {
        handlers[channel] = handler
    }
}

interface i_2

interface j_2 {
    fun P(sink: i_2)
    fun onCancel()
}
