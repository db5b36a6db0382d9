/*
 * Builds the catering delivery page URL, with the access token and customer account Base64-encoded
 * and device and app identifiers appended, and publishes it through getUrl. startTimer counts down
 * to two minutes before the shorter token lifetime, then fires closeWebView once. cTimer is
 * lateinit, so cancelTimer needs startTimer to have run first.
 */
package com.dorrifen.menuwhite.viewmodels.order

import android.app.Application
import android.os.CountDownTimer
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.utils.ConfigUtils
import com.dorrifen.sdk.models.Token
import com.dorrifen.sdk.modules.Utils
import com.dorrifen.sdk.utils.Preferences
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import kotlin.math.min

class CateringDeliveryViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Substring that shouldOverrideUrlLoading looks for in a URL.
         */
        private const val statusEndpoint = "status"
    }

    private val _getUrl = MutableLiveData<String>()
    val getUrl: LiveData<String> = _getUrl

    /**
     * Assigned only in startTimer; calling cancelTimer before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cTimer: CountDownTimer

    private val _closeWebView = SingleLiveEvent<Unit>()
    val closeWebView: LiveData<Unit> = _closeWebView

    fun initData() {
        val url = ConfigUtils.getConfig(getApplication()).cateringDeliveryUrl
        val accessToken = Preferences.getToken(getApplication())
        // The token is turned into JSON with Gson, and the UTF-8 bytes of that JSON are
        // Base64-encoded.
        val encodedAccessToken = encode(prepareToken(accessToken))

        val customerAccount = Preferences.getCustomerAccountString(getApplication())
        val encodedCustomer = encode(customerAccount)

        val deviceUUID = Preferences.getUUID(getApplication())
        val appKey = ConfigUtils.getConfig(getApplication()).apiKey
        val deviceInfo = Utils.buildXDeviceInfo(getApplication())

        val fullUrl = "$url?token=$encodedAccessToken&customer=$encodedCustomer&deviceUUID=$deviceUUID&appKey=$appKey&xDeviceInfo=$deviceInfo"

        // postValue lets initData run off the main thread, and observers receive the URL
        // asynchronously.
        _getUrl.postValue(fullUrl)
    }

    fun startTimer() {
        // The ttl is treated as minutes: a ttl of 30 gives 28 minutes, or 1,680,000 ms.
        val totalTimerTime = TimeUnit.MINUTES.toMillis(getRefreshTTl() - 2L) // give 2 minutes before expiration
        val countDownInterval = TimeUnit.MINUTES.toMillis(1L)

        cTimer = object : CountDownTimer(totalTimerTime, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                _closeWebView.call()
            }
        }
        // Started once set: without a customer's token the timer finishes at once, and closing the page cancels it.
        cTimer.start()
    }

    private fun getRefreshTTl(): Int {
        val token = Preferences.getToken(getApplication())
        val getDlcToken = Preferences.getDlcToken(getApplication())

        // The DLC token counts only when both it and its value are present; otherwise the access
        // token ttl applies alone. For example, DLC 15 and access 30 give 15.
        return if (getDlcToken == null || getDlcToken.value == null) {
            token.ttl
        } else {
            min(getDlcToken.ttl, token.ttl)
        }
    }

    fun cancelTimer() {
        cTimer.cancel()
    }

    private fun prepareToken(token: Token): String {
        return Gson().toJson(token)
    }

    /**
     * This is a helper method to Base64 encode the Token to be sent to Catering delivery.
     *
     * @param text to be encoded as Base64 string to add as a query parameter.
     * @return resulted Base64 string.
     */
    private fun encode(text: String): String {
        return Base64.encodeToString(text.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
    }

    fun shouldOverrideUrlLoading(url: String?): Boolean? {
        // Returns null for a null url, so callers handle three outcomes.
        return url?.contains(statusEndpoint)
    }
}
