// Stand-in for the segment index interface.
package b0

interface j_2 {
    fun a(precision: Long): Long
    fun b(j1: Long, j2: Long): Long
    fun e(startTime: Long, intervalMs: Long): Long
    fun h(startTime: Long, intervalMs: Long): Long
    fun m(startTime: Long, intervalMs: Long): Long
    fun z(startTime: Long): Long
    fun u(): Long
    fun A(j1: Long, j2: Long): Long
    fun r(): Boolean
    fun o(j: Long): c0.j_2
}
