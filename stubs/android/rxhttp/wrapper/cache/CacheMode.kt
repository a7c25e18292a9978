// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.cache

enum class CacheMode {
    /** Always the network; the cache is neither read nor written. */
    ONLY_NETWORK,
}
