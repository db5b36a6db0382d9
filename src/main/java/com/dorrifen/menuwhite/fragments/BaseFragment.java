/*
 * Base class for the app's fragments. It holds the shared bundle keys, request codes and
 * delivery-flow enums that screens use to pass data to each other. In onAttach it links each
 * fragment to the coordinator its host activity implements and to callbacks the application object
 * implements. Subclasses use its helpers to show a busy state, update the selected pickup time,
 * find a discount in the cart, fade overlays and set up Adyen 3DS2 handling. The shared core
 * module, brand resources and strings are fetched once in the constructor. Saved state goes to and
 * comes back from PersistenceHelper in the instance-state callbacks.
 */
package com.dorrifen.menuwhite.fragments;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.adyen.checkout.adyen3ds2.Adyen3DS2Component;
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration;
import com.adyen.checkout.core.api.Environment;
import com.adyen.checkout.redirect.RedirectComponent;
import com.adyen.checkout.redirect.RedirectConfiguration;
import com.google.android.gms.common.util.CollectionUtils;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.callbacks.OnAnalyticsParameterSet;
import com.dorrifen.menuwhite.callbacks.OptInCallback;
import com.dorrifen.menuwhite.callbacks.ScreenNameCallback;
import com.dorrifen.menuwhite.callbacks.UpdateViewCallback;
import com.dorrifen.menuwhite.coordinators.AuthCoordinator;
import com.dorrifen.menuwhite.coordinators.BaseCoordinator;
import com.dorrifen.menuwhite.coordinators.DiscountCardsCoordinator;
import com.dorrifen.menuwhite.coordinators.InboxCoordinator;
import com.dorrifen.menuwhite.coordinators.OrderCoordinator;
import com.dorrifen.menuwhite.coordinators.PermissionsCoordinator;
import com.dorrifen.menuwhite.coordinators.PopupCoordinator;
import com.dorrifen.menuwhite.coordinators.ReceiptCoordinator;
import com.dorrifen.menuwhite.coordinators.ReferralCoordinator;
import com.dorrifen.menuwhite.coordinators.SettingsCoordinator;
import com.dorrifen.menuwhite.coordinators.TabNavigationCoordinator;
import com.dorrifen.menuwhite.coordinators.TermsUpdateCoordinator;
import com.dorrifen.menuwhite.coordinators.VerifyCoordinator;
import com.dorrifen.menuwhite.fragments.orderfragments.OrderSummaryFragment;
import com.dorrifen.menuwhite.utils.AlertDialogUtils;
import com.dorrifen.menuwhite.utils.DiscountUtils;
import com.dorrifen.menuwhite.utils.MenuContextListener;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.data.bundle.PersistenceHelper;
import com.dorrifen.sdk.models.DiscountCondition;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.PickupTime;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Also supplies defaults for the three callback interfaces: an onUpdateView that does nothing, the
 * empty analytics screen name and no custom analytics attributes.
 */
public class BaseFragment extends Fragment implements UpdateViewCallback, OnAnalyticsParameterSet, ScreenNameCallback {

    private static final String TAG = "BaseFragment";

    /**
     * Both sentinels are -1, outside the range of valid indexes and ordinals, so a reader can tell
     * that no warning code or reordering order type was passed.
     */
    public static final int OPEN_MENU_WITHOUT_VALIDATION_WARNING = -1;
    public static final int OPEN_MENU_WITHOUT_REORDERING_ORDER_TYPE = -1;

