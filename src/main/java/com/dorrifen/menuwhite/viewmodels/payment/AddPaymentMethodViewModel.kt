/*
 * Backs the add-payment-method screen by checking entered gift card, credit card and lunch check
 * data against the account's stored payment methods, asking the core module to store them, and
 * reporting each outcome through LiveData and, on success, to analytics. For gift cards it fetches
 * the gift card token and posts whether the entered number falls in a bin range that needs a PIN.
 * Credit cards can go through 3D Secure: the card's callback receives a latch, a request builder
 * and an encoded approval action, and the action becomes an Adyen Action for the view. The
 * component's result is sent for auth tokenization, and the returned token finalizes the add with
 * the stored latch, builder and callback. A reply carrying a new approval action repeats the
 * challenge step instead.
 */
package com.dorrifen.menuwhite.viewmodels.payment

import android.app.Application
import android.util.Base64
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.components.model.payments.response.RedirectAction
import com.adyen.checkout.components.model.payments.response.Threeds2ChallengeAction
import com.adyen.checkout.components.model.payments.response.Threeds2FingerprintAction
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.analytics.type.OrderType
import com.dorrifen.menuwhite.models.analytics.type.ProfileType
import com.dorrifen.menuwhite.views.molecules.input.cardvalidation.CardType
import com.dorrifen.menuwhite.views.molecules.input.cardvalidation.CardValidationUtil
import com.dorrifen.sdk.models.AuthInfo
import com.dorrifen.sdk.models.CreditCard
import com.dorrifen.sdk.models.PPProperties
import com.dorrifen.sdk.models.PaymentMethod
import com.dorrifen.sdk.models.ThreeDSecureApprovalAction
import com.dorrifen.sdk.models.ThreeDSecureApprovalAction.ThreeDSActionType
import com.dorrifen.sdk.models.gift_cards.BinRange
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType
import com.dorrifen.sdk.models.payment_processors.PaymentToken
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulescallbacks.PaymentProcessorsCallback
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.AuthTokenizationRequestBody
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.AddPaymentMethodRequest
import com.dorrifen.sdk.utils.DateUtils
import com.dorrifen.sdk.utils.Preferences
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Holds the state of one add flow: the callback, latch and builder of the current credit card add,
 * and the last component result sent on each 3DS path, so repeated deliveries are dropped.
 */
