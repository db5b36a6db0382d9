package com.dorrifen.menuwhite.viewmodels.account

import android.app.Application
import android.content.Context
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
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.UpdateAccountRequestBody
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ErrorResponse
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest

/**
 * Drives the enter-new-email screen; the typed email is kept in SavedStateHandle so it survives
 * process death.
 */
class VerifyEnterEmailViewModel(
        application: Application,
        private val coreModule: MenuCoreModule,
        private val analyticsCallback: AnalyticsCallback,
        private val state: SavedStateHandle) : AndroidViewModel(application) {

    private val _userEmail: MutableLiveData<String?> = MutableLiveData()
    private val _showProcessing = SingleLiveEvent<Boolean>()
    private val _showAuthError = SingleLiveEvent<VolleyError>()
    private val _showError = SingleLiveEvent<VolleyError>()
    private val _goToEnterCodeScreen = SingleLiveEvent<String>()
    private val _onFinishFlow = SingleLiveEvent<Void?>()

    private val applicationContext: Context
        get() {
            return getApplication<Application>()
        }

    val userEmail: LiveData<String?>
        get() {
            return _userEmail
        }

    val showProcessing: LiveData<Boolean>
        get() {
            return _showProcessing
        }
    val showAuthError: LiveData<VolleyError>
        get() {
            return _showAuthError
        }
    val showError: LiveData<VolleyError>
        get() {
            return _showError
        }
    val goToEnterCodeScreen: LiveData<String>
        get() {
            return _goToEnterCodeScreen
        }
    val onFinishFlow: LiveData<Void?>
        get() {
            return _onFinishFlow
        }

    val screenName: Int
        get() {
            return R.string.analytics_account
        }

    fun saveState(enteredEmail: String) {
        // Stored so initData can restore the user's typed email after the screen is recreated.
        state[KEY_ENTERED_EMAIL] = enteredEmail
    }

    /**
     * Initializes the data.
     */
    fun initData() {
        // First try the email saved in the state, then fall back to the account's email.
        val email: String? = state[KEY_ENTERED_EMAIL]
        // The saved typed email wins over the account's current email; both may be null.
        _userEmail.postValue(email ?: coreModule.account?.email)
    }

    fun onSaveEmail(email: String) {

        // Notify about the operation being processed
        _showProcessing.postValue(true)

        // Make the request to change the email
        coreModule.updateAccount(
                coreModule.userIdFromPreferences,
                UpdateAccountRequestBody.Builder()
                        .setEmail(email)
                        .build(),
                { response ->

                    if (!response.customerAccount.hasPendingEmailChange()) {
                        // Analytics is logged only when the change applies at once; a pending
                        // change is logged after the code is verified.
                        logEmailUpdated(email)
                        // No email change is pending verification, so finish the flow here
                        // without navigating to the verification screen.
                        _onFinishFlow.call()
                    } else {
                        // Notify about the results of the operation
                        _showProcessing.postValue(false)
                        // The server holds the change until a code is confirmed, so the email is
                        // passed on to the code entry screen.
                        _goToEnterCodeScreen.postValue(email)
                    }
                }
        ) { e ->

            // Notify about the results of the operation
            _showProcessing.postValue(false)

            // Get the server's error response if available
            var errorResponse: ErrorResponse? = null
            if (e?.networkResponse != null) {
                errorResponse = GsonRequest.buildErrorResponse(e.networkResponse)
            }

            // Check for auth errors
            if (e?.networkResponse != null &&
                    e.networkResponse.statusCode == 401 && errorResponse != null &&
                    errorResponse.code == 401) {
                // Only a 401 status with a matching 401 body code counts as an auth error;
                // everything else, including errors without a response, is generic.
                _showAuthError.postValue(e)
            } else {

                // Unexpected error
                _showError.postValue(e)
            }
        }
    }

    /**
     * Records an account-info update from the save button on the account screen, with the new
     * email as a user attribute.
     */
    private fun logEmailUpdated(profileEmail: String?) {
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

    companion object {
        private const val KEY_ENTERED_EMAIL = "entered_email"
    }
}