    /**
     * Keys for the values screens put into argument bundles and intent extras. A writer and a
     * reader must use the same constant, because a mistyped key just reads back as absent.
     */
    public static final String BUNDLE_FAIL_CVV = "cvv_fail";
    public static final String BUNDLE_USE_CREDIT = "bundle_use_credit";
    public static final String BUNDLE_DISCOUNT = "bundle_discount_object";
    public static final String BUNDLE_ITEM = "bundle_item";
    public static final String BUNDLE_IS_SELECTABLE = "bundle_is_selectable";
    public static final String BUNDLE_SELECTED_TAKEOUT_TYPE_DISCOUNT = "selected_takeout_type_discount";
    public static final String BUNDLE_DISCOUNT_VALIDATION = "bundle_discount_validation";
    public static final String BUNDLE_COMBO_VALIDATION = "bundle_combo_validation";
    public static final String BUNDLE_PAYMENT_METHOD = "bundle_payment_method";
    public static final String BUNDLE_COMBO_ITEM = "bundle_combo_item";
    public static final String BUNDLE_NEWS = "bundle_news";
    public static final String BUNDLE_VENUE_ID = "bundle_venue_id";
    public static final String BUNDLE_DISCOUNT_REDEEM = "bundle_discount_redeem_object";
    public static final String BUNDLE_UPDATE_STATUS = "bundle_update_status";
    public static final String BUNDLE_DISCOUNT_VENUES_LIST_PREVIEW_ONLY = "bundle_discount_venues_list_preview_only";
    public static final String BUNDLE_DISCOUNT_PREVIEW = "bundle_discount_preview";
    public static final String BUNDLE_IS_ADD_DISCOUNT = "bundle_add_discount";
    public static final String BUNDLE_START_DISCOUNT_VENUES_LIST_OF_VENUES_FLOW = "bundle_start_discount_venues_list_of_venues_flow";
    public static final String BUNDLE_SOCIAL_DATA = "bundle_social_data";
    public static final String BUNDLE_IS_REORDER = "bundle_is_reordering_flow";
    public static final String BUNDLE_IS_REORDER_SUBCATEGORY = "bundle_is_reordering_subcategory_flow";
    public static final String BUNDLE_REORDERING_ORDER_TYPE = "bundle_reordering_order_type";
    public static final String BUNDLE_ITEM_IS_REORDERING = "bundle_item_is_reordering";
    public static final String BUNDLE_IS_PROMOTIONS_CODE = "bundle_promotions_code";
    public static final String BUNDLE_IS_REFERRAL_CODE = "bundle_referral_code";
    public static final String BUNDLE_IS_FOODSPOT_ONLY = "bundle_foodspot_only";
    public static final String BUNDLE_WARNING_CODE_REORDERING = "bundle_warning_code";
    public static final String BUNDLE_ITEM_NOT_ALLOWED_FOR_DINE_IN = "bundle_item_not_allowed_for_dine_in";
    public static final String BUNDLE_ITEM_NOT_ALLOWED_FOR_TAKEOUT = "bundle_item_not_allowed_for_takeout";
    public static final String BUNDLE_INSTRUCTIONS_TITLE = "bundle_instructions_title";
    public static final String BUNDLE_INSTRUCTIONS_DESCRIPTION = "bundle_instructions_description";
    public static final String BUNDLE_INSTRUCTIONS_HEADING_STYLE = "bundle_instructions_large_style";
    public static final String BUNDLE_INSTRUCTIONS_IMAGE_ATTR_VALUE = "bundle_image_attr_value";
    public static final String BUNDLE_CURRENT_DELIVERY_VENUE_ADDRESS_DELETED = "bundle_current_delivery_venue_address_deleted";
    public static final String BUNDLE_CUSTOMIZED_ITEM = "bundle_updated_item";
    public static final String BUNDLE_ORDERING_FLOW = "bundle_is_from_create_order";
    public static final String BUNDLE_TRAVELING_TYPE = "bundle_traveling_type_triptracking";
    public static final String BUNDLE_RECEIPT_ORDER_ID = "bundle_receipt_order_id";
    public static final String BUNDLE_IS_POS_REDEMPTION = "bundle_pos_redemption_overlay";
    public static final String BUNDLE_DISCOUNT_POS_REDEMPTION = "bundle_discount_object_pos_redeem";
    public static final String BUNDLE_OFFERS_FILTER = "bundle_offers_filter";
    public static final String BUNDLE_IS_LOYALTY_CARD = "bundle_loyalty_card_overlay";
    public static final String BUNDLE_IS_LOYALTY_CARD_CASH_REGISTER = "bundle_loyalty_card_cashz_register_overlay";
    public static final String BUNDLE_IS_LOYALTY_CARD_KIOSK = "bundle_loyalty_card_kiosk_overlay";
    public static final String BUNDLE_SCAN_LOYALTY_CARD_OVERLAY = "bundle_scan_loyalty_card_overlay";
    public static final String BUNDLE_TRANSIENT_TOKEN_CVV = "cvv_transient_token";
    public static final String BUNDLE_DEMOGRAPHIC_DATA_ID = "demographic_data_id";
    public static final String BUNDLE_IS_DEMOGRAPHIC_DATA = "bundle_demographic_data_overlay";
    public static final String BUNDLE_PASSWORDLESS_CODE = "BUNDLE_PASSWORDLESS_CODE";
    public static final String BUNDLE_THREE_D_SECURE = "three_d_secure";
    public static final String BUNDLE_IS_THREE_D_SECURE = "bundle_three_d_secure";
    public static final String BUNDLE_DISCOUNT_TO_LOYALTY_REDEEM = "bundle_discount_to_loyalty_redeem";
    public static final String BUNDLE_REGISTER_FLOW = "bundle_register_flow";
    public static final String BUNDLE_DELIVERY_ADDRESS_ID = "bundle_delivery_address_id";
    public static final String BUNDLE_COUNTRY_LOCALE_SELECTED = "bundle_country_locale_selected";
    public static final String BUNDLE_COUNTRY_LOCALE = "bundle_country_locale";
    public static final String BUNDLE_DISCOUNT_UPDATE = "bundle_discount_update";
    public static final String BUNDLE_PAYMENT_TYPE = "bundle_payment_type";
    public static final String BUNDLE_LOCATION_LATITUDE = "bundle_location_latitude";
    public static final String BUNDLE_LOCATION_LONGITUDE = "bundle_location_longitude";
    public static final String BUNDLE_IS_LOCATION_PERMISSION = "bundle_location_permission";
    public static final String BUNDLE_REFINE_LOCATION = "bundle_refine_location";


    public static final String BUNDLE_PAYPAL_TYPE = "bundle_payment_method";
    public static final String BUNDLE_TOKEN_IDEAL = "bundle_ideal_token";
    public static final String BUNDLE_PERMISSION_NOTIFICATION = "bundle_permission_notification";
    public static final String BUNDLE_IDEAL_BANKS = "bundle_ideal_banks";
    public static final String BUNDLE_WEB_PAYMENT_METHOD_PARAMS = "bundle_web_payment_method_params";
    public static final String BUNDLE_RICH_MESSAGE = "bundle_rich_message";
    public static final String BUNDLE_NEWS_SHOW_AS_ANNOUNCEMENT = "bundle_news_show_as_announcement";
    public static final String BUNDLE_PHONE_NUMBER = "bundle_phone_number";
    public static final String BUNDLE_AMOUNT = "bundle_amount";
    public static final String BUNDLE_STATUS_OPEN_FROM_RECEIPT = "bundle_status_open_from_receipt";
    public static final String BUNDLE_RECEIPT = "bundle_receipt";
    public static final String BUNDLE_ORDER_DATA = "bundle_order_data";
    public static final String BUNDLE_GIFT_CARD = "bundle_gift_card";

