/*
 * Builds one StateListDrawable from a tab type's active and passive icon URLs and posts it, or
 * null, to a LiveData the caller observes. The active icon loads first and the passive one only
 * after it succeeds, so both are present when the drawable is built. Either failure posts null.
 * The one injected requestBuilder is reconfigured for every load.
 */
package com.dorrifen.menuwhite.viewmodels.branding.assets

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import coil.ImageLoader
import coil.request.ImageRequest
import com.dorrifen.menuwhite.modelenums.TabType

/**
 * Loads a tab's two brand icons (selected and not) into one state drawable. It posts null when
 * the brand has no icons for the tab or one fails to load, so the tab keeps its own icons.
 */
class AssetsLoaderViewModel(
    private val imageLoader: ImageLoader,
    private val requestBuilder: ImageRequest.Builder
) {

    private val stateListDrawableData = MutableLiveData<Drawable?>()

    fun getStateListDrawableData(): LiveData<Drawable?> = stateListDrawableData

    fun loadStateDrawableByType(tabType: TabType) {
        val activeUrl = tabType.urlActive
        val passiveUrl = tabType.urlPassive
        if (activeUrl.isNullOrEmpty() || passiveUrl.isNullOrEmpty()) {
            stateListDrawableData.postValue(null)
            return
        }
        // Nested so the passive request starts only once the active icon has loaded; an error on
        // the first means the second is never sent.
        load(activeUrl) { active ->
            load(passiveUrl) { passive ->
                stateListDrawableData.postValue(StateListDrawable().apply {
                    // Pressed and selected both show the active icon. The empty state set comes
                    // last, because the first matching entry wins and it matches every state.
                    addState(intArrayOf(android.R.attr.state_pressed), active)
                    addState(intArrayOf(android.R.attr.state_selected), active)
                    addState(intArrayOf(), passive)
                })
            }
        }
    }

    private fun load(url: String, onLoaded: (Drawable) -> Unit) {
        // The same builder is reused: data and target are set again before each build, so each
        // request carries this call's URL and callbacks.
        imageLoader.enqueue(
            requestBuilder.data(url)
                .target(
                    onSuccess = onLoaded,
                    onError = { stateListDrawableData.postValue(null) }
                )
                .build()
        )
    }
}
