/*
 * Lazily builds one image disk cache in the image_cache folder under the directory cacheDirOf
 * gives for the context, then reuses it; synchronization stops concurrent first calls building
 * two.
 */
package app.imagecache

import android.content.Context
import app.diskcache.ImageDiskCache

/**
 * Provides the shared image disk cache as a singleton.
 */
object CacheConfigProvider {
    const val CACHE_DIR_NAME = "image_cache"

    private var instance: ImageDiskCache? = null

    @Synchronized
    fun get(context: Context): ImageDiskCache {
        return instance ?: ImageDiskCache.Builder()
            .directory(cacheDirOf(context).resolve(CACHE_DIR_NAME))
            .build()
            .also { instance = it }
    }
}
