// Stand-ins for the coroutine frame base and the suspending-block base.
package N3

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class c_2(@JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    @JvmField
    val m: CoroutineContext = completion?.context ?: EmptyCoroutineContext

    override val context: CoroutineContext
        get() = m

    // Releases what the frame holds.
    open fun m() {}
}

abstract class h_2 : c_2(null)
