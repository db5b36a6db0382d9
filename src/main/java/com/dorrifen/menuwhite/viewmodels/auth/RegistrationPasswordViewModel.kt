/*
 * Runs the password step on top of BaseRegistrationViewModel, and onInitData must come first. The
 * email it stores picks the screen title, the button label and what onPasswordEntered does: either
 * log in with that email or complete authViewModel's shared register request. Both calls hand
 * success to the base class's loyalty and payment methods handling. On failure the continue button
 * comes back and the error is posted.
 */
package com.dorrifen.menuwhite.viewmodels.auth

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.callbacks.OptInCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.utils.Preferences

/**
 * The password step of email sign-in: signs in an existing customer (the email came from the
 * email check), or finishes the registration that the data step prepared on authViewModel.
 */
class RegistrationPasswordViewModel(
    application: Application,
    private val authViewModel: AuthViewModel,
    coreModule: MenuCoreModule,
    analyticsCallback: AnalyticsCallback,
    optInCallback: OptInCallback,
    crashlyticsLogCallback: CrashlyticsLogCallback,
    private val resources: StringResourceManager,
) : BaseRegistrationViewModel(application, coreModule, analyticsCallback, optInCallback, crashlyticsLogCallback) {

    /**
     * Non-null selects login and null selects registration; onPasswordEntered and
     * getContinueButtonLabel both branch on it.
     */
    private var loginEmail: String? = null

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _showError = SingleLiveEvent<VolleyError>()
    val showError: LiveData<VolleyError> = _showError

    /**
     * loginEmail is set for an existing customer; null means a new account.
     */
    fun onInitData(loginEmail: String?) {
        this.loginEmail = loginEmail
        _title.postValue(resources.getString(if (loginEmail != null) "enter_password" else "create_password"))
    }

    fun onPasswordEntered(password: String) {
        // The progress state stays on until onError turns it off; on success the base class's
        // handling takes over.
        _showProcessing.postValue(Pair(true, resources.getString("just_a_moment")))
        // Copied into a local so the null check smart-casts, which a mutable property does not
        // allow.
        val email = loginEmail
        if (email != null) {
            coreModule.login(email, password, { handleLoyaltyAndPaymentMethodsResponse() }, ::onError)
        } else {
            // The request belongs to authViewModel and was filled by the earlier steps. Only the
            // password and the two opt-in statuses are added here, and the statuses are read from
            // preferences at this moment, so any choices made on the opt-in step go with the
            // request.
            val request = authViewModel.registerRequest
            request.password = password
            request.optinStatusEmail = Preferences.getEmailOptInStatus(applicationContext)
            request.optinStatusPushNotifications = Preferences.getPushNotificationOptInStatus(applicationContext)
            coreModule.register(request, { handleLoyaltyAndPaymentMethodsResponse() }, ::onError)
        }
    }

    private fun onError(error: VolleyError) {
        // Restores the button from the progress state to its own label: log in for an existing
        // customer, create account otherwise.
        _showProcessing.postValue(Pair(false, getContinueButtonLabel()))
        _showError.postValue(error)
    }

    override fun getContinueButtonLabel(): String {
        return resources.getString(if (loginEmail != null) "log_in" else "create_account")
    }
}
