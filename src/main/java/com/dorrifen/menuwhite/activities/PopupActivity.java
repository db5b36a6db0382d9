/*
 * Hosts one-off screens launched over another screen and reports their outcome to the launcher. On
 * first creation, initialFragment reads the launch Intent and picks a single fragment; a recreated
 * activity skips this step. The fragments call back through PopupCoordinator. Most answers end the
 * activity with RESULT_OK and a result Intent whose extras carry the outcome. Some callbacks stack
 * a further screen with addFragment, and callbacks that belong to other screens are left empty.
 * The launch Intent is read again later, by the web payment and store finder callbacks, so its
 * extras matter for the whole life of the activity.
 */
package com.dorrifen.menuwhite.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.dorrifen.menuwhite.coordinators.PopupCoordinator;
import com.dorrifen.menuwhite.flows.PopupFlow;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.account.DemographicDataFragment;
import com.dorrifen.menuwhite.fragments.discounts.DiscountAddingFragment;
import com.dorrifen.menuwhite.fragments.discounts.DiscountDetailsFragment;
import com.dorrifen.menuwhite.fragments.discounts.EnterCodeFragment;
import com.dorrifen.menuwhite.fragments.menufragments.ComboItemFragment;
import com.dorrifen.menuwhite.fragments.menufragments.ItemCommentFragment;
import com.dorrifen.menuwhite.fragments.menufragments.ItemFragment;
import com.dorrifen.menuwhite.fragments.discounts.RedemptionCodeForCashRegisterFragment;
import com.dorrifen.menuwhite.fragments.news.NewsDetailsFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.OrderFeedbackFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.StoreFinderFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.TakeoutTypeSelectionFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.TravelTypeSelectionFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.WebPaymentFragment;
import com.dorrifen.menuwhite.fragments.receipts.ReceiptInfoFragment;
import com.dorrifen.menuwhite.fragments.discounts.OffersFilterFragment;
import com.dorrifen.menuwhite.fragments.discounts.RewardsTabFragment;
import com.dorrifen.menuwhite.fragments.loyalty.LoyaltyCardFragment;
import com.dorrifen.menuwhite.fragments.loyalty.LoyaltyProgramFragment;
import com.dorrifen.menuwhite.fragments.usecredit.UseCreditsAmountFragment;
import com.dorrifen.menuwhite.fragments.usecredit.UseCreditsFragment;
import com.dorrifen.menuwhite.views.Animation;
import com.dorrifen.sdk.models.DirectoryType;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.DiscountType;
import com.dorrifen.sdk.models.MenuLanguage;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DiscountRedeemResponse;
import com.dorrifen.sdk.pushnotifications.models.Custom;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screens shown over the current one, as its Intent says (PopupFlow and the extras of BaseFragment).
 */
