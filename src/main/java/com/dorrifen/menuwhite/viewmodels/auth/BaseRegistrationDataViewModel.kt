/*
 * Provides the validation and server checks shared by sign-up data screens. The field validators
 * post an error text (or null) to LiveData for the UI and return whether the field passed. The
 * phone and email existence checks are asynchronous: they report a ValidationResult through the
 * listener and then count down an optional latch, so a caller can wait for several checks at once.
 * Network failures other than recognised field errors also go out on showError.
 */
package com.dorrifen.menuwhite.viewmodels.auth

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.volley.Response
import com.android.volley.VolleyError
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.callbacks.OptInCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.data.ValidationResult
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.analytics.type.ProfileType
import com.dorrifen.menuwhite.utils.validateEmail
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.RegisterRequest
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostCheckEmailResponse
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest
import com.dorrifen.sdk.resources.StringResourceManager

import java.util.concurrent.CountDownLatch

/**
 * This ViewModel do `base things` inside it:
 * 1. Validations
 * 2. Sign-up screen events
 * 3. Sign-up screen logic
 *
 */
abstract class BaseRegistrationDataViewModel(
    application: Application,
    coreModule: MenuCoreModule,
    analyticsCallback: AnalyticsCallback,
    optInCallback: OptInCallback,
    crashlyticsLogCallback: CrashlyticsLogCallback,
    private val resources: StringResourceManager,
) : BaseRegistrationViewModel(application, coreModule, analyticsCallback, optInCallback, crashlyticsLogCallback) {

    /**
     * Must be assigned by the subclass before isEmailVisible or validateUserEmail runs, or the
     * lateinit access throws.
     */
    protected lateinit var request: RegisterRequest

    protected val _hideKeyboard = SingleLiveEvent<Void?>()
    val hideKeyboard: LiveData<Void?> = _hideKeyboard

    // Validation stuff
    protected val _phoneNumberValidationError = MutableLiveData<String?>()
    val phoneNumberValidationError: LiveData<String?> = _phoneNumberValidationError

    protected val _emailValidationError = MutableLiveData<String?>()
    val emailValidationError: LiveData<String?> = _emailValidationError

    protected val _showError = SingleLiveEvent<VolleyError>()
    val showError: LiveData<VolleyError> = _showError

    abstract fun isPhoneVisible(): Boolean

    /**
     * The email field counts as visible only when the request holds neither an email nor a
     * passwordlessEmail. For example, a request already carrying a passwordlessEmail hides the
     * field, and email validation is then skipped.
     */
    protected fun isEmailVisible(): Boolean {
            return (TextUtils.isEmpty(request.email) &&
                    TextUtils.isEmpty(request.passwordlessEmail))
    }

    protected fun checkPhoneExists(
        phoneNumber: String?,
        countDownLatch: CountDownLatch?,
        listener: Response.Listener<ValidationResult>,
    ) {
        coreModule.postCheckPhoneNumber(
            phoneNumber,
            { response ->
                val isPhoneNumberValid = !response.exists() || phoneNotUnique()
                // A number passes if no account uses it, or if passwordless login is on and phone
                // numbers need not be unique. For example, exists=true with passwordless on and
                // uniqueness off is still valid.
                listener.onResponse(ValidationResult(
                    isPhoneNumberValid,
                    if (!isPhoneNumberValid)
                        getString("phone_exists")
                    else
                        null
                ))
                // The latch is released only after the listener has received the result, so a
                // thread waiting on it sees the result already delivered.
                countDownLatch?.countDown()
            },
            { response: VolleyError ->
                val isVolleyError = response.networkResponse != null
                val errorResponse =
                    if (isVolleyError) GsonRequest.buildErrorResponse(response.networkResponse) else null
                // Only an error body with code 1021 becomes a field message. Any other failure,
                // including one with no network response at all, gives a null message and raises
                // showError instead.
                val errorMessage =
                    if (errorResponse != null && errorResponse.code == 1021) {
                        getString("invalid_phone_number")
                    } else {
                        _showError.postValue(response)
                        null
                    }
                // A failed request always yields an invalid result, so it blocks continuing just
                // like a taken number.
                listener.onResponse(ValidationResult(false, errorMessage))
                countDownLatch?.countDown()
            })
    }

    private fun phoneNotUnique(): Boolean {
        return coreModule.isPasswordlessLogin() && !coreModule.isPhoneNumberUnique()
    }

    protected fun checkEmailExists(
        email: String?,
        countDownLatch: CountDownLatch?,
        listener: Response.Listener<ValidationResult>,
    ) {
        // Unlike the phone check, any existing account makes the email invalid, with no
        // passwordless exception.
        coreModule.postCheckEmail(
            email,
            { response: PostCheckEmailResponse ->
                val isEmailValid = !response.exists()
                listener.onResponse(ValidationResult(
                    isEmailValid,
                    if (!isEmailValid)
                        getString("email_check_registered_message")
                    else
                        null
                ))
                countDownLatch?.countDown()
            },
            { error: VolleyError ->
                listener.onResponse(ValidationResult(false, null))
                // On failure the result carries no field message; the error itself goes to
                // showError.
                countDownLatch?.countDown()
                _showError.postValue(error)
            })
    }

    /**
     * Records one account-creation event. Its source page comes from screenName and its link
     * location is the create-account button. isSocial chooses the social sign-up label over the
     * email label.
     */
    protected fun logUserSignedUp(isSocial: Boolean) {
        analyticsCallback.logEventData(
            EventData.Builder(ProfileType.COMPLETE_ACCOUNT_CREATION)
                .addCustomAttribute(
                    applicationContext.getString(AnalyticsCustomAttributes.SOURCE_PAGE),
                    applicationContext.getString(screenName))
                .addCustomAttribute(Attributes.LINK_LOCATION.value(applicationContext),
                    LinkLocations.CREATE_ACCOUNT_BUTTON.value(applicationContext))
                .addCustomAttribute(
                    applicationContext.getString(AnalyticsCustomAttributes.SIGN_UP_METHOD),
                    applicationContext.getString(
                        if (isSocial)
                            AnalyticsCustomAttributes.SIGN_IN_METHOD_FACEBOOK
                        else
                            AnalyticsCustomAttributes.SIGN_IN_METHOD_EMAIL
                    )
                )
                .build())
    }

    protected fun validatePhoneNumber(phoneNumber: String?): Boolean {
        // The error applies only when the phone field is visible and the number is empty once "+"
        // is removed. "+" alone fails, "+1" passes, and a hidden field always passes.
        val phoneValidationError =
            if (isPhoneVisible() &&
                TextUtils.isEmpty(phoneNumber?.replace("+", "", true)))
                getString("phone_number_error")
            else null

        // Posting null clears an earlier error on the field.
        _phoneNumberValidationError.postValue(phoneValidationError)
        return phoneValidationError == null
    }

    protected fun validateUserEmail(email: String?): Boolean {
        val emailValidationResult =
            if (isEmailVisible()) email.validateEmail(resources) else null
        _emailValidationError.postValue(emailValidationResult)
        // Both a null and an empty result from validateEmail count as valid, as does a hidden
        // field.
        return TextUtils.isEmpty(emailValidationResult)
    }

    /**
     * Looks up display text by key through the injected StringResourceManager.
     */
    protected fun getString(key: String): String {
        return resources.getString(key)
    }

    /**
     * A fixed resource id, used as the source-page attribute in the sign-up analytics event.
     */
    val screenName: Int
        get() = R.string.analytics_first_last_name

}
