// Stand-in for the holder of the event sink that events are delivered to.
package d3

class e_2 {
    @JvmField
    var a: u3.i_2? = null
}