public class PopupActivity extends BaseActivity implements PopupCoordinator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarClose();
        // Runs only on first creation. After a configuration change the fragment manager restores
        // the shown fragment, and replacing it here would throw away that restored screen and its
        // state.
        if (savedInstanceState == null) {
            Fragment fragment = initialFragment(getIntent());
            // An Intent that matches no case gives null, and the activity then shows no fragment
            // at all.
            if (fragment != null) {
                replaceFragment(fragment, Animation.NO_ANIMATION);
            }
        }
    }

    /**
     * The screen the Intent asks for: its PopupFlow, else the extra the coordinator put on it.
     */
    private Fragment initialFragment(Intent intent) {
        // An Intent without extras gets an empty Bundle, so every containsKey test below fails
        // instead of needing a null check.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // Flows are tested before any extras key. An Intent that carries a matching flow therefore
        // never reaches the key tests, whatever keys it also holds.
        PopupFlow flow = PopupFlow.detachFrom(intent);
        if (flow == PopupFlow.PROMOTION_CODE) {
            return EnterCodeFragment.newInstance(false);
        }
        if (flow == PopupFlow.DEMOGRAPHIC_DATA) {
            return new DemographicDataFragment();
        }
        if (flow == PopupFlow.LOYALTY_PROGRAM) {
            return new LoyaltyProgramFragment();
        }
        if (flow == PopupFlow.OFFERS_FILTER_OVERLAY) {
            // Bundle getters give 0 and false for an absent key, so a missing sort option or
            // filter mode falls back to those values.
            return OffersFilterFragment.newInstance(extras.getInt(OffersFilterFragment.EXTRA_SORT_OPTION),
                    extras.getBoolean(OffersFilterFragment.EXTRA_FILTER_MODE));
        }
        if (flow == PopupFlow.ADD_DISCOUNT_FLOW) {
            // The rewards and offers to add to the order; the tab knows it runs in a popup.
            return new RewardsTabFragment();
        }
        if (flow == PopupFlow.STATUS) {
            // An order's status push: the order on its receipt, which follows its status.
            return ReceiptInfoFragment.newInstance(parcelable(extras, "custom", Custom.class).getOrderId());
        }
        if (flow == PopupFlow.ORDER_FEEDBACK) {
            // Reads the same "custom" parcelable as the status push, here for the feedback page's
            // URL.
            return OrderFeedbackFragment.newInstance(parcelable(extras, "custom", Custom.class).getFeedbackAppUrl());
        }
        if (flow == PopupFlow.WEB_PAYMENT) {
            WebPaymentFragment fragment = new WebPaymentFragment();
            // The whole extras Bundle becomes the fragment's arguments, so every key the caller
            // put on the Intent reaches the screen. The news, item, combo and discount cases below
            // work the same way.
            fragment.setArguments(extras);
            return fragment;
        }
        // From here on the case is chosen by which key is present, and the first match wins. The
        // order matters wherever keys can appear together, as with the two BUNDLE_DISCOUNT cases.
        if (extras.containsKey(BaseFragment.BUNDLE_USE_CREDIT)) {
            return new UseCreditsFragment();
        }
        if (extras.containsKey(BaseFragment.BUNDLE_CHANGE_CREDIT_AMOUNT)) {
            // Opened directly, the amount screen gets false; goToUseCreditOnCashRegister adds the
            // same screen with true.
            return UseCreditsAmountFragment.newInstance(false);
        }
        if (extras.containsKey(BaseFragment.BUNDLE_DISCOUNT_POS_REDEMPTION)) {
            // The discount and the redeem response are passed as read, so a key that is absent
            // arrives as null.
            return RedemptionCodeForCashRegisterFragment.Companion.newInstance(
                    parcelable(extras, BaseFragment.BUNDLE_DISCOUNT_POS_REDEMPTION, Discount.class),
                    parcelable(extras, BaseFragment.BUNDLE_DISCOUNT_REDEEM, DiscountRedeemResponse.class));
        }
        // Either key opens the card. The kiosk flag passed on is whether the kiosk key is present;
        // its value is never read. Example: only BUNDLE_IS_LOYALTY_CARD present gives
        // newInstance(false).
        if (extras.containsKey(BaseFragment.BUNDLE_IS_LOYALTY_CARD) || extras.containsKey(BaseFragment.BUNDLE_IS_LOYALTY_CARD_KIOSK)) {
            return LoyaltyCardFragment.newInstance(extras.containsKey(BaseFragment.BUNDLE_IS_LOYALTY_CARD_KIOSK));
        }
        if (extras.containsKey(BaseFragment.BUNDLE_NEWS)) {
            NewsDetailsFragment fragment = new NewsDetailsFragment();
            fragment.setArguments(extras);
            return fragment;
        }
        if (extras.containsKey(BaseFragment.BUNDLE_ITEM) || extras.containsKey(BaseFragment.BUNDLE_COMBO_ITEM)) {
            // An item tapped on the menu, to configure and add to the cart, or a combo's item to customise.
            ItemFragment fragment = new ItemFragment();
            fragment.setArguments(extras);
            return fragment;
        }
        // Tested after the item keys, so an Intent that carries both an item and a combo meal
        // opens the item screen.
        if (extras.containsKey(BaseFragment.BUNDLE_COMBO_MEAL)) {
            ComboItemFragment fragment = new ComboItemFragment();
            fragment.setArguments(extras);
            return fragment;
        }
        if (extras.containsKey(BaseFragment.BUNDLE_SELECTED_TAKEOUT_TYPE_VENUE)) {
            // Takeout or curbside, for a venue that offers both.
            return TakeoutTypeSelectionFragment.newInstance(
                    parcelable(extras, BaseFragment.BUNDLE_SELECTED_TAKEOUT_TYPE_VENUE, Venue.class),
                    parcelable(extras, BaseFragment.BUNDLE_SELECTED_TAKEOUT_TYPE_DISCOUNT, Discount.class));
        }
        // The travel type is carried as a Serializable and cast back to
        // TravelTypeModel.TravelType.
        if (extras.containsKey(BaseFragment.BUNDLE_TRAVELING_TYPE)) {
            // How the customer comes for a smart order.
            return TravelTypeSelectionFragment.newInstance(
                    (TravelTypeModel.TravelType) extras.getSerializable(BaseFragment.BUNDLE_TRAVELING_TYPE));
        }
        // Must stay above the plain BUNDLE_DISCOUNT case. With both keys present this adding
        // screen opens; with only the discount, the details screen opens.
        if (extras.containsKey(BaseFragment.BUNDLE_DISCOUNT) && extras.containsKey(BaseFragment.BUNDLE_IS_ADD_DISCOUNT)) {
            // An item-level discount brought to the menu: its items to pick.
            DiscountAddingFragment fragment = new DiscountAddingFragment();
            fragment.setArguments(extras);
            return fragment;
        }
        if (extras.containsKey(BaseFragment.BUNDLE_DISCOUNT)) {
            // A discount's details, or its preview from the menu's discount row.
            DiscountDetailsFragment fragment = new DiscountDetailsFragment();
            fragment.setArguments(extras);
            return fragment;
        }
        // Credit redemption reuses the cash register screen through its amount overload, with the
        // same redeem response key as the discount redemption.
        if (extras.containsKey(BaseFragment.BUNDLE_CREDIT_AMOUNT)) {
            return RedemptionCodeForCashRegisterFragment.Companion.newInstance(extras.getDouble(BaseFragment.BUNDLE_CREDIT_AMOUNT),
                    parcelable(extras, BaseFragment.BUNDLE_DISCOUNT_REDEEM, DiscountRedeemResponse.class));
        }
        return null;
    }

    /**
     * Android 13 (TIRAMISU) added the typed getParcelable. Older releases use the untyped call and
     * Class.cast, which passes null through and throws ClassCastException for a value of another
     * class.
     */
    private static <T extends android.os.Parcelable> T parcelable(Bundle extras, String key, Class<T> type) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? extras.getParcelable(key, type)
                : type.cast(extras.getParcelable(key));
    }

    // PopupCoordinator: a code entered here closes the popup with an OK result.

    @Override
    public void onPromoCodeEntered(long validationReceiptDiscountId) {
        // The id goes back under BUNDLE_DISCOUNT as a long, so the receiver must read it as a long
        // extra.
        finishActivity(RESULT_OK, new Intent().putExtra(BaseFragment.BUNDLE_DISCOUNT, validationReceiptDiscountId));
    }

    @Override
    public void onPromoCodeEnteredWithErrorOrderCountCondition() {
        finishActivity(RESULT_OK, null);
    }

    @Override
    public void onReferralCodeEntered(long referralId, boolean isNewCustomer) {
        // Like the order-count case, this finishes with null data, so neither referralId nor
        // isNewCustomer is passed back.
        finishActivity(RESULT_OK, null);
    }

    /**
     * Credit to redeem at the cash register: its amount first, on top of where to use it.
     */
    @Override
    public void goToUseCreditOnCashRegister() {
        // Added on top rather than replaced, so back returns to the screen below. The true flag is
        // what sets this entry apart from the direct BUNDLE_CHANGE_CREDIT_AMOUNT launch, which
        // passes false.
        addFragment(UseCreditsAmountFragment.newInstance(true), Animation.ACTIVITY_SLIDE);
    }

    /**
     * Back to the rewards, where the points are used.
     */
    @Override
    public void onSelectUsePoints() {
        finishActivity(RESULT_OK, null);
    }

    /**
     * The offers filter closes with its choice for the list below.
     */
    @Override
    public void onOffersListFiltered(boolean isDelivery, boolean isPickup, int sortType) {
        Intent data = new Intent();
        data.putExtra(OffersFilterFragment.EXTRA_IS_DELIVERY, isDelivery);
        data.putExtra(OffersFilterFragment.EXTRA_IS_PICKUP, isPickup);
        // The sort option goes back under the same OffersFilterFragment key it was launched with,
        // so the value makes a round trip through the filter.
        data.putExtra(OffersFilterFragment.EXTRA_SORT_OPTION, sortType);
        finishActivity(RESULT_OK, data);
    }

    // Flows of other screens; nothing to do from the popups here.

    @Override
    public void startDiscountOverlay(Discount discount) {
    }

    @Override
    public void onOrderTypeSelected(OrderType.Type type) {
    }

    @Override
    public void onGoToOrderTypeSelection(Discount discount) {
    }

    @Override
    public void onTableEntered() {
    }

    @Override
    public void onDiscountTypeClick(DiscountType discountType) {
    }

    /**
     * The CVV entered again goes back to checkout, which sends it with the payment.
     */
    @Override
    public void cvvRecollectionSuccess(String cvvNumber) {
        finishActivity(RESULT_OK, new Intent().putExtra(BaseFragment.BUNDLE_CVV_RECOLLECTION, cvvNumber));
    }

    /**
     * A CVV that can't be entered again ends the payment ("cvv_fail", which checkout shows as an
     * error); otherwise the customer stays to enter it again.
     */
    @Override
    public void cvvFailed(boolean shouldReenterCvv) {
        if (!shouldReenterCvv) {
            finishActivity(RESULT_OK, new Intent().putExtra("cvv_fail", true));
        }
    }

    @Override
    public void onGoToBarcode(String barcode) {
    }

    @Override
    public void onCountrySelected(Locale defaultCountryLocale) {
    }

    /**
     * The item's comment screen, over the item screen.
     */
    @Override
    public void onAddCommentClicked(Item item) {
        // Added on top of the item screen, which onCommentDone pops back to. The item's current
        // comment is handed to the new screen.
        addFragment(ItemCommentFragment.newInstance(item.getComment()), Animation.ACTIVITY_SLIDE);
    }

    @Override
    public void onGotoWebPayment(String publicTokenizerKey, String addPaymentUuid) {
    }

    /**
     * The payment was approved on its page: checkout places the order, with the page's URL
     * parameters.
     */
    @Override
    public void onWebPaymentFinished(Map<String, String> urlParams, String mPublicTokenizerKey, boolean isAddNewCard) {
        // urlParams is copied into a HashMap because putExtra needs a Serializable map. The
        // tokenizer key and isAddNewCard are not passed back.
        finishActivity(RESULT_OK, webPaymentResult().putExtra(BaseFragment.BUNDLE_WEB_PAYMENT_METHOD_PARAMS, new HashMap<>(urlParams)));
    }

    /**
     * The payment was not approved on its page: checkout places no order, and shows an error for an
     * unfinished 3-D Secure step or a refused page.
     */
    @Override
    public void onWebPaymentCanceled(boolean isFromQuickScan) {
        // The show-error flag is taken from the launch Intent, false if absent, and sent back
        // unchanged; isFromQuickScan is not passed on.
        finishActivity(RESULT_OK, webPaymentResult().putExtra("paypal_canceled", true).putExtra(WebPaymentFragment.BUNDLE_SHOULD_SHOW_ERROR,
                getIntent().getBooleanExtra(WebPaymentFragment.BUNDLE_SHOULD_SHOW_ERROR, false)));
    }

    /** Whether the page was a card's 3-D Secure step, as the view model reads it back. */
    private Intent webPaymentResult() {
        // The launch Intent's BUNDLE_IS_THREE_D_SECURE is sent back under a different key,
        // BUNDLE_THREE_D_SECURE. Both web payment results are built on this Intent.
        return new Intent().putExtra(BaseFragment.BUNDLE_THREE_D_SECURE, getIntent().getBooleanExtra(BaseFragment.BUNDLE_IS_THREE_D_SECURE, false));
    }

    @Override
    public void onCashAmountEntered(Double amountInDollars) {
    }

    /**
     * The customised item goes back to the screen that asked for it.
     */
    @Override
    public void onItemCustomized(ItemInterface itemInterface) {
        // The cast picks the Parcelable overload of putExtra; it holds only when the ItemInterface
        // passed is also Parcelable.
        finishActivity(RESULT_OK, new Intent().putExtra(BaseFragment.BUNDLE_CUSTOMIZED_ITEM, (android.os.Parcelable) itemInterface));
    }

    /**
     * The item screen for an item of a combo, whose result (onItemCustomized) goes to the launcher.
     */
    @Override
    public void onCustomizeItem(ItemInterface itemInterface, boolean isComboItem, ActivityResultLauncher launcher) {
        // A new PopupActivity with BUNDLE_COMBO_ITEM opens ItemFragment through initialFragment.
        // Its onItemCustomized then returns BUNDLE_CUSTOMIZED_ITEM to this launcher, not to this
        // activity's caller. isComboItem is not read.
        launcher.launch(new Intent(this, PopupActivity.class).putExtra(BaseFragment.BUNDLE_COMBO_ITEM, (android.os.Parcelable) itemInterface));
    }

    @Override
    public void onMenuLanguageSelected(MenuLanguage language) {
    }

    @Override
    public void onComboMealOrItemSelected(ItemInterface itemInterface) {
    }

    @Override
    public void onSaveConfiguration(int configurationId) {
    }

    /**
     * The item is in the cart: the popup closes with an OK result, and the menu below refreshes.
     */
    @Override
    public void onItemUpdated() {
        finishActivity(RESULT_OK, null);
    }

    @Override
    public void onItemAdded() {
        // Gives the same result as onItemUpdated, so the Intent does not tell the caller whether
        // the item was added or updated.
        finishActivity(RESULT_OK, null);
    }

    @Override
    public void onEnterPromoCodeManually() {
    }

    @Override
    public void onEnterPromoCode() {
    }

    /**
     * The answers are saved: the popup closes with an OK result.
     */
    @Override
    public void onDemographicFinished() {
        finishActivity(RESULT_OK, null);
    }

    @Override
    public void goToDeliveryFoodspotOverlay(ActivityResultLauncher<Intent> trackForgottenBagOverlayLauncher) {
    }

    @Override
    public void goToOffersFilter(int venueId, boolean isTableService) {
    }

    /**
     * Back to the item screen, which keeps the comment for the cart.
     */
    @Override
    public void onCommentDone(String comment) {
        // The comment screen is popped synchronously first, so the active fragment is then the
        // screen below. If that screen is not an ItemFragment, the comment is not passed on.
        getSupportFragmentManager().popBackStackImmediate();
        if (getActiveFragment() instanceof ItemFragment) {
            ((ItemFragment) getActiveFragment()).setComment(comment);
        }
    }

    /**
     * The chosen way to pick up becomes the menu's order type, and the venue's menu opens for it
     * in place of this popup.
     */
    @Override
    public void onTakeoutTypeSelected(OrderType.Type type, Venue selectedVenue, Discount discount) {
        // The order type is stored before the menu opens. Only CURBSIDE maps to the curbside
        // directory; every other type maps to takeout.
        coreModule.setCurrentOrderTypeFromOverlay(type);
        onGoToMenuScreen(discount, selectedVenue,
                type == OrderType.Type.CURBSIDE ? DirectoryType.CURBSIDE : DirectoryType.TAKEOUT);
        // Plain finish closes this popup behind the menu just opened; nothing here sets a result.
        finish();
    }

    /**
     * The chosen travel type goes back to the order summary, which places a smart order with it.
     */
    @Override
    public void onTravelTypeSelected(TravelTypeModel travelType) {
        finishActivity(RESULT_OK, new Intent().putExtra(BaseFragment.BUNDLE_TRAVELING_TYPE, travelType));
    }

    @Override
    public void onOrderTypeChangedAndItemsNotAvailableForTakeout() {
    }

    @Override
    public void onOrderTypeChangedAndItemsNotAvailableForDineIn() {
    }

    @Override
    public void startCouponPosRedemptionFragment(Discount discount) {
        goToRedemptionCodeForDiscount(discount);
    }

    @Override
    public void onGoToCouponListOfVenuesFragment(Discount discount, boolean isFromDeepLink) {
        // From a preview the venues are only shown: the menu is already open.
        StoreFinderFragment fragment = StoreFinderFragment.newInstance(discount);
        // The flag is added to the arguments that newInstance created, so it relies on newInstance
        // having set arguments. A launch Intent without BUNDLE_DISCOUNT_PREVIEW gives false, so
        // the full venue list shows.
        fragment.requireArguments().putBoolean(BaseFragment.BUNDLE_DISCOUNT_VENUES_LIST_PREVIEW_ONLY,
                getIntent().getBooleanExtra(BaseFragment.BUNDLE_DISCOUNT_PREVIEW, false));
        addFragment(fragment, Animation.ACTIVITY_SLIDE);
    }

    @Override
    public void onGoToRewards() {
    }

    /**
     * The check-in earned its points: back to the rewards, which show the reloaded balance.
     */
    @Override
    public void onGoToSuccessLoyaltyCheckIn(int venueId) {
        // venueId is not passed back; the result is OK with no data.
        finishActivity(RESULT_OK, null);
    }
}
