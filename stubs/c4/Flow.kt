// Stand-ins for the flow types, collect's resumable frame and the atomic state cell.
package c4

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import messaging.NotificationParams

interface d_2 {
    fun I(collector: e_2, continuation: Continuation<Any?>): Any?
}

interface e_2

class a_2(private val owner: NotificationParams, completion: Continuation<Any?>) : N3.c_2(completion) {
    // The label; the sign bit marks a frame being resumed.
    @JvmField
    var r = 0

    @JvmField
    var p: Any? = null

    lateinit var o: N3.c_2

    override fun resumeWith(result: Result<Any?>) {
        p = result.exceptionOrNull() ?: result.getOrNull()
        r = r or Int.MIN_VALUE
        val outcome = try {
            owner.I(o as e_2, this)
        } catch (e: Throwable) {
            completion!!.resumeWith(Result.failure(e))
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion!!.resumeWith(Result.success(outcome))
    }
}

class q_2(initial: Any?) {
    @Volatile
    @JvmField
    var value: Any? = initial ?: d4.k_2.a

    fun a(expect: Any?, update: Any?) = p.compareAndSet(this, expect, update)

    companion object {
        @JvmField
        val p: AtomicReferenceFieldUpdater<q_2, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(q_2::class.java, Any::class.java, "value")
    }
}
