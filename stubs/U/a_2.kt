// Stand-in for the media library's logger.
package U

import android.util.Log

object a_2 {
    fun f(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
