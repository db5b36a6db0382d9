package com.dorrifen.menuwhite.viewmodels.branding

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.ImageLoader
import coil.request.ImageRequest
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
        synchronized(AssetsHelper::class.java) {
            val application = context.applicationContext
            loader?.takeIf { loaderContext === application }?.let { return it }
            return ImageLoader.Builder(application)
                .components { add(CustomCoilSvgDecoder.Factory()) }
                .okHttpClient {
                    OkHttpClient.Builder().addInterceptor { chain ->
                        val request = chain.request()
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
        button.icon = fallback
        load(button.context, url) { button.icon = it }
    }

    fun loadRemoteDrawable(imageView: ImageView, url: String?, fallback: Drawable?) {
        imageView.setImageDrawable(fallback)
        load(imageView.context, url) { imageView.setImageDrawable(it) }
    }

    private fun load(context: Context, url: String?, onLoaded: (Drawable) -> Unit) {
        if (url.isNullOrEmpty()) return
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(onSuccess = onLoaded)
            .build()
        getCoilImageLoader(context).enqueue(request)
    }

    private companion object {
        var loader: ImageLoader? = null
        var loaderContext: Context? = null
    }
}
