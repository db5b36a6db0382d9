/*
 * Keeps one shared map from internal name to AssetsResource, which updateCache fills and getAsset
 * reads, choosing the right-to-left path under an RTL layout. Until updateCache runs, every lookup
 * misses.
 */
package com.dorrifen.sdk.brandresources.assets

import android.content.Context
import android.view.View
import com.dorrifen.sdk.data.local.AssetsResource

internal class AssetsResourceManager private constructor() {

    private val cacheMap: MutableMap<String, AssetsResource> = hashMapOf()

    fun getAsset(context: Context, key: String): String? {
        // A missing key gives an empty string, not null.
        val resource = cacheMap[key] ?: return ""
        return if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // Falls back to path when the resource has no RTL variant.
            resource.path_rtl ?: resource.path
        } else {
            resource.path
        }
    }

    // Replaces the cache with the given resources, keyed by internal name
    @SafeVarargs
    fun updateCache(vararg lists: List<AssetsResource>) {
        if (cacheMap.isNotEmpty()) {
            cacheMap.clear()
        }
        lists.forEach { list ->
            list.forEach {
                // Later entries win: a repeated internal name overwrites the earlier resource.
                cacheMap[it.internalName] = it
            }
        }
    }

    fun clearCacheMap() {
        if (cacheMap.isNotEmpty()) {
            cacheMap.clear()
        }
    }

    companion object {
        @Volatile
        private lateinit var assetsResourceManager: AssetsResourceManager

        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        @Synchronized
        fun get(): AssetsResourceManager {
            if (!::assetsResourceManager.isInitialized) {
                assetsResourceManager = AssetsResourceManager()
            }
            return assetsResourceManager
        }

        const val INTERNAL_NAME = "internal_name"

        const val PATH = "path"

        const val PATH_RTL = "path_rtl"
    }
}
