// Stand-in for a two-argument block.
package S3

interface p_2 {
    fun f(a: Any?, b: Any?): Any?
}
