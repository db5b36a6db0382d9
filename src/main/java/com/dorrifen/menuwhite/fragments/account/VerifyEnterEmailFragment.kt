/*
 * Lets the user type a new email, checks its format locally, and hands it to the view model to
 * request a code. The view model reports through LiveData: processing, errors, a move to the code
 * step carrying the address, or the end of the flow. Navigating to the code step works only when
 * the active coordinator is a BaseActivity. The typed text is handed to the view model whenever
 * the screen stops.
 */
package com.dorrifen.menuwhite.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.utils.validateEmail
import com.dorrifen.menuwhite.viewmodels.account.VerifyEnterEmailViewModel
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputEmailView
import com.dorrifen.sdk.resources.StringResourceParameter

/**
 * Change the account's email: the new address gets a code, which the enter-code step checks.
 */
class VerifyEnterEmailFragment : BaseFragment() {

    private lateinit var viewTitle: DefaultHeadingView
    private lateinit var emailView: DefaultInputEmailView
    private lateinit var layoutContainer: LinearLayout
    private lateinit var buttonContinue: MenuButton

    private val viewModel: VerifyEnterEmailViewModel by lazy {
        // The fragment's arguments become the SavedStateHandle's default values, and that handle
        // goes to the view model.
        ViewModelProvider(this, object : AbstractSavedStateViewModelFactory(this@VerifyEnterEmailFragment, arguments) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                VerifyEnterEmailViewModel(requireActivity().application, coreModule, analyticsCallback, handle) as T
        }).get(VerifyEnterEmailViewModel::class.java)
    }

    /**
     * The analytics screen name comes from the view model, which builds the view model on first
     * access.
     */
    override fun getScreenName(): Int = viewModel.screenName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_verify_email, container, false)
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(context))
        layoutContainer = view.findViewById(R.id.layout_container)
        viewTitle = view.findViewById<DefaultHeadingView>(R.id.view_title).apply { setTitle(getString("edit_email")) }
        emailView = view.findViewById<DefaultInputEmailView>(R.id.view_email).apply { setHintText(getString("email", StringResourceParameter("required", ResourceManager.getRequiredFieldString()))) }
        buttonContinue = view.findViewById<MenuButton>(R.id.button_continue).apply {
            setTitle(getString("save"))
            setOnClickListener {
                // validateEmail returns an error message or null; the text is checked as typed but
                // sent trimmed.
                val error = validateEmail(emailView.getInputText(), stringResources)
                if (error != null) emailView.setCustomError(error) else viewModel.onSaveEmail(emailView.getInputText().trim())
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.userEmail.observe(viewLifecycleOwner) { emailView.setInputText(it) }
        viewModel.showProcessing.observe(viewLifecycleOwner) {
            setProcessingBackground(buttonContinue, it, getString(if (it) "just_a_moment" else "save"), layoutContainer)
        }
        viewModel.showError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) }
        viewModel.showAuthError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) }
        // The code step opens only when the coordinator is a BaseActivity; otherwise the event
        // does nothing.
        viewModel.goToEnterCodeScreen.observe(viewLifecycleOwner) {
            activeCoordinator?.let { coordinator ->
                (coordinator as? com.dorrifen.menuwhite.activities.BaseActivity)
                    ?.addFragment(VerifyCodeFragment.forEmail(it), com.dorrifen.menuwhite.views.Animation.ACTIVITY_SLIDE)
            }
        }
        // Ending the flow is done as a back press.
        viewModel.onFinishFlow.observe(viewLifecycleOwner) { activeCoordinator?.onBackPress() }
        // initData runs after every observer is attached, so none of its first values are missed.
        viewModel.initData()
    }

    override fun onStop() {
        super.onStop()
        // Passes the current text to the view model, which holds the SavedStateHandle, each time
        // the screen stops.
        viewModel.saveState(emailView.getInputText())
    }
}
