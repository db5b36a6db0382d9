/*
 * Collects an email on a registration screen and gets a reCAPTCHA token before handing both to
 * RegistrationEmailViewModel.onEmailEntered. A click either sends the raw input with an empty
 * token when the service type is HUAWEI, or validates it and starts the token flow. The site key
 * comes from the view model through the recaptchaKey LiveData, or from a key cached on an earlier
 * click. The key builds a RecaptchaClient, which runs the LOGIN action. sendButtonPressed links
 * the click to the key observer, so only a key asked for by a click moves the flow on.
 */
package com.dorrifen.menuwhite.fragments.authfragments

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.viewmodels.auth.AuthViewModel
import com.dorrifen.menuwhite.viewmodels.auth.AuthViewModelFactory
import com.dorrifen.menuwhite.viewmodels.auth.RegistrationEmailViewModel
import com.dorrifen.menuwhite.viewmodels.auth.RegistrationEmailViewModelFactory
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputEmailView
import com.dorrifen.sdk.resources.StringResourceParameter
import com.dorrifen.sdk.utils.MobileServicePlatform

import kotlinx.coroutines.launch

class RegistrationEmailFragment : BaseRegistrationFragment() {

    companion object {
        /**
         * Token passed to onEmailEntered when no reCAPTCHA token is obtained: on the HUAWEI path
         * or when the fetched site key is null or empty.
         */
        val EMPTY_VALUE = ""
        /**
         * Milliseconds, used separately for client creation and for execute, so one attempt can
         * wait up to 20000 + 20000 = 40000 ms in total.
         */
        val TIMEOUT: Long = 20000
    }

    private lateinit var viewTitle: DefaultHeadingView
    private lateinit var emailView: DefaultInputEmailView
    private lateinit var layoutContainer: LinearLayout
    private lateinit var buttonContinue: MenuButton
    /**
     * Cached site key, set only when handleSiteKey receives a non-empty value, so later clicks
     * skip the view-model fetch.
     */
    private var mRecaptchaSiteKey: String? = null
    /**
     * Assigned in the getClient success callback just before executeLoginAction reads it.
     */
    private lateinit var recaptchaClient: RecaptchaClient
    /**
     * True from a non-HUAWEI click until a site key is consumed, either from the cache or by the
     * recaptchaKey observer.
     */
    private var sendButtonPressed = false

    /**
     * Scoped to the activity, so fragments of the same activity share this instance; it is passed
     * into the fragment-scoped view model below.
     */
    private val authViewModel: AuthViewModel by lazy {
        ViewModelProvider(requireActivity(), AuthViewModelFactory()).get(AuthViewModel::class.java)
    }

    /**
     * Lazy and using requireActivity, so first access must come after the fragment is attached,
     * which observeData and onResume satisfy.
     */
    private val viewModel: RegistrationEmailViewModel by lazy {
        ViewModelProvider(
            this,
            RegistrationEmailViewModelFactory(
                requireActivity().application,
                authViewModel, coreModule, analyticsCallback, optInCallback,
                crashlyticsLogCallback, stringResources
            )
        ).get(RegistrationEmailViewModel::class.java)
    }

    override fun getScreenName(): Int {
        return R.string.analytics_email
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_registration_email, container, false)

        // initView assigns every lateinit view before onViewCreated calls observeData, whose
        // observers use them.
        return initView(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeData()
    }

    override fun onResume() {
        super.onResume()
        showKeyboard(emailView.getInputMenu())
        // Runs on every resume, not only the first, so the view model's init work repeats after
        // returning to this screen.
        viewModel.onInitData()
    }

    private fun initView(view: View): View {
        authCoordinator.setToolbarDividerVisibility(View.INVISIBLE)
        view.findViewById<View>(R.id.register_layout)
            .setBackgroundColor(ResourceManager.getBackgroundDefault(context))

        layoutContainer = view.findViewById(R.id.layout_container)

        viewTitle = view.findViewById<DefaultHeadingView>(R.id.view_title).apply {
            setTitle(getString("your_email"))
            setDividerStyle(2)
        }

        emailView = view.findViewById<DefaultInputEmailView>(R.id.view_email).apply {
            setHintText(
                getString(
                    "email", StringResourceParameter(
                        "required",
                        ResourceManager.getRequiredFieldString()
                    )
                )
            )
            // Combining the class with the email variation gives an email-oriented keyboard.
            getInputMenu().inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

            setInputContentDescription(
                AccessibilityHandler.get().callback
                    .registrationEmailInputField
            )
            setInputInfoContentDescription(
                AccessibilityHandler.get().callback
                    .registrationEmailTopLabel
            )
            setErrorTextContentDescription(
                AccessibilityHandler.get().callback
                    .registrationEmailBottomLabel
            )
            setContentDescriptionForEditTextIcon(
                AccessibilityHandler.get().callback
                    .registrationEmailClearButton
            )

            getInputMenu().isFocusableInTouchMode = true
            requestFocus()
        }

        buttonContinue = view.findViewById<MenuButton>(R.id.button_continue).apply {
            setButtonContentDescription(
                AccessibilityHandler.get().callback
                    .registrationEmailNextButton
            )
            setOnClickListener {
                // Huawei devices skip the reCAPTCHA check and send an empty token
                if (MobileServicePlatform.getServiceType(
                        requireContext()
                    ) == MobileServicePlatform.Type.HUAWEI
                ) {
                    val email = emailView.getInputText()
                    viewModel.onEmailEntered(email, EMPTY_VALUE)
                } else {
                    // Must be set before validation, because the key requested by
                    // getGoogleRecaptchaKey arrives later through the recaptchaKey observer, which
                    // acts only while this is true.
                    sendButtonPressed = true
                    isEmailValid()
                }
            }
        }

        return view
    }

