/*
 * For an entered code, chains three core-module calls: authorize it for the email held by the
 * shared AuthViewModel, check whether that email has an account, then log in or hand over to
 * registration. The AuthViewModel is the state shared across the auth steps: it supplies the email
 * and receives the accepted code. Progress goes out through the inherited _showProcessing pair of
 * a flag and a button label. A failure anywhere in the chain ends in onError, which turns
 * processing off.
 */
package com.dorrifen.menuwhite.viewmodels.auth

import android.app.Application
import androidx.lifecycle.LiveData
import com.android.volley.VolleyError
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.callbacks.OptInCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.LoginRequest
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.PasswordlessRequest
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * The code step of passwordless sign-in: the code sent to the email of the first step is
 * authorized; an existing customer is then signed in with it, a new one goes on to the
 * registration data, which registers with the same code.
 */
class PasswordlessCodeViewModel(
    application: Application,
    private val authViewModel: AuthViewModel,
    coreModule: MenuCoreModule,
    analyticsCallback: AnalyticsCallback,
    optInCallback: OptInCallback,
    crashlyticsLogCallback: CrashlyticsLogCallback,
    private val resources: StringResourceManager,
) : BaseRegistrationViewModel(application, coreModule, analyticsCallback, optInCallback, crashlyticsLogCallback) {

    private val _showCodeError = SingleLiveEvent<String>()
    val showCodeError: LiveData<String> = _showCodeError

    private val _showError = SingleLiveEvent<VolleyError>()
    val showError: LiveData<VolleyError> = _showError

    val email: String?
        get() = authViewModel.email

    fun onCodeEntered(code: String) {
        // A blank code gets a message under the field, and no request or processing state starts.
        if (code.isBlank()) {
            _showCodeError.postValue(resources.getString("enter_code"))
            return
        }
        // Read once, so every call in the chain uses the same email even if AuthViewModel's
        // changes meanwhile.
        val email = authViewModel.email
        _showProcessing.postValue(Pair(true, resources.getString("just_a_moment")))
        coreModule.passwordlessAuthorizeCode(PasswordlessRequest(email, code), {
            // Stored only after the backend accepts the code, so the registration step receives a
            // code already authorized.
            authViewModel.passwordlessCode = code
            coreModule.postCheckEmail(email, { response ->
                if (response.exists()) {
                    // The login request carries the email and code instead of a password; on
                    // success, processing is left on here and the inherited
                    // handleLoyaltyAndPaymentMethodsResponse takes over.
                    coreModule.login(LoginRequest().setPasswordlessEmail(email).setPasswordlessCode(code),
                        { handleLoyaltyAndPaymentMethodsResponse() }, ::onError)
                } else {
                    // For a new customer, processing stops and the button label returns before
                    // navigating to the registration data step.
                    _showProcessing.postValue(Pair(false, getContinueButtonLabel()))
                    authViewModel.goToRegistrationDataCollecting()
                }
            }, ::onError)
        }, ::onError)
    }

    /**
     * A wrong code shows under the field with the backend's message; anything else in a dialog.
     */
    private fun onError(error: VolleyError) {
        _showProcessing.postValue(Pair(false, getContinueButtonLabel()))
        val errorResponse = ErrorHelper.parseErrorResponse(error)
        // Backend code 1000 means a wrong code: the backend's info body is preferred, with the
        // local "wrong_code" string as fallback. An unparsable error gives null and so goes to the
        // dialog.
        if (errorResponse?.code == WRONG_CODE) {
            _showCodeError.postValue(errorResponse.infoMessage?.body ?: resources.getString("wrong_code"))
        } else {
            _showError.postValue(error)
        }
    }

    /**
     * The label restored whenever processing stops in this step.
     */
    override fun getContinueButtonLabel(): String = resources.getString("verify")

    private companion object {
        const val WRONG_CODE = 1000
    }
}
