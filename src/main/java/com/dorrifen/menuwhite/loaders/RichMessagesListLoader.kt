/*
 * Fetches rich messages and publishes them through one LiveData held in the companion object.
 * Every loader therefore posts to the same observers. A disabled feature or a failed request posts
 * an empty list.
 */
package com.dorrifen.menuwhite.loaders

import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.dorrifen.sdk.models.richmessages.RichMessage
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetRichMessagesResponse

class RichMessagesListLoader {
    /**
     * Returns at once; the result arrives later through postValue, so observers see it on the main
     * thread.
     */
    fun getRichMessages(): MutableLiveData<List<RichMessage>> {
        callRichMessagesAPI()
        return richMessages
    }

    private fun callRichMessagesAPI() {
        if (MenuCoreModule.get().hasRichMessagesFeatureEnabled()) {
            MenuCoreModule.get().getRichMessages({ response: GetRichMessagesResponse ->
                richMessages.postValue(response.getMessages())
            }) { error: VolleyError? ->
                richMessages.postValue(emptyList())
            }
        } else
            richMessages.postValue(emptyList())
    }

    companion object {
        private val richMessages = MutableLiveData<List<RichMessage>>()
        private var instance: RichMessagesListLoader? = null
        /**
         * Returns instance when it is set, otherwise a new loader.
         */
        fun get(): RichMessagesListLoader {
            return instance ?: RichMessagesListLoader()
        }
    }
}
