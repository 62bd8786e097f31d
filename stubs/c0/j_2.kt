// Stand-in for a segment's URI range.
package c0

class j_2