class AddPaymentMethodViewModel(application: Application,
                                private val coreModule: MenuCoreModule,
                                private val analyticsCallback: AnalyticsCallback) : AndroidViewModel(application) {

    private var cardNumber: String? = null
    private var securityCode: String? = null
    /**
     * Set by initiateStoreCreditCardPaymentMethod and reused by postAuthTokenization to finalize
     * the add, so a 3DS reply reaches the same callback that logs analytics and posts the outcome.
     */
    private lateinit var paymentProcessorsCallback: PaymentProcessorsCallback
    /**
     * Both this latch and the builder are lateinit and are assigned only in
     * on3DSTokenizationFlowRequest. postAuthTokenization reads them when a token arrives, so a
     * token before that callback would throw UninitializedPropertyAccessException.
     */
    private lateinit var countDownLatch: CountDownLatch
    /**
     * Limits log3DSFailed to one call per challenge. threeDSecurityChallenge resets it, while
     * cancelTokenization still fires on each error.
     */
    private var isErrorEventTriggered: Boolean = false
    /**
     * Last serialized component result sent on each path. A delivery equal to it, ignoring case,
     * is not sent again; the field is empty until the first send.
     */
    private var actionComponentJson: String = ""
    private var actionRedirectJson: String = ""

    private lateinit var builder: AddPaymentMethodRequest.Builder

    /**
     * Holds the first gift card token from startGenerateToken, or null when none of the returned
     * tokens has that type.
     */
    private val _getToken = MutableLiveData<PaymentToken?>()
    val getToken: LiveData<PaymentToken?> get() = _getToken

    /**
     * Receives errors from token generation and from auth tokenization requests alike.
     */
    private val _showResponseErrorMessage = MutableLiveData<VolleyError>()
    val showResponseErrorMessage: LiveData<VolleyError> get() = _showResponseErrorMessage

    private val _shouldShowGiftCardPin = MutableLiveData<Boolean>()
    val shouldShowGiftCardPin: LiveData<Boolean> get() = _shouldShowGiftCardPin

    private val _isGiftCardPaymentMethodStoringSuccessful = MutableLiveData<Boolean>()
    val isGiftCardPaymentMethodStoringSuccessful: LiveData<Boolean> get() = _isGiftCardPaymentMethodStoringSuccessful

    private val _showGiftCardPaymentMethodStoringErrorMessage = MutableLiveData<VolleyError>()
    val showGiftCardPaymentMethodStoringErrorMessage: LiveData<VolleyError> get() = _showGiftCardPaymentMethodStoringErrorMessage

    private val _isCreditCardPaymentMethodStoringSuccessful = MutableLiveData<Boolean>()
    val isCreditCardPaymentMethodStoringSuccessful: LiveData<Boolean> get() = _isCreditCardPaymentMethodStoringSuccessful

    private val _showCreditCardPaymentMethodStoringErrorMessage = MutableLiveData<VolleyError>()
    val showCreditCardPaymentMethodStoringErrorMessage: LiveData<VolleyError> get() = _showCreditCardPaymentMethodStoringErrorMessage

    private val _isLunchCheckPaymentMethodStoringSuccessful = MutableLiveData<Boolean>()
    val isLunchCheckPaymentMethodStoringSuccessful: LiveData<Boolean> get() = _isLunchCheckPaymentMethodStoringSuccessful

    private val _showLunchCheckPaymentMethodStoringErrorMessage = MutableLiveData<VolleyError>()
    val showLunchCheckPaymentMethodStoringErrorMessage: LiveData<VolleyError> get() = _showLunchCheckPaymentMethodStoringErrorMessage

    private val _handleActionThreeDComponent = MutableLiveData<Action>()
    val handleActionThreeDComponent: LiveData<Action> get() = _handleActionThreeDComponent

    private val _handleActionRedirectThreeDComponent = MutableLiveData<Action?>()
    val handleActionRedirectThreeDComponent: LiveData<Action?> get() = _handleActionRedirectThreeDComponent

    private val _cancelTokenization = SingleLiveEvent<Unit>()
    val cancelTokenization: SingleLiveEvent<Unit> get() = _cancelTokenization

    /**
     * Requests payment tokens, posts the gift card one or null to getToken, and sends request
     * errors to showResponseErrorMessage. decideIfSecurityCodeIsRequired needs the token this
     * produces.
     */
    fun startGenerateToken() {
        coreModule.generateToken(
            Response.Listener {
                _getToken.postValue(getGiftCardToken(it.tokens))
            },
            Response.ErrorListener {
                _showResponseErrorMessage.postValue(it)
            },
            false)
    }

    /**
     * Returns the first token whose processor type is GIFT_CARD, or null for a null list or no
     * match.
     */
    fun getGiftCardToken(tokensList: List<PaymentToken>?): PaymentToken? {
        return tokensList?.firstOrNull { it.paymentProcessorType == PaymentProcessorType.GIFT_CARD }
    }

    /**
     * Posts to shouldShowGiftCardPin whether the entered number starts with a prefix inside any
     * PIN-required bin range of the token; nothing is posted for a null token or an empty value.
     * For each range the prefix length starts at the length of the range start and grows by one up
     * to the length of the range end, and each prefix is compared numerically with both bounds.
     * Example: range 6000 to 6099 with input 60501234 compares 6050, which lies inside, so true is
     * posted. Input 61001234 compares 6100, posts false and stops, since both bounds have four
     * digits.
     */
    fun decideIfSecurityCodeIsRequired(token: PaymentToken?, currentValue: String) {
        if (token == null || currentValue.isEmpty()) {
            return
        }

        val binRanges = token.binRanges
        val pinRequiredBinRanges = getPinRequiredBinRanges(binRanges)

        for (range in pinRequiredBinRanges) {
            val startOfRange = range.range.startOfRange
            val endOfRange = range.range.endOfRange
            var rangeStringLength = startOfRange.length

            // A range whose start string is longer than its end string is skipped.
            if (rangeStringLength <= endOfRange.length) {
                var minimumNumberValue: Long = 0
                var maximumNumberValue: Long = 0
                var parsedLong: Long = 0

                // Compares prefixes of the entered value of every length from the start to the end of the range
                while (true) {
                    // The bounds are parsed as Int and widened to Long. A prefix longer than the
                    // entered value makes substring throw, and a parse failure posts false.
                    try {
                        minimumNumberValue = startOfRange.toInt().toLong()
                        maximumNumberValue = endOfRange.toInt().toLong()
                        parsedLong = getParsedLong(currentValue, rangeStringLength)
                    } catch (e: NumberFormatException) {
                        _shouldShowGiftCardPin.postValue(false)
                    } catch (e: StringIndexOutOfBoundsException) {
                        _shouldShowGiftCardPin.postValue(false)
                    }

                    // A value is posted on every pass until a prefix falls inside a pin-required
                    // range, which ends the check with true.
                    if (minimumNumberValue <= parsedLong && parsedLong <= maximumNumberValue) {
                        _shouldShowGiftCardPin.postValue(true)
                        return
                    } else {
                        _shouldShowGiftCardPin.postValue(false)
                    }

                    // Stops once the prefix is as long as the range end; otherwise the next longer
                    // prefix is tried.
                    if (rangeStringLength == endOfRange.length) {
                        break
                    }
                    rangeStringLength++
                }
            }
        }
    }

    /**
     * Keeps only the ranges flagged as needing a PIN, in their original order.
     */
    fun getPinRequiredBinRanges(ranges: List<BinRange>): List<BinRange> {
        return ranges.filter { it.isPinRequired }
    }

    /**
     * Returns the first rangeStringLength characters as a number, so length 4 and 60501234 give
     * 6050, or 0 for an empty value. A length beyond the value throws
     * StringIndexOutOfBoundsException, and non-digit characters throw NumberFormatException.
     */
    fun getParsedLong(value: String, rangeStringLength: Int): Long {
        return if (value.isNotEmpty()) {
            value.substring(0, rangeStringLength).toLong()
        } else {
            0
        }
    }

    /**
     * True when the account has no payment method list, or when every stored method allows adding
     * this gift card number and code.
     */
    fun validateNewGiftCardCheck(cardNumber: String, securityCode: String) =
        coreModule.getPaymentMethods()?.all { it.isGiftCardMethodAllowedToAdd(cardNumber, securityCode) } ?: true

    /**
     * True when no stored credit card method rejects the new card, judged by card type, last four
     * digits and expiry. Example: 4111111111111111 passes 1111 as the last four. A number shorter
     * than four characters makes substring throw. Methods that are not credit cards are ignored,
     * and a null list gives true.
     */
    fun validateNewCreditCard(cardNumber: String, expirationDate: String): Boolean {
        val type = CardValidationUtil.findCardType(cardNumber)

        return coreModule.getPaymentMethods()?.none { paymentMethod ->
            paymentMethod.isCreditCardType()
                && !paymentMethod.isPaymentMethodAllowedToAdd(
                    paymentMethod.id.toInt(),
                    type.type,
                    cardNumber.substring(cardNumber.length - 4, cardNumber.length),
                    expirationDate
                )
        } ?: true
    }

    /**
     * Same rule as the gift card check, with the security code passed before the number.
     */
    fun validateNewSwissLunchCardCheck(lunchCheckNumber: String, lunchCheckSecurityCode: String) =
        coreModule.getPaymentMethods()?.all { it.isSwissLunchCheckmethodAllowedToAdd(lunchCheckSecurityCode, lunchCheckNumber) } ?: true

    /**
     * Stores a gift card for the current user. Success logs the analytics event with the screen
     * name, link location and type, then posts true; an error posts its VolleyError to the gift
     * card error LiveData.
     */
    fun initiateStoreGiftCardPaymentMethod(cardNumber: String, securityCode: String) {
        val card = CreditCard(cardNumber, securityCode, PaymentMethod.Type.GIFT_CARD)

        coreModule.addPaymentMethod(getApplication<Application>().applicationContext,
            Preferences.getUserId(getApplication<Application>().applicationContext),
            card,
            object : PaymentProcessorsCallback() {
                override fun onSuccess() {
                    analyticsCallback.logEventData(
                        EventData.Builder(ProfileType.ADD_PAYMENT_METHOD_SUCCESS)
                            .addCustomAttribute(getApplication<Application>().getString(AnalyticsCustomAttributes.SOURCE_PAGE), getApplication<Application>().getString(getScreenName()))
                            .addCustomAttribute(Attributes.LINK_LOCATION.value(getApplication<Application>().applicationContext), LinkLocations.ADD_BUTTON.value(getApplication<Application>().applicationContext))
                            .addCustomAttribute(getApplication<Application>().getString(AnalyticsCustomAttributes.PAYMENT_METHOD_TYPE),
                                PaymentMethod.Type.GIFT_CARD.typeName)
                            .build())
                    _isGiftCardPaymentMethodStoringSuccessful.postValue(true)
                }

                override fun onError(error: VolleyError) {
                    _showGiftCardPaymentMethodStoringErrorMessage.postValue(error)
                }
            })
    }

    /**
     * Builds the card from the account's first and last names and the entered data, splitting
     * cardDate into month and full year. Its callback is kept in paymentProcessorsCallback so a
     * 3DS flow can finalize with it.
     */
    fun initiateStoreCreditCardPaymentMethod(cardNumber: String, cvv: String, cardDate: String, country: String, zipCode: String, cardType: CardType) {
        val card = CreditCard(coreModule.getAccount().firstname, coreModule.getAccount().lastName, cardNumber, cvv, getMonth(cardDate), DateUtils.getFullYear(cardDate), cardType.type,
            country,
            zipCode)

        paymentProcessorsCallback = createPaymentProcessorCallback(cardType)

        coreModule.addPaymentMethod(getApplication<Application>().applicationContext,
            Preferences.getUserId(getApplication<Application>().applicationContext),
            card,
            paymentProcessorsCallback)
    }

    /**
     * Same steps as the gift card add, with the LUNCH_CHECK type and its own success and error
     * LiveData.
     */
    fun initiateStoreLunchCardPaymentMethod(lunchCardNumber: String, lunchCheckSecurityCode: String) {
        val card = CreditCard(lunchCardNumber, lunchCheckSecurityCode, PaymentMethod.Type.LUNCH_CHECK)

        coreModule.addPaymentMethod(getApplication<Application>().applicationContext,
            Preferences.getUserId(getApplication<Application>().applicationContext),
            card,
            object : PaymentProcessorsCallback() {
                override fun onSuccess() {
                    analyticsCallback.logEventData(
                        EventData.Builder(ProfileType.ADD_PAYMENT_METHOD_SUCCESS)
                            .addCustomAttribute(getApplication<Application>().getString(AnalyticsCustomAttributes.SOURCE_PAGE), getApplication<Application>().getString(getScreenName()))
                            .addCustomAttribute(Attributes.LINK_LOCATION.value(getApplication<Application>().applicationContext), LinkLocations.ADD_BUTTON.value(getApplication<Application>().applicationContext))
                            .addCustomAttribute(getApplication<Application>().getString(AnalyticsCustomAttributes.PAYMENT_METHOD_TYPE), PaymentMethod.Type.LUNCH_CHECK.typeName)
                            .build())
                    _isLunchCheckPaymentMethodStoringSuccessful.postValue(true)
                }

                override fun onError(error: VolleyError) {
                    _showLunchCheckPaymentMethodStoringErrorMessage.postValue(error)
                }
            })
    }

    /**
     * Decodes the Base64 approval action into JSON, parses it as ThreeDSecureApprovalAction and
     * posts the built Action. Redirect types go to the redirect LiveData and every other type to
     * the 3DS LiveData. The error flag is reset so the new challenge can log one failure.
     */
    fun threeDSecurityChallenge(approvalActionResponse: String) {
        isErrorEventTriggered = false
        val approvalActionString = String(Base64.decode(approvalActionResponse, Base64.DEFAULT))
        val threeDSecureApprovalAction = Gson().fromJson(approvalActionString, ThreeDSecureApprovalAction::class.java)

        if (threeDSecureApprovalAction.type == ThreeDSActionType.REDIRECT_ACTION) {
            _handleActionRedirectThreeDComponent.postValue(getThreeDSecureActionModel(threeDSecureApprovalAction))
        } else {
            _handleActionThreeDComponent.postValue(getThreeDSecureActionModel(threeDSecureApprovalAction))
        }
    }

    /**
     * Maps the action type to an Adyen action: challenge and fingerprint use the token, redirect
     * uses url and method, and other types give null.
     */
    private fun getThreeDSecureActionModel(threeDSecureApprovalAction: ThreeDSecureApprovalAction): Action? {
        val threeDSecureAction = when (threeDSecureApprovalAction.type) {
            ThreeDSActionType.CHALLENGE_ACTION -> Threeds2ChallengeAction(threeDSecureApprovalAction.token)
            ThreeDSActionType.FINGERPRINT_ACTION -> Threeds2FingerprintAction(threeDSecureApprovalAction.token)
            ThreeDSActionType.REDIRECT_ACTION -> RedirectAction().apply {
                url = threeDSecureApprovalAction.url
                method = threeDSecureApprovalAction.method
            }
            else -> null
        }
        setThreeDSecureActionData(threeDSecureAction, threeDSecureApprovalAction)
        return threeDSecureAction
    }

    /**
     * Copies paymentData, the payment method type and the type's string value onto the action; a
     * null action is left unchanged.
     */
    private fun setThreeDSecureActionData(threeDSecureAction: Action?, threeDSecureApprovalAction: ThreeDSecureApprovalAction) {
        threeDSecureAction ?: return
        threeDSecureAction.paymentData = threeDSecureApprovalAction.paymentData
        threeDSecureAction.paymentMethodType = threeDSecureApprovalAction.paymentMethodType
        threeDSecureAction.type = threeDSecureApprovalAction.type.value
    }

    /**
     * Serializes the component result and sends it for auth tokenization only when it differs,
     * ignoring case, from the last one sent on this path. The JSON is Base64 encoded into AuthInfo
     * and addressed to the ADYEN processor id.
     */
    fun handleActionComponentData(actionComponentData: ActionComponentData) {
        if (!actionComponentJson.equals(ActionComponentData.SERIALIZER.serialize(actionComponentData).toString(), true)) {
            actionComponentJson = ActionComponentData.SERIALIZER.serialize(actionComponentData).toString()
            val actionComponentDataJSON = actionComponentJson.toByteArray()
            val encodeToString = Base64.encodeToString(actionComponentDataJSON, Base64.DEFAULT)
            val authInfo = PPProperties()
            authInfo.setAuthInfo(AuthInfo(encodeToString))

            postAuthTokenization(AuthTokenizationRequestBody(coreModule.getPaymentProcessorId(PaymentProcessorType.ADYEN), authInfo))
        }
    }

    /**
     * Logs a 3DS failure once per challenge but fires cancelTokenization on every call.
     */
    fun handleActionComponentError() {
        if (!isErrorEventTriggered) {
            isErrorEventTriggered = true

            log3DSFailed()
        }
        _cancelTokenization.call()
    }

    /**
     * Same steps as handleActionComponentData for redirect results, but with its own last-sent
     * JSON, so a duplicate check on one path does not affect the other.
     */
    fun handleActionRedirectComponentData(actionComponentData: ActionComponentData) {
        if (!actionRedirectJson.equals(ActionComponentData.SERIALIZER.serialize(actionComponentData).toString(), true)) {
            actionRedirectJson = ActionComponentData.SERIALIZER.serialize(actionComponentData).toString()
            val actionComponentDataJSON = actionRedirectJson.toByteArray()
            val encodeToString = Base64.encodeToString(actionComponentDataJSON, Base64.DEFAULT)
            val authInfo = PPProperties()
            authInfo.setAuthInfo(AuthInfo(encodeToString))

            postAuthTokenization(AuthTokenizationRequestBody(coreModule.getPaymentProcessorId(PaymentProcessorType.ADYEN), authInfo))
        }
    }

    /**
     * Cancels without logging a 3DS failure, unlike the non-redirect error handler.
     */
    fun handleActionRedirectComponentError() {
        _cancelTokenization.call()
    }

    /*
      Preparing request and calling "postAuthTokenizationRequest".
      A returned approval action starts another 3DS challenge, otherwise adding the payment method is finalized.
     */
    private fun postAuthTokenization(authTokenizationRequestBody: AuthTokenizationRequestBody) {
        coreModule.postAuthTokenizationRequest(
            Response.Listener {
                if (it.getApprovalAction() != null) {
                    threeDSecurityChallenge(it.getApprovalAction()!!)
                } else {
                    // The token goes into the builder received with the 3DS request. Finalizing
                    // passes the same latch and callback, so the result reaches the handlers made
                    // in createPaymentProcessorCallback.
                    builder.setToken(it.getToken(), PaymentProcessorType.ADYEN)

                    coreModule.proceedToFinalizeAddingPaymentMethod(Preferences.getUserId(getApplication<Application>().applicationContext), countDownLatch, builder, paymentProcessorsCallback)
                }
            },
            authTokenizationRequestBody,
            Response.ErrorListener {
                // Tokenization errors go to the general error LiveData, not to the credit card
                // error one.
                _showResponseErrorMessage.postValue(it)
            })
    }

    /**
     * Callback for one credit card add. Success logs analytics with the card type name, turns off
     * the PayPal default and posts true. Errors post to the credit card error LiveData. A 3DS
     * request stores its latch and builder in the view model before the challenge starts.
     */
    private fun createPaymentProcessorCallback(cardType: CardType): PaymentProcessorsCallback {
        return object : PaymentProcessorsCallback() {
            override fun onSuccess() {
                analyticsCallback.logEventData(
                    EventData.Builder(ProfileType.ADD_PAYMENT_METHOD_SUCCESS)
                        .addCustomAttribute(Attributes.SOURCE_PAGE.value(getApplication<Application>().applicationContext), getApplication<Application>().getString(getScreenName()))
                        .addCustomAttribute(Attributes.LINK_LOCATION.value(getApplication<Application>().applicationContext), LinkLocations.ADD_BUTTON.value(getApplication<Application>().applicationContext))
                        .addCustomAttribute(getApplication<Application>().getString(AnalyticsCustomAttributes.PAYMENT_METHOD_TYPE), cardType.name)
                        .build())
                coreModule.setPayPalDefault(getApplication<Application>().applicationContext, false)
                _isCreditCardPaymentMethodStoringSuccessful.postValue(true)
            }

            override fun onError(error: VolleyError) {
                _showCreditCardPaymentMethodStoringErrorMessage.postValue(error)
            }

            override fun on3DSTokenizationFlowRequest(approvalAction: String, latch: CountDownLatch, builder: AddPaymentMethodRequest.Builder) {
                // These fields must be set before threeDSecurityChallenge, because the
                // tokenization reply reads them.
                countDownLatch = latch
                this@AddPaymentMethodViewModel.builder = builder

                threeDSecurityChallenge(approvalAction)
            }
        }
    }

    /**
     * Logs FAILED_3DS with the seconds since the stored 3DS start time, truncated, so 12,500 ms
     * elapsed gives 12.
     */
    fun log3DSFailed() {
        analyticsCallback.logEventData(EventData.Builder(OrderType.FAILED_3DS)
            .addCustomAttribute(Attributes.SOURCE_PAGE.value(getApplication<Application>().applicationContext), getApplication<Application>().getString(getScreenName()))
            .addCustomAttribute(Attributes.TIME.value(getApplication<Application>().applicationContext), TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() -
                Preferences.getThreeDSecureFlowStartedTime(getApplication<Application>().applicationContext)).toString())
            .addCustomAttribute(Attributes.TOTAL.value(getApplication<Application>().applicationContext), "0.1")
            .build())
    }

    /**
     * True only for a VolleyError with a network response whose status is 400 or 401. A null
     * error, a missing response or any other status gives false.
     */
    fun shouldOnClickListenerBeEnabled(error: VolleyError?): Boolean {
        return error != null && error.networkResponse != null && (error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 401)
    }

    /**
     * Returns the text before the first slash, so 05/27 gives 05. A date with no slash makes
     * substring(0, -1) throw.
     */
    fun getMonth(fullDate: String): String {
        return fullDate.substring(0, fullDate.indexOf("/"))
    }

    @StringRes
    private fun getScreenName(): Int {
        return R.string.analytics_add_payment_method
    }

    fun passPaymentData(cardNumber: String, securityCode: String) {
        this.cardNumber = cardNumber
        this.securityCode = securityCode
    }

}
