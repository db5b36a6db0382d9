/*
 * Builds the JSON requests that the Google Pay API expects and the client that sends them. Both
 * public requests start from the same API version object. The readiness check adds only the base
 * card method. The payment request also adds gateway tokenization, the transaction, merchant
 * details and shipping rules. Prices arrive as whole cents and are turned into two-decimal strings
 * by centsToString before they are put into the transaction info. Each helper builds new JSON
 * objects on every call, so callers can change a result without affecting later requests.
 */
package com.dorrifen.menuwhite.utils;

import android.content.Context;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the Api of the Google Pay.
 */
public class GooglePayPaymentUtils
{
    private static final String ALLOWED_AUTH_METHODS = "allowedAuthMethods";
    private static final String ALLOWED_CARD_NETWORKS = "allowedCardNetworks";
    private static final String ALLOWED_COUNTRY_CODES = "allowedCountryCodes";
    private static final String BILLING_ADDRESS_PARAMETERS = "billingAddressParameters";
    private static final String BILLING_ADDRESS_REQUIRED = "billingAddressRequired";
    private static final String API_VERSION_CONSTANT = "apiVersion";
    private static final String API_MINOR_VERSION_CONSTANT = "apiVersionMinor";
    private static final String ALLOWED_PAYMENT_METHODS = "allowedPaymentMethods";
    private static final String CHECKOUT_OPTION = "checkoutOption";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String CURRENCY_CODE = "currencyCode";
    private static final String GATEWAY = "gateway";
    private static final String GATEWAY_MERCHANT_ID = "gatewayMerchantId";
    /**
     * Public request code a caller can pass when it starts the payment-data flow and later match
     * in the result callback.
     */
    public static final int LOAD_GOOGLE_PAY_PAYMENT_DATA_REQUEST_CODE = 101;
    private static final String MERCHANT_ID = "merchantId";
    private static final String MERCHANT_INFO = "merchantInfo";
    private static final String MERCHANT_NAME = "merchantName";
    private static final String PARAMETERS = "parameters";
    private static final String SHIPPING_ADDRESS_PARAMETERS = "shippingAddressParameters";
    private static final String SHIPPING_ADDRESS_REQUIRED = "shippingAddressRequired";
    private static final String PHONE_NUMBER_REQUIRED = "phoneNumberRequired";
    private static final String TOKENIZATION_SPECIFICATION = "tokenizationSpecification";
    private static final String TOTAL_PRICE = "totalPrice";
    private static final String TOTAL_PRICE_STATUS = "totalPriceStatus";
    private static final String TRANSACTION_INFO = "transactionInfo";
    private static final String TYPE = "type";

    /**
     * Card networks supported by your app and your gateway.
     *
     */
    private enum AllowedPaymentNetworks
    {
        /**
         * Serialized by name, so each constant becomes a JSON string such as "VISA".
         */
        VISA,
        AMEX,
        MASTERCARD,
        DISCOVER,
        INTERAC,
        JCB
    }

    /**
     * Divisor for centsToString: 100 minor units make one major unit.
     */
    private static final BigDecimal CENTS_IN_A_UNIT = new BigDecimal(100d);

    /**
     * Provide Google Pay API version constants.
     */
    private static JSONObject getBaseRequest() throws JSONException
    {
        // Version 2.0. Both getIsReadyToPayRequest and getPaymentDataRequest start from this
        // object and add their own keys to it.
        return new JSONObject()
                .put(API_VERSION_CONSTANT, 2)
                .put(API_MINOR_VERSION_CONSTANT, 0);
    }

