/*
 * Backs the rewards tab screen by turning the core module's loyalty state into one-shot LiveData
 * events for the fragment to observe. The fragment calls onCreate once to post the point bar,
 * header, tab layout and button setup, then onResume on each return to refresh the values that can
 * change (login, balance, active banner). getArguments reads the selected-tab and referral flags
 * from the fragment bundle, and the click and tab-change methods log analytics or re-post button
 * state. The only mutable state shared between calls is isOfferTab, pointName, OFFERS_TAB_POSITION
 * and the banner countdown timer, which onPause cancels.
 */
package com.dorrifen.menuwhite.viewmodels.discounts

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.view.View

import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.models.Image
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.type.RewardsType
import com.dorrifen.menuwhite.models.loyalty.DiscountButton
import com.dorrifen.menuwhite.models.loyalty.DiscountButtons
import com.dorrifen.menuwhite.models.loyalty.OffersTabPosition
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.menuwhite.utils.TypefaceProvider
import com.dorrifen.menuwhite.views.CustomTypefaceSpan
import com.dorrifen.menuwhite.views.Font
import com.dorrifen.sdk.models.Discount
import com.dorrifen.sdk.models.ProgramType
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.resources.StringResourceParameter
import com.dorrifen.sdk.utils.DateUtils
import com.dorrifen.sdk.utils.Preferences

import java.util.concurrent.TimeUnit

/**
 * Most outputs branch on coreModule.getProgramType(): CONVERT_TO_CURRENCY, SURPRISE_AND_DELIGHT
 * and all other program types each get their own combination of point bar, header, floating button
 * and tab visibility.
 */
