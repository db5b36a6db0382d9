/*
 * Prepares the texts, icons and visibility flags for the three ways of using credits (mobile app,
 * kiosk and cash register), and turns the user's clicks into one-shot navigation or popup events.
 * initData() must run before the screen shows any content. It reads the program type, the cart
 * state and the kiosk and POS permissions from coreModule, and posts each result to its own event.
 * The click handlers ask coreModule again for the banked balance, the cart and any active code at
 * the moment of the click, so they never rely on what initData posted.
 */
package com.dorrifen.menuwhite.viewmodels.usecredit

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.data.DialogData
import com.dorrifen.sdk.models.ProgramType
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.resources.StringResourceParameter

class UseCreditsViewModel(
    private val resources: StringResourceManager,
    private val coreModule: MenuCoreModule,
) : ViewModel() {

    /**
     * The writable events stay private; the view observes them only through the read-only LiveData
     * properties below.
     */
    private val _titleText = SingleLiveEvent<String>()
    private val _showUseInMobileApp = SingleLiveEvent<Boolean>()
    private val _useInMobileAppTitle = SingleLiveEvent<String>()
    private val _useInMobileAppDesc = SingleLiveEvent<String>()
    private val _useInMobileAppIcon = SingleLiveEvent<Int>()
    private val _showUseAtKiosk = SingleLiveEvent<Boolean>()
    private val _useAtKioskTitle = SingleLiveEvent<String>()
    private val _useAtKioskDesc = SingleLiveEvent<String>()
    private val _useAtKioskIcon = SingleLiveEvent<Int>()
    private val _showUseAtCashRegister = SingleLiveEvent<Boolean>()
    private val _useAtCashRegisterTitle = SingleLiveEvent<String>()
    private val _useAtCashRegisterDesc = SingleLiveEvent<String>()
    private val _useAtCashRegisterIcon = SingleLiveEvent<Int>()
    /**
     * These navigation and popup events carry no meaningful value; the click handlers fire them
     * with call().
     */
    private val _onStartUseAtMobileApp = SingleLiveEvent<Boolean>()
    private val _onStartUseAtKiosk = SingleLiveEvent<Boolean>()
    private val _onStartUseAtCashRegister = SingleLiveEvent<Boolean>()
    private val _onStartEmptyCartPopup = SingleLiveEvent<Boolean>()
    private val _onStartNoCreditPopup = SingleLiveEvent<Boolean>()
    private val _useInMobileAppButtonStyle = SingleLiveEvent<Int>()
    private val _showWarningDialog = SingleLiveEvent<DialogData>()

    val titleText: LiveData<String> = _titleText
    val showUseInMobileApp: LiveData<Boolean> = _showUseInMobileApp
    val useInMobileAppTitle: LiveData<String> = _useInMobileAppTitle
    val useInMobileAppDesc: LiveData<String> = _useInMobileAppDesc
    val useInMobileAppIcon: LiveData<Int> = _useInMobileAppIcon
    val showUseAtKiosk: LiveData<Boolean> = _showUseAtKiosk
    val useAtKioskTitle: LiveData<String> = _useAtKioskTitle
    val useAtKioskDesc: LiveData<String> = _useAtKioskDesc
    val useAtKioskIcon: LiveData<Int> = _useAtKioskIcon
    val showUseAtCashRegister: LiveData<Boolean> = _showUseAtCashRegister
    val useAtCashRegisterTitle: LiveData<String> = _useAtCashRegisterTitle
    val useAtCashRegisterDesc: LiveData<String> = _useAtCashRegisterDesc
    val useAtCashRegisterIcon: LiveData<Int> = _useAtCashRegisterIcon
    val onStartUseAtMobileApp: LiveData<Boolean> = _onStartUseAtMobileApp
    val onStartUseAtKiosk: LiveData<Boolean> = _onStartUseAtKiosk
    val onStartUseAtCashRegister: LiveData<Boolean> = _onStartUseAtCashRegister
    val onStartEmptyPopup: LiveData<Boolean> = _onStartEmptyCartPopup
    val onStartNoCreditPopup: LiveData<Boolean> = _onStartNoCreditPopup
    val useInMobileAppButtonStyle: LiveData<Int> = _useInMobileAppButtonStyle
    val showWarningDialog: LiveData<DialogData> = _showWarningDialog

    fun initData() {

        // programType is read once and used for both the title and the kiosk description; the
        // mobile-app visibility flag queries it again.
        val programType = coreModule.getProgramType()

        // A CONVERT_TO_CURRENCY program gets the where-to-use title, and every other program type
        // gets the scan-loyalty-code title.
        _titleText.postValue(
            when (programType) {
                ProgramType.CONVERT_TO_CURRENCY -> {
                    resources.getString("where_to_use_credits")
                }

                else -> {
                    resources.getString("scan_loyalty_code")
                }
            }
        )
        // The mobile-app option is shown only for CONVERT_TO_CURRENCY programs; kiosk and cash
        // register visibility come from their own permission checks.
        _showUseInMobileApp.postValue(coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY)
        _showUseAtKiosk.postValue(coreModule.allowForKiosk())
        _showUseAtCashRegister.postValue(coreModule.allowForPos())
        // A non-empty cart posts the discount title, while an empty cart posts null, so the
        // observer receives null as the title.
        _useInMobileAppTitle.postValue(
            when (coreModule.isCartEmpty()) {
                false -> {
                    resources.getString("use_discount_in_mobile_title")
                }

                else -> {
                    null
                }
            }
        )
        // A non-empty cart gets the discount-in-mobile description, and an empty cart gets the
        // loyalty-currency mobile-app text instead.
        _useInMobileAppDesc.postValue(
            when (coreModule.isCartEmpty()) {
                false -> {
                    resources.getString("use_discount_in_mobile_description")
                }

                else -> {
                    resources.getString("loyalty_currency_mobile_app")
                }
            }
        )
        _useInMobileAppIcon.postValue(R.attr.iconOnlineCoupon)
        _useAtKioskTitle.postValue(
            resources.getString("use_discount_on_kiosk_title")
        )
        _useAtKioskDesc.postValue(
            when (programType) {
                ProgramType.CONVERT_TO_CURRENCY -> {
                    resources.getString("use_discount_on_kiosk_description")
                }

                else -> {
                    // For programs other than CONVERT_TO_CURRENCY, the loyaltyCard_type parameter
                    // fills the template: a card code type of exactly "barcode" gives the barcode
                    // wording, and any other value gives the QR code wording.
                    resources.getString(
                        "scan_code_kiosk_desc",
                        StringResourceParameter(
                            "loyaltyCard_type",
                            if (coreModule.getCardCodeType() == "barcode") {
                                resources.getString("code_type_barcode")
                            } else {
                                resources.getString("code_type_qrcode")
                            }
                        )
                    )
                }
            }
        )
        _useAtKioskIcon.postValue(R.attr.iconKioskCoupon)
        _useAtCashRegisterTitle.postValue(
            resources.getString("use_at_cash_register")
        )
        _useAtCashRegisterDesc.postValue(
            resources.getString("discount_will_expire_message")
        )
        _useAtCashRegisterIcon.postValue(R.attr.iconOfflineCoupon)
        // The button style is 0 for an empty cart and 1 otherwise; for example, a cart with one
        // item posts 1.
        _useInMobileAppButtonStyle.postValue(if(coreModule.isCartEmpty()) 0 else 1)
    }

    /**
     * The no-credit check comes before the empty-cart check, so a balance of exactly 0.0 with an
     * empty cart shows only the no-credit popup. A null loyalty account skips the balance check
     * and goes straight to the cart check.
     */
    fun clickOnUseInMobileApp(){
        if (coreModule.getCustomerAccountLoyalty() != null && coreModule.getCustomerAccountLoyalty()!!.bankedCurrency == 0.0) {
            // No credits in wallet
            _onStartNoCreditPopup.call()
        } else {
            if (coreModule.getCart().isEmpty()) {
                // Empty cart
                _onStartEmptyCartPopup.call()
            } else {
                _onStartUseAtMobileApp.call()
            }
        }
    }

    /**
     * The kiosk option navigates without checking the balance, the cart or existing codes.
     */
    fun clickOnUseAtKiosk(){
        _onStartUseAtKiosk.call()
    }

    /**
     * The checks run in order: a zero balance first, then an existing reward or cash redemption
     * code, and navigation happens only when neither applies. A null loyalty account skips the
     * balance check.
     */
    fun clickOnUseAtCashRegister(){
        if (coreModule.getCustomerAccountLoyalty()!=null && coreModule.getCustomerAccountLoyalty()!!.bankedCurrency == 0.0) {
            // No credits in wallet
            _onStartNoCreditPopup.call()
        } else if (coreModule.hasActiveRewardOrCashRedemptionCode()) {
            // Already has a use credits code
            val dialogData = DialogData(
                resources.getString("offer_already_added_dialog_title"),
                resources.getString("offer_or_reward_already_added_dialog_message")
            )
            // The warning carries DialogData, so it is posted as a value rather than fired with
            // call().
            _showWarningDialog.postValue(dialogData)
        } else {
            _onStartUseAtCashRegister.call()
        }
    }
}
