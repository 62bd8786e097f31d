// Stand-ins for the audio renderer (a plain stand-in) and its event dispatcher.
package a0

import android.os.Handler

class L_2(@JvmField val T0: n_2)

class n_2(@JvmField val a: Handler?, @JvmField val b: ((Int, Any) -> Unit)?)

class o_2(private val dispatcher: n_2, private val event: Any, private val kind: Int) : Runnable {
    override fun run() {
        dispatcher.b?.invoke(kind, event)
    }
}
