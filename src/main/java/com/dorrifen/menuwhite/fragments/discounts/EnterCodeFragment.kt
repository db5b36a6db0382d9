/*
 * Builds the promo code popup from a CodeForm bound to the inflated layout, with submit as its
 * callback. A click on the form's button passes the trimmed text to submit, which posts it to the
 * core module. The answer then either reloads the offers loader and reports the discount id to the
 * popup coordinator, or goes back into the same form's showError. CodeForm keeps no fragment
 * state, so LoyaltyCardFragment reuses it with its own callback.
 */
package com.dorrifen.menuwhite.fragments.discounts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.android.volley.VolleyError
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.loaders.OffersListLoader
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PromotionRequestBody

/**
 * Enter a promotion code (PopupFlow.PROMOTION_CODE). An accepted code refreshes the offers and
 * closes the popup; a refused one shows the backend's message under the field.
 */
class EnterCodeFragment : BaseFragment() {

    /**
     * Set in onCreateView. The error callback of submit reads it, and submit is only reached from
     * this form's button, so it is always set by then.
     */
    private lateinit var form: CodeForm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_enter_code, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        form = CodeForm(root, 1, getString("enter_promo_code"), getString("add"), ::submit)
        return root
    }

    private fun submit(code: String) {
        // Both callbacks check isViewDestroyed first because the answer can arrive after the view
        // is gone, and a late answer must not touch a torn-down screen.
        coreModule.postPromotion(PromotionRequestBody(code), { response ->
            if (isViewDestroyed) return@postPromotion
            // The offers list observes this loader, so reloading it lets the list pick up the
            // accepted code's discount. A response without a discount reports id 0.
            OffersListLoader.get(requireContext()).updateAsync()
            popupCordinator?.onPromoCodeEntered(response.discount?.id ?: 0L)
        }, { error -> if (!isViewDestroyed) form.showError(context, error) })
    }

    override fun getScreenName() = R.string.analytics_coupons_tab

    companion object {
        /**
         * The message the backend gave for a refused code, or null when it gave none.
         */
        fun codeErrorMessage(error: VolleyError): String? =
            ErrorHelper.parseErrorResponse(error)?.infoMessage?.let { it.body ?: it.message }

        @JvmStatic
        fun newInstance(showPromoIsAppliedIndicator: Boolean) = EnterCodeFragment().apply {
            arguments = Bundle().apply { putBoolean(BUNDLE_IS_PROMOTIONS_CODE, showPromoIsAppliedIndicator) }
        }
    }

    /**
     * The code form of layout fragment_enter_code (also on the loyalty card): its title, the code
     * field, the message under it, and the button that hands a code that isn't blank to submit and
     * shows that it waits for the answer.
     */
    class CodeForm(root: View, titleStyle: Int, title: String, buttonTitle: String, submit: (String) -> Unit) {
        private val input: EditText = root.findViewById(R.id.enter_code_input)
        private val message: MenuTextView = root.findViewById(R.id.enter_code_message)
        private val button: MenuButton = root.findViewById(R.id.enter_code_button)

        init {
            root.findViewById<MenuTextView>(R.id.enter_code_title).apply {
                setTextViewStyle(titleStyle)
                text = title
            }
            message.setTextColor(ResourceManager.getSystemError(root.context))
            button.setTitle(buttonTitle)
            button.setOnClickListener {
                // Example: "  ab12 " is sent as "ab12". A field of only spaces trims to empty, so
                // the click does nothing: no request starts and the button never enters
                // processing.
                val code = input.text.toString().trim()
                if (code.isNotEmpty()) {
                    message.visibility = View.GONE
                    button.startProcessing()
                    submit(code)
                }
            }
        }

        /**
         * A refused code: the button ready again, and the backend's message under the field, or
         * the error dialog when it gave none.
         */
        fun showError(context: Context?, error: VolleyError) {
            // stopProcessing comes first so the button is ready again whichever way the error is
            // shown.
            button.stopProcessing()
            val text = codeErrorMessage(error)
            // isNullOrEmpty also sends an empty message to the dialog, so the line under the field
            // never shows blank text.
            if (text.isNullOrEmpty()) {
                ErrorHelper.handleError(context, error)
            } else {
                message.text = text
                message.visibility = View.VISIBLE
            }
        }
    }
}
