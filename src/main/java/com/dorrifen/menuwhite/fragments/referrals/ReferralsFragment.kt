/*
 * Shows the user's own referral code with a share action, a field for entering someone else's
 * code, and a list of past referrals. onCreateView only binds views and listeners. onViewCreated
 * then fetches the code and the history through coreModule. Every callback checks isViewDestroyed
 * before it touches a view, because a response can arrive after the view is gone. submit posts the
 * trimmed input and, on success, disables the field and the button, so no further code can be sent
 * from this screen. An error is shown inline when EnterCodeFragment.codeErrorMessage gives text
 * for it; otherwise it goes to ErrorHelper.
 */
package com.dorrifen.menuwhite.fragments.referrals

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.fragments.discounts.EnterCodeFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PostReferralCodeBody
import com.dorrifen.sdk.utils.Preferences

/**
 * The user's referral code to share, a friend's code to enter, and the referrals made so far.
 */
class ReferralsFragment : BaseFragment() {

    /**
     * Bound in onCreateView. The referral-code callback fills this view, and share reads whatever
     * text it holds at the moment of the tap.
     */
    private lateinit var myCode: MenuTextView
    private lateinit var history: MenuTextView
    private lateinit var input: EditText
    private lateinit var message: MenuTextView
    private lateinit var button: MenuButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_referrals, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        root.findViewById<MenuTextView>(R.id.referral_title).apply {
            setTextViewStyle(1)
            text = getString("share_referral_code")
        }
        myCode = root.findViewById(R.id.referral_my_code)
        myCode.setTextViewStyle(0)
        history = root.findViewById(R.id.referral_history)
        root.findViewById<MenuButton>(R.id.referral_share_button).apply {
            setTitle(getString("share"))
            setOnClickListener { share() }
        }
        input = root.findViewById(R.id.enter_code_input)
        input.hint = getString("enter_referral_code")
        message = root.findViewById(R.id.enter_code_message)
        button = root.findViewById(R.id.enter_code_button)
        button.setTitle(getString("enter_code"))
        button.setOnClickListener { submit() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The code is requested for the user id stored in Preferences. A null referral code in the
        // response leaves the view empty.
        coreModule.getReferralCode(Preferences.getUserId(requireContext()), { response ->
            if (!isViewDestroyed) myCode.text = response.referralCode?.referralCode
        }, { error -> if (!isViewDestroyed) ErrorHelper.handleError(context, error) })
        loadHistory()
    }

    private fun loadHistory() {
        // History errors are ignored, so the history view simply keeps its layout content.
        coreModule.getReferralsHistory({ response ->
            if (!isViewDestroyed) {
                // A missing list gives empty text, and each referral becomes one line; for
                // example, refereeName X with status Y gives "X · Y".
                history.text = response.referrals.orEmpty().joinToString("\n") { "${it.refereeName} · ${it.status}" }
            }
        }, { })
    }

    private fun share() {
        // When the localized share message is empty, the code alone becomes the shared text.
        val text = getString("share_referral_code_message") .ifEmpty { myCode.text.toString() }
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The code is appended after a space unless the text already contains it; for example,
            // "Join me" with code ABC becomes "Join me ABC". When the message was empty, the text
            // is the code itself and is sent as it is.
            putExtra(Intent.EXTRA_TEXT, if (text.contains(myCode.text)) text else "$text ${myCode.text}")
        }, null))
    }

    private fun submit() {
        val code = input.text.toString().trim()
        // A blank or whitespace-only entry returns at once: no request is made and no spinner is
        // shown.
        if (code.isEmpty()) return
        button.startProcessing()
        coreModule.postReferralCode(PostReferralCodeBody(code), {
            if (isViewDestroyed) return@postReferralCode
            button.stopProcessing()
            // If the accepted-message string is empty, the entered code itself is shown as the
            // confirmation.
            showMessage(getString("referral_code_accepted").ifEmpty { code }, false)
            input.isEnabled = false
            button.isEnabled = false
        }, { error ->
            if (isViewDestroyed) return@postReferralCode
            button.stopProcessing()
            val text = EnterCodeFragment.codeErrorMessage(error)
            if (text.isNullOrEmpty()) ErrorHelper.handleError(context, error) else showMessage(text, true)
        })
    }

    private fun showMessage(text: String, isError: Boolean) {
        message.text = text
        // One view serves both outcomes, so each call replaces the previous text and colour: the
        // system error colour for errors, the default font colour otherwise.
        message.setTextColor(if (isError) ResourceManager.getSystemError(requireContext())
        else ResourceManager.getFontDefaultColor(requireContext()))
        message.visibility = View.VISIBLE
    }

    override fun getScreenName() = R.string.analytics_empty_screen_name
}
