/*
 * Acts as one process-wide entry point that the app calls for brand setup, location, venues, menu,
 * cart, orders, payments, loyalty and referrals. Most calls are forwarded to the venue, customer,
 * order, location, comm and loyalty modules the instance holds. init builds the instance and get
 * returns it. initApplication must run before brand, country, the loyalty module, payment rules
 * and referral data are filled in. Startup is a chain: the app request, then the DLC integration
 * request that picks the loyalty module, then parallel requests joined by CountDownLatch counts on
 * background threads that finally call the caller's listener with null.
 */
package com.dorrifen.sdk.modules;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.common.util.CollectionUtils;
import com.dorrifen.sdk.LocationTrackingWorker;
import com.dorrifen.sdk.locationservices.LocationSettingsDisable;
import com.dorrifen.sdk.models.AllowedPaymentMethod;
import com.dorrifen.sdk.models.Area;
import com.dorrifen.sdk.models.AuthType;
import com.dorrifen.sdk.models.AvailablePaymentMethod;
import com.dorrifen.sdk.models.Brand;
import com.dorrifen.sdk.models.Category;
import com.dorrifen.sdk.models.Country;
import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.models.CustomerAccountLoyalty;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.DeliveryPromise;
import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.Demographic;
import com.dorrifen.sdk.models.Demographic.DemographicType;
import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.DiscountTag;
import com.dorrifen.sdk.models.DiscountTagGroup;
import com.dorrifen.sdk.models.DiscountType;
import com.dorrifen.sdk.models.DlcIntegration;
import com.dorrifen.sdk.models.DlcIntegrationType;
import com.dorrifen.sdk.models.Foodspot;
import com.dorrifen.sdk.models.FoodspotTime;
import com.dorrifen.sdk.models.Loyalty;
import com.dorrifen.sdk.models.MenuLanguage;
import com.dorrifen.sdk.models.News;
import com.dorrifen.sdk.models.Order;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.OrderType.Type;
import com.dorrifen.sdk.models.PPProperties;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.models.PaymentProcessor;
import com.dorrifen.sdk.models.PickupTime;
import com.dorrifen.sdk.models.ProgramType;
import com.dorrifen.sdk.models.Promotion;
import com.dorrifen.sdk.models.ReferralProgramBenefit;
import com.dorrifen.sdk.models.Reward;
import com.dorrifen.sdk.models.ServingTime;
import com.dorrifen.sdk.models.State;
import com.dorrifen.sdk.models.Token;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.models.Vehicle;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.discountcards.DiscountCardType;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.models.items.MenuComboMeal;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.models.payment_processors.PaymentToken;
import com.dorrifen.sdk.models.receipt.Receipt;
import com.dorrifen.sdk.modules.loyalty.LoyaltyModule;
import com.dorrifen.sdk.modules.modulescallbacks.ForceUpdateCallback;
import com.dorrifen.sdk.modules.modulescallbacks.OnVolleyError;
import com.dorrifen.sdk.modules.modulescallbacks.PaymentProcessorsCallback;
import com.dorrifen.sdk.modules.modulescallbacks.TermsUpdateCallback;
import com.dorrifen.sdk.modules.modulescallbacks.customercallbacks.LogoutCallback;
import com.dorrifen.sdk.modules.modulescallbacks.customercallbacks.TokenValidationCallback;
import com.dorrifen.sdk.modules.modulescallbacks.customercallbacks.TokenValidationErrorCallback;
import com.dorrifen.sdk.modules.modulescallbacks.locationcallbacks.MLocationCallback;
import com.dorrifen.sdk.modules.modulescallbacks.notification.NotificationCallback;
import com.dorrifen.sdk.modules.modulescallbacks.venuecallbacks.OrderObserver;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.ApprovalRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.AuthPaymentRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.AuthTokenizationRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CalculationsRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.ConfirmationCodeBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CreateOrderRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CrossSelingRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DeliveryPromiseRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DeliveryTimeRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DiscountRedeemRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DiscountVenuesRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.ETARequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.FoodspotTimesRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.GeneralFeedbackRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.LoyaltyCheckInRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.MarkRichMessageAsReadBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PaymentInitRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PickupTimeRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PostRedemptionPunchPromotionBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PostReferralCodeBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PromotionRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.SaveCustomerVehicleRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.UpdateAccountRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.AddPaymentMethodRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.LoginRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.PasswordlessRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.RegisterRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.RegisterSocialRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.ResetPasswordRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.SocialCheckRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver.AutocompleteAddressesRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver.StoreCustomerDeliveryAddressRequest;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.AddPromotionResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.AuthTokenizationResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.CategoriesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ComboMealResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.CouponResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.CrossSelingResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DeliveryPromiseResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DiscountRedeemResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DiscountStatusResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.FeedbackResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.FoodspotTimeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetAnnouncementResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetCustomerAccountLoyaltyResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetCustomerAccountVehicleResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetDirectorySearchResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetDiscountObjectsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetDiscountTagGroupsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetFoodspotsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetIdentificationCodeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetInitPaymentStatusResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetLoyaltyForBrandResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetManualLocationResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetOrderCountResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetPaymentMethodResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetPendingOrdersResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReceiptResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReceiptsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReferralCodeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReferralStatusResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReferralsForBrandResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetRichMessagesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetVenueResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.InitApplicationResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.LoyaltyCheckInResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.MainComboItemsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.MenuItemResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.NewsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCalculationsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCancelOrderResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCreateOrderResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostFoodspotCodeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostInitPaymentResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostPaymentProcessorStatusResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostPickupTimeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostReferralCodeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PromotionResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ReferralsHistoryResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ReorderingResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.RewardResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.RewardTiersResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.SaveCustomerAccountVehicleResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.SubcategoryResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.WorkingDaysResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.GetAccountResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.GetGenerateTokensResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.GetRecaptchaKeyResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostCheckEmailResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostLoginResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostRegisterResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostResetPasswordResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostSocialCheckResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostSocialSignUpResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.UpdateAccountResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.VerifyDataUpdateResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.DeliveryTimeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.GetCustomerDeliveryAddressesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostAddressDetailsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostAutocompleteAddressesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostDeliveryVenuesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostStoreCustomerDeliveryAddressResponse;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.ManualLocation;
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest;
import com.dorrifen.sdk.pushnotifications.models.Custom;
import com.dorrifen.sdk.pushnotifications.models.PushNotificationShowListener;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.utils.DateUtils;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.sdk.utils.SentryLogger;
import com.dorrifen.sdk.utils.WorkManagerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Implements MLocationCallback so the constructor can register the instance with LocationModule.
 * That registration is one of the entries locationTrackingEnded counts in getLocationCallbacks,
 * and this file has no call that removes it.
 */
public class MenuCoreModule implements MLocationCallback {
    private static final String TAG = MenuCoreModule.class.getSimpleName();

    /**
     * Number of startup steps handleSuccessResponse waits on: string resources, referrals,
     * discount card types, the terms check, and either the logged-in data fetch or the brand
     * loyalty fetch. Each step counts the latch down once, on success and on failure alike. Adding
     * or removing a step without changing this count makes the listener fire early or not at all.
     */
    private static final int COUNT_OPERATIONS_INIT_APP = 5;
    /**
     * Error code carried in a failed terms check response during startup; seeing it makes startup
     * call termsUpdateCallback.showTermsUpdate before counting down.
     */
    private static final int TERMS_UPDATE_CODE = 1016;

    /**
     * Written by init and read by get, both synchronized on the class; get returns null until init
     * has run, and each init call replaces the instance.
     */
    private static MenuCoreModule INSTANCE;

    private TermsUpdateCallback termsUpdateCallback;
    private ForceUpdateCallback forceUpdateCallback;

    /**
     * Date chosen for ordering in advance; clearCart resets it to null along with the cart.
     */
    private Date selectedOrderingInAdvanceDate;

    private VenueModule venueModule;
    private CustomerModule customerModule;
    /**
     * Created with new in the constructor instead of through a shared getInstance, so each init
     * gets its own OrderModule, and with it its own cart and lists.
     */
    private OrderModule orderModule;
    private LocationModule locationModule;
    private CommModule commModule;
    /**
     * Stays null until the DLC integration response arrives with a PLANE or PUNCH type. Most
     * loyalty-facing methods below check it for null or for its class and fall back to defaults.
     */
    private LoyaltyModule loyaltyModule;

    private List<NearbyVenuesListener> nearbyVenuesListeners;
    /**
     * Called on the handler's thread by the ten-second task that searchForLocation posts when no
     * fix arrives in time.
     */
    private List<CantFindYouListener> cantFindYouListeners;
    /**
     * The orders whose trip is tracked; they keep the device's fixes coming until tracking ends.
     */
    private final Set<Long> trackedOrders = ConcurrentHashMap.newKeySet();

    private MenuComboMeal selectedMenuComboCluster;

    private Brand brand;

    private Context context;

    /**
     * Order type picked from an overlay; it is kept apart from currentOrderType and is only read
     * and written through its accessors here.
     */
    private OrderType.Type currentOrderTypeFromOverlay;

    /**
     * -1 means no tip percent chosen; clearCurrentTipPercent, and so clearCurrentVenue, bring it
     * back to -1.
     */
    private int currentTipPercent = -1;

    /**
     * Public and writable by any caller; this file only gives it its starting value of true.
     */
    public boolean shouldShowETALessTimeDialog = true;

    private boolean isReordering;

    /**
     * Order types the brand offers, copied from the init response by handleSuccessResponse.
     */
    private OrderType.Type[] brandOrderTypes;
    private Country country;
    /**
     * The order type in effect now. Its type id goes into menu, item and discount-object requests
     * through getCurrentOrderTypeId, and getCurrentArea and getCurrentSingularPoint look up the
     * venue area by it.
     */
    private OrderType currentOrderType;
    /**
     * The order type that was current when an item was last added to the cart. It can differ from
     * currentOrderType once the user switches type with items already in the cart; clearCart sets
     * it back to null.
     */
    private OrderType currentOrderTypeInCart;
    /**
     * The same list object is handed out by getListOfSelectedFilters, and
     * clearListOfSelectedFilters empties it in place, so holders of the reference see the change.
     */
    private List<DiscountTag> listOfSelectedFilters = new ArrayList<>();
    private List<Discount> listOfPromotionsAndCoupons;
    private List<Discount> listOfFilteredPromotionsAndCoupons;
    /**
     * Returned by the no-argument getRewardTierList; the two-argument getRewardTierList builds its
     * own list and does not store it here.
     */
    private List<Integer> rewardTierList = new ArrayList<>();
    /**
     * Set from the init response; checkAllowedPaymentMethodChanges iterates it, so it must be set
     * before that runs.
     */
    private AllowedPaymentMethod[] allowedPaymentMethods;
    private AvailablePaymentMethod[] availablePaymentMethodsForVenue;
    /**
     * Filled by the DLC integration response during startup and null before that;
     * getDlsIntegrationId reads it without a null check.
     */
    private DlcIntegration dlcIntegration;
    /**
     * Null until the discount card types request succeeds and left unchanged on failure;
     * getActiveDiscountCardTypes returns null while it is null.
     */
    private List<DiscountCardType> discountCardTypes;

    /**
     * Built with the no-argument Handler constructor when the instance is created, so it is bound
     * to the Looper of the thread that calls init, which must have one. searchForLocation posts
     * its ten-second task here and cancels it by token.
     */
    private Handler handler = new Handler();

    /**
     * The referral fields are filled from the brand referral program during startup. On a failed
     * referral request only referralsExists and referralsEnabled are reset; the amount, ids and
     * type strings keep whatever they held before.
     */
    private int referralBenefitAmount;
    private long referralBenefitIdForReferer;
    private long referralBenefitIdForReferee;
    private String referralBenefitProgramTypeForReferer;
    private String referralBenefitProgramTypeForReferee;
    private boolean referralsExists;
    private boolean referralsEnabled;

    private List<DiscountTagGroup> listOfDiscountTagGroup = new ArrayList<>();

    /**
     * 0 means no singular point picked by the user, in which case getCurrentSingularPoint falls
     * back to the area's own point.
     */
    private int currentSingularPointId;


    /**
     * All four intervals are five minutes. Each refresh check returns true once at least that much
     * wall-clock time has passed since the matching list was received.
     */
    private static final long DIRECTORY_REFRESHING_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    private static final long COUPONS_REFRESHING_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    public static final long REWARDS_REFRESHING_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    private static final long PROMOTIONS_REFRESHING_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    private MenuLanguage selectedMenulanguage;
    /**
     * getSubcategoryServingTimes returns this map itself, so callers fill and read the same
     * instance.
     */
    private Map<Long, List<ServingTime>> subcategoryServingTimes = new HashMap<>();
    /**
     * searchForLocation sets all three flags to true whenever a location becomes available; they
     * are read and reset through their accessors.
     */
    private boolean shouldUpdate = false;
    private boolean shouldUpdateDineIn = false;
    private boolean shouldUpdateTakeout = false;

    private PushNotificationShowListener onPushNotificationShown;

    /**
     * Last push notification payload stored with setNotificationMessage.
     */
    private Custom custom;
    private NotificationCallback notificationListener;

    /**
     * Only clears the current foodspot on venueModule; the foodspot times and the selected pickup
     * and delivery times are cleared by clearCurrentVenue, not here.
     */
    public void clearFoodspot() {
        setCurrentFoodspot(null);
    }


    /**
     * Callback for nearby venue updates; add and remove it with registerNearbyVenuesListener and
     * unregisterNearbyVenuesListener.
     */
    public interface NearbyVenuesListener {
        void onNearbyVenuesUpdated();
    }

    /**
     * Invoked by the delayed task searchForLocation posts when no location fix has arrived within
     * ten seconds.
     */
    public interface CantFindYouListener {
        void cantFindYou();
    }

    /**
     * Takes the customer, location, venue and comm modules from their getInstance calls and
     * registers this instance for location updates before anything else touches location. The
     * saved manual pick is then handed to locationModule before any caller asks for a location.
     */
    private MenuCoreModule(Context c) {
        context = c;
        customerModule = CustomerModule.getInstance(c);
        locationModule = LocationModule.getInstance(context);
        venueModule = VenueModule.getInstance(c);
        commModule = CommModule.getInstance(c);
        // A new OrderModule per instance, not a shared one.
        orderModule = new OrderModule(context);
        locationModule.registerLocationUpdates(this);
        // A location picked by hand and kept in Preferences is the location from the start.
        if (Preferences.getManualLocation(c) != null) {
            setManualLocation(Preferences.getManualLocation(c));
        }

        // The listener lists are created last; none of the steps above touches them.
        nearbyVenuesListeners = new ArrayList<>();
        cantFindYouListeners = new ArrayList<>();
    }

    /**
     * Returns null before the first init; callers that may run early must check for it.
     */
    public static synchronized MenuCoreModule get() {
        return INSTANCE;
    }

    /**
     * Each call builds a fresh instance, which repeats the constructor's module wiring and
     * location registration.
     */
    public static synchronized void init(Context context) {
        INSTANCE = new MenuCoreModule(context);
    }

    /**
     * initApplication calls this once the app response carries a brand. The auth and feature
     * checks below read the brand stored here and return false while it is null.
     */
    public void setBrand(Brand brand) {
        this.brand = brand;
        SentryLogger.setupBrandTags(brand);
    }

    public boolean isEmailLogin() {
        return brand != null && brand.getAuthType() == AuthType.EMAIL;
    }

    public boolean isPasswordlessLogin() {
        return brand != null && brand.getAuthType() == AuthType.PASSWORDLESS;
    }

    public boolean isPhoneNumberAuthentication() {
        return brand != null && brand.getAuthType() == AuthType.PHONE_NUMBER;
    }

    public boolean isPhoneNumberRequired() {
        return brand != null && brand.isPhoneNumberRequired();
    }

    public boolean isPhoneNumberUnique() {
        return brand != null && brand.isPhoneNumberUnique();
    }

    public boolean hasCoupons() {
        return brand != null && brand.hasCoupons();
    }

