// Stand-in for the continuation type.
package L3

typealias d_2 = kotlin.coroutines.Continuation<Any?>