    public static final String BUNDLE_SELECTED_TAKEOUT_TYPE_VENUE = "selected_takeout_type_venue";

    public static final String BUNDLE_CREDIT_AMOUNT = "bundle_credit_amount";
    public static final String BUNDLE_IS_ENTER_CASH_AMOUNT = "bundle_enter_cash_amount";
    public static final String BUNDLE_SOURCE_IS_LIST = "bundle_source_is_list";

    public static final String BUNDLE_RECEIPT_CODE_SCANNER = "bundle_receipt_code_scanner";
    public static final String ORDER_FEEDBACK_KEY = "order_feedback_key";
    public static final String ORDER_FEEDBACK_TIMESTAMP_KEY = "order_feedback_timestamp_key";
    public static final String BUNDLE_INITIAL_VENUE_ID = "bundle_initial_venue_id";
    public static final String BUNDLE_INITIAL_VENUE_ID_REORDERING = "bundle_initial_venue_id_reordering";
    public static final String BUNDLE_DELIVERY_FLOW = "bundle_delivery_flow";
    public static final String BUNDLE_EMAIL = "bundle_email";
    public static final String BUNDLE_DIRECTORY_TYPE = "bundle_directory_type";
    public static final String BUNDLE_IS_CURBSIDE = "bundle_curbside";
    public static final String BUNDLE_OVERLAY_VENUE = "bundle_curbside_overlay_venue";
    public static final String BUNDLE_DELIVERY_ADDRESS = "bundle_delivery_address";
    public static final String BUNDLE_SELECTED_TAKEOUT_TYPE = "selected_takeout_type";

    public static final String BUNDLE_IS_DELIVERY_FOODSPOT = "bundle_delivery_foodspot";
    public static final String BUNDLE_IS_CURBSIDE_HOW_IT_WORKS = "bundle_curbside_how_it_works";
    public static final String BUNDLE_SMART_ORDERS_HOW_IT_WORKS = "bundle_smart_orders_how_it_works";
    public static final String BUNDLE_CYBERSOURCE_URL = "bundle_cybersource_url";
    public static final String BUNDLE_COMBO_MEAL = "bundle_combo_meal";
    public static final String BUNDLE_COMBO_MEAL_UPDATE = "bundle_combo_meal_update";
    public static final String BUNDLE_CVV_RECOLLECTION = "bundle_cvv_recollection";
    public static final String BUNDLE_DELIVERY_DETAIL_FLOW = "bundle_delivery_detail_flow";
    public static final String BUNDLE_AUTH_PM_ADD = "bundle_auth_pm_add";
    public static final String BUNDLE_DISTANCE_THRESHOLD_CROSSED = "bundle_distance_threshold_crossed";
    public static final String BUNDLE_VENUE_INITIAL_STATE = "bundle_venue_initial_state";


    /**
     * Keys for values taken from a deep link, such as the venue, tab type, table number and order
     * type to open with.
     */
    public static final String DEEPLINK_VENUE_ID = "deeplink_venue_id";
    public static final String DEEPLINK_TAB_TYPE_ID = "deeplink_tab_type_id";
    public static final String DEEPLINK_TABLE_NUMBER = "deeplink_table_number";
    public static final String DEEPLINK_ORDER_TYPE_ID = "deeplink_order_type_id";

    /**
     * Request codes that tell a result handler which screen produced the result it receives. Keep
     * each new code distinct from the codes its handler already checks.
     */
    public static final int REQUEST_ITEM_UPDATE = 116;
    public static final int REQUEST_USE_CREDIT = 143;
    public static final int REQUEST_USE_CREDIT_STORE_FINDER = 144;
    public static final int REQUEST_ORDER_AUTH = 115;
    public static final int REQUEST_RECEIPT_DETAILS_SHOW = 118;
    public static final int REQUEST_PAYMENT_METHOD_CHANGE = 114;
    public static final int REQUEST_CODE_ITEM_SELECTED = 106;
    public static final int REQUEST_CODE_ORDER_TYPE_SELECT = 101;
    public static final int REQUEST_CODE_TABLE_NUMBER = 103;
    public static final int REQUEST_CODE_TICKET_SELECTION = 104;
    public static final int REQUEST_ORDER_PLACED = 117;
    public static final int REQUEST_CODE_ITEM_CUSTOMIZATION = 120;
    public static final int REQUEST_COUPON_REDEMPTION = 119;
    public static final int REQUEST_REWARD_SCREEN_FROM_LOYALTY = 139;
    public static final int REQUEST_FILTER_DISCOUNTS = 137;
    public static final int REQUEST_COUPON_REDEMPTION_OVERLAY = 136;
    public static final int REQUEST_CASH_AMOUNT_OVERLAY = 137;
    public static final int REQUEST_CYBERSOURCE_CVV = 138;
    public static final int REQUEST_MERCADO_PAGO_LOGIN = 126;
    public static final int REQUEST_PAYPAL_LOGIN = 124;
    public static final int REQUEST_IDEAL_LOGIN = 127;
    public static final int REQUEST_THREE_D_SECURE = 128;
    public static final int REQUEST_PROMO_CODE = 125;
    public static final int REQUEST_POWERTRANZ_LOGIN = 129;
    public static final int REQUEST_CODE_ENTER_REFERRAL_CODE = 140;
    public static final int REQUEST_DEMOGRAPHIC_LOGIN_FACEBOOK = 132;
    public static final int REQUEST_DEMOGRAPHIC_LOGIN_FACEBOOK_REWARD = 133;
    public static final int REQUEST_REFERRAL_AUTH = 141;
    public static final int REQUEST_TAKEOUT_TYPE_SELECT = 134;
    public static final int REQUEST_CVV_RECOLLECTION = 142;
    public static final int REQUEST_ORDER_TYPE_SELECTION = 123;
    public static final int REQUEST_CODE_ADD_CREDIT_AMOUNT = 147;
    public static final int REQUEST_CODE_CHANGE_CREDIT_AMOUNT = 148;
    public static final int REQUEST_CYBERSOURCE_LOGIN = 146;
    public static final int REQUEST_TOKENIZATION_FAILED = 145;

