/*
 * Hosts a CreditAmountOverlay in a plain frame and acts when the overlay reports that an amount
 * was set. The mode comes from the boolean argument that newInstance stores. For use on the order,
 * the overlay's first flag is true and its second says whether the punch loyalty module already
 * has credits to be used; at the cash register, both flags are false. When the amount is set, the
 * cash-register mode first opens the redemption code for punch.creditsToBeUsed, and both modes
 * then finish the activity with RESULT_OK.
 */
package com.dorrifen.menuwhite.fragments.usecredit

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.overlay.CreditAmountOverlay
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.sdk.modules.PunchLoyaltyModule

/**
 * Enter how much credit to use. On the order (goToChangeCreditAmount) the amount is capped by the
 * cart and kept as the credit to be used; at the cash register it is redeemed for a code.
 */
class UseCreditsAmountFragment : BaseFragment() {

    /**
     * Read from the arguments on every access. A fragment created without newInstance, or with no
     * arguments, runs in order mode.
     */
    private val atCashRegister get() = arguments?.getBoolean(ARG_CASH_REGISTER) ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A safe cast: with any other loyalty module, punch is null and the second flag is false.
        val punch = coreModule.loyaltyModule as? PunchLoyaltyModule
        val overlay = CreditAmountOverlay(
            requireContext(),
            !atCashRegister,
            !atCashRegister && punch?.hasCreditsToBeUsed() == true
        ) { onAmountSet() }
        // The frame supplies the default background, and the overlay fills it as its only child.
        return FrameLayout(requireContext()).apply {
            setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
            addView(overlay)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar title follows the mode; it is skipped when there is no active coordinator.
        activeCoordinator?.setToolbarTitle(getString(if (atCashRegister) "use_at_cash_register" else "credit_to_be_used"))
    }

    private fun onAmountSet() {
        // With no active coordinator, the amount-set event does nothing and the screen stays open.
        val coordinator = activeCoordinator ?: return
        if (atCashRegister) {
            // Unlike the safe cast in onCreateView, this cast throws unless the loyalty module is
            // a PunchLoyaltyModule.
            val punch = coreModule.loyaltyModule as PunchLoyaltyModule
            coordinator.goToRedemptionCodeForCredit(punch.creditsToBeUsed)
        }
        // In cash-register mode this runs right after the code screen is opened, so this screen
        // does not stay beneath it.
        coordinator.finishActivity(Activity.RESULT_OK, null)
    }

    override fun getScreenName() = R.string.analytics_use_credits

    companion object {
        private const val ARG_CASH_REGISTER = "use_credits_at_cash_register"

        @JvmStatic
        fun newInstance(atCashRegister: Boolean) = UseCreditsAmountFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_CASH_REGISTER, atCashRegister) }
        }
    }
}
