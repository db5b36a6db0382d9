/*
 * Wraps the customer endpoints of the backend in one module per application. Each call queues a
 * Volley request through send, most of them behind withToken, and updates the module's in-memory
 * copies before passing the parsed response to the caller's listener. Token checks share one
 * refresh at a time through pendingRefresh, so calls that arrive during a refresh wait for its
 * answer. Adding a card runs in stages: getGenerateTokens picks the processors, tokenize waits for
 * all of them on a background thread, and proceedToFinalizeAddingPaymentMethod posts the result
 * from the main thread, possibly twice around a 3-D Secure step. Logout and a refused refresh both
 * end in clearSession.
 */
package com.dorrifen.sdk.modules;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.models.PaymentProcessor;
import com.dorrifen.sdk.models.Token;
import com.dorrifen.sdk.models.Vehicle;
import com.dorrifen.sdk.models.discountcards.DiscountCardType;
import com.dorrifen.sdk.models.payment_processors.AurusPaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.CCVPaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.CheckoutPaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.ComputopPaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.CyberSourcePaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.GiftCardPaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorStatus;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.models.payment_processors.PaymentToken;
import com.dorrifen.sdk.modules.modulescallbacks.PaymentProcessorsCallback;
import com.dorrifen.sdk.modules.modulescallbacks.customercallbacks.LogoutCallback;
import com.dorrifen.sdk.modules.modulescallbacks.customercallbacks.TokenValidationCallback;
import com.dorrifen.sdk.modules.modulescallbacks.customercallbacks.TokenValidationErrorCallback;
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.ApprovalRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.ConfirmationCodeBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DeviceInfoUpdateRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.SaveCustomerVehicleRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.UpdateAccountRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.AddPaymentMethodRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.CheckEmailRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.CheckPhoneNumberRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.LoginRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.PasswordlessRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.RegisterRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.RegisterSocialRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.ResetPasswordRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.SocialCheckRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver.StoreCustomerDeliveryAddressRequest;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.dorrifen.sdk.modules.loyalty.LoyaltyModule;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetCustomerAccountLoyaltyResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetFoodspotsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetCustomerAccountVehicleResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetPaymentMethodResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReferralCodeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.RewardTiersResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.SaveCustomerAccountVehicleResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.GetAccountResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.GetGenerateTokensResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.GetRecaptchaKeyResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostAddPaymentMethodResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostCheckEmailResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostLoginResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostRegisterResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostResetPasswordResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostSocialCheckResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostSocialSignUpResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.UpdateAccountResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.VerifyDataUpdateResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.GetCustomerDeliveryAddressesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostStoreCustomerDeliveryAddressResponse;
import com.dorrifen.sdk.modules.volley.VolleySingleton;
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest;
import com.dorrifen.sdk.modules.volley.comrequests.auth.GetRecaptchaRequest;
import com.dorrifen.sdk.utils.Preferences;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The customer's side of the backend: sign-in and the session kept in Preferences, the account,
 * stored payment methods, delivery addresses, the vehicle, and the lists that hang off the account.
 * Responses that describe the customer are also kept here, so the screens can read them without a
 * new request. Calls that need the customer's token run after checkToken, which refreshes an
 * expired token first.
 */
public class CustomerModule {

    /**
     * getInstance replaces this whenever the caller's application context differs from the one it
     * holds, and all cached customer state goes with the old instance.
     */
    private static CustomerModule INSTANCE;

    /**
     * Kept as the application context, so the long-lived singleton holds no activity; it also
     * feeds Preferences and every request.
     */
    private final Context context;
    /**
     * Brings card tokenisation results back from the worker thread started in addPaymentMethod to
     * the main looper, where the callback and the next request run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set from outside and only read back here; ending the session leaves it as it is.
     */
    private List<PaymentProcessor> paymentProcessorTypes;

    /**
     * In-memory copy of the account that setAccount also writes to Preferences; null after the
     * session ends, and reloaded lazily by getAccount.
     */
    private CustomerAccount account;
    /**
     * Null means the list has not been fetched since the session began; an empty list means the
     * backend returned none.
     */
    private List<PaymentMethod> paymentMethods;
    /**
     * Id of the last stored card; 0 after the session ends, when getLastAddedPaymentMethod can
     * only match a method whose id is 0.
     */
    private long lastAddedPaymentMethodId;

    /**
     * Never null: it starts empty, each fetch swaps in a fresh list (empty when the response has
     * none), and clearing the session assigns a new empty one.
     */
    private List<DeliveryAddress> customerDeliveryAddresses = new ArrayList<>();
    /**
     * The chosen address, the customer's own and one from a directory are kept apart;
     * updateCustomerDeliveryAddressById refreshes the first two but not directoryDeliveryAddress,
     * and clearing the session leaves that one as well.
     */
    private DeliveryAddress selectedDeliveryAddress;
    private DeliveryAddress customerDeliveryAddress;
    private DeliveryAddress directoryDeliveryAddress;

    /**
     * The first vehicle the backend lists, or whatever the last save returned; null when there is
     * none.
     */
    private Vehicle customerAccountVehicle;

    /**
     * Local only: cards are added and removed here and this class sends none of them anywhere.
     */
    private final List<DiscountCardType> discountCards = new ArrayList<>();
    private DiscountCardType selectedDiscountCardType;

