/*
 * Sends one backend request per public method through Volley, without keeping any response itself,
 * except the customization configs, which are written to Preferences. A single instance exists per
 * application context, and getInstance replaces it when the application changes. Every request's
 * error path goes through notifying, so the observers in errorListeners see each failure before
 * the caller's own error listener does. Calls tied to the signed-in customer read the account id
 * from Preferences when they are made. The customization calls store the downloaded JSON and its
 * last-modified time in Preferences, and only then call the caller's listener.
 */
package com.dorrifen.sdk.modules;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.dorrifen.sdk.brandresources.BrandConfig;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.modules.modulescallbacks.OnVolleyError;
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.AuthPaymentRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.FoodspotTimesRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.GeneralFeedbackRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.LoyaltyCheckInRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.MarkRichMessageAsReadBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PostRedemptionPunchPromotionBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PostReferralCodeBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PromotionRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver.AutocompleteAddressDetailsRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver.AutocompleteAddressesRequest;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.AddPromotionResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DiscountRedeemResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.FeedbackResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetBrandConfigResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetDiscountCardTypesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetDlcIntegrationResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetETAResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetIdentificationCodeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetLoyaltyForBrandResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetManualLocationResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetOrderCountResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReferralStatusResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReferralsForBrandResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetRichMessagesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.InitApplicationResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.LoyaltyCheckInResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostInitPaymentResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostPaymentProcessorStatusResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostReferralCodeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ReferralsHistoryResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.WorkingDaysResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostAddressDetailsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostAutocompleteAddressesResponse;
import com.dorrifen.sdk.modules.volley.VolleySingleton;
import com.dorrifen.sdk.modules.volley.comrequests.CustomizationRequest;
import com.dorrifen.sdk.modules.volley.comrequests.DeleteRichMessagesRequest;
import com.dorrifen.sdk.modules.volley.comrequests.GetRichMessagesRequest;
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest;
import com.dorrifen.sdk.modules.volley.comrequests.MarkRichMessagesAsReadRequest;
import com.dorrifen.sdk.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The backend calls that belong to no customer, venue or order flow: app init and the brand's
 * settings, legal terms, referrals, loyalty service calls, feedback, address autocomplete,
 * payment-processor status, rich messages, manual locations, OSRM travel times, and the
 * customization bucket's brand config and home config (StringResourceManager loads the strings).
 * Each method queues one request on the app's Volley queue; the customer's account id comes from
 * Preferences.
 */
public class CommModule {


    /**
     * Replaced whenever getInstance is called with a different application, so the module never
     * outlives the application it was made for.
     */
    private static CommModule instance;

    private final Context context;
    /**
     * Shared by every request of this instance; the list is handed out live, and callers add and
     * remove observers on it directly.
     */
    private final List<OnVolleyError> errorListeners = new ArrayList<>();

    private CommModule(Context context) {
        this.context = context;
    }

    /** The module of the application's context; a new application (as each test has) gets a new one. */
    public static synchronized CommModule getInstance(Context context) {
        // Keeping the application context rather than an Activity stops the singleton from holding
        // a screen; a context whose getApplicationContext returns null is kept as given.
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compares by identity; a new instance starts with an empty observer list, so observers
        // registered on the old one stop hearing errors.
        if (instance == null || instance.context != application) {
            instance = new CommModule(application);
        }
        return instance;
    }

    /** Observers told of every failed request of this module, before the caller's error listener. */
    public List<OnVolleyError> getErrorListeners() {
        // Returns the live list and not a copy: changes take effect for every request that fails
        // from then on, including requests already queued.
        return errorListeners;
    }

    public ImageLoader getImageLoader() {
        return VolleySingleton.getInstance(context).getImageLoader();
    }

    //region Transport
    private Response.ErrorListener notifying(Response.ErrorListener errorListener) {
        // The wrapper is built once per request, so each failure reaches the observers once, in
        // list order, and then the caller.
        return error -> {
            // Iterates over a copy, so an observer that removes itself while being notified
            // doesn't break the loop with a ConcurrentModificationException.
            for (OnVolleyError observer : new ArrayList<>(errorListeners)) {
                observer.onVolleyError(error);
            }
            // A null caller listener is allowed; the observers are still told.
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        };
    }

    /**
     * Used for the request classes built here directly, which are always given a non-null
     * listener; a null caller listener turns into a no-op.
     */
    private static <T> Response.Listener<T> orNothing(Response.Listener<T> listener) {
        return response -> {
            if (listener != null) {
                listener.onResponse(response);
            }
        };
    }

