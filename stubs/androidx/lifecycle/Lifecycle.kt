// Stand-ins for an observer and a lifecycle owner.
package androidx.lifecycle

interface p_2 {
    fun c(value: Any?)
}

interface j_2
