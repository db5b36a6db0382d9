/*
 * Completes sign-in for the registration ViewModels once authentication has succeeded. A subclass
 * calls handleLoyaltyAndPaymentMethodsResponse, which fetches loyalty data when rewards are
 * enabled, then payment methods, then finishes in completeLogin. That last step hands the account
 * to the analytics, opt-in and crash-log callbacks, ends the processing state and raises a
 * completion event. Every fetch continues the chain on success and failure alike, so one failed
 * request never stalls sign-in.
 */
package com.dorrifen.menuwhite.viewmodels.auth

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.android.volley.VolleyError
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.callbacks.OptInCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.sdk.models.CustomerAccount
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetCustomerAccountLoyaltyResponse
import com.dorrifen.sdk.utils.Preferences

abstract class BaseRegistrationViewModel(
    application: Application,
    protected val coreModule: MenuCoreModule,
    protected val analyticsCallback: AnalyticsCallback,
    private val optInCallback: OptInCallback,
    private val crashlyticsLogCallback: CrashlyticsLogCallback,
) : AndroidViewModel(application) {

    protected val applicationContext: Context
        get() = getApplication()

    /**
     * The pair holds (processing flag, button label). Posting false together with
     * getContinueButtonLabel() restores the button.
     */
    protected val _showProcessing = SingleLiveEvent<Pair<Boolean, String?>>()
    val showProcessing: LiveData<Pair<Boolean, String?>> = _showProcessing

    abstract fun getContinueButtonLabel(): String

    // Navigation stuff
    private val _onLoginOrRegistrationComplete = SingleLiveEvent<Void?>()
    val onLoginOrRegistrationComplete: LiveData<Void?> = _onLoginOrRegistrationComplete

    private val _onSocialRegistrationComplete = SingleLiveEvent<Void?>()
    val onSocialRegistrationComplete: LiveData<Void?> = _onSocialRegistrationComplete

    /**
     * Both branches end in the payment-methods fetch; the rewards branch only adds the loyalty
     * call before it.
     */
    protected fun handleLoyaltyAndPaymentMethodsResponse() {
        if (!coreModule.hasRewards()) {
            handlePaymentMethodsAfterPasswordlessLogin()
        } else {
            callCustomerAccountLoyalty()
        }
    }

    private fun callCustomerAccountLoyalty() {
        // Both the response and the error are ignored; either one moves on to payment methods.
        coreModule.getCustomerAccountLoyalty(
            Preferences.getUserId(applicationContext),
            { response: GetCustomerAccountLoyaltyResponse? ->
                handlePaymentMethodsAfterPasswordlessLogin()
            },
            { error: VolleyError? ->
                handlePaymentMethodsAfterPasswordlessLogin()
            })
    }

    protected fun handlePaymentMethodsAfterPasswordlessLogin() {
        // The customer's stored payment methods are loaded before sign-in completes, so checkout
        // has the preselected one; a failed load completes sign-in all the same.
        coreModule.getPaymentMethodsAsync(Preferences.getUserId(applicationContext),
            { completeLogin() }, { completeLogin() })
    }

    private fun completeLogin() {
        // This path always passes isSocial = false, so it raises only the login/registration
        // event, never the social one.
        val customer = coreModule.getAccount()
        handleOnLoginOrRegistrationComplete(false, customer)
        _showProcessing.postValue(false to getContinueButtonLabel())
    }

    /**
     * The callbacks are updated before the completion event fires, so observers reacting to it
     * find analytics and opt-in state already set.
     */
    private fun handleOnLoginOrRegistrationComplete(isSocial: Boolean, customer: CustomerAccount) {
        updateDataInCallbacks(customer)
        _showProcessing.postValue(false to getContinueButtonLabel())
        (if (isSocial) _onSocialRegistrationComplete
        else _onLoginOrRegistrationComplete).call()
    }

    /**
     * Logs the customer id under the "userId" key. The device-info post runs with empty handlers,
     * so its outcome affects nothing here.
     */
    protected fun updateDataInCallbacks(customer: CustomerAccount) {
        analyticsCallback.login(customer)
        optInCallback.onEmailOptIn(customer.optinStatusEmail)
        optInCallback.onPushNotificationOptIn(customer.optinStatusPushNotifications)
        crashlyticsLogCallback.logCrashlyticsAdditionalData("userId", customer.id)
        // The backend learns the device and its push token the customer now uses.
        coreModule.postDeviceinfoUpdate({ }, { })
    }
}