    /**
     * One listener of each kind; calling a setter again replaces the previous one. The logout
     * callback runs after clearSession has wiped the data, and the validation error callback runs
     * only when a refresh is refused with 401.
     */
    private LogoutCallback logoutCallback;
    private TokenValidationErrorCallback tokenValidationErrorCallback;

    /**
     * Callbacks waiting for the refresh that is in flight. Non-null while a refresh runs, so that
     * calls made meanwhile wait for it instead of refreshing with a token that is being replaced.
     */
    private List<TokenValidationCallback> pendingRefresh;

    private CustomerModule(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * One module per application; a new application (as each test has) gets a new one.
     */
    public static synchronized CustomerModule getInstance(Context context) {
        // Compares by reference, so only the same application object reuses the instance; any
        // other one drops the old module along with its cached account, lists and pending refresh.
        if (INSTANCE == null || INSTANCE.context != context.getApplicationContext()) {
            INSTANCE = new CustomerModule(context);
        }
        return INSTANCE;
    }

    /**
     * Queues the request on the shared Volley queue; GsonRequest parses the body into
     * responseClass before listener sees it. Nothing is cached here; each caller's listener does
     * its own state update.
     */
    private <T> void send(int method, String url, RequestBody body, Class<T> responseClass,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        VolleySingleton.getInstance(context).addToRequestQueue(
                new GsonRequest<>(context, method, url, body, null, responseClass, listener, errorListener));
    }

    /**
     * Runs the request once the token is valid; a token that can't be refreshed goes to the error
     * listener.
     */
    private void withToken(Runnable request, Response.ErrorListener errorListener) {
        // The request runs from inside the callback, so it may start later, after a refresh
        // answers, rather than during this call; a token failure reaches only errorListener and
        // never the request's own listener.
        checkToken(new TokenValidationCallback() {
            @Override
            public void tokenValidationValid() {
                request.run();
            }

            @Override
            public void tokenValidationError(VolleyError error) {
                notifyError(errorListener, error);
            }
        });
    }

    /**
     * Lets callers pass null listeners to the wrapped calls; the state update that comes before it
     * has already run, so a caller that ignores the answer still gets a refreshed cache.
     */
    private static <T> void notify(Response.Listener<T> listener, T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    private static void notifyError(Response.ErrorListener errorListener, VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    //region Session

    public void setPaymentProcessorTypes(List<PaymentProcessor> paymentProcessorTypes) {
        this.paymentProcessorTypes = paymentProcessorTypes;
    }

    public List<PaymentProcessor> getPaymentProcessorTypes() {
        return paymentProcessorTypes;
    }

    public void login(String email, String password, Response.Listener<PostLoginResponse> listener, Response.ErrorListener errorListener) {
        // Builds the request from email and password alone, with the third argument left null, and
        // takes the general path below.
        login(new LoginRequest(email, password, null), listener, errorListener);
    }

    /**
     * Email and password, a passwordless code, or a phone number with its code: the request says
     * which. A successful answer starts the session.
     */
    public void login(LoginRequest request, Response.Listener<PostLoginResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.LOGIN, request, PostLoginResponse.class, response -> {
            // startSession runs before the caller is told, so the listener already sees the saved
            // token and, when the response carries one, the account and user id.
            startSession(response.getToken(), response.getCustomerAccount());
            notify(listener, response);
        }, errorListener);
    }

    /**
     * The session ends on this device whatever the backend answers; the backend is told so the
     * token can't be used again.
     */
    public void logout(Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // With no session there is nothing to revoke: local data is still cleared and the listener
        // told, and no request is sent. A token without a user id also counts as no session here.
        if (!isLoggedIn()) {
            clearSession();
            notify(listener, null);
            return;
        }
        // Sent without withToken, so an expired token is not refreshed first; on error
        // clearSession still runs before errorListener, so the caller sees a logged-out module
        // either way.
        send(Request.Method.POST, NetworkConstants.LOGOUT, null, BaseResponse.class, response -> {
            clearSession();
            notify(listener, null);
        }, error -> {
            clearSession();
            notifyError(errorListener, error);
        });
    }

    public void register(RegisterRequest request, Response.Listener<PostRegisterResponse> listener, Response.ErrorListener errorListener) {
        // Like login and socialSignUp, a registration answer starts the session before the
        // listener runs.
        send(Request.Method.POST, NetworkConstants.REGISTER, request, PostRegisterResponse.class, response -> {
            startSession(response.getToken(), response.getCustomerAccount());
            notify(listener, response);
        }, errorListener);
    }

    public void passwordlessRequestCode(PasswordlessRequest request, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // This call and passwordlessAuthorizeCode only report success, with a null value; the
        // response body is not passed on and no session starts.
        send(Request.Method.POST, NetworkConstants.POST_PASSWORDLESS_REQUEST_CODE, request, BaseResponse.class,
                response -> notify(listener, null), errorListener);
    }

    public void passwordlessAuthorizeCode(PasswordlessRequest request, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.POST_PASSWORDLESS_AUTHORIZATION_CODE, request, BaseResponse.class,
                response -> notify(listener, null), errorListener);
    }

    public void resetPassword(ResetPasswordRequest request, Response.Listener<PostResetPasswordResponse> listener, Response.ErrorListener errorListener) {
        // No token check here, nor in socialCheck, the two check calls or getRecaptchaResponse;
        // the parsed response goes to the listener unchanged.
        send(Request.Method.POST, NetworkConstants.RESET_PASSWORD, request, PostResetPasswordResponse.class, listener, errorListener);
    }

    public void socialCheck(SocialCheckRequest request, Response.Listener<PostSocialCheckResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.SOCIAL_CHECK, request, PostSocialCheckResponse.class, listener, errorListener);
    }

