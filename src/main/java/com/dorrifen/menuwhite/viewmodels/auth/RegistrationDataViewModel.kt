/*
 * Drives the registration details form: onInitData stores the RegisterRequest and posts the
 * header, the button label, the field texts and whether the email and phone fields are shown.
 * onDataAdded then validates every field and takes one of several paths. With email login, it
 * copies the names to AuthViewModel and moves to the password screen. Otherwise it fills the
 * stored request and registers directly, checking first through the base class that the phone or
 * email is available when one is involved. While a request runs, a processing state is shown. It
 * is cleared only on failure, so the screen stays busy until the next step after success.
 */
package com.dorrifen.menuwhite.viewmodels.auth

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.callbacks.OptInCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.RegisterRequest
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.utils.Preferences

class RegistrationDataViewModel(
    application: Application,
    val authViewModel: AuthViewModel,
    coreModule: MenuCoreModule,
    analyticsCallback: AnalyticsCallback,
    optInCallback: OptInCallback,
    crashlyticsLogCallback: CrashlyticsLogCallback,
    resources: StringResourceManager,
) : BaseRegistrationDataViewModel(
    application,
    coreModule,
    analyticsCallback,
    optInCallback,
    crashlyticsLogCallback,
    resources,
) {

    private val _headerTitle = MutableLiveData<String>()
    private val _firstNameFieldText = MutableLiveData<String>()
    private val _lastNameFieldText = MutableLiveData<String>()
    private val _lastNameIsLastField = MutableLiveData<Boolean>()

    private val _phoneNumberFieldVisible = SingleLiveEvent<Boolean>()
    private val _phoneNumberFieldText = SingleLiveEvent<String>()

    private val _emailFieldVisible = SingleLiveEvent<Boolean>()
    private val _emailFieldText = SingleLiveEvent<String>()

    private val _continueButtonText = MutableLiveData<String>()

    private val _firstNameValidationError = MutableLiveData<String?>()
    private val _lastNameValidationError = MutableLiveData<String?>()

    val headerTitle: LiveData<String>
        get() = _headerTitle
    val firstNameFieldText: LiveData<String>
        get() = _firstNameFieldText
    val lastNameFieldText: LiveData<String>
        get() = _lastNameFieldText
    val lastNameIsLastField: LiveData<Boolean>
        get() = _lastNameIsLastField


    val phoneNumberFieldVisible: LiveData<Boolean>
        get() = _phoneNumberFieldVisible
    val phoneNumberFieldText: LiveData<String>
        get() = _phoneNumberFieldText
    val emailFieldVisible: LiveData<Boolean>
        get() = _emailFieldVisible
    val emailFieldText: LiveData<String>
        get() = _emailFieldText

    val continueButtonText: LiveData<String>
        get() = _continueButtonText

    val firstNameValidationError: LiveData<String?>
        get() = _firstNameValidationError

    val lastNameValidationError: LiveData<String?>
        get() = _lastNameValidationError

    /**
     * Must run before onDataAdded, because onDataAdded and finishSignUp read and change the
     * request stored here.
     */
    fun onInitData(request: RegisterRequest) {
        this.request = request
        _headerTitle.postValue(getString(if (coreModule.isEmailLogin()) "create_new_account" else "add_your_details"))
        _continueButtonText.postValue(getContinueButtonLabel())
        initFirstNameView()
        initLastNameView()
        initEmailNameView()
        initPhoneNumberView()
    }

    private fun initFirstNameView() {
        _firstNameFieldText.postValue(request.firstName)
    }

    private fun initLastNameView() {
        _lastNameFieldText.postValue(request.lastName)
        // True only when neither the email nor the phone field is shown, so last name is then the
        // final input on the form.
        _lastNameIsLastField.postValue(!isEmailVisible() && !isPhoneVisible())

    }

    private fun initEmailNameView() {
        _emailFieldVisible.postValue(isEmailVisible())
        if (isEmailVisible()) _emailFieldText.postValue(request.email)
    }

    private fun initPhoneNumberView() {
        _phoneNumberFieldVisible.postValue(isPhoneVisible())
        // An empty stored number is replaced by the value from Utils.getPhoneNumberCode, so the
        // field starts with that prefix instead of blank.
        if (isPhoneVisible()) _phoneNumberFieldText.postValue(if (TextUtils.isEmpty(request.phoneNumber))
            Utils.getPhoneNumberCode(applicationContext)
        else
            request.phoneNumber)

    }

    /**
     * Phone entry is shown only for passwordless login that also requires a phone number; both
     * coreModule flags must be true.
     */
    override fun isPhoneVisible(): Boolean {
        return coreModule.isPasswordlessLogin() && coreModule.isPhoneNumberRequired()
    }

    fun onDataAdded(
        firstName: String,
        lastName: String,
        phoneNumber: String,
        email: String
    ) {
        // All four validators run before the combined check, so each field's error is posted or
        // cleared in one pass. Short-circuiting inside the if would leave later fields' errors
        // unchanged.
        val isEmailValid = validateUserEmail(email)
        val isPhoneValid = validatePhoneNumber(phoneNumber)
        val isLastNameValid = validateLastName(lastName)
        val isFirstNameValid = validateFirstName(firstName)
        if (!isEmailValid || !isPhoneValid || !isLastNameValid || !isFirstNameValid) {
            return
        }
        _hideKeyboard.call()

        // With email login, the names go into AuthViewModel.registerRequest and no request is sent
        // here. The account is created after the password screen, which is why the button reads
        // "next".
        if (!coreModule.isEmailLogin()) {
            request.firstName = firstName
            request.lastName = lastName
            request.optinStatusEmail = Preferences.getEmailOptInStatus(applicationContext)
            request.optinStatusPushNotifications =
                Preferences.getPushNotificationOptInStatus(applicationContext)

            // The email check is skipped only when the email field is hidden and the passed email
            // is empty. For example, a hidden field with email "" goes to the phone check or
            // straight to signup. A visible field, or a non-empty email, always goes through
            // checkEmailExists.
            if (!isEmailVisible() && TextUtils.isEmpty(email)) {
                if (isPhoneVisible()) {
                    request.phoneNumber = phoneNumber
                    _showProcessing.postValue(Pair(true, getString("just_a_moment")))
                    // finishSignUp runs only after the number is confirmed available. On rejection
                    // the form is re-enabled and the message, if any, is shown under the phone
                    // field.
                    checkPhoneExists(phoneNumber, null) { (isValid, message) ->
                        if (isValid) {
                            finishSignUp()
                        } else {
                            // Only remove the progress dialog if the number is invalid.
                            _showProcessing.postValue(Pair(false, getContinueButtonLabel()))
                            if (!TextUtils.isEmpty(message)) {
                                _phoneNumberValidationError.postValue(message)
                            }
                        }
                    }
                } else {
                    _showProcessing.postValue(Pair(true, getString("just_a_moment")))
                    finishSignUp()
                }
            } else {
                _showProcessing.postValue(Pair(true, getString("just_a_moment")))
                checkEmailExists(email, null) { (isValid, message) ->
                    if (isValid) {
                        // The email is stored as passwordlessEmail only after it passes the
                        // existence check, just before registering.
                        request.passwordlessEmail = email
                        finishSignUp()
                    } else {
                        // Only remove the progress dialog if the email is invalid.
                        _showProcessing.postValue(Pair(false, getContinueButtonLabel()))
                        if (!TextUtils.isEmpty(message)) {
                            _emailValidationError.postValue(message)
                        }
                    }
                }
            }
        } else {
            authViewModel.registerRequest.firstName = firstName
            authViewModel.registerRequest.lastName = lastName
            authViewModel.goToPasswordScreen()
        }
    }

    /**
     * Sends the filled request. On success the signup is logged and the follow-up handling runs,
     * with the processing state left on. On failure the button label is restored and the error is
     * posted.
     */
    private fun finishSignUp() {
        coreModule.register(request, {
            logUserSignedUp(false)
            handleLoyaltyAndPaymentMethodsResponse()
        }, {
            // Only remove the progress dialog if there's an error.
            _showProcessing.postValue(Pair(false, getContinueButtonLabel()))
            _showError.postValue(it)
        })
    }

    /**
     * TextUtils.isEmpty treats null and "" as missing, but a whitespace-only name passes. Posting
     * null clears an earlier error.
     */
    private fun validateFirstName(firstName: String?): Boolean {
        val isValid = !TextUtils.isEmpty(firstName)
        _firstNameValidationError.postValue(if (!isValid) getString("add_first_name") else null)
        return isValid
    }

    private fun validateLastName(lastName: String?): Boolean {
        val isValid = !TextUtils.isEmpty(lastName)
        _lastNameValidationError.postValue(if (!isValid) getString("add_last_name") else null)
        return isValid
    }

    override fun getContinueButtonLabel(): String {
        return getString(if (coreModule.isEmailLogin()) "next" else "create_account")
    }

}
