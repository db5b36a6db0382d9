/*
 * Lets the user type an amount of credits to spend, checks it against the customer's banked
 * balance and, if asked, the cart subtotal, stores it in the punch loyalty module and then hands
 * control to the subclass through onFinished. Construction runs initViews, which inflates the
 * layout, wires the input, text watcher and done button, and ends with setData. The watcher
 * enables the button while the user types, and a click runs handleEnterAmount, which either shows
 * an error on the input or commits the amount. Amounts are handled in cents, the typed value times
 * 100.
 */
package com.dorrifen.menuwhite.overlay

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.menuwhite.utils.FilterEmojisUtils
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.input.LargeInputView
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.PunchLoyaltyModule
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.resources.StringResourceParameter
import kotlin.math.round

/**
 * checkCartAmount adds the cart subtotal as an upper limit; either flag makes the input start with
 * the module's current creditsToBeUsed.
 */
abstract class UseCreditsAmountOverlay(context: Context, private val checkCartAmount: Boolean, private val hasSetAmount: Boolean) :
    ConstraintLayout(context) {

    private lateinit var buttonDone: ImageButton
    private lateinit var viewPromoCodeInput: LargeInputView
    private lateinit var tvDescription: MenuTextView

    private val resources = StringResourceManager.get()
    private val coreModule = MenuCoreModule.get()

    private val onTableInputTextWatcher: TextWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Nothing to do here.
        }

        // A comma is read as a decimal point, so "0,05" gives 5 cents and enables the button,
        // while "0,001" gives 0.1 and text that does not parse counts as 0, both leaving it
        // disabled.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Enable done button only for an amount of at least one cent.
            buttonDone.isEnabled = s.isNotEmpty() && (((s.toString().replace(",", ".").toDoubleOrNull() ?: 0.0)*100) >= 1.0)
            // Any edit clears a shown validation error, so a stale message never sits next to a
            // changed amount.
            viewPromoCodeInput.removeError()
        }
    }

    init {
        initViews()
    }

    private fun initViews() {
        val rootView = inflate(context, R.layout.credit_amount_view, this)

        val promoCodeContainer = rootView.findViewById<ConstraintLayout>(R.id.promotion_code_container)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        viewPromoCodeInput = rootView.findViewById(R.id.view_promotion_code_input)

        // Two decimal places match the cent conversion done in handleEnterAmount.
        viewPromoCodeInput.setInputTypeNumbersWithDecimals(2)

        val filters = arrayOf(InputFilter.AllCaps(), FilterEmojisUtils.getFilter())
        viewPromoCodeInput.setAllCapsFilter(filters)

        viewPromoCodeInput.setInputContentDescription(AccessibilityHandler.get().callback.enterPromoCodeInput)

        buttonDone = rootView.findViewById(R.id.promotion_code_button_done)
        buttonDone.background = getButtonDrawable()
        buttonDone.contentDescription = AccessibilityHandler.get().callback.enterPromoCodeConfirmButton

        // Done button click listener.
        buttonDone.setOnClickListener {
            // isEnabled is checked again so a click only acts on an amount the watcher accepted.
            if (buttonDone.isEnabled && viewPromoCodeInput.inputText.isNotEmpty()) {
                handleEnterAmount()
            }
        }

        // Show the keyboard when clicking the container.
        promoCodeContainer.isClickable = true
        promoCodeContainer.setOnClickListener {
            // The keyboard is shown for the inner large_input field rather than the wrapper view,
            // so tapping anywhere in the container focuses typing.
            val input = viewPromoCodeInput.findViewById<View>(R.id.large_input)

            Utils.showKeyboard(context, input)
        }

        viewPromoCodeInput.setOnTextChangeListener(onTableInputTextWatcher)

        viewPromoCodeInput.setHint(resources.getString("amount"))

        // The watcher is already attached here, so the prefilled text may enable the button, but
        // setData runs last and disables it again until the user edits.
        if (checkCartAmount || hasSetAmount) {
            if (coreModule.loyaltyModule is PunchLoyaltyModule) {
                viewPromoCodeInput.setText(
                    CurrencyUtils.getFormattedLocalizedCurrencyWithoutCurrency(
                        (coreModule.loyaltyModule as PunchLoyaltyModule).creditsToBeUsed
                    )
                )
            }
        }

        tvDescription = rootView.findViewById(R.id.tvDescription)
        tvDescription.setTextViewStyle(28)
        tvDescription.setBackgroundColor(ResourceManager.getBackgroundPoop(context))

        // Without a loyalty account the description keeps whatever text the layout gives it.
        if (coreModule.customerAccountLoyalty != null) {
            tvDescription.text = resources.getString("you_have_credit_balance",
                StringResourceParameter(
                    "credit_balance",
                    CurrencyUtils.getFormattedLocalizedCurrency(
                        coreModule.customerAccountLoyalty.bankedCurrency,
                        coreModule.brand.currency,
                        coreModule.country.currencySettings
                    )
                ))
        }

        setData()
    }

    /**
     * Does nothing when there is no loyalty account, so the overlay stays open on a click.
     */
    private fun handleEnterAmount() {
        if (coreModule.customerAccountLoyalty != null && viewPromoCodeInput.inputText.isNotEmpty()) {
            // Multiplying by 100 can leave float noise, e.g. 0.29 * 100 is 28.999999999999996, and
            // round turns it into 29 cents.
            val amount = round(viewPromoCodeInput.inputText.replace(",", ".").toDouble() * 100)
            // If the cent amount exceeds bankedCurrency, the error quotes the balance as the limit
            // and nothing is stored.
            if (coreModule.customerAccountLoyalty?.bankedCurrency!! < amount) {
                viewPromoCodeInput.setErrorWithText(
                    resources.getString(
                        "change_amount_error",
                        StringResourceParameter(
                            "variable_amount",
                            CurrencyUtils.getFormattedLocalizedCurrency(
                                coreModule.customerAccountLoyalty.bankedCurrency,
                                coreModule.brand.currency,
                                coreModule.country.currencySettings
                            )
                        )
                    )
                )
            } else {
                if (checkCartAmount) {
                    // Amounts above the cart subtotal get the same error text with the subtotal,
                    // and the return skips storing and onFinished.
                    if (amount > coreModule.cartSubtotalValue) {
                        viewPromoCodeInput.setErrorWithText(
                            resources.getString(
                                "change_amount_error",
                                StringResourceParameter(
                                    "variable_amount",
                                    CurrencyUtils.getFormattedLocalizedCurrency(
                                        coreModule.cartSubtotalValue,
                                        coreModule.brand.currency,
                                        coreModule.country.currencySettings
                                    )
                                )
                            )
                        )
                        return
                    }
                }

                (coreModule.loyaltyModule as PunchLoyaltyModule).setCreditToBeUsed(amount)

                // Runs only after the amount passed every check and was stored.
                onFinished()
            }
        }
    }

    /**
     * Called last in initViews so the disabled state overrides any enabling caused by prefilled
     * text.
     */
    private fun setData() {
        // Disable done button until an amount is entered.
        buttonDone.isEnabled = false

        viewPromoCodeInput.requestFocus()
    }

    private fun getButtonDrawable(): Drawable {
        val enabledBackground = GradientDrawable()
        val disabledBackground = GradientDrawable()

        enabledBackground.setColor(ResourceManager.getAccentDefault(context))
        enabledBackground.shape = GradientDrawable.OVAL

        disabledBackground.setColor(ResourceManager.getButtonDisabled(context))
        disabledBackground.shape = GradientDrawable.OVAL

        val states = StateListDrawable()
        // StateListDrawable uses the first matching state, so the not-enabled entry must precede
        // the empty catch-all set, or the enabled colour would always match.
        states.addState(intArrayOf(-android.R.attr.state_enabled), disabledBackground)
        states.addState(IntArray(0), enabledBackground)
        return states
    }

    /**
     * Subclasses decide what follows a stored credit amount, such as closing the overlay.
     */
    abstract fun onFinished()
}