    public static final String BUNDLE_SUMMARY_TOTAL = "bundle_summary_total";
    public static final String BUNDLE_CLOSE_REORDER_KEY = "reorder_close_config_key";
    public static final String BUNDLE_CHANGE_CREDIT_AMOUNT = "bundle_change_credit_amount";
    public static final String BUNDLE_DISCOUNT_REDEMPTION = "bundle_pos_redemption_discount_overlay";



    /**
     * Records which screen started the delivery-address flow. It goes from screen to screen by
     * ordinal, so adding or reordering constants changes what ordinals already stored in bundles
     * decode to.
     */
    public enum DeliveryFlow {
        FROM_ORDER, FROM_MENU, FROM_SUMMARY, FROM_DISCOUNT, FROM_STORE_FINDER, FROM_VENUE_INFO, UNKNOWN;

        /**
         * Enum constants are single shared instances, so this value is state for the whole
         * process. Whatever one screen sets stays visible to every later reader until it is
         * cleared.
         */
        private DeliveryDetailFlow deliveryDetailFlow;

        /**
         * Caches values() as a read-only list, so ordinal lookups do not build a new array on each
         * call.
         */
        private static final List<DeliveryFlow> values = Collections.unmodifiableList(Arrays.asList(DeliveryFlow.values()));

        /**
         * Clears the detail flow on every constant, not only on the one it is called on, so a
         * finished flow leaves no stale ADD or EDIT state behind.
         */
        public void clearDeliveryDetailFlow() {
            values.forEach(item -> item.setDeliveryDetailFlow(null));
        }

        /**
         * Nests a separate Bundle in the intent under BUNDLE_DELIVERY_FLOW, holding the ordinal
         * and the address id. The receiver must unwrap that inner bundle before calling
         * getDeliveryFlow.
         */
        public void putInBundle(Intent intent, String addressId) {
            Bundle argsFlow = new Bundle();
            // Stores the ordinal rather than the constant, so getDeliveryFlow can rebuild it with
            // a list lookup.
            argsFlow.putInt(BUNDLE_DELIVERY_FLOW, DeliveryFlow.this.ordinal());
            argsFlow.putString(BUNDLE_DELIVERY_ADDRESS_ID, addressId);
            intent.putExtra(BUNDLE_DELIVERY_FLOW, argsFlow);
        }

        /**
         * Expects the inner bundle written by putInBundle, since it reads an int stored under
         * BUNDLE_DELIVERY_FLOW. Returns null when the bundle is null or lacks the key. A stored
         * ordinal outside 0 to 6 makes List.get throw IndexOutOfBoundsException.
         */
        public static DeliveryFlow getDeliveryFlow(Bundle bundle) {
            int ordinal = -1;
            if (bundle != null && bundle.containsKey(BUNDLE_DELIVERY_FLOW))
                ordinal = bundle.getInt(BUNDLE_DELIVERY_FLOW);

            // -1 marks a missing key. For example, a bundle holding 2 yields FROM_SUMMARY, and an
            // empty bundle yields null.
            return ordinal != -1 ? values.get(ordinal) : null;
        }

        public DeliveryDetailFlow getDeliveryDetailFlow() {
            return deliveryDetailFlow;
        }

        public void setDeliveryDetailFlow(DeliveryDetailFlow deliveryDetailFlow) {
            this.deliveryDetailFlow = deliveryDetailFlow;
        }
    }

    /**
     * Tells whether the delivery-detail screen adds a new address or edits an existing one.
     */
    public enum DeliveryDetailFlow {
        ADD_NEW_ADDRESS, EDIT_ADDRESS;

        private static final List<DeliveryDetailFlow> values = Collections.unmodifiableList(Arrays.asList(DeliveryDetailFlow.values()));

        /**
         * Decodes the ordinal stored under BUNDLE_DELIVERY_DETAIL_FLOW in the same way as
         * DeliveryFlow.getDeliveryFlow: null when the bundle is null or the key is missing, and 0
         * gives ADD_NEW_ADDRESS while 1 gives EDIT_ADDRESS.
         */
        public static DeliveryDetailFlow getDeliveryDetailFlow(Bundle bundle) {
            int ordinal = -1;
            if (bundle != null && bundle.containsKey(BUNDLE_DELIVERY_DETAIL_FLOW))
                ordinal = bundle.getInt(BUNDLE_DELIVERY_DETAIL_FLOW);

            return ordinal != -1 ? values.get(ordinal) : null;
        }
    }

