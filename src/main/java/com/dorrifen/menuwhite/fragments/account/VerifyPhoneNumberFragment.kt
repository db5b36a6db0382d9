/*
 * Asks for a phone number to add or edit and passes the raw text to the view model. The view model
 * decides the title, description, button text and enabled state, checks the number, and reports
 * errors, processing and navigation through LiveData. A sent code moves to the coordinator's
 * enter-code step, and a finished update goes back. The text is handed to the view model when the
 * screen stops.
 */
package com.dorrifen.menuwhite.fragments.account

import android.os.Bundle
import android.text.InputType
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
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.viewmodels.account.VerifyPhoneNumberViewModel
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView
import com.dorrifen.sdk.resources.StringResourceParameter

/**
 * Verify or edit the phone number: a changed number gets a code, which the enter-code step
 * checks. "bundle_edit_mode" is the account's edit of a number it already has.
 */
class VerifyPhoneNumberFragment : BaseFragment() {

    companion object {
        const val BUNDLE_EDIT_MODE = "bundle_edit_mode"

        /**
         * editMode true is for editing a number the account already has; the flag is read again in
         * onViewCreated.
         */
        fun newInstance(editMode: Boolean) = VerifyPhoneNumberFragment().apply {
            arguments = Bundle().apply { putBoolean(BUNDLE_EDIT_MODE, editMode) }
        }
    }

    private lateinit var viewTitle: DefaultHeadingView
    private lateinit var phoneView: DefaultInputView
    private lateinit var layoutContainer: LinearLayout
    private lateinit var buttonContinue: MenuButton

    private val viewModel: VerifyPhoneNumberViewModel by lazy {
        // The arguments, including the edit-mode flag, seed the SavedStateHandle given to the view
        // model along with the string resources.
        ViewModelProvider(this, object : AbstractSavedStateViewModelFactory(this@VerifyPhoneNumberFragment, arguments) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                VerifyPhoneNumberViewModel(requireActivity().application, coreModule, analyticsCallback,
                    stringResources, handle) as T
        }).get(VerifyPhoneNumberViewModel::class.java)
    }

    override fun getScreenName(): Int = viewModel.screenName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_verify_phone, container, false)
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(context))
        layoutContainer = view.findViewById(R.id.layout_container)
        viewTitle = view.findViewById(R.id.view_title)
        phoneView = view.findViewById<DefaultInputView>(R.id.view_phone).apply {
            setHintText(getString("phone_number", StringResourceParameter("required", ResourceManager.getRequiredFieldString())))
            setInputType(InputType.TYPE_CLASS_PHONE)
        }
        buttonContinue = view.findViewById<MenuButton>(R.id.button_continue).apply {
            // No check happens here; the view model validates the number and answers through
            // showValidationError.
            setOnClickListener { viewModel.onSendPhoneNumber(phoneView.getInputText()) }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title, description and button text are all set through these observers; onCreateView
        // sets none of them.
        viewModel.headerTitle.observe(viewLifecycleOwner) { viewTitle.setTitle(it) }
        viewModel.headerDescription.observe(viewLifecycleOwner) { viewTitle.setDescription(it) }
        viewModel.buttonText.observe(viewLifecycleOwner) { buttonContinue.setTitle(it) }
        viewModel.buttonEnabled.observe(viewLifecycleOwner) { buttonContinue.isEnabled = it }
        viewModel.phoneNumber.observe(viewLifecycleOwner) { phoneView.setInputText(it) }
        viewModel.showValidationError.observe(viewLifecycleOwner) { phoneView.setCustomError(it) }
        // The pair holds the processing flag first and the button text to show second.
        viewModel.showProcessing.observe(viewLifecycleOwner) {
            setProcessingBackground(buttonContinue, it.first, it.second, layoutContainer)
        }
        viewModel.showError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) }
        viewModel.showAuthError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) }
        viewModel.hideKeyboard.observe(viewLifecycleOwner) { Utils.hideKeyboard(activity) }
        // The coordinator opens the code step with the value this event carries.
        viewModel.goToEnterCodeScreen.observe(viewLifecycleOwner) { activeCoordinator?.goToVerifyPhoneEnterCode(it) }
        viewModel.onPhoneNumberUpdated.observe(viewLifecycleOwner) { activeCoordinator?.onBackPress() }
        // Missing arguments count as not edit mode.
        viewModel.initData(arguments?.getBoolean(BUNDLE_EDIT_MODE) ?: false)
    }

    override fun onStop() {
        super.onStop()
        // The text is saved before the view model's onStop runs.
        viewModel.saveState(phoneView.getInputText())
        viewModel.onStop()
    }
}
