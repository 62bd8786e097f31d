// Stand-ins for the queueing event sink and the channel codec.
package D3

class w_2(val kind: Int)

class n_2 {
    companion object {
        @JvmField
        val a = n_2()
    }
}
