/*
 * Shows a redemption code to scan at a cash register, either for a reward or offer discount or for
 * an amount of credit. onAttach must run before onCreate. onAttach fills the discount, credit,
 * use-credit flag and any already redeemed response from the screen arguments, and onCreate reads
 * them to choose the credit or reward path. Each path either reuses a redeemed response given in
 * the arguments or asks the core module to redeem one. It then posts the code, a description and
 * the remaining time to the LiveData fields the screen observes. A successful request also stores
 * the code in Preferences and reloads the account's loyalty.
 */
package com.dorrifen.menuwhite.viewmodels.discounts

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.android.volley.VolleyError

import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.sdk.models.Discount
import com.dorrifen.sdk.models.DiscountType
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.PunchLoyaltyModule
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PostRedemptionPunchPromotionBody
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DiscountRedeemResponse
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.resources.StringResourceParameter
import com.dorrifen.sdk.utils.DateUtils
import com.dorrifen.sdk.utils.Preferences

import java.util.Date

import kotlin.Unit

class RedemptionCodeForCashRegisterViewModel(
    application: Application,
    private val resources: StringResourceManager,
    private val coreModule: MenuCoreModule
) : AndroidViewModel(application) {

    /**
     * Set only by onAttach, and read by both redemption paths and by the title and image posts.
     */
    private var discount: Discount? = null
    private var credit: Double? = null
    private var useCredit = false
    /**
     * When the arguments already carry a redeemed response, it is shown as it is and no redemption
     * request is sent.
     */
    private var discountRedeem: DiscountRedeemResponse? = null

    private val _noImage = SingleLiveEvent<Boolean>()
    val noImage: LiveData<Boolean> = _noImage

    private val _couponImage = SingleLiveEvent<String>()
    val couponImage: LiveData<String> = _couponImage

    private val _title = SingleLiveEvent<String>()
    val title: LiveData<String> = _title

    private val _timer = SingleLiveEvent<Long>()
    val timer: LiveData<Long> = _timer

    private val _timerDesc = SingleLiveEvent<String>()
    val timerDesc: LiveData<String> = _timerDesc

    private val _timerProgress = SingleLiveEvent<Int>()
    val timerProgress: LiveData<Int> = _timerProgress

    private val _redemptionCode = SingleLiveEvent<String>()
    val redemptionCode: LiveData<String> = _redemptionCode

    private val _scanInstructionsMessage = SingleLiveEvent<String>()
    val scanInstructionsMessage: LiveData<String> = _scanInstructionsMessage

    /**
     * Carries a View visibility constant rather than a boolean.
     */
    private val _cancelButtonVisible = SingleLiveEvent<Int>()
    val cancelButtonVisible: LiveData<Int> = _cancelButtonVisible

    private val _hideProgressBar = SingleLiveEvent<Unit>()
    val hideProgressbar: LiveData<Unit> = _hideProgressBar

    private val _showError = SingleLiveEvent<VolleyError>()
    val showError: LiveData<VolleyError> = _showError

    fun onAttach(arguments: Bundle?) {
        // From API 33 the typed getParcelable is used. Older releases read an untyped Parcelable,
        // and the safe cast turns any other type into null.
        discount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelable(
                "bundle_discount_object",
                Discount::class.java
            )
        else
            arguments?.getParcelable<Parcelable>("bundle_discount_object") as? Discount

        // Bundle.getDouble gives 0.0 for a missing key, so credit is null only when there are no
        // arguments at all.
        credit = arguments?.getDouble("bundle_credit_amount")

        discountRedeem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                "bundle_discount_redeem_object",
                DiscountRedeemResponse::class.java
            )
        } else
            arguments?.getParcelable<Parcelable>("bundle_discount_redeem_object") as? DiscountRedeemResponse

        useCredit = arguments?.getBoolean(
            "bundle_use_credit",
            false
        ) ?: false

    }

    /**
     * Posts true when there is no image or its medium thumbnail is empty. An image whose thumbnail
     * is null gives false, since null?.isEmpty() == true is false.
     */
    fun hasImage() {
        _noImage.postValue(
            discount?.image == null ||
                    discount?.image?.thumbnailMedium?.isEmpty() == true
        )
    }

    fun onCreate() {
        _cancelButtonVisible.postValue(View.GONE)
        // In credit mode the title names the formatted credit amount. The reward path sets its
        // title only through postDiscountData.
        if (useCredit) {
            _title.postValue(
                resources.getString(
                    "use_credit_amount",
                    StringResourceParameter(
                        "number",
                        credit?.let {
                            CurrencyUtils.getFormattedLocalizedCurrency(
                                it,
                                coreModule.brand.currency,
                                coreModule.country.currencySettings
                            )
                        }
                    )
                )
            )
            getRedemptionCodeForCredit()
        } else {
            getRedemptionCodeForReward()
        }

        // Any card code type other than "barcode" is described as a QR code.
        _scanInstructionsMessage.postValue(
            resources.getString(
                "scan_code_cash_register_desc",
                StringResourceParameter(
                    "loyaltyCard_type",
                    if (coreModule.cardCodeType == "barcode") {
                        resources.getString("code_type_barcode")
                    } else {
                        resources.getString("code_type_qrcode")
                    }
                )
            )
        )
    }

    private fun getRedemptionCodeForReward() {
        if (discountRedeem == null) {
            // The reward request carries the current venue, no banked currency, and the discount's
            // type and id.
            coreModule.postRedeemPunchPromotion(
                PostRedemptionPunchPromotionBody(
                    MenuCoreModule.get().currentVenue?.id,
                    null,
                    discount?.type?.toInt(),
                    discount?.id
                ),
                {
                    // Title and image are posted only after the request succeeds; the failure
                    // callback shows the refusal and hides the progress bar.
                    postDiscountData()
                    postRedeemedDiscountData(it)
                    // The stored type is 1 for a reward and 2 for any other discount type; the
                    // credit path stores 3.
                    Preferences.saveActiveCreditRedemptionCode(
                        applicationContext,
                        it,
                        if (discount?.type == DiscountType.REWARD)
                            1
                        else
                            2
                    )
                    Preferences.saveActiveDiscount(applicationContext, discount)
                    reloadLoyalty()
                },
                {
                    _showError.postValue(it)
                    _hideProgressBar.call()
                }
            )
        } else {
            // A response given in the arguments is only shown: nothing is saved to Preferences and
            // loyalty is not reloaded.
            postDiscountData()
            postRedeemedDiscountData(discountRedeem)
        }
    }

    /**
     * When the response has no message, the description falls back to a reward or offer text
     * chosen by the discount type. The progress bar is hidden at the end, whichever path called.
     */
    private fun postRedeemedDiscountData(discountRedeem: DiscountRedeemResponse?) {
        _redemptionCode.postValue(discountRedeem?.redemptionCode)

        _timerDesc.postValue(
            if (discountRedeem?.message.isNullOrEmpty()) {
                if (discount?.type == DiscountType.REWARD) {
                    resources.getString("loyalty_pointsunlock_active_reward")
                } else {
                    resources.getString("loyalty_pointsunlock_active_offer")
                }
            } else {
                discountRedeem?.message
            }
        )

        // Remaining time in milliseconds, computed by getExpiringTime.
        _timer.postValue(getExpiringTime(discountRedeem?.expiringAt ?: null))
        _hideProgressBar.call()
    }

    private fun postDiscountData() {
        _title.postValue(discount?.name)
        // An empty string is posted when there is no thumbnail, so this field never carries null.
        _couponImage.postValue(discount?.image?.thumbnailMedium ?: "")
    }


    private fun getRedemptionCodeForCredit() {
        if (discountRedeem == null) {
            coreModule.postRedeemPunchPromotion(
                createPostRedeemPunchRequestBody(),
                {
                    // This already posts a reward or offer description, which the post further
                    // down replaces with the credit text or the response's message.
                    postRedeemedDiscountData(it)
                    credit?.let { amount ->
                        Preferences.saveActiveCreditAmount(applicationContext, amount)
                    }
                    // Type 3 marks the stored code as a credit redemption, apart from the reward
                    // and offer codes.
                    Preferences.saveActiveCreditRedemptionCode(
                        applicationContext,
                        it,
                        3
                    )
                    reloadLoyalty()
                    _timerDesc.postValue(
                        if (it.message.isNullOrEmpty()) {
                            resources.getString("loyalty_currency_active_desc")
                        } else {
                            it.message
                        }
                    )

                    // Credits marked to be used are cleared on success and on failure alike, but
                    // only when the loyalty module is a PunchLoyaltyModule.
                    if (coreModule.loyaltyModule is PunchLoyaltyModule) {
                        (coreModule.loyaltyModule as PunchLoyaltyModule).removeCreditsToBeUsed()
                    }
                },
                {
                    if (coreModule.loyaltyModule is PunchLoyaltyModule) {
                        (coreModule.loyaltyModule as PunchLoyaltyModule).removeCreditsToBeUsed()
                    }
                    // The error is shown and the progress bar hidden on failure whatever the
                    // loyalty module.
                    _showError.postValue(it)
                    _hideProgressBar.call()
                }
            )
        } else {
            postRedeemedDiscountData(discountRedeem)
        }
    }

    /**
     * Credit redemption sends only the venue and the banked amount, with no discount type or id;
     * the reward request does the reverse.
     */
    private fun createPostRedeemPunchRequestBody(): PostRedemptionPunchPromotionBody {
        return PostRedemptionPunchPromotionBody(
            venueId = coreModule.currentVenue?.id,
            bankedCurrency = credit,
            typeId = null,
            discountId = null
        )
    }

    protected val applicationContext: Context get() = getApplication<Application>()

    /**
     * The points or credit just spent leave the balance: the account's loyalty is loaded again, so
     * the rewards' points bar shows the new balance.
     */
    private fun reloadLoyalty() {
        // Both callbacks are empty, so the result and any error of the reload are ignored here.
        coreModule.getCustomerAccountLoyalty(Preferences.getUserId(applicationContext), {}, {})
    }

    /**
     * Subtracts the current UTC time from the expiry. For example, an expiry at 1,000,600,000 ms
     * with now at 1,000,000,000 ms gives 600,000 ms, ten minutes, and an expiry in the past gives
     * a negative value.
     */
    private fun getExpiringTime(expireDate: Date?): Long {
        val currentUTCDateTime = DateUtils.getCurrentUTCTimeInMillis()
        return (expireDate?.time ?: 0L) - currentUTCDateTime.time
    }

}
