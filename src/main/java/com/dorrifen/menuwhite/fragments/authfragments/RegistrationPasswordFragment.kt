/*
 * Runs the password step. newInstance stores an optional login email in the arguments, and
 * onViewCreated hands it to the view model's onInitData, which sets the title through LiveData.
 * Continue forwards the password only after the password view reports it valid. The view model
 * then reports errors, the processing state and completion.
 */
package com.dorrifen.menuwhite.fragments.authfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.auth.AuthViewModel
import com.dorrifen.menuwhite.viewmodels.auth.AuthViewModelFactory
import com.dorrifen.menuwhite.viewmodels.auth.RegistrationPasswordViewModel
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputPasswordView
import com.dorrifen.sdk.resources.StringResourceParameter

/**
 * The password step of email sign-in: "bundle_login_email" names an existing customer to sign in;
 * without it the registration started in the earlier steps is finished.
 */
class RegistrationPasswordFragment : BaseRegistrationFragment() {

    companion object {
        /**
         * newInstance(null) still writes this key, with a null value, so getString returns null
         * just as it would if the key were absent.
         */
        const val BUNDLE_LOGIN_EMAIL = "bundle_login_email"

        fun newInstance(loginEmail: String?): RegistrationPasswordFragment {
            return RegistrationPasswordFragment().apply {
                arguments = Bundle().apply { putString(BUNDLE_LOGIN_EMAIL, loginEmail) }
            }
        }
    }

    private lateinit var viewTitle: DefaultHeadingView
    private lateinit var passwordView: DefaultInputPasswordView
    private lateinit var layoutContainer: LinearLayout
    private lateinit var buttonContinue: MenuButton

    /**
     * Activity-scoped, so this view model sees the state that the earlier steps put into the
     * shared AuthViewModel.
     */
    private val authViewModel: AuthViewModel by lazy {
        ViewModelProvider(requireActivity(), AuthViewModelFactory()).get(AuthViewModel::class.java)
    }

    private val viewModel: RegistrationPasswordViewModel by lazy {
        // The factory builds only a RegistrationPasswordViewModel, whatever class is asked for,
        // behind an unchecked cast.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RegistrationPasswordViewModel(
                    requireActivity().application, authViewModel, coreModule, analyticsCallback,
                    optInCallback, crashlyticsLogCallback, stringResources
                ) as T
        }).get(RegistrationPasswordViewModel::class.java)
    }

    override fun getScreenName(): Int = R.string.analytics_email

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_registration_password, container, false)
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(context))
        layoutContainer = view.findViewById(R.id.layout_container)
        viewTitle = view.findViewById(R.id.view_title)
        passwordView = view.findViewById<DefaultInputPasswordView>(R.id.view_password).apply {
            setHintText(getString("password", StringResourceParameter("required", ResourceManager.getRequiredFieldString())))
        }
        buttonContinue = view.findViewById<MenuButton>(R.id.button_continue).apply {
            setOnClickListener {
                // isValidate runs the field's own check first; an invalid password is never sent,
                // and the view model is not told about it.
                if (passwordView.isValidate()) {
                    viewModel.onPasswordEntered(passwordView.getInputText())
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.title.observe(viewLifecycleOwner) { viewTitle.setTitle(it) }
        viewModel.showError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) }
        viewModel.showProcessing.observe(viewLifecycleOwner) {
            setProcessingBackground(buttonContinue, it.first, it.second, layoutContainer)
        }
        observeCompletion(viewModel)
        // Runs after the observers are in place, so the title it sets reaches viewTitle. arguments
        // is null only for an instance made without newInstance, which gives the same null as a
        // missing email.
        viewModel.onInitData(arguments?.getString(BUNDLE_LOGIN_EMAIL))
        // The label is read once, after onInitData has seen the email. It is not observed, so
        // later changes in the view model do not update the button.
        buttonContinue.setTitle(viewModel.getContinueButtonLabel())
    }
}