    public static final String TIME_SELECTED = "TIME_SELECTED";
    public static final String ORDER_TYPE_SELECTED = "ORDER_TYPE_SELECTED";
    public static final int DEFAULT_ZOOM_LEVEL = 17;
    public static final String LANGUAGE_RESULT = "language_result";
    public static final String REWARDS_TAB_SELECT = "rewards_tab_select";
    /**
     * Filled in by onAttach from the application context, together with optInCallback,
     * analyticsCallback and menuContextListener. These stay null until the fragment is attached.
     */
    protected CrashlyticsLogCallback crashlyticsLogCallback;
    protected BrandResourceManager brandResourceManager;
    protected StringResourceManager stringResources;
    /**
     * Pixel heights supplied by setValues, and worked out again from the theme and platform
     * resources in restoreData after a restore.
     */
    protected int actionBarSize;
    protected int statusBarSize;
    protected OptInCallback optInCallback;
    private MenuContextListener menuContextListener;

    /**
     * Set only through setFragmentVisible by whoever manages the fragment, not from lifecycle
     * callbacks.
     */
    private boolean isFragmentVisible;
    /**
     * Mirrors the last state passed to setProcessingBackground so that callers can check whether
     * an action is already running.
     */
    private boolean isProcessing;

    /**
     * Created only by initiateAdyenSDK, and only when the Adyen processor is available. Otherwise
     * both components stay null.
     */
    protected Adyen3DS2Component threeDComponent;
    protected RedirectComponent redirectThreeDComponent;

    protected MenuCoreModule coreModule;

    protected AnalyticsCallback analyticsCallback;

    // Coordinator is used to manage fragment navigation
    protected OrderCoordinator orderCoordinator;
    /**
     * At most one of these coordinators is assigned on each attach, namely the one matching the
     * host activity. The rest stay null unless set elsewhere, which is possible for the public
     * authCoordinator.
     */
    protected PopupCoordinator popupCordinator;
    public AuthCoordinator authCoordinator;
    protected SettingsCoordinator settingsCoordinator;
    protected ReceiptCoordinator receiptCoordinator;
    protected PermissionsCoordinator permissionsCoordinator;
    protected TabNavigationCoordinator tabNavigationCoordinator;
    protected InboxCoordinator inboxCoordinator;
    protected TermsUpdateCoordinator termsUpdateCoordinator;
    protected ReferralCoordinator referralCoordinator;
    protected VerifyCoordinator verifyCoordinator;
    protected DiscountCardsCoordinator discountCardsCoordinator;
    /**
     * Set true in onDestroyView and back to false in onAttach. Async callbacks can check it before
     * touching views that may no longer exist.
     */
    private boolean isViewDestroyed;

    /**
     * Takes the shared singletons when the object is built, before attach, so coreModule and the
     * resource managers can be used in any lifecycle method.
     */
    public BaseFragment() {
        this.coreModule = MenuCoreModule.get();
        this.brandResourceManager = BrandResourceManager.get();
        this.stringResources = StringResourceManager.get();
    }

    // For setting data to fragment
    public void setValues(Object... values) {
        // Expects at least two boxed Integers, action bar size then status bar size. Fewer values
        // throw ArrayIndexOutOfBoundsException, and other types throw ClassCastException on the
        // cast.
        actionBarSize = (int) values[0];
        statusBarSize = (int) values[1];
    }

    /**
     * Switches the button's spinner on or off, sets its title, tints the active coordinator's
     * action bar, and dims and blocks the given views while processing. Calling it again with
     * false undoes each of these steps.
     */
    public void setProcessingBackground(MenuButton processingButton, boolean isProcessing, String text, View... viewsToDim) {
        this.isProcessing = isProcessing;

        if (isProcessing)
            processingButton.startProcessing();
        else
            processingButton.stopProcessing();

        processingButton.setTitle(text);

        // With no coordinator attached the action bar is left unchanged, and only the button and
        // views are updated.
        BaseCoordinator coordinator = getActiveCoordinator();
        if (coordinator != null) {
            int actionBarColor = coordinator.getActionBarColor();
            // 204 of 255 is about 80 percent alpha. For example, bar color 0xFF1A2B3C gives the
            // overlay 0xCC1A2B3C. A zero color stays zero, since setting alpha on 0 would give a
            // grey-free transparent black anyway.
            int color = actionBarColor != 0 ? ColorUtils.setAlphaComponent(actionBarColor, 204) : actionBarColor;
            coordinator.setActionbarOverlay(isProcessing ? color : 0);
            // With no bar color there is no overlay to show the busy state, so the action bar
            // buttons are faded to 0.4 instead. In every other case they stay fully opaque.
            coordinator.setActionbarButtonsAlpha(actionBarColor == 0 && isProcessing ? 0.4f : 1f);
        }

        for (View v : viewsToDim) {
            // Views with alpha 0 are skipped, so hidden views are not made visible at 0.4 or 1 and
            // their touch handling is left alone.
            if (v.getAlpha() > 0) {
                v.setAlpha(isProcessing ? 0.4f : 1f);
                clickableView(v, !isProcessing);
            }
        }
        // The button itself is blocked while busy so that repeated taps cannot start the action
        // twice.
        clickableView(processingButton, !isProcessing);
    }

