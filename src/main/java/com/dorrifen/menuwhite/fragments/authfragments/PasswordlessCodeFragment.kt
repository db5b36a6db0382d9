/*
 * Shows the code-entry step of passwordless sign-in. Its view model is built over the
 * activity-scoped AuthViewModel that all auth steps share, and the heading reads the email given
 * earlier from it. The continue button sends the typed code to the view model. The view model
 * answers through LiveData that onViewCreated observes: a field error, a general error, the
 * processing state, and completion, which ends the flow.
 */
package com.dorrifen.menuwhite.fragments.authfragments

import android.os.Bundle
import android.text.InputType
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
import com.dorrifen.menuwhite.viewmodels.auth.PasswordlessCodeViewModel
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView

/**
 * Passwordless sign-in: the code sent to the email entered in the first step.
 */
class PasswordlessCodeFragment : BaseRegistrationFragment() {

    private lateinit var codeView: DefaultInputView
    private lateinit var layoutContainer: LinearLayout
    private lateinit var buttonContinue: MenuButton

    /**
     * Lazy, so it is first built when onCreateView reads viewModel.email, after the fragment is
     * attached and requireActivity can succeed. The AuthViewModel comes from the activity's store
     * and the code view model from this fragment's, so the code view model lives only as long as
     * this step.
     */
    private val viewModel: PasswordlessCodeViewModel by lazy {
        val authViewModel = ViewModelProvider(requireActivity(), AuthViewModelFactory()).get(AuthViewModel::class.java)
        // The factory ignores modelClass and always builds a PasswordlessCodeViewModel. The
        // unchecked cast holds because only that class is requested from this provider.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PasswordlessCodeViewModel(
                    requireActivity().application, authViewModel, coreModule, analyticsCallback,
                    optInCallback, crashlyticsLogCallback, stringResources
                ) as T
        }).get(PasswordlessCodeViewModel::class.java)
    }

    override fun getScreenName(): Int = R.string.analytics_email

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_verify_code, container, false)
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(context))
        layoutContainer = view.findViewById(R.id.layout_container)
        view.findViewById<DefaultHeadingView>(R.id.view_title).apply {
            setTitle(getString("enter_code"))
            setDescription(viewModel.email)
        }
        codeView = view.findViewById<DefaultInputView>(R.id.view_code).apply {
            setHintText(getString("code"))
            setInputType(InputType.TYPE_CLASS_NUMBER)
        }
        buttonContinue = view.findViewById<MenuButton>(R.id.button_continue).apply {
            setTitle(viewModel.getContinueButtonLabel())
            // The field is read at click time, and checking the code is left to the view model,
            // whose answer comes back through showCodeError.
            setOnClickListener { viewModel.onCodeEntered(codeView.getInputText()) }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.showCodeError.observe(viewLifecycleOwner) { showValidationError(it, codeView) }
        viewModel.showError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) }
        viewModel.showProcessing.observe(viewLifecycleOwner) {
            // The pair's first and second go to setProcessingBackground together with the button
            // and container, which onCreateView has already assigned before these observers run.
            setProcessingBackground(buttonContinue, it.first, it.second, layoutContainer)
        }
        observeCompletion(viewModel)
    }
}
