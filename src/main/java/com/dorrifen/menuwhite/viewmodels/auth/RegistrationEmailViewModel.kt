/*
 * Handles the email entry step of authentication. onEmailEntered validates the address, hides the
 * keyboard, shows processing and logs a sign-in event. It then takes one of two paths. For
 * passwordless login it requests a code, optionally with a recaptcha token, and navigates to the
 * magic link screen. Otherwise it checks whether the email exists and routes to login or to
 * registration data collection. Every request outcome restores the button label before navigating
 * or posting the error. The recaptcha key is fetched on its own through getGoogleRecaptchaKey, and
 * the caller passes the resulting token back in.
 */
package com.dorrifen.menuwhite.viewmodels.auth

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.callbacks.OptInCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.analytics.type.ProfileType
import com.dorrifen.menuwhite.utils.validateEmail
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.PasswordlessRequest
import com.dorrifen.sdk.resources.StringResourceManager

class RegistrationEmailViewModel(
    application: Application,
    private val authViewModel: AuthViewModel,
    coreModule: MenuCoreModule,
    analyticsCallback: AnalyticsCallback,
    optInCallback: OptInCallback,
    crashlyticsLogCallback: CrashlyticsLogCallback,
    val resources: StringResourceManager,
) : BaseRegistrationViewModel(
    application,
    coreModule,
    analyticsCallback,
    optInCallback,
    crashlyticsLogCallback
) {
    private val _titleDescription = MutableLiveData<String?>()
    private val _buttonTitle = MutableLiveData<String>()
    private val _hideKeyboard = SingleLiveEvent<Void?>()
    private val _showValidationError = MutableLiveData<String?>()
    private val _showError = SingleLiveEvent<VolleyError>()
    private val _recaptchaKey = MutableLiveData<String?>()

    val titleDescription: LiveData<String?>
        get() = _titleDescription

    val buttonTitle: LiveData<String>
        get() = _buttonTitle

    val hideKeyboard: LiveData<Void?>
        get() = _hideKeyboard

    val showValidationError: LiveData<String?>
        get() = _showValidationError

    val showError: LiveData<VolleyError>
        get() = _showError

    val recaptchaKey: LiveData<String?>
        get() = _recaptchaKey

    /**
     * String resource id used as the source page attribute in both analytics events below.
     */
    val screenName: Int
        get() = R.string.analytics_email

    fun onInitData() {
        // The description is posted only for passwordless login. Otherwise null is posted, so no
        // description text is set.
        _titleDescription.postValue(if (isPasswordless()) getString("we_will_send_you_instruction") else null)
        _buttonTitle.postValue(getContinueButtonLabel())
    }

    fun getGoogleRecaptchaKey() {
        coreModule.getRecaptchaKey({
            // Posts null when either the response or its data is null.
            _recaptchaKey.postValue(it?.data?.recaptcha_key)
        }, {
            // On failure a value is still posted, so an observer of recaptchaKey gets a reply on
            // both outcomes.
            _recaptchaKey.postValue("")
        })
    }

    /**
     * Lets the view toggle the processing state itself. The text switches between the waiting
     * message and the current continue label.
     */
    fun showProcessing(show: Boolean) {
        _showProcessing.postValue(Pair(show, if (show) getString("just_a_moment") else getContinueButtonLabel()))
    }

    /**
     * An invalid email only posts the validation error and logs an input-error event. No request
     * is sent and the processing state is untouched.
     */
    fun onEmailEntered(email: String, recaptchaToken: String) {
        if (validateUserEmail(email)) {
            _hideKeyboard.call()
            _showProcessing.postValue(Pair(true, getString("just_a_moment")))
            logSignIn()
            if (isPasswordless()) {
                requestPasswordlessCode(email, recaptchaToken)
            } else {
                checkEmail(email)
            }
        } else {
            logEmailInputError()
        }
    }

    private fun checkEmail(email: String) {
        coreModule.postCheckEmail(email, {
            _showProcessing.postValue(
                Pair(
                    false,
                    getContinueButtonLabel()
                )
            )
            // An existing account goes to login with the email. A new one stores the email on
            // AuthViewModel before navigating to the data collection step.
            if (it.exists()) {
                authViewModel.goToLogin(email)
            } else {
                authViewModel.email = email
                authViewModel.goToRegistrationDataCollecting()
            }
        }, {
            _showProcessing.postValue(
                Pair(
                    false,
                    getContinueButtonLabel()
                )
            )
            _showError.postValue(it)
        })
    }

    private fun requestPasswordlessCode(email: String, recaptchaToken: String) {
        // An empty token uses the constructor without a token, so the code request can be sent
        // without recaptcha.
        val request = if (!TextUtils.isEmpty(recaptchaToken))
            PasswordlessRequest(email, null, recaptchaToken)
        else
            PasswordlessRequest(email, null)

        coreModule.passwordlessRequestCode(request, {
            _showProcessing.postValue(
                Pair(
                    false,
                    getContinueButtonLabel()
                )
            )
            // The email is stored only after the code request succeeds, then the magic link screen
            // is opened.
            authViewModel.email = email
            authViewModel.goToMagicLink()
        }, {
            _showProcessing.postValue(
                Pair(
                    false,
                    getContinueButtonLabel()
                )
            )
            _showError.postValue(it)
        })
    }

    /**
     * validateEmail returns an error message or null. The result is posted as is, so a valid
     * address clears an earlier error. A blank message also counts as valid.
     */
    fun validateUserEmail(email: String?): Boolean {
        val error = validateEmail(email, resources)
        _showValidationError.postValue(error)
        return error.isNullOrBlank()
    }

    private fun logSignIn() {
        analyticsCallback.logEventData(
            EventData.Builder(ProfileType.EMAIL_SING_IN)
                .addCustomAttribute(
                    Attributes.SOURCE_PAGE.value(applicationContext),
                    applicationContext.getString(screenName)
                )
                .addCustomAttribute(
                    Attributes.LINK_LOCATION.value(applicationContext),
                    LinkLocations.CONTINUE_BUTTON.value(applicationContext)
                )
                .build()
        )
    }

    private fun logEmailInputError() {
        analyticsCallback.logEventData(
            EventData.Builder(ProfileType.EMAIL_INPUT_ERROR)
                .addCustomAttribute(
                    Attributes.SOURCE_PAGE.value(applicationContext),
                    applicationContext.getString(screenName)
                )
                .addCustomAttribute(
                    Attributes.LINK_LOCATION.value(applicationContext),
                    LinkLocations.EMAIL_INPUT.value(applicationContext)
                )
                .build()
        )
    }

    private fun isPasswordless(): Boolean {
        return coreModule.isPasswordlessLogin()
    }

    /**
     * Looks keys up in the injected StringResourceManager, not Android resources.
     */
    private fun getString(key: String): String {
        return resources.getString(key)
    }

    /**
     * Reads "send" for passwordless login and "next" otherwise. It is used for the initial label
     * and whenever processing ends.
     */
    override fun getContinueButtonLabel(): String {
        return getString(if (isPasswordless()) "send" else "next")
    }
}
