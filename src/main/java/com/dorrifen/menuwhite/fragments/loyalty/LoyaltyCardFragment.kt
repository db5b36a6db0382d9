/*
 * Builds the card from its arguments and fetches the identification code once per view, drawing it
 * with the cash register fragment's image builder. The check-in form reuses
 * EnterCodeFragment.CodeForm, with checkIn as its callback. On success, checkIn reloads the
 * account's loyalty before telling the popup coordinator; on failure, the backend's message goes
 * to the same form. In kiosk mode the check-in section is hidden, but the form is still bound to
 * it.
 */
package com.dorrifen.menuwhite.fragments.loyalty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.fragments.discounts.EnterCodeFragment
import com.dorrifen.menuwhite.fragments.discounts.RedemptionCodeForCashRegisterFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.LoyaltyCheckInRequestBody
import com.dorrifen.sdk.resources.StringResourceParameter
import com.dorrifen.sdk.utils.Preferences

/**
 * The customer's loyalty card: the identification code, drawn as the brand's card code (barcode or
 * QR code), for the cash register ("Collect points", BUNDLE_IS_LOYALTY_CARD) or the kiosk (credit
 * at a kiosk, BUNDLE_IS_LOYALTY_CARD_KIOSK) to scan. On the collect-points card a restaurant's
 * check-in code entered by hand collects the check-in points; the account's loyalty is reloaded
 * before the popup closes.
 */
class LoyaltyCardFragment : BaseFragment() {

    private lateinit var form: EnterCodeFragment.CodeForm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_loyalty_card, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        val kiosk = requireArguments().getBoolean(BUNDLE_IS_LOYALTY_CARD_KIOSK)
        // The code type word fills the loyaltyCard_type placeholder of the description. "barcode"
        // picks the barcode word, and any other card code type picks the QR code word.
        val codeType = StringResourceParameter("loyaltyCard_type",
            getString(if (coreModule.cardCodeType == "barcode") "code_type_barcode" else "code_type_qrcode"))
        root.findViewById<MenuTextView>(R.id.loyalty_card_title).apply {
            setTextViewStyle(1)
            text = if (kiosk) getString("use_discount_on_kiosk_title")
            else getString("collect_points", StringResourceParameter("points", getString("points_plural")))
        }
        root.findViewById<MenuTextView>(R.id.loyalty_card_description).apply {
            setTextViewStyle(7)
            text = getString(if (kiosk) "scan_code_kiosk_desc" else "scan_code_cash_register_desc", codeType)
        }
        val image = root.findViewById<ImageView>(R.id.loyalty_card_code_image)
        val number = root.findViewById<MenuTextView>(R.id.loyalty_card_code).apply { setTextViewStyle(27) }
        coreModule.getIdentificationCode({ response ->
            val code = response?.identificationCodes?.firstOrNull()?.code
            if (isViewDestroyed || code == null) return@getIdentificationCode
            number.text = code
            image.setImageBitmap(RedemptionCodeForCashRegisterFragment.createImage(code))
        }, { error -> if (!isViewDestroyed) ErrorHelper.handleError(context, error) })

        root.findViewById<View>(R.id.loyalty_card_check_in).visibility = if (kiosk) View.GONE else View.VISIBLE
        form = EnterCodeFragment.CodeForm(root, 6, getString("enter_code_manually"), getString("confirm"), ::checkIn)
        return root
    }

    private fun checkIn(code: String) {
        // Location may be null, and then latitude and longitude are sent as null.
        val location = coreModule.userLocation
        // The application context is taken before the request because requireContext throws once
        // the fragment is detached, which can happen before the success callback runs.
        val appContext = requireContext().applicationContext
        coreModule.loyaltyCheckIn(LoyaltyCheckInRequestBody(coreModule.scannerCodeType, code, location?.latitude,
            location?.longitude, true), {
            // done closes the popup with the current venue id, or 0 when there is no venue. It
            // runs whether the loyalty reload succeeds or fails, so a failed reload still
            // completes the check-in.
            val done = { if (!isViewDestroyed) popupCordinator?.onGoToSuccessLoyaltyCheckIn(coreModule.currentVenue?.id ?: 0) }
            coreModule.getCustomerAccountLoyalty(Preferences.getUserId(appContext), { done() }, { done() })
        }, { error -> if (!isViewDestroyed) form.showError(context, error) })
    }

    override fun getScreenName() = R.string.analytics_rewards_tab

    companion object {
        @JvmStatic
        fun newInstance(kiosk: Boolean) = LoyaltyCardFragment().apply {
            arguments = Bundle().apply { putBoolean(BUNDLE_IS_LOYALTY_CARD_KIOSK, kiosk) }
        }
    }
}
