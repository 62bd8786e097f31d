// Stand-in for the object built from a context and two small values.
package J1

import android.content.Context

class d_2(val context: Context, val requestId: X1.f_2, val operation: U1.g_2)
