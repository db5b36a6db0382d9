/*
 * Holds the news list for the news screen. Callers start a fetch with getNewsList and observe
 * listOfNews for the result.
 */
package com.dorrifen.menuwhite.viewmodels.news

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrifen.sdk.models.News
import com.dorrifen.sdk.modules.MenuCoreModule

/**
 * The brand's news list. A failed request leaves the list as it was.
 */
class NewsFragmentViewModel(
    application: Application,
    private val coreModule: MenuCoreModule
) : AndroidViewModel(application) {

    private val _listOfNews = MutableLiveData<List<News>>()
    val listOfNews: LiveData<List<News>> = _listOfNews

    fun getNewsList() {
        // The result arrives through a callback, so postValue is used. A response without news
        // posts an empty list, so observers see an empty list rather than null.
        coreModule.getNews({ response ->
            _listOfNews.postValue(response.news ?: emptyList())
        }, {
        })
    }
}