class RewardsTabFragmentViewModel(
    application: Application,
    private val coreModule: MenuCoreModule,
    private val resources: StringResourceManager,
    private val openedFromPopup: Boolean,
    private val analyticsCallback: AnalyticsCallback
) : AndroidViewModel(application) {

    /**
     * Holds the banner countdown created by startTimer; each onResume with an active code replaces
     * it with a new one, and onPause cancels whichever is current.
     */
    var timer: CountDownTimer? = null
    private var isOfferTab = false
    /**
     * Computed once at construction, so it stays empty for the life of this view model when
     * loyalty is absent, and the "earn_points" and "collect_points" texts then get an empty points
     * parameter.
     */
    private var pointName = if (coreModule.hasLoyalty()) resources.getString("points_plural") else ""
    /**
     * Index of the offers tab: 1 when rewards exist, 0 otherwise. Tab positions from the fragment
     * are compared against it, so a position of 1 with rewards present counts as the offers tab.
     */
    private var OFFERS_TAB_POSITION: Int = if (coreModule.hasRewards()) 1 else 0

    /**
     * Every output below pairs a private SingleLiveEvent, written with postValue so it can be set
     * from any thread, with a read-only LiveData view for the fragment.
     */
    private val _rewardFloatingButtonVisibility = SingleLiveEvent<Boolean>()
    val rewardFloatingButtonVisibility: LiveData<Boolean> get() = _rewardFloatingButtonVisibility

    private val _pointBarFullViewCoinImage = SingleLiveEvent<Image>()
    val pointBarFullViewCoinImage: LiveData<Image> get() = _pointBarFullViewCoinImage

    private val _pointBarPoints = SingleLiveEvent<String>()
    val pointBarPoints: LiveData<String> get() = _pointBarPoints

    private val _pointBarForPCC = SingleLiveEvent<String>()
    val pointBarForPCC: LiveData<String> get() = _pointBarForPCC

    private val _pointBarTitle = SingleLiveEvent<String>()
    val pointBarTitle: LiveData<String> get() = _pointBarTitle

    private val _pointBarTitleNonLoggedIn = SingleLiveEvent<Spannable>()
    val pointBarTitleNonLoggedIn: LiveData<Spannable> get() = _pointBarTitleNonLoggedIn

    private val _pointBarFullViewVisibility = SingleLiveEvent<Boolean>()
    val pointBarFullViewVisibility: LiveData<Boolean> get() = _pointBarFullViewVisibility

    private val _headerViewVisibility = SingleLiveEvent<Boolean>()
    val headerViewVisibility: LiveData<Boolean> get() = _headerViewVisibility

    private val _rewardFloatingButtonIcon = SingleLiveEvent<Image>()
    val rewardFloatingButtonIcon: LiveData<Image> get() = _rewardFloatingButtonIcon

    private val _rewardFloatingButtonText = SingleLiveEvent<String>()
    val rewardFloatingButtonText: LiveData<String> get() = _rewardFloatingButtonText

    private val _rewardFloatingButtonMarginBottom = SingleLiveEvent<Int>()
    val rewardFloatingButtonMarginBottom: LiveData<Int> get() = _rewardFloatingButtonMarginBottom

    private val _rewardTabLayoutVisibility = SingleLiveEvent<Boolean>()
    val rewardTabLayoutVisibility: LiveData<Boolean> get() = _rewardTabLayoutVisibility

    private val _pointBarFullViewStyle = SingleLiveEvent<Int>()
    val pointBarFullViewStyle: LiveData<Int> get() = _pointBarFullViewStyle

    private val _isOrderingFlow = SingleLiveEvent<Boolean>()
    val isOrderingFlow: LiveData<Boolean> get() = _isOrderingFlow

    private val _headerViewText = SingleLiveEvent<String>()
    val headerViewText: LiveData<String> get() = _headerViewText

    /**
     * Void events carry no payload and are fired with call(); observers react only to the
     * emission.
     */
    private val _onFloatingButtonClick = SingleLiveEvent<Void>()
    val onFloatingButtonClick: LiveData<Void> get() = _onFloatingButtonClick

    private val _onPointBarFullViewClicked = SingleLiveEvent<Void>()
    val onPointBarFullViewClicked: LiveData<Void> get() = _onPointBarFullViewClicked

    private val _rvButtonsVisibility = SingleLiveEvent<DiscountButtons>()
    val rvButtonsVisibility: LiveData<DiscountButtons> get() = _rvButtonsVisibility

    private val _offersTabPosition = SingleLiveEvent<OffersTabPosition>()
    val offersTabPosition: LiveData<OffersTabPosition> get() = _offersTabPosition

    private val _dividerViewVisibility = SingleLiveEvent<Boolean>()
    val dividerViewVisibility: LiveData<Boolean> get() = _dividerViewVisibility

    private val _headerViewTopMargin = SingleLiveEvent<Int>()
    val headerViewTopMargin: LiveData<Int> get() = _headerViewTopMargin

    private val _coinImageFontDefaultColor = SingleLiveEvent<Int>()
    val coinImageFontDefaultColor: LiveData<Int> get() = _coinImageFontDefaultColor

    //BANNER
    private val _bannerVisibility = SingleLiveEvent<Int>()
    val bannerVisibility: LiveData<Int> get() = _bannerVisibility
    private val _bannerTitle = SingleLiveEvent<String>()
    val bannerTitle: LiveData<String> get() = _bannerTitle
    private val _bannerSubtitle = SingleLiveEvent<String>()
    val bannerSubtitle: LiveData<String> get() = _bannerSubtitle
    private val _onClickOnActiveDiscountBanner = SingleLiveEvent<Discount>()
    val onClickOnActiveDiscountBanner: LiveData<Discount> get() = _onClickOnActiveDiscountBanner
    private val _onClickOnActiveCreditBanner = SingleLiveEvent<Double>()
    val onClickOnActiveCreditBanner: LiveData<Double> get() = _onClickOnActiveCreditBanner

    private fun getApplicationContext(): Context = getApplication()

    /**
     * Order matters only loosely: each call posts independent events, but setupRvButtons and
     * checkIfOpenInPopup depend on openedFromPopup, which is fixed at construction.
     */
    fun onCreate() {
        getPointBarTitle()
        getPointBarPoints()
        getPointBarAndHeaderVisibility()
        getAssetForPointBar()
        getPointBarFullViewStyle()
        getRewardTabLayoutVisibility()
        getHeaderViewText()
        setupRvButtons()
        checkIfOpenInPopup()
    }

    /**
     * The first matching branch wins. In the loyalty branch nothing is posted unless the count
     * fits: with rewards present, 1 fragment posts nothing and the previous visibility stays; with
     * no rewards, 1 fragment shows the button.
     */
    fun onResume(isOffersListFragment: Boolean, numOfFragments: Int) {
        when {
            coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY -> _rewardFloatingButtonVisibility.postValue(false)
            coreModule.hasLoyalty() && (coreModule.allowForKiosk() || coreModule.allowForPos()) -> if (numOfFragments == 2 || (numOfFragments == 1 && !coreModule.hasRewards())) _rewardFloatingButtonVisibility.postValue(
                true
            )
            else -> _rewardFloatingButtonVisibility.postValue(isOffersListFragment)
        }

        // Re-posts the values that may change while the screen is away, such as login state,
        // balance and the active redemption banner; onCreate-only values are not refreshed here.
        getPointBarTitle()
        getPointBarPoints()
        getAssetForPointBar()
        setupRvButtons()
        getBannerData()
    }

    /**
     * A null bundle or a missing key yields false for either flag.
     */
    fun getArguments(arguments: Bundle?) {
        isOfferTab = if (arguments != null && arguments.containsKey("rewards_tab_select")) arguments.getBoolean(
            "rewards_tab_select"
        ) else false
        val isReferralFlow =
            if (arguments != null && arguments.containsKey("is_referral_push_flow")) arguments.getBoolean(
                "is_referral_push_flow"
            ) else false
        _isOrderingFlow.postValue(isReferralFlow)
        // Combines the fixed offers index with the requested selection so the fragment can decide
        // which tab to open.
        _offersTabPosition.postValue(OffersTabPosition(OFFERS_TAB_POSITION, isOfferTab))
    }

    /**
     * Surprise-and-delight shows a barcode when logged in (and fires the default-colour event),
     * posts null to clear the image when logged out, and every other program shows the coin.
     */
    private fun getAssetForPointBar() {
        if (coreModule.getProgramType() == ProgramType.SURPRISE_AND_DELIGHT && coreModule.isLoggedIn) {
            _pointBarFullViewCoinImage.postValue(Image("bar_code", R.attr.iconBarcode))
            _coinImageFontDefaultColor.call()
        } else if (coreModule.getProgramType() == ProgramType.SURPRISE_AND_DELIGHT && !coreModule.isLoggedIn) {
            _pointBarFullViewCoinImage.postValue(null)
        } else {
            _pointBarFullViewCoinImage.postValue(Image("coin", R.attr.iconCoin))
        }
    }

    /**
     * Logged-out users get an empty string; surprise-and-delight shows a header text instead of a
     * number.
     */
    private fun getPointBarPoints() {
        if (!coreModule.isLoggedIn) {
            _pointBarPoints.postValue("")
        } else if (coreModule.getProgramType() == ProgramType.SURPRISE_AND_DELIGHT) {
            _pointBarPoints.postValue(resources.getString("loyalty_header"))
        } else {
            // For currency conversion outside the menu loyalty program the text goes to
            // pointBarForPCC, not pointBarPoints, formatted as balance, " | ", then banked
            // currency in the brand's currency and country settings.
            if (!coreModule.isMenuLoyaltyProgram() && coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY) {
                _pointBarForPCC.postValue(
                    coreModule.getPointsBalance().toString() + " | " + CurrencyUtils.getFormattedLocalizedCurrency(
                        coreModule.getCustomerAccountLoyalty().getBankedCurrency(),
                        coreModule.getBrand().currency,
                        coreModule.getCountry()
                            .currencySettings
                    )
                )
            } else {
                _pointBarPoints.postValue(coreModule.getPointsBalance().toString())
            }
        }
    }

    /**
     * Logged-in users get the "hi" greeting, with an empty name when there is no account;
     * logged-out users get the styled join prompt on a separate event.
     */
    private fun getPointBarTitle() {
        if (coreModule.isLoggedIn) {
            _pointBarTitle.postValue(
                resources.getString(
                    "hi", StringResourceParameter(
                        "customer_name",
                        if (coreModule.getAccount() != null) coreModule.getAccount().firstname else ""
                    )
                )
            )
        } else {
            _pointBarTitleNonLoggedIn.postValue(getPointsBarTitleForNonLoggedInUser())
        }
    }

    /**
     * Builds the prompt text plus a space plus "join_now", then bolds the "join_now" part. indexOf
     * finds its first occurrence; e.g. a 20-character prompt puts "join_now" at index 21, so a
     * 8-character label spans 21 to 29.
     */
    private fun getPointsBarTitleForNonLoggedInUser(): Spannable {
        val joinNowText =
            resources.getString(if (coreModule.getProgramType() == ProgramType.SURPRISE_AND_DELIGHT) "get_special_offers"
            else "earn_points", StringResourceParameter("points", pointName)) +
                    " " + resources.getString("join_now")

        val spannableTitleForPointsBar: Spannable = SpannableString(joinNowText)
        spannableTitleForPointsBar.setSpan(
            CustomTypefaceSpan(TypefaceProvider.getTypeFace(getApplication(), Font.BODY_BOLD)),
            joinNowText.indexOf(resources.getString("join_now")),
            joinNowText.indexOf(
                resources.getString(
                    "join_now"
                )
            ) + resources.getString("join_now").length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableTitleForPointsBar
    }

    /**
     * With a loyalty module and a currency or surprise-and-delight program the header always
     * shows; otherwise the header and the full point bar are mutually exclusive on hasRewards. The
     * point bar is hidden whenever the screen is opened from the popup.
     */
    private fun getPointBarAndHeaderVisibility() {
        if (coreModule.getLoyaltyModule() != null && (coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY || coreModule.getProgramType() == ProgramType.SURPRISE_AND_DELIGHT)) {
            _headerViewVisibility.postValue(true)
            _pointBarFullViewVisibility.postValue(!openedFromPopup)
        } else {
            _headerViewVisibility.postValue(!coreModule.hasRewards())
            _pointBarFullViewVisibility.postValue(coreModule.hasRewards() && !openedFromPopup)
        }
    }

    /**
     * Called on tab changes. Checks run in order, so program type overrides kiosk or POS
     * availability, and only the fallback depends on whether position is the offers tab.
     */
    fun showAndHideFloatingButton(position: Int) {
        when {
            coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY -> _rewardFloatingButtonVisibility.postValue(
                false
            )
            coreModule.getProgramType() == ProgramType.SURPRISE_AND_DELIGHT -> _rewardFloatingButtonVisibility.postValue(
                true
            )
            !openedFromPopup && isKioskOrPosEnabled() -> _rewardFloatingButtonVisibility.postValue(
                true
            )
            else -> _rewardFloatingButtonVisibility.postValue(position == OFFERS_TAB_POSITION)
        }
    }

    private fun isKioskOrPosEnabled() =
        (coreModule.hasLoyalty() && (coreModule.allowForKiosk() || coreModule.allowForPos()))

    /**
     * Posts only for surprise-and-delight; other programs never emit, leaving the view's default
     * style.
     */
    private fun getPointBarFullViewStyle() {
        if (coreModule.getProgramType() == ProgramType.SURPRISE_AND_DELIGHT) {
            _pointBarFullViewStyle.postValue(10)
        }
    }

    /**
     * Tabs appear only when rewards exist and the program is neither currency conversion nor
     * surprise-and-delight.
     */
    private fun getRewardTabLayoutVisibility() {
        _rewardTabLayoutVisibility.postValue(
            coreModule.hasRewards() && coreModule.getProgramType() != ProgramType.CONVERT_TO_CURRENCY && coreModule.getProgramType() != ProgramType.SURPRISE_AND_DELIGHT
        )
    }

    /**
     * Non-offers tabs show the barcode icon except under surprise-and-delight, which always uses
     * the promotion icon.
     */
    fun getTabIcon(position: Int) {
        if ((position != OFFERS_TAB_POSITION) && coreModule.getProgramType() != ProgramType.SURPRISE_AND_DELIGHT) _rewardFloatingButtonIcon.postValue(
            Image("bar_code", R.attr.iconBarcode)
        )
        else _rewardFloatingButtonIcon.postValue(Image("promotion", R.attr.promotion))
    }

    /**
     * The offers tab and surprise-and-delight both show the promo code text; any other tab asks to
     * collect points using pointName.
     */
    fun getRewardFloatingButtonText(position: Int) {
        _rewardFloatingButtonText.postValue(
            if (position == OFFERS_TAB_POSITION) resources.getString("enter_promo_code")
            else if (coreModule.getProgramType() == ProgramType.SURPRISE_AND_DELIGHT) resources.getString(
                "enter_promo_code"
            )
            else resources.getString(
                "collect_points",
                StringResourceParameter("points", pointName)
            )
        )
    }

    /**
     * The credits wording applies only to currency conversion opened from the popup.
     */
    private fun getHeaderViewText() {
        if (openedFromPopup && coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY)
            _headerViewText.postValue(resources.getString("offers_and_credits"))
        else _headerViewText.postValue(resources.getString("offers"))
    }

    /**
     * Logs the same event and attributes as onClickPointBarFullView, then signals the fragment to
     * act on the click.
     */
    fun onCLickOnRewardFloatingButton() {
        analyticsCallback.logEventData(EventData.Builder(RewardsType.VIEW_HOW_IT_WORKS)
            .addCustomAttribute(
                getApplicationContext().getString(AnalyticsCustomAttributes.SOURCE_PAGE),
                getApplicationContext().getString(getScreenName())
            )
            .addCustomAttribute(
                getApplicationContext().getString(AnalyticsCustomAttributes.LINK_LOCATION),
                LinkLocations.HOW_IT_WORKS_LINK.value(getApplicationContext())
            )
            .build())
        _onFloatingButtonClick.call()
    }

    /**
     * Used as the source page attribute in both analytics events.
     */
    @StringRes
    fun getScreenName(): Int {
        return R.string.analytics_rewards_tab
    }

    fun onClickPointBarFullView() {
        analyticsCallback.logEventData(
            EventData.Builder(RewardsType.VIEW_HOW_IT_WORKS)
                .addCustomAttribute(
                    getApplicationContext().getString(AnalyticsCustomAttributes.SOURCE_PAGE),
                    getApplicationContext().getString(getScreenName())
                )
                .addCustomAttribute(
                    getApplicationContext().getString(AnalyticsCustomAttributes.LINK_LOCATION),
                    LinkLocations.HOW_IT_WORKS_LINK.value(getApplicationContext())
                )
                .build()
        )
        _onPointBarFullViewClicked.call()
    }

    /**
     * Emits only for currency conversion with a loyalty module; for other programs no button event
     * is posted and the list stays as the fragment left it.
     */
    fun setupRvButtons() {
        if (coreModule.getLoyaltyModule() != null && coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY) {
            val discountButtons = DiscountButtons(true, prepareButtons())
            _rvButtonsVisibility.postValue(discountButtons)
        }
    }

    /**
     * Button order is use credit, collect points, enter promo code: three buttons normally, two
     * when opened from the popup since collect points is dropped.
     */
    private fun prepareButtons(): java.util.ArrayList<DiscountButton> {
        val buttonsList = java.util.ArrayList<DiscountButton>()

        // The balance appears in the label only when logged in and opened from the popup;
        // otherwise a plain label is used.
        val useCreditText = if (coreModule.isLoggedIn && openedFromPopup) {
            resources.getString(
                "use_credits_balance", StringResourceParameter(
                    "credit_balance",
                    CurrencyUtils.getFormattedLocalizedCurrency(
                        coreModule.getBankedCurrencyBalance(),
                        coreModule.getBrand().currency,
                        coreModule.getCountry()
                            .currencySettings
                    )
                )
            )
        } else resources.getString("use_credits")
        buttonsList.add(DiscountButton(DiscountButton.BUTTON_USE_CREDIT, useCreditText, R.attr.iconCash))

        if (!openedFromPopup) {
            buttonsList.add(
                DiscountButton(
                    DiscountButton.BUTTON_COLLECT_POINTS,
                    resources.getString(
                        "collect_points", StringResourceParameter(
                            "points",
                            resources.getString("points_plural")
                        )
                    ),
                    R.attr.iconBarcode
                )
            )
        }

        buttonsList.add(
            DiscountButton(
                DiscountButton.BUTTON_ENTER_PROMO_CODE,
                resources.getString("enter_promo_code"),
                R.attr.promotion
            )
        )

        return buttonsList
    }

    /**
     * The divider is hidden for menu loyalty without rewards and for punch loyalty; only menu
     * loyalty also sets the header's top margin, 48dp outside the popup and 0 inside.
     */
    private fun checkIfOpenInPopup() {
        if ((coreModule.isMenuLoyaltyProgram() && !coreModule.hasRewards()) || coreModule.isPunchLoyaltyProgram()
        ) {
            _dividerViewVisibility.postValue(false)
            if (coreModule.isMenuLoyaltyProgram()) {
                _headerViewTopMargin.postValue(
                    if (!openedFromPopup) getApplicationContext().resources.getDimensionPixelSize(
                        R.dimen.margin_48
                    )
                    else 0
                )
            }
        }
        // Independently of the program checks, the popup lifts the floating button by the 24dp
        // dimension.
        if (openedFromPopup) {
            _rewardFloatingButtonMarginBottom.postValue(
                getApplicationContext().resources.getDimensionPixelSize(
                    R.dimen.margin_24
                )
            )
        }
    }

    /**
     * Shows the banner only while a reward or cash redemption code is active and otherwise posts
     * GONE without touching the timer.
     */
    private fun getBannerData() {
        if (coreModule.hasActiveRewardOrCashRedemptionCode()) {
            _bannerVisibility.postValue(View.VISIBLE)
            // 1 = reward, 2 = offer, 3 = credits
            _bannerTitle.postValue(when (Preferences.isActiveRedemptionCodeForDiscount(getApplicationContext())) {
                1 -> resources.getString("active_reward")
                2 -> resources.getString("active_offer")
                3 -> resources.getString(
                    "use_credit_active", StringResourceParameter(
                        "credit_amount",
                        CurrencyUtils.getFormattedLocalizedCurrency(
                            Preferences.getActiveCreditAmount(getApplicationContext()),
                            coreModule.getBrand().currency,
                            coreModule.getCountry()
                                .currencySettings
                        )
                    )
                )
                else -> ""
            })
            // The countdown length is the stored credit redemption code's expiry minus the current
            // UTC time, whichever banner type is shown.
            startTimer(Preferences.getActiveCreditRedemptionCode(getApplicationContext()).expiringAt.time - DateUtils.getCurrentUTCTimeInMillis().time)
        } else {
            _bannerVisibility.postValue(View.GONE)
        }
    }

    /**
     * Ticks every second. Android's CountDownTimer calls onFinish straight away when the duration
     * is zero or negative, which hides the banner.
     */
    private fun startTimer(millsFuture: Long) {
        timer = object : CountDownTimer(millsFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Formats the remaining time as HH:MM:SS with hours uncapped; e.g. 3,725,000 ms
                // gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05".
                _bannerSubtitle.postValue(
                    resources.getString(
                        "remaining",
                        StringResourceParameter(
                            "time_out",
                            String.format(
                                "%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                        TimeUnit.HOURS.toMinutes(
                                            TimeUnit.MILLISECONDS.toHours(
                                                millisUntilFinished
                                            )
                                        ),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(
                                            TimeUnit.MILLISECONDS.toMinutes(
                                                millisUntilFinished
                                            )
                                        )
                            )
                        )
                    )
                )
            }

            override fun onFinish() {
                _bannerVisibility.postValue(View.GONE)
            }
        }
        // Assigned before starting so onPause can cancel this instance.
        timer!!.start()
    }


    /**
     * Type 3 opens the credit flow with the stored amount; every other type, including unknown
     * ones, opens the stored active discount.
     */
    fun onClickOnBanner() {
        val activeDiscount = Preferences.getActiveDiscount(getApplicationContext())
        if (Preferences.isActiveRedemptionCodeForDiscount(getApplicationContext()) == 3)
            _onClickOnActiveCreditBanner.postValue(Preferences.getActiveCreditAmount(getApplicationContext()))
        else
            _onClickOnActiveDiscountBanner.postValue(activeDiscount)
    }

    /**
     * Stops banner ticks while paused; onResume builds a fresh timer from the current time.
     */
    fun onPause() {
        timer?.cancel()
    }
}