    public void socialSignUp(RegisterSocialRequest request, Response.Listener<PostSocialSignUpResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.SOCIAL_SIGN_UP, request, PostSocialSignUpResponse.class, response -> {
            startSession(response.getToken(), response.getCustomerAccount());
            notify(listener, response);
        }, errorListener);
    }

    public void postCheckEmail(String email, Response.Listener<PostCheckEmailResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.CHECK_EMAIL, new CheckEmailRequest(email), PostCheckEmailResponse.class, listener, errorListener);
    }

    public void postCheckPhoneNumber(String phoneNumber, Response.Listener<PostCheckEmailResponse> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.CHECK_PHONE_NUMBER, new CheckPhoneNumberRequest(phoneNumber), PostCheckEmailResponse.class, listener, errorListener);
    }

    public void getRecaptchaResponse(Response.Listener<GetRecaptchaKeyResponse> listener, Response.ErrorListener errorListener) {
        // Uses its own request class instead of send, so no body or response class is chosen here.
        VolleySingleton.getInstance(context).addToRequestQueue(new GetRecaptchaRequest(context, listener, errorListener));
    }

    /**
     * A guest has no token to check. A saved token is valid for its ttl, in minutes from the time
     * it was saved; after that it is refreshed before the callback is told.
     */
    public void checkToken(TokenValidationCallback callback) {
        Token token = getToken();
        // A missing or empty token counts as valid, so guest calls go ahead without one.
        if (TextUtils.isEmpty(token.getValue())) {
            callback.tokenValidationValid();
            return;
        }
        // Minutes since the epoch, as an int, so the saved token time must be in the same unit.
        // Example: saved at minute 1000 with ttl 60, at minute 1059 the difference 59 is below 60
        // and the token is used; at minute 1060 it is refreshed.
        int now = (int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
        if (now - Preferences.getSavedTokenTime(context) < token.getTtl()) {
            callback.tokenValidationValid();
        } else {
            refreshToken(callback);
        }
    }

    /**
     * Trades the saved token for a new one. When the backend refuses (the refresh time is over too,
     * or the token was revoked) the session ends and the validation error callback is told.
     */
    public void refreshToken(TokenValidationCallback callback) {
        synchronized (this) {
            // Only the first caller sends a request; callers that arrive while it is in flight are
            // queued and answered by it. The lock covers only the check and the list, not the
            // request.
            if (pendingRefresh != null) {
                pendingRefresh.add(callback);
                return;
            }
            pendingRefresh = new ArrayList<>();
            pendingRefresh.add(callback);
        }
        // Sent without withToken because it is itself the refresh; the new token is saved before
        // any waiting callback runs.
        send(Request.Method.POST, NetworkConstants.REFRESH_TOKEN, null, PostLoginResponse.class, response -> {
            Preferences.saveToken(context, response.getToken());
            for (TokenValidationCallback waiting : takePendingRefresh()) {
                waiting.tokenValidationValid();
            }
        }, error -> {
            // Only a 401 ends the session; other failures, such as no network, keep the token so a
            // later call can try again, though every waiting caller still gets this error.
            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                clearSession();
                if (tokenValidationErrorCallback != null) {
                    tokenValidationErrorCallback.onTokenValidationError(error);
                }
            }
            // takePendingRefresh runs on both paths: it hands over the queue and resets it to
            // null, so the next expired token starts a new refresh instead of waiting on one that
            // has already finished.
            for (TokenValidationCallback waiting : takePendingRefresh()) {
                waiting.tokenValidationError(error);
            }
        });
    }

    /**
     * Synchronised with the block in refreshToken, so a caller can't be added to a list that has
     * already been taken and would never be answered.
     */
    private synchronized List<TokenValidationCallback> takePendingRefresh() {
        List<TokenValidationCallback> waiting = pendingRefresh;
        pendingRefresh = null;
        return waiting;
    }

    public Token getToken() {
        return Preferences.getToken(context);
    }

    public long getUserIdFromPreferences() {
        return Preferences.getUserId(context);
    }

    public boolean isLoggedIn() {
        // Needs both a token and a non-zero user id; either one alone counts as logged out.
        return !TextUtils.isEmpty(getToken().getValue()) && getUserIdFromPreferences() != 0;
    }

    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void setTokenValidationCallback(TokenValidationErrorCallback tokenValidationErrorCallback) {
        this.tokenValidationErrorCallback = tokenValidationErrorCallback;
    }

    public void removeCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears the WebView cookie store without waiting for the result (null callback); flush
        // then writes the change out.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    public String getUUID() {
        return Preferences.getUUID(context);
    }

    /**
     * The device id is made once and kept for the life of the installation.
     */
    public void saveUUUID() {
        if (TextUtils.isEmpty(Preferences.getUUID(context))) {
            Preferences.saveUUIDToPreferences(context, UUID.randomUUID().toString());
        }
    }

    private void startSession(Token token, CustomerAccount customerAccount) {
        // The token is saved even without an account; the user id is then not written, so
        // isLoggedIn depends on one saved earlier. The id is stored as an int.
        Preferences.saveToken(context, token);
        if (customerAccount != null) {
            Preferences.saveUserId(context, (int) customerAccount.getId());
            Preferences.saveUserEmail(context, customerAccount.getEmail());
            setAccount(customerAccount);
        }
    }

    private void clearSession() {
        // Data is wiped before the logout callback runs, so the callback reads the logged-out
        // state.
        clearCustomerDataAfterDeleteAccount();
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
    }

    //endregion

    //region Account

    private void setAccount(CustomerAccount customerAccount) {
        account = customerAccount;
        // Keeps memory and Preferences in step; a null account from a response stores null in
        // both.
        Preferences.saveCustomerAccount(context, customerAccount);
    }

    public void getAccountAsync(long userId, Response.Listener<GetAccountResponse> listener, Response.ErrorListener errorListener) {
        // The user id comes from the caller, not from Preferences; the returned account replaces
        // the cached copy before the listener runs.
        withToken(() -> send(Request.Method.GET, String.format(NetworkConstants.GET_ACCOUNT, userId), null, GetAccountResponse.class, response -> {
            setAccount(response.getCustomerAccount());
            notify(listener, response);
        }, errorListener), errorListener);
    }

    public CustomerAccount getAccount() {
        // Preferences is read only while logged in, so after the session ends this stays null;
        // once read, the copy is kept in memory.
        if (account == null && isLoggedIn()) {
            account = Preferences.getCustomerAccount(context);
        }
        return account;
    }

    public void updateAccount(long userId, UpdateAccountRequestBody body, Response.Listener<UpdateAccountResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.PUT, String.format(NetworkConstants.UPDATE_ACCOUNT, userId), body, UpdateAccountResponse.class, response -> {
            setAccount(response.getCustomerAccount());
            notify(listener, response);
        }, errorListener), errorListener);
    }

    public void verifyEmailUpdate(long userId, ConfirmationCodeBody body, Response.Listener<VerifyDataUpdateResponse> listener, Response.ErrorListener errorListener) {
        // Email and phone verification share verifyDataUpdate and differ only in URL; the
        // confirmed answer's account replaces the cached one.
        verifyDataUpdate(String.format(NetworkConstants.VERIFY_EMAIL_UPDATE, userId), body, listener, errorListener);
    }

    public void verifyPhoneNumberUpdate(long userId, ConfirmationCodeBody body, Response.Listener<VerifyDataUpdateResponse> listener, Response.ErrorListener errorListener) {
        verifyDataUpdate(String.format(NetworkConstants.VERIFY_PHONE_NUMBER_UPDATE, userId), body, listener, errorListener);
    }

    private void verifyDataUpdate(String url, ConfirmationCodeBody body, Response.Listener<VerifyDataUpdateResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.POST, url, body, VerifyDataUpdateResponse.class, response -> {
            setAccount(response.getCustomerAccount());
            notify(listener, response);
        }, errorListener), errorListener);
    }

    /**
     * Tells the backend which device (and push token) the customer uses now.
     */
    public void postDeviceInfoUpdate(Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        DeviceInfoUpdateRequestBody body = new DeviceInfoUpdateRequestBody(getUUID(), Preferences.getSavedFirebaseToken(context));
        // The body is built when the call is made, but the user id in the URL is read only when
        // the request runs, which may be after a token refresh.
        withToken(() -> send(Request.Method.POST, String.format(NetworkConstants.DEVICE_INFO_UPDATE, getUserIdFromPreferences()), body,
                BaseResponse.class, response -> notify(listener, null), errorListener), errorListener);
    }

    public void deleteCustomerAccount(long userId, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // Only sends the request; local data is cleared separately through
        // clearCustomerDataAfterDeleteAccount.
        withToken(() -> send(Request.Method.DELETE, String.format(NetworkConstants.DELETE_USER_ACCOUNT, userId), null, BaseResponse.class,
                listener, errorListener), errorListener);
    }

    /**
     * Forgets everything kept about the customer on this device, the token and user id included.
     */
    public void clearCustomerDataAfterDeleteAccount() {
        // Unlike clearSession, this does not call the logout callback. It leaves
        // paymentProcessorTypes, directoryDeliveryAddress, the device id and the local payment
        // method flags untouched.
        Preferences.clearTokenAndUserId(context);
        Preferences.saveCustomerAccount(context, null);
        account = null;
        paymentMethods = null;
        lastAddedPaymentMethodId = 0;
        // A new list rather than clear(), so a list handed out earlier by
        // getCustomerDeliveryAddresses keeps its entries.
        customerDeliveryAddresses = new ArrayList<>();
        selectedDeliveryAddress = null;
        customerDeliveryAddress = null;
        customerAccountVehicle = null;
        clearDiscountCards();
        removeCookies();
    }

    //endregion

    //region Payment methods

    /**
     * Alternative methods (PayPal, cash, wallets …) are not stored at the backend; they are local
     * flags, enabled here.
     */
    public void addPaymentMethod(PaymentMethod.Type type) {
        // Types not listed, such as LUNCH_CHECK, hit default and change nothing.
        switch (type) {
            case PAY_PAL: Preferences.enablePayPal(context, true); break;
            case MERCADO_PAGO: Preferences.enableMercadoPago(context, true); break;
            case CASH_PAYMENT: Preferences.enableCash(context, true); break;
            case IDEAL: Preferences.enableIdeal(context, true); break;
            case BANK: Preferences.enableBank(context, true); break;
            case TRANSFER: Preferences.enableTransfer(context, true); break;
            case USSD: Preferences.enableUSSD(context, true); break;
            case VISAQR: Preferences.enableVisaQR(context, true); break;
            case PAYMAYA: Preferences.enablePayMaya(context, true); break;
            case GCASH: Preferences.enableGcash(context, true); break;
            case GOOGLE_PAY: Preferences.enableGooglePay(context, true); break;
            case UNTOKENIZED_CREDIT_CARD: Preferences.enableCreditCard(context, true); break;
            case GIFT_CARD: Preferences.enableGiftCard(context, true); break;
            case MOBILE_PAYMENT_P2C: Preferences.enableMobilePaymentP2C(context, true); break;
            case MOBILE_PAYMENT_C2P: Preferences.enableMobilePaymentC2P(context, true); break;
            case ZELLE: Preferences.enableZelle(context, true); break;
            case IMMEDIATE_CREDIT: Preferences.enableImmediateCredit(context, true); break;
            case BANPLUS_PAY: Preferences.enableBanPlusPay(context, true); break;
            case DEPOSIT: Preferences.enableDeposit(context, true); break;
            default: break;
        }
    }

    public void deletePaymentMethod(PaymentMethod.Type type) {
        // Removes a local flag only and sends no request; the overload with ids deletes a stored
        // method at the backend.
        Preferences.deleteAlternativePaymentMethod(context, type);
    }

    public void getGenerateTokens(Response.Listener<GetGenerateTokensResponse> listener, Response.ErrorListener errorListener,
                                  PaymentMethod.Type paymentMethodType, boolean isCybersource) {
        // Example: a type whose typeId is 7 and isCybersource false give GET_GENERATE_TOKENS +
        // "?is_cybersource=false&payment_method_id=7"; a null type leaves out the second
        // parameter.
        StringBuilder url = new StringBuilder(NetworkConstants.GET_GENERATE_TOKENS).append("?is_cybersource=").append(isCybersource);
        if (paymentMethodType != null) {
            url.append("&payment_method_id=").append(paymentMethodType.getTypeId());
        }
        withToken(() -> send(Request.Method.GET, url.toString(), null, GetGenerateTokensResponse.class, listener, errorListener), errorListener);
    }

    /**
     * Stores a card: the backend hands out one token per payment processor, each processor
     * tokenises the card its own way (on the device, at the processor, or in ApprovalActivity),
     * and only the processors' results are sent to the backend. A credit card's number itself is
     * never sent there; a gift card's or lunch check's number and code are its processor's result.
     */
    public void addPaymentMethod(Context context, long customerId, CreditCard creditCard, PaymentProcessorsCallback callback) {
        // Asks with no payment method type and isCybersource false; a token failure or request
        // error goes straight to callback.onError.
        getGenerateTokens(response -> {
            List<PaymentProcessor> processors = new ArrayList<>();
            if (response.getTokens() != null) {
                for (PaymentToken token : response.getTokens()) {
                    // A gift card or lunch check goes to the gift card processor only, a credit card to the others.
                    if (isGiftCard(creditCard) != (token.getPaymentProcessorType() == PaymentProcessorType.GIFT_CARD)) {
                        continue;
                    }
                    // Tokens whose type has no processor here come back null and are dropped.
                    PaymentProcessor processor = createPaymentProcessor(token);
                    if (processor != null) {
                        processors.add(processor);
                    }
                }
            }
            // Also reached when the response has no tokens at all; nothing is tokenised then.
            if (processors.isEmpty()) {
                callback.onError(new VolleyError("No payment processor can store this card"));
                return;
            }
            // tokenize blocks on a latch, so it runs on its own thread instead of the thread that
            // delivers this response.
            new Thread(() -> tokenize(context, customerId, creditCard, processors, callback)).start();
        }, callback::onError, null, false);
    }

    private PaymentProcessor createPaymentProcessor(PaymentToken token) {
        // A null type is skipped like an unknown one.
        if (token.getPaymentProcessorType() == null) {
            return null;
        }
        PaymentProcessor processor;
        switch (token.getPaymentProcessorType()) {
            case CHECKOUT: processor = new CheckoutPaymentProcessor(token); break;
            case AURUS: processor = new AurusPaymentProcessor(token); break;
            case CCV: processor = new CCVPaymentProcessor(token); break;
            case COMPUTOP: processor = new ComputopPaymentProcessor(token); break;
            case CYBERSOURCE: processor = new CyberSourcePaymentProcessor(token); break;
            // The gift card processor is built without the token, but it still gets the token's id
            // and type below.
            case GIFT_CARD: processor = new GiftCardPaymentProcessor(); break;
            default: return null;
        }
        processor.setId(token.getPpId());
        processor.setType(token.getPaymentProcessorType());
        return processor;
    }

    private static boolean isGiftCard(CreditCard creditCard) {
        return creditCard.getPaymentMethodType() == PaymentMethod.Type.GIFT_CARD || creditCard.getPaymentMethodType() == PaymentMethod.Type.LUNCH_CHECK;
    }

    /**
     * Runs off the main thread: it waits until every processor has reported.
     */
    private void tokenize(Context context, long customerId, CreditCard creditCard, List<PaymentProcessor> processors, PaymentProcessorsCallback callback) {
        // One count per processor. Each processor gets the latch in tokenize, and await returns
        // only when the count reaches zero, so a processor that never counts down keeps this
        // thread waiting.
        CountDownLatch latch = new CountDownLatch(processors.size());
        for (PaymentProcessor processor : processors) {
            processor.tokenize(context, creditCard, latch);
        }
        try {
            // If the thread is interrupted, the interrupt flag is restored and the method returns
            // without calling the callback.
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        AddPaymentMethodRequest.Builder builder = new AddPaymentMethodRequest.Builder()
                .setPaymentMethodType(creditCard.getPaymentMethodType())
                .setBillingCountryCode(creditCard.getCountryCode())
                .setBillingZipCode(creditCard.getZipCode());
        for (PaymentProcessor processor : processors) {
            // The first processor not at SUCCESS stops the request and reports its status, and
            // nothing is sent to the backend. Example: with CHECKOUT at SUCCESS and CCV failed,
            // the error carries CCV's status.
            if (processor.getStatus() != PaymentProcessorStatus.SUCCESS) {
                mainHandler.post(() -> callback.onError(new VolleyError("Card tokenization ended with " + processor.getStatus())));
                return;
            }
            builder.addPaymentProcessor(processor.getRequestPaymentProcessor());
        }
        // The request starts on the main thread; the fresh latch of one is what a 3-D Secure round
        // passes back to this method.
        mainHandler.post(() -> proceedToFinalizeAddingPaymentMethod(customerId, new CountDownLatch(1), builder, callback));
    }

    /**
     * Sends the processors' results. When the backend asks for a 3-D Secure step first, the caller
     * gets the action and calls this again, with the same latch and builder, once it is done. The
     * latch is released when the method is stored or refused.
     */
    public void proceedToFinalizeAddingPaymentMethod(long customerId, CountDownLatch latch, AddPaymentMethodRequest.Builder builder,
                                                     PaymentProcessorsCallback callback) {
        withToken(() -> send(Request.Method.POST, String.format(NetworkConstants.ADD_PAYMENT_METHOD, customerId), builder.build(),
                PostAddPaymentMethodResponse.class, response -> {
                    // A non-empty approval action means the card is not stored yet; the latch
                    // stays up until the caller comes back here.
                    if (!TextUtils.isEmpty(response.getApprovalAction())) {
                        callback.on3DSTokenizationFlowRequest(response.getApprovalAction(), latch, builder);
                        return;
                    }
                    // The list is fetched again so getLastAddedPaymentMethod can find the new id;
                    // success is reported even if that fetch fails, since the card is already
                    // stored.
                    lastAddedPaymentMethodId = response.getId();
                    getPaymentMethodsAsync(customerId, methods -> {
                        callback.onSuccess();
                        latch.countDown();
                    }, error -> {
                        callback.onSuccess();
                        latch.countDown();
                    });
                }, error -> {
                    callback.onError(error);
                    latch.countDown();
                }), error -> {
            // A token error also counts the latch down, so every path except the approval action
            // releases it once.
            callback.onError(error);
            latch.countDown();
        });
    }

    public void deletePaymentMethod(long customerId, long id, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.DELETE, String.format(NetworkConstants.DELETE_PAYMENT_METHOD, customerId, id), null, BaseResponse.class,
                response -> {
                    if (paymentMethods != null) {
                        // Methods with a null id are skipped; a list that was never fetched is
                        // left null.
                        paymentMethods.removeIf(paymentMethod -> paymentMethod.getId() != null && paymentMethod.getId() == id);
                    }
                    notify(listener, null);
                }, errorListener), errorListener);
    }

    public void getPaymentMethodsAsync(long customerId, Response.Listener<GetPaymentMethodResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.GET, String.format(NetworkConstants.GET_PAYMENT_METHOD, customerId), null, GetPaymentMethodResponse.class,
                response -> {
                    // Copied into a new list that removeIf in deletePaymentMethod can change; a
                    // missing list becomes empty, so after a fetch getPaymentMethods is not null.
                    paymentMethods = response.getPaymentMethods() != null ? new ArrayList<>(response.getPaymentMethods()) : new ArrayList<>();
                    notify(listener, response);
                }, errorListener), errorListener);
    }

    public List<PaymentMethod> getPaymentMethods() {
        // The cached list itself, not a copy; null until the first fetch.
        return paymentMethods;
    }

    /**
     * The method stored by the last addPaymentMethod, once the list has been fetched again.
     */
    public PaymentMethod getLastAddedPaymentMethod() {
        if (paymentMethods == null) {
            return null;
        }
        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.getId() != null && paymentMethod.getId() == lastAddedPaymentMethodId) {
                return paymentMethod;
            }
        }
        return null;
    }

    /**
     * Posts to the approval URL a processor handed out and gets its payment token back.
     */
    public void postApprovalUrl(ApprovalRequestBody body, String approvalUrl, Response.Listener<PaymentToken> listener, Response.ErrorListener errorListener) {
        // No token check: approvalUrl is used as given, not built from NetworkConstants.
        send(Request.Method.POST, approvalUrl, body, PaymentToken.class, listener, errorListener);
    }

    //endregion

    //region Delivery addresses

    public void setSelectedDeliveryAddress(DeliveryAddress selectedDeliveryAddress) {
        this.selectedDeliveryAddress = selectedDeliveryAddress;
    }

    public DeliveryAddress getSelectedDeliveryAddress() {
        return selectedDeliveryAddress;
    }

    public void setCustomerDeliveryAddress(DeliveryAddress customerDeliveryAddress) {
        this.customerDeliveryAddress = customerDeliveryAddress;
    }

    public DeliveryAddress getCustomerDeliveryAddress() {
        return customerDeliveryAddress;
    }

    public void setDirectoryDeliveryAddress(DeliveryAddress directoryDeliveryAddress) {
        this.directoryDeliveryAddress = directoryDeliveryAddress;
    }

    public DeliveryAddress getDirectoryDeliveryAddress() {
        return directoryDeliveryAddress;
    }

    /**
     * Replaces the kept copy with the same id, in the list and wherever it is the selected one.
     */
    public void updateCustomerDeliveryAddressById(DeliveryAddress deliveryAddress) {
        // A null address, for example one missing from a response, is ignored.
        if (deliveryAddress == null) {
            return;
        }
        for (int i = 0; i < customerDeliveryAddresses.size(); i++) {
            // Every matching entry is replaced, not just the first. StringUtils.equals treats two
            // nulls as equal, so an address with a null id replaces every kept address whose id is
            // null.
            if (StringUtils.equals(customerDeliveryAddresses.get(i).getId(), deliveryAddress.getId())) {
                customerDeliveryAddresses.set(i, deliveryAddress);
            }
        }
        if (customerDeliveryAddress != null && StringUtils.equals(customerDeliveryAddress.getId(), deliveryAddress.getId())) {
            customerDeliveryAddress = deliveryAddress;
        }
        if (selectedDeliveryAddress != null && StringUtils.equals(selectedDeliveryAddress.getId(), deliveryAddress.getId())) {
            selectedDeliveryAddress = deliveryAddress;
        }
    }

    public DeliveryAddress getCustomerDeliveryAddressById(String addressId) {
        for (DeliveryAddress deliveryAddress : customerDeliveryAddresses) {
            // The first match wins; a null addressId finds the first entry whose id is null.
            if (StringUtils.equals(deliveryAddress.getId(), addressId)) {
                return deliveryAddress;
            }
        }
        return null;
    }

    public void postStoreCustomerDeliveryAddress(long customerId, StoreCustomerDeliveryAddressRequest body,
                                                 Response.Listener<PostStoreCustomerDeliveryAddressResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.POST, String.format(NetworkConstants.CUSTOMER_DELIVERY_ADDRESSES, customerId), body,
                PostStoreCustomerDeliveryAddressResponse.class, response -> {
                    if (response.getDeliveryAddress() != null) {
                        // Appended with no check for an address that has the same id, so storing
                        // it twice lists it twice.
                        customerDeliveryAddresses.add(response.getDeliveryAddress());
                    }
                    notify(listener, response);
                }, errorListener), errorListener);
    }

    public void updateCustomerDeliveryAddress(long customerId, String addressId, StoreCustomerDeliveryAddressRequest body,
                                              Response.Listener<PostStoreCustomerDeliveryAddressResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.PUT, String.format(NetworkConstants.UPDATE_CUSTOMER_DELIVERY_ADDRESSES, customerId, addressId), body,
                PostStoreCustomerDeliveryAddressResponse.class, response -> {
                    // A null address in the answer leaves the cache unchanged, because the update
                    // returns early.
                    updateCustomerDeliveryAddressById(response.getDeliveryAddress());
                    notify(listener, response);
                }, errorListener), errorListener);
    }

    /**
     * The body is the caller's copy of the address; the backend needs only the ids in the URL.
     */
    public void deleteCustomerDeliveryAddress(long customerId, String addressId, StoreCustomerDeliveryAddressRequest body,
                                              Response.Listener<PostStoreCustomerDeliveryAddressResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.DELETE, String.format(NetworkConstants.DELETE_CUSTOMER_DELIVERY_ADDRESS, customerId, addressId), body,
                PostStoreCustomerDeliveryAddressResponse.class, response -> {
                    // Removed by the id the caller passed, not by anything in the response.
                    customerDeliveryAddresses.removeIf(deliveryAddress -> StringUtils.equals(deliveryAddress.getId(), addressId));
                    notify(listener, response);
                }, errorListener), errorListener);
    }

    public void getCustomerDeliveryAddresses(long customerId, Response.Listener<GetCustomerDeliveryAddressesResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.GET, String.format(NetworkConstants.CUSTOMER_DELIVERY_ADDRESSES, customerId), null,
                GetCustomerDeliveryAddressesResponse.class, response -> {
                    // Replaces the whole list with a copy, dropping any local additions that the
                    // backend does not return.
                    customerDeliveryAddresses = response.getDeliveryAddresses() != null ? new ArrayList<>(response.getDeliveryAddresses()) : new ArrayList<>();
                    notify(listener, response);
                }, errorListener), errorListener);
    }

    public List<DeliveryAddress> getCustomerDeliveryAddresses() {
        return customerDeliveryAddresses;
    }

    //endregion

    //region Vehicle

    public void getCustomerAccountVehicle(long customerId, Response.Listener<GetCustomerAccountVehicleResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.GET, String.format(NetworkConstants.CUSTOMER_ACCOUNT_VEHICLE, customerId), null,
                GetCustomerAccountVehicleResponse.class, response -> {
                    List<Vehicle> vehicles = response.getVehicles();
                    // Example: vehicles [A, B] keep A; a null or empty list clears the cached
                    // vehicle.
                    customerAccountVehicle = vehicles == null || vehicles.isEmpty() ? null : vehicles.get(0);
                    notify(listener, response);
                }, errorListener), errorListener);
    }

    /**
     * The vehicle used for curbside orders: the customer's first one.
     */
    public Vehicle getCustomerAccountVehicle() {
        return customerAccountVehicle;
    }

    public void postCustomerAccountVehicle(long customerId, SaveCustomerVehicleRequestBody body,
                                           Response.Listener<SaveCustomerAccountVehicleResponse> listener, Response.ErrorListener errorListener) {
        saveVehicle(Request.Method.POST, String.format(NetworkConstants.CUSTOMER_ACCOUNT_VEHICLE, customerId), body, listener, errorListener);
    }

    public void putCustomerAccountVehicle(long customerId, long vehicleId, SaveCustomerVehicleRequestBody body,
                                          Response.Listener<SaveCustomerAccountVehicleResponse> listener, Response.ErrorListener errorListener) {
        saveVehicle(Request.Method.PUT, String.format(NetworkConstants.UPDATE_CUSTOMER_ACCOUNT_VEHICLE, customerId, vehicleId), body, listener, errorListener);
    }

    private void saveVehicle(int method, String url, SaveCustomerVehicleRequestBody body,
                             Response.Listener<SaveCustomerAccountVehicleResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(method, url, body, SaveCustomerAccountVehicleResponse.class, response -> {
            // The saved vehicle replaces the cached one even when the response holds none, which
            // leaves it null.
            customerAccountVehicle = response.getVehicle();
            notify(listener, response);
        }, errorListener), errorListener);
    }

    //endregion

    //region Loyalty, reward tiers, referral

    /**
     * The balance belongs to the brand's loyalty program, which asks its own service (the menu
     * program's or the punch program's) and keeps what arrives for the screens; without a program
     * the menu endpoint answers.
     */
    public void getCustomerAccountLoyaltyAsync(long customerId, Response.Listener<GetCustomerAccountLoyaltyResponse> listener, Response.ErrorListener errorListener) {
        // MenuCoreModule.get() is called twice and may be null; with no core module the request
        // below also goes to the menu endpoint.
        LoyaltyModule loyaltyModule = MenuCoreModule.get() != null ? MenuCoreModule.get().getLoyaltyModule() : null;
        if (loyaltyModule != null) {
            // The loyalty module's request runs only after the token check; this class caches
            // nothing from the balance.
            withToken(() -> loyaltyModule.getCustomerAccountLoyaltyAsync(customerId, listener, errorListener), errorListener);
            return;
        }
        withToken(() -> send(Request.Method.GET, String.format(NetworkConstants.GET_CUSTOMER_ACCOUNT_LOYALTY, customerId), null,
                GetCustomerAccountLoyaltyResponse.class, listener, errorListener), errorListener);
    }

    /**
     * The foodspots (delivery points at workplaces and the like) the customer belongs to.
     */
    public void getFoodspots(long customerId, Response.Listener<GetFoodspotsResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.GET, String.format(NetworkConstants.GET_FOODSPOTS_URL, customerId), null,
                GetFoodspotsResponse.class, listener, errorListener), errorListener);
    }

    public void getRewardTiersRequest(Response.Listener<RewardTiersResponse> listener, Response.ErrorListener errorListener) {
        // Sent without a token check, unlike the per-customer calls around it.
        send(Request.Method.GET, NetworkConstants.GET_REWARD_TIERS, null, RewardTiersResponse.class, listener, errorListener);
    }

    public void getReferralCode(long customerId, Response.Listener<GetReferralCodeResponse> listener, Response.ErrorListener errorListener) {
        withToken(() -> send(Request.Method.GET, String.format(NetworkConstants.REFERRAL_CODE, customerId), null,
                GetReferralCodeResponse.class, listener, errorListener), errorListener);
    }

    //endregion

    //region Discount cards

    public void addDiscountCard(DiscountCardType discountCard) {
        // No duplicate check: the same card can be added twice, and deleteDiscountCard removes
        // only the first equal entry per call.
        discountCards.add(discountCard);
    }

    public void deleteDiscountCard(DiscountCardType discountCard) {
        discountCards.remove(discountCard);
    }

    public List<DiscountCardType> getDiscountCards() {
        // The live list, not a copy: changes made through it show up here, and clearDiscountCards
        // empties it.
        return discountCards;
    }

    /**
     * Sorted by the first filled-in field, nulls first, like the receipt's list.
     */
    public List<DiscountCardType> getDiscountCardsSorted() {
        // Returns a new sorted list and leaves discountCards in insertion order.
        // StringUtils.compare puts null before any string, so cards with no first value come
        // first, e.g. null, "A1", "B2".
        return discountCards.stream()
                .sorted((o1, o2) -> StringUtils.compare(o1.getFirstFieldValue(), o2.getFirstFieldValue()))
                .collect(Collectors.toList());
    }

    public void clearDiscountCards() {
        discountCards.clear();
        // The selection is cleared too, so it does not outlive the list.
        selectedDiscountCardType = null;
    }

    public DiscountCardType getSelectedDiscountCardType() {
        return selectedDiscountCardType;
    }

    public void setSelectedDiscountCardType(DiscountCardType selectedDiscountCardType) {
        this.selectedDiscountCardType = selectedDiscountCardType;
    }

    public DiscountCardType getDiscountCard(int id) {
        for (DiscountCardType discountCard : discountCards) {
            // The first card with the id, or null when none has it.
            if (discountCard.getId() == id) {
                return discountCard;
            }
        }
        return null;
    }

    //endregion
}