    /**
     * Gateway tokenization specification for payments gateway requiring a gateway merchant
     * identifier.
     *
     */
    private static JSONObject getGatewayTokenizationSpecification(final String aurusGatewayMerchantId) throws JSONException
    {
        // Double-brace initialisation: each object is an anonymous JSONObject subclass whose
        // initialiser runs the put calls. The result is the gateway type plus a parameters object
        // holding the gateway name and the given merchant id.
        return new JSONObject()
        {
            {
                put(TYPE, "PAYMENT_GATEWAY");
                put(PARAMETERS, new JSONObject()
                {
                    {
                        put(GATEWAY, "auruspay");
                        put(GATEWAY_MERCHANT_ID, aurusGatewayMerchantId);
                    }
                });
            }
        };
    }

    /**
     * Card network supported by your app and your gateway
     *
     */
    private static JSONArray getAllowedCardNetworks()
    {
        // The order here is the order written into allowedCardNetworks; it does not follow the
        // enum's declaration order.
        return new JSONArray()
                .put(AllowedPaymentNetworks.AMEX)
                .put(AllowedPaymentNetworks.MASTERCARD)
                .put(AllowedPaymentNetworks.VISA)
                .put(AllowedPaymentNetworks.DISCOVER)
                .put(AllowedPaymentNetworks.INTERAC)
                .put(AllowedPaymentNetworks.JCB);
    }

    /**
     * Authentication methods supported by your app and your gateway.
     *
     */
    private static JSONArray getAllowedCardAuthMethods()
    {
        // Accepts both plain card numbers and device tokens with a 3DS cryptogram.
        return new JSONArray()
                .put("PAN_ONLY")
                .put("CRYPTOGRAM_3DS");
    }

    /**
     * Describe your app's support for the CARD payment method.
     * <p>
     * The provided properties are applicable to both an IsReadyToPayRequest and a PaymentDataRequest.
     *
     */
    private static JSONObject getBaseCardPaymentMethod() throws JSONException
    {
        // Shared by both requests. It has no tokenization specification, which
        // getCardPaymentMethod adds only for the payment-data request.
        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put(TYPE, "CARD");

        JSONObject parameters = new JSONObject();
        parameters.put(ALLOWED_AUTH_METHODS, getAllowedCardAuthMethods());
        parameters.put(ALLOWED_CARD_NETWORKS, getAllowedCardNetworks());
        // The billing address is requested in FULL format rather than the minimal one.
        parameters.put(BILLING_ADDRESS_REQUIRED, true);

        JSONObject billingAddressParameters = new JSONObject();
        billingAddressParameters.put("format", "FULL");
        parameters.put(BILLING_ADDRESS_PARAMETERS, billingAddressParameters);

        cardPaymentMethod.put(PARAMETERS, parameters);

        return cardPaymentMethod;
    }

    /**
     * Describe the expected returned payment data for the CARD payment method
     *
     */
    private static JSONObject getCardPaymentMethod(String gatewayMerchantId) throws JSONException
    {

        // A fresh base object is built here, so adding the tokenization key never alters the
        // object used by the readiness request.
        JSONObject cardPaymentMethod = getBaseCardPaymentMethod();
        cardPaymentMethod.put(TOKENIZATION_SPECIFICATION, getGatewayTokenizationSpecification(gatewayMerchantId));

        return cardPaymentMethod;
    }

    public static PaymentsClient createPaymentsClient(Context context)
    {
        // The production wallet is chosen only when the environment string equals "Production"
        // exactly, case included. Any other value selects the test environment.
        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
                .setEnvironment(NetworkConstants.getEnvironment().equals("Production") ? WalletConstants.ENVIRONMENT_PRODUCTION : WalletConstants.ENVIRONMENT_TEST)
                .build();
        return Wallet.getPaymentsClient(context, walletOptions);
    }

