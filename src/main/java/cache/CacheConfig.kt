package cache

import rxhttp.wrapper.cache.CacheMode

/** Cache strategy held in c_2.f.e: mode and validity in ms. */
class CacheConfig {
    var cacheMode: CacheMode = CacheMode.ONLY_NETWORK
    var cacheValidTime: Long = Long.MAX_VALUE
}