    /**
     * Turns touch handling on or off for a view and, by recursion, for all its descendants, so a
     * single call covers a whole layout.
     */
    public void clickableView(View view, boolean toClick) {
        view.setFocusable(!toClick);
        view.setFocusableInTouchMode(!toClick);

        if (view instanceof EditText)
            ((EditText) view).setTextIsSelectable(toClick);

        // A listener that returns true consumes every touch before the view's own handling sees
        // it. Passing null removes it and restores normal clicks.
        view.setOnTouchListener(!toClick ? (view1, motionEvent) -> true : null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickableView(((ViewGroup) view).getChildAt(i), toClick);
            }
        }
    }

    /**
     * Empty hook that subclasses override to react when connectivity changes.
     */
    public void onConnectivityStateChanged() {

    }

    /**
     * Reconciles the core module's selected pickup time with the list of available pickup dates,
     * which is assumed to start with the earliest date. When the list is empty for a takeout,
     * curbside or dine-in QS order with items in the cart, it warns that ordering is closed.
     */
    public void update(List<Date> dates) {

        PickupTime pickupTime = coreModule.getPickupTimeSelected();

        // An empty list leaves the selected pickup time unchanged, and only the closing-time check
        // below can act.
        if (dates.size() > 0) {
            boolean isOrderNow = false;
            Date date = null;

            // The chosen time has passed out of the window. For example, a chosen 12:00 with a
            // first available date of 12:30 shows the "time changed" dialog, and the selection
            // becomes order-now. Its OK button asks the order coordinator to refresh the order
            // configuration.
            if (pickupTime != null && pickupTime.getDate() != null && dates.get(0).after(pickupTime.getDate())) {
                AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(getContext(),
                        getString("order_time_changed"),
                        getString("order_time_changed_message"),
                        null, (clickedView)
                                -> {
                            if (orderCoordinator != null) {
                                orderCoordinator.updateOrderConfiguration();
                            }
                        });

                date = dates.get(0);
                // Because isOrderNow is true, the date set on the line above is replaced with null
                // when the new PickupTime is built.
                isOrderNow = true;
            } else {
                // With nothing selected and the venue closed, the earliest available date becomes
                // the scheduled time.
                if (pickupTime == null) {
                    if (coreModule.getCurrentVenue() != null) { // No pickup time selected and Venue is closed
                        if (!coreModule.getCurrentVenue().isOpen()) {
                            date = dates.get(0);
                        }
                    }
                }

                // An existing selection keeps its own date. This runs after the closed-venue case,
                // but the two cannot both apply because one needs pickupTime to be null and the
                // other needs it to be non-null.
                if (pickupTime != null) {
                    date = pickupTime.getDate();
                }

                // Order-now applies only when the venue is known and open, and the choice is
                // either unset or ASAP. A closed venue keeps the scheduled date set above.
                if (pickupTime == null || pickupTime.isASAP()) {
                    if (coreModule.getCurrentVenue() != null)
                        if (coreModule.getCurrentVenue().isOpen())
                            isOrderNow = true;
                }
            }

            // Prefers the pickup type stored in the selection and falls back to the type of the
            // current order. Both can be missing, which leaves it null.
            OrderType.Type pickupType = null;
            if (pickupTime != null && pickupTime.getPickupType() != null) {
                pickupType = pickupTime.getPickupType();
            } else if (coreModule.getCurrentOrderType() != null) {
                pickupType = coreModule.getCurrentOrderType().getType();
            }

            // Order-now selections carry no date, and scheduled ones carry the chosen date. A
            // closed venue whose selection has no date still stores a null date with isOrderNow
            // false.
            PickupTime newPickupTime = new PickupTime(isOrderNow ? null : date, pickupType, isOrderNow);
            coreModule.setPickupTimeSelected(newPickupTime);
        }

        // Only takeout, curbside and dine-in QS orders are checked, and only when there are no
        // dates left at all. An empty cart needs no warning.
        if (shouldCheckPickupTimes() && dates.size() < 1) {
            if (!coreModule.isCartEmpty()) {
                AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(getContext(), getString("it_is_closing_time"),
                        getString("it_is_to_late_to_order_now"),
                        null, (clickedView)
                                -> {
                            // Clear cart when Pickup Time List is empty.
                            coreModule.clearCart();

                            // The summary screen navigates itself after flagging that the venue
                            // must be refreshed. Other screens go back to the menu through the
                            // order coordinator when one is attached.
                            if (this instanceof OrderSummaryFragment) {
                                coreModule.setShouldUpdateVenue(true);
                                ((OrderSummaryFragment) this).goToMenuScreen();
                            } else {
                                if (orderCoordinator != null) {
                                    orderCoordinator.onGoBackToMenu();
                                }
                            }
                        }
                        );
            }
        }
    }

    /**
     * True only when there is a current order type and it is TAKEOUT, CURBSIDE or DINEIN_QS. Any
     * other type, or no type at all, skips the closing-time warning in update.
     */
    private boolean shouldCheckPickupTimes() {
        return coreModule.getCurrentOrderType() != null && (coreModule.getCurrentOrderType().getType() == OrderType.Type.TAKEOUT
                || coreModule.getCurrentOrderType().getType() == OrderType.Type.CURBSIDE
                || coreModule.getCurrentOrderType().getType() == OrderType.Type.DINEIN_QS);
    }

    /**
     * Default back-press answer that subclasses override. It returns true unless a subclass
     * returns something else.
     */
    public boolean onBackPressed() {
        return true;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    /**
     * The else-if chain stops at the first coordinator interface the host context implements. If
     * an activity implements several, only the first in this order is stored, so the order
     * matters.
     */
    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderCoordinator) {
            orderCoordinator = (OrderCoordinator) context;
        } else if (context instanceof PopupCoordinator) {
            popupCordinator = (PopupCoordinator) context;
        } else if (context instanceof AuthCoordinator) {
            authCoordinator = (AuthCoordinator) context;
        } else if (context instanceof SettingsCoordinator) {
            settingsCoordinator = (SettingsCoordinator) context;
        } else if (context instanceof ReceiptCoordinator) {
            receiptCoordinator = (ReceiptCoordinator) context;
        } else if (context instanceof PermissionsCoordinator) {
            permissionsCoordinator = (PermissionsCoordinator) context;
        } else if (context instanceof TabNavigationCoordinator) {
            tabNavigationCoordinator = (TabNavigationCoordinator) context;
        } else if (context instanceof ReferralCoordinator) {
            referralCoordinator = (ReferralCoordinator) context;
        } else if (context instanceof TermsUpdateCoordinator) {
            termsUpdateCoordinator = (TermsUpdateCoordinator) context;
        } else if (context instanceof VerifyCoordinator) {
            verifyCoordinator = (VerifyCoordinator) context;
        } else if (context instanceof DiscountCardsCoordinator) {
            discountCardsCoordinator = (DiscountCardsCoordinator) context;
        } else if (context instanceof InboxCoordinator) {
            inboxCoordinator = (InboxCoordinator) context;
        }

        // The application object must implement AnalyticsCallback, OptInCallback,
        // CrashlyticsLogCallback and MenuContextListener. If it does not, these casts throw
        // ClassCastException while attaching.
        analyticsCallback = (AnalyticsCallback) context.getApplicationContext();
        optInCallback = (OptInCallback) context.getApplicationContext();
        crashlyticsLogCallback = (CrashlyticsLogCallback) context.getApplicationContext();
        menuContextListener = (MenuContextListener) context.getApplicationContext();
        // Reset here because a fragment instance can be attached again after an earlier
        // onDestroyView set the flag.
        isViewDestroyed = false;
    }

    // Override to update Views if necessary
    @CallSuper
    @Override
    public void onUpdateView() {
    }

    /**
     * The flag is raised before super runs, so checks made during the rest of the teardown already
     * see the view as destroyed.
     */
    @Override
    public void onDestroyView() {
        isViewDestroyed = true;
        super.onDestroyView();
    }

    /**
     * Plain setter. Nothing in this class updates the flag on its own.
     */
    public void setFragmentVisible(boolean value) {
        this.isFragmentVisible = value;
    }

    public boolean isFragmentVisible() {
        return this.isFragmentVisible;
    }

    public void onPasswordReset(String verificationCode) {
    }

    public AnalyticsCallback getAnalyticsCallback() {
        return analyticsCallback;
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_empty_screen_name;
    }

    @Override
    public Map<String, String> getAnalyticsCustomAttributes() {
        return null;
    }

    /**
     * Goes through the MenuContextListener stored in onAttach. Calling it before the first attach
     * throws NullPointerException, because the listener is still null.
     */
    protected Context getApplicationContext() {
        return menuContextListener.getMenuApplicationContext();
    }

    /**
     * Runs two 300 ms ease-in-out animations together. One fades the background alpha of
     * viewToFade between 0 and 255, and the other slides containerView. viewToFade must have a
     * background drawable, or the update listener throws.
     */
    protected void animateFade(View viewToFade, View containerView, boolean showView) {
        ValueAnimator valueAnimator = new ValueAnimator();
        ValueAnimator animateContent = new ValueAnimator();
        valueAnimator.setValues(showView ? PropertyValuesHolder.ofInt("alpha", 0, 255) : PropertyValuesHolder.ofInt("alpha", 255, 0));
        // Showing slides the container from its current translation up to 0. Hiding slides it from
        // 0 down by its own height, which moves it just out of its resting place.
        animateContent.setValues(showView ? PropertyValuesHolder.ofFloat("content", containerView.getTranslationY(), 0) : PropertyValuesHolder.ofFloat("content", 0, containerView.getHeight()));
        valueAnimator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        animateContent.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an int from 0 to 255, which matches Drawable.setAlpha.
                // Because of this the view's own alpha and its children stay unchanged.
                viewToFade.getBackground().setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        animateContent.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                containerView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        valueAnimator.start();
        animateContent.start();
    }

    /**
     * Looks up a text by key in the shared string resources, with optional parameters. Subclasses
     * use it in place of Android string ids.
     */
    protected String getString(String key, StringResourceParameter... params) {
        return stringResources.getString(key, params);
    }

    /**
     * Lets callers check that a key exists before using it, for example to decide whether to show
     * optional text at all.
     */
    protected boolean hasString(String key) {
        return stringResources.hasString(key);
    }

    /**
     * Reads the layout direction from the current resource configuration, so it needs the fragment
     * to be attached.
     */
    protected boolean isRTL() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Builds a vertical divider that draws nothing and only adds margin_24 of space below each
     * item. The size is read from resources on every call to getItemOffsets.
     */
    protected DividerItemDecoration getItemBottomDividerDecoration() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //we can supply our own height here
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.margin_24);
            }
        };
        // A transparent drawable still lets DividerItemDecoration draw without error while keeping
        // the gap invisible.
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dividerItemDecoration;
    }

    /**
     * Returns the first DiscountItem in the cart, or null when the cart is null, empty or holds no
     * discount. If there are several, any after the first are ignored.
     */
    protected DiscountItem getDiscountInCart() {
        DiscountItem discountInCart = null;
        List<ItemInterface> list = coreModule.getCart();
        if (list != null && !list.isEmpty()) {
            for (ItemInterface item : list) {
                if (item instanceof DiscountItem) {
                    discountInCart = (DiscountItem) item;
                    break;
                }
            }
        }
        return discountInCart;
    }

    // Returning true only if the Discount/Coupon is being used,
    // and if the fulfilled DiscountCondition.amount is reduced
    protected boolean isDiscountConditionAmountReduced(float updatedOrderTotal) {
        boolean isAmountReduced = false;

        DiscountItem discountInCart = getDiscountInCart();
        // Requires a discount in the cart with at least one condition, all of them fulfilled. A
        // discount with no conditions gives false.
        if (discountInCart != null && !CollectionUtils.isEmpty(discountInCart.getDiscountConditions()) &&
                discountInCart.getDiscountConditions().stream().allMatch(item -> item.isFulFilled())) {
            DiscountCondition discountCondition = DiscountUtils.getDiscountAmountCondition(discountInCart.getDiscountConditions());
            // True when the condition's required amount is now above the new total. For example,
            // an amount of 20 with an updated total of 15 gives true, while a total of 20 or more
            // gives false.
            if (discountCondition != null && discountCondition.getProperties().getAmount() > updatedOrderTotal)
                isAmountReduced = true;
        }

        return isAmountReduced;
    }

    /**
     * The shared PersistenceHelper state is restored first, then the bar sizes are worked out
     * again. Nothing happens on a first creation, when the bundle is null.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            PersistenceHelper.getInstance().restoreData(savedInstanceState);
            restoreData();
        }
    }

    /**
     * Stores the shared PersistenceHelper state in every fragment's bundle, which is what
     * onViewStateRestored reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        PersistenceHelper.getInstance().saveData(outState);
    }

    /**
     * Works out again the sizes that setValues set before the restore. It does nothing if the
     * fragment has no activity.
     */
    private void restoreData() {
        TypedValue tv = new TypedValue();
        if (getActivity() != null) {
            getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            // Turns the theme's actionBarSize dimension into pixels for the current display
            // metrics.
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            // Looks up the platform status_bar_height dimension by name in the android package.
            statusBarSize = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        }
    }

    /**
     * Shows a one-button dialog with the generic "could not add payment method" title and message
     * from the string resources.
     */
    protected void showGenericPaymentMethodError() {
        AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(this.getContext(),
                getString("could_not_add_payment_method_dialog_title"),
                getString("could_not_add_payment_method_dialog_message"));
    }

    /**
     * Creates both Adyen action components only when the core module reports the Adyen processor
     * as available. requireActivity throws IllegalStateException if the fragment is not attached.
     */
    protected void initiateAdyenSDK() {
        // Both components are built with the same client authentication key and the same
        // environment mapping, so the two Adyen flows talk to the same region.
        if (coreModule.isPaymentProcessorAvailable(PaymentProcessorType.ADYEN)) {
            threeDComponent = Adyen3DS2Component.PROVIDER.get(this,
                    requireActivity().getApplication(),
                    new Adyen3DS2Configuration.Builder(getApplicationContext(), coreModule.getClientAuthenticationKey())
                            .setEnvironment(mapEnvironmentForAdyenConfiguration(coreModule.getEnvironmentForAdyenConfiguration()))
                            .build());

            // The redirect component handles the redirect path that goes along with the 3DS2
            // component built above.
            redirectThreeDComponent = RedirectComponent.PROVIDER.get(this,
                    requireActivity().getApplication(),
                    new RedirectConfiguration.Builder(getApplicationContext(), coreModule.getClientAuthenticationKey())
                            .setEnvironment(mapEnvironmentForAdyenConfiguration(coreModule.getEnvironmentForAdyenConfiguration()))
                            .build());
        }
    }

    /**
     * Environment names that the core module may report. Each one is matched to an Adyen
     * Environment in mapEnvironmentForAdyenConfiguration.
     */
    public static final String ENVIRONMENT_UNITED_STATES = "united_states";
    public static final String ENVIRONMENT_EUROPE = "europe";
    public static final String ENVIRONMENT_APSE = "apse";
    public static final String ENVIRONMENT_INDIA = "india";
    public static final String ENVIRONMENT_AUSTRALIA = "australia";

    /**
     * Switching on a String throws NullPointerException for null input, so the core module must
     * report some environment name.
     */
    private Environment mapEnvironmentForAdyenConfiguration(String environment) {
        switch (environment) {
            case ENVIRONMENT_UNITED_STATES:
                return Environment.UNITED_STATES;
            case ENVIRONMENT_EUROPE:
                return Environment.EUROPE;
            case ENVIRONMENT_APSE:
                return Environment.APSE;
            case ENVIRONMENT_INDIA:
                return Environment.INDIA;
            case ENVIRONMENT_AUSTRALIA:
                return Environment.AUSTRALIA;
            default:
                // Any unrecognised name, including an empty one, falls back to the test
                // environment rather than a live region.
                return Environment.TEST;
        }
    }

    /**
     * Returns the first non-null coordinator in a fixed priority order, which is not the order
     * used in onAttach. permissionsCoordinator is the last fallback and may itself be null, so
     * callers must check the result.
     */
    protected BaseCoordinator getActiveCoordinator() {
        return authCoordinator != null ?
                authCoordinator
                : settingsCoordinator != null ?
                settingsCoordinator
                : receiptCoordinator != null ?
                receiptCoordinator
                : orderCoordinator != null ?
                orderCoordinator
                : popupCordinator != null ?
                popupCordinator
                : referralCoordinator != null ?
                referralCoordinator
                : tabNavigationCoordinator != null ?
                tabNavigationCoordinator
                : inboxCoordinator != null ?
                inboxCoordinator
                : termsUpdateCoordinator != null ?
                termsUpdateCoordinator :
                verifyCoordinator != null ?
                verifyCoordinator :
                discountCardsCoordinator != null ?
                discountCardsCoordinator :
                permissionsCoordinator;
    }

    /**
     * True between onDestroyView and the next onAttach. Callbacks that finish late should return
     * early when it is set.
     */
    protected boolean isViewDestroyed() {
        return isViewDestroyed;
    }

}
