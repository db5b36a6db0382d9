/*
 * Checks the code sent to a new email or phone number; the arguments choose the path. Without a
 * phone argument, the email view model does the checking and this screen only follows its
 * LiveData. With one, the code goes straight to coreModule, and a wrong-code reply from the server
 * shows under the field. Either path finishes the activity once the code is accepted.
 */
package com.dorrifen.menuwhite.fragments.account

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.volley.VolleyError
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.account.VerifyEmailCodeViewModel
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.ConfirmationCodeBody
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest

/**
 * Enter the code sent to a new email ("bundle_new_email") or phone number ("bundle_new_phone").
 * A right code applies the change to the account; a wrong one shows under the field.
 */
class VerifyCodeFragment : BaseFragment() {

    companion object {
        const val BUNDLE_NEW_EMAIL = "bundle_new_email"
        const val BUNDLE_NEW_PHONE = "bundle_new_phone"
        /**
         * The error code the server sends for a wrong code, compared against the parsed error
         * response.
         */
        private const val WRONG_CODE = 1000

        fun forEmail(email: String) = VerifyCodeFragment().apply {
            arguments = Bundle().apply { putString(BUNDLE_NEW_EMAIL, email) }
        }

        fun forPhone(phone: String) = VerifyCodeFragment().apply {
            arguments = Bundle().apply { putString(BUNDLE_NEW_PHONE, phone) }
        }
    }

    private lateinit var viewTitle: DefaultHeadingView
    private lateinit var codeView: DefaultInputView
    private lateinit var layoutContainer: LinearLayout
    private lateinit var buttonContinue: MenuButton

    /**
     * Lazy, so the email view model is created only when the email path first uses it.
     */
    private val emailCodeViewModel: VerifyEmailCodeViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                VerifyEmailCodeViewModel(requireActivity().application, coreModule, analyticsCallback) as T
        }).get(VerifyEmailCodeViewModel::class.java)
    }

    /**
     * Whether this is present decides between the phone path and the email path everywhere below.
     */
    private val newPhone: String?
        get() = arguments?.getString(BUNDLE_NEW_PHONE)

    override fun getScreenName(): Int = R.string.analytics_account

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_verify_code, container, false)
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(context))
        layoutContainer = view.findViewById(R.id.layout_container)
        viewTitle = view.findViewById<DefaultHeadingView>(R.id.view_title).apply {
            setTitle(getString("enter_code"))
            // The description shows the phone number when there is one, and otherwise the email.
            setDescription(newPhone ?: arguments?.getString(BUNDLE_NEW_EMAIL))
        }
        codeView = view.findViewById<DefaultInputView>(R.id.view_code).apply {
            setHintText(getString("code"))
            setInputType(InputType.TYPE_CLASS_NUMBER)
        }
        buttonContinue = view.findViewById<MenuButton>(R.id.button_continue).apply {
            setTitle(getString("verify"))
            setOnClickListener { onCodeEntered(codeView.getInputText()) }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are set before initData, so they receive its first values.
        if (newPhone == null) {
            emailCodeViewModel.showProcessing.observe(viewLifecycleOwner) { showProcessing(it) }
            emailCodeViewModel.showCodeEmptyError.observe(viewLifecycleOwner) { codeView.setCustomError(getString("enter_code")) }
            // The pair's second value is used when present, and the first otherwise.
            emailCodeViewModel.showWrongCodeError.observe(viewLifecycleOwner) { codeView.setCustomError(it.second ?: it.first) }
            emailCodeViewModel.showError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) }
            emailCodeViewModel.showAuthError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) }
            emailCodeViewModel.onVerificationDone.observe(viewLifecycleOwner) { activeCoordinator?.finishActivity() }
            emailCodeViewModel.initData(arguments?.getString(BUNDLE_NEW_EMAIL))
        }
    }

    private fun showProcessing(processing: Boolean) {
        setProcessingBackground(buttonContinue, processing,
            getString(if (processing) "just_a_moment" else "verify"), layoutContainer)
    }

    private fun onCodeEntered(code: String) {
        // The email path leaves even the blank check to the view model, which reports it through
        // showCodeEmptyError.
        if (newPhone == null) {
            emailCodeViewModel.onCodeEntered(code)
            return
        }
        if (code.isBlank()) {
            codeView.setCustomError(getString("enter_code"))
            return
        }
        showProcessing(true)
        coreModule.verifyPhoneNumberUpdate(ConfirmationCodeBody(code), {
            showProcessing(false)
            activeCoordinator?.finishActivity()
        }, { error: VolleyError ->
            showProcessing(false)
            // Without a network response there is nothing to parse, so errorResponse is null and
            // the general error handling below is used.
            val errorResponse = error.networkResponse?.let { GsonRequest.buildErrorResponse(it) }
            if (errorResponse?.code == WRONG_CODE) {
                // The server's own message is preferred, and the local "wrong_code" string is used
                // only when the server sends none.
                codeView.setCustomError(errorResponse.infoMessage?.body ?: getString("wrong_code"))
            } else {
                ErrorHelper.handleError(context, error)
            }
        })
    }
}
