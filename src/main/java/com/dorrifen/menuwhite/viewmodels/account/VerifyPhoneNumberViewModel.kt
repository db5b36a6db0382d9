/*
 * Drives a phone-number entry screen that serves both first-time setup and editing an existing
 * number. The screen state goes out through LiveData fields and one-shot SingleLiveEvent fields.
 * initData must run first, because it sets editMode, which chooses every label, and it also fills
 * the header, the prefilled number and the send button. onSendPhoneNumber validates the number
 * locally and checks it with the server. A logged-in user then gets an account update, and anyone
 * else gets a passwordless code request. A CountDownTimer keeps the button disabled until another
 * code may be requested, and onStop cancels it.
 */
package com.dorrifen.menuwhite.viewmodels.account

import android.app.Application
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.android.volley.VolleyError
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.analytics.type.ProfileType
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.utils.getVerificationAttemptRemainingMillis
import com.dorrifen.menuwhite.utils.getVerificationRemainingTimeString
import com.dorrifen.menuwhite.utils.saveVerificationAttempt
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.UpdateAccountRequestBody
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.PasswordlessRequest
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ErrorResponse
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest
import com.dorrifen.sdk.resources.StringResourceManager

class VerifyPhoneNumberViewModel(
    application: Application,
    private val coreModule: MenuCoreModule,
    private val analyticsCallback: AnalyticsCallback,
    private val resourceManager: StringResourceManager,
    private val state: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Created only by startCountDown and cancelled by onStop or before a replacement starts.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Stays false until initData sets it. Button labels, the header and isPhoneChanged all read
     * it.
     */
    private var editMode: Boolean = false

    private val _headerTitle = MutableLiveData<String>()
    private val _headerDescription = MutableLiveData<String>()
    private val _buttonText = MutableLiveData<String>()
    private val _buttonEnabled = MutableLiveData<Boolean>()
    private val _phoneNumber: MutableLiveData<String> = MutableLiveData()
    /**
     * The SingleLiveEvent fields carry one-off actions such as errors, navigation and keyboard
     * hiding, unlike the plain LiveData fields that hold screen state.
     */
    private val _showPhoneValidationError = SingleLiveEvent<String>()
    private val _showProcessing = SingleLiveEvent<Pair<Boolean, String>>()
    private val _showAuthError = SingleLiveEvent<VolleyError>()
    private val _showError = SingleLiveEvent<VolleyError>()
    private val _goToEnterCodeScreen = SingleLiveEvent<String>()
    private val _onPhoneNumberUpdated = SingleLiveEvent<Boolean>()
    private val _hideKeyboard = SingleLiveEvent<Void>()

    val headerTitle: LiveData<String> = _headerTitle
    val headerDescription: LiveData<String> = _headerDescription
    val buttonText: LiveData<String> = _buttonText
    val buttonEnabled: LiveData<Boolean> = _buttonEnabled
    val phoneNumber: LiveData<String> = _phoneNumber
    val showValidationError: LiveData<String> = _showPhoneValidationError
    val showProcessing: LiveData<Pair<Boolean, String>> = _showProcessing
    val showAuthError: LiveData<VolleyError> = _showAuthError
    val showError: LiveData<VolleyError> = _showError
    val goToEnterCodeScreen: LiveData<String> = _goToEnterCodeScreen
    val onPhoneNumberUpdated: LiveData<Boolean> = _onPhoneNumberUpdated
    val hideKeyboard: LiveData<Void> = _hideKeyboard

    val screenName = R.string.analytics_account
    private val applicationContext: Context
        get() = getApplication()

    fun saveState(enteredPhone: String) {
        // initPhoneNumberField reads this key back before the account number, so text the user
        // typed outranks the stored account phone.
        state["entered_phone_number"] = enteredPhone
    }

    fun onStop() {
        // The countdown does not resume on its own. It restarts only when updateSaveButton() runs
        // again, from initData or after a successful send.
        countDownTimer?.cancel()
    }

    fun initData(editMode: Boolean) {
        this.editMode = editMode
        initHeader()
        initPhoneNumberField()
        updateSaveButton()
    }

    private fun initHeader() {
        _headerTitle.postValue(getString(if (editMode) "edit_phone" else "what_phone_number"))
        _headerDescription.postValue(if (editMode) "" else getString("we_will_send_you_instruction"))
    }

    private fun initPhoneNumberField() {
        // The fallback order is saved entry, then account phone, then the device-derived phone
        // code from Utils. For example, with no saved entry and no account, the field is prefilled
        // with only that code.
        val phoneNumber = state.get<String>("entered_phone_number") ?: coreModule.account?.phoneNumber
        if (!TextUtils.isEmpty(phoneNumber)) {
            _phoneNumber.postValue(phoneNumber)
        } else {
            _phoneNumber.postValue(Utils.getPhoneNumberCode(applicationContext))
        }
    }

    private fun updateSaveButton() {
        // This is the time left before another verification attempt is allowed, based on the
        // attempt stored by saveVerificationAttempt.
        val remainingTime = getVerificationAttemptRemainingMillis(applicationContext)
        updateSaveButton(remainingTime)
        if (remainingTime > 0)
            startCountDown(remainingTime)
    }

    internal fun updateSaveButton(remainingTime: Long) {
        // When true, the button shows the normal save or send label and is enabled. For example,
        // with 30000 ms remaining, a non-social account and phone authentication on, the value is
        // false, so the remaining-time text is shown and the button is disabled. A logged-in
        // social account with no phone stays enabled even while time remains.
        val disableVerification = remainingTime <= 0 || isSocialAccountPhoneSetup() || !coreModule.isPhoneNumberAuthentication
        if (disableVerification)
            _buttonText.postValue(getString(if (editMode) "save" else "send"))
        else
            _buttonText.postValue(getVerificationRemainingTimeString(remainingTime))
        _buttonEnabled.postValue(disableVerification)
    }

    private fun isSocialAccountPhoneSetup(): Boolean {
        return coreModule.isLoggedIn
                && coreModule.account.isSocial
                && TextUtils.isEmpty(coreModule.account.phoneNumber)
    }

    fun onSendPhoneNumber(phone: String) {
        // The "+" is removed before the blank check, so an entry of just "+" is rejected.
        if (!isPhoneValid(phone)) {
            _showPhoneValidationError.postValue(getString("phone_number_error"))
            return
        }

        // An unchanged number in edit mode posts false and skips the network call entirely.
        if (!isPhoneChanged(phone)) {
            _onPhoneNumberUpdated.postValue(false)
            return
        }

        // Processing is shown here, and every callback path below posts the matching false to
        // clear it.
        _showProcessing.postValue(getProcessingValues(true))
        _hideKeyboard.call()

        coreModule.postCheckPhoneNumber(phone, {
            if (coreModule.isLoggedIn) {
                // For a logged-in user, a number that already exists is rejected unless
                // passwordless login allows non-unique numbers. In that case the update goes
                // ahead.
                if (it.exists() && !phoneNotUnique()) {
                    _showProcessing.postValue(getProcessingValues(false))
                    _showPhoneValidationError.postValue(getString("phone_exists"))
                } else
                    updateUserData(phone)
            } else {
                requestVerificationCode(phone)
            }
        }, {
            _showProcessing.postValue(getProcessingValues(false))
            handleError(it)
        })
    }

    private fun updateUserData(phone: String) {
        val oldPhone = coreModule.account.phoneNumber
        coreModule.updateAccount(coreModule.userIdFromPreferences, UpdateAccountRequestBody.Builder()
            .setPhoneNumber(phone)
            .build(), {
            _showProcessing.postValue(getProcessingValues(false))
            val account = it.customerAccount
            // The code screen opens only when the server reports a pending change and the account
            // is not a social one adding its first phone. A social account with no previous phone
            // is updated directly and logged to analytics.
            if (account.hasPendingPhoneChange() && (!account.isSocial || !TextUtils.isEmpty(oldPhone))) {
                // The attempt is stored before updateSaveButton(), so the new countdown is
                // measured from this request.
                saveVerificationAttempt(applicationContext)
                updateSaveButton()
                _goToEnterCodeScreen.postValue(phone)
            } else {
                logPhoneUpdated(phone)
                // Posting editMode rather than true lets the observer tell an edit from first-time
                // setup.
                _onPhoneNumberUpdated.postValue(editMode)
            }
        }, {
            _showProcessing.postValue(getProcessingValues(false))
            handleError(it)
        })
    }

    private fun requestVerificationCode(phone: String) {
        coreModule.passwordlessRequestCode(PasswordlessRequest().apply {
            phoneNumber = phone
        }, {
            _showProcessing.postValue(getProcessingValues(false))
            saveVerificationAttempt(applicationContext)
            updateSaveButton()
            _goToEnterCodeScreen.postValue(phone)
        }, {
            _showProcessing.postValue(getProcessingValues(false))
            handleError(it)
        })
    }

    /**
     * This is true only for passwordless login where phone numbers need not be unique.
     */
    private fun phoneNotUnique(): Boolean = coreModule.isPasswordlessLogin && !coreModule.isPhoneNumberUnique

    private fun startCountDown(remainingTime: Long) {
        // Cancelling first stops an older timer from posting stale times alongside the new one.
        countDownTimer?.cancel()
        countDownTimer = null
        // Refreshes the button with the time left until another code may be requested
        countDownTimer = object : CountDownTimer(remainingTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // This fires about once per second with the time left, which keeps the button
                // label counting down.
                updateSaveButton(millisUntilFinished)
            }

            override fun onFinish() {
                // Passing 0 re-enables the button with its normal label, even if the last tick
                // reported a small positive time.
                updateSaveButton(0)
            }
        }
        countDownTimer!!.start()
    }

    /**
     * While processing, the label reads "just a moment". Otherwise it goes back to save or send,
     * depending on the mode.
     */
    private fun getProcessingValues(processing: Boolean) = Pair(processing,
            getString(if (processing) "just_a_moment" else if (editMode) "save" else "send"))

    private fun logPhoneUpdated(phone: String) {
        analyticsCallback.logEventData(EventData.Builder(ProfileType.UPDATE_ACCOUNT_INFO)
            .addCustomAttribute(Attributes.LINK_LOCATION.value(applicationContext), LinkLocations.SAVE_BUTTON.value(applicationContext))
            .addCustomAttribute(applicationContext.getString(AnalyticsCustomAttributes.SOURCE_PAGE),
                applicationContext.getString(screenName)
            )
            .addUserAttribute(applicationContext.getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_PHONE), phone)
            .build()
        )
    }

    private fun handleError(error: VolleyError?) {
        // The error body is parsed only when a network response exists. Timeouts and other errors
        // without one reach the generic showError event.
        val errorResponse: ErrorResponse? = if (error?.networkResponse != null) {
            GsonRequest.buildErrorResponse(error.networkResponse)
        } else {
            null
        }
        // An auth error needs 401 in both the HTTP status and the parsed body. The block below
        // still runs afterwards, so showError is posted as well.
        if (error?.networkResponse?.statusCode == 401 && errorResponse?.code == 401) {
            _showAuthError.postValue(error)
        }

        // Server code 1021 shows an inline invalid-number message in place of the generic error.
        if (errorResponse?.code == 1021) {
            _showPhoneValidationError.postValue(getString("invalid_phone_number"))
        } else {
            _showError.postValue(error)
        }
    }

    private fun isPhoneValid(phone: String) = phone.replace("+", "").isNotBlank()

    /**
     * The result is true outside edit mode, and also when there is no account or phone, or when
     * the number differs.
     */
    private fun isPhoneChanged(phone: String) = !editMode || coreModule.account?.phoneNumber?.let { it != phone } ?: true

    /**
     * Keys are looked up by name through StringResourceManager instead of through Android resource
     * ids.
     */
    private fun getString(key: String) = resourceManager.getString(key)
}
