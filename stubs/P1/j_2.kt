// Stand-in for the events store's helper.
package P1

import android.content.Context

class j_2(val version: Int, val context: Context, val name: String) {
    companion object {
        // The schema version.
        const val o = 1
    }
}
