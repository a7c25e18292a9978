// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.entity

/** Download progress: percent (0..100, -1 if the total is unknown), bytes so far, total bytes (-1 if unknown). */
class Progress(@JvmField val progress: Int, @JvmField val currentSize: Long, @JvmField val totalSize: Long) {
    override fun toString() = "Progress($progress%, $currentSize/$totalSize)"
}
