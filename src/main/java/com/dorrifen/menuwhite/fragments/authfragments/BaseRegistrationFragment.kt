/*
 * Shared helpers for the auth steps. Subclasses call showValidationError from their view models'
 * error observers, and call observeCompletion once in onViewCreated, so every step ends the flow
 * through the same coordinator call.
 */
package com.dorrifen.menuwhite.fragments.authfragments

import android.widget.EditText
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.viewmodels.auth.BaseRegistrationViewModel
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView

/**
 * Base of the sign-in and registration steps hosted by AuthActivity: the keyboard, field errors,
 * and the end of the flow once the customer is signed in.
 */
abstract class BaseRegistrationFragment : BaseFragment() {

    protected fun showKeyboard(editText: EditText) {
        Utils.showKeyboard(context, editText)
    }

    /**
     * A message shows under the field as its error; null or empty clears it.
     */
    protected fun showValidationError(error: String?, inputView: DefaultInputView) {
        if (error.isNullOrEmpty()) {
            inputView.removeError(null)
        } else {
            inputView.setCustomError(error)
        }
    }

    /**
     * When the step signs the customer in, the auth flow is done.
     */
    protected fun observeCompletion(viewModel: BaseRegistrationViewModel) {
        // Observing with viewLifecycleOwner ties the observer to the view, so this must be called
        // after onCreateView. The safe call skips the finish when no auth coordinator is attached.
        viewModel.onLoginOrRegistrationComplete.observe(viewLifecycleOwner) {
            authCoordinator?.onRegistrationComplete()
        }
    }
}
