/*
 * Loads remote images into buttons and image views with Coil. Every load first shows the local
 * fallback, then enqueues a request whose success replaces it. A null or empty URL, or a failed
 * load, leaves the fallback in place. All instances share one ImageLoader kept in the companion,
 * which is rebuilt when the application context differs. Its OkHttp client sends every request
 * through BackendUrl.rewrite.
 */
package com.dorrifen.menuwhite.viewmodels.branding

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.request.ImageRequest
import com.dorrifen.menuwhite.views.components.OrderTypeFilterButton
import com.dorrifen.sdk.brandresources.assets.svg.CustomCoilSvgDecoder
import com.dorrifen.sdk.modules.volley.BackendUrl
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import okhttp3.OkHttpClient

/**
 * Loads the brand's remote assets (PNG or SVG) into views, showing a local drawable until the
 * asset arrives and when the brand has none.
 */
class AssetsHelper {

    /**
     * Coil with SVG support; asset URLs follow the app's backend URL setting like every request.
     */
    fun getCoilImageLoader(context: Context): ImageLoader {
        // Locks on the class so concurrent callers share one loader instead of each building their
        // own; the companion fields are only read and written inside this block.
        synchronized(AssetsHelper::class.java) {
            val application = context.applicationContext
            // The cached loader is reused only when it was built for this same application
            // context; a different context gets a new loader, which replaces the cache.
            loader?.takeIf { loaderContext === application }?.let { return it }
            return ImageLoader.Builder(application)
                .components { add(CustomCoilSvgDecoder.Factory()) }
                .okHttpClient {
                    OkHttpClient.Builder().addInterceptor { chain ->
                        val request = chain.request()
                        // Applies to every URL this loader fetches; the request goes to the
                        // rewritten URL with its other parts unchanged.
                        val url = BackendUrl.rewrite(request.url.toString())
                        chain.proceed(request.newBuilder().url(url).build())
                    }.build()
                }
                .build()
                .also {
                    loader = it
                    loaderContext = application
                }
        }
    }

    fun loadRemoteDrawable(button: ExtendedFloatingActionButton, url: String?, fallback: Drawable?) {
        // Only onSuccess is given to the target, so an error leaves the fallback on the button.
        button.icon = fallback
        load(button.context, url) { button.icon = it }
    }

    fun loadRemoteDrawable(imageView: ImageView, url: String?, fallback: Drawable?) {
        imageView.setImageDrawable(fallback)
        load(imageView.context, url) { imageView.setImageDrawable(it) }
    }

    fun loadRemoteDrawable(imageView: ImageView, url: String?, @DrawableRes fallbackResId: Int) {
        loadRemoteDrawable(imageView, url, ContextCompat.getDrawable(imageView.context, fallbackResId))
    }

    /**
     * An order-type filter: the active asset while the button is activated, the inactive one
     * otherwise; the local drawable stands for both until they arrive.
     */
    fun loadRemoteDrawable(button: OrderTypeFilterButton, activeUrl: String?, inactiveUrl: String?, fallback: Drawable?) {
        button.setIcon(fallback)
        // Both states start on the fallback. Each load replaces one of them and rebuilds the whole
        // drawable, so the result is right whichever load finishes first. For example, if only the
        // active asset arrives, the button shows it while activated and the fallback otherwise.
        var active: Drawable? = fallback
        var inactive: Drawable? = fallback
        val update = {
            val states = StateListDrawable()
            active?.let { states.addState(intArrayOf(android.R.attr.state_activated), it) }
            inactive?.let { states.addState(intArrayOf(), it) }
            button.setIcon(states)
        }
        load(button.context, activeUrl) { active = it; update() }
        load(button.context, inactiveUrl) { inactive = it; update() }
    }

    private fun load(context: Context, url: String?, onLoaded: (Drawable) -> Unit) {
        if (url.isNullOrEmpty()) return
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(onSuccess = onLoaded)
            .build()
        // The loader is fetched for each request, so each load follows the caching rules above.
        getCoilImageLoader(context).enqueue(request)
    }

    /**
     * Shared by all AssetsHelper instances and touched only under the class lock.
     */
    private companion object {
        var loader: ImageLoader? = null
        var loaderContext: Context? = null
    }
}
