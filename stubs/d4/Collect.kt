// Stand-ins for the safe collector and the "no value" sentinel.
package d4

import kotlin.coroutines.CoroutineContext

class m(val collector: c4.e_2, val collectContext: CoroutineContext) : N3.c_2(null), c4.e_2 {
    @JvmField
    var released = false

    override fun m() {
        released = true
    }

    override fun resumeWith(result: Result<Any?>) {}
}

object k_2 {
    @JvmField
    val a = Any()
}
