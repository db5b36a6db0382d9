package com.dorrifen.menuwhite.viewmodels.news

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.coordinators.PopupCoordinator
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.analytics.type.HomeType
import com.dorrifen.menuwhite.models.analytics.type.IType
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.sdk.models.News
import com.dorrifen.sdk.modules.MenuCoreModule

class NewsDetailsFragmentViewModel(
    private val application: Application,
    private val coreModule: MenuCoreModule
) : AndroidViewModel(application) {

    private val _newsData = MutableLiveData<News>()
    val newsData: LiveData<News> = _newsData

    fun getNewsData(arguments: Bundle?) {
        // The news item is read from the "bundle_news" key; the caller must put it there under
        // that exact key.
        val newsData: News? = arguments?.getParcelable("bundle_news")
        _newsData.value = newsData
    }

    /**
     * This returns the analytics attributes for the displayed news.
     *
     * @return map of attributes, or null when no news is set.
     */
    fun getAnalyticsCustomAttributes(): Map<String, String>? {
        // Reads the current LiveData value, so this only has data after getNewsData has been
        // called with a bundle holding news.
        return newsData.value?.let { Utils.getAnalyticsAttributesForNews(application, it) }
    }

    /**
     * Gets the number of available discounts.
     *
     * @return the available discounts number.
     */
    fun getDiscountsListSize(): Int = coreModule.listOfDiscounts?.size ?: 0

    /**
     * This method is executed when the user clicks on the button to close the announcement screen.
     *
     * @param fragment used to resolve strings.
     * @param screenName used as the source page in the analytics event.
     * @param popupCordinator instance of PopupCoordinator, used to finish the activity.
     * @param analyticsCallback instance of AnalyticsCallback that is implemented by application.
     */
    fun handleCloseScreen(
        fragment: Fragment,
        screenName: Int,
        popupCordinator: PopupCoordinator,
        analyticsCallback: AnalyticsCallback
    ) {
        // The close event is logged before the activity finishes, so it is recorded while the
        // fragment can still resolve its strings.
        analyticsCallback.logEventData(
            EventData.Builder(HomeType.CLOSE_ANNOUNCEMENT as IType)
                .addCustomAttribute(
                    fragment.getString(AnalyticsCustomAttributes.SOURCE_PAGE),
                    fragment.getString(screenName)
                )
                .addCustomAttribute(
                    Attributes.LINK_LOCATION.value(application),
                    LinkLocations.NAVIGATION_BACK_BUTTON.value(application)
                )
                .build()
        )

        // Closing the announcement ends the whole hosting activity rather than popping a single
        // fragment.
        popupCordinator.finishActivity()
    }

}