    /**
     * Continues only when validateUserEmail returns true; otherwise it returns here, with
     * processing not shown and no key requested.
     */
    private fun isEmailValid() {
        if (viewModel.validateUserEmail(emailView.getInputText())) {
            viewModel.showProcessing(true)
            fetchIfNoExistGoogleSiteKey()
        }
    }

    private fun fetchIfNoExistGoogleSiteKey() {
        // TextUtils.isEmpty is true for both null and "", so either one triggers a fetch through
        // the view model.
        if (TextUtils.isEmpty(mRecaptchaSiteKey))
            viewModel.getGoogleRecaptchaKey()
        else {
            // Cleared here because this path does not wait for a recaptchaKey emission.
            sendButtonPressed = false
            initializeRecaptchaClient(mRecaptchaSiteKey!!)
        }
    }

    private fun observeData() {
        viewModel.titleDescription.observe(viewLifecycleOwner) { value ->
            viewTitle.setDescription(value)
        }
        viewModel.buttonTitle.observe(viewLifecycleOwner) { value ->
            buttonContinue.setTitle(value)
        }
        viewModel.hideKeyboard.observe(viewLifecycleOwner) {
            Utils.hideKeyboard(activity)
        }
        viewModel.showError.observe(viewLifecycleOwner) { error ->
            ErrorHelper.handleError(context, error)
        }
        viewModel.showValidationError.observe(viewLifecycleOwner) { error ->
            showValidationError(error, emailView)
        }
        viewModel.showProcessing.observe(viewLifecycleOwner) {
            setProcessingBackground(
                buttonContinue, it.first, it.second, layoutContainer
            )
        }
        // LiveData gives a new observer its latest value, for example after the view is recreated;
        // the flag stops such a stale key from starting the flow without a click.
        viewModel.recaptchaKey.observe(viewLifecycleOwner) { value ->
            if (sendButtonPressed) {
                sendButtonPressed = false
                handleSiteKey(value)
            }
        }
    }

    /**
     * Example: null or "" sends the current input with EMPTY_VALUE as the token; "abc" is cached
     * and used to create the client.
     */
    private fun handleSiteKey(recaptchaSiteKey: String?) {
        if (!TextUtils.isEmpty(recaptchaSiteKey)) {
            mRecaptchaSiteKey = recaptchaSiteKey
            initializeRecaptchaClient(recaptchaSiteKey!!)
        } else {
            val email = emailView.getInputText()
            viewModel.onEmailEntered(email, EMPTY_VALUE)
        }
    }

    private fun initializeRecaptchaClient(siteKey: String) {
        // lifecycleScope ties the coroutine to the fragment's lifecycle, so it is cancelled when
        // the fragment is destroyed.
        lifecycleScope.launch {
            // Client creation waits up to TIMEOUT (20000 ms). On failure the email is not sent,
            // the processing state is cleared and the generic error is shown.
            Recaptcha.getClient(requireActivity().application, siteKey, TIMEOUT)
                .onSuccess {
                    recaptchaClient = it
                    executeLoginAction()
                }
                .onFailure {
                    viewModel.showProcessing(false)
                    ErrorHelper.handleError(context, null)
                }
        }
    }

    private fun executeLoginAction() {
        lifecycleScope.launch {
            // On success the result is the token string, passed as the second argument of
            // onEmailEntered; failure clears processing and shows the generic error, as client
            // creation does.
            recaptchaClient.execute(RecaptchaAction.LOGIN, TIMEOUT)
                .onSuccess {
                    val email = emailView.getInputText()
                    viewModel.onEmailEntered(email, it)
                }
                .onFailure {
                    viewModel.showProcessing(false)
                    ErrorHelper.handleError(context, null)
                }
        }
    }
}
