package cache

import java.io.File

/** Request cache on disk; [cache] (the directory) goes into c_2.f.d. */
class FileCacheFactory(directory: File) {
    val cache: File = directory
}