    /**
     * Determine the user's ability to pay with a payment method supported by your app and display
     * a Google Pay payment button.
     *
     */
    public static Optional<JSONObject> getIsReadyToPayRequest()
    {

        // Any JSONException produces an empty Optional rather than a half-built request, so
        // callers must check isPresent.
        try
        {
            JSONObject isReadyToPayRequest = GooglePayPaymentUtils.getBaseRequest();
            // Only the base card method is listed here, with no tokenization or transaction data,
            // because this request only asks whether the user can pay.
            isReadyToPayRequest.put(ALLOWED_PAYMENT_METHODS, new JSONArray()
                    .put(GooglePayPaymentUtils.getBaseCardPaymentMethod())

            );

            return Optional.of(isReadyToPayRequest);
        }
        catch (JSONException e)
        {
            return Optional.empty();
        }
    }

    /**
     * Provide Google Pay API with a payment amount, currency, and price status.
     *
     */
    private static JSONObject getTransactionInfo(String price, String countryCode, String currency) throws JSONException
    {

        // The price is already a decimal string such as "12.50". FINAL status with
        // COMPLETE_IMMEDIATE_PURCHASE means the shown total is the amount charged, with no later
        // confirmation step.
        JSONObject transactionInfo = new JSONObject();
        transactionInfo.put(TOTAL_PRICE, price);
        transactionInfo.put(TOTAL_PRICE_STATUS, "FINAL");
        transactionInfo.put(COUNTRY_CODE, countryCode);
        transactionInfo.put(CURRENCY_CODE, currency);
        transactionInfo.put(CHECKOUT_OPTION, "COMPLETE_IMMEDIATE_PURCHASE");

        return transactionInfo;
    }

    /**
     * Information about the merchant requesting payment information.
     *
     */
    private static JSONObject getMerchantInfo(String merchantName, String merchantId) throws JSONException
    {
        return new JSONObject()
                .put(MERCHANT_NAME, merchantName)
                .put(MERCHANT_ID, merchantId);
    }

    /**
     * Builds the payment data request with the card payment method, transaction info, merchant info
     * and the required shipping address.
     *
     */
    public static Optional<JSONObject> getPaymentDataRequest(long price, String countryCode, String currency, String gatewayMerchantId, String merchantName, String merchantId)
    {
        // Formatted before the try block, so it is computed even if JSON building fails. For
        // example, 1250 becomes "12.50".
        final String formattedPrice = centsToString(price);

        try
        {
            JSONObject paymentDataRequest = GooglePayPaymentUtils.getBaseRequest();
            paymentDataRequest.put(ALLOWED_PAYMENT_METHODS,
                    new JSONArray().put(getCardPaymentMethod(gatewayMerchantId)));
            paymentDataRequest.put(TRANSACTION_INFO, getTransactionInfo(formattedPrice, countryCode, currency));
            paymentDataRequest.put(MERCHANT_INFO, getMerchantInfo(merchantName, merchantId));

            // A shipping address is required, but no phone number is. Shipping countries are
            // limited to the one transaction country code passed in.
            paymentDataRequest.put(SHIPPING_ADDRESS_REQUIRED, true);

            JSONObject shippingAddressParameters = new JSONObject();
            shippingAddressParameters.put(PHONE_NUMBER_REQUIRED, false);
            shippingAddressParameters.put(ALLOWED_COUNTRY_CODES, new JSONArray().put(countryCode));
            paymentDataRequest.put(SHIPPING_ADDRESS_PARAMETERS, shippingAddressParameters);

            return Optional.of(paymentDataRequest);
        }
        catch (JSONException e)
        {
            return Optional.empty();
        }
    }

    /**
     * Converts cents to a string format accepted by {@link GooglePayPaymentUtils#getPaymentDataRequest}.
     *
     */
    public static String centsToString(long cents)
    {
        // Dividing a long by 100 at scale 2 is always exact, so no rounding takes place. For
        // example, 1999 becomes "19.99", 5 becomes "0.05" and 100 becomes "1.00". Negative input
        // keeps its sign, so -250 becomes "-2.50".
        return new BigDecimal(cents)
                .divide(CENTS_IN_A_UNIT, 2, RoundingMode.HALF_EVEN)
                .setScale(2, RoundingMode.HALF_EVEN)
                .toString();
    }
}