    /**
     * Parsed as (menu program and brand present and brand loyalty id set) or not a menu program. A
     * punch program, or no loyalty module at all, gives true. A menu program gives true only with
     * a non-null brand loyalty id. Example: a MenuLoyaltyModule with loyalty id null gives false.
     */
    public boolean hasRewards() {
        return isMenuLoyaltyProgram() && brand != null && brand.getLoyaltyId() != null || !isMenuLoyaltyProgram();
    }

    /**
     * The program kind comes from the class getDlcIntegration chose for loyaltyModule, not from
     * the brand.
     */
    public boolean isMenuLoyaltyProgram() {
        return loyaltyModule != null && loyaltyModule instanceof MenuLoyaltyModule;
    }

    public boolean isPunchLoyaltyProgram() {
        return loyaltyModule != null && loyaltyModule instanceof PunchLoyaltyModule;
    }

    /**
     * Needs the DLC integration response first; before getDlcIntegration's success callback has
     * run, dlcIntegration is null.
     */
    public long getDlsIntegrationId() {
        return dlcIntegration.getId();
    }

    /**
     * False while the integration or its feature set is missing, so it is safe to call before
     * startup ends.
     */
    public boolean hasRichMessagesFeature() {
        return dlcIntegration != null && dlcIntegration.getFeatures() != null
                && dlcIntegration.getFeatures().getRichMessagesFeature();
    }

    /**
     * Rich messages also need a logged-in user, as reported by customerModule.
     */
    public boolean hasRichMessagesFeatureEnabled() {
        return hasRichMessagesFeature() && isLoggedIn();
    }

    /**
     * Returns whatever VenueModule kept from its last categories request.
     */
    public List<Category> getCachedCategories() {
        return venueModule.getCategories();
    }

    public int getMenuId() {
        return venueModule.getMenuId();
    }

    public void setMenuId(int menuId) {
        venueModule.setMenuId(menuId);
    }

    /**
     * A menu id of 0 or less counts as no menu.
     */
    public boolean hasMenuId() {
        return venueModule.getMenuId() > 0;
    }

    /**
     * Never null: a new empty list is returned until a filter run has stored a result.
     */
    public List<Discount> getListOfFilteredPromotionsAndCoupons() {
        return listOfFilteredPromotionsAndCoupons == null ? new ArrayList<>() : listOfFilteredPromotionsAndCoupons;
    }

    /**
     * Startup entry point. A response without a brand is treated as a failure with a null error.
     * Otherwise the DLC integration request is issued, brand and country are stored, and startup
     * goes on in getDlcIntegration's success callback. The caller hears of success only through
     * the null response delivered from the latch thread, never with this response.
     */
    public void initApplication(Response.Listener<InitApplicationResponse> initApplicationResponseListener, final Response.ErrorListener errorListener) {
        CommModule.getInstance(context).initApplication(response -> {
            if (response.getBrand() == null) {
                handleErrorResponse(initApplicationResponseListener, errorListener, null);
            } else {
                // The integration request is issued before setBrand and setCountry run;
                // handleSuccessResponse, reached from its callback, reads the stored brand.
                getDlcIntegration(response, initApplicationResponseListener, errorListener);
                setBrand(response.getBrand());
                setCountry(response.getCountry());
            }
        }, e -> handleErrorResponse(initApplicationResponseListener, errorListener, e));
    }

    /**
     * Runs once the loyalty module is chosen. The order types, payment processor types and allowed
     * payment methods are stored synchronously. The five asynchronous steps below each count
     * latch1 down exactly once, so the listener fires on the latch thread after all five have
     * finished, whether they succeeded or not.
     */
    private void handleSuccessResponse(InitApplicationResponse response, Response.Listener<InitApplicationResponse> initApplicationResponseListener) {
        // The listener is notified once all init operations below have counted down the latch
        CountDownLatch latch1 = runCountDownLatch(COUNT_OPERATIONS_INIT_APP, initApplicationResponseListener);

        // First countdown: string resources. When strings already exist it counts down before the
        // refresh finishes.
        tryLoadStringResources(latch1, brand);
        setBrandOrderTypes(response.getOrderTypes());
        customerModule.setPaymentProcessorTypes(response.getPaymentProcessorTypes());
        setAllowedPaymentMethods(response.getAllowedPaymentMethods());
        // Second countdown; getReferralsForBrand calls its listener on both success and failure.
        getReferralsForBrand(brand.getId(), getReferralsForBrandResponse -> latch1.countDown());
        // Third countdown, from getDiscountCardsForBrand on success or failure.
        getDiscountCardsForBrand(latch1);
        // Fourth countdown. A failure whose network body carries TERMS_UPDATE_CODE also calls
        // termsUpdateCallback, which must be set through setTermsUpdateCallback beforehand.
        // Failures without a network body only count down.
        checkTermsUpdate(baseResponse -> latch1.countDown(), e -> {
            if (e != null && e.networkResponse != null && e.networkResponse.data != null) {
                if (GsonRequest.buildErrorResponse(e.networkResponse).getCode() == TERMS_UPDATE_CODE) {
                    termsUpdateCallback.showTermsUpdate();
                }
            }
            latch1.countDown();
        });

        // Fifth countdown. A logged-in user waits on callAfterInitForLoggedInUser and its own
        // six-step latch. Otherwise the brand loyalties are fetched, or the step is skipped at
        // once when there is no loyalty module or a menu program lacks a loyalty id.
        if (isLoggedIn()) {
            callAfterInitForLoggedInUser(getAccountResponseListener -> latch1.countDown());
        } else {
            // Parsed as (menu program and no brand loyalty id) or no loyalty module; either case
            // skips the fetch but still counts down.
            if (isMenuLoyaltyProgram() && brand.getLoyaltyId() == null || loyaltyModule == null) {
                latch1.countDown();
            } else if(loyaltyModule != null){
                loyaltyModule.getLoyaltiesForBrand(brand.getId(), brand.getLoyaltyId(), getLoyaltyForBrandResponse -> latch1.countDown(),
                        e -> {
                            latch1.countDown();
                        });
            }
        }
    }

    /**
     * An error listener, when given, receives the error, which is null for a missing brand or a
     * failed integration request. Without one, the success listener is called with null, so in
     * that setup callers must treat a null response as failure.
     */
    private void handleErrorResponse(Response.Listener<InitApplicationResponse> initApplicationResponseListener, Response.ErrorListener
            errorListener, VolleyError e) {
        if (errorListener != null) {
            errorListener.onErrorResponse(e);
        } else {
            initApplicationResponseListener.onResponse(null);
        }
    }

    /**
     * Stores the brand's referral program data and then always calls the listener, with the
     * response on success or null on failure. Benefits with type id 2 fill the referee fields and
     * those with type id 1 the referer fields, taking the first match of each. A missing benefit
     * gives a null type string, id 0 and amount 0.
     */
    private void getReferralsForBrand(long brandId, Response.Listener<GetReferralsForBrandResponse> listener) {
        commModule.getReferralsForBrand(brandId, getReferralsForBrandResponse -> {
            setReferralsExists(getReferralsForBrandResponse.getReferralProgram() != null);
            // referralsExists was set on the line above, so when no program exists the && stops
            // before getReferralProgram().isEnabled() is called on null.
            setReferralsEnabled(referralsExists && getReferralsForBrandResponse.getReferralProgram().isEnabled());

            ReferralProgramBenefit referralProgramBenefitReferee = getReferralsForBrandResponse.getReferralProgram() != null ? getReferralsForBrandResponse.getReferralProgram().getReferralProgramBenefits()
                    .stream()
                    .filter(referralProgramBenefit -> referralProgramBenefit.getTypeId() == 2)
                    .findFirst()
                    .orElse(null) : null;

            setReferralBenefitProgramTypeForReferee(referralProgramBenefitReferee != null ? referralProgramBenefitReferee.getProperties().getBenefitType() : null);
            setReferralBenefitIdForReferee(referralProgramBenefitReferee != null ? referralProgramBenefitReferee.getProperties().getBenefitId() : 0);

            ReferralProgramBenefit referralProgramBenefitReferer = getReferralsForBrandResponse.getReferralProgram() != null ? getReferralsForBrandResponse.getReferralProgram().getReferralProgramBenefits()
                    .stream()
                    .filter(referralProgramBenefit -> referralProgramBenefit.getTypeId() == 1)
                    .findFirst()
                    .orElse(null) : null;

            setReferralBenefitProgramTypeForReferer(referralProgramBenefitReferer != null ? referralProgramBenefitReferer.getProperties().getBenefitType() : null);
            setReferralBenefitIdForReferer(referralProgramBenefitReferer != null ? referralProgramBenefitReferer.getProperties().getBenefitId() : 0);
            // Only the referer benefit supplies the amount that getReferralBenefitAmountString
            // later formats.
            setReferralBenefitAmount(referralProgramBenefitReferer != null ? referralProgramBenefitReferer.getProperties().getBenefitAmount() : 0);

            listener.onResponse(getReferralsForBrandResponse);
        }, e -> {
            // On failure both flags become false and the listener still fires, with null, so the
            // startup latch counts down.
            setReferralsExists(false);
            setReferralsEnabled(false);
            listener.onResponse(null);
        });
    }

    /**
     * Counts the latch down once on success or failure; on failure discountCardTypes keeps its
     * earlier value.
     */
    private void getDiscountCardsForBrand(CountDownLatch latch) {
        commModule.getDiscountCardTypes(getDiscountCardTypesResponse -> {
            discountCardTypes = getDiscountCardTypesResponse.getDiscountCardTypes();
            latch.countDown();
        }, e -> latch.countDown());
    }

    /**
     * Picks the loyalty module from the integration type: PLANE makes a MenuLoyaltyModule, PUNCH a
     * PunchLoyaltyModule, and any other type leaves loyaltyModule as it was. Only after that does
     * handleSuccessResponse run, since its loyalty checks depend on the module. A failed request
     * ends startup through handleErrorResponse with a null error, and no later startup step runs.
     */
    private void getDlcIntegration(InitApplicationResponse response, Response.Listener<InitApplicationResponse> initApplicationResponseListener, Response.ErrorListener errorListener) {
        commModule.getDlcIntegration(response.getBrand().getId(), getDlcIntegrationResponse -> {
            dlcIntegration = getDlcIntegrationResponse.getDlcIntegration();
            if (DlcIntegrationType.PLANE.equals(getDlcIntegrationResponse.getDlcIntegration().getDlcIntegrationType())) {
                loyaltyModule = new MenuLoyaltyModule(getContext());
            } else if (DlcIntegrationType.PUNCH.equals(getDlcIntegrationResponse.getDlcIntegration().getDlcIntegrationType())) {
                loyaltyModule = new PunchLoyaltyModule(getContext());
            }
            handleSuccessResponse(response, initApplicationResponseListener);
        }, e -> handleErrorResponse(initApplicationResponseListener, errorListener, null));
    }

    /**
     * Separate onboarding request; it takes part in none of the startup latches.
     */
    public void initOnboardApplication(com.android.volley.Response.Listener<Void> postInitAppResponseListener, com.android.volley.Response.ErrorListener errorListener) {
        CommModule.getInstance(context).postOnboardInitRequest(postInitAppResponseListener, errorListener);
    }

    /**
     * Turns the saved latitude and longitude into an MLocation on locationModule; a null argument
     * throws on the first getter.
     */
    public void setManualLocation(ManualLocation manualLocation) {
        locationModule.setMLocation(new MLocation(manualLocation.getLatitude(), manualLocation.getLongitude(), null));
    }

    /**
     * The location goes back to the device's last fix, or to none until one comes.
     */
    public void clearManualLocation() {
        locationModule.setMLocation(getUserLocation() != null ? new MLocation(getUserLocation(), null) : null);
    }

    /**
     * Starts location updates, then answers at once if a location is already known. Otherwise it
     * waits for the first fix through a one-shot callback and arms the ten-second cantFindYou
     * task. Both paths set the three shouldUpdate flags before the caller hears of the location.
     */
    public void searchForLocation(MLocationCallback locationCallback) {
        startLocationUpdates();
        // A known location with a null callback still takes the waiting path, which registers the
        // one-shot callback and arms the timer.
        if (getCurrentLocation() != null && locationCallback != null) {
            setShouldUpdate(true);
            setShouldUpdateDineIn(true);
            setShouldUpdateTakeout(true);
            locationCallback.onLocationChanged(getCurrentLocation().getLocation());
        } else {
            locationModule.registerLocationUpdates(new MLocationCallback() {
                @Override
                public void onLocationChanged(Location location) {
                    // Drops the pending 10-second "can't find you" task once a fix arrives: it
                    // was posted with this token.
                    handler.removeCallbacksAndMessages(handler.getLooper().getThread());
                    setShouldUpdate(true);
                    setShouldUpdateDineIn(true);
                    setShouldUpdateTakeout(true);
                    // A real fix drops the saved manual location, so a later instance does not
                    // restore it in its constructor.
                    Preferences.saveManualLocation(context, null);
                    if (locationCallback != null) {
                        // If the current location is still null, the caller is not called, but the
                        // one-shot registration is still removed below.
                        if (getCurrentLocation() != null)
                            locationCallback.onLocationChanged(getCurrentLocation().getLocation());
                    }
                    // Removing itself after the first fix keeps later fixes from reaching the
                    // caller through this callback.
                    unregisterLocationUpdates(this);
                }
            });

            // Fires every registered CantFindYouListener 10 seconds after the search starts,
            // unless it was removed first; a new search replaces a pending one.
            handler.removeCallbacksAndMessages(handler.getLooper().getThread());
            // postAtTime measures against SystemClock.uptimeMillis, which pauses in deep sleep, so
            // the ten seconds can stretch while the device sleeps.
            handler.postAtTime(() -> {
                for (CantFindYouListener listener : cantFindYouListeners) {
                    listener.cantFindYou();
                }
            }, handler.getLooper().getThread(), SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(10));
        }
    }

