// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.entity

/** Download progress: a = percent (0..100, -1 if the total is unknown), b = bytes so far, c = total bytes (-1 if unknown). */
class Progress(@JvmField val a: Int, @JvmField val b: Long, @JvmField val c: Long) {
    override fun toString() = "Progress($a%, $b/$c)"
}
