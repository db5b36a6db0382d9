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

    private lateinit var input: EditText
    private lateinit var message: MenuTextView
    private lateinit var button: MenuButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_enter_code, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        root.findViewById<MenuTextView>(R.id.enter_code_title).apply {
            setTextViewStyle(1)
            text = getString("enter_promo_code")
        }
        input = root.findViewById(R.id.enter_code_input)
        message = root.findViewById(R.id.enter_code_message)
        message.setTextColor(ResourceManager.getSystemError(requireContext()))
        button = root.findViewById(R.id.enter_code_button)
        button.setTitle(getString("add"))
        button.setOnClickListener { submit() }
        return root
    }

    private fun submit() {
        val code = input.text.toString().trim()
        if (code.isEmpty()) return
        message.visibility = View.GONE
        button.startProcessing()
        coreModule.postPromotion(PromotionRequestBody(code), { response ->
            if (isViewDestroyed) return@postPromotion
            OffersListLoader.get(requireContext()).updateAsync()
            popupCordinator?.onPromoCodeEntered(response.discount?.id ?: 0L)
        }, { error -> if (!isViewDestroyed) showError(error) })
    }

    private fun showError(error: VolleyError) {
        button.stopProcessing()
        showCodeError(context, error, message)
    }

    override fun getScreenName() = R.string.analytics_coupons_tab

    companion object {
        /**
         * The message the backend gave for a refused code, or null when it gave none.
         */
        fun codeErrorMessage(error: VolleyError): String? =
            ErrorHelper.parseErrorResponse(error)?.infoMessage?.let { it.body ?: it.message }

        /**
         * A refused code: the backend's message under the field, or the error dialog when it gave
         * none.
         */
        fun showCodeError(context: Context?, error: VolleyError, message: MenuTextView) {
            val text = codeErrorMessage(error)
            if (text.isNullOrEmpty()) {
                ErrorHelper.handleError(context, error)
            } else {
                message.text = text
                message.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun newInstance(showPromoIsAppliedIndicator: Boolean) = EnterCodeFragment().apply {
            arguments = Bundle().apply { putBoolean(BUNDLE_IS_PROMOTIONS_CODE, showPromoIsAppliedIndicator) }
        }
    }
}
