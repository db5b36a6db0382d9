/*
 * Collects names and any missing contact details. The view model, built over the activity-scoped
 * AuthViewModel, is seeded in onViewCreated from authViewModel.registerRequest. From then on it
 * drives the screen through LiveData: it fills the fields, shows or hides the email and phone
 * fields, and sets the title and button text. Continue passes all four field texts to onDataAdded.
 * The view model answers with per-field errors, a keyboard hide, general errors, the processing
 * state and completion.
 */
package com.dorrifen.menuwhite.fragments.authfragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.viewmodels.auth.AuthViewModel
import com.dorrifen.menuwhite.viewmodels.auth.AuthViewModelFactory
import com.dorrifen.menuwhite.viewmodels.auth.RegistrationDataViewModel
import com.dorrifen.menuwhite.viewmodels.auth.RegistrationDataViewModelFactory
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputEmailView
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView
import com.dorrifen.sdk.resources.StringResourceParameter

/**
 * The registration data step: first and last name, and the email or phone number the earlier
 * steps didn't give. It creates the account, or hands the names on to the password step.
 */
class RegistrationDataFragment : BaseRegistrationFragment() {

    private lateinit var viewTitle: DefaultHeadingView
    private lateinit var firstNameView: DefaultInputView
    private lateinit var lastNameView: DefaultInputView
    private lateinit var emailView: DefaultInputEmailView
    private lateinit var phoneView: DefaultInputView
    private lateinit var layoutContainer: LinearLayout
    private lateinit var buttonContinue: MenuButton

    /**
     * Scoped to the activity, so it is the same instance the other auth steps use, and it carries
     * their registerRequest into this one.
     */
    private val authViewModel: AuthViewModel by lazy {
        ViewModelProvider(requireActivity(), AuthViewModelFactory()).get(AuthViewModel::class.java)
    }

    /**
     * Scoped to this fragment; the factory hands the shared AuthViewModel and the BaseFragment
     * dependencies to the view model.
     */
    private val viewModel: RegistrationDataViewModel by lazy {
        ViewModelProvider(
            this,
            RegistrationDataViewModelFactory(
                requireActivity().application, authViewModel, coreModule, analyticsCallback,
                optInCallback, crashlyticsLogCallback, stringResources
            )
        ).get(RegistrationDataViewModel::class.java)
    }

    override fun getScreenName(): Int = R.string.analytics_first_last_name

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_registration_data, container, false)
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(context))
        layoutContainer = view.findViewById(R.id.layout_container)
        viewTitle = view.findViewById(R.id.view_title)
        // One "required" parameter is built once and goes with each of the four hint strings.
        val required = StringResourceParameter("required", ResourceManager.getRequiredFieldString())
        firstNameView = view.findViewById<DefaultInputView>(R.id.view_first_name).apply {
            setHintText(getString("first_name", required))
        }
        lastNameView = view.findViewById<DefaultInputView>(R.id.view_last_name).apply {
            setHintText(getString("last_name", required))
        }
        emailView = view.findViewById<DefaultInputEmailView>(R.id.view_email).apply {
            setHintText(getString("email", required))
        }
        phoneView = view.findViewById<DefaultInputView>(R.id.view_phone).apply {
            setHintText(getString("phone_number", required))
            setInputType(InputType.TYPE_CLASS_PHONE)
        }
        buttonContinue = view.findViewById<MenuButton>(R.id.button_continue).apply {
            setOnClickListener {
                // All four texts are sent whether or not their fields are visible, so the view
                // model decides which ones count. Note that phone is passed before email here.
                viewModel.onDataAdded(
                    firstNameView.getInputText(), lastNameView.getInputText(),
                    phoneView.getInputText(), emailView.getInputText()
                )
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers go in first, then onInitData seeds the view model from the shared
        // registerRequest, so the seeded title, texts and field visibility reach views that are
        // already bound.
        observeData()
        observeCompletion(viewModel)
        viewModel.onInitData(authViewModel.registerRequest)
    }

    private fun observeData() {
        viewModel.headerTitle.observe(viewLifecycleOwner) { viewTitle.setTitle(it) }
        viewModel.continueButtonText.observe(viewLifecycleOwner) { buttonContinue.setTitle(it) }
        viewModel.firstNameFieldText.observe(viewLifecycleOwner) { firstNameView.setInputText(it) }
        viewModel.lastNameFieldText.observe(viewLifecycleOwner) { lastNameView.setInputText(it) }
        // GONE rather than INVISIBLE, so a hidden field takes no space in the form.
        viewModel.emailFieldVisible.observe(viewLifecycleOwner) {
            emailView.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.emailFieldText.observe(viewLifecycleOwner) { emailView.setInputText(it) }
        viewModel.phoneNumberFieldVisible.observe(viewLifecycleOwner) {
            phoneView.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.phoneNumberFieldText.observe(viewLifecycleOwner) { phoneView.setInputText(it) }
        // Each validation LiveData maps to its own field; a null or empty value clears that
        // field's error through showValidationError.
        viewModel.firstNameValidationError.observe(viewLifecycleOwner) { showValidationError(it, firstNameView) }
        viewModel.lastNameValidationError.observe(viewLifecycleOwner) { showValidationError(it, lastNameView) }
        viewModel.emailValidationError.observe(viewLifecycleOwner) { showValidationError(it, emailView) }
        viewModel.phoneNumberValidationError.observe(viewLifecycleOwner) { showValidationError(it, phoneView) }
        // The posted value is ignored; any emission hides the keyboard through the host activity.
        viewModel.hideKeyboard.observe(viewLifecycleOwner) { Utils.hideKeyboard(activity) }
        viewModel.showError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) }
        viewModel.showProcessing.observe(viewLifecycleOwner) {
            setProcessingBackground(buttonContinue, it.first, it.second, layoutContainer)
        }
    }
}
