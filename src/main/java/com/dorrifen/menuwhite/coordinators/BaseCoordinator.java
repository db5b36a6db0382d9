/*
 * Declares the contract a fragment's host implements, covering navigation between ordering,
 * delivery, venue, menu, loyalty, discount, auth and receipt screens. It also covers control of
 * the toolbar, action bar, status bar, footer button and progress overlay. The interface holds no
 * state. Several calls take a caller-supplied ActivityResultLauncher, so the launched screen's
 * result reaches the callback registered with that launcher. AuthCoordinator, PopupCoordinator and
 * TabNavigationCoordinator extend it with screen-specific callbacks.
 */
package com.dorrifen.menuwhite.coordinators;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.VenueInfoFragment;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.DeliveryPromise;
import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.DirectoryType;
import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.FBResponse;
import com.dorrifen.sdk.models.News;
import com.dorrifen.sdk.models.Order;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.richmessages.RichMessage;

import java.util.List;

/**
 * Allows you to navigate from within a fragment.
 */
public interface BaseCoordinator {

    void onBackPress();

    void onFragmentsViewCreated(View view);

    void onGoToFoodspotSelection(boolean isDelivery);

    void onGoToRegistrationProcess(boolean isFromCheckoutFlow, boolean isSmsLoginEnabled);

    /**
     * The caller supplies the launcher, so the overlay's result goes to the callback registered
     * with it, not through this interface.
     */
    void onGoToTravelingTypeOverlay(TravelTypeModel.TravelType travelType, ActivityResultLauncher<Intent> startForResultPopup);

    void onGoToVerifyPhone();

    void onGoToVerifyEmail();

    void onGoToDeliverAddressEnter();

    void onGoToDeliveryCateringSelection(BaseFragment initialDeliveryFragment);

    void onGoToDeliveryConfiguration(Discount discount, BaseFragment.DeliveryFlow flowType);

    void onGoToDeliveryAddressEnter(Discount discount, BaseFragment.DeliveryFlow flowType);

    /**
     * The name differs from onGoToDeliveryAddressEnter, so the two are not overloads of one
     * another. Of all four address-enter methods, this form alone carries the triggering fragment
     * and an order string.
     */
    void onGoToDeliverAddressEnter(BaseFragment eventSource, Discount discount, BaseFragment.DeliveryFlow flow, String order);

    /**
     * venueId is an int here, in onTableEnterStarted and in onOrderAgainClickFromHome, but a long
     * in onGoToDemographicPopup. Passing that long into these methods needs an explicit narrowing
     * cast.
     */
    void onGoToVenueInfoScreen(int venueId, Discount discount, VenueInfoFragment.InitialState state);

    void onGoToVenueInfoScreen(int venueId, VenueInfoFragment.InitialState state);

    void onTableEnterStarted(BaseFragment eventSource, int venueId);

    void finishActivity();

    /**
     * Carries a result code and an Intent, the same pair that Activity.setResult takes, unlike the
     * no-argument overload.
     */
    void finishActivity(int result, Intent data);

    void goToLoyaltyProgramFragment();

    void goToFeedback(String siteId);

    void goToInstructionsScreen(String header, String description, @DrawableRes int imageId, @StringRes int buttonText);

    /**
     * Both address-saved callbacks hand over the venue lists, flow and address in one call. Only
     * this config variant also carries login state and a configurationId.
     */
    void onAddressSavedFromConfig(boolean isUserLoggedIn, Discount discount, int configurationId, List<DeliveryVenue> deliveryVenues, List<DirectoryVenue> venues, BaseFragment.DeliveryFlow flow, DeliveryAddress deliveryAddress);

    void onAddressSavedFromDetail(Discount discount, List<DeliveryVenue> deliveryVenues, List<DirectoryVenue> venues, BaseFragment.DeliveryFlow flow, DeliveryAddress deliveryAddress);

    void onLogInComplete(boolean isFromDeepLink);

    void onGoToDeliveryConfigureSelection(ActivityResultLauncher<Intent> launcher, Discount discount, BaseFragment.DeliveryFlow deliveryFlow);

    /**
     * Takes the flow before the discount, the reverse of onGoToDeliveryConfigureSelection. Because
     * the two types differ, swapping them fails to compile.
     */
    void startStoreFinderDeliveryFlow(ActivityResultLauncher<Intent> launcher, BaseFragment.DeliveryFlow deliveryFlow, Discount discount);

    void addLocationManually(ActivityResultLauncher<Intent> launcher);

    void onGoToDeliveryConfigureSelection(Discount discount, BaseFragment.DeliveryFlow deliveryFlow);

    void locationEnabledForSmartOrders();

    void onGoToDeliveryAddressEnter(BaseFragment.DeliveryFlow deliveryFlow);

    /**
     * Overloaded: the short form takes only the address, and this form adds a configurationId and
     * a Discount.
     */
    void onGoToDelivery(DeliveryAddress deliveryAddress, int configurationId, Discount discount);

    void onGoToDelivery(DeliveryAddress deliveryAddress);

    void onSelectedReceipt(long receiptId);