    /**
     * Fetches the logged-in user's data in parallel: account, payment methods, account loyalty,
     * delivery addresses, vehicle and brand loyalties, six steps against a latch of six. Each step
     * counts down on success and on failure, and a skipped step counts down at once. So the
     * listener always fires, with null, on a new background thread, unless the wait is cut short
     * by an interrupt.
     */
    private void callAfterInitForLoggedInUser(final Response.Listener<InitApplicationResponse> postInitAppResponseListener) {
        final CountDownLatch latch = new CountDownLatch(6);
        customerModule.getAccountAsync(Preferences.getUserId(context), getAccountResponse -> latch.countDown(), e -> latch.countDown());
        customerModule.getPaymentMethodsAsync(Preferences.getUserId(context), getPaymentMethodResponse -> latch.countDown(), e -> latch.countDown());

        // Same condition as hasRewards: account loyalty is fetched unless a menu program lacks a
        // brand loyalty id, and the skip still counts down.
        if (isMenuLoyaltyProgram() && brand.getLoyaltyId() != null || !isMenuLoyaltyProgram()) {
            customerModule.getCustomerAccountLoyaltyAsync(Preferences.getUserId(context), getCustomerAccountLoyaltyResponse -> latch.countDown(), e -> latch.countDown());
        } else {
            latch.countDown();
        }
        customerModule.getCustomerDeliveryAddresses(Preferences.getUserId(context), getCustomerDeliveryAddressesResponse -> latch.countDown(), e -> latch.countDown());
        customerModule.getCustomerAccountVehicle(Preferences.getUserId(context), getCustomerAccountVehicleResponse -> latch.countDown(), e -> latch.countDown());

        // If no loyalty module exists, the first branch counts down, so the latch total of six
        // is still reached.
        if (isMenuLoyaltyProgram() && brand.getLoyaltyId() == null || loyaltyModule == null) {
            latch.countDown();
        } else if (loyaltyModule != null) {
            loyaltyModule.getLoyaltiesForBrand(brand.getId(), brand.getLoyaltyId(), getLoyaltyForBrandResponse -> latch.countDown(), e -> {
                latch.countDown();
            });
        }

        // Waiting on a new thread keeps the calling thread free. An interrupt ends the wait early
        // and the listener fires anyway.
        new Thread() {
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (postInitAppResponseListener != null) {
                    postInitAppResponseListener.onResponse(null);
                }
            }
        }.start();
    }

    public void setLogoutCallback(LogoutCallback logoutCallback) {
        customerModule.setLogoutCallback(logoutCallback);
    }

    public void setTokenValidationCallback(TokenValidationErrorCallback tokenValidationCallback) throws Exception {
        customerModule.setTokenValidationCallback(tokenValidationCallback);
    }

    public Token getToken() {
        return CustomerModule.getInstance(context).getToken();
    }

    public long getUserIdFromPreferences() {
        return customerModule.getUserIdFromPreferences();
    }

    public boolean isLoggedIn() {
        return customerModule.isLoggedIn();
    }

    //DIRECTORY
    public void postDirectorySearchAsync(Response.Listener<GetDirectorySearchResponse> responseListener, Response.ErrorListener errorListener) {
        if (locationModule != null && locationModule.getCurrentLocation() != null) {
            venueModule.postDirectorySearchAsync(responseListener, errorListener, locationModule.getCurrentLocation().getLatitude(), locationModule.getCurrentLocation().getLongitude());
        } else {
            errorListener.onErrorResponse(new VolleyError());
        }
    }

    /**
     * Searches at the given point without looking at any stored location.
     */
    public void postDirectorySearchAsync(double latitude, double longitude, Response.Listener<GetDirectorySearchResponse> responseListener,
                                         Response.ErrorListener errorListener) {
        venueModule.postDirectorySearchAsync(responseListener, errorListener, latitude, longitude);
    }

    /**
     * Same rule as postDirectorySearchAsync: no current location means an immediate empty
     * VolleyError and no request. The dine-in search below follows it as well.
     */
    public void postDirectoryTakeoutSearchAsync(List<OrderType.Type> orderTypes, Response.Listener<GetDirectorySearchResponse> responseListener,
                                                Response.ErrorListener errorListener) {
        if (locationModule != null && locationModule.getCurrentLocation() != null) {
            venueModule.postDirectoryTakeoutSearchAsync(responseListener, errorListener, locationModule.getCurrentLocation().getLatitude(),
                    locationModule.getCurrentLocation().getLongitude(), orderTypes);
        } else {
            errorListener.onErrorResponse(new VolleyError());
        }
    }

    public void postDirectoryDineInSearchAsync(List<OrderType.Type> orderTypes, Response.Listener<GetDirectorySearchResponse> responseListener,
                                               Response.ErrorListener errorListener) {
        if (locationModule != null && locationModule.getCurrentLocation() != null) {
            venueModule.postDirectoryDineInSearchAsync(responseListener, errorListener, locationModule.getCurrentLocation().getLatitude(),
                    locationModule.getCurrentLocation().getLongitude(), orderTypes);
        } else {
            errorListener.onErrorResponse(new VolleyError());
        }
    }

    public void postDeliveryVenues(Double latitude, Double longitude, Response.Listener<PostDeliveryVenuesResponse> responseListener,
                                   Response.ErrorListener errorListener) {
        venueModule.postDeliveryVenues(latitude, longitude, responseListener, errorListener);
    }

    public void postDeliveryTimes(DeliveryTimeRequestBody deliveryTimeRequestBody, Response.Listener<DeliveryTimeResponse> responseListener,
                                  Response.ErrorListener errorListener) {
        orderModule.postDeliveryTimes(deliveryTimeRequestBody, responseListener, errorListener);
    }

    /**
     * VenueModule keeps each directory result as a pair of receive time and venues. These getters
     * return the venues half, which can be null before a search has run.
     */
    public List<DirectoryVenue> getDirectoryVenues() {
        return venueModule.postDirectoryVenues().second;
    }

    public List<DeliveryVenue> getDeliveryVenues() {
        return venueModule.getDeliveryVenues().second;
    }

    /**
     * Attaches each delivery promise to the cached delivery venue with the same id, changing those
     * venue objects in place. Example: venues 3 and 8 with promises for stores 8 and 12 update
     * only venue 8; store 12 is ignored. If two promises share a store id the later one wins. The
     * cached delivery venue list must not be null.
     */
    public void updateDeliveryVenues(List<DeliveryPromise> deliveryPromiseList) {
        List<DeliveryVenue> list = getDeliveryVenues();
        for (DeliveryVenue venue : list) {
            for (DeliveryPromise deliveryPromise : deliveryPromiseList) {
                if (venue.getVenue().getId() == deliveryPromise.getStoreId()) {
                    venue.setDeliveryPromise(deliveryPromise);
                }
            }
        }
    }

    public List<DirectoryVenue> getTakeoutVenues() {
        return venueModule.postDirectoryTakeoutVenues().second;
    }

    public List<DirectoryVenue> getDineInVenues() {
        return venueModule.postDirectoryDineInVenues().second;
    }

    /**
     * Returns the venue of the closest directory entry, or null when the directory is null or
     * empty. The stream sorts a copy, so the cached order is unchanged. Example: distances 2.4,
     * 0.8 and 1.5 give the venue at 0.8.
     */
    public Venue getNearbyVenue() {
        if (CollectionUtils.isEmpty(getDirectoryVenues())) {
            return null;
        }

        List<DirectoryVenue> listOfVenues;
        listOfVenues = getDirectoryVenues().stream()
                .sorted((o1, o2) -> o1.getDistance() < o2.getDistance() ? -1 : 1)
                .collect(Collectors.toList());

        return !CollectionUtils.isEmpty(listOfVenues) ? listOfVenues.get(0).getVenue() : null;
    }

    /**
     * Never null: an empty list when VenueModule has no nearby venues.
     */
    public List<DirectoryVenue> getNearbyVenues() {
        return venueModule.getNearbyVenues().second != null ? venueModule.getNearbyVenues().second : new ArrayList<>();
    }

    public Venue getFoodspotVenueById(long venueId) {
        return venueModule.getFoodspotVenueById(venueId);
    }

    public void getFoodspotVenueByIdAsync(long venueId, final Response.Listener<GetVenueResponse> responseListener,
                                          Response.ErrorListener errorListener) {
        venueModule.getFoodspotVenueByIdAsyns(venueId, responseListener, errorListener);
    }

    public void postFoodspotTimes(FoodspotTimesRequestBody foodspotTimesRequestBody, Response.Listener<FoodspotTimeResponse> foodspotTimeResponseListener,
                                  Response.ErrorListener errorListener) {
        orderModule.postFoodspotTimes(foodspotTimesRequestBody, foodspotTimeResponseListener, errorListener);
    }

    /**
     * The time half of the directory pair, in the same milliseconds that refreshDirectory compares
     * against System.currentTimeMillis.
     */
    public long lastTimeRefreshed() {
        return venueModule.postDirectoryVenues().first;
    }

    /**
     * True once five minutes have passed. Received at time t, a call at t + 299999 ms gives false
     * and one at t + 300000 ms gives true. The takeout and dine-in checks below follow the same
     * rule against their own pairs.
     */
    public boolean refreshDirectory() {
        return System.currentTimeMillis() - venueModule.postDirectoryVenues().first >= DIRECTORY_REFRESHING_INTERVAL;
    }

    public boolean refreshTakeoutDirectory() {
        return System.currentTimeMillis() - venueModule.postDirectoryTakeoutVenues().first >= DIRECTORY_REFRESHING_INTERVAL;
    }

    public boolean refreshDineInDirectory() {
        return System.currentTimeMillis() - venueModule.postDirectoryDineInVenues().first >= DIRECTORY_REFRESHING_INTERVAL;
    }

    /**
     * Builds a new list of directory entries whose venue is not disabled; a null cache gives an
     * empty list, so callers always get a list they may change.
     */
    public List<DirectoryVenue> getDirectoryVenuesByType() {
        List<DirectoryVenue> enabledVenues = new ArrayList<>();
        List<DirectoryVenue> directoryVenues = getDirectoryVenues();
        if (directoryVenues == null) {
            return new ArrayList<>();
        }
        for (DirectoryVenue directoryVenue : directoryVenues) {
            if (!directoryVenue.getVenue().isDisabled()) {
                enabledVenues.add(directoryVenue);
            }
        }
        return enabledVenues;
    }

    /**
     * Same filtering as getDirectoryVenuesByType, over the takeout results; the dine-in variant
     * below does the same over its results.
     */
    public List<DirectoryVenue> getDirectoryVenuesTakeout() {
        List<DirectoryVenue> enabledVenues = new ArrayList<>();
        List<DirectoryVenue> takeoutVenues = getTakeoutVenues();
        if (takeoutVenues == null) {
            return new ArrayList<>();
        }
        for (DirectoryVenue directoryVenue : takeoutVenues) {
            if (!directoryVenue.getVenue().isDisabled()) {
                enabledVenues.add(directoryVenue);
            }
        }
        return enabledVenues;
    }

    public List<DirectoryVenue> getDirectoryVenuesDineIn() {
        List<DirectoryVenue> enabledVenues = new ArrayList<>();
        List<DirectoryVenue> dineInVenues = getDineInVenues();
        if (dineInVenues == null) {
            return new ArrayList<>();
        }
        for (DirectoryVenue directoryVenue : dineInVenues) {
            if (!directoryVenue.getVenue().isDisabled()) {
                enabledVenues.add(directoryVenue);
            }
        }
        return enabledVenues;
    }

    /**
     * Duplicate registrations are ignored by equality, so a listener is called at most once per
     * update.
     */
    public void registerNearbyVenuesListener(NearbyVenuesListener nearbyVenuesListener) {
        if (!nearbyVenuesListeners.contains(nearbyVenuesListener)) {
            nearbyVenuesListeners.add(nearbyVenuesListener);
        }
    }

    public void unregisterNearbyVenuesListener(NearbyVenuesListener nearbyVenuesListener) {
        nearbyVenuesListeners.remove(nearbyVenuesListener);
    }

    /**
     * Same duplicate rule as the nearby venues listeners.
     */
    public void registerCantFindYouListener(CantFindYouListener cantFindYouListener) {
        if (!cantFindYouListeners.contains(cantFindYouListener)) {
            cantFindYouListeners.add(cantFindYouListener);
        }
    }

    public void unregisterCantFindYouListener(CantFindYouListener cantFindYouListener) {
        cantFindYouListeners.remove(cantFindYouListener);
    }

    public void setSelectedDeliveryAddress(DeliveryAddress selectedDeliveryAddress) {
        customerModule.setSelectedDeliveryAddress(selectedDeliveryAddress);
    }

    public DeliveryAddress getSelectedDeliveryAddress() {
        return customerModule.getSelectedDeliveryAddress();
    }

    public void setCustomerDeliveryAddress(DeliveryAddress customerDeliveryAddress) {
        customerModule.setCustomerDeliveryAddress(customerDeliveryAddress);
    }

    public DeliveryAddress getCustomerDeliveryAddress() {
        return customerModule.getCustomerDeliveryAddress();
    }

    public void updateCustomerDeliveryAddressById(DeliveryAddress deliveryAddress) {
        customerModule.updateCustomerDeliveryAddressById(deliveryAddress);
    }

    public DeliveryAddress getCustomerDeliveryAddressById(String addressId) {
        return customerModule.getCustomerDeliveryAddressById(addressId);
    }

    /**
     * The no-venues address is stored in customerModule as its directory delivery address, and
     * read back from there by getNoVenuesDeliveryAddress.
     */
    public void setNoVenuesDeliveryAddress(DeliveryAddress deliveryAddress) {
        customerModule.setDirectoryDeliveryAddress(deliveryAddress);
    }

    public DeliveryAddress getNoVenuesDeliveryAddress() {
        return customerModule.getDirectoryDeliveryAddress();
    }

    public void getAccountAsync(final long userId, final Response.Listener<GetAccountResponse> responseListener, final Response.ErrorListener errorListener) {
        customerModule.getAccountAsync(userId, responseListener, errorListener);
    }

    public CustomerAccount getAccount() {
        return customerModule.getAccount();
    }

    public void updateAccount(final long userId, final UpdateAccountRequestBody updateAccountRequest, final Response.Listener<UpdateAccountResponse> listener,
                              final Response.ErrorListener errorListener) {
        customerModule.updateAccount(userId, updateAccountRequest, listener, errorListener);
    }

    public void postDeviceinfoUpdate(Response.Listener<Void> deviceInfoUpdateResponseListener, Response.ErrorListener errorListener) {
        customerModule.postDeviceInfoUpdate(deviceInfoUpdateResponseListener, errorListener);
    }

    public void deleteCustomerAccountData() {
        customerModule.clearCustomerDataAfterDeleteAccount();
    }

    public String getUUID() {
        return customerModule.getUUID();
    }

    /**
     * Two login forms, plain email and password or a prepared LoginRequest; both go straight to
     * customerModule with the same listeners.
     */
    public void login(String email, String password, final Response.Listener<PostLoginResponse> responseListener, Response.ErrorListener errorListener) {
        customerModule.login(email, password, responseListener, errorListener);
    }

    public void login(LoginRequest request, final Response.Listener<PostLoginResponse> responseListener, Response.ErrorListener errorListener) {
        customerModule.login(request, responseListener, errorListener);
    }

    public void logout(final Response.Listener<Void> responseListener, Response.ErrorListener errorListener) {
        customerModule.logout(responseListener, errorListener);
    }

    public void register(RegisterRequest registerRequest, final Response.Listener<PostRegisterResponse> responseListener, Response.ErrorListener errorListener) {
        customerModule.register(registerRequest, responseListener, errorListener);
    }

    public void passwordlessRequestCode(PasswordlessRequest request, final Response.Listener<Void> responseListener, Response.ErrorListener errorListener) {
        customerModule.passwordlessRequestCode(request, responseListener, errorListener);
    }

    public void passwordlessAuthorizeCode(PasswordlessRequest request, final Response.Listener<Void> responseListener, Response.ErrorListener errorListener) {
        customerModule.passwordlessAuthorizeCode(request, responseListener, errorListener);
    }

    public void resetPassword(final ResetPasswordRequest resetPasswordRequest, final Response.Listener<PostResetPasswordResponse> responseListener, final Response.ErrorListener errorListener) {
        customerModule.resetPassword(resetPasswordRequest, responseListener, errorListener);
    }

    public void socialCheck(SocialCheckRequest socialCheckRequest, final Response.Listener<PostSocialCheckResponse> responseListener, Response.ErrorListener errorListener) {
        customerModule.socialCheck(socialCheckRequest, responseListener, errorListener);
    }

    public void socialSignUp(RegisterSocialRequest postSocialSignUpRequest, final Response.Listener<PostSocialSignUpResponse> responseListener, Response.ErrorListener errorListener) {
        customerModule.socialSignUp(postSocialSignUpRequest, responseListener, errorListener);
    }

    public void addPaymentMethod(PaymentMethod.Type paymentMethodType) {
        customerModule.addPaymentMethod(paymentMethodType);
    }

    public void addPaymentMethod(Context context, long customerId, CreditCard creditCard, PaymentProcessorsCallback callback) {
        customerModule.addPaymentMethod(context, customerId, creditCard, callback);
    }

    public void generateToken(Response.Listener<GetGenerateTokensResponse> listener, Response.ErrorListener errorListener, boolean isCybersource) {
        customerModule.getGenerateTokens(listener, errorListener, null, isCybersource);
    }

    /**
     * The caller's latch is passed on unchanged; customerModule decides when it counts down.
     */
    public void proceedToFinalizeAddingPaymentMethod(long customerId, CountDownLatch latch,
            AddPaymentMethodRequest.Builder addPaymentMethodRequestBuilder, PaymentProcessorsCallback callback) {
        customerModule.proceedToFinalizeAddingPaymentMethod(customerId, latch, addPaymentMethodRequestBuilder, callback);
    }

    public void deletePaymentMethod(PaymentMethod.Type alternativePaymentMethodType) {
        customerModule.deletePaymentMethod(alternativePaymentMethodType);
    }

    public void deletePaymentMethod(long customerId, long id, final Response.Listener<Void> responseListener, final Response.ErrorListener errorListener) {
        customerModule.deletePaymentMethod(customerId, id, responseListener, errorListener);
    }

    public void getPaymentMethodsAsync(final long customerId, final Response.Listener<GetPaymentMethodResponse> responseListener, final Response.ErrorListener errorListener) {
        customerModule.getPaymentMethodsAsync(customerId, responseListener, errorListener);
    }

    public List<PaymentMethod> getPaymentMethods() {
        return customerModule.getPaymentMethods();
    }

    public PaymentMethod getLastAddedPaymentMethod() {
        return customerModule.getLastAddedPaymentMethod();
    }

    /**
     * Removes stored alternative payment methods the brand no longer allows. The deletion block
     * does not depend on the loop variable. It runs once for each allowed method that counts as
     * non-credit-card and gives the same result each time. With at least one such method, each of
     * the twelve listed types missing from allowedPaymentMethods is deleted from Preferences; with
     * none, nothing is deleted. Example: allowed types CASH_PAYMENT and GOOGLE_PAY, with
     * CASH_PAYMENT counted as non-card, delete stored PAY_PAL, IDEAL and the other absent types
     * but keep cash and Google Pay.
     */
    public void checkAllowedPaymentMethodChanges() {
        for (AllowedPaymentMethod allowedPaymentMethod : allowedPaymentMethods) {
            if (!allowedPaymentMethod.isNonCreditCardPaymentMethod(allowedPaymentMethod.getPaymentMethodType())) {
                continue;
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.PAY_PAL)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.PAY_PAL);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.MERCADO_PAGO)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.MERCADO_PAGO);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.IDEAL)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.IDEAL);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.CASH_PAYMENT)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.CASH_PAYMENT);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.BANK)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.BANK);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.TRANSFER)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.TRANSFER);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.USSD)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.USSD);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.VISAQR)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.VISAQR);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.PAYMAYA)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.PAYMAYA);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.GCASH)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.GCASH);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.GOOGLE_PAY)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.GOOGLE_PAY);
            }
            if (!containsPaymentMethodType(allowedPaymentMethods, PaymentMethod.Type.UNTOKENIZED_CREDIT_CARD)) {
                Preferences.deleteAlternativePaymentMethod(context, PaymentMethod.Type.UNTOKENIZED_CREDIT_CARD);
            }
        }
    }

    /**
     * Linear scan; true on the first entry with a matching type.
     */
    private boolean containsPaymentMethodType(AllowedPaymentMethod[] allowedPaymentMethods, PaymentMethod.Type paymenthMethodType) {
        for (AllowedPaymentMethod allowedPaymentMethod : allowedPaymentMethods) {
            if (allowedPaymentMethod.getPaymentMethodType() == paymenthMethodType) {
                return true;
            }
        }
        return false;
    }

    /**
     * First payment method flagged preselected, or null when none is or the list is missing.
     */
    public PaymentMethod getPreselectedPaymentMethod() {
        if (getPaymentMethods() == null) {
            return null;
        }
        for (PaymentMethod paymentMethod : getPaymentMethods()) {
            if (paymentMethod.isPreselected()) {
                return paymentMethod;
            }
        }
        return null;
    }

    private boolean isCashPreselected() {
        return getPreselectedPaymentMethod() != null
                && getPreselectedPaymentMethod().getPaymentMethodType() == PaymentMethod.Type.CASH_PAYMENT;
    }

    /**
     * Tips need a current order type with tipMax above 0 and no cash method preselected. Example:
     * tipMax 20 with cash preselected gives false, and tipMax 0 gives false whatever the method.
     */
    public boolean isTipAvailable() {
        return getCurrentOrderType() != null && getCurrentOrderType().getTipMax() > 0 && !isCashPreselected();
    }

    public void postApprovalUrl(ApprovalRequestBody approvalRequestBody, String approvalUrl, Response.Listener<PaymentToken> paymentTokenResponse,
                                Response.ErrorListener errorListener) {
        customerModule.postApprovalUrl(approvalRequestBody, approvalUrl, paymentTokenResponse, errorListener);
    }

    /**
     * Does nothing with fixes; screens get them through callbacks they register with
     * registerLocationUpdates.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    public MLocation getCurrentLocation() {
        return locationModule.getCurrentLocation();
    }

    public void setMLocation(MLocation mLocation) {
        locationModule.setMLocation(mLocation);
    }

    /**
     * The device fix, kept apart from the current MLocation that a manual pick replaces;
     * clearManualLocation rebuilds the current location from it.
     */
    public Location getUserLocation() {
        return locationModule.getUserLocation();
    }

    /**
     * Does nothing while any order's trip is tracked, so a screen that stops listening cannot cut
     * off the fixes the tracker reads.
     */
    public void stopLocationUpdates() {
        if (trackedOrders.isEmpty()) {
            locationModule.stopLocationUpdates();
        }
    }

    /**
     * Callbacks registered here count toward locationModule.getLocationCallbacks, which
     * locationTrackingEnded checks before stopping updates.
     */
    public void registerLocationUpdates(MLocationCallback locationCallback) {
        locationModule.registerLocationUpdates(locationCallback);
    }

    public void unregisterLocationUpdates(MLocationCallback locationCallback) {
        locationModule.unregisterLocationUpdates(locationCallback);
    }

    /**
     * Starts updates without looking at tracked orders; searchForLocation and
     * startLocationTracking both call it.
     */
    public void startLocationUpdates() {
        locationModule.startLocationUpdates();
    }

    public void checkLocationSettings(LocationSettingsDisable settingsDisableCallback) {
        locationModule.checkLocationSettings(settingsDisableCallback);
    }

    public void getVenueInfoAsync(int venueId, Response.Listener<GetVenueResponse> listener, Response.ErrorListener errorListener) {
        venueModule.getVenueInfoAsync(venueId, listener, errorListener);
    }

    public void getVenueV2(int venueId, Response.Listener<GetVenueResponse> listener, Response.ErrorListener errorListener) {
        venueModule.getVenueV2(venueId, listener, errorListener);
    }

    /**
     * Both category calls and the item and combo calls below send the current order type id, -1
     * when none is selected.
     */
    public void getCategories(int venueId, int menuId, Response.Listener<CategoriesResponse> categoriesResponseListener,
                              Response.ErrorListener errorListener) {
        int orderTypeId = getCurrentOrderTypeId();
        venueModule.getCategories(venueId, menuId, orderTypeId, categoriesResponseListener, errorListener);
    }

    public void getCategoriesV2(int venueId, int menuId, Response.Listener<CategoriesResponse> categoriesResponseListener,
                                Response.ErrorListener errorListener) {
        int orderTypeId = getCurrentOrderTypeId();
        venueModule.getCategoriesV2(venueId, menuId, orderTypeId, categoriesResponseListener, errorListener);
    }

    /**
     * Reads the current venue's id, so a current venue must be set before the item-level calls
     * here and below.
     */
    public void getComboMealsForItem(int categoryId, long subcategoryId, long itemId,
                                     Response.Listener<MainComboItemsResponse> responseListener, Response.ErrorListener errorListener) {
        int orderTypeId = getCurrentOrderTypeId();
        venueModule.getComboMealsForItem(venueModule.getCurrentVenue().getId(), categoryId, subcategoryId, itemId,
                orderTypeId, responseListener, errorListener);
    }

    public void getSubcategoryById(final int menuId, final int categoryId, final long subcategoryId,
                                   Response.Listener<SubcategoryResponse> listener, Response.ErrorListener errorListener) {
        int orderTypeId = getCurrentOrderTypeId();
        venueModule.getSubcategoryById(venueModule.getCurrentVenue().getId(), menuId, categoryId, subcategoryId, orderTypeId, listener, errorListener);
    }

    public void getMenuItemById(final int menuId, final int categoryId, final long subcategoryId, final int itemId, boolean onlyIncludePriceInfo,
                                Response.Listener<MenuItemResponse> listener, Response.ErrorListener errorListener) {
        int orderTypeId = getCurrentOrderTypeId();
        venueModule.getMenuItemById(venueModule.getCurrentVenue().getId(), menuId, categoryId, subcategoryId, itemId, orderTypeId, onlyIncludePriceInfo, listener, errorListener);
    }

    public void getComboMealById(final int menuId, final int categoryId, final long subcategoryId, final int itemId, final long comboMealId, boolean onlyIncludePriceInfo,
                                 Response.Listener<ComboMealResponse> listener, Response.ErrorListener errorListener) {
        int orderTypeId = getCurrentOrderTypeId();
        venueModule.getComboMealById(venueModule.getCurrentVenue().getId(), menuId, categoryId, subcategoryId, itemId, comboMealId, orderTypeId, onlyIncludePriceInfo, listener, errorListener);
    }

    /**
     * -1 stands for no order type selected.
     */
    private int getCurrentOrderTypeId() {
        return currentOrderType != null ? currentOrderType.getTypeId() : -1;
    }

    public void refreshToken(final TokenValidationCallback tokenValidationCallback) {
        customerModule.refreshToken(tokenValidationCallback);
    }

    public void postCalculationsAsync(CalculationsRequest calculationsRequest, Response.Listener<PostCalculationsResponse> getOrderResponseListener,
                                      Response.ErrorListener errorListener) {
        orderModule.postCalculations(calculationsRequest, getOrderResponseListener, errorListener);
    }

    /**
     * Checks the token first, and only a valid token sends the order. A token error goes to
     * errorListener when one is given and is dropped otherwise, and the order is not sent.
     */
    public void postCreateOrder(final CreateOrderRequest createOrderRequest, final Response.Listener<PostCreateOrderResponse> postCreateOrderResponseListener, final
    Response.ErrorListener errorListener) {
        customerModule.checkToken(new TokenValidationCallback() {
            @Override
            public void tokenValidationValid() {
                orderModule.postCreateOrder(createOrderRequest, postCreateOrderResponseListener, errorListener);
            }

            @Override
            public void tokenValidationError(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });

    }

    /**
     * Same token-first pattern as postCreateOrder.
     */
    public void getOrderStatus(final Response.Listener<PostCreateOrderResponse> responseListener, final Response.ErrorListener errorListener, String orderId) {
        customerModule.checkToken(new TokenValidationCallback() {
            @Override
            public void tokenValidationValid() {
                orderModule.getOrderStatus(responseListener, errorListener, orderId);
            }

            @Override
            public void tokenValidationError(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    public void getPendingOrders(final Response.Listener<GetPendingOrdersResponse> responseListener, final Response.ErrorListener errorListener) {
        orderModule.getPendingOrders(responseListener, errorListener);
    }

    public void getOrderAsync(final long orderId, final Response.Listener<PostCreateOrderResponse> listener, final Response.ErrorListener errorListener) {
        orderModule.getOrderAsync(orderId, listener, errorListener);
    }

    public void postCustomerArrivedOrder(final long orderId, final Response.Listener<PostCreateOrderResponse> postCreateOrderResponseListener,
                                         final Response.ErrorListener errorListener) {
        orderModule.postCustomerArrivedOrder(orderId, postCreateOrderResponseListener, errorListener);
    }

    public void postCancelOrder(final String orderUuid, final Response.Listener<PostCancelOrderResponse> postCancelOrderResponseListener,
                                final Response.ErrorListener errorListener) {
        orderModule.postCancelOrder(orderUuid, postCancelOrderResponseListener, errorListener);
    }

    public void postOrderUpdateETA(final long orderId, final ETARequestBody etaRequestBody, final Response.Listener<PostCreateOrderResponse>
            postCreateOrderResponseListener, final Response.ErrorListener errorListener) {
        orderModule.postOrderUpdateETA(orderId, etaRequestBody, postCreateOrderResponseListener, errorListener);
    }

    public void postCrossSellingItems(CrossSelingRequestBody crossSelingRequestBody, long venueId, long menuId, Response.Listener<CrossSelingResponse>
            getCrossSellingItemsResponseListener, Response.ErrorListener errorListener) {
        orderModule.postCrossSellingItems(crossSelingRequestBody, venueId, menuId, getCrossSellingItemsResponseListener, errorListener);
    }

    /**
     * Same five-minute rule as refreshDirectory, measured from when OrderModule received the
     * coupon list.
     */
    public boolean refreshDiscountsCouponsList() {
        return System.currentTimeMillis() - orderModule.getTimeListOfCouponDiscountsReceived() >= COUPONS_REFRESHING_INTERVAL;
    }

    public boolean refreshRewardDiscountsList() {
        return System.currentTimeMillis() - orderModule.getTimeListOfRewardDiscountsReceived() >= REWARDS_REFRESHING_INTERVAL;
    }

    /**
     * Uses REWARDS_REFRESHING_INTERVAL, which has the same five-minute value as
     * PROMOTIONS_REFRESHING_INTERVAL.
     */
    public boolean refreshPromotionsDiscountList() {
        return System.currentTimeMillis() - orderModule.getTimeListOfPromotionsDiscountReceived() >= REWARDS_REFRESHING_INTERVAL;
    }

    public void postCouponDiscounts(final Response.Listener<CouponResponse> couponResponse, final Response.ErrorListener errorListener) {
        orderModule.postCouponDiscounts(couponResponse, errorListener);
    }

    /**
     * Without a loyalty module no request is made and neither listener is called.
     */
    public void postRewardDiscounts(final Response.Listener<RewardResponse> rewardResponse, final Response.ErrorListener errorListener) {
        if (loyaltyModule != null) {
            loyaltyModule.getListOfRewardDiscounts(rewardResponse, errorListener);
        }
    }

    public void postPromotionDiscounts(final Response.Listener<PromotionResponse> promotionResponse, final Response.ErrorListener errorListener) {
        orderModule.postPromotionDiscounts(promotionResponse, errorListener);
    }

    public void postPromotion(PromotionRequestBody promotionRequestBody, final Response.Listener<AddPromotionResponse> promotionResponse,
                              final Response.ErrorListener errorListener) {
        commModule.postPromotion(promotionRequestBody, promotionResponse, errorListener);
    }

    public void postGeneralFeedback(GeneralFeedbackRequestBody generalFeedbackRequestBody, Response.Listener<BaseResponse> generalFeedbackResponseListener,
                                    Response.ErrorListener errorListener) {
        commModule.postGeneralFeedback(generalFeedbackRequestBody, generalFeedbackResponseListener, errorListener);
    }

    public void getNews(final Response.Listener<NewsResponse> newsResponseCallback, final Response.ErrorListener errorCallback) {
        orderModule.getNews(newsResponseCallback, errorCallback);
    }

    public void getReorderingCart(int orderId, int orderTypeId, final Response.Listener<ReorderingResponse> reorderingResponseResponseListener,
                                  final Response.ErrorListener errorListener) {
        orderModule.getReorderingCart(orderId, orderTypeId, reorderingResponseResponseListener, errorListener);
    }

    public void postDeliveryPromise(DeliveryPromiseRequestBody deliveryPromiseRequestBody, final Response.Listener<DeliveryPromiseResponse> deliveryPromiseResponseListener,
                                    final Response.ErrorListener errorListener) {
        venueModule.postDeliveryPromise(deliveryPromiseRequestBody, deliveryPromiseResponseListener, errorListener);
    }

    public void getAnnouncement(final Response.Listener<GetAnnouncementResponse> responseListener, final Response.ErrorListener errorListener) {
        orderModule.getAnnouncement(responseListener, errorListener);
    }

    public void postDiscountStatus(long id, Response.Listener<DiscountStatusResponse> discountStatusResponseListener, Response.ErrorListener errorListener) {
        // Passes null in the first argument and only the id from here.
        orderModule.postDiscountStatus(null, id, discountStatusResponseListener, errorListener);
    }

    public void postDiscountRedeem(DiscountRedeemRequestBody discountRedeemRequestBody, long id,
                                   Response.Listener<DiscountRedeemResponse> discountRedeemResponseListener, Response.ErrorListener errorListener) {
        orderModule.postDiscountRedeem(discountRedeemRequestBody, id, discountRedeemResponseListener, errorListener);

    }

    public void postDiscountVenues(final DiscountVenuesRequestBody orderPromosRequestBody, final long discountId,
                                   final Response.Listener<GetDirectorySearchResponse> orderPromosResponseListener, final Response.ErrorListener errorListener) {
        orderModule.postDiscountVenues(orderPromosRequestBody, discountId, orderPromosResponseListener, errorListener);
    }

    public void getDiscountObjects(long discountId, long venueId, long menuId, boolean onlyPrice, Response.Listener<GetDiscountObjectsResponse> getDiscountObjectsResponseListener,
                                   Response.ErrorListener errorListener) {
        // Sends the current order type id, -1 when none is selected.
        int orderTypeId = getCurrentOrderTypeId();
        orderModule.getDiscountObjects(discountId, venueId, menuId, orderTypeId, onlyPrice, getDiscountObjectsResponseListener, errorListener);
    }

    public void getDiscountsTagGroups(final Response.Listener<GetDiscountTagGroupsResponse> getDiscountTagGroupsResponseListener, final Response.ErrorListener errorListener) {
        orderModule.getDiscountTagGroups(getDiscountTagGroupsResponseListener, errorListener);
    }

    public void getManualLocationsObject(final Response.Listener<GetManualLocationResponse> getManualLocationsResponseListener, final Response.ErrorListener errorListener) {
        locationModule.getManualLocations(getManualLocationsResponseListener, errorListener);
    }

    /**
     * The wrapping listener lets responseListener be null without failing; errorListener is passed
     * on unchanged.
     */
    public void getLoyaltiesForBrand(long id, int loyaltyId, final Response.Listener<GetLoyaltyForBrandResponse> responseListener,
            Response.ErrorListener errorListener) {
        commModule.getLoyaltyForBrand(id, loyaltyId, new Response.Listener<GetLoyaltyForBrandResponse>() {
            @Override
            public void onResponse(GetLoyaltyForBrandResponse response) {
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
            }
        }, errorListener);
    }

    public void postAutocompleteAddresses(AutocompleteAddressesRequest autocompleteAddressesRequest, Response.Listener<PostAutocompleteAddressesResponse> autocompleteAddressesResponseListener,
                                          Response.ErrorListener errorListener) {
        commModule.postAutocompleteAddresses(autocompleteAddressesRequest, autocompleteAddressesResponseListener, errorListener);
    }

    public void postAutocompleteAddressDetails(String addressId, Response.Listener<PostAddressDetailsResponse> addressDetailsResponseListener,
                                               Response.ErrorListener errorListener) {
        commModule.postAutocompleteAddressDetails(addressId, addressDetailsResponseListener, errorListener);
    }

    public void postAutocompleteAddressDetails(double latitude, double longitude, Response.Listener<PostAddressDetailsResponse> addressDetailsResponseListener,
                                               Response.ErrorListener errorListener) {
        commModule.postAutocompleteAddressDetails(latitude, longitude, addressDetailsResponseListener, errorListener);
    }

    public void postStoreCustomerDeliveryAddress(long customerId, StoreCustomerDeliveryAddressRequest storeCustomerDeliveryAddressRequest,
                                                 Response.Listener<PostStoreCustomerDeliveryAddressResponse> storeCustomerDeliveryAddressResponseListener, Response.ErrorListener errorListener) {
        customerModule.postStoreCustomerDeliveryAddress(customerId, storeCustomerDeliveryAddressRequest, storeCustomerDeliveryAddressResponseListener, errorListener);
    }

    public void updateCustomerDeliveryAddress(long customerId, String customerDeliveryAddressId, StoreCustomerDeliveryAddressRequest
            storeCustomerDeliveryAddressRequest, Response.Listener<PostStoreCustomerDeliveryAddressResponse> storeCustomerDeliveryAddressResponseListener, Response.ErrorListener errorListener) {
        customerModule.updateCustomerDeliveryAddress(customerId, customerDeliveryAddressId, storeCustomerDeliveryAddressRequest, storeCustomerDeliveryAddressResponseListener, errorListener);
    }

    /**
     * Deletion reuses the store request body and response listener types of the create and update
     * calls above.
     */
    public void deleteCustomerDeliveryAddress(long customerId, String customerDeliveryAddressId, StoreCustomerDeliveryAddressRequest
            storeCustomerDeliveryAddressRequest, Response.Listener<PostStoreCustomerDeliveryAddressResponse> storeCustomerDeliveryAddressResponseListener, Response.ErrorListener errorListener) {
        customerModule.deleteCustomerDeliveryAddress(customerId, customerDeliveryAddressId, storeCustomerDeliveryAddressRequest, storeCustomerDeliveryAddressResponseListener, errorListener);
    }

    public void getCustomerDeliveryAddressesAsync(long customerId, Response.Listener<GetCustomerDeliveryAddressesResponse> customerDeliveryAddressesResponseListener,
                                                  Response.ErrorListener errorListener) {
        customerModule.getCustomerDeliveryAddresses(customerId, customerDeliveryAddressesResponseListener, errorListener);
    }

    public List<DeliveryAddress> getCustomerDeliveryAddresses() {
        return customerModule.getCustomerDeliveryAddresses();
    }

    public void getCustomerAccountVehicleAsync(long customerId, Response.Listener<GetCustomerAccountVehicleResponse> getCustomerAccountVehicleResponseListener,
                                               Response.ErrorListener errorListener) {
        customerModule.getCustomerAccountVehicle(customerId, getCustomerAccountVehicleResponseListener, errorListener);
    }

    public void postVehicleDetails(long customerId, SaveCustomerVehicleRequestBody saveCustomerVehicleRequestBody,
                                   Response.Listener<SaveCustomerAccountVehicleResponse> getCustomerAccountVehicleResponseListener, Response.ErrorListener errorListener) {
        customerModule.postCustomerAccountVehicle(customerId, saveCustomerVehicleRequestBody, getCustomerAccountVehicleResponseListener, errorListener);
    }

    public void updateVehicleDetails(long customerId, long vehicleId, SaveCustomerVehicleRequestBody saveCustomerVehicleRequestBody,
             Response.Listener<SaveCustomerAccountVehicleResponse> getCustomerAccountVehicleResponseListener, Response.ErrorListener errorListener) {
        customerModule.putCustomerAccountVehicle(customerId, vehicleId, saveCustomerVehicleRequestBody, getCustomerAccountVehicleResponseListener, errorListener);
    }

    /**
     * The user id comes from Preferences, not from a parameter; the account deletion and
     * verification calls below do the same.
     */
    public void getFoodspots(Response.Listener<GetFoodspotsResponse> customerFoodpsotsResponseListener, Response.ErrorListener errorListener) {
        customerModule.getFoodspots(Preferences.getUserId(context), customerFoodpsotsResponseListener, errorListener);
    }

    public void deleteCustomerAccount(Response.Listener<BaseResponse> customerAccountResponseListener, Response.ErrorListener errorListener) {
        customerModule.deleteCustomerAccount(Preferences.getUserId(context), customerAccountResponseListener, errorListener);
    }

    public void verifyEmailUpdate(ConfirmationCodeBody confirmationCodeBody, Response.Listener<VerifyDataUpdateResponse>
            verifyDataUpdateResponseListener, Response.ErrorListener errorListener) {
        customerModule.verifyEmailUpdate(Preferences.getUserId(context), confirmationCodeBody, verifyDataUpdateResponseListener, errorListener);
    }

    public void verifyPhoneNumberUpdate(ConfirmationCodeBody confirmationCodeBody, Response.Listener<VerifyDataUpdateResponse>
            verifyDataUpdateResponseListener, Response.ErrorListener errorListener) {
        customerModule.verifyPhoneNumberUpdate(Preferences.getUserId(context), confirmationCodeBody, verifyDataUpdateResponseListener, errorListener);
    }

    public Vehicle getSavedVehicle() {
        return customerModule.getCustomerAccountVehicle();
    }

    /**
     * Without a loyalty module the loyalty getters below return fixed defaults: 0 points, false
     * flags, qrcode and barcode code types, empty links and the LIST tier type.
     */
    public int getPointsLimit() {
        return loyaltyModule != null ? loyaltyModule.getPointsLimit() : 0;
    }

    public boolean hasLoyalty() {
        return loyaltyModule != null && loyaltyModule.hasLoyalty();
    }

    public boolean allowForKiosk() {
        return loyaltyModule != null && loyaltyModule.isAllowForKiosk();
    }

    public boolean allowForPos() {
        return loyaltyModule != null && loyaltyModule.isAllowForPos();
    }

    public String getCardCodeType() {
        return loyaltyModule != null ? loyaltyModule.getCardCodeType() : "qrcode";
    }

    public String getScannerCodeType() {
        return loyaltyModule != null ? loyaltyModule.getScannerCodeType() : "barcode";
    }

    public String getFaqLink() {
        return loyaltyModule != null ? loyaltyModule.getFaqLink() : "";
    }

    public String getTosLink() {
        return loyaltyModule != null ? loyaltyModule.getTosLink() : "";
    }

    public boolean showRewardTiers() {
        return loyaltyModule != null && loyaltyModule.showRewardTiers();
    }

    public Loyalty.LoyaltyRewardTierType getRewardTiersTypes() {
        return loyaltyModule != null ? loyaltyModule.getRewardTiersTypes() : Loyalty.LoyaltyRewardTierType.LIST;
    }

    public boolean isHighlightLastRewardTier() {
        return loyaltyModule != null && loyaltyModule.isHighlightLastRewardTier();
    }

    public void getCustomerAccountLoyalty(long userId, Response.Listener<GetCustomerAccountLoyaltyResponse> getCustomerAccountLoyaltyResponseListener,
                                          Response.ErrorListener errorListener) {
        customerModule.getCustomerAccountLoyaltyAsync(userId, getCustomerAccountLoyaltyResponseListener, errorListener);
    }

    /**
     * Reads from the loyalty module and returns null without one, while the async overload above
     * fetches through customerModule.
     */
    public CustomerAccountLoyalty getCustomerAccountLoyalty() {
        return loyaltyModule != null ? loyaltyModule.getCustomerAccountLoyalty() : null;
    }

    public List<Discount> getListOfDiscounts() {
        return orderModule.getListOfDiscount();
    }

    public List<News> getListOfNews() {
        return orderModule.getListOfNews();
    }

    public void postCheckEmail(String email, Response.Listener<PostCheckEmailResponse> checkEmailResponseListener, Response.ErrorListener errorListener) {
        customerModule.postCheckEmail(email, checkEmailResponseListener, errorListener);
    }

    public void getRecaptchaKey(Response.Listener<GetRecaptchaKeyResponse> recaptchaKeyResponseListener, Response.ErrorListener errorListener) {
        customerModule.getRecaptchaResponse(recaptchaKeyResponseListener, errorListener);
    }

    public void postCheckPhoneNumber(String phoneNumber, Response.Listener<PostCheckEmailResponse> checkEmailResponseListener, Response.ErrorListener errorListener) {
        customerModule.postCheckPhoneNumber(phoneNumber, checkEmailResponseListener, errorListener);
    }

    public ArrayList<ItemInterface> getCart() {
        return orderModule.getCart();
    }

    /**
     * Records the order type current at the moment of adding, so getCurrentOrderTypeInCart later
     * tells which type the cart was built under.
     */
    public ArrayList<ItemInterface> addToCart(ItemInterface item) {
        currentOrderTypeInCart = currentOrderType;
        return orderModule.addToCart(item);
    }

    public ArrayList<ItemInterface> removeFromCart(Item item) {
        return orderModule.removeFromCart(item);
    }

    public ArrayList<ItemInterface> updateCart(int position, ItemInterface item) {
        return orderModule.updateCart(position, item);
    }

    /**
     * Returns null instead of throwing for out-of-range positions. With 3 items lastPosition is 2,
     * so positions 0 to 2 return items and 3 or -1 give null. An empty or null cart gives
     * lastPosition -1, so every position gives null.
     */
    public ItemInterface getCartItem(int position) {
        int lastPosition = CollectionUtils.isEmpty(orderModule.getCart()) ? -1 : orderModule.getCart().size() - 1;
        return position >= 0 && position <= lastPosition ? orderModule.getCart().get(position) : null;
    }

    public int getPositionByCartItem(ItemInterface item) {
        return orderModule.getPositionByCartItem(item);
    }

    public float getCartSubtotalValue(boolean decreaseByDiscounts) {
        return orderModule.getCartSubtotalValue(decreaseByDiscounts);
    }

    /**
     * Subtotal without discounts taken off.
     */
    public float getCartSubtotalValue() {
        return orderModule.getCartSubtotalValue(false);
    }

    public int getItemQuantity(ItemInterface item) {
        return orderModule.getItemQuantity(item);
    }

    public boolean isCartEmpty() {
        return orderModule.isCartEmpty();
    }

    public boolean isItemOrderLevelDiscount() {
        return orderModule.isItemOrderLevelDiscount();
    }

    /**
     * Besides the items, clears the state tied to the cart: the order type recorded at add time,
     * the ordering-in-advance date and any direct promo on a punch module.
     */
    public void clearCart() {
        orderModule.clearCart();
        clearCurrentOrderTypeInCart();
        setOrderingInAdvanceSelected(null);
        removeDirectPromo();
    }

    public void clearDiscountsOnCard() {
        orderModule.clearDiscountsOnCard();
    }

    /**
     * Looks up the unique work name startLocationTracking uses, WORK_ID followed by the order id.
     */
    public boolean isLocationTrackingStarted(long orderId) {
        return WorkManagerUtils.isWorkScheduled(context, LocationTrackingWorker.WORK_ID + orderId);
    }

    /**
     * Cancels the order's work and then runs locationTrackingEnded, so the order also leaves
     * trackedOrders.
     */
    public void stopLocationTracking(long orderId) {
        WorkManager.getInstance(context).cancelUniqueWork(LocationTrackingWorker.WORK_ID + orderId);
        locationTrackingEnded(orderId);
    }

    /**
     * The order's trip is no longer tracked: the device's fixes stop unless another trip is, or a
     * screen is registered for them (this module always is).
     */
    public void locationTrackingEnded(long orderId) {
        trackedOrders.remove(orderId);
        // The count includes this module's own registration from the constructor, so 1 means no
        // screen is listening. stopLocationUpdates still holds off while another order is tracked:
        // with orders 7 and 9 tracked, ending 7 leaves 9 and updates go on.
        if (locationModule.getLocationCallbacks().size() <= 1) {
            stopLocationUpdates();
        }
    }

    /**
     * Stops the work only when it is scheduled, and in either case drops the travel type saved for
     * the order.
     */
    public void stopAnyLocationTracking(long orderId) {
        if (isLocationTrackingStarted(orderId)) {
            stopLocationTracking(orderId);
        }
        TravelTypeModel.TravelType travelType = Preferences.getSmartOrderTravelTypeById(context, orderId);
        if (travelType != null) {
            Preferences.removeSmartOrderTravelType(context, orderId, travelType);
        }
    }

    /**
     * Passes the order id and venue coordinates to LocationTrackingWorker as input data. REPLACE
     * cancels any earlier work under the same order's name, so restarting tracking for one order
     * does not leave two trackers running.
     */
    public void startLocationTracking(long orderId, double venueLatitude, double venueLongitude) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LocationTrackingWorker.class)
                                             .setInputData(new Data.Builder()
                                                                   .putLong(LocationTrackingWorker.EXTRA_ORDER_ID, orderId)
                                                                   .putDouble(LocationTrackingWorker.EXTRA_VENUE_LAT, venueLatitude)
                                                                   .putDouble(LocationTrackingWorker.EXTRA_VENUE_LONG, venueLongitude)
                                                                   .build())
                                             .build();
        WorkManager.getInstance(context)
                .beginUniqueWork(LocationTrackingWorker.WORK_ID + orderId, ExistingWorkPolicy.REPLACE, request)
                .enqueue();
        // The tracker reads the device's fixes, which keep coming while the screens are away.
        trackedOrders.add(orderId);
        startLocationUpdates();
    }

    /**
     * Maps the order's unique work to its latest ETA progress: -1.0 when work exists but has not
     * reported EXTRA_ETA, and 0.0 when there is no work for the order. Only the first WorkInfo in
     * the list is read.
     */
    public LiveData<Double> getETAForUniqueWorkLiveData(long orderId) {
        return Transformations.map(WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData(LocationTrackingWorker.WORK_ID + orderId),
                // Lifecycle 2.6 keeps only the Kotlin-function form of map for Java callers.
                (kotlin.jvm.functions.Function1<List<WorkInfo>, Double>) workInfoList -> {
                    if (!CollectionUtils.isEmpty(workInfoList)) {
                        WorkInfo workInfo = workInfoList.get(0);
                        return workInfo.getProgress().getDouble(LocationTrackingWorker.EXTRA_ETA, -1.0);
                    }
                    return 0.0;
                });
    }

    public void getOrdersReceiptsAsync(int pageNumber, com.android.volley.Response.Listener<GetReceiptsResponse> receiptsResponseListener,
                                       com.android.volley.Response.ErrorListener errorListener) {
        orderModule.getOrdersReceiptsAsync(pageNumber, receiptsResponseListener, errorListener);
    }

    public List<Receipt> getOrdersReceipts() {
        return orderModule.getOrdersReceipts();
    }

    public Receipt getOrderReceiptById(long orderId) {
        return orderModule.getOrderReceiptById(orderId);
    }

    public void getOrderReceiptAsync(long orderId, Response.Listener<GetReceiptResponse> receiptsResponseListener, Response.ErrorListener errorListener) {
        orderModule.getOrderReceipt(Preferences.getUserId(context), orderId, receiptsResponseListener, errorListener);
    }

    public void saveUUID() {
        customerModule.saveUUUID();
    }

    /**
     * Also replaces the venue's available payment methods and the logging tags; null clears the
     * payment methods.
     */
    public void setCurrentVenue(Venue currentVenue) {
        venueModule.setCurrentVenue(currentVenue);
        setAvailablePaymentMethodsForVenue(currentVenue != null ? currentVenue.getAvailablePaymentMethods() : null);
        SentryLogger.setupVenueTags(currentVenue);
    }

    public Venue getCurrentVenue() {
        return venueModule.getCurrentVenue();
    }

    public void setCurrentDeliveryVenue(DeliveryVenue deliveryVenue) {
        venueModule.setCurrentDeliveryVenue(deliveryVenue);
    }

    public DeliveryVenue getCurrentDeliveryVenue() {
        return venueModule.getCurrentDeliveryVenue();
    }

    /**
     * Collects active order types of the four listed kinds from every area of the current venue,
     * then sorts them by their place in that list. Example: areas offering CURBSIDE, TAKEOUT and
     * an inactive DINEIN give [TAKEOUT, CURBSIDE]. A type offered by two areas appears twice. A
     * current venue must be set.
     */
    public List<OrderType> getListOfOrderTypesAvailableToChoose() {
        List<OrderType> deliveryTypes = new ArrayList<>();
        List<Type> order = new ArrayList<>();
        order.add(Type.DINEIN);
        order.add(Type.DINEIN_QS);
        order.add(Type.TAKEOUT);
        order.add(Type.CURBSIDE);

        for (Area area : venueModule.getCurrentVenue().getAreas()) {
            for (OrderType orderType : area.getOrderTypes()) {
                if (orderType.getState() == State.ACTIVE && order.contains(orderType.getType())) {
                    deliveryTypes.add(orderType);
                }
            }
        }

        // The sort key is the index in order, so DINEIN sorts first and CURBSIDE last;
        // Collections.sort is stable, so equal types keep their area order.
        Collections.sort(deliveryTypes, (orderType1, orderType2) -> Integer
                .compare(order.indexOf(orderType1.getType()), order.indexOf(orderType2.getType())));

        return deliveryTypes;
    }

    /**
     * A user pick wins whenever it is non-zero. With no pick, an area found for the current order
     * type that is not FULL_SERVICE supplies its own singular point id; otherwise 0 is returned.
     * Example: pick 0 and a non-full-service area with point 42 give 42, while pick 7 gives 7.
     */
    public int getCurrentSingularPoint() {
        Area currentArea = currentOrderType != null && getCurrentVenue() != null ? getCurrentVenue().getAreaByOrderType(currentOrderType.getType()) : null;
        if (currentSingularPointId == 0 && currentArea != null && currentArea.getAreaType() != Area.Type.FULL_SERVICE) {
            return currentArea.getSingularPointId();
        } else {
            return currentSingularPointId;
        }
    }

    /**
     * Looks the number up in the current area; with no current area the stored id is left as it
     * was. The int overload further down stores an id directly.
     */
    public void setCurrentSingularPoint(String singularPointNumber) {
        Area currentArea = getCurrentArea();
        if (currentArea != null) {
            currentSingularPointId = currentArea.getSingularPointByNumber(singularPointNumber);
        }
    }

    /**
     * Passes the whole OrderType, null when none is selected, to the venue's getAreaByOrderTypeId.
     */
    public Area getCurrentArea() {
        Venue currentVenue = venueModule.getCurrentVenue();
        return currentVenue != null ? currentVenue.getAreaByOrderTypeId(currentOrderType) : null;
    }

    public Area getAreaByOrderType(OrderType orderType) {
        Venue currentVenue = venueModule.getCurrentVenue();
        return currentVenue != null ? currentVenue.getAreaByOrderTypeId(orderType) : null;
    }

    public void postPickupTimes(PickupTimeRequestBody pickupTimeRequest, Response.Listener<PostPickupTimeResponse> getPickupTimeResponseListener,
                                Response.ErrorListener errorListener) {
        orderModule.postPickupTimes(pickupTimeRequest, getPickupTimeResponseListener, errorListener);
    }

    public List<Date> getPickupTimes() {
        return orderModule.getPickupTimesList();
    }

    public void removePickupTimes() {
        orderModule.removePickupTimes();
    }

    public void setPickupTimeSelected(PickupTime pickupTime) {
        orderModule.setSelectedPickupTime(pickupTime);
    }

    public PickupTime getPickupTimeSelected() {
        return orderModule.getSelectedPickupTime();
    }

    public void setDeliveryTimeSelected(PickupTime singularPointTime) {
        orderModule.setSelectedDeliveryTime(singularPointTime);
    }

    public PickupTime getSelectedDeliveryTime() {
        return orderModule.getSelectedDeliveryTime();
    }

    public FoodspotTime getSelectedFoodspotTime() {
        return orderModule.getSelectedFoodspotTime();
    }

    /**
     * One foodspot slot sets both derived times: its finish time becomes the pickup time and its
     * delivery time the delivery time, both as FOODSPOT entries with the false flag. Null clears
     * both.
     */
    public void setSelectedFoodspotTime(FoodspotTime selectedFoodspotTime) {
        orderModule.setSelectedFoodspotTime(selectedFoodspotTime);
        setPickupTimeSelected(selectedFoodspotTime != null ? new PickupTime(selectedFoodspotTime.getFinishAt(), Type.FOODSPOT, false) : null);
        setDeliveryTimeSelected(selectedFoodspotTime != null ? new PickupTime(selectedFoodspotTime.getDeliveryAt(), Type.FOODSPOT, false) : null);
    }

    public List<FoodspotTime> getFoodspotTimes() {
        return orderModule.getFoodspotTimesList();
    }

    public void clearFoodspotTimes() {
        orderModule.clearFoodspotTimes();
    }

    /**
     * Open needs a current foodspot and a times list not known to be empty.
     */
    public boolean isFoodspotOpen() {
        return getCurrentFoodspot() != null && !isFoodspotClosed();
    }

    /**
     * Closed only when times were loaded and none came back; a null list is not treated as closed.
     */
    public boolean isFoodspotClosed() {
        return getFoodspotTimes() != null && getFoodspotTimes().isEmpty();
    }

    public void postInitPaymentRequest(Response.Listener<PostInitPaymentResponse> postInitPaymentResponseListener,
                                       PaymentInitRequestBody paymentInitRequestBody, Response.ErrorListener errorListener) {
        orderModule.postInitPaymentRequest(postInitPaymentResponseListener, paymentInitRequestBody, errorListener);
    }

    public void getInitPaymentStatusRequest(Response.Listener<GetInitPaymentStatusResponse> getInitPaymentStatusResponseListener, Response.ErrorListener errorListener,
                                            String initPaymentHash) {
        orderModule.getInitPaymentStatusRequest(getInitPaymentStatusResponseListener, errorListener, initPaymentHash);
    }

    public void postAuthPayment(Response.Listener<PostInitPaymentResponse> postPaymentAuthResponseListener,
                                AuthPaymentRequestBody authPaymentRequestBody, Response.ErrorListener errorListener) {
        orderModule.postAuthPaymentRequest(postPaymentAuthResponseListener, authPaymentRequestBody, errorListener);
    }

    public void postAuthTokenizationRequest(Response.Listener<AuthTokenizationResponse> postAuthTokenizationListener,
                                            AuthTokenizationRequestBody authTokenizationRequestBody, Response.ErrorListener errorListener) {
        orderModule.postAuthTokenizationRequest(postAuthTokenizationListener, authTokenizationRequestBody, errorListener);
    }

    /**
     * The cached delivery venue whose venue id equals the current venue's, or null when there is
     * no list, no current venue or no match.
     */
    public DeliveryVenue getDeliveryVenue() {
        if (CollectionUtils.isEmpty(getDeliveryVenues())) {
            return null;
        }
        if (getCurrentVenue() == null) {
            return null;
        }
        for (DeliveryVenue deliveryVenue : getDeliveryVenues()) {
            if (deliveryVenue.getVenue().getId() == getCurrentVenue().getId()) {
                return deliveryVenue;
            }
        }
        return null;
    }

    /**
     * First delivery venue in list order that is open now or later and delivers now or later; null
     * when none qualifies or the list is empty.
     */
    public DeliveryVenue getActiveDeliveryVenue() {
        Collection<DeliveryVenue> deliveryVenues = getDeliveryVenues();
        if (!CollectionUtils.isEmpty(deliveryVenues)) {
            return deliveryVenues.stream()
                    .filter(deliveryVenue -> deliveryVenue.getVenue().isOpenOrWillBeOpen())
                    .filter(DeliveryVenue::isDeliverNowOrWillDeliver)
                    .findFirst()
                    .orElse(null);
        }
        return null;
    }

    public List<OnVolleyError> getErrorListeners() {
        return commModule.getErrorListeners();
    }

    /**
     * Same empty-versus-null rule as isFoodspotClosed, applied to pickup times.
     */
    public boolean isCurrentVenueClosingSoon() {
        return getPickupTimes() != null && getPickupTimes().size() == 0;
    }

    public Order[] getOrders() {
        return venueModule.getOrders();
    }

    public void setOrders(Order[] orders) {
        venueModule.setOrders(orders);
    }

    public void addOrder(Order order) {
        venueModule.addOrder(order);
    }

    public Order getOrderById(long orderId) {
        return venueModule.getOrderById(orderId);
    }

    public void registerOrderObserver(long orderId, OrderObserver orderObserver) {
        venueModule.registerOrderObserver(orderId, orderObserver);
    }

    public void removeOrderObserver(long orderId) {
        venueModule.removeOrderObserver(orderId);
    }

    public void getPaymentProcessorStatus(int paymentProcessorId, Response.Listener<PostPaymentProcessorStatusResponse> paymentProcessorStatusResponseListener,
                                          Response.ErrorListener errorListener) {
        commModule.postPaymentProcessorStatus(paymentProcessorId, paymentProcessorStatusResponseListener, errorListener);
    }

    public List<PaymentProcessor> getPaymentProcessorTypes() {
        return customerModule.getPaymentProcessorTypes();
    }

    /**
     * These default setters use the context passed in, not the stored one, and write straight to
     * Preferences; nothing is cached in this class.
     */
    public void setPayPalDefault(Context context, boolean isDefault) {
        Preferences.setPayPalDefault(context, isDefault);
    }

    public void enableMercadoPagoPaymentMethod(Context context, boolean enable) {
        Preferences.enableMercadoPago(context, enable);
    }

    public void setMercadoPagoDefault(Context context, boolean isDefault) {
        Preferences.setMercadoPagoDefault(context, isDefault);
    }

    public void setIdealDefault(Context context, boolean isDefault) {
        Preferences.setIdealDefault(context, isDefault);
    }

    public void setCashDefault(Context context, boolean isDefault) {
        Preferences.setCashDefault(context, isDefault);
    }

    public void setBankDefault(Context context, boolean isDefault) {
        Preferences.setBankDefault(context, isDefault);
    }

    public void setTransferDefault(Context context, boolean isDefault) {
        Preferences.setTransferDefault(context, isDefault);
    }

    public void setUSSDDefault(Context context, boolean isDefault) {
        Preferences.setUSSDDefault(context, isDefault);
    }

    public void setVisaQRDefault(Context context, boolean isDefault) {
        Preferences.setVisaQRDefault(context, isDefault);
    }

    public void setPayMayaDefault(Context context, boolean isDefault) {
        Preferences.setPayMayaDefault(context, isDefault);
    }

    public void setGCashDefault(Context context, boolean isDefault) {
        Preferences.setGcashDefault(context, isDefault);
    }

    public void setGooglePayDefault(Context context, boolean isDefault) {
        Preferences.setGooglePayDefault(context, isDefault);
    }

    public void setCreditCardDefault(Context context, boolean isDefault) {
        Preferences.setCreditCardDefault(context, isDefault);
    }

    public void setGiftCardDefault(Context context, boolean isDefault) {
        Preferences.setGiftCardDefault(context, isDefault);
    }

    public void setMobilePaymentP2CDefault(Context context, boolean isDefault) {
        Preferences.setMobilePaymentP2CDefault(context, isDefault);
    }

    public void setMobilePaymentC2PDefault(Context context, boolean isDefault) {
        Preferences.setMobilePaymentC2PDefault(context, isDefault);
    }

    public void setZelleDefault(Context context, boolean isDefault) {
        Preferences.setZelleDefault(context, isDefault);
    }

    public void setImmediateCreditDefault(Context context, boolean isDefault) {
        Preferences.setImmediateCreditDefault(context, isDefault);
    }

    public void setBanPlusPayDefault(Context context, boolean isDefault) {
        Preferences.setBanPlusPayDefault(context, isDefault);
    }

    public void setDepositDefault(Context context, boolean isDefault) {
        Preferences.setDepositDefault(context, isDefault);
    }

    /**
     * Asks for a phone number only for a logged-in user with a loaded account that has none, and
     * only when the brand uses phone authentication or passwordless login with phone required.
     * Example: a passwordless brand without phone required gives false even with an empty number.
     */
    public boolean shouldAddPhoneNumber() {
        boolean shouldUsePhoneNumberAuth = isPhoneNumberAuthentication() || (isPasswordlessLogin() && isPhoneNumberRequired());
        return isLoggedIn() && getAccount() != null && TextUtils.isEmpty(getAccount().getPhoneNumber()) && shouldUsePhoneNumberAuth;
    }

    /**
     * Counts enabled fields of a known type, the same set shouldStartDemographic checks.
     */
    public int getEnabledDemographicFieldsCount() {
        return getEnabledDemographics().size();
    }

    /**
     * True when the user still has demographics to fill: there are enabled fields, an account is
     * loaded, and either nothing is saved, or an enabled field has no saved entry, or a required
     * field has an empty saved value. Example: required field 4 saved with an empty value gives
     * true; optional field 5 saved empty does not.
     */
    public boolean shouldStartDemographic() {
        List<Demographic> enabledDemographics = getEnabledDemographics();
        if (enabledDemographics.isEmpty()) {
            return false;
        }
        if (getAccount() == null) {
            return false;
        }
        List<Demographic> savedDemographics = getAccount().getDemographics();
        if (savedDemographics == null || savedDemographics.isEmpty()) {
            return true;
        }
        for (Demographic enabledDemographic : enabledDemographics) {
            Demographic savedDemographic = null;
            for (Demographic demographic : savedDemographics) {
                // Saved entries are matched by their demographic id against the enabled field's
                // id; the first match is used.
                if (enabledDemographic.getId() == demographic.getDemographicId()) {
                    savedDemographic = demographic;
                    break;
                }
            }
            boolean isKnownDemographic = DemographicType.getType(enabledDemographic.getTypeId()) != DemographicType.UNKNOWN;
            boolean shouldInitDemographicWhenNoSavedDemographics = savedDemographic == null && enabledDemographic.isEnabled() && isKnownDemographic;
            boolean shouldInitDemographicWhenRequatiedAndNoValue =
                    savedDemographic != null && enabledDemographic.isEnabled() && isKnownDemographic && enabledDemographic.isRequired() && TextUtils.isEmpty(savedDemographic.getDemographicValue());
            if (shouldInitDemographicWhenNoSavedDemographics || shouldInitDemographicWhenRequatiedAndNoValue) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the brand's fields, so brand must be set. Keeps enabled fields whose type id maps to a
     * known DemographicType and returns a new list, empty when the brand has none.
     */
    private List<Demographic> getEnabledDemographics() {
        List<Demographic> demographics = getBrand().getDemographics();
        List<Demographic> enabledDemographics = new ArrayList<>();
        if (demographics == null || demographics.isEmpty()) {
            return enabledDemographics;
        }
        for (Demographic demographic : demographics) {
            if (demographic.isEnabled() && DemographicType.getType(demographic.getTypeId()) != DemographicType.UNKNOWN) {
                enabledDemographics.add(demographic);
            }
        }
        return enabledDemographics;
    }

    public boolean isPayPalDefault(Context context) {
        return Preferences.isPayPalDefault(context);
    }

    public boolean isMercadoPagoDefault(Context context) {
        return Preferences.isMercadoPagoDefault(context);
    }

    public boolean isMercadoPagoEnabled(Context context) {
        return Preferences.isMercadoPagoEnabled(context);
    }

    public ImageLoader getImageLoader() {
        return commModule.getImageLoader();
    }

    public void removeCookies() {
        customerModule.removeCookies();
    }

    public void getAllTypesETA(double latitudesrc, double longitudesrc, double latitudedest, double longitudedest,
                               Response.Listener<List<TravelTypeModel>> responseListener, Response.ErrorListener errorListener) {
        locationModule.getAllTypesETA(latitudesrc, longitudesrc, latitudedest, longitudedest, responseListener, errorListener);
    }

    public void getRewardTiersRequest(Response.Listener<RewardTiersResponse> rewardResponseListener, Response.ErrorListener errorListener) {
        customerModule.getRewardTiersRequest(rewardResponseListener, errorListener);
    }

    public void getETA(TravelTypeModel.TravelType travelType, double latitudesrc, double longitudesrc, double latitudedest,
                       double longitudedest, Response.Listener<TravelTypeModel> responseListener,
                       Response.ErrorListener errorListener) {
        locationModule.getETA(travelType, latitudesrc, longitudesrc, latitudedest, longitudedest, responseListener, errorListener);
    }

    /**
     * Resets what was selected within a venue: order type, pickup, delivery and foodspot times,
     * singular point, tip and menu id.
     */
    public void clearCurrentVenue() {
        setCurrentOrderType(null);
        removePickupTimes();
        clearFoodspotTimes();
        setPickupTimeSelected(null);
        setDeliveryTimeSelected(null);
        setSelectedFoodspotTime(null);
        clearCurrentSingularPoint();
        clearCurrentTipPercent();
        venueModule.clearMenuId();
    }

    public void findFoodspotByCode(String code, Response.Listener<PostFoodspotCodeResponse> foodspotResponseListener, Response.ErrorListener errorListener) {
        venueModule.findFoodspotByCode(code, foodspotResponseListener, errorListener);
    }

    public Foodspot getCurrentFoodspot() {
        return venueModule.getCurrentFoodspot();
    }

    public void setCurrentFoodspot(Foodspot currentFoodspot) {
        venueModule.setCurrentFoodspot(currentFoodspot);
    }

    /**
     * Creates a latch of count and a thread that waits on it and then calls the listener with
     * null, so the caller only counts down. The listener runs on that background thread, not the
     * main thread; listeners that touch views must post back themselves.
     */
    @SuppressWarnings("rawtypes")
    private CountDownLatch runCountDownLatch(int count, final Response.Listener initApplicationResponseListener) {
        final CountDownLatch latch1 = new CountDownLatch(count);
        new Thread() {
            public void run() {
                try {
                    latch1.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (initApplicationResponseListener != null) {
                    initApplicationResponseListener.onResponse(null);
                }
            }
        }.start();
        return latch1;
    }

    public void getReferralCode(long customerId, Response.Listener<GetReferralCodeResponse> getReferralCodeResponseListener, Response.ErrorListener errorListener) {
        customerModule.getReferralCode(customerId, getReferralCodeResponseListener, errorListener);
    }

    /**
     * Never null: a new empty list until a list has been set.
     */
    public List<Discount> getListOfPromotionsAndCoupons() {
        return listOfPromotionsAndCoupons == null ? new ArrayList<>() : listOfPromotionsAndCoupons;
    }

    public void setListOfPromotionsAndCoupons(List<Discount> promotionsAndCoupons) {
        listOfPromotionsAndCoupons = promotionsAndCoupons;
    }

    /**
     * Keeps each discount with at least one tag whose id matches a selected filter, in source
     * order, and adds it at most once because of the labelled break. Example: filters {3},
     * discount A with tags {1, 3} and B with {2} give [A]. Empty discounts or filters return a new
     * empty list without touching the stored filtered list.
     */
    public List<Discount> filterListOfPromotionsAndCoupons(List<DiscountTag> listOfSelectedFilters) {
        List<Discount> filteredDiscounts = new ArrayList<>();
        if (CollectionUtils.isEmpty(listOfPromotionsAndCoupons) || CollectionUtils.isEmpty(listOfSelectedFilters)) {
            return filteredDiscounts;
        }
        for (Discount discount : listOfPromotionsAndCoupons) {
            discountTagLoop:
            for (DiscountTag discountTag : discount.getDiscountTags()) {
                for (DiscountTag selectedFilterTag : listOfSelectedFilters) {
                    if (discountTag.getId() == selectedFilterTag.getId()) {
                        filteredDiscounts.add(discount);
                        break discountTagLoop;
                    }
                }
            }
        }
        // Only a run with both lists non-empty replaces the stored filtered list.
        listOfFilteredPromotionsAndCoupons = filteredDiscounts;
        return filteredDiscounts;
    }

    /**
     * Removes every selected filter with that id through the iterator, which avoids the
     * ConcurrentModificationException that removing inside a for-each would raise.
     */
    public void removeFromListOfSelectedFilters(int discountTagId) {
        Iterator<DiscountTag> iter = listOfSelectedFilters.iterator();
        while (iter.hasNext()) {
            DiscountTag discountTag = iter.next();
            if (discountTag.getId() == discountTagId) {
                iter.remove();
            }
        }
    }

    public List<DiscountTag> getListOfSelectedFilters() {
        return listOfSelectedFilters;
    }

    /**
     * Stores the caller's list itself, so later clears and removals here change that list.
     */
    public void setListOfSelectedFilters(List<DiscountTag> listOfSelectedFilters) {
        this.listOfSelectedFilters = listOfSelectedFilters;
    }

    /**
     * Clears in place when a list exists, so references taken from getListOfSelectedFilters stay
     * valid and see it empty.
     */
    public void clearListOfSelectedFilters() {
        if (listOfSelectedFilters != null) {
            listOfSelectedFilters.clear();
        } else {
            listOfSelectedFilters = new ArrayList<>();
        }
    }

    /**
     * Collects reward point costs, skipping rewards meant only for ordering unless called from the
     * ordering flow, then drops repeats while keeping first order. Example: costs 100, 250 and 100
     * give [100, 250]. Null or empty rewards give an empty list. The local list shadows the field,
     * which this method leaves alone.
     */
    public List<Integer> getRewardTierList(List<Reward> rewards, boolean isFromOrderingFlow) {
        List<Integer> rewardTierList = new ArrayList<>();
        if (CollectionUtils.isEmpty(rewards)) {
            return rewardTierList;
        }

        for (Reward reward : rewards) {
            if (isFromOrderingFlow) {
                rewardTierList.add(reward.getPointCost());
            } else {
                if (!reward.shouldShowOnlyInOrderingFlow()) {
                    rewardTierList.add(reward.getPointCost());
                }
            }
        }
        return rewardTierList.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Counts the latch down once. A brand without a customization set id falls back to a fixed
     * literal id.
     */
    private void tryLoadStringResources(final CountDownLatch latch, Brand brand) {
        StringResourceManager stringResourceManager = StringResourceManager.get();
        String customizationSetId = (brand != null && !TextUtils.isEmpty(brand.getCustomizationSetId())) ?
                brand.getCustomizationSetId() : "4JSfOdgjmH5xXv";
        // With strings already stored it counts down at once and refreshes with no listeners;
        // otherwise it counts down when the load succeeds or fails.
        if (stringResourceManager.isStringsExist()) {
            latch.countDown();
            stringResourceManager.loadResourcesByTime(customizationSetId, null, null);
        } else {
            stringResourceManager.loadResourcesByTime(customizationSetId, getGetCustomizationResponseListener -> latch.countDown(), e -> latch.countDown());
        }
    }

    /**
     * Formats the referer benefit amount, which is 0 when there is no referer benefit, giving "0".
     */
    public String getReferralBenefitAmountString() {
        return String.valueOf(referralBenefitAmount);
    }

    public void getOrderCount(Response.Listener<GetOrderCountResponse> getOrderCountResponseListener, Response.ErrorListener errorListener) {
        commModule.getOrdersCount(getOrderCountResponseListener, errorListener);
    }

    public void getReferralsHistory(Response.Listener<ReferralsHistoryResponse> getReferralsHistoryResponseListener, Response.ErrorListener errorListener) {
        commModule.getReferralsHistory(getReferralsHistoryResponseListener, errorListener);
    }

    public void postReferralCode(PostReferralCodeBody postReferralCode, Response.Listener<PostReferralCodeResponse> postReferralCodeResponseListener,
                                 Response.ErrorListener errorListener) {
        commModule.postReferralCode(postReferralCode, postReferralCodeResponseListener, errorListener);
    }

    public void getReferralStatus(Response.Listener<GetReferralStatusResponse> getReferralStatusResponseListener, Response.ErrorListener errorListener) {
        commModule.getReferralStatus(getReferralStatusResponseListener, errorListener);
    }

    /**
     * Response and error go straight to the caller; only startup adds the TERMS_UPDATE_CODE
     * handling on top.
     */
    public void checkTermsUpdate(final Response.Listener<BaseResponse> termsUpdateResponseListener, final Response.ErrorListener errorListener) {
        commModule.checkTermsUpdate(termsUpdateResponseListener, errorListener);
    }

    public void getWorkingDays(FoodspotTimesRequestBody body, int id, int orderTypeId, Response.Listener<WorkingDaysResponse> workingDaysResponseListener,
                               Response.ErrorListener errorListener) {
        commModule.getWorkingDays(body, id, orderTypeId, workingDaysResponseListener, errorListener);
    }

    public void acceptTermsUpdate(final Response.Listener<BaseResponse> termsUpdateResponseListener, final Response.ErrorListener errorListener) {
        commModule.acceptTermsUpdate(termsUpdateResponseListener, errorListener);
    }

    public void checkRecollectedCvv(Response.Listener<PostInitPaymentResponse> postCheckCvvResponseListener, Response.ErrorListener errorListener,
                                    String approvalUrl, AuthPaymentRequestBody authInfo) {
        commModule.postCheckRecollectedCvv(postCheckCvvResponseListener, errorListener, approvalUrl, authInfo);
    }

    public int getPointsBalance() {
        return loyaltyModule != null ? loyaltyModule.getPointsBalance() : 0;
    }

    /**
     * Null, not empty, while card types have not loaded; otherwise a new list of the visible types
     * only.
     */
    public List<DiscountCardType> getActiveDiscountCardTypes() {
        return discountCardTypes != null ? discountCardTypes.stream().filter(DiscountCardType::isVisible).collect(Collectors.toList()) : null;
    }

    public void addDiscountCard(DiscountCardType discountCard) {
        customerModule.addDiscountCard(discountCard);
    }

    public void deleteDiscountCard(DiscountCardType discountCard) {
        customerModule.deleteDiscountCard(discountCard);
    }

    public List<DiscountCardType> getDiscountCards() {
        return customerModule.getDiscountCards();
    }

    public List<DiscountCardType> getDiscountCardsSorted() {
        return customerModule.getDiscountCardsSorted();
    }

    public boolean hasDiscountCards() {
        return !CollectionUtils.isEmpty(customerModule.getDiscountCards());
    }

    public void clearDiscountCards() {
        customerModule.clearDiscountCards();
    }

    public DiscountCardType getSelectedDiscountCardType() {
        return customerModule.getSelectedDiscountCardType();
    }

    public void setSelectedDiscountCardType(DiscountCardType discountCardType) {
        customerModule.setSelectedDiscountCardType(discountCardType);
    }

    public DiscountCardType getDiscountCard(int id) {
        return customerModule.getDiscountCard(id);
    }

    public ProgramType getProgramType() {
        return loyaltyModule != null ? loyaltyModule.getProgramType() : ProgramType.UNKNOWN;
    }

    /**
     * Without a loyalty module nothing happens and no listener is called.
     */
    public void applyCoupon(String couponCode, Response.Listener<AddPromotionResponse> addPromotionResponseListener,
                            Response.ErrorListener errorListener) {
        if (loyaltyModule != null) {
            loyaltyModule.applyCoupon(couponCode, addPromotionResponseListener, errorListener);
        }
    }

    /**
     * Decided by the first MENUPAY processor's tokenization property; with no MENUPAY processor
     * the result is true.
     */
    public boolean isCardTokenizationSupported() {
        for (PaymentProcessor paymentProcessor : getPaymentProcessorTypes()) {
            if (paymentProcessor.getType() == PaymentProcessorType.MENUPAY) {
                return paymentProcessor.getProperties().getSupportCardTokenization();
            }
        }
        return true;
    }

    /**
     * False for an empty or null processor list.
     */
    public boolean isPaymentProcessorAvailable(PaymentProcessorType paymentProcessorType){
        List<PaymentProcessor> paymentProcessorTypes = getPaymentProcessorTypes();
        if (!CollectionUtils.isEmpty(paymentProcessorTypes)) {
            for (PaymentProcessor paymentProcessor : paymentProcessorTypes) {
                if (paymentProcessor.getType() == paymentProcessorType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Token-first like postCreateOrder; the user id is read from Preferences only once the token
     * is valid.
     */
    public void getIdentificationCode(Response.Listener<GetIdentificationCodeResponse> getIdentificationCodeResponseListener,
                                      Response.ErrorListener errorListener) {
        customerModule.checkToken(new TokenValidationCallback() {
            @Override
            public void tokenValidationValid() {
                commModule.getIdentificationCode(Preferences.getUserId(context), getIdentificationCodeResponseListener, errorListener);
            }

            @Override
            public void tokenValidationError(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    /**
     * 0.0 without an account loyalty.
     */
    public double getBankedCurrencyBalance() {
        return getCustomerAccountLoyalty() != null ? getCustomerAccountLoyalty().getBankedCurrency() : 0.0;
    }

    public double getCurrencyWillEarned() {
        return loyaltyModule != null ? loyaltyModule.getCurrencyWillEarned() : 0.0;
    }

    public long getPointsConversionThreshold() {
        return loyaltyModule != null ? loyaltyModule.getPointsConversionThreshold() : 0;
    }

    /**
     * Checks the token through CustomerModule.getInstance instead of the customerModule field;
     * check-in, feedback and rich messages below follow the same token-first pattern.
     */
    public void postRedeemPunchPromotion(PostRedemptionPunchPromotionBody postRedemptionPunchPromotionBody, Response.Listener<DiscountRedeemResponse> responseListener,
                                         Response.ErrorListener errorListener) {
        CustomerModule.getInstance(context).checkToken(new TokenValidationCallback() {
            @Override
            public void tokenValidationValid() {
                commModule.postRedeemPunchPromotion(postRedemptionPunchPromotionBody, responseListener, errorListener);
            }

            @Override
            public void tokenValidationError(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    public void loyaltyCheckIn(LoyaltyCheckInRequestBody loyaltyCheckInRequestBody, Response.Listener<LoyaltyCheckInResponse> loyaltyCheckInResponseListener,
                               Response.ErrorListener errorListener) {
        CustomerModule.getInstance(context).checkToken(new TokenValidationCallback() {
            @Override
            public void tokenValidationValid() {
                commModule.loyaltyCheckIn(loyaltyCheckInRequestBody, loyaltyCheckInResponseListener, errorListener);
            }

            @Override
            public void tokenValidationError(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    public void getFeedbackUrl(Response.Listener<FeedbackResponse> feedbackResponseListener, Response.ErrorListener errorListener) {
        CustomerModule.getInstance(context).checkToken(new TokenValidationCallback() {
            @Override
            public void tokenValidationValid() {
                commModule.getFeedbackUrl(feedbackResponseListener, errorListener);
            }

            @Override
            public void tokenValidationError(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    /**
     * Caps the banked credit at the cart subtotal before handing it to a punch module. Example:
     * balance 12.5 and subtotal 8.0 store 8.0, while balance 3.0 stores 3.0. With a menu module or
     * no account loyalty nothing is stored.
     */
    public void setUseCreditAmount() {
        if (getCustomerAccountLoyalty() != null) {
            double credit = getCustomerAccountLoyalty().getBankedCurrency();
            if (credit > getCartSubtotalValue()) {
                credit = getCartSubtotalValue();
            }
            if (getLoyaltyModule() instanceof PunchLoyaltyModule) {
                ((PunchLoyaltyModule) getLoyaltyModule()).setCreditToBeUsed(credit);
            }
        }
    }

    /**
     * The direct promo methods act only on a punch module; otherwise they do nothing or return
     * false or null.
     */
    public void setDirectPromo(String checkInCode) {
        if (loyaltyModule != null && loyaltyModule instanceof PunchLoyaltyModule) {
            ((PunchLoyaltyModule) loyaltyModule).setDirectPromo(checkInCode);
        }
    }

    public void removeDirectPromo() {
        if (loyaltyModule != null && loyaltyModule instanceof PunchLoyaltyModule) {
            ((PunchLoyaltyModule) loyaltyModule).removeDirectPromo();
        }
    }

    public boolean hasDirectPromo() {
        if (loyaltyModule != null && loyaltyModule instanceof PunchLoyaltyModule) {
            return ((PunchLoyaltyModule) loyaltyModule).hasDirectPromo();
        }
        return false;
    }

    public String getDirectPromo() {
        if (loyaltyModule != null && loyaltyModule instanceof PunchLoyaltyModule) {
            return ((PunchLoyaltyModule) loyaltyModule).getDirectPromo();
        }
        return null;
    }

    /**
     * Builds a local Promotion for the direct promo code, with empty tag and condition lists
     * rather than null, so loops such as the tag filter can iterate them. The tracking code is the
     * promo code, null when there is none.
     */
    public Discount getDirectPromoAsDiscount() {
        Discount promoDiscount = new Promotion();
        promoDiscount.setName(StringResourceManager.get().getString("promo_code"));
        promoDiscount.setDescription(StringResourceManager.get().getString("promo_code_desc"));
        promoDiscount.setType(DiscountType.PROMOTION);
        promoDiscount.setDiscountTags(new ArrayList<>());
        promoDiscount.setTrackingCode(getDirectPromo());
        promoDiscount.setDiscountConditions(new ArrayList<>());
        return promoDiscount;
    }

    public void removeCreditsToBeUsed() {
        if (loyaltyModule != null && loyaltyModule instanceof PunchLoyaltyModule) {
            ((PunchLoyaltyModule) loyaltyModule).removeCreditsToBeUsed();
        }
    }

    public boolean isRewardTierEnabled() {
        return loyaltyModule != null && loyaltyModule.isRewardTierEnabled();
    }

    /**
     * Picks a string key. CONVERT_TO_CURRENCY programs get offers_and_credits, a menu program with
     * rewards or a POINTS_UNLOCK_REDEEMABLE program gets rewards_and_offers, and anything else
     * gets offers.
     */
    public String getDiscountViewInfoTitle() {
        if (getProgramType() == ProgramType.CONVERT_TO_CURRENCY) {
            return StringResourceManager.get().getString("offers_and_credits");
       } else if ((isMenuLoyaltyProgram() && hasRewards()) || getProgramType() == ProgramType.POINTS_UNLOCK_REDEEMABLE) {
            return StringResourceManager.get().getString("rewards_and_offers");
        } else {
            return StringResourceManager.get().getString("offers");
        }
    }

    /**
     * Public key of the first ADYEN processor, or an empty string when there is none.
     */
    public String getClientAuthenticationKey() {
        for (PaymentProcessor paymentProcessor : getPaymentProcessorTypes()) {
            if (paymentProcessor.getType() == PaymentProcessorType.ADYEN) {
                return paymentProcessor.getProperties().getClientAuthenticationPublicKey();
            }
        }
        return "";
    }

    public void setShouldUpdateVenue(boolean shouldUpdateVenue) {
        venueModule.setShouldUpdateVenue(shouldUpdateVenue);
    }

    public boolean shouldUpdateVenue() {
        return venueModule.shouldUpdateVenue();
    }

    /**
     * Same ADYEN lookup as getClientAuthenticationKey, guarded against an empty or null list.
     */
    public String getEnvironmentForAdyenConfiguration() {
        if (!CollectionUtils.isEmpty(getPaymentProcessorTypes())) {
            for (PaymentProcessor paymentProcessor : getPaymentProcessorTypes()) {
                if (paymentProcessor.getType() == PaymentProcessorType.ADYEN) {
                    return paymentProcessor.getProperties().getEnvironment();
                }
            }
        }
        return "";
    }

    /**
     * -1 when there is no processor list or no processor of that type.
     */
    public int getPaymentProcessorId(PaymentProcessorType paymentProcessorType) {
        if (CollectionUtils.isEmpty(getPaymentProcessorTypes())) {
            return -1;
        }

        for (PaymentProcessor paymentProcessor : getPaymentProcessorTypes()) {
            if (paymentProcessor.getType() == paymentProcessorType) {
                return paymentProcessor.getId();
            }
        }
        return -1;
    }

    /**
     * Searches the list passed in, not the stored processor types.
     */
    public PPProperties getPaymentProcessorProperties(List<PaymentProcessor> paymentProcessors, PaymentProcessorType paymentProcessorType) {
        if (CollectionUtils.isEmpty(paymentProcessors)) {
            return null;
        }

        for (PaymentProcessor paymentProcessor : paymentProcessors) {
            if (paymentProcessor.getType() == paymentProcessorType) {
                return paymentProcessor.getProperties();
            }
        }
        return null;
    }

    /**
     * Reads from the loyalty module with no fallback, unlike most loyalty getters, so a module
     * must exist; the name getter below behaves the same.
     */
    public String getBaseRedeemableImageUrl() {
        return loyaltyModule.getBaseRedeemableImageUrl();
    }

    public String getBaseRedeemableName() {
        return loyaltyModule.getBaseRedeemableName();
    }

    public void getRichMessages(Response.Listener<GetRichMessagesResponse> getRichMessagesResponseListener, Response.ErrorListener errorListener) {
        CustomerModule.getInstance(context).checkToken(new TokenValidationCallback() {
            @Override
            public void tokenValidationValid() {
                commModule.getRichMessages(getRichMessagesResponseListener, errorListener);
            }

            @Override
            public void tokenValidationError(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    /**
     * Sent without a token check, unlike getRichMessages; marking as read below works the same
     * way.
     */
    public void deleteRichMessage(Long richMessageId, Response.Listener<BaseResponse<?>> deletionListener, Response.ErrorListener errorListener) {
        commModule.deleteRichMessage(richMessageId, deletionListener, errorListener);
    }

    public void markRichMessagesAsRead(MarkRichMessageAsReadBody markRichMessageAsReadBody, Response.Listener<BaseResponse<?>> markRichMessageAsReadResponseListener, Response.ErrorListener errorListener) {
        commModule.markRichMessageAsRead(markRichMessageAsReadBody, markRichMessageAsReadResponseListener, errorListener);
    }

    /**
     * True only when a stored redemption code has an expiry later than now in UTC; a missing code
     * or expiry gives false.
     */
    public boolean hasActiveRewardOrCashRedemptionCode() {
        Date currentDate = DateUtils.getCurrentUTCTimeInMillis();
        DiscountRedeemResponse activeReward = Preferences.getActiveCreditRedemptionCode(context);
        if (activeReward != null && activeReward.getExpiringAt() != null) {
            return currentDate.before(Preferences.getActiveCreditRedemptionCode(context).getExpiringAt());
        }
        return false;
    }

    /**
     * These referral setters are public, but each successful startup referral request overwrites
     * them.
     */
    public void setReferralsExists(boolean referralsExists) {
        this.referralsExists = referralsExists;
    }

    public boolean isReferralsExists() {
        return referralsExists;
    }

    public void setReferralBenefitProgramTypeForReferer(String referralBenefitProgramTypeForReferer) {
        this.referralBenefitProgramTypeForReferer = referralBenefitProgramTypeForReferer;
    }

    public String getReferralBenefitProgramTypeForReferer() {
        return referralBenefitProgramTypeForReferer;
    }

    public void setReferralBenefitProgramTypeForReferee(String referralBenefitProgramTypeForReferee) {
        this.referralBenefitProgramTypeForReferee = referralBenefitProgramTypeForReferee;
    }

    public String getReferralBenefitProgramTypeForReferee() {
        return referralBenefitProgramTypeForReferee;
    }

    public void setReferralBenefitIdForReferee(long referralBenefitIdForReferee) {
        this.referralBenefitIdForReferee = referralBenefitIdForReferee;
    }

    public long getReferralBenefitIdForReferee() {
        return referralBenefitIdForReferee;
    }

    public void setReferralBenefitIdForReferer(long referralBenefitIdForReferer) {
        this.referralBenefitIdForReferer = referralBenefitIdForReferer;
    }

    public long getReferralBenefitIdForReferer() {
        return referralBenefitIdForReferer;
    }

    public void setReferralBenefitAmount(int referralBenefitAmount) {
        this.referralBenefitAmount = referralBenefitAmount;
    }

    public int getReferralBenefitAmount() {
        return referralBenefitAmount;
    }

    public void setReferralsEnabled(boolean referralsEnabled) {
        this.referralsEnabled = referralsEnabled;
    }

    public boolean isReferralsEnabled() {
        return referralsEnabled;
    }

    /**
     * Clears only the recorded type; the cart items stay.
     */
    public void clearCurrentOrderTypeInCart() {
        this.currentOrderTypeInCart = null;
    }

    public void updateCurrentOrderTypeInCart(OrderType orderTypeInCart) {
        this.currentOrderTypeInCart = orderTypeInCart;
    }

    public OrderType getCurrentOrderTypeInCart() {
        return currentOrderTypeInCart;
    }

    /**
     * 0 means no singular point picked; see getCurrentSingularPoint for the fallback.
     */
    public void clearCurrentSingularPoint() {
        currentSingularPointId = 0;
    }

    /**
     * Stores the id as given, without the area lookup of the String overload.
     */
    public void setCurrentSingularPoint(int singularPoint) {
        currentSingularPointId = singularPoint;
    }

    public List<DiscountTagGroup> getListOfDiscountTagGroup() {
        return listOfDiscountTagGroup;
    }

    public void setListOfDiscountTagGroup(List<DiscountTagGroup> listOfDiscountTagGroup) {
        this.listOfDiscountTagGroup = listOfDiscountTagGroup;
    }

    public void setCurrentOrderTypeFromOverlay(Type currentOrderTypeFromOverlay) {
        this.currentOrderTypeFromOverlay = currentOrderTypeFromOverlay;
    }

    public Type getCurrentOrderTypeFromOverlay() {
        return currentOrderTypeFromOverlay;
    }

    public void setOrderingInAdvanceSelected(Date orderingInAdvanceDate) {
        this.selectedOrderingInAdvanceDate = orderingInAdvanceDate;
    }

    public Date getOrderingAdvanceDate() {
        return selectedOrderingInAdvanceDate;
    }

    public AllowedPaymentMethod[] getAllAllowedPaymentMethods() {
        return allowedPaymentMethods;
    }

    public void setAllowedPaymentMethods(AllowedPaymentMethod[] allowedPaymentMethods) {
        this.allowedPaymentMethods = allowedPaymentMethods;
    }

    public AvailablePaymentMethod[] getAvailablePaymentMethodsForVenue() {
        return availablePaymentMethodsForVenue;
    }

    public void setAvailablePaymentMethodsForVenue(
            AvailablePaymentMethod[] availablePaymentMethodsForVenue) {
        this.availablePaymentMethodsForVenue = availablePaymentMethodsForVenue;
    }

    public int getCurrentTipPercent() {
        return currentTipPercent;
    }

    public void setCurrentTipPercent(int currentTipPercent) {
        this.currentTipPercent = currentTipPercent;
    }

    /**
     * -1 is the no-tip value that currentTipPercent starts with.
     */
    public void clearCurrentTipPercent() {
        currentTipPercent = -1;
    }


    public ForceUpdateCallback getForceUpdateCallback() {
        return forceUpdateCallback;
    }

    /**
     * Null until startup chooses a module from the integration type.
     */
    public LoyaltyModule getLoyaltyModule() {
        return loyaltyModule;
    }

    public Context getContext() {
        return context;
    }

    public boolean isReordering() {
        return isReordering;
    }

    public void setReordering(boolean reordering) {
        isReordering = reordering;
    }

    public void setForceUpdateCallback(ForceUpdateCallback forceUpdateCallback) {
        this.forceUpdateCallback = forceUpdateCallback;
    }


    public TermsUpdateCallback getTermsUpdateCallback() {
        return termsUpdateCallback;
    }

    public void setTermsUpdateCallback(TermsUpdateCallback termsUpdateCallback) {
        this.termsUpdateCallback = termsUpdateCallback;
    }

    public List<Integer> getRewardTierList() {
        return rewardTierList;
    }

    public void setRewardTierList(List<Integer> rewardTierList) {
        this.rewardTierList = rewardTierList;
    }

    public MenuComboMeal getSelectedMenuComboCluster() {
        return selectedMenuComboCluster;
    }

    public void setSelectedMenuComboCluster(MenuComboMeal selectedMenuComboCluster) {
        this.selectedMenuComboCluster = selectedMenuComboCluster;
    }

    public Country getCountry() {
        return country;
    }

    public Brand getBrand() {
        return brand;
    }

    public OrderType.Type[] getBrandOrderTypes() {
        return brandOrderTypes;
    }

    public void setBrandOrderTypes(OrderType.Type[] orderTypes) {
        this.brandOrderTypes = orderTypes;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public OrderType getCurrentOrderType() {
        return currentOrderType;
    }

    /**
     * Changes the order type id sent with menu requests and the area used for singular points; the
     * type recorded for the cart is left alone.
     */
    public void setCurrentOrderType(OrderType currentOrderType) {
        this.currentOrderType = currentOrderType;
    }

    /**
     * Holds a single listener; a new registration replaces the old one.
     */
    public void registerNotificationReceivedListener(NotificationCallback notificationListener) {
        this.notificationListener = notificationListener;
    }

    public void removeNotificationReceivedListener() {
        this.notificationListener = null;
    }

    public MenuLanguage getSelectedMenulanguage() {
        return selectedMenulanguage;
    }

    public void setSelectedMenulanguage(MenuLanguage selectedMenulanguage) {
        this.selectedMenulanguage = selectedMenulanguage;
    }

    public Map<Long, List<ServingTime>> getSubcategoryServingTimes() {
        return subcategoryServingTimes;
    }

    public boolean isShouldUpdate() {
        return shouldUpdate;
    }

    public void setShouldUpdate(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public boolean isShouldUpdateDineIn() {
        return shouldUpdateDineIn;
    }

    public void setShouldUpdateDineIn(boolean shouldUpdateDineIn) {
        this.shouldUpdateDineIn = shouldUpdateDineIn;
    }

    public boolean isShouldUpdateTakeout() {
        return shouldUpdateTakeout;
    }

    public void setShouldUpdateTakeout(boolean shouldUpdateTakeout) {
        this.shouldUpdateTakeout = shouldUpdateTakeout;
    }

    public PushNotificationShowListener getPushNotificationShownListener() {
        return onPushNotificationShown;
    }

    public void setOnPushNotificationShownListener(PushNotificationShowListener pushNotificationShownCallback) {
        this.onPushNotificationShown = pushNotificationShownCallback;
    }

    /**
     * Stores the payload for later reads through getNotificationMessage; nothing here clears it.
     */
    public void setNotificationMessage(Custom notificationMessage) {
        this.custom = notificationMessage;
    }

    public Custom getNotificationMessage() {
        return custom;
    }

    public NotificationCallback getNotificationListener() {
        return notificationListener;
    }
}
