// Stand-ins for the media library's format, MIME type helper and UUID constants.
package R

import java.util.UUID

class p_2(@JvmField val n: String?)

object H_2 {
    fun k(mimeType: String) = mimeType.substringBefore('/') == "image"
}

object f_2 {
    @JvmField
    val a = UUID(0L, 0L)
}