    void onGoToNewsDetailsScreen(BaseFragment eventSource, News news, boolean isFromHome);

    void setToolbarTitle(String title);

    void onStartReceiptCodeScanner();

    void onStartLoyaltyCardOverlay();

    void onStartScanLoyaltyCodeOverlay();

    void onStartLoyaltyCardKioskOverlay(boolean showConfigureCardPopup);

    void onStartLoyaltyCardCashRegisterOverlay(boolean showConfigureCardPopup);

    //Demographic Popup
    void onGoToDemographicPopup(long venueId);

    void onGoToSocialRegisterDataAdd(FBResponse displayPolicyError);

    void onGoToTermsUpdate();

    void onGoToDeleteAccountScreen();

    void goToChangeCreditAmount();

    void goToUseCreditOnCashRegister();

    void goToUseCredit(boolean isSelectedUseBalance);

    void startPasswordlessAuthProcess(BaseFragment eventSource);

    /**
     * startAuthProcess and startAuthProcessFromAddReferrals take the same arguments, so only the
     * method chosen tells the host which entry point was used.
     */
    void startAuthProcess(BaseFragment eventSource, boolean isDeepLinkLogin);

    void startAuthProcessFromAddReferrals(BaseFragment eventSource, boolean isDeepLinkLogin);

    void goToVerifyPhoneEnterCode(String phone);

    void goToEnterPromoCode(boolean showPromoIsAppliedIndicator);

    void openLinkInBrowser(String link);

    void onGoToVehicleDetails();

    void startCouponPosRedemptionFragment(String storeId);

    void goToRedemptionCodeForCredit(double totalAmount);

    void goToRedemptionCodeForDiscount(Discount discount);

    void goToRichMessageDetails(RichMessage richMessage);

    void onOpenConfigDeepLink(Uri data);

    void onOrderAgainClickFromHome(int venueId, int orderId, OrderType.Type orderType);

    void setStatusbarColor(int color);

    void setActionbarColor(int color);

    /**
     * Pairs with setActionbarColor, so a fragment can read the current color before changing it.
     */
    int getActionBarColor();

    void setActionbarButtonsBackground(boolean show);

    void setActionbarButtonsAlpha(float alpha);

    void setStatusbarStyle(boolean statusbarBackgroundLight);

    void setActionbarStyle(int actionbarType);

    void setActionbarClose();

    /**
     * Sets the image resource, accessibility description and click handler of the right-hand
     * action bar icon in one call.
     */
    void setActionbarIconRight(int imageResId, String contentDescription, View.OnClickListener listener);

    View getActionbarBackButton();

    void setActionbarOverlay(int alpha);

    void setFooterButtonStyle(int style);

    void setFooterButtonTopMargin(int topMarginValue);

    void setFooterButtonTitle(String title);

    void setFooterButtonInfo(String info);

    void setFooterButtonVisibility(int visibility);

    void setFooterButtonOnClickListener(View.OnClickListener listenerClick);

    View getFooterButtonView();

    void setLeftActionbarButtonColorOverlay(int color);

    void setToolbarDividerVisibility(int visibility);

    void onGoToDiscountDetailsFragment(Discount discount, BaseFragment eventSource, boolean isAddingDiscount);

    void onGoToDiscountPreviewScreen(Discount discount);

    void onGoToDiscountAddingScreen(Discount discount);

    void onGoToDiscountCards(ActivityResultLauncher<Intent> discountCardListLauncher);

    void onGoToSmartOrdersOverlay();

    void onGoToTurnOnLocationSmartOrdersScreen();

    void showProgressOverlay(boolean show);

    /**
     * The default body does nothing, so an implementer that does not override it silently drops
     * the listener and never reports tab changes to it.
     */
    default void registerOnTabChangedListener(TabNavigationView.TabChangeListener listener) {
    }

    /**
     * Unlike openLinkInBrowser, which takes only the link, this takes a header to go with the URL.
     */
    void openExternalLink(String url, String linkHeader);

    void onGoToOrder(Order order);

    void startSelectTakeoutTypeScreen(BaseFragment eventSource, Venue selectedVenue, Discount discount);

    /**
     * A separate method from startSelectTakeoutTypeScreen because the names differ. It omits the
     * Discount, and an implementer must provide both.
     */
    void startSelectTakoutTypeScreen(BaseFragment initialDeliveryFragment, Venue selectedVenue);

    /**
     * The widest menu entry point, adding a delivery address and a delivery promise to the
     * discount, venue and directory type.
     */
    void onGoToMenuScreenWithDiscount(Discount discount, Venue selectedVenue, DirectoryType directoryType, DeliveryAddress deliveryAddress, DeliveryPromise deliveryPromise);

    void onGoToMenuScreenWithDiscount(Discount discount, Venue selectedVenue, DirectoryType directoryType);

    /**
     * Has the same parameter list as the three-argument onGoToMenuScreenWithDiscount, so only the
     * method name decides which host method runs.
     */
    void onGoToMenuScreen(Discount discount, Venue selectedVenue, DirectoryType directoryType);

    void onGoToMenuScreen(Venue selectedVenue, DirectoryType directoryType);
}