    private void send(Request<?> request) {
        // Every request of this module ends up on the queue of VolleySingleton, which is shared
        // with the rest of the app.
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    private <T> void send(int method, String url, RequestBody body, Class<T> clazz,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The success listener is passed through as given, but the error listener is always
        // wrapped, so the observers hear of failures even when errorListener is null.
        send(new GsonRequest<>(context, method, url, body, null, clazz, listener, notifying(errorListener)));
    }

    /** The bucket name carries the environment: none for production, "-qa" or "-playground" else. */
    private static String bucketSuffix() {
        String environment = NetworkConstants.getEnvironment();
        return "Production".equals(environment) ? "" : "-" + environment.toLowerCase(Locale.US);
    }

    private long userId() {
        // Read on every call, so a sign-in or sign-out between two calls is reflected in the next
        // URL.
        return Preferences.getUserId(context);
    }
    //endregion

    //region Init and brand settings
    public void initApplication(Response.Listener<InitApplicationResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, NetworkConstants.INIT_APPLICATION_GET, null, InitApplicationResponse.class, listener, errorListener);
    }

    public void postOnboardInitRequest(Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // A POST with no body, whose response is mapped to Void; the listener only learns that the
        // call succeeded.
        send(Request.Method.POST, NetworkConstants.INIT_ONBOARD_APPLICATION, null, Void.class, listener, errorListener);
    }

    public void getDlcIntegration(long brandId, Response.Listener<GetDlcIntegrationResponse> listener, Response.ErrorListener errorListener) {
        // The brand id fills the only placeholder of the URL template; nothing goes in the body.
        send(Request.Method.GET, String.format(NetworkConstants.GET_DLC_INTEGRATION, brandId), null,
                GetDlcIntegrationResponse.class, listener, errorListener);
    }

