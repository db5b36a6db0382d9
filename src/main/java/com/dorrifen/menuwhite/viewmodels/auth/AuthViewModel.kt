/*
 * Holds the state shared by the screens of one authentication flow. A RegisterRequest sits at its
 * centre, and the email, phone and passwordless properties read and write straight through to it.
 * The class also exposes a set of navigation events, plus an fbResponse slot. Screens observe
 * those events, the goTo methods only raise the matching one, and the email-to-login event carries
 * its address as a payload.
 */
package com.dorrifen.menuwhite.viewmodels.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.sdk.models.FBResponse
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.RegisterRequest

class AuthViewModel : ViewModel() {

    /**
     * Can be replaced as a whole. The delegating properties look up registerRequest on every
     * access, so they follow a newly assigned request.
     */
    var registerRequest: RegisterRequest = RegisterRequest.Builder().build()

    var fbResponse: FBResponse? = null

    private val _onGoToRegistrationData = SingleLiveEvent<Void>()
    val onGoToRegistrationData: LiveData<Void> = _onGoToRegistrationData

    private val _onGoToMagicLink = SingleLiveEvent<Void>()
    val onGoToMagicLink: LiveData<Void> = _onGoToMagicLink

    private val _onGoToPasswordlessCode = SingleLiveEvent<Void>()
    val onGoToPasswordlessCode: LiveData<Void> = _onGoToPasswordlessCode

    private val _onGoToPasswordScreen = SingleLiveEvent<Void>()
    val onGoToPasswordScreen: LiveData<Void> = _onGoToPasswordScreen

    private val _onGoToLogin = SingleLiveEvent<String>()
    val onGoToLogin: LiveData<String> = _onGoToLogin

    var email: String?
        get() = registerRequest.email
        set(value) {
            // Setting email also copies it into passwordlessEmail, so both fields stay equal.
            // Setting passwordlessEmail on its own leaves email untouched.
            registerRequest.email = value
            registerRequest.passwordlessEmail = value
        }

    var phoneNumber: String?
        get() = registerRequest.phoneNumber
        set(value) {
            registerRequest.phoneNumber = value
        }

    var passwordlessEmail: String?
        get() = registerRequest.passwordlessEmail
        set(value) {
            registerRequest.passwordlessEmail = value
        }

    var passwordlessCode: String?
        get() = registerRequest.passwordlessCode
        set(value) {
            registerRequest.passwordlessCode = value
        }

    fun goToRegistrationDataCollecting() {
        _onGoToRegistrationData.call()
    }

    fun goToMagicLink() {
        _onGoToMagicLink.call()
    }

    fun goToPasswordlessCode() {
        _onGoToPasswordlessCode.call()
    }

    fun goToPasswordScreen() {
        _onGoToPasswordScreen.call()
    }

    fun goToLogin(email: String) {
        // Unlike the other events, this one is posted with postValue and carries the address, so
        // it can be called off the main thread.
        _onGoToLogin.postValue(email)
    }
}
