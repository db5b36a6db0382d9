/*
 * Extends the fragment navigation contract with callbacks that popups and overlays use to report a
 * choice to the host. The choices include order and takeout type, table entry, promo and referral
 * codes, CVV recollection, web payment, cash amount, item customization, menu language, comments
 * and offer filters. Each callback passes the chosen value as its arguments, and the interface
 * holds no state.
 */
package com.dorrifen.menuwhite.coordinators;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.DiscountType;
import com.dorrifen.sdk.models.MenuLanguage;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;

import java.util.Locale;
import java.util.Map;

public interface PopupCoordinator extends BaseCoordinator {

    void startDiscountOverlay(Discount discount);

    void onOrderTypeSelected(OrderType.Type type);

    void onGoToOrderTypeSelection(Discount discount);

    void onTableEntered();

    void onDiscountTypeClick(DiscountType discountType);

    void cvvRecollectionSuccess(String cvvNumber);

    void cvvFailed(boolean shouldReenterCvv);

    void onGoToBarcode(String barcode);

    void onCountrySelected(Locale defaultCountryLocale);

    void onAddCommentClicked(Item item);

    /**
     * This line and the next repeat inherited signatures, so redeclaring them adds no method; only
     * the parameter names differ.
     */
    void setLeftActionbarButtonColorOverlay(int overlayColor);

    void setActionbarStyle(int style);

    void onPromoCodeEntered(long validationReceiptDiscountId);

    void onSelectUsePoints();

    void onReferralCodeEntered(long referralId, boolean isNewCustomer);

    void onGotoWebPayment(String publicTokenizerKey, String addPaymentUuid);

    /**
     * Receives the tokenizer key again, as it was given to onGotoWebPayment, together with
     * urlParams as a String-to-String map.
     */
    void onWebPaymentFinished(Map<String, String> urlParams, String mPublicTokenizerKey, boolean isAddNewCard);

    /**
     * Overloads AuthCoordinator's no-argument onWebPaymentCanceled, so a class implementing both
     * interfaces must provide both forms.
     */
    void onWebPaymentCanceled(boolean isFromQuickScan);

    /**
     * The amount arrives as a boxed Double, so it can be null; unboxing it without a check would
     * throw NullPointerException.
     */
    void onCashAmountEntered(Double amountInDollars);

    void onItemCustomized(ItemInterface itemInterface);

    void onCustomizeItem(ItemInterface itemInterface, boolean isComboItem, ActivityResultLauncher launcher);

    void onMenuLanguageSelected(MenuLanguage language);

    void onComboMealOrItemSelected(ItemInterface itemInterface);

    void onSaveConfiguration(int configurationId);

    void onItemUpdated();

    void onItemAdded();

    void onEnterPromoCodeManually();

    void onEnterPromoCode();

    void onDemographicFinished();

    void goToDeliveryFoodspotOverlay(ActivityResultLauncher<Intent> trackForgottenBagOverlayLauncher);

    void onOffersListFiltered(boolean isDelivery, boolean isPickup, int sortType);

    /**
     * Has the same signature here and in TabNavigationCoordinator, so a class implementing both
     * interfaces writes it once; onEnterPromoCode is shared the same way.
     */
    void goToOffersFilter(int venueId, boolean isTableService);

    void onCommentDone(String comment);

    /**
     * Set free table number or take out number and navigate from venue info screen to menu screen.
     *
     * @param discount      used for start discount fragment
     * @param selectedVenue selected venue for table service
     */
    void onTakeoutTypeSelected(OrderType.Type type, Venue selectedVenue, Discount discount);

    void onTravelTypeSelected(TravelTypeModel travelType);

    void onOrderTypeChangedAndItemsNotAvailableForTakeout();

    void onOrderTypeChangedAndItemsNotAvailableForDineIn();

    /**
     * Overloads the inherited startCouponPosRedemptionFragment(String storeId); the compile-time
     * argument type picks which one is called.
     */
    void startCouponPosRedemptionFragment(Discount discount);

    void onGoToCouponListOfVenuesFragment(Discount discount, boolean isFromDeepLink);

    void onGoToRewards();

    void onGoToSuccessLoyaltyCheckIn(int venueId);

    void onPromoCodeEnteredWithErrorOrderCountCondition();

}