    public void getReferralsForBrand(long brandId, Response.Listener<GetReferralsForBrandResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, String.format(NetworkConstants.GET_REFERRALS_FOR_BRAND, brandId), null,
                GetReferralsForBrandResponse.class, listener, errorListener);
    }

    public void getDiscountCardTypes(Response.Listener<GetDiscountCardTypesResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, NetworkConstants.GET_DISCOUNT_CARD_TYPES, null, GetDiscountCardTypesResponse.class, listener, errorListener);
    }

    public void getLoyaltyForBrand(long brandId, int loyaltyId, Response.Listener<GetLoyaltyForBrandResponse> listener,
                                   Response.ErrorListener errorListener) {
        // Two placeholders, filled in order: the brand id, then the loyalty id.
        send(Request.Method.GET, String.format(NetworkConstants.GET_LOYALTY_FOR_BRAND, brandId, loyaltyId), null,
                GetLoyaltyForBrandResponse.class, listener, errorListener);
    }

    /** Succeeds when the customer accepted the current terms; error code 1016 asks to accept them. */
    public void checkTermsUpdate(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, NetworkConstants.CHECK_TERMS_UPDATE, null, BaseResponse.class, listener, errorListener);
    }

    public void acceptTermsUpdate(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // A POST with no body: the request carries nothing that says which terms are accepted.
        send(Request.Method.POST, NetworkConstants.ACCEPT_TERMS, null, BaseResponse.class, listener, errorListener);
    }
    //endregion

    //region Offers, feedback, addresses, payment
    public void postPromotion(PromotionRequestBody body, Response.Listener<AddPromotionResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.POST_PROMOTION, body, AddPromotionResponse.class, listener, errorListener);
    }

    public void postGeneralFeedback(GeneralFeedbackRequestBody body, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.POST_GENERAL_FEEDBACK, body, BaseResponse.class, listener, errorListener);
    }

    public void getFeedbackUrl(Response.Listener<FeedbackResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, NetworkConstants.FEEDBACK_REQUEST, null, FeedbackResponse.class, listener, errorListener);
    }

    public void postAutocompleteAddresses(AutocompleteAddressesRequest body, Response.Listener<PostAutocompleteAddressesResponse> listener,
                                          Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.DELIVERY_AUTOCOMPLETE_ADDRESSES, body, PostAutocompleteAddressesResponse.class, listener, errorListener);
    }

    public void postAutocompleteAddressDetails(String addressId, Response.Listener<PostAddressDetailsResponse> listener,
                                               Response.ErrorListener errorListener) {
        // This overload and the one below share one endpoint; the request body says whether the
        // address is looked up by autocomplete id or by coordinates.
        send(Request.Method.POST, NetworkConstants.DELIVERY_AUTOCOMPLETE_ADDRESS_DETAILS, new AutocompleteAddressDetailsRequest(addressId),
                PostAddressDetailsResponse.class, listener, errorListener);
    }

    public void postAutocompleteAddressDetails(double latitude, double longitude, Response.Listener<PostAddressDetailsResponse> listener,
                                               Response.ErrorListener errorListener) {
        // The coordinate form asks the same endpoint for the address at a point rather than for an
        // autocomplete hit.
        send(Request.Method.POST, NetworkConstants.DELIVERY_AUTOCOMPLETE_ADDRESS_DETAILS, new AutocompleteAddressDetailsRequest(latitude, longitude),
                PostAddressDetailsResponse.class, listener, errorListener);
    }

    public void postPaymentProcessorStatus(int paymentProcessorId, Response.Listener<PostPaymentProcessorStatusResponse> listener,
                                           Response.ErrorListener errorListener) {
        // The processor id goes into the URL; the POST has no body.
        send(Request.Method.POST, String.format(NetworkConstants.PAYMENT_PROCESSORS_STATUS, paymentProcessorId), null,
                PostPaymentProcessorStatusResponse.class, listener, errorListener);
    }

    /** Sends the re-entered CVV to the approval URL the payment gave. */
    public void postCheckRecollectedCvv(Response.Listener<PostInitPaymentResponse> listener, Response.ErrorListener errorListener,
                                        String approvalUrl, AuthPaymentRequestBody authInfo) {
        // approvalUrl is used as the full URL, not as a NetworkConstants template, so it must be
        // absolute.
        send(Request.Method.POST, approvalUrl, authInfo, PostInitPaymentResponse.class, listener, errorListener);
    }

    /** The days the venue serves the order type; a request with a body, so it is sent as POST. */
    public void getWorkingDays(FoodspotTimesRequestBody body, int id, int orderTypeId, Response.Listener<WorkingDaysResponse> listener,
                               Response.ErrorListener errorListener) {
        // The template takes the venue id first, then the order type id; the body carries the
        // times requested.
        send(Request.Method.POST, String.format(NetworkConstants.GET_WORKING_DATES, id, orderTypeId), body,
                WorkingDaysResponse.class, listener, errorListener);
    }
    //endregion

    //region The customer's referrals and loyalty
    public void getOrdersCount(Response.Listener<GetOrderCountResponse> listener, Response.ErrorListener errorListener) {
        // This call and the three referral calls below identify the customer only through
        // userId(), never through an argument.
        send(Request.Method.GET, String.format(NetworkConstants.GET_ORDERS_COUNT, userId()), null, GetOrderCountResponse.class, listener, errorListener);
    }

    public void getReferralsHistory(Response.Listener<ReferralsHistoryResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, String.format(NetworkConstants.GET_REFERRALS_HISTORY, userId()), null,
                ReferralsHistoryResponse.class, listener, errorListener);
    }

    public void postReferralCode(PostReferralCodeBody body, Response.Listener<PostReferralCodeResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, String.format(NetworkConstants.POST_REFERRAL_CODE, userId()), body,
                PostReferralCodeResponse.class, listener, errorListener);
    }

    public void getReferralStatus(Response.Listener<GetReferralStatusResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, String.format(NetworkConstants.GET_REFERRAL_CODE_STATUS, userId()), null,
                GetReferralStatusResponse.class, listener, errorListener);
    }

    public void getIdentificationCode(long userId, Response.Listener<GetIdentificationCodeResponse> listener, Response.ErrorListener errorListener) {
        // Unlike the calls above, the account id comes from the caller and not from Preferences.
        send(Request.Method.GET, String.format(NetworkConstants.GET_IDENTIFICATION_CODES, userId), null,
                GetIdentificationCodeResponse.class, listener, errorListener);
    }

    public void postRedeemPunchPromotion(PostRedemptionPunchPromotionBody body, Response.Listener<DiscountRedeemResponse> listener,
                                         Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.REDEEM_PROMOTION, body, DiscountRedeemResponse.class, listener, errorListener);
    }

    public void loyaltyCheckIn(LoyaltyCheckInRequestBody body, Response.Listener<LoyaltyCheckInResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.LOYALTY_CHECK_IN, body, LoyaltyCheckInResponse.class, listener, errorListener);
    }
    //endregion

    //region Rich messages
    public void getRichMessages(Response.Listener<GetRichMessagesResponse> listener, Response.ErrorListener errorListener) {
        // The rich-message request classes build their own URL and body; the listener is wrapped
        // by orNothing and the error listener by notifying, as in the generic path.
        send(new GetRichMessagesRequest(context, orNothing(listener), notifying(errorListener)));
    }

    public void deleteRichMessage(Long richMessageId, Response.Listener<BaseResponse<?>> listener, Response.ErrorListener errorListener) {
        // The id is boxed, so the request class receives it as it is; nothing here checks it for
        // null.
        send(new DeleteRichMessagesRequest(context, richMessageId, orNothing(listener), notifying(errorListener)));
    }

    public void markRichMessageAsRead(MarkRichMessageAsReadBody body, Response.Listener<BaseResponse<?>> listener, Response.ErrorListener errorListener) {
        send(new MarkRichMessagesAsReadRequest(context, body, orNothing(listener), notifying(errorListener)));
    }
    //endregion

    //region Location
    public void getManualLocations(Response.Listener<GetManualLocationResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, NetworkConstants.GET_MANUAL_LOCATION, null, GetManualLocationResponse.class, listener, errorListener);
    }

    /**
     * Travel time from OSRM's table service, with the profile of the travel type. OSRM takes
     * longitude before latitude, and the coordinates are written with a dot whatever the locale.
     */
    public void getEta(TravelTypeModel.TravelType travelType, double srcLat, double srcLng, double destLat, double destLng,
                       Response.Listener<GetETAResponse> listener, Response.ErrorListener errorListener) {
        String profile;
        // Any travel type that isn't cycling or walking, driving included, takes the car profile.
        switch (travelType) {
            case CYCLING:
                profile = NetworkConstants.PATH_OSRM_TYPE_BICYCLE;
                break;
            case WALKING:
                profile = NetworkConstants.PATH_OSRM_TYPE_FOOT;
                break;
            default:
                profile = NetworkConstants.PATH_OSRM_TYPE_CAR;
                break;
        }
        // The template gets six values in order: the profile twice, then source longitude and
        // latitude, then destination longitude and latitude.
        String url = String.format(Locale.US, NetworkConstants.GET_OSRM_ETA, profile, profile, srcLng, srcLat, destLng, destLat);
        send(Request.Method.GET, url, null, GetETAResponse.class, listener, errorListener);
    }
    //endregion

    //region Customization bucket
    /** The brand's config; saved with its time for the next start, then handed over. */
    public void getBrandConfig(String customizationSetId, Response.Listener<GetBrandConfigResponse> listener, Response.ErrorListener errorListener) {
        // A new Gson per call, captured by the parser lambda; nothing is shared between calls.
        Gson gson = new Gson();
        // The template takes the environment suffix first, then the set id: with environment "QA"
        // and set "abc" it gets "-qa" and "abc".
        send(new CustomizationRequest<>(String.format(NetworkConstants.GET_BRAND_CONFIG, bucketSuffix(), customizationSetId),
                json -> new GetBrandConfigResponse(gson.fromJson(json, BrandConfig.class)),
                file -> {
                    // Saved before the listener runs, so a listener that reads Preferences already
                    // sees the new config and its time.
                    Preferences.saveBrandConfig(context, file.json);
                    Preferences.setLastDateUpdateBrandResources(context, file.lastModified);
                    if (listener != null) {
                        // The listener gets the parsed response object; the raw JSON goes only to
                        // Preferences.
                        listener.onResponse(file.content);
                    }
                }, notifying(errorListener)));
    }

    /** The home screen's blocks as the bucket holds them (JSON), saved for the home screen. */
    public void getHomeConfig(String customizationSetId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Unlike getBrandConfig, no bucketSuffix goes into this URL; only the set id fills the
        // template.
        send(new CustomizationRequest<>(String.format(NetworkConstants.GET_HOME_CONFIG, customizationSetId),
                json -> JsonParser.parseString(json).getAsJsonArray(),
                file -> {
                    Preferences.saveHomeConfig(context, file.json);
                    Preferences.setLastDateUpdateHomeConfig(context, file.lastModified);
                    if (listener != null) {
                        // The listener gets the raw JSON text, the same string that was stored,
                        // and not the parsed array.
                        listener.onResponse(file.json);
                    }
                }, notifying(errorListener)));
    }
    //endregion
}
