/*
 * Runs checkout for an order: it checks that the order may be placed, re-checks the chosen pickup,
 * foodspot or delivery time, starts a payment with the backend, and routes any approval step to
 * the view through LiveData. Approval steps include 3DS components, web or custom-tab pages, CVV
 * re-entry, the Cardinal SDK and Google Pay. Control runs from handlePlaceOrder to
 * finalizePayment, then a time check, executePayment, and initPayment or initPaymentGetHashAndUrl.
 * Approval results come back through handleResult or the handle* callbacks and lead to
 * prepareCreateOrder and startPayment. Mutable fields such as initPaymentHash, approvalAction,
 * paymentProcessorId and the order guard flags carry state between these asynchronous steps, so
 * each must be set before the step that reads it.
 */
package com.dorrifen.menuwhite.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.components.model.payments.response.RedirectAction;
import com.adyen.checkout.components.model.payments.response.Threeds2ChallengeAction;
import com.adyen.checkout.components.model.payments.response.Threeds2FingerprintAction;
import com.adyen.threeds2.ThreeDS2Service;
import com.android.volley.VolleyError;
import com.cardinalcommerce.cardinalmobilesdk.Cardinal;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalRenderType;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;
import com.cardinalcommerce.shared.userinterfaces.UiCustomization;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalsalio.TrustDefender.TMXConfig;
import com.dalsalio.TrustDefender.TMXEndNotifier;
import com.dalsalio.TrustDefender.TMXProfiling;
import com.dalsalio.TrustDefender.TMXProfilingHandle;
import com.dalsalio.TrustDefender.TMXProfilingOptions;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.PermissionsActivity;
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.common.SingleLiveEvent;
import com.dorrifen.menuwhite.data.DialogData;
import com.dorrifen.menuwhite.data.PickupTimeData;
import com.dorrifen.menuwhite.data.WebPaymentMethodData;
import com.dorrifen.menuwhite.helper.OrderHelper;
import com.dorrifen.menuwhite.loaders.RewardsListLoader;
import com.dorrifen.menuwhite.modelenums.OrderTypeEnum;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.menuwhite.models.analytics.LinkLocations;
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes;
import com.dorrifen.menuwhite.models.analytics.attributes.OrderAttributes;
import com.dorrifen.menuwhite.models.analytics.type.ProfileType;
import com.dorrifen.menuwhite.utils.GooglePayPaymentUtils;
import com.dorrifen.menuwhite.utils.OrderTypeUtil;
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.utils.VenueUtils;
import com.dorrifen.menuwhite.views.molecules.input.cardvalidation.CardType;
import com.dorrifen.sdk.models.ApprovalAction;
import com.dorrifen.sdk.models.Area;
import com.dorrifen.sdk.models.AuthInfo;
import com.dorrifen.sdk.models.AvailablePaymentMethod;
import com.dorrifen.sdk.models.Brand;
import com.dorrifen.sdk.models.ClientInfo;
import com.dorrifen.sdk.models.Currency;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.DeliveryPromise;
import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.Demographic;
import com.dorrifen.sdk.models.DeviceInfo;
import com.dorrifen.sdk.models.FoodspotTime;
import com.dorrifen.sdk.models.InitAditionalInfo;
import com.dorrifen.sdk.models.Order;
import com.dorrifen.sdk.models.OrderInfo;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.PaymentAdditionalInfo;
import com.dorrifen.sdk.models.PaymentInfo;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.models.PaymentProcessor;
import com.dorrifen.sdk.models.PickupTime;
import com.dorrifen.sdk.models.ProgramType;
import com.dorrifen.sdk.models.State;
import com.dorrifen.sdk.models.ThreeDSecureApprovalAction;
import com.dorrifen.sdk.models.Vehicle;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.VisibilityScopes;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.PunchLoyaltyModule;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.AuthPaymentRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CreateOrderRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DeliveryPromiseRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DeliveryTimeRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.FoodspotTimesRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PaymentInitRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PickupTimeRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.aurus.AurusSessionTokenPayload;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ErrorResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCreateOrderResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostInitPaymentResponse;
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;
import com.dorrifen.sdk.utils.DateUtils;
import com.dorrifen.sdk.utils.LastDeliveryAddressUtil;
import com.dorrifen.sdk.utils.Preferences;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentViewModel extends BaseOrderViewModel {

    /**
     * Values of the order flow status read by handleShortPollingResult; its switch acts on these
     * four and ignores any other status through the default case.
     */
    private static final String PROCESSING = "Processing";
    private static final String SUCCESS = "Success";
    private static final String FAILED = "Failed";
    private static final String CANCELLED = "Cancelled";

    /**
     * TAG labels the log line in the Cardinal validation callback, and FP_SERVER is handed to the
     * profiling configuration in callThreatMatrixSDK.
     */
    public final static String TAG = "PaymentViewModel";
    public static final String FP_SERVER = "h.online-metrix.net";

    /**
     * Each underscored source below is private, so only this class writes it; the view observes
     * the public read-only LiveData of the same name without the underscore. MutableLiveData
     * sources are written with postValue, which is why network callbacks can set them.
     * SingleLiveEvent sources are fired with call(), or with postValue(null) in
     * handleCybersourceCVVRecollection.
     */
    private final MutableLiveData<Boolean> _backgroundProcessing = new MutableLiveData<>();
    /**
     * Carries a fingerprint or challenge Action for the 3DS component; a redirect Action goes to
     * the next source instead, so the view can host the two component kinds separately.
     */
    private final MutableLiveData<Action> _handleActionThreeDComponent = new MutableLiveData<>();
    private final MutableLiveData<Action> _handleActionRedirectThreeDComponent = new MutableLiveData<>();
    /**
     * Carries helper.getTotal() to the 3DS overlay screen; that screen's OK result returns through
     * handleResult with request code 128, which resumes the pending approval.
     */
    private final MutableLiveData<Double> _toThreeDSecureOverlay = new MutableLiveData<>();
    private final MutableLiveData<WebPaymentMethodData> _toWebPaymentMethod = new MutableLiveData<>();
    private final MutableLiveData<String> _toCustomChromeTabsPaymentMethod = new MutableLiveData<>();
    private final MutableLiveData<String> _toCyberSourceCVVOverlay = new MutableLiveData<>();
    /**
     * Posted by postAdditionalInfo when an auth response holds a transaction id and an approval
     * action, so the view can continue the Cardinal step with the updated info.
     */
    private final MutableLiveData<InitAditionalInfo> _continueCardinal = new MutableLiveData<>();
    private final SingleLiveEvent _showGenericErrorMessage = new SingleLiveEvent();
    private final SingleLiveEvent _showGenericPaymentMethodErrorMessage = new SingleLiveEvent();
    private final MutableLiveData<DialogData> _showDialogErrorMessage = new MutableLiveData<>();
    private final SingleLiveEvent _showClosingTimeErrorMessage = new SingleLiveEvent();
    private final SingleLiveEvent _paymentMethodChanged = new SingleLiveEvent();
    private final MutableLiveData<DialogData> _paymentMethodNotAvailable = new MutableLiveData<>();
    private final SingleLiveEvent _paymentMethodExpired = new SingleLiveEvent();
    private final MutableLiveData<DialogData> _paymentMethodNotAccepted = new MutableLiveData<>();
    private final SingleLiveEvent _goToAuthProcess = new SingleLiveEvent();
    /**
     * Posted only when order creation fails with error code 1008; the same failure also sets the
     * venue state to ORDERING_DISABLED.
     */
    private final MutableLiveData<VolleyError> _showResponseErrorMessageWithListener = new MutableLiveData<>();
    private final MutableLiveData<PickupTimeData> _pickupTimeUpdate = new MutableLiveData<>();
    private final MutableLiveData<FoodspotTime> _showOrderTimeChangedDialog = new MutableLiveData<>();
    private final SingleLiveEvent _showDeliveryTimeChangedDialog = new SingleLiveEvent<>();
    private final SingleLiveEvent _showDeliveryPromiseChangedDialog = new SingleLiveEvent<>();
    /**
     * Holds helper.getAmountForPayment() for the cash entry screen; the amount the user enters
     * comes back through handleResult with request code 137 and is stored in enteredCashAmount.
     */
    private final MutableLiveData<Double> _goToEnterCashAmount = new MutableLiveData<>();
    private final SingleLiveEvent _goToVehicleDetails = new SingleLiveEvent();
    private final SingleLiveEvent _goToTableEnter = new SingleLiveEvent();
    private final SingleLiveEvent _notificationDisabled = new SingleLiveEvent();
    private final SingleLiveEvent _goToPhoneInput = new SingleLiveEvent();
    /**
     * Posted by finishPayment with the created order, after the cart, tip, discount cards and
     * loyalty credits have been cleared.
     */
    private final MutableLiveData<Order> _orderPlaced = new MutableLiveData<>();
    private final MutableLiveData<PaymentMethod> _paymentMethodUpdate = new MutableLiveData<>();
    private final MutableLiveData<String> _orderTypeDescription = new MutableLiveData<>();
    /**
     * Fired when the init response asks for CVV re-entry; the CVV comes back through
     * onEnteredCvvRecollection.
     */
    private final SingleLiveEvent _goToCvvRecollection = new SingleLiveEvent();
    /**
     * Fired after a failed or cancelled order so that the view accepts another place-order tap.
     */
    private final SingleLiveEvent _enablePlaceOrderListener = new SingleLiveEvent();
    /**
     * Carries the Google Pay request built by requestGooglePayPayment; the result returns through
     * handleResult with GooglePayPaymentUtils.LOAD_GOOGLE_PAY_PAYMENT_DATA_REQUEST_CODE.
     */
    private final MutableLiveData<PaymentDataRequest> _toGooglePayPaymentMethod = new MutableLiveData<>();
    private final SingleLiveEvent _chromeCustomTabClosed = new SingleLiveEvent();
    /**
     * Set false by the polling FAILED and CANCELLED branches; nothing in this class sets it true.
     */
    private final MutableLiveData<Boolean> _shouldShowLoader = new MutableLiveData<>();

    /**
     * Read-only views of the sources above; the raw LiveData fields carry no value and serve only
     * as signals.
     */
    public final LiveData<String> orderTypeDescription = _orderTypeDescription;
    public final LiveData<PaymentMethod> paymentMethodUpdate = _paymentMethodUpdate;
    public final LiveData<Order> orderPlaced = _orderPlaced;
    public final LiveData goToPhoneInput = _goToPhoneInput;
    public final LiveData notificationDisabled = _notificationDisabled;
    public final LiveData goToTableEnter = _goToTableEnter;
    public final LiveData goToVehicleDetails = _goToVehicleDetails;
    public final LiveData<Double> goToEnterCashAmount = _goToEnterCashAmount;
    public final LiveData<FoodspotTime> showOrderTimeChangedDialog = _showOrderTimeChangedDialog;
    public final LiveData showDeliveryTimeChangedDialog = _showDeliveryTimeChangedDialog;
    public final LiveData showDeliveryPromiseChangedDialog = _showDeliveryPromiseChangedDialog;
    public final LiveData<PickupTimeData> pickupTimeUpdate = _pickupTimeUpdate;
    public final LiveData<VolleyError> showResponseErrorMessageWithListener = _showResponseErrorMessageWithListener;
    public final LiveData goToAuthProcess = _goToAuthProcess;
    public final LiveData paymentMethodChanged = _paymentMethodChanged;
    public final LiveData<DialogData> paymentMethodNotAvailable = _paymentMethodNotAvailable;
    public final LiveData paymentMethodExpired = _paymentMethodExpired;
    public final LiveData<DialogData> paymentMethodNotAccepted = _paymentMethodNotAccepted;
    public final LiveData showGenericErrorMessage = _showGenericErrorMessage;
    public final LiveData showGenericPaymentMethodErrorMessage = _showGenericPaymentMethodErrorMessage;
    public final LiveData<DialogData> showDialogErrorMessage = _showDialogErrorMessage;
    public final LiveData showClosingTimeErrorMessage = _showClosingTimeErrorMessage;
    public final LiveData<Boolean> backgroundProcessing = _backgroundProcessing;
    public final LiveData<Action> handleActionThreeDComponent = _handleActionThreeDComponent;
    public final LiveData<Action> handleActionRedirectThreeDComponent = _handleActionRedirectThreeDComponent;
    public final LiveData<Double> toThreeDSecureOverlay = _toThreeDSecureOverlay;
    public final LiveData<WebPaymentMethodData> toWebPaymentMethod = _toWebPaymentMethod;
    public final LiveData<String> toCustomChromeTabsPaymentMethod = _toCustomChromeTabsPaymentMethod;
    public final LiveData<String> toCyberSourceCVVOverlay = _toCyberSourceCVVOverlay;
    public final LiveData<InitAditionalInfo> continueCardinal = _continueCardinal;
    public final LiveData goToCvvRecollection = _goToCvvRecollection;
    public final LiveData enablePlaceOrderListener = _enablePlaceOrderListener;
    public final LiveData<PaymentDataRequest> toGooglePayPaymentMethod = _toGooglePayPaymentMethod;
    public final LiveData chromeCustomTabClosed = _chromeCustomTabClosed;
    public final LiveData<Boolean> shouldShowLoader = _shouldShowLoader;

    /**
     * Alphabet for getSessionId: 26 lowercase letters, 10 digits, 26 uppercase letters, '-' and
     * '_', 64 symbols in all.
     */
    private static final String ALLOWED_CHARACTERS ="qwertyuiopasdfghjklzxcvbnm1234567890QWERTYUIOPASDFGHJKLZXCVBNM-_";
    /**
     * At most one polling timer exists at a time, since startShortPollingForWebhooks cancels the
     * previous one first; setOrderFailedFlagValue and the cancel branches of handleResult also
     * stop it.
     */
    private CountDownTimer shortPollingTimer;
    /**
     * Set by every init response, replaced by every auth response and by the iDEAL token in
     * handleResult; it ties auth requests and the final order's PaymentInfo to one payment
     * initialization.
     */
    private String initPaymentHash;
    /**
     * The cash amount the user entered, in currency units; 0 means none yet, which makes
     * shouldOpenEnterCashAmount send a cash-on-delivery or foodspot order to the entry screen.
     * getOrderInfo(true) sends it in hundredths.
     */
    private double enteredCashAmount;
    /**
     * Approval URL saved from the init response; after the 3DS overlay (request 128) it is opened
     * as a web page, and onEnteredCvvRecollection sends the CVV to it. While it is null, a
     * POWERTRANZ payment sends its CVV with the order instead.
     */
    private String approvalURL;
    /**
     * CVV approval URL kept on the approval-action branch only when recollection is off; a
     * non-empty value makes handleCybersourceCVVRecollection open the CVV overlay instead of
     * asking for the CVV itself.
     */
    private String cvvApprovalUrl;
    /**
     * Approval token from the latest init or auth response. threeDSecurityChallenge reads it as
     * Base64-encoded JSON, callCardinalSDK hands it to cardinal.init, and while it is non-empty
     * onResume can log a 3DS failure.
     */
    private String approvalAction;
    /**
     * Cached by init and onUpdateView; isOrderCreationEnabled and handlePopup dereference it, so
     * init must run before the first place-order check.
     */
    private Area area;
    /**
     * Last serialized 3DS component payload; an identical payload arriving again is dropped so the
     * same details are not posted to the auth endpoint twice.
     */
    private String actionComponentJson = "";
    /**
     * Last serialized redirect payload, compared ignoring case; threeDSecurityChallenge clears it
     * when the 3DS overlay is shown, so the next redirect result is not compared against an older
     * payload.
     */
    private String actionRedirectJson = "";
    /**
     * Set when a fingerprint or challenge component is posted or notifyRedirectComponent is
     * called; while true, onResume does not count a pending approval action as a 3DS failure.
     */
    private boolean isRedirectFlowTriggered = false;
    private final Cardinal cardinal;
    /**
     * Processor type id from the init response; shouldCollectCvvAndSendOrder,
     * isMethodUsingCustomChromeTabs, handleCVVFlow and onEnteredCvvRecollection compare it with
     * PaymentProcessorType ids.
     */
    private int paymentProcessorId;
    /**
     * True from callCardinalSDK until the create-order request answers; like
     * isRedirectFlowTriggered, it stops onResume from logging a 3DS failure meanwhile.
     */
    private boolean isCardinalSDKCalled;
    /**
     * Copied from the init response's CVV-recollection flag on the approval-action branch. It
     * decides whether handleCybersourceCVVRecollection asks for the CVV or creates the order, and
     * whether the Cardinal continuation carries the CVV approval URL.
     */
    private boolean isCvvRecollectionMexico;
    /**
     * Limits failure logging to one event per challenge, since the component can report several
     * errors; threeDSecurityChallenge resets it for each new challenge.
     */
    private boolean isErrorEventTriggered = false;
    /**
     * Sent with every init request; doProfile fills in its fingerprint session id before calling
     * initPaymentGetHashAndUrl.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * Parameters returned by the web payment screen. A null value is one of the conditions for
     * finalizePayment's direct non-card init branch, and a non-null value makes prepareCreateOrder
     * show background processing for the listed web method types.
     */
    private Map<String, String> webPaymentParams;
    private boolean isReorder = false;
    /**
     * CVV from onEnteredCvvRecollection; getPaymentInfo sends it, with requestId, only for
     * processors that shouldCollectCvvAndSendOrder accepts.
     */
    private String cvv = "";
    /**
     * Token from the CVV overlay result (request 138); getPaymentInfo sends it with the hash for
     * processors that do not collect the CVV themselves.
     */
    private String transientToken;
    /**
     * Set when an order is created, by startPayment or by a polling SUCCESS; it stops startPayment
     * and later SUCCESS ticks from creating or finishing the order again, and finishPayment clears
     * it 6000 ms later.
     */
    private boolean isOrderAlreadyCreated = false;
    /**
     * Set by the first create-order failure; further failures are ignored and prepareCreateOrder
     * does nothing until setOrderFailedFlagValue clears it after its 6000 ms delay.
     */
    private boolean isOrderAlreadyFailed = false;
    /**
     * Set by prepareCreateOrder before a request is built and cleared only by
     * setOrderFailedFlagValue or setOrderCreatedFlagValue; it keeps repeated triggers, such as
     * PROCESSING polling ticks, from sending a second create request while one is pending.
     */
    private boolean orderCreationInitiated = false;
    /**
     * In minutes; a new delivery promise that differs from the ordered time by more than 5 whole
     * minutes, earlier or later, is shown to the user instead of being accepted.
     */
    private static final int DELIVERY_PROMISE_ORDER_CHANGED_TIME_BUFFER = 5;//minutes
    /**
     * Token of the delivery promise accepted by checkFinalDeliveryPromise; getOrderInfo sends it,
     * and logSuccessPurchase clears it so the next order needs a fresh promise.
     */
    private String deliveryPromiseToken = null;
    /**
     * Google Pay session id from the init response; together with googlePayToken it forms the
     * payload that getGooglePayAdditionalInfo builds.
     */
    private String sessionId;
    /**
     * Token extracted from the Google Pay result by handleGooglePayPaymentSuccess.
     */
    private String googlePayToken;
    /**
     * Request id from the auth response that continues Cardinal; getPaymentInfo sends it with the
     * CVV.
     */
    private String requestId;

    public PaymentViewModel(Application application, MenuCoreModule coreModule, OrderHelper helper, Cardinal cardinal, StringResourceManager stringResourceManager, AnalyticsCallback analyticsCallback) {
        // coreModule is an inherited field; it is assigned here as well as being passed to the
        // base constructor, and every method of this class reads it.
        super(application, coreModule, helper, stringResourceManager, analyticsCallback);
        this.coreModule = coreModule;
        this.cardinal = cardinal;
    }

    public void init() {
        // Must run before any place-order check, because isOrderCreationEnabled and handlePopup
        // read area without a null check.
        area = coreModule.getCurrentArea();
    }

    /**
     * Starts a card payment. It posts an init request built from the payment info, the cart
     * (getOrderInfo(false) refreshes and adds items) and deviceInfo, then chooses one next step
     * from the response. The checks run in this order: CVV recollection, an ADYEN approval action,
     * then with progress hidden an approval URL, a redirect URL, an actions URL, CYBERSOURCE
     * without an approval action, any approval action, a response action with a link, a plain
     * response action, and finally direct order creation.
     */
    protected void initPaymentGetHashAndUrl(PaymentMethod paymentMethod) {
        PaymentInfo paymentInfo = preparePaymentInfo(paymentMethod);
        PaymentInitRequestBody paymentInitRequestBody = new PaymentInitRequestBody(coreModule.getCurrentVenue().getId(), paymentInfo, getOrderInfo(false), deviceInfo);
        _progressVisibility.postValue(true);
        _backgroundProcessing.postValue(true);
        coreModule.postInitPaymentRequest(postInitPaymentResponse -> {
            // Stored before any branch runs, because auth requests, request codes and the order's
            // PaymentInfo read these values later.
            initPaymentHash = postInitPaymentResponse.getInitHash();
            paymentProcessorId = postInitPaymentResponse.getPaymentProcessorTypeId();
            InitAditionalInfo aditionalInfo = postInitPaymentResponse.getAdditionalInfo();

            // Polling runs alongside whichever branch follows; a SUCCESS status can finish the
            // order on its own, and a CANCELLED status re-enables the place-order button.
            if(postInitPaymentResponse.isWebhooksAllowed()) {
                startShortPollingForWebhooks(
                        initPaymentHash,
                        postInitPaymentResponse.getExpirationTimeInSeconds(),
                        postInitPaymentResponse.getPollingInterval()
                );
            }

            // At least one processor type must be configured; only the first decides the branches
            // below.
            PaymentProcessor paymentProcessor = coreModule.getPaymentProcessorTypes().get(0);

            // Since && binds tighter than ||, CVV recollection is chosen when the action names it
            // for any processor, or when recollection is enabled and the processor is POWERTRANZ.
            // Progress stays visible here. POWERTRANZ keeps the CVV approval URL and other
            // processors keep the approval URL; onEnteredCvvRecollection later sends the CVV
            // there.
            if (aditionalInfo != null
                    && (ApprovalAction.CVV_RECOLLECTION.equals(aditionalInfo.getApprovalAction())
                    || aditionalInfo.isCvvRecollectionEnabled() && paymentProcessor.getType() == PaymentProcessorType.POWERTRANZ)) {
                _goToCvvRecollection.call();
                approvalURL = paymentProcessor.getType() == PaymentProcessorType.POWERTRANZ ? aditionalInfo.getCvvApprovalURL() : aditionalInfo.getApprovalUrl();
            } else if (aditionalInfo != null
                    && !TextUtils.isEmpty(aditionalInfo.getApprovalAction())
                    && paymentProcessor.getType() == PaymentProcessorType.ADYEN) {
                // ADYEN path: the action is kept for later resumption, the start event is logged,
                // and the start time is stored so that log3DSCompleted and log3DSFailed can report
                // the duration.
                approvalAction = aditionalInfo.getApprovalAction();
                logStart3DS(false);
                Preferences.setThreeDSecureFlowStartedTime(getApplicationContext(), System.currentTimeMillis());
                threeDSecurityChallenge(aditionalInfo.getApprovalAction());
            } else {
                    // Progress is hidden for every remaining branch, including direct order
                    // creation.
                    _progressVisibility.postValue(false);
                    _backgroundProcessing.postValue(false);
                    // An approval URL without a CVV URL, for any processor but CYBERSOURCE. A user
                    // who has not yet visited 3DS sees the overlay first, whose OK result (request
                    // 128) opens approvalURL; others go straight to a custom tab or an in-app web
                    // page, as isMethodUsingCustomChromeTabs decides.
                    if ( aditionalInfo != null
                            && !TextUtils.isEmpty(aditionalInfo.getApprovalUrl()) && TextUtils.isEmpty(aditionalInfo.getCvvApprovalURL())
                            && paymentProcessor.getType() != PaymentProcessorType.CYBERSOURCE) {
                        approvalURL = aditionalInfo.getApprovalUrl();
                        Preferences.setThreeDSecureFlowStartedTime(getApplicationContext(), System.currentTimeMillis());
                        if (!Preferences.isThreeDSecureVisited(getApplicationContext())) {
                            _toThreeDSecureOverlay.postValue(helper.getTotal());
                        } else {
                            logStart3DS(false);
                            if(isMethodUsingCustomChromeTabs()) {
                                _toCustomChromeTabsPaymentMethod.postValue(aditionalInfo.getApprovalUrl());
                            }else {
                                _toWebPaymentMethod.postValue(getWebPaymentData(aditionalInfo.getApprovalUrl(), true, null,
                                        paymentProcessorId));
                            }
                        }
                    } else if (aditionalInfo != null
                            && aditionalInfo.getRedirectURl() != null
                            && !TextUtils.isEmpty(aditionalInfo.getRedirectURl()) && paymentMethod.getPaymentMethodType() != PaymentMethod.Type.PAYMAYA) {
                        // A redirect URL opens the web page, except for PAYMAYA, which falls
                        // through to the checks below.
                        logStart3DS(false);
                        _toWebPaymentMethod.postValue(getWebPaymentData(aditionalInfo.getRedirectURl(), true, null,
                                paymentProcessorId));
                    } else if (aditionalInfo != null
                            && aditionalInfo.getActions() != null && !TextUtils.isEmpty(aditionalInfo.getActions().getUrl())) {
                        logStart3DS(false);
                        _toWebPaymentMethod.postValue(getWebPaymentData(aditionalInfo.getActions().getUrl(), true,
                                null, paymentProcessorId));
                    } else if (aditionalInfo != null && (aditionalInfo.getApprovalAction() == null || TextUtils.isEmpty(aditionalInfo.getApprovalAction())) &&
                            paymentProcessor.getType() == PaymentProcessorType.CYBERSOURCE) {
                        // CYBERSOURCE with no approval action: the device data collection iframe
                        // opens first. Then, with no CVV URL and recollection enabled, the CVV
                        // screen opens; otherwise the CVV overlay opens with the CVV approval URL.
                        startCybersourceDataCollectionIFrame(postInitPaymentResponse.getAdditionalInfo().getDeviceDataCollectionUrl());
                        approvalAction = aditionalInfo.getApprovalAction();
                        if ((aditionalInfo.getCvvApprovalURL() == null || TextUtils.isEmpty(aditionalInfo.getCvvApprovalURL())) && aditionalInfo.isCvvRecollectionEnabled()){
                            logStart3DS(false);
                            _goToCvvRecollection.call();
                        } else {
                            logStart3DS(false);
                            _toCyberSourceCVVOverlay.postValue(aditionalInfo.getCvvApprovalURL());
                        }
                    } else if (aditionalInfo != null && aditionalInfo.getApprovalAction() != null && !TextUtils.isEmpty(aditionalInfo.getApprovalAction())) {
                        // Any approval action left here takes the Cardinal route: the iframe
                        // opens, the CVV URL is kept only when recollection is off, and
                        // handleCybersourceCVVRecollection chooses between the CVV overlay, the
                        // CVV screen and direct order creation.
                        startCybersourceDataCollectionIFrame(postInitPaymentResponse.getAdditionalInfo().getDeviceDataCollectionUrl());
                        if(aditionalInfo.getCvvApprovalURL() != null && !aditionalInfo.getCvvApprovalURL().isEmpty() && !aditionalInfo.isCvvRecollectionEnabled()) {
                            cvvApprovalUrl = aditionalInfo.getCvvApprovalURL();
                        }
                        logStart3DS(false);
                        approvalAction = aditionalInfo.getApprovalAction();
                        isCvvRecollectionMexico = aditionalInfo.isCvvRecollectionEnabled();
                        handleCybersourceCVVRecollection();
                    } else if (!CollectionUtils.isEmpty(postInitPaymentResponse.getActions()) && postInitPaymentResponse.getActions().get(0).getLink() != null) {
                        logStart3DS(false);
                        _toWebPaymentMethod.postValue(getWebPaymentData(postInitPaymentResponse.getActions().get(0).getLink().getUrl(), true,
                                null, paymentProcessorId));
                    } else if (!CollectionUtils.isEmpty(postInitPaymentResponse.getActions())) {
                        logStart3DS(false);
                        _toWebPaymentMethod.postValue(getWebPaymentData(postInitPaymentResponse.getActions().get(0).getUrl(), true,
                                postInitPaymentResponse.getActions().get(0).getParams(), paymentProcessorId));
                    } else {
                        // Nothing to approve, so the order is created straight away.
                        prepareCreateOrder();
                }
            }
        }, paymentInitRequestBody, volleyError -> {
            // Init failed: progress is hidden and the Volley error goes to the view.
            _progressVisibility.postValue(false);
            _backgroundProcessing.postValue(false);
            _showResponseErrorMessage.postValue(volleyError);
        });
    }

    /**
     * Bundles a URL with the request code, the preselected method and the order total; the request
     * code is how handleResult later recognizes the screen's result.
     */
    private WebPaymentMethodData getWebPaymentData(String url, boolean isPayment,
                                                   String paramsString, int paymentProcessorId) {
        PaymentMethod paymentMethod = coreModule.getPreselectedPaymentMethod();
        int requestCode = getRequestCode(coreModule.getPaymentProcessorTypes().get(0), paymentMethod);
        return new WebPaymentMethodData(requestCode, paymentMethod, url,
                isPayment, helper.getTotal(), paramsString, paymentProcessorId);
    }

    /**
     * The processor type takes precedence over the method type. For example, a POWERTRANZ
     * processor gives 129 for any method, while an ADYEN processor with an IDEAL method gives 127.
     * handleResult treats 124, 126, 127 and 129 as web payment results and leaves 146 to other
     * handling.
     */
    private int getRequestCode(PaymentProcessor processor, PaymentMethod method) {
        switch (processor.getType()) {
            case POWERTRANZ:
                return 129;
            case CYBERSOURCE:
                return 146;
            default:
                switch (method.getPaymentMethodType()) {
                    case MERCADO_PAGO:
                        return 126;
                    case IDEAL:
                        return 127;
                    default:
                        return 124;
                }
        }
    }

    /**
     * With false, used for init requests, the cart items are refreshed and added. With true, used
     * by prepareCreateOrder, the items are left out because helper.addItemsToRequest adds them to
     * the create request, and the cash amount is sent in hundredths: 12.5 becomes 1250, and the
     * int cast drops any smaller fraction.
     */
    private OrderInfo getOrderInfo(boolean isCartUpdateNeeded) {
        OrderInfo orderInfo = new OrderInfo();
        OrderType orderType = getOrderType();
        orderInfo.setSingularPointId(coreModule.getCurrentSingularPoint());
        orderInfo.setOrderType(orderType);
        // Discount cards are sent only when the user has some and the order is not FOODSPOT;
        // otherwise the field stays null.
        orderInfo.setDiscountCards(isDiscountCardsEnabled() ? coreModule.getDiscountCards() : null);
        // The tip rate is 0 whenever the tip component is not shown, so a leftover tip setting is
        // not charged.
        orderInfo.setTipRate(isVisibleTipComponent() ? helper.getTipProgress() : 0);
        orderInfo.setReorderInfo(isReorder);
        // Null until checkFinalDeliveryPromise accepts a promise; logSuccessPurchase resets it.
        orderInfo.setPromiseToken(deliveryPromiseToken);

        if (!isCartUpdateNeeded) {
            helper.updateCartItems();
            orderInfo.addItems(helper.getCartItems());
        } else {
            orderType.setCustomerCashAmount((int) (enteredCashAmount*100));
        }
        return orderInfo;
    }

    /**
     * Returns early when the menu id is missing; otherwise it refreshes the displayed payment
     * method.
     */
    public void onResume(boolean shouldShowProgress) {
        if (!coreModule.hasMenuId()) {
            return;
        }
        handlePaymentMethodData();

        // An approval action is pending and helper reports processing, but no component, redirect
        // or Cardinal step has started: the attempt is logged as a failed 3DS and progress is
        // hidden so the user can try again.
        if (approvalAction != null && !approvalAction.isEmpty() && helper.isProcessing() && !isRedirectFlowTriggered && !isCardinalSDKCalled) {
            log3DSFailed();
            _progressVisibility.postValue(false);
            _backgroundProcessing.postValue(false);
        }

        // This can only turn background processing on; hiding it is left to the flows above.
        if (shouldShowProgress) {
            _backgroundProcessing.postValue(true);
        }
    }

    public void onCreate() {
        // When there is no advance date, or DateUtils.compareDates holds for it against now, the
        // selected time is re-checked with shouldProceed false; only dialogs and progress change
        // and no payment starts.
        Date orderingAdvanceDate = coreModule.getOrderingAdvanceDate();
        if (orderingAdvanceDate == null || DateUtils.compareDates(orderingAdvanceDate, Calendar.getInstance().getTime())) {
            verifySelectedTimes();
        }
    }

    /**
     * Chooses the time check by order type; every type other than DELIVERY and FOODSPOT uses the
     * pickup check, and a null order type skips the check.
     */
    private void verifySelectedTimes() {
        OrderType orderType = coreModule.getCurrentOrderType();
        Venue venue = coreModule.getCurrentVenue();
        if (orderType != null) {
            if (orderType.getType() == OrderType.Type.DELIVERY) {
                checkDeliveryTimes(orderType, null, venue, false);
            }else if (orderType.getType() == OrderType.Type.FOODSPOT) {
                checkFoodSpotTimes(null, false);
            }else {
                checkPickupTimes(null, venue, false);
            }
        }
    }

    public void onUpdateView() {
        if (!coreModule.hasMenuId()) {
            return;
        }
        area = coreModule.getCurrentArea();
    }

    /**
     * The amount comes from helper.getAmountForPayment(), and the 3DS SDK version is sent only
     * when ADYEN is an available processor.
     */
    private PaymentInfo preparePaymentInfo(PaymentMethod paymentMethod) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setAmount(helper.getAmountForPayment());
        paymentInfo.setSdkVersion(coreModule.isPaymentProcessorAvailable(PaymentProcessorType.ADYEN) ? ThreeDS2Service.INSTANCE.getSDKVersion() : null);

        // A zero amount sends no method type, and setNullShouldBeParsed marks the info so the null
        // type is serialized; paymentMethod is not read on this path, so it may be null.
        if (isZeroAmountPayment()){
            paymentInfo.setPaymentMethodType(null);
            paymentInfo.setNullShouldBeParsed();
        } else {
            // A stored method is identified by its id alone; a method without an id sends only its
            // type.
            if (paymentMethod.getId() != null) {
                paymentInfo.setStoredPaymentMethodId(paymentMethod.getId());
            } else {
                paymentInfo.setPaymentMethodType(paymentMethod.getPaymentMethodType());
            }
        }

        return paymentInfo;
    }

    /**
     * The action arrives Base64-encoded, is decoded as UTF-8 JSON and parsed into a
     * ThreeDSecureApprovalAction. A fingerprint action always proceeds. Other types show the 3DS
     * overlay to a user who has not visited it and stop; the overlay's result (request 128) calls
     * this method again with the stored approvalAction. Redirects go to the redirect component,
     * and other actions to the 3DS component.
     */
    private void threeDSecurityChallenge(String data) {
        // Reset for each challenge so that handleActionComponentError can log one failure for it.
        isErrorEventTriggered = false;
        String decodedString = new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        ThreeDSecureApprovalAction approvalAction = new Gson().fromJson(decodedString, ThreeDSecureApprovalAction.class);

        if (approvalAction.getType() == ThreeDSecureApprovalAction.ThreeDSActionType.FINGERPRINT_ACTION) {
            // Fingerprint actions skip the 3DS overlay.
        } else if (!Preferences.isThreeDSecureVisited(getApplicationContext())) {
            _toThreeDSecureOverlay.postValue(helper.getTotal());
            actionRedirectJson = "";
            return;
        }

        if (approvalAction.getType() == ThreeDSecureApprovalAction.ThreeDSActionType.REDIRECT_ACTION) {
            _handleActionRedirectThreeDComponent.postValue(getThreeDSecureActionModel(approvalAction));
        } else {
            // Set before posting, so that the pending approval action is not counted as a failure
            // when onResume runs while the component is showing.
            isRedirectFlowTriggered = true;
            _handleActionThreeDComponent.postValue(getThreeDSecureActionModel(approvalAction));
        }
    }

    /**
     * Takes the component's result, drops it if its serialized JSON matches the last one, then
     * Base64-encodes the JSON and posts it with the current init hash through postAdditionalInfo.
     */
    public void handleActionComponentData(ActionComponentData actionComponentData) {
        if (actionComponentJson.equals(ActionComponentData.SERIALIZER.serialize(actionComponentData).toString())) {
            return;
        }
        actionComponentJson = ActionComponentData.SERIALIZER.serialize(actionComponentData).toString();
        String detailsString = Base64.encodeToString(actionComponentJson.getBytes(), Base64.DEFAULT);
        AuthInfo authInfo = new AuthInfo(detailsString);
        AuthPaymentRequestBody authPaymentRequestBody = new AuthPaymentRequestBody(initPaymentHash, authInfo);
        postAdditionalInfo(authPaymentRequestBody);
    }

    /**
     * Only the first error of a challenge logs a 3DS failure; every error hides progress so the
     * user can retry.
     */
    public void handleActionComponentError() {
        if (!isErrorEventTriggered) {
            isErrorEventTriggered = true;
            log3DSFailed();
        }

        _progressVisibility.postValue(false);
        _backgroundProcessing.postValue(false);
    }

    /**
     * Same as handleActionComponentData but for the redirect component, with its own last-payload
     * field and a case-insensitive comparison.
     */
    public void handleActionRedirectComponentData(ActionComponentData actionComponentData) {
        if (actionRedirectJson.equalsIgnoreCase(ActionComponentData.SERIALIZER.serialize(actionComponentData).toString())) {
            return;
        }
        actionRedirectJson = ActionComponentData.SERIALIZER.serialize(actionComponentData).toString();
        String detailsString = Base64.encodeToString(actionRedirectJson.getBytes(), Base64.DEFAULT);
        AuthInfo authInfo = new AuthInfo(detailsString);
        AuthPaymentRequestBody authPaymentRequestBody = new AuthPaymentRequestBody(initPaymentHash, authInfo);
        postAdditionalInfo(authPaymentRequestBody);
    }

    /**
     * Redirect errors only hide progress; no failure event is logged here.
     */
    public void handleActionRedirectComponentError() {
        _progressVisibility.postValue(false);
        _backgroundProcessing.postValue(false);
    }

    /**
     * Sends authentication details for the current init hash and takes the new hash from the
     * response. With a transaction id, the Cardinal route follows: no approval action creates the
     * order, otherwise the continuation is posted. Without one, a new approval action starts
     * another challenge, and no action completes 3DS and creates the order.
     */
    private void postAdditionalInfo(AuthPaymentRequestBody authPaymentRequestBody) {
        _progressVisibility.postValue(true);
        _backgroundProcessing.postValue(true);
        coreModule.postAuthPayment(postAuthPaymentResponse -> {
            _progressVisibility.postValue(false);
            _backgroundProcessing.postValue(false);

            initPaymentHash = postAuthPaymentResponse.getInitHash();
            // getAdditionalInfo() is dereferenced without a check, so every auth response must
            // carry additional info.
            String transactionId = postAuthPaymentResponse.getAdditionalInfo().getAuthenticationTransactionId();
            if (transactionId != null && !transactionId.isEmpty()) {
                approvalAction = postAuthPaymentResponse.getAdditionalInfo().getApprovalAction();
                if (approvalAction == null) {
                    prepareCreateOrder();
                } else {
                    InitAditionalInfo aditionalInfo = postAuthPaymentResponse.getAdditionalInfo();
                    // With recollection on, the CVV URL is blanked so the continuation asks for
                    // the CVV itself; otherwise the URL kept from the init response is passed on.
                    aditionalInfo.setCvvApprovalURL(!isCvvRecollectionMexico ?  cvvApprovalUrl : "");
                    aditionalInfo.setCvvRecollectionEnabled(isCvvRecollectionMexico);
                    // Saved for getPaymentInfo, which sends it with the CVV when the order is
                    // created.
                    requestId = aditionalInfo.getRequestId();

                    _continueCardinal.postValue(aditionalInfo);
                }
            } else {
                if (postAuthPaymentResponse.getAdditionalInfo().getApprovalAction() != null && !postAuthPaymentResponse.getAdditionalInfo().getApprovalAction().isEmpty()) {
                    approvalAction = postAuthPaymentResponse.getAdditionalInfo().getApprovalAction();
                    threeDSecurityChallenge(postAuthPaymentResponse.getAdditionalInfo().getApprovalAction());
                } else {
                    log3DSCompleted();
                    _progressVisibility.postValue(false);
                    _backgroundProcessing.postValue(false);
                    prepareCreateOrder();
                }
            }
        }, authPaymentRequestBody, volleyError -> {
            _progressVisibility.postValue(false);
            _backgroundProcessing.postValue(false);
            _showResponseErrorMessage.postValue(volleyError);
        });
    }

    /**
     * Builds the component Action for the action type: a RedirectAction with URL and method, or a
     * fingerprint or challenge action with the token. For any other type the result stays null,
     * and setThreeDSecureActionData leaves it null.
     */
    private Action getThreeDSecureActionModel(ThreeDSecureApprovalAction action) {
        Action actionModel = null;
        switch (action.getType()) {
            case REDIRECT_ACTION:
                RedirectAction redirectAction = new RedirectAction();
                actionModel = redirectAction;
                redirectAction.setUrl(action.getUrl());
                redirectAction.setMethod(action.getMethod());
                break;
            case FINGERPRINT_ACTION:
                actionModel = new Threeds2FingerprintAction(action.getToken());
                break;
            case CHALLENGE_ACTION:
                actionModel = new Threeds2ChallengeAction(action.getToken());
                break;
        }
        setThreeDSecureActionData(actionModel, action);
        return actionModel;
    }

    private void setThreeDSecureActionData(Action actionModel, ThreeDSecureApprovalAction action) {
        if (actionModel == null) {
            return;
        }
        // Payment data, method type and the type string are copied whatever the action type.
        actionModel.setPaymentData(action.getPaymentData());
        actionModel.setPaymentMethodType(action.getPaymentMethodType());
        actionModel.setType(action.getType().getValue());
    }

    /**
     * isContinueOverlay picks the link location: the overlay's continue button or the place-order
     * button. TOTAL is helper.getTotal() divided by 100.0, so 1299 is reported as "12.99".
     */
    public void logStart3DS(boolean isContinueOverlay) {
        analyticsCallback.logEventData(new EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.START_3DS)
                .addCustomAttribute(
                        Attributes.LINK_LOCATION.value(getApplicationContext()),
                        (isContinueOverlay ? LinkLocations.START_3DS_CONTINUE_OVERLAY_BUTTON : LinkLocations.START_3DS_PLACE_ORDER_BUTTON_3DS).value(getApplicationContext()))
                .addCustomAttribute(
                        Attributes.SOURCE_PAGE.value(getApplicationContext()),
                        getApplication().getString(getScreenName()))
                .addCustomAttributes(
                        Utils.getAnalyticsAttributesForVenue(getApplicationContext(),
                                coreModule.getCurrentVenue())
                )
                .addCustomAttribute(Attributes.TOTAL.value(getApplicationContext()),
                        String.valueOf(helper.getTotal() / 100.0))
                .build());
    }

    /**
     * TIME is the number of whole seconds since the start time stored when the flow began; 95,400
     * ms becomes 95. Callers must store that time first, or the reading is measured from an older
     * start.
     */
    public void log3DSCompleted() {
        analyticsCallback.logEventData(new EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.COMPLETE_3DS)
                .addCustomAttribute(Attributes.SOURCE_PAGE.value(
                        getApplicationContext()),
                        getApplication().getString(getScreenName()))
                .addCustomAttribute(Attributes.TIME.value(getApplicationContext()),
                        Long.toString(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - Preferences.getThreeDSecureFlowStartedTime(getApplicationContext()))))
                .addCustomAttributes(
                        Utils.getAnalyticsAttributesForVenue(getApplicationContext(),
                                coreModule.getCurrentVenue())
                )
                .addCustomAttribute(Attributes.TOTAL.value(getApplicationContext()),
                        String.valueOf(helper.getTotal() / 100.0))
                .build());
    }

    /**
     * Same attributes as log3DSCompleted, reported as a failure; callers include onResume,
     * component errors and cancelled web results.
     */
    public void log3DSFailed() {
        analyticsCallback.logEventData(new EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.FAILED_3DS)
                .addCustomAttribute(Attributes.SOURCE_PAGE.value(
                        getApplicationContext()),
                        getApplication().getString(getScreenName()))
                .addCustomAttribute(Attributes.TIME.value(getApplicationContext()),
                        Long.toString(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - Preferences.getThreeDSecureFlowStartedTime(getApplicationContext()))))
                .addCustomAttributes(
                        Utils.getAnalyticsAttributesForVenue(getApplicationContext(),
                                coreModule.getCurrentVenue())
                )
                .addCustomAttribute(Attributes.TOTAL.value(getApplicationContext()),
                        String.valueOf(helper.getTotal() / 100.0))
                .build());
    }

    /**
     * Configures the injected Cardinal instance with its environment, timeouts, the five render
     * types and both UI types, then initializes it with approvalAction. When setup completes, an
     * auth request with AuthInfo("cyber") goes through postAdditionalInfo, whose response carries
     * a transaction id and leads to continueCardinal or order creation. onValidated only logs.
     */
    private void callCardinalSDK() {
        // Set first so that onResume does not count the pending approval action as a failure while
        // the SDK runs; startPayment clears it.
        isCardinalSDKCalled = true;
        _progressVisibility.postValue(true);
        _backgroundProcessing.postValue(true);

        CardinalConfigurationParameters cardinalConfigurationParameters = new CardinalConfigurationParameters();
        cardinalConfigurationParameters.setEnvironment(CardinalEnvironment.STAGING);
        cardinalConfigurationParameters.setRequestTimeout(8000);
        cardinalConfigurationParameters.setChallengeTimeout(5);
        JSONArray rType = new JSONArray();
        rType.put(CardinalRenderType.OTP);
        rType.put(CardinalRenderType.SINGLE_SELECT);
        rType.put(CardinalRenderType.MULTI_SELECT);
        rType.put(CardinalRenderType.OOB);
        rType.put(CardinalRenderType.HTML);
        cardinalConfigurationParameters.setRenderType(rType);
        cardinalConfigurationParameters.setUiType(CardinalUiType.BOTH);
        UiCustomization yourUiCustomizationObj = new UiCustomization();
        cardinalConfigurationParameters.setUICustomization(yourUiCustomizationObj);

        cardinal.configure(getApplication(), cardinalConfigurationParameters);

        cardinal.init(approvalAction, new CardinalInitService() {

            @Override
            public void onSetupCompleted(String consumerSessionId) {
                AuthPaymentRequestBody authPaymentRequestBody = new AuthPaymentRequestBody(initPaymentHash, new AuthInfo("cyber"));
                _progressVisibility.postValue(false);
                _backgroundProcessing.postValue(false);
                postAdditionalInfo(authPaymentRequestBody);
            }

            @Override
            public void onValidated(ValidateResponse validateResponse, String serverJwt) {
                Log.i(TAG, "onValidated");
            }
        });
    }

    /**
     * Returns the processor id of the last IDEAL entry among the venue's available methods, or 0
     * when there is none.
     */
    private int getPaymentProcessorId() {
        final AvailablePaymentMethod[] availablePaymentMethods =
                this.coreModule.getCurrentVenue().getAvailablePaymentMethods();

        int paymentProcessorId = 0;

        for (AvailablePaymentMethod method : availablePaymentMethods) {
            if (method.getPaymentMethodType() == PaymentMethod.Type.IDEAL) {
                paymentProcessorId = method.getPaymentProcessorId();
            }
        }
        return paymentProcessorId;
    }

    /**
     * Init for zero-amount and non-card payments: progress is hidden as soon as the response
     * arrives, and handleOnSuccessInitPayment picks the next step.
     */
    private void initPayment(PaymentMethod paymentMethod) {
        PaymentInfo paymentInfo = preparePaymentInfo(paymentMethod);
        PaymentInitRequestBody paymentInitRequestBody = new PaymentInitRequestBody(coreModule.getCurrentVenue().getId(), paymentInfo, getOrderInfo(false), deviceInfo);
        _progressVisibility.postValue(true);
        _backgroundProcessing.postValue(true);
        coreModule.postInitPaymentRequest(response -> {
            _progressVisibility.postValue(false);
            _backgroundProcessing.postValue(false);
            handleOnSuccessInitPayment(response, paymentMethod);
        }, paymentInitRequestBody, volleyError -> {
            _progressVisibility.postValue(false);
            _backgroundProcessing.postValue(false);
            _showResponseErrorMessage.postValue(volleyError);
        });
    }

    /**
     * Stores the hash and processor id, starts webhook polling when allowed, then picks one step
     * in order: Google Pay, a checkout URL, an approval URL (custom tab or web page), additional
     * info with no actions (create the order), the first action's link or URL, or otherwise create
     * the order. Pages opened here pass isPayment false, unlike the card flow.
     */
    protected void handleOnSuccessInitPayment(PostInitPaymentResponse postInitPaymentResponse, PaymentMethod paymentMethod) {
        initPaymentHash = postInitPaymentResponse.getInitHash();
        paymentProcessorId = postInitPaymentResponse.getPaymentProcessorTypeId();

        if(postInitPaymentResponse.isWebhooksAllowed()) {
            startShortPollingForWebhooks(
                    initPaymentHash,
                    postInitPaymentResponse.getExpirationTimeInSeconds(),
                    postInitPaymentResponse.getPollingInterval()
            );
        }

        if (postInitPaymentResponse.getAdditionalInfo() != null && paymentMethod.getPaymentMethodType() == PaymentMethod.Type.GOOGLE_PAY) {
            requestGooglePayPayment(postInitPaymentResponse);
        } else if (postInitPaymentResponse.getAdditionalInfo() != null && postInitPaymentResponse.getAdditionalInfo().getCheckoutUrl() != null) {
            _toWebPaymentMethod.postValue(getWebPaymentData(postInitPaymentResponse.getAdditionalInfo().getCheckoutUrl(), false,
                    null, paymentProcessorId));
        } else if(postInitPaymentResponse.getAdditionalInfo() != null && postInitPaymentResponse.getAdditionalInfo().getApprovalUrl() != null) {
            if(isMethodUsingCustomChromeTabs()) {
                _toCustomChromeTabsPaymentMethod.postValue(postInitPaymentResponse.getAdditionalInfo().getApprovalUrl());
            }else {
                _toWebPaymentMethod.postValue(getWebPaymentData(postInitPaymentResponse.getAdditionalInfo().getApprovalUrl(), false,
                        null, paymentProcessorId));
            }
        } else if(postInitPaymentResponse.getAdditionalInfo() != null && postInitPaymentResponse.getActions() == null) {
            prepareCreateOrder();
        } else if (!CollectionUtils.isEmpty(postInitPaymentResponse.getActions())) {
            _toWebPaymentMethod.postValue(getWebPaymentData(postInitPaymentResponse.getActions().get(0).getLink() != null
                            ? postInitPaymentResponse.getActions().get(0).getLink().getUrl() : postInitPaymentResponse.getActions().get(0).getUrl(), false,
                    null, paymentProcessorId));
        } else {
            prepareCreateOrder();
        }
    }

    /**
     * Re-checks eligibility with the current method (null for a zero amount) and shows the
     * matching popup when the order may not be created. It then builds the create request from the
     * singular point, the method id, getOrderInfo(true), client info, payment info and any Google
     * Pay payload, lets helper add the items, and hands the builder to startPayment.
     */
    public void prepareCreateOrder() {
        PaymentMethod paymentMethod = isZeroAmountPayment() ? null : coreModule.getPreselectedPaymentMethod();
        Venue venue = coreModule.getCurrentVenue();
        if (!isOrderCreationEnabled(paymentMethod, venue)) {
            handlePopup(paymentMethod, venue);
            return;
        }

        // Does nothing while a request is pending or within 6000 ms of a failure;
        // orderCreationInitiated stays set until setOrderFailedFlagValue or
        // setOrderCreatedFlagValue runs.
        if (!orderCreationInitiated && !isOrderAlreadyFailed) {
            orderCreationInitiated = true;
            OrderInfo orderInfo = getOrderInfo(true);
            ClientInfo clientInfo = getClientInfo();
            PaymentInfo paymentInfo = getPaymentInfo(paymentMethod);
            CreateOrderRequest.Builder createOrderRequestBuilder = new CreateOrderRequest.Builder(coreModule.getCurrentSingularPoint())
                    .setPaymentMethodId(!isZeroAmountPayment() ? paymentMethod.getId() : null)
                    .setOrderInfo(orderInfo)
                    .setClientInfo(clientInfo)
                    .setPaymentInfo(paymentInfo, getGooglePayAdditionalInfo(googlePayToken, sessionId, paymentMethod));
            helper.addItemsToRequest(createOrderRequestBuilder);
            // Only the listed web method types, returning with web params, turn on background
            // processing here; startPayment turns it on for every request anyway.
            if (webPaymentParams != null && paymentMethod != null) {
                if (paymentMethod.getPaymentMethodType() == PaymentMethod.Type.PAY_PAL
                        || paymentMethod.getPaymentMethodType() == PaymentMethod.Type.MERCADO_PAGO
                        || paymentMethod.getPaymentMethodType() == PaymentMethod.Type.IDEAL
                        || paymentMethod.getPaymentMethodType() == PaymentMethod.Type.PAYMAYA) {
                    _backgroundProcessing.postValue(true);
                }
            }

            startPayment(createOrderRequestBuilder);
        }
    }

    public boolean isVisibleTipComponent() {
        return coreModule.isTipAvailable();
    }

    /**
     * An empty cart sends nothing, and isOrderAlreadyCreated blocks a second create request, for
     * example after polling already finished the order. On success the purchase events are logged
     * and the order context is reset, then rewards are refreshed when the account has them, and
     * finishPayment runs either way. Failures are sorted by HTTP status, error code and order
     * type.
     */
    private void startPayment(CreateOrderRequest.Builder createOrderRequestBuilder) {
        if (!createOrderRequestBuilder.isCartEmpty()) {
            if(isOrderAlreadyCreated) {
                return;
            }

            _backgroundProcessing.postValue(true);
            CreateOrderRequest createOrderRequest = createRequest(createOrderRequestBuilder.build());
            coreModule.postCreateOrder(createOrderRequest, postCreateOrderResponse -> {
                // Clearing the Cardinal flag lets onResume check for failures again for later
                // attempts.
                isCardinalSDKCalled = false;
                _backgroundProcessing.postValue(true);
                logSuccessPurchase(postCreateOrderResponse.getOrder());
                logOrderPlaced(postCreateOrderResponse.getOrder());
                logProductPurchased(postCreateOrderResponse.getOrder());
                coreModule.clearCurrentSingularPoint();
                // Marked before the rewards refresh, so any polling SUCCESS tick that arrives
                // meanwhile does not finish the order a second time.
                isOrderAlreadyCreated = true;
                coreModule.setReordering(false);
                coreModule.setOrderingInAdvanceSelected(null);
                if (coreModule.hasRewards()) {
                    updateLoyaltyPointsAndRewardList(postCreateOrderResponse);
                } else {
                    finishPayment(postCreateOrderResponse);
                }
            }, volleyError -> {
                // Only the first failure is handled until the flag clears 6000 ms after
                // setOrderFailedFlagValue.
                if(isOrderAlreadyFailed) {
                    return;
                }
                isOrderAlreadyFailed = true;

                _backgroundProcessing.postValue(false);
                _progressVisibility.postValue(false);
                _enablePlaceOrderListener.call();
                isCardinalSDKCalled = false;

                // HTTP 401 means the user is not authorized: the login overlay is logged and
                // opened, the method display is refreshed, and the failure guard is released.
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    analyticsCallback.logEventData(new EventData.Builder(ProfileType.VIEW_CREATE_ACCOUNT_OR_LOGIN_OVERLAY)
                            .addCustomAttribute(
                                    Attributes.LINK_LOCATION.value(getApplicationContext()),
                                    LinkLocations.PLACE_ORDER_BUTTON.value(getApplicationContext()))
                            .addCustomAttribute(
                                    Attributes.SOURCE_PAGE.value(getApplicationContext()),
                                    getApplication().getString(getScreenName()))
                            .build());
                    _goToAuthProcess.call();
                    handlePaymentMethodData();
                    setOrderFailedFlagValue(false);
                } else if (volleyError != null && volleyError.networkResponse != null &&
                        volleyError.networkResponse.data != null && GsonRequest.buildErrorResponse(volleyError.networkResponse).getCode() == 1008) {
                    _showResponseErrorMessageWithListener.postValue(volleyError);
                    coreModule.getCurrentVenue().setState(State.ORDERING_DISABLED);
                    setOrderFailedFlagValue(false);
                }

                else if (coreModule.getCurrentOrderType().getType() == OrderType.Type.DELIVERY) {
                    ErrorResponse errorResponse = (volleyError != null && volleyError.networkResponse != null) ?
                            GsonRequest.buildErrorResponse(volleyError.networkResponse) : null;
                    // For delivery, error code 1006 re-fetches delivery times through
                    // setDeliveryTimes, which shows the matching dialog; any other error is shown
                    // as is.
                    if (errorResponse !=  null && errorResponse.getCode() == 1006) {
                        setDeliveryTimes(errorResponse.getCode(), errorResponse.getErrorId());
                    } else {
                        _showResponseErrorMessage.postValue(volleyError);
                        setOrderFailedFlagValue(false);
                    }

                } else if (coreModule.getCurrentOrderType().getType() == OrderType.Type.FOODSPOT) {
                    ErrorResponse errorResponse = (volleyError != null && volleyError.networkResponse != null) ?
                            GsonRequest.buildErrorResponse(volleyError.networkResponse) : null;
                    // For foodspot orders, error code 1011 re-fetches foodspot times so a new slot
                    // can be offered.
                    if (errorResponse !=  null && errorResponse.getCode() == 1011) {
                        handleFoodspotOrderError();
                        setOrderFailedFlagValue(false);
                    } else {
                        _showResponseErrorMessage.postValue(volleyError);
                        setOrderFailedFlagValue(false);
                    }
                } else {
                    ErrorResponse errorResponse = (volleyError != null && volleyError.networkResponse != null) ?
                            GsonRequest.buildErrorResponse(volleyError.networkResponse) : null;
                    // For pickup types, code 1004 refreshes pickup times and posts them for
                    // reselection, then resets the failed flag so the order can be retried.
                    if (errorResponse !=  null && errorResponse.getCode() == 1004) {
                        PickupTimeRequestBody pickupTimeRequestBody = new PickupTimeRequestBody(coreModule.getCurrentArea().getSingularPointId());
                        if (coreModule.getOrderingAdvanceDate() != null) {
                            pickupTimeRequestBody.setInAdvanceDate(DateUtils.dateToDateWithNoTimeAdvanceString(coreModule.getOrderingAdvanceDate()));
                        }
                        coreModule.postPickupTimes(pickupTimeRequestBody, postPickupTimeResponse -> {
                            List<Date> pickupTimes = Arrays.asList(postPickupTimeResponse.getPickupTimes());
                            helper.setPickupTimes(pickupTimes);
                            String orderTypeDescription = OrderTypeUtil.getOrderTypeDescription(coreModule, coreModule.getCurrentOrderType(), coreModule.getPickupTimeSelected());
                            String notificationText = setNotificationLinkBodyText(OrderTypeEnum.TAKEOUT.getName(), coreModule.getPickupTimeSelected());
                            _pickupTimeUpdate.postValue(new PickupTimeData(pickupTimes, orderTypeDescription, notificationText));
                        }, null);
                        setOrderFailedFlagValue(false);
                    } else if (errorResponse !=  null && errorResponse.getCode() == 1006) {
                        setDeliveryTimes(errorResponse.getCode(), errorResponse.getErrorId());
                    } else {
                        _showResponseErrorMessage.postValue(volleyError);
                        setOrderFailedFlagValue(false);
                    }
                }
            });
        }
    }

    /**
     * At most one extra is added: banked currency when the program converts to currency and
     * credits are pending, otherwise a direct promo code when the program is not the menu loyalty
     * program.
     */
    private CreateOrderRequest createRequest(CreateOrderRequest request) {
        if (coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY && ((PunchLoyaltyModule) coreModule.getLoyaltyModule()).hasCreditsToBeUsed()) {
            request.addBankedCurrency(((PunchLoyaltyModule) coreModule.getLoyaltyModule()).getCreditsToBeUsed());
        } else if (!coreModule.isMenuLoyaltyProgram() && coreModule.hasDirectPromo()) {
            request.addDirectPromoCode(coreModule.getDirectPromo());
        }
        return request;
    }

    /**
     * Replaces any running timer with one that asks the status endpoint on every tick until the
     * expiration passes. Both values are in seconds and are converted with Utils.secondsToMillis,
     * so an expiration of 120 and an interval of 5 give a status request about every 5 seconds for
     * two minutes.
     */
    private void startShortPollingForWebhooks(
            String initHash,
            int expirationTimeInSeconds,
            int pollingTimeInSeconds
    ) {
        if(shortPollingTimer != null) {
            shortPollingTimer.cancel();
            shortPollingTimer = null;
        }

        shortPollingTimer = new CountDownTimer(Utils.secondsToMillis(expirationTimeInSeconds), Utils.secondsToMillis(pollingTimeInSeconds)) {
            public void onTick(long millisUntilFinished) {
                handleShortPollingResult(initHash, this);
            }

            // Expiry stops polling only; the payment screen is left as it is.
            public void onFinish() {
                if(shortPollingTimer != null) {
                    shortPollingTimer.cancel();
                }
            }
        }.start();
    }

    /**
     * On SUCCESS, an order id not yet finished is fetched and the payment is finished, then
     * polling stops. FAILED calls prepareCreateOrder, whose guards decide whether a request goes
     * out, hides the loader and stops polling. CANCELLED hides progress, re-enables place order
     * and stops. PROCESSING calls prepareCreateOrder on every tick, relying on
     * orderCreationInitiated to prevent duplicates, closes the custom tab if one is used, and
     * keeps polling.
     */
    private void handleShortPollingResult(String initHash, CountDownTimer timer) {
        coreModule.getInitPaymentStatusRequest(
                getInitPaymentStatusResponse -> {
                    String orderFlowStatus = getInitPaymentStatusResponse.getPaymentInitializationStatus().getOrderFlowStatus();
                    String orderId = getInitPaymentStatusResponse.getPaymentInitializationStatus().getOrderId();

                    switch (orderFlowStatus) {
                        case SUCCESS:
                            if (orderId != null && !isOrderAlreadyCreated) {
                                coreModule.getOrderStatus(getOrderStatusResponse -> {
                                    isOrderAlreadyCreated = true;
                                    finishPayment(getOrderStatusResponse);
                                }, volleyError -> {
                                    _backgroundProcessing.postValue(false);
                                    _showResponseErrorMessage.postValue(volleyError);
                                }, orderId);
                            }
                            if (timer != null) {
                                timer.cancel();
                            }
                            break;

                        case FAILED:
                            prepareCreateOrder();
                            _backgroundProcessing.postValue(false);
                            _shouldShowLoader.postValue(false);
                            if (timer != null) {
                                timer.cancel();
                            }
                            break;

                        case CANCELLED:
                            _backgroundProcessing.postValue(false);
                            _progressVisibility.postValue(false);
                            _shouldShowLoader.postValue(false);
                            _enablePlaceOrderListener.call();
                            if (timer != null) {
                                timer.cancel();
                            }
                            break;

                        case PROCESSING:
                            prepareCreateOrder();
                             if(isMethodUsingCustomChromeTabs()) {
                                _chromeCustomTabClosed.call();
                            }
                            break;

                        default:
                            break;
                    }
                },
                _showResponseErrorMessage::postValue,
                initHash
        );
    }

    /**
     * The failure guard changes only after 6000 ms, while polling stops and orderCreationInitiated
     * clears at once. A prepareCreateOrder call within those 6 seconds therefore still returns
     * without creating the order. The Handler is bound to the calling thread's Looper, so the
     * caller needs one.
     */
    private void setOrderFailedFlagValue(boolean value) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isOrderAlreadyFailed = value;
            }
        }, 6000);

        if(shortPollingTimer != null) {
            shortPollingTimer.cancel();
        }

        orderCreationInitiated = false;
    }

    /**
     * finishPayment passes false, so isOrderAlreadyCreated reads false again 6000 ms after the
     * order finishes; SUCCESS polling ticks in that window cannot finish it twice.
     */
    private void setOrderCreatedFlagValue(boolean value) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isOrderAlreadyCreated = value;
            }
        }, 6000);
        orderCreationInitiated = false;
    }

    public String getOrderTypeDescription() {
        return OrderTypeUtil.getOrderTypeDescription(coreModule, coreModule.getCurrentOrderType(), coreModule.getPickupTimeSelected());
    }

    /**
     * Fetches the foodspot times for the current foodspot, for the advance date when set. The
     * first time offered is shown for confirmation; an empty list clears the selection and shows
     * the closed message. Without a current foodspot nothing happens.
     */
    private void handleFoodspotOrderError() {
        if (coreModule.getCurrentFoodspot() != null ) {
            FoodspotTimesRequestBody requestBody = new FoodspotTimesRequestBody(coreModule.getCurrentFoodspot().getId());
            if (coreModule.getOrderingAdvanceDate() != null) {
                requestBody.setInAdvanceDate(DateUtils.dateToDateWithNoTimeAdvanceString(coreModule.getOrderingAdvanceDate()));
            }
            coreModule.postFoodspotTimes(requestBody, response -> {
                if(!response.getFoodspotTimes().isEmpty()) {
                    FoodspotTime selectedFoodspot = response.getFoodspotTimes().get(0);
                    _showOrderTimeChangedDialog.postValue(selectedFoodspot);
                }else {
                    coreModule.setSelectedFoodspotTime(null);
                    _showFoodspotClosedMessage.call();
                }
            }, null);
        }
    }

    /**
     * Stores the accepted slot, then describes the order by its delivery time and the notification
     * by its finish time.
     */
    public void confirmOrderTimeChangedDialog(FoodspotTime selectedFoodspot) {
        coreModule.setSelectedFoodspotTime(selectedFoodspot);
        PickupTime pickupTime = new PickupTime(selectedFoodspot.getDeliveryAt(), OrderType.Type.FOODSPOT, false);
        PickupTime servingTime = new PickupTime(selectedFoodspot.getFinishAt(), OrderType.Type.FOODSPOT, false);
        String orderTypeText = OrderTypeUtil
                .getOrderTypeDescription(coreModule, coreModule.getCurrentOrderType(), pickupTime);
        String notificationLinkText = getFoodspotNotificationLinkText(servingTime);
        _pickupTimeUpdate.postValue(new PickupTimeData(orderTypeText, notificationLinkText));
    }

    public void handlePlaceOrder() {
        handlePlaceOrder(true);
    }

    /**
     * Logs the place-order event, then sends a user with no token to the auth flow. Otherwise the
     * method must be accepted for the order type, a cash delivery or foodspot order needs an
     * amount, and a delivery order with promises available checks its promise once; after that,
     * finalizePayment continues.
     */
    private void handlePlaceOrder(boolean shouldCheckPromise) {
        OrderType orderType = coreModule.getCurrentOrderType();
        String orderTypeAnalytics = orderType != null ? getOrderTypeForAnalytics(orderType) : "";

        EventData.Builder builder = new EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.PLACE_ORDER);
        builder.addTransactionAttribute(Attributes.SOURCE_PAGE.value(getApplicationContext()), getApplication().getString(getScreenName()));
        builder.addTransactionAttribute(Attributes.LINK_LOCATION.value(getApplicationContext()), LinkLocations.PLACE_ORDER_BUTTON.value(getApplicationContext()));
        builder.addTransactionAttribute(Attributes.ORDER_TYPE.value(getApplicationContext()), orderTypeAnalytics );
        builder.addCustomAttributes(Utils.getAnalyticsAttributesForVenue(getApplicationContext(), coreModule.getCurrentVenue()));

        builder.addTransactionAttribute(OrderAttributes.IS_REORDER.value(getApplicationContext()), String.valueOf(isReorder) );
        analyticsCallback.logEventData(builder.build());

        // A stored token whose value is null is treated as logged out.
        if (Preferences.getToken(getApplicationContext()).getValue() == null) {
            analyticsCallback.logEventData(new EventData.Builder(ProfileType.VIEW_CREATE_ACCOUNT_OR_LOGIN_OVERLAY)
                    .addCustomAttribute(
                            Attributes.SOURCE_PAGE.value(getApplicationContext()), getApplication().getString(getScreenName()))
                    .addCustomAttribute(
                            Attributes.LINK_LOCATION.value(getApplicationContext()),
                            LinkLocations.PLACE_ORDER_BUTTON.value(getApplicationContext()))
                    .build());
            _goToAuthProcess.call();
        } else {
            PaymentMethod paymentMethod = isZeroAmountPayment() ? null : coreModule.getPreselectedPaymentMethod();
            // Runs before the checks below, so an UNTOKENIZED_CREDIT_CARD method is checked as
            // VISA; handlePaymentMethodData and getPaymentInfo switch it back when
            // shouldChangePaymentMethodTypeMenuPay holds.
            callMenuPayWorkaround(paymentMethod);
            Venue venue = coreModule.getCurrentVenue();

            if (paymentMethod != null && !isPaymentMethodSetForDeliveryType(paymentMethod, orderType)) {
                String title = resources.getString(
                        "payment_method_not_accepted_for_order_type",
                        new StringResourceParameter(
                                "payment_method",
                                paymentMethod.getPaymentMethodType().getTypeName()),
                        new StringResourceParameter(
                                "order_type",
                                OrderTypeEnum.getTypeByEnum(orderType.getType()).getName()));
                String message = resources.getString("payment_method_expired_dialog_message");
                _paymentMethodNotAccepted.postValue(new DialogData(title, message));
                return;
            }

            // The cash screen opens only while no amount has been entered; after handleResult
            // stores one, the next tap passes this check.
            if (shouldOpenEnterCashAmount(paymentMethod)) {
                _goToEnterCashAmount.postValue(helper.getAmountForPayment());
                return;
            }

            // checkFinalDeliveryPromise calls back with shouldCheckPromise false after accepting a
            // promise, so the promise is checked once per tap.
            if (orderType != null && orderType.getType() == OrderType.Type.DELIVERY
                    && VenueUtils.isPromiseAvailable(coreModule.getDeliveryVenue()) && shouldCheckPromise) {
                checkFinalDeliveryPromise(venue.getId());
            } else {
                finalizePayment(paymentMethod, venue, orderType);
            }
        }
    }

    public String prepareNotificationText(String type, PickupTime pickupTime) {
        return setNotificationLinkBodyText(type, pickupTime);
    }

    /**
     * Refreshes the pickup times into helper, then decides: a venue that is closed without advance
     * ordering, or an empty list, proceeds only when the venue will open and shouldProceed is set.
     * A specific time no longer offered posts the new list and stops; for example 12:30 against
     * [12:45, 13:00]. Otherwise the payment proceeds, and a network error also proceeds when
     * shouldProceed is set.
     */
    private void checkPickupTimes(PaymentMethod paymentMethod, Venue venue, boolean shouldProceed) {
        _progressVisibility.postValue(true);
        _backgroundProcessing.postValue(true);
        PickupTime pickupTimeSelected = coreModule.getPickupTimeSelected();
        Area area = coreModule.getCurrentArea();

        // Without a current area no request is made, and the progress shown above is left on.
        if (area != null ) {
            PickupTimeRequestBody requestBody = new PickupTimeRequestBody(coreModule.getCurrentArea().getSingularPointId());
            if (coreModule.getOrderingAdvanceDate() != null) {
                requestBody.setInAdvanceDate(DateUtils.dateToDateWithNoTimeAdvanceString(coreModule.getOrderingAdvanceDate()));
            }
            coreModule.postPickupTimes(requestBody, postPickupTimeResponse -> {
                List<Date> pickupTimes = Arrays.asList(postPickupTimeResponse.getPickupTimes());
                helper.setPickupTimes(pickupTimes);
                if ((!venue.isOpen() && !venue.isAvailableOrderingInAdvance()) || CollectionUtils.isEmpty(pickupTimes)) {
                    if (!venue.isOpen() && venue.isWillOpen()) {
                        if (shouldProceed) {
                            executePayment(paymentMethod);
                        } else {
                            hideProgress();
                        }
                    } else {
                        hideProgress();
                    }
                } else if (!pickupTimeSelected.isASAP() && !pickupTimes.contains(pickupTimeSelected.getDate())) {
                    List<Date> timesToShow = Arrays.asList(postPickupTimeResponse.getPickupTimes());
                    String orderTypeDescription = OrderTypeUtil.getOrderTypeDescription(coreModule, coreModule.getCurrentOrderType(), coreModule.getPickupTimeSelected());
                    String notificationText = setNotificationLinkBodyText(OrderTypeEnum.TAKEOUT.getName(), coreModule.getPickupTimeSelected());
                    _pickupTimeUpdate.postValue(new PickupTimeData(timesToShow, orderTypeDescription, notificationText));
                    hideProgress();
                } else {
                    if (shouldProceed) {
                        executePayment(paymentMethod);
                    } else {
                        hideProgress();
                    }
                }
            }, volleyError -> {
                if (shouldProceed) {
                    executePayment(paymentMethod);
                } else {
                    hideProgress();
                }
            });
        }
    }

    /**
     * Fetches foodspot times for the current foodspot. An empty list clears the selection and,
     * unless the venue allows advance ordering, shows the closed message. The first entry is taken
     * as the closest; when it is later than the selected delivery time it replaces the selection
     * and the user is asked to confirm, for example a selection of 12:00 against a closest slot of
     * 12:15.
     */
    private void checkFoodSpotTimes(PaymentMethod paymentMethod, boolean shouldProceed) {
        _progressVisibility.postValue(true);
        _backgroundProcessing.postValue(true);
        FoodspotTimesRequestBody requestBody = new FoodspotTimesRequestBody(coreModule.getCurrentFoodspot().getId());
        if (coreModule.getOrderingAdvanceDate() != null) {
            requestBody.setInAdvanceDate(DateUtils.dateToDateWithNoTimeAdvanceString(coreModule.getOrderingAdvanceDate()));
        }
        coreModule.postFoodspotTimes(requestBody, foodspotTimeResponse -> {

            if (CollectionUtils.isEmpty(foodspotTimeResponse.getFoodspotTimes())) {
                hideProgress();
                coreModule.setSelectedFoodspotTime(null);
                if (!coreModule.getCurrentVenue().isAvailableOrderingInAdvance()) {
                    _showFoodspotClosedMessage.call();
                }
                return;
            }

            FoodspotTime closestFoodspot = foodspotTimeResponse.getFoodspotTimes().get(0);
            // The later comparison needs a selected foodspot time.
            Date currentDeliveryTime = coreModule.getSelectedFoodspotTime() != null ? coreModule.getSelectedFoodspotTime().getDeliveryAt() : null;

            if (closestFoodspot.getDeliveryAt().after(currentDeliveryTime)) {
                coreModule.setSelectedFoodspotTime(closestFoodspot);
                _showOrderTimeChangedDialog.postValue(closestFoodspot);
                hideProgress();
            } else {
                if (shouldProceed) {
                    executePayment(paymentMethod);
                } else {
                    hideProgress();
                }
            }

        }, volleyError -> {
            if (shouldProceed) {
                executePayment(paymentMethod);
            } else {
                hideProgress();
            }
        });
    }

    /**
     * Uses the venue's area for this order type and the last delivery address to fetch delivery
     * times. On an open venue, a specific time missing from the list triggers setDeliveryTimes
     * with the response code and stops. Other non-empty cases proceed when shouldProceed is set,
     * an empty list only hides progress, and a network error proceeds.
     */
    private void checkDeliveryTimes(OrderType orderType, PaymentMethod paymentMethod, Venue venue, boolean shouldProceed) {
        _progressVisibility.postValue(true);
        _backgroundProcessing.postValue(true);
        PickupTime deliveryTimeSelected = coreModule.getSelectedDeliveryTime();
        Area area = coreModule.getCurrentVenue().getAreaByOrderTypeId(orderType);
        DeliveryAddress address = LastDeliveryAddressUtil.getLastAddress(coreModule,getApplicationContext());
        DeliveryTimeRequestBody requestBody = new DeliveryTimeRequestBody(area.getSingularPointId(), address.getLatitude(), address.getLongitude());
        if (coreModule.getOrderingAdvanceDate() != null) {
            requestBody.setInAdvanceDate(DateUtils.dateToDateWithNoTimeAdvanceString(coreModule.getOrderingAdvanceDate()));
        }
        coreModule.postDeliveryTimes(requestBody, deliveryTimeResponse -> {

            if (!CollectionUtils.isEmpty(deliveryTimeResponse.getDeliveryTimes())) {
                if (venue.isOpen() && !deliveryTimeSelected.isASAP()
                        && !deliveryTimeResponse.getDeliveryTimes().contains(deliveryTimeSelected.getDate())) {
                    setDeliveryTimes(deliveryTimeResponse.getCode(), null);
                    hideProgress();
                } else if (!venue.isOpen() && venue.isWillOpen()) {
                    if (shouldProceed) {
                        executePayment(paymentMethod);
                    } else {
                        hideProgress();
                    }
                } else {
                    if (shouldProceed) {
                        executePayment(paymentMethod);
                    } else {
                        hideProgress();
                    }
                }

            } else {
                hideProgress();
            }
        }, volleyError -> {
            if (shouldProceed) {
                executePayment(paymentMethod);
            } else {
                hideProgress();
            }
        });
    }

    private void hideProgress() {
        _progressVisibility.postValue(false);
        _backgroundProcessing.postValue(false);
    }

    /**
     * Checks run in order. A non-card method with a non-zero total, no web params and order
     * creation allowed goes straight to initPayment after the vehicle check, without a time check.
     * A disallowed order shows a popup, and missing vehicle details open the vehicle screen. An
     * advance order for another day pays without checking times; otherwise the order type's time
     * check runs with shouldProceed set. A null order type does nothing.
     */
    private void finalizePayment(PaymentMethod paymentMethod, Venue venue, OrderType orderType) {
        boolean orderCreationEnabled = isOrderCreationEnabled(paymentMethod, venue);

        if (webPaymentParams == null && orderCreationEnabled &&
                helper.getTotal() != 0 && paymentMethod != null &&
                PaymentMethod.isNonCreditCardPaymentMethod(paymentMethod.getPaymentMethodType())) {
            if (!isVehicleInfoValid()) {
                _goToVehicleDetails.call();
            } else {
                initPayment(paymentMethod);
            }
        } else if (!orderCreationEnabled) {
            handlePopup(paymentMethod, venue);
        } else if(!isVehicleInfoValid()) {
            _goToVehicleDetails.call();
        } else if (orderType != null) {
            Date orderingAdvanceDate = coreModule.getOrderingAdvanceDate();
            if (orderingAdvanceDate != null && !DateUtils.compareDates(orderingAdvanceDate, Calendar.getInstance().getTime())) {
                executePayment(paymentMethod);
            } else {
                if (orderType.getType() == OrderType.Type.DELIVERY) {
                    checkDeliveryTimes(orderType, paymentMethod, venue, true);
                } else if (orderType.getType() == OrderType.Type.FOODSPOT) {
                    checkFoodSpotTimes(paymentMethod, true);
                } else {
                    checkPickupTimes(paymentMethod, venue, true);
                }
            }
        }
    }

    /**
     * A zero amount inits with a null method, since preparePaymentInfo does not read the method
     * then. Non-card methods use initPayment. Card payments go through profiling first for
     * CYBERSOURCE, and straight to initPaymentGetHashAndUrl for other processors.
     */
    private void executePayment(PaymentMethod paymentMethod) {
        if (isZeroAmountPayment()) {
            initPayment(null);
        } else if (PaymentMethod.isNonCreditCardPaymentMethod(paymentMethod.getPaymentMethodType())) {
            initPayment(paymentMethod);
        } else {
            PaymentProcessor paymentProcessor = coreModule.getPaymentProcessorTypes().get(0);
            if (paymentProcessor.getType() == PaymentProcessorType.CYBERSOURCE) {
                callThreatMatrixSDK(paymentMethod);
            } else {
                initPaymentGetHashAndUrl(paymentMethod);
            }
        }
    }

    /**
     * Changes the type on the given method object itself, so later reads of that object see VISA.
     */
    private void callMenuPayWorkaround(PaymentMethod paymentMethod) {
        if (paymentMethod != null && paymentMethod.getPaymentMethodType() == PaymentMethod.Type.UNTOKENIZED_CREDIT_CARD) {
            paymentMethod.setPaymentMethodType(PaymentMethod.Type.VISA);
        }
    }

    /**
     * Valid when the vehicle section is hidden, or when the saved vehicle has color, brand and
     * model, and plate number all non-empty.
     */
    private boolean isVehicleInfoValid() {
        return !helper.isVehicleDetailsVisible() || isVehiclePopulated();
    }

    private boolean isVehiclePopulated() {
        Vehicle vehicle = coreModule.getSavedVehicle();
        return vehicle != null && !TextUtils.isEmpty(vehicle.getColor())
                && !TextUtils.isEmpty(vehicle.getBrandModel())
                && !TextUtils.isEmpty(vehicle.getLicensePlateNumber());
    }

    /**
     * Logs the purchase with revenue, method, order type, cart items, points accrued, ids,
     * currency, affiliation and whether a discount applied, adding the two demographic values only
     * when present. A SMART order with a travel mode saves that mode under the order id before
     * tracking starts.
     */
    private void logSuccessPurchase(Order order) {
        ArrayList<ItemInterface> cart = coreModule.getCart();
        Venue venue = coreModule.getCurrentVenue();
        Currency currency = venue != null ? venue.getCurrency() : null;
        PaymentMethod paymentMethod = coreModule.getPreselectedPaymentMethod();
        String paymentMethodName = paymentMethod != null ? paymentMethod.getPaymentMethodType().getTypeName() : "";
        Brand brand = coreModule.getBrand();
        EventData.Builder builder = new EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.PURCHASE);
        builder.addTransactionAttribute(OrderAttributes.REVENUE.value(getApplicationContext()),
                String.valueOf(order.getTotal()));
        builder.addTransactionAttribute(OrderAttributes.PAYMENT_METHOD_TYPE.value(getApplicationContext()),
                paymentMethodName);
        builder.addTransactionAttribute(Attributes.ORDER_TYPE.value(getApplicationContext()),
                getOrderTypeForAnalytics());
        builder.addCustomAttributes(
                Utils.getAnalyticsAttributesForVenue(getApplicationContext(), venue)
        );
        builder.addCartItems(cart, currency != null ? currency.getCode() : "");
        builder.addTransactionAttribute(OrderAttributes.POINTS_ACCRUED.value(getApplicationContext()),
                String.valueOf(helper.getCalculations().getLoyaltyInfo().getPointsAccrued()));
        builder.addTransactionAttribute(OrderAttributes.ORDER_ID.value(getApplicationContext()),
                String.valueOf(order.getId()));
        builder.addTransactionAttribute(OrderAttributes.TRANSACTION_ID.value(getApplicationContext()),
                order.getUuid());
        builder.addTransactionAttribute(OrderAttributes.CURRENCY.value(getApplicationContext()),
                String.valueOf(order.getVenueInfo().getCurrency().getCode()));
        builder.addTransactionAttribute(OrderAttributes.AFFILIATION.value(getApplicationContext()),
                String.valueOf(order.getVenueId()));
        builder.addTransactionAttribute(
                Attributes.DISCOUNT_APPLIED.value(getApplicationContext()),
                String.valueOf(getDiscountInCart() != null)
        );

        String nit = getDemographicValue(brand, Demographic.DemographicType.IDENTIFICATION_NUMBER);
        String razonSocial = getDemographicValue(brand, Demographic.DemographicType.COMPANY_NAME);

        if (nit != null) {
            builder.addTransactionAttribute(OrderAttributes.NIT_NUMBER.value(getApplicationContext()), nit);
        }
        if (razonSocial != null) {
            builder.addTransactionAttribute(OrderAttributes.COMPANY_NAME.value(getApplicationContext()), razonSocial);
        }
        analyticsCallback.logEventData(builder.build());

        if (order.getTriggerType() == Order.TriggerType.SMART && helper.getTravelingTypeModel() != null) {
            Preferences.saveSmartOrderTravelType(getApplicationContext(), order.getId(), helper.getTravelingTypeModel().getTravelType());
            // The trip to the venue is tracked, and its ETA sent, from now on.
            coreModule.startLocationTracking(order.getId(), venue.getLatitude(), venue.getLongitude());
        }

        // Cleared after a successful order, so the next order needs a fresh promise.
        deliveryPromiseToken = null;
    }

    /**
     * Finds the brand's demographic definition of this type, then the account's entry with the
     * same id, and returns its value. The result is null when the brand, the definition, the
     * account or the entry is missing.
     */
    private String getDemographicValue(Brand brand, Demographic.DemographicType type) {
        if (brand == null) {
            return null;
        }
        String demographicValue = null;
        Demographic demographic = brand.findDemographicByType(type);
        if (demographic != null && coreModule.getAccount() != null) {
            Demographic demographicWithValue = coreModule.getAccount().findDemographicById(demographic.getId());
            if (demographicWithValue != null) {
                demographicValue = demographicWithValue.getDemographicValue();
            }
        }
        return demographicValue;
    }

    /**
     * Same figures as the purchase event, sent as custom attributes instead of transaction
     * attributes.
     */
    private void logOrderPlaced(Order order) {
        PaymentMethod paymentMethod = coreModule.getPreselectedPaymentMethod();
        String paymentMethodName = paymentMethod != null ? paymentMethod.getPaymentMethodType().getTypeName() : "";
        EventData.Builder builder = new EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.ORDER_PLACED);
        builder.addCustomAttribute(OrderAttributes.REVENUE.value(getApplicationContext()),
                String.valueOf(order.getTotal()));
        builder.addCustomAttribute(OrderAttributes.PAYMENT_METHOD_TYPE.value(getApplicationContext()),
                paymentMethodName);
        builder.addCustomAttribute(Attributes.ORDER_TYPE.value(getApplicationContext()),
                getOrderTypeForAnalytics());
        builder.addCustomAttributes(
                Utils.getAnalyticsAttributesForVenue(getApplicationContext(), coreModule.getCurrentVenue())
        );
        builder.addCustomAttribute(OrderAttributes.ORDER_ID.value(getApplicationContext()),
                String.valueOf(order.getId()));
        builder.addCustomAttribute(OrderAttributes.CURRENCY.value(getApplicationContext()),
                String.valueOf(order.getVenueInfo().getCurrency().getCode()));
        builder.addCustomAttribute(
                Attributes.DISCOUNT_APPLIED.value(getApplicationContext()),
                String.valueOf(getDiscountInCart() != null)
        );
        analyticsCallback.logEventData(builder.build());
    }

    /**
     * The currency code is empty when no venue is current.
     */
    private void logProductPurchased(Order order) {
        Currency currency = coreModule.getCurrentVenue() != null ?
                coreModule.getCurrentVenue().getCurrency() : null;
        ArrayList<ItemInterface> cart = coreModule.getCart();
        EventData.Builder builder = new EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.PRODUCT_PURCHASED);
        builder.addCustomAttribute(OrderAttributes.ORDER_ID.value(getApplicationContext()),
                String.valueOf(order.getId()));
        builder.addCartItems(cart, currency != null ? currency.getCode() : "");
        analyticsCallback.logEventData(builder.build());
    }

    /**
     * Returns the Application, which the Preferences, analytics and string calls here use as their
     * context.
     */
    private Application getApplicationContext() {
        return getApplication();
    }

    private String getOrderTypeForAnalytics() {
        return coreModule.getCurrentOrderType() != null ? getOrderTypeForAnalytics(coreModule.getCurrentOrderType()) : "";
    }

    /**
     * Any order type other than TAKEOUT, DELIVERY or FOODSPOT, such as CURBSIDE or DINEIN_QS, is
     * reported as dine-in.
     */
    private String getOrderTypeForAnalytics(OrderType orderType) {
        switch (orderType.getType()) {
            case TAKEOUT:
                return Attributes.ORDER_TYPE_TAKEOUT.value(getApplicationContext());
            case DELIVERY:
                return Attributes.ORDER_TYPE_DELIVERY.value(getApplicationContext());
            case FOODSPOT:
                return Attributes.ORDER_TYPE_FOODSPOT.value(getApplicationContext());
            default:
                return Attributes.ORDER_TYPE_DINE_IN.value(getApplicationContext());
        }
    }

    /**
     * Looks for a venue method of the same type. One with no scopes accepts any order type. One
     * with an APPLICATION_TYPE MOBILE scope accepts the order when an ORDER_TYPE scope with the
     * order's type id is found before any ORDER_TYPE scope without an id, which rejects it. For
     * example, scopes [MOBILE, delivery] accept a delivery order and reject a pickup order; if no
     * entry decides, the result is false.
     */
    private boolean isPaymentMethodSetForDeliveryType(PaymentMethod paymentMethod, OrderType orderType) {
        if (paymentMethod == null) {
            return false;
        }
        final AvailablePaymentMethod[] availablePaymentMethods =
                this.coreModule.getCurrentVenue().getAvailablePaymentMethods();

        if (availablePaymentMethods == null) {
            return false;
        }

        for (AvailablePaymentMethod method : availablePaymentMethods) {
            if (method.getPaymentMethodType() == paymentMethod.getPaymentMethodType()) {
                if (method.getVisibilityScopes() == null) {
                    return true;
                }
                for (VisibilityScopes scope : method.getVisibilityScopes()) {
                    if (scope.getScopeType() == VisibilityScopes.Type.APPLICATION_TYPE &&
                            scope.getScopeId() == VisibilityScopes.ScopeId.MOBILE) {
                        for (VisibilityScopes orderTypeScope : method.getVisibilityScopes()) {
                            if (orderTypeScope.getScopeType() == VisibilityScopes.Type.ORDER_TYPE) {
                                if (orderTypeScope.getScopeId() == null) {
                                    return false;
                                } else if (orderType.getTypeId() == orderTypeScope.getScopeId().getScopeTypeId()) {
                                    return true;
                                }
                            }
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * True only for CASH_PAYMENT on a DELIVERY or FOODSPOT order while no amount has been entered;
     * an entered amount of 0 keeps it true.
     */
    private boolean shouldOpenEnterCashAmount(PaymentMethod paymentMethod) {
        if (paymentMethod == null) {
            return false;
        }
        PaymentMethod.Type paymentMethodType = paymentMethod.getPaymentMethodType();
        OrderType.Type orderType = coreModule.getCurrentOrderType().getType();
        return (paymentMethodType == PaymentMethod.Type.CASH_PAYMENT &&
                (orderType == OrderType.Type.DELIVERY || orderType == OrderType.Type.FOODSPOT)
                && enteredCashAmount == 0);
    }

    /**
     * For order types other than TAKEOUT, CURBSIDE and DINEIN_QS, it returns false for a
     * full-service area without a singular point, no method with a non-zero amount, a method the
     * venue lacks, an expired method, or a DELIVERY or FOODSPOT account without a phone number.
     * Those three pickup types also need an open venue or an advance date, enabled notifications,
     * and, when ordering for now, cached pickup times. handlePopup mirrors these checks, so change
     * both together.
     */
    private boolean isOrderCreationEnabled(PaymentMethod paymentMethod, Venue venue) {
        if (coreModule.getCurrentOrderType().getType() != OrderType.Type.TAKEOUT
                && coreModule.getCurrentOrderType().getType()!= OrderType.Type.CURBSIDE
                && coreModule.getCurrentOrderType().getType()!= OrderType.Type.DINEIN_QS) {
            if (area.getAreaType() == Area.Type.FULL_SERVICE && coreModule.getCurrentSingularPoint() == 0) {
                return false;
            } else if (coreModule.getCurrentOrderType().getType() == OrderType.Type.TAKEOUT
                    || coreModule.getCurrentOrderType().getType() == OrderType.Type.CURBSIDE
                    || coreModule.getCurrentOrderType().getType() == OrderType.Type.DINEIN_QS) {
                if (!PermissionsActivity.Permissions.NOTIFICATION.areNotificationsEnabled(getApplicationContext())) {
                    return false;
                }
            }
            if (paymentMethod == null && helper.getAmountForPayment() != 0) {
                return false;
            } else if (!isPaymentMethodAllowed(paymentMethod, venue)) {
                return false;
            } else if (paymentMethod != null && paymentMethod.isExpired()) {
                return false;
            } else if (coreModule.getCurrentOrderType().getType()== OrderType.Type.TAKEOUT
                    || coreModule.getCurrentOrderType().getType()== OrderType.Type.CURBSIDE
                    || coreModule.getCurrentOrderType().getType()== OrderType.Type.DINEIN_QS
                    || coreModule.getCurrentOrderType().getType()== OrderType.Type.DELIVERY
                    || coreModule.getCurrentOrderType().getType() == OrderType.Type.FOODSPOT) {
                if (coreModule.getAccount().getPhoneNumber().isEmpty()) {
                    return false;
                }
            }
        } else {
            if (!venue.isOpen() && coreModule.getOrderingAdvanceDate() == null
                    || (area.getAreaType() == Area.Type.FULL_SERVICE && coreModule.getCurrentSingularPoint() == 0)
                    || !PermissionsActivity.Permissions.NOTIFICATION.areNotificationsEnabled(getApplicationContext())
                    || (paymentMethod == null && helper.getAmountForPayment() != 0)
                    || !isPaymentMethodAllowed(paymentMethod, venue)
                    || (paymentMethod != null && paymentMethod.isExpired())
                    || coreModule.getAccount().getPhoneNumber().isEmpty()) {
                return false;
            }
            // When ordering for now, an empty cached pickup list means there is no slot left to
            // order for.
            if (coreModule.getOrderingAdvanceDate() == null || DateUtils.compareDates(coreModule.getOrderingAdvanceDate(), Calendar.getInstance().getTime())) {
                if (CollectionUtils.isEmpty(helper.getPickupTimes())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A logged-in user's delivery address comes from the account; otherwise the last address in
     * internal storage is used.
     */
    private DeliveryAddress getCurrentDeliveryAddress() {
        return (coreModule.isLoggedIn()) ? coreModule.getCustomerDeliveryAddress() :
                LastDeliveryAddressUtil.getLastAddressFromInternalStorage(getApplication());
    }

    /**
     * Fills a missing selected time with the venue's estimate and moves a past time to now, then
     * asks for a fresh promise for that time and store. If the new estimate differs by more than 5
     * whole minutes, the selection moves to it and the user is told; otherwise its token is kept
     * and placing continues. Ordering for 18:00, an estimate of 18:07 gives 7 minutes and a
     * dialog, while 18:04 gives 4 minutes and proceeds.
     */
    private void checkFinalDeliveryPromise(int storeId) {

        _progressVisibility.postValue(true);

        DeliveryVenue deliveryVenue = coreModule.getDeliveryVenue();
        PickupTime selectedDeliveryTime = coreModule.getSelectedDeliveryTime();
        if (selectedDeliveryTime.getDate() == null) {
            selectedDeliveryTime.setDate(deliveryVenue.getDeliveryPromise().getEstimatedTime());
        }

        // Now is formed by round-tripping Instant.now() through its ISO-8601 string, so it has the
        // same form as the dates DateUtils parses elsewhere.
        Date currentTime = DateUtils.getDateForISO8601String(Instant.now().toString());
        if (selectedDeliveryTime.getDate().before(currentTime)) {
            selectedDeliveryTime.setDate(currentTime);
        }
        // Captured before the request, so the callback compares against the time actually
        // requested.
        long orderedTime = selectedDeliveryTime.getDate().getTime();

        DeliveryPromiseRequestBody requestBody = new DeliveryPromiseRequestBody(
                getCurrentDeliveryAddress().getLatitude(),
                getCurrentDeliveryAddress().getLongitude());
        requestBody.expectedDeliveryTime = DateUtils.getISO8601StringForDate(selectedDeliveryTime.getDate(), Locale.getDefault());
        requestBody.storeIds = Arrays.asList(storeId);
        requestBody.timeUnitPrecision = DeliveryPromiseRequestBody.TimeUnitType.MILLISECOND.getUnitType();

        coreModule.postDeliveryPromise(requestBody, response -> {
            _progressVisibility.postValue(false);

            if (!CollectionUtils.isEmpty(response.getDeliveryPromise())) {
                DeliveryPromise newPromise = response.getDeliveryPromise().get(0);
                long newPromiseTime = newPromise.getEstimatedTime().getTime();

                // toMinutes truncates, so a difference of 5 minutes 59 seconds counts as 5 and is
                // accepted.
                long timeChangeInMinutes = TimeUnit.MILLISECONDS.toMinutes(Math.abs(newPromiseTime - orderedTime));
                if (timeChangeInMinutes > DELIVERY_PROMISE_ORDER_CHANGED_TIME_BUFFER) {
                    // The selection now holds the new estimate, so the next tap asks about that
                    // time.
                    selectedDeliveryTime.setDate(newPromise.getEstimatedTime());
                    _showDeliveryTimeChangedDialog.call();
                } else {
                    setDeliveryPromiseToken(newPromise.getToken());
                    handlePlaceOrder(false);
                }
            } else {
                // An empty promise list is reported as a changed promise, and placing stops.
                _showDeliveryPromiseChangedDialog.call();
            }

        }, volleyError -> {
            // On failure only progress is hidden and the order is not placed; the user can tap
            // again.
            _progressVisibility.postValue(false);
        });
    }

    /**
     * Picks one message for a disallowed order, in this order: no pickup slots today, missing
     * method, a method the venue lacks, an expired method, a table not entered, then a missing
     * phone number or disabled notifications for the pickup types.
     */
    private void handlePopup(PaymentMethod paymentMethod, Venue venue) {
        if ((coreModule.getCurrentOrderType().getType()== OrderType.Type.TAKEOUT
                || coreModule.getCurrentOrderType().getType()== OrderType.Type.CURBSIDE
                || coreModule.getCurrentOrderType().getType()== OrderType.Type.DINEIN_QS)
                && (coreModule.getOrderingAdvanceDate() == null
                || DateUtils.compareDates(coreModule.getOrderingAdvanceDate(), Calendar.getInstance().getTime()))
                && CollectionUtils.isEmpty(helper.getPickupTimes())) {
            _showClosingTimeErrorMessage.call();
        } else if (paymentMethod == null && helper.getAmountForPayment() != 0) {
            _paymentMethodChanged.call();
        } else if (!isPaymentMethodAllowed(paymentMethod, venue)) {
            String title = resources.getString("payment_method_not_available_error_title",
                    new StringResourceParameter("payment_method", paymentMethod.getPaymentMethodType().getTypeName()));
            String message = resources.getString("payment_method_not_available_error_message",
                    new StringResourceParameter("venue_name", venue.getName()),
                    new StringResourceParameter("payment_method", paymentMethod.getPaymentMethodType().getTypeName()));
           _paymentMethodNotAvailable.postValue(new DialogData(title, message));
        } else if (paymentMethod != null && paymentMethod.isExpired()) {
            _paymentMethodExpired.call();
        } else if (area.getAreaType() == Area.Type.FULL_SERVICE && coreModule.getCurrentSingularPoint() == 0) {
            _goToTableEnter.call();
        } else if (coreModule.getCurrentOrderType().getType() != OrderType.Type.TAKEOUT
                && coreModule.getCurrentOrderType().getType() != OrderType.Type.CURBSIDE
                && coreModule.getCurrentOrderType().getType() != OrderType.Type.DINEIN_QS
                || PermissionsActivity.Permissions.NOTIFICATION.areNotificationsEnabled(getApplication())) {
            if ((coreModule.getCurrentOrderType().getType() == OrderType.Type.TAKEOUT
                    || coreModule.getCurrentOrderType().getType() == OrderType.Type.CURBSIDE
                    || coreModule.getCurrentOrderType().getType() == OrderType.Type.DINEIN_QS
                    || coreModule.getCurrentOrderType().getType() == OrderType.Type.DELIVERY
                    || coreModule.getCurrentOrderType().getType() == OrderType.Type.FOODSPOT)
                    && coreModule.getAccount().getPhoneNumber().isEmpty()) {
                _goToPhoneInput.call();
            }
        } else {
            _notificationDisabled.call();
        }
    }

    /**
     * A zero amount allows any method, including null. Otherwise the method must be non-null, and
     * matching is by type only, ignoring scopes.
     */
    private boolean isPaymentMethodAllowed(PaymentMethod paymentMethod, Venue venue) {
        if (isZeroAmountPayment()) {
            return true;
        }

        for (AvailablePaymentMethod availablePaymentMethod : venue.getAvailablePaymentMethods()) {
            if (paymentMethod.getPaymentMethodType() == availablePaymentMethod.getPaymentMethodType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A zero amount shows no method. Under MENUPAY without tokenization, a VISA shown here is
     * switched back to UNTOKENIZED_CREDIT_CARD before it is posted.
     */
    private void handlePaymentMethodData() {
        PaymentMethod paymentMethod = isZeroAmountPayment() ? null : coreModule.getPreselectedPaymentMethod();
        if (shouldChangePaymentMethodTypeMenuPay(paymentMethod)) {
            paymentMethod.setPaymentMethodType(PaymentMethod.Type.UNTOKENIZED_CREDIT_CARD);
        }
        _paymentMethodUpdate.postValue(paymentMethod);
    }

    /**
     * A non-card method shows its card type name, or "" when it has none. A card shows its label,
     * a space, and the "expired" text only for an expired credit card, so a valid card's title
     * ends with a space.
     */
    public String getPaymentMethodTitle(PaymentMethod paymentMethod) {
        final PaymentMethod.Type paymentMethodType = paymentMethod.getPaymentMethodType();
        final CardType cardType = CardType.getCardType(paymentMethodType);
        final String cardName = cardType != null ? cardType.name : "";

        return PaymentMethod.isNonCreditCardPaymentMethod(paymentMethodType)
                ? cardName : String.format("%s %s", paymentMethod.getCardLabel(cardName),
                (!paymentMethod.isCreditCardType() || !paymentMethod.isExpired())
                        ? "" : resources.getString("expired"));
    }

    /**
     * Refreshes rewards, then the account's loyalty. finishPayment runs once on every outcome,
     * whether the first call fails, or the second succeeds or fails.
     */
    private void updateLoyaltyPointsAndRewardList(PostCreateOrderResponse response) {
        coreModule.postRewardDiscounts(
                getRewardsResponse -> {
                    RewardsListLoader.get(getApplicationContext()).update(getRewardsResponse.getDiscounts());
                    coreModule.getCustomerAccountLoyalty(
                            Preferences.getUserId(getApplicationContext()),
                            response1 -> finishPayment(response),
                            volleyError -> finishPayment(response));
                }, volleyError -> finishPayment(response));
    }

    /**
     * Finishes the order on success: the cart, tip, discount cards, used credits and direct promo
     * are cleared, the order becomes the only stored order, and it is posted to the view.
     * isOrderAlreadyCreated clears 6000 ms later. Delivery orders also refresh the account's
     * addresses.
     */
    private void finishPayment(PostCreateOrderResponse response) {
        _backgroundProcessing.postValue(false);
        setOrderCreatedFlagValue(false);
        coreModule.clearCart();
        coreModule.setOrders(new Order[]{response.getOrder()});
        coreModule.clearCurrentTipPercent();
        coreModule.clearDiscountCards();
        if (coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY) {
            ((PunchLoyaltyModule) coreModule.getLoyaltyModule()).removeCreditsToBeUsed();
        }
        if (!coreModule.isMenuLoyaltyProgram() && coreModule.hasDirectPromo()) {
            coreModule.removeDirectPromo();
        }
        _orderPlaced.postValue(response.getOrder());

        if (coreModule.getCurrentOrderType() != null && coreModule.getCurrentOrderType().getType() == OrderType.Type.DELIVERY) {
            refreshDeliveryAddresses();
        }
    }

    /**
     * The stored address is replaced by the server's first entry only when the two are equal;
     * otherwise the current one stays.
     */
    private void refreshDeliveryAddresses() {
        coreModule.getCustomerDeliveryAddressesAsync(Preferences.getUserId(getApplication()),
                response -> {
                    if (response != null) {
                        List<DeliveryAddress> deliveryAddresses = response.getDeliveryAddresses();
                        coreModule.setCustomerDeliveryAddress(!CollectionUtils.isEmpty(deliveryAddresses) && coreModule.getCustomerDeliveryAddress().equals(deliveryAddresses.get(0)) ? deliveryAddresses.get(0) : coreModule.getCustomerDeliveryAddress());
                    }
                }, null);
    }

    /**
     * Sorts activity results by request code. 137 stores the cash amount, 114 refreshes the
     * method, and 128 resumes approval after the 3DS overlay. 124, 126, 127 and 129 are web
     * payment results, 138 is the CVV overlay, then Google Pay. Any other OK result flagged with
     * tokenization_failed shows the payment method error.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 137 && data != null) {
            enteredCashAmount = data.getDoubleExtra("entered_cash_amount", 0);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 114) {
            handlePaymentMethodData();
        }else if (resultCode == Activity.RESULT_OK && requestCode == 128) {
            // A pending approval action restarts the challenge; otherwise approvalURL opens in the
            // web page, and only this path logs a start from the overlay's continue button.
            if (approvalAction != null && !TextUtils.isEmpty(approvalAction)) {
                Preferences.setThreeDSecureFlowStartedTime(getApplicationContext(), System.currentTimeMillis());
                threeDSecurityChallenge(approvalAction);
            } else {
                Preferences.setThreeDSecureFlowStartedTime(getApplicationContext(), System.currentTimeMillis());
                logStart3DS(true);
                _toWebPaymentMethod.postValue(getWebPaymentData(approvalURL, true, null,
                        paymentProcessorId));
            }
            return;
        }  else if (resultCode == Activity.RESULT_OK && requestCode != 146 && (requestCode == 124 || requestCode == 126|| requestCode == 127|| requestCode == 129)) {
            boolean isPayPalCanceled = data.getBooleanExtra("paypal_canceled", false);
            // For request 127, a non-empty iDEAL token replaces the init hash that the order is
            // created with.
            if (requestCode == 127 && data.getStringExtra("bundle_ideal_token") != null
                    && !data.getStringExtra("bundle_ideal_token").isEmpty()) {
                initPaymentHash = data.getStringExtra("bundle_ideal_token");
            }

            // A cancelled 3DS page logs the failure, stops polling and always shows an error; a
            // cancelled non-3DS page shows one only when should_show_error is set.
            if (data.getBooleanExtra("three_d_secure", false) & isPayPalCanceled) {
                log3DSFailed();

                if(shortPollingTimer != null) {
                    shortPollingTimer.cancel();
                }

                _showGenericErrorMessage.call();
                return;
            } else if (!data.getBooleanExtra("three_d_secure", false)
                    & isPayPalCanceled) {
                log3DSFailed();

                if(shortPollingTimer != null) {
                    shortPollingTimer.cancel();
                }

                if (data.getBooleanExtra("should_show_error", false)) {
                    _showGenericErrorMessage.call();
                }
                return;
            }
            // Because cancelled results returned above, this holds when web params came back or
            // the page was a 3DS one; a 3DS result without params leaves webPaymentParams null.
            if (!isPayPalCanceled && data.hasExtra("bundle_web_payment_method_params") ||
                    (data.hasExtra("three_d_secure") && data.getBooleanExtra("three_d_secure", false))) {
                if (data.hasExtra("three_d_secure") && data.getBooleanExtra("three_d_secure", false)) {
                    log3DSCompleted();
                }
                webPaymentParams = (Map<String, String>) data.getSerializableExtra("bundle_web_payment_method_params");
                prepareCreateOrder();
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == 138){
            // cvv_fail shows an error and hides progress; otherwise the transient token is kept
            // and handleCVVFlow chooses Cardinal or order creation.
            if (data.getBooleanExtra("cvv_fail", false)) {
                _showGenericErrorMessage.call();
                _backgroundProcessing.postValue(false);
                _progressVisibility.postValue(false);
            } else {
                transientToken = data.getStringExtra("cvv_transient_token");
                handleCVVFlow();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == GooglePayPaymentUtils.LOAD_GOOGLE_PAY_PAYMENT_DATA_REQUEST_CODE && data != null) {
            handleGooglePayPaymentSuccess(PaymentData.getFromIntent(data));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("tokenization_failed", false)) {
            _showGenericPaymentMethodErrorMessage.call();
        }
    }

    /**
     * Re-fetches delivery times for the current area and the last address. With times, a venue
     * offering only later delivery moves the selection to the earliest time, and otherwise it
     * becomes ASAP. A delivery order then refreshes pickup times and posts them; other types show
     * the order-time-changed dialog. No times shows the delivery-closed dialog.
     */
    private void setDeliveryTimes(int code, String errorId) {
        DeliveryTimeRequestBody requestBody = new DeliveryTimeRequestBody(
                coreModule.getCurrentArea().getSingularPointId(),
                LastDeliveryAddressUtil.getLastAddress(coreModule, getApplicationContext()).getLatitude(),
                LastDeliveryAddressUtil.getLastAddress(coreModule, getApplicationContext()).getLongitude());
        if (coreModule.getOrderingAdvanceDate() != null) {
            requestBody.setInAdvanceDate(DateUtils.dateToDateWithNoTimeAdvanceString(coreModule.getOrderingAdvanceDate()));
        }
        coreModule.postDeliveryTimes(requestBody, postDeliveryTimeResponse -> {
            if (postDeliveryTimeResponse.getDeliveryTimes() != null && !postDeliveryTimeResponse.getDeliveryTimes().isEmpty()) {
                if (coreModule.getCurrentDeliveryVenue().isDeliverLater() &&
                        !coreModule.getCurrentDeliveryVenue().isDeliverNow()) {
                    coreModule.getSelectedDeliveryTime().setDate(postDeliveryTimeResponse.getDeliveryTimes().get(0));
                } else {
                    coreModule.setDeliveryTimeSelected(new PickupTime(true));
                }

                if (coreModule.getCurrentOrderType() != null && coreModule.getCurrentOrderType().getType() == OrderType.Type.DELIVERY) {
                    PickupTimeRequestBody pickupTimeRequestBody = new PickupTimeRequestBody(coreModule.getCurrentArea().getSingularPointId());
                    if (coreModule.getOrderingAdvanceDate() != null) {
                        pickupTimeRequestBody.setInAdvanceDate(DateUtils.dateToDateWithNoTimeAdvanceString(coreModule.getOrderingAdvanceDate()));
                    }
                    coreModule.postPickupTimes(pickupTimeRequestBody, postPickupTimeResponse -> {
                        List<Date> pickupTimes = Arrays.asList(postPickupTimeResponse.getPickupTimes());
                        helper.setPickupTimes(pickupTimes);
                        String orderTypeDescription = OrderTypeUtil.getOrderTypeDescription(coreModule, coreModule.getCurrentOrderType(), coreModule.getPickupTimeSelected());
                        String notificationText = setNotificationLinkBodyText(OrderTypeEnum.DELIVERY.getName(), coreModule.getPickupTimeSelected());
                        _pickupTimeUpdate.postValue(new PickupTimeData(pickupTimes, orderTypeDescription, notificationText));
                    }, null);
                } else {
                    // Both dialogs carry the error code and errorId from the failed order, or a
                    // null errorId when called from checkDeliveryTimes.
                    _orderTypeDescription.postValue(getConfigureOrderDescription());
                    _showDialogErrorMessage.postValue(new DialogData(
                            resources.getString("order_time_changed"),
                            resources.getString("order_time_changed_message"), code, errorId));
                    setOrderFailedFlagValue(false);
                }
            } else {
                _showDialogErrorMessage.postValue(new DialogData(
                        resources.getString("delivery_closed"),
                        resources.getString("too_late_to_order"), code, errorId));
                setOrderFailedFlagValue(false);
            }
        }, null);
    }

    /**
     * Clears both delivery modes and the cart, then returns to the menu, so the order starts again
     * from scratch.
     */
    public void confirmErrorDialog() {
        DeliveryVenue deliveryVenue = coreModule.getCurrentDeliveryVenue();
        if (deliveryVenue != null) {
            deliveryVenue.setDeliverNow(false);
            deliveryVenue.setDeliverLater(false);
        }
        coreModule.clearCart();
        _goToMenuScreen.call();
    }

    /**
     * Builds a new OrderType for the request from the current state. Foodspot orders get the
     * foodspot id and the serving time id, which is 0 without a selection. Delivery ASAP is null
     * unless this is a delivery with a selected time. The delivery time is sent for delivery, or
     * for foodspot with a selected time, delivery info only for delivery, and the vehicle id only
     * for CURBSIDE with a saved vehicle.
     */
    private OrderType getOrderType() {
        OrderType orderType = new OrderType();
        OrderType.Type currentOrderType = coreModule.getCurrentOrderType() != null ? coreModule.getCurrentOrderType().getType() : null;
        orderType.setId(coreModule.getCurrentOrderType().getTypeId());
        if (orderType.getType() == OrderType.Type.FOODSPOT) {
            orderType.setFoodspotId(coreModule.getCurrentFoodspot().getId());
            orderType.setServingTimeId(coreModule.getSelectedFoodspotTime() != null ? coreModule.getSelectedFoodspotTime().getServingTimeId() : 0L);
        }
        orderType.setUnpaidPOSTicketId(null);
        orderType.setCustomerPhoneNumber(coreModule.getAccount().getPhoneNumber());
        orderType.setPickupAt(coreModule.getPickupTimeSelected() != null ? coreModule.getPickupTimeSelected().getDate() : null);
        // SMART needs a travel mode and the smart order section expanded.
        orderType.setTriggerType(isSmartOrderEnabled() ? Order.TriggerType.SMART : Order.TriggerType.REGULAR);
        orderType.setAsap(coreModule.getPickupTimeSelected() != null ? coreModule.getPickupTimeSelected().isASAP() : null);
        orderType.setDeliveryAsap(currentOrderType == OrderType.Type.DELIVERY && coreModule.getSelectedDeliveryTime() != null ? coreModule.getSelectedDeliveryTime().isASAP() : null);
        orderType.setDeliveryAt(currentOrderType == OrderType.Type.DELIVERY ||
                (currentOrderType == OrderType.Type.FOODSPOT && coreModule.getSelectedDeliveryTime() != null) ?
                coreModule.getSelectedDeliveryTime().getDate() : null);
        orderType.setDeliveryInfo(currentOrderType == OrderType.Type.DELIVERY ? coreModule.getCustomerDeliveryAddress() : null);
        orderType.setCustomerAccountVehicleId(currentOrderType == OrderType.Type.CURBSIDE
                && coreModule.getSavedVehicle() != null ? String.valueOf(coreModule.getSavedVehicle().getId()) : null);
        return orderType;
    }

    private boolean isSmartOrderEnabled() {
        return helper.getTravelingTypeModel() != null && helper.isSmartOrderExpanded();
    }

    /**
     * No stored device UID means no client info at all.
     */
    private ClientInfo getClientInfo() {
        String sessionId = Preferences.getForterDeviceUID(getApplication());
        return sessionId != null ? new ClientInfo(sessionId, Build.MANUFACTURER, Build.MODEL) : null;
    }

    /**
     * Restores the MENUPAY type first. Without a method, only the init hash is sent. Processors
     * that collect the CVV send hash, CVV and request id; the others send the hash with the
     * transient token.
     */
    private PaymentInfo getPaymentInfo(PaymentMethod paymentMethod){
        if (shouldChangePaymentMethodTypeMenuPay(paymentMethod)) {
            paymentMethod.setPaymentMethodType(PaymentMethod.Type.UNTOKENIZED_CREDIT_CARD);
        }
        if (paymentMethod == null) {
            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.setPaymentInitHash(initPaymentHash);
            return paymentInfo;
        }

        if (shouldCollectCvvAndSendOrder()) {
            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.setPaymentInitHash(initPaymentHash);
            paymentInfo.setCvv(cvv);
            paymentInfo.setRequestId(requestId);
            return paymentInfo;
        }
        return new PaymentInfo(initPaymentHash, transientToken);
    }

    /**
     * ASAP shows the venue's pickup time in minutes; a scheduled time is shown in the venue's
     * timezone offset.
     */
    private String getConfigureOrderDescription() {
        if (coreModule.getPickupTimeSelected().isASAP()) {
            return resources.getString("in_about", new StringResourceParameter("number_of_minutes", String.valueOf(coreModule.getCurrentVenue().getPickupTime())));
        }
        return resources.getString("pick_up_at", new StringResourceParameter("pickup_time",
                DateUtils.dateToTimeString(coreModule.getPickupTimeSelected().getDateWithTimezone(coreModule.getCurrentVenue().getTimezone().getOffset()))));
    }

    /**
     * Initializes device profiling with the first processor's device org id and FP_SERVER, then
     * profiles and continues the payment in doProfile.
     */
    private void callThreatMatrixSDK(PaymentMethod paymentMethod) {
        PaymentProcessor paymentProcessor = this.coreModule.getPaymentProcessorTypes().get(0);

        TMXConfig config  = new TMXConfig()
                .setOrgId(paymentProcessor.getProperties().getDeviceOrgId())
                .setFPServer(FP_SERVER)
                .setContext(this.getApplicationContext());

        TMXProfiling.getInstance().init(config);
        doProfile(paymentMethod);
    }

    /**
     * The profiling session id is the merchant id followed by 22 random characters, and deviceInfo
     * gets the merchant id followed by the handle's session id. The payment init then starts at
     * once, without waiting for profiling to complete.
     */
    private void doProfile(PaymentMethod paymentMethod){
        TMXProfilingOptions options = new TMXProfilingOptions().setCustomAttributes(null);
        PaymentProcessor paymentProcessor = coreModule.getPaymentProcessorTypes().get(0);
        options.setSessionID(paymentProcessor.getProperties().getMerchantId().concat(this.getSessionId()));
        TMXProfilingHandle tmxProfilingHandle = TMXProfiling.getInstance().profile(options, new CompletionNotifier());
        deviceInfo.setFingerprintSessionId(paymentProcessor.getProperties().getMerchantId().concat(tmxProfilingHandle.getSessionID()));
        initPaymentGetHashAndUrl(paymentMethod);
        new CompletionNotifier();
    }

    /**
     * Completion only writes the session id and status to the log; the payment flow does not wait
     * for it.
     */
    private static class CompletionNotifier implements TMXEndNotifier{
        @Override
        public void complete(TMXProfilingHandle.Result result) {
            Log.i("PROFILE COMPLETED","Profile completed with: " + result.getSessionID() + " - " + result.getStatus().getDesc());
        }
    }

    /**
     * Draws 22 characters from the 64-symbol alphabet with SecureRandom, giving 64^22, that is
     * 2^132, possible values.
     */
    private String getSessionId(){
        Random random = new SecureRandom();
        final char[] symbols = ALLOWED_CHARACTERS.toCharArray();
        final StringBuilder builder = new StringBuilder(22);
        for (int i = 0; i < 22; ++i) {
            builder.append(symbols[random.nextInt(symbols.length)]);
        }
        return builder.toString();
    }

    public int getScreenName() {
        return R.string.analytics_order_summary;
    }

    /**
     * For processors that collect the CVV, it is kept and handleCVVFlow continues. Otherwise it is
     * checked against approvalURL; success opens the response's approval URL for POWERTRANZ or its
     * redirect URL for other processors, and failure shows the generic error.
     */
    public void onEnteredCvvRecollection(String cvv) {
        if(shouldCollectCvvAndSendOrder()) {
            this.cvv = cvv;
            handleCVVFlow();
        } else {
            AuthInfo authInfo = new AuthInfo();
            authInfo.setCvv(cvv);
            AuthPaymentRequestBody authPaymentRequestBody = new AuthPaymentRequestBody();
            authPaymentRequestBody.setPaymentInitHash(initPaymentHash);
            authPaymentRequestBody.setAuthInfo(authInfo);

            coreModule.checkRecollectedCvv(response ->
                    _toWebPaymentMethod.postValue(getWebPaymentData(paymentProcessorId == PaymentProcessorType.POWERTRANZ.getTypeId() ?
                                    response.getAdditionalInfo().getApprovalUrl() : response.getAdditionalInfo().getRedirectURl(), true,
                            null, paymentProcessorId)), volleyError -> _showGenericErrorMessage.call(), approvalURL, authPaymentRequestBody);
        }
    }

    /**
     * FOODSPOT orders never send discount cards, whatever the account holds.
     */
    private boolean isDiscountCardsEnabled() {
        return coreModule.hasDiscountCards() && coreModule.getCurrentOrderType().getType() != OrderType.Type.FOODSPOT;
    }

    /**
     * Reads the merchant and amount fields from the init response. The amount string is parsed as
     * a double and cast to long, so "1250.9" gives 1250. If GooglePayPaymentUtils builds no
     * request, or fromJson yields null, nothing is posted and the flow stops here.
     */
    private void requestGooglePayPayment(PostInitPaymentResponse postInitPaymentResponse) {
        sessionId = postInitPaymentResponse.getAdditionalInfo().getSessionId();
        String gatewayMerchantId = postInitPaymentResponse.getAdditionalInfo().getGatewayMerchantId();
        String merchantName = postInitPaymentResponse.getAdditionalInfo().getMerchantName();
        String googleMerchantId = postInitPaymentResponse.getAdditionalInfo().getGoogleMerchantId();
        String merchantCountryCode = postInitPaymentResponse.getAdditionalInfo().getCountry();
        String paymentDataCurrency = postInitPaymentResponse.getAdditionalInfo().getCurrency();
        long priceCents = (long) Double.parseDouble(postInitPaymentResponse.getAdditionalInfo().getAmount());
        final Optional<JSONObject> paymentDataRequestJson = GooglePayPaymentUtils.getPaymentDataRequest(priceCents, merchantCountryCode, paymentDataCurrency, gatewayMerchantId, merchantName, googleMerchantId);

        if (!paymentDataRequestJson.isPresent()) {
            return;
        }

        final PaymentDataRequest request = PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString());

        if (request != null) {
            _toGooglePayPaymentMethod.postValue(request);
        }
    }

    /**
     * The token is read from paymentMethodData.tokenizationData.token and kept for
     * getGooglePayAdditionalInfo before the order is created. Malformed JSON throws a
     * RuntimeException instead of showing an error.
     */
    private void handleGooglePayPaymentSuccess(PaymentData paymentData) {
        final String paymentInfo = paymentData.toJson();

        if (paymentInfo == null) {
            return;
        }

        try {
            JSONObject paymentMethodData = new JSONObject(paymentInfo).getJSONObject("paymentMethodData");
            googlePayToken = paymentMethodData.getJSONObject("tokenizationData").getString("token");
            prepareCreateOrder();
        } catch (JSONException ex) {
            throw new RuntimeException("Parsing failed from given list of elements");
        }
    }

    /**
     * Methods of another type get no payload. For Google Pay, or a null method on a zero amount,
     * the token is parsed as JSON and wrapped with the session id; Gson returns null for a null
     * token.
     */
    private PaymentAdditionalInfo getGooglePayAdditionalInfo(String token, String sessionId, PaymentMethod paymentMethod) {
        if (paymentMethod != null && paymentMethod.getPaymentMethodType() != PaymentMethod.Type.GOOGLE_PAY) {
            return null;
        }
        PaymentAdditionalInfo paymentAdditionalInfo = new PaymentAdditionalInfo();
        JsonObject jsonTokenization = new Gson().fromJson(token, JsonObject.class);
        paymentAdditionalInfo.setAurusSessionPayload(new AurusSessionTokenPayload(sessionId, jsonTokenization));
        return paymentAdditionalInfo;
    }

    /**
     * False until calculations exist, so a missing calculation is not taken as a free order.
     */
    public boolean isZeroAmountPayment() {
        return helper.getCalculations() != null && helper.getAmountForPayment() == 0;
    }

    /**
     * True for a VISA method when MENUPAY is available, card tokenization is not supported and the
     * amount is not zero.
     */
    private boolean shouldChangePaymentMethodTypeMenuPay(PaymentMethod paymentMethod) {
        return coreModule.isPaymentProcessorAvailable(PaymentProcessorType.MENUPAY) && !coreModule.isCardTokenizationSupported()
                && !isZeroAmountPayment() && paymentMethod != null
                && paymentMethod.getPaymentMethodType() == PaymentMethod.Type.VISA;
    }

    /**
     * FIRSTDATA and CYBERSOURCE always send the CVV with the order; POWERTRANZ does so only when
     * no approval URL was kept.
     */
    private boolean shouldCollectCvvAndSendOrder() {
        return paymentProcessorId == PaymentProcessorType.FIRSTDATA.getTypeId()
                || paymentProcessorId == PaymentProcessorType.CYBERSOURCE.getTypeId()
                || (paymentProcessorId == PaymentProcessorType.POWERTRANZ.getTypeId() && approvalURL == null);
    }

    /**
     * MERCADO_PAGO and IDEAL always use custom tabs, and a VISA, MASTER_CARD or AMEX card does too
     * under the CCV processor. A preselected method must exist.
     */
    public boolean isMethodUsingCustomChromeTabs() {
        return coreModule.getPreselectedPaymentMethod().getPaymentMethodType()
                == PaymentMethod.Type.MERCADO_PAGO ||
                coreModule.getPreselectedPaymentMethod().getPaymentMethodType()
                        == PaymentMethod.Type.IDEAL
                || (paymentProcessorId == PaymentProcessorType.CCV.getTypeId()
                && isCreditCardType());
    }

    private boolean isCreditCardType() {
        return coreModule.getPreselectedPaymentMethod().
                getPaymentMethodType() == PaymentMethod.Type.VISA ||
                coreModule.getPreselectedPaymentMethod().
                        getPaymentMethodType() == PaymentMethod.Type.MASTER_CARD ||
                coreModule.getPreselectedPaymentMethod().
                        getPaymentMethodType() == PaymentMethod.Type.AMEX;
    }

    /**
     * With a CVV approval URL, the CVV overlay opens. Without one, the CVV screen opens when
     * recollection is on; otherwise the order is created.
     */
    public void handleCybersourceCVVRecollection() {
        if (TextUtils.isEmpty(cvvApprovalUrl)) {
            if(isCvvRecollectionMexico) {
                _goToCvvRecollection.postValue(null);
            } else {
                prepareCreateOrder();
            }
        } else {
           _toCyberSourceCVVOverlay.postValue(cvvApprovalUrl);
        }
    }

    /**
     * Only CYBERSOURCE with a pending approval action goes through Cardinal; every other case
     * creates the order with the collected CVV or token.
     */
    private void handleCVVFlow() {
        if (paymentProcessorId == PaymentProcessorType.CYBERSOURCE.getTypeId() && approvalAction != null) {
            callCardinalSDK();
        } else {
            prepareCreateOrder();
        }
    }

    /**
     * Opened through the same LiveData as web payments, with the processor's request code.
     */
    private void startCybersourceDataCollectionIFrame(String iframeUrl) {
        _toWebPaymentMethod.postValue(getWebPaymentData(iframeUrl, true, null, paymentProcessorId));
    }

    public double getEnteredCashAmount() {
        return enteredCashAmount;
    }

    /**
     * Called by the view when it starts the redirect component, so onResume does not treat the
     * pending action as abandoned.
     */
    public void notifyRedirectComponent() {
        this.isRedirectFlowTriggered = true;
    }

    public void setDeliveryPromiseToken(String deliveryPromiseToken) {
        this.deliveryPromiseToken = deliveryPromiseToken;
    }

    /**
     * Sent with the order info and reported in the place-order event.
     */
    public void setUpReorderFlag(boolean reorder) {
        isReorder = reorder;
    }
}
