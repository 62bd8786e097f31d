// Stand-in for the app's globals: the application context and the result check of a frame.
package a

import android.content.Context

object a_2 {
    // Set by the app before it uses the message store.
    @JvmField
    var a: Context? = null

    fun L(result: Any?) {
        if (result is Throwable) throw result
    }
}
