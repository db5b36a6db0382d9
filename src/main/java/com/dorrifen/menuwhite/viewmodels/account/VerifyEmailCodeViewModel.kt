package com.dorrifen.menuwhite.viewmodels.account

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.analytics.type.ProfileType
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.ConfirmationCodeBody
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ErrorResponse
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest
import kotlin.Pair

/**
 * Drives the email verification code screen: validates the code, sends it to confirm the email
 * change, and maps errors to one-shot UI events.
 */
class VerifyEmailCodeViewModel(application: Application,
                    private val coreModule: MenuCoreModule,
                    private val analyticsCallback: AnalyticsCallback
) : AndroidViewModel(application) {

    private val _userEmail: MutableLiveData<String> = MutableLiveData()
    /**
     * SingleLiveEvent fields deliver each event once, so errors and navigation are not replayed
     * after a configuration change.
     */
    private val _showProcessing = SingleLiveEvent<Boolean>()
    private val _showCodeEmptyError = SingleLiveEvent<Void?>()
    private val _showAuthError = SingleLiveEvent<VolleyError>()
    private val _showError = SingleLiveEvent<VolleyError>()
    private val _showWrongCodeError = SingleLiveEvent<Pair<String, String?>>()
    private val _onVerificationDone = SingleLiveEvent<Void?>()

    private val applicationContext: Context
        get() {
            return getApplication<Application>()
        }

    val userEmail: LiveData<String>
        get() {
            return _userEmail
        }
    val showProcessing: LiveData<Boolean>
        get() {
            return _showProcessing
        }
    val showCodeEmptyError: LiveData<Void?>
        get() {
            return _showCodeEmptyError
        }
    val showAuthError: LiveData<VolleyError>
        get() {
            return _showAuthError
        }
    val showError: LiveData<VolleyError>
        get() {
            return _showError
        }
    val showWrongCodeError: LiveData<Pair<String, String?>>
        get() {
            return _showWrongCodeError
        }
    val onVerificationDone: LiveData<Void?>
        get() {
            return _onVerificationDone
        }

    val screenName: Int
        get() {
            return R.string.analytics_account
        }


    /**
     * Initializes the data.
     */
    fun initData(newUserEmail: String?) {
        // postValue lets this be called from any thread; the value reaches observers on the main
        // thread later.
        _userEmail.postValue(newUserEmail)
    }

    fun onCodeEntered(code: String) {

        // Validate fields
        if (!isCodeValid(code)) {
            // A blank code never reaches the server; isCodeValid has already raised the empty-code
            // event.
            return
        }

        // Notify about the operation being processed
        _showProcessing.postValue(true)

        // Make the request to validate and change the email
        coreModule.verifyEmailUpdate(
                ConfirmationCodeBody(code),
                { response ->

                    // Log analytics event
                    logEmailVerified(response.customerAccount.email)

                    // Notify about the results of the operation
                    _showProcessing.postValue(false)
                    // Processing is turned off before the done event so the screen does not stay
                    // in a loading state when it handles completion.
                    _onVerificationDone.call()
                }
        ) { e ->

            // Notify about the results of the operation
            _showProcessing.postValue(false)

            // Get the server's error response if available
            var errorResponse: ErrorResponse? = null
            // Errors without a network response, such as timeouts, have no body to parse and go to
            // the generic error.
            if (e?.networkResponse != null) {
                errorResponse = GsonRequest.buildErrorResponse(e.networkResponse)
            }

            // Check for auth errors
            if (e?.networkResponse != null &&
                    e.networkResponse.statusCode == 401 && errorResponse != null &&
                    errorResponse.code == 401) {
                // An auth error needs both HTTP status 401 and error code 401 in the body. It does
                // not return, so a generic error is also posted afterwards.
                _showAuthError.postValue(e)
            }

            // Notify about the errors
            if (errorResponse != null && errorResponse.code == 1000) {
                // Error code 1000 marks a wrong code and shows the server's title and body; every
                // other case, including no parsed response, uses the generic error.
                _showWrongCodeError.postValue(Pair(errorResponse.infoMessage.title, errorResponse.infoMessage.body))
            } else {
                _showError.postValue(e)
            }
        }
    }

    private fun logEmailVerified(profileEmail: String) {
        analyticsCallback.logEventData(
                EventData.Builder(ProfileType.UPDATE_ACCOUNT_INFO)
                        .addCustomAttribute(
                                Attributes.LINK_LOCATION.value(applicationContext),
                                LinkLocations.SAVE_BUTTON.value(applicationContext)
                        )
                        .addCustomAttribute(
                                applicationContext.getString(AnalyticsCustomAttributes.SOURCE_PAGE),
                                applicationContext.getString(screenName)
                        )
                        .addUserAttribute(
                                applicationContext.getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_EMAIL),
                                profileEmail
                        )
                        .build()
        )
    }

    private fun isCodeValid(userCode: String?): Boolean {
        if (!userCode.isNullOrBlank()) {
            return true
        }
        // Null, empty and whitespace-only codes all count as empty.
        _showCodeEmptyError.call()
        return false
    }
}
