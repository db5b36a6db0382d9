/*
 * A lazily created singleton that passes asset lookups by internal name on to the
 * AssetsResourceManager companion singleton. It keeps no state of its own.
 */
package com.dorrifen.sdk.brandresources;

import android.content.Context;

import com.dorrifen.sdk.brandresources.assets.AssetsResourceManager;

/**
 * Entry point to the brand's assets (icons and illustrations) for the screens.
 */
public class BrandResourceManager {

    private static BrandResourceManager instance;

    private BrandResourceManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized BrandResourceManager get() {
        if (instance == null) {
            instance = new BrandResourceManager();
        }
        return instance;
    }

    /**
     * The URL of the brand asset with the given internal name, the right-to-left variant in RTL
     * layouts; "" when the brand has no such asset.
     */
    public String getAsset(Context context, String key) {
        return AssetsResourceManager.Companion.get().getAsset(context, key);
    }
}
