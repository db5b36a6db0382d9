/*
 * Stores the SDK's small persistent state in Android SharedPreferences through static save/get
 * pairs: auth tokens with their save time and lifetimes, user identity, an enable flag and a
 * default flag per payment method, onboarding and screen flags, cached config strings and
 * Gson-serialized model objects. Nearly every method goes through getSharedPreferences, so these
 * keys share the one private file named by PREFERENCE_NAME; only the V2 token methods open the
 * second file. Most writers use commit, which writes before returning, while a few use apply,
 * which writes in the background. Smart-order data lives in one string set of colon-joined entries
 * per order, and an ETA is appended to an entry in a second step.
 */
package com.dorrifen.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.News;
import com.dorrifen.sdk.models.OptinStatus;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.models.Token;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DiscountRedeemResponse;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.ManualLocation;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * All members are static and the class keeps no state of its own beyond key constants, so every
 * read and write goes straight to SharedPreferences.
 */
public class Preferences {

    /**
     * Name of the main preferences file used by getSharedPreferences for almost every key;
     * getETAForSmartOrder also uses it as its log tag.
     */
    private static final String PREFERENCE_NAME = "PREFERENCE";
    /**
     * Second preferences file, opened only by getV2Token and clearV2Token; nothing here writes
     * TOKEN_V2 into it.
     */
    private static final String PREFERENCE_NAME_V2 = "Preferences";

    private static final String TOKEN_VALUE = "PREFERENCE_TOKEN_VALUE";
    private static final String TOKEN_VALUE_DLC = "PREFERENCE_TOKEN_VALUE_DLC";
    /**
     * Holds the save time as whole minutes since the epoch, stored as an int by saveToken and read
     * back by getSavedTokenTime.
     */
    private static final String TOKEN_TIME_SAVED = "TOKEN_TIME_SAVED";
    private static final String TOKEN_TIME_SAVED_DLC = "TOKEN_TIME_SAVED_DLC";
    private static final String TOKEN_TTL = "TOKEN_TTL";
    private static final String TOKEN_TTL_DLC = "TOKEN_TTL_DLC";
    /**
     * Only the main token keeps a refresh TTL; the DLC token keys have no counterpart, so
     * getDlcToken leaves that field unset.
     */
    private static final String TOKEN_REFRESH_TTL = "TOKEN_REFRESH_TTL";

    private static final String UUID = "UUID";
    private static final String VERIFICATION_ATTEMPT_TIME = "VERIFICATION_ATTEMPT_TIME";
    private static final String VERIFICATION_ATTEMPT_DELAY = "VERIFICATION_ATTEMPT_DELAY";
    private static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";
    private static final String USER_ID = "USER_ID";
    private static final String IS_FIRST_SESSION = "IS_FIRST_SESSION";
    private static final String IS_FIRST_RUN = "IS_FIRST_RUN";
    private static final String USER_EMAIL = "USER_EMAIL";
    private static final String USER_FACEBOOK_ID = "USER_FACEBOOK_ID";
    private static final String LAST_PLACED_ORDER_DELIVERY_ADDRESS = "LAST_PLACED_ORDER_DELIVERY_ADDRESS";


    private static final String PREFERENCES_ONBOARD_SHOWN = "preferences_onboard_shown";
    /**
     * To know if the user has seen the OPT-IN screen.
     */
    private static final String IS_LOCATION_PERMISSION_DONE = "IS_LOCATION_PERMISSION_DONE";
    /**
     * Whether the location permission overlay should be shown.
     */
    private static final String SHOULD_SHOW_LOCATION_PERMISSION_OVERLAY = "SHOULD_SHOW_LOCATION_PERMISSION_OVERLAY";
    /**
     * To know what type of layout to show in ```StoreFinder```
     */
    private static final String IS_MAP_MODE = "IS_MAP_MODE";
    private static final String IS_FIRST_TIME_OPENED_SF = "IS_FIRST_TIME_OPENED_SF";
    /**
     * The manual location provided by the user.
     */
    private static final String MANUAL_LOCATION = "MANUAL_LOCATION";
    /**
     * This variable saves the last time the string resources were updated.
     */
    private static final String LAST_DATE_UPDATE_STRING_RESOURCES = "LAST_DATE_UPDATE_STRING_RESOURCES";
    private static final String LAST_DATE_UPDATE_COLOR_RESOURCES = "LAST_DATE_UPDATE_COLOR_RESOURCES";
    private static final String LAST_DATE_UPDATE_HOME_CONFIG = "LAST_DATE_UPDATE_HOME_CONFIG";
    /**
     * This variable saves the home config.
     */
    private static final String HOME_CONFIG = "HOME_CONFIG";
    /**
     * This variable saves the brand config.
     */
    private static final String BRAND_CONFIG = "BRAND_CONFIG";
    /**
     * Save the shared announcement.
     */
    private static final String ANNOUNCEMENT = "ANNOUNCEMENT";
    private static final String PAYPAL = "PAYPAL_ENABLE";
    private static final String CASH_ENABLE = "CASH_ENABLE";
    private static final String PAYPAL_DEFAULT = "PAYPAL_DEFAULT";
    public static final String USER_LOGGED_TO_BRAZE = "USER_LOGGED_TO_BRAZE";
    private static final String CASH_DEFAULT = "CASH_DEFAULT";
    private static final String THREE_D_SECURE = "THREE_D_SECURE";
    private static final String MERCADO_PAGO = "MERCADO_PAGO";
    private static final String MERCADO_PAGO_DEFAULT = "MERACADO_PAGO_DEFAULT";
    private static final String BANK = "BANK";
    private static final String BANK_DEFAULT = "BANK_DEFAULT";
    private static final String TRANSFER = "TRANSFER";
    private static final String TRANSFER_DEFAULT = "TRANSFER_DEFAULT";
    private static final String USSD = "USSD";
    private static final String USSD_DEFAULT = "USSD_DEFAULT";
    private static final String VISAQR = "VISAQR";
    private static final String VISAQR_DEFAULT = "VISAQR_DEFAULT";
    private static final String IDEAL = "IDEAL";
    private static final String IDEAL_DEFAULT = "IDEAL_DEFAULT";
    private static final String GOOGLE_PAY_ENABLE = "GOOGLE_PAY_ENABLE";
    private static final String GOOGLE_PAY_DEFAULT = "GOOGLE_PAY_DEFAULT";
    private static final String PAYMAYA_ENABLE = "PAYMAYA_ENABLE";
    private static final String PAYMAYA_DEFAULT = "PAYMAYA_DEFAULT";
    private static final String GCASH_ENABLE = "GCASH_ENABLE";
    private static final String GCASH_DEFAULT = "GCASH_DEFAULT";
    private static final String CREDIT_CARD_ENABLE = "CREDIT_CARD_ENABLE";
    private static final String CREDIT_CARD_DEFAULT = "CREDIT_CARD_DEFAULT";
    private static final String GIFT_CARD_ENABLE = "GIFT_CARD_ENABLE";
    private static final String GIFT_CARD_DEFAULT = "GIFT_CARD_DEFAULT";

    private static final String PAYMENT_MOBILE_P2C_ENABLE = "PAYMENT_MOBILE_P2C_ENABLE";
    private static final String PAYMENT_MOBILE_P2C_DEFAULT = "PAYMENT_MOBILE_P2C_DEFAULT";

    private static final String PAYMENT_MOBILE_C2P_ENABLE = "PAYMENT_MOBILE_C2P_ENABLE";
    private static final String PAYMENT_MOBILE_C2P_DEFAULT = "PAYMENT_MOBILE_C2P_DEFAULT";

    private static final String ZELLE_ENABLE = "ZELLE_ENABLE";
    private static final String ZELLE_DEFAULT = "ZELLE_DEFAULT";

    private static final String IMMEDIATE_CREDIT_ENABLE = "IMMEDIATE_CREDIT_ENABLE";
    private static final String IMMEDIATE_CREDIT_DEFAULT = "IMMEDIATE_CREDIT_DEFAULT";

    private static final String BANPLUS_PAY_ENABLE = "BANPLUS_PAY_ENABLE";
    private static final String BANPLUS_PAY_DEFAULT = "BANPLUS_PAY_DEFAULT";

    private static final String DEPOSIT_ENABLE = "DEPOSIT_ENABLE";
    private static final String DEPOSIT_DEFAULT = "DEPOSIT_DEFAULT";

    public static final String ALLOW_PUSH_NOTIFICATIONS = "ALLOW_PUSH_NOTIFICATIONS";
    public static final String ALLOW_EMAILS = "ALLOW_EMAILS";

    private static final String CURBSIDE_HOW_IT_WORKS = "CURBSIDE_HOW_IT_WORKS";
    /**
     * To know when it started the Three D Secure flow.
     */
    public static final String THREE_DS_FLOW_STARTED_TIME = "THREE_DS_FLOW_STARTED_TIME";

    private static final String FIRST_DELIVERY_ORDER_STARTED = "FIRST_DELIVERY_ORDER_STARTED";

    /**
     * Redemption type codes passed as typeRedemption to saveActiveCreditRedemptionCode and
     * returned by isActiveRedemptionCodeForDiscount, which gives -1 when none was saved.
     */
    public static final int ACTIVE_REWARD_REDEMPTION_TYPE = 1;
    public static final int ACTIVE_OFFER_REDEMPTION_TYPE = 2;
    /**
     * Stores the string "venueId;timestamp" built by setRestaurantEnteredTimestamp and split apart
     * by getRestaurantEnteredTimestamp.
     */
    private static final String RESTAURANT_ENTERED_TIMESTAMP = "restaurant_entered_timestamp";

    public static final int ACTIVE_CREDIT_REDEMPTION_TYPE = 3;
    /**
     * This key holds the int redemption type from saveActiveCreditRedemptionCode, not a code
     * string.
     */
    private static final String ACTIVE_DISCOUNT_REDEMPTION_CODE = "ACTIVE_DISCOUNT_REDEMPTION_CODE";
    /**
     * Holds the Gson JSON of the active DiscountRedeemResponse.
     */
    private static final String ACTIVE_CREDIT_REDEMPTION_CODE = "ACTIVE_CREDIT_REDEMPTION_CODE";
    private static final String ACTIVE_DISCOUNT = "ACTIVE_DISCOUNT";
    /**
     * Holds the raw IEEE bit pattern of a double in a long, since SharedPreferences has no double
     * type.
     */
    private static final String ACTIVE_CREDIT_AMOUNT = "ACTIVE_CREDIT_AMOUNT";

    private static final String SAVE_CUSTOMER_ACCOUNT = "SAVE_CUSTOMER_ACCOUNT";

    private static final String FORTER_DEVICE_UID = "FORTER_DEVICE_UID";

    /**
     * Key inside the PREFERENCE_NAME_V2 file, not inside the main file.
     */
    private static final String TOKEN_V2 = "access_token";
    /**
     * Opens the main file in MODE_PRIVATE on each call; Android returns the same cached
     * SharedPreferences instance for a given name within a process, so repeated calls are cheap.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call yields a fresh Editor, so only puts chained on that one editor land together on
     * commit or apply; separate calls write separately.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * Stores value, save time and both TTLs in one commit. The time is current milliseconds turned
     * into whole minutes and cast to int, e.g. 125,000 ms gives 2. A null token throws
     * NullPointerException here, because its getters are called without a check.
     */
    public static void saveToken(Context context, Token newToken) {
        getEditor(context)
                .putString(TOKEN_VALUE, newToken.getValue())
                .putInt(TOKEN_TIME_SAVED, (int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()))
                .putInt(TOKEN_TTL, newToken.getTtl())
                .putInt(TOKEN_REFRESH_TTL, newToken.getRefreshTtl())
                .commit();
    }

    /**
     * A null token is ignored and leaves the stored DLC token as it was. No refresh TTL is written
     * for this token.
     */
    public static void saveDlcToken(Context context, Token newToken) {
        if(newToken != null){
            getEditor(context)
                    .putString(TOKEN_VALUE_DLC, newToken.getValue())
                    .putInt(TOKEN_TIME_SAVED_DLC, (int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()))
                    .putInt(TOKEN_TTL_DLC, newToken.getTtl())
                    .commit();
        }

    }

    /**
     * Each payment method has an enable key and a default key, each written by its own commit and
     * read back with false when never set. Default flags are independent of each other: setting
     * one does not clear the rest.
     */
    public static void enablePayPal(final Context context, final boolean isPayPalEnabled) {
        getEditor(context).putBoolean(PAYPAL, isPayPalEnabled).commit();
    }

    public static void enableCash(final Context context, final boolean isCashEnabled) {
        getEditor(context).putBoolean(CASH_ENABLE, isCashEnabled).commit();
    }

    public static void enablePayMaya(final Context context, final boolean isPayMayaEnabled) {
        getEditor(context).putBoolean(PAYMAYA_ENABLE, isPayMayaEnabled).commit();
    }

    /**
     * Writing the default flag does not touch the enable flag, so a method can read as default
     * while disabled until both are set.
     */
    public static void setPayMayaDefault(final Context context, final boolean isPayMayaDefault) {
        getEditor(context).putBoolean(PAYMAYA_DEFAULT, isPayMayaDefault).commit();
    }

    public static boolean isPayMayaEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(PAYMAYA_ENABLE, false);
    }

    public static boolean isPayMayaDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(PAYMAYA_DEFAULT, false);
    }

    public static void enableGcash(final Context context, final boolean isGcashEnabled) {
        getEditor(context).putBoolean(GCASH_ENABLE, isGcashEnabled).commit();
    }

    public static void setGcashDefault(final Context context, final boolean isGcashDefault) {
        getEditor(context).putBoolean(GCASH_DEFAULT, isGcashDefault).commit();
    }

    public static boolean isGcashEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(GCASH_ENABLE, false);
    }

    public static boolean isGcashDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(GCASH_DEFAULT, false);
    }

    public static void enableGooglePay(final Context context, final boolean isPayMayaEnabled) {
        getEditor(context).putBoolean(GOOGLE_PAY_ENABLE, isPayMayaEnabled).commit();
    }

    public static void setGooglePayDefault(final Context context, final boolean isPayMayaDefault) {
        getEditor(context).putBoolean(GOOGLE_PAY_DEFAULT, isPayMayaDefault).commit();
    }

    public static boolean isGooglePayEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(GOOGLE_PAY_ENABLE, false);
    }

    public static boolean isGooglePayDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(GOOGLE_PAY_DEFAULT, false);
    }

    public static void enableCreditCard(final Context context, final boolean enable) {
        getEditor(context).putBoolean(CREDIT_CARD_ENABLE, enable).commit();
    }

    public static void setCreditCardDefault(final Context context, final boolean isPayMayaDefault) {
        getEditor(context).putBoolean(CREDIT_CARD_DEFAULT, isPayMayaDefault).commit();
    }

    public static boolean isCreditCardEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(CREDIT_CARD_ENABLE, false);
    }

    public static boolean isCreditCardDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(CREDIT_CARD_DEFAULT, false);
    }

    public static void enableGiftCard(final Context context, final boolean enable) {
        getEditor(context).putBoolean(GIFT_CARD_ENABLE, enable).commit();
    }

    public static void setGiftCardDefault(final Context context, final boolean isPayMayaDefault) {
        getEditor(context).putBoolean(GIFT_CARD_DEFAULT, isPayMayaDefault).commit();
    }

    public static boolean isGiftCardEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(GIFT_CARD_ENABLE, false);
    }

    public static boolean isGiftCardDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(GIFT_CARD_DEFAULT, false);
    }

    public static void enableMobilePaymentP2C(final Context context, final boolean enable) {
        getEditor(context).putBoolean(PAYMENT_MOBILE_P2C_ENABLE, enable).commit();
    }

    public static void setMobilePaymentP2CDefault(final Context context, final boolean isPayMayaDefault) {
        getEditor(context).putBoolean(PAYMENT_MOBILE_P2C_DEFAULT, isPayMayaDefault).commit();
    }

    public static boolean isMobilePaymentP2CEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(PAYMENT_MOBILE_P2C_ENABLE, false);
    }

    public static boolean isMobilePaymentP2CDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(PAYMENT_MOBILE_P2C_DEFAULT, false);
    }

    public static void enableMobilePaymentC2P(final Context context, final boolean enable) {
        getEditor(context).putBoolean(PAYMENT_MOBILE_C2P_ENABLE, enable).commit();
    }

    public static void setMobilePaymentC2PDefault(final Context context, final boolean isPayMayaDefault) {
        getEditor(context).putBoolean(PAYMENT_MOBILE_C2P_DEFAULT, isPayMayaDefault).commit();
    }

    public static boolean isMobilePaymentC2PEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(PAYMENT_MOBILE_C2P_ENABLE, false);
    }

    public static boolean isMobilePaymentC2PDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(PAYMENT_MOBILE_C2P_DEFAULT, false);
    }

    public static void enableZelle(final Context context, final boolean enable) {
        getEditor(context).putBoolean(ZELLE_ENABLE, enable).commit();
    }

    public static void setZelleDefault(final Context context, final boolean isPayMayaDefault) {
        getEditor(context).putBoolean(ZELLE_DEFAULT, isPayMayaDefault).commit();
    }

    public static boolean isZelleEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(ZELLE_ENABLE, false);
    }

    public static boolean isZelleDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(ZELLE_DEFAULT, false);
    }

    public static void enableImmediateCredit(final Context context, final boolean enable) {
        getEditor(context).putBoolean(IMMEDIATE_CREDIT_ENABLE, enable).commit();
    }

    public static void setImmediateCreditDefault(final Context context, final boolean isPayMayaDefault) {
        getEditor(context).putBoolean(IMMEDIATE_CREDIT_DEFAULT, isPayMayaDefault).commit();
    }

    public static boolean isImmediateCreditEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(IMMEDIATE_CREDIT_ENABLE, false);
    }

    public static boolean isImmediateCreditDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(IMMEDIATE_CREDIT_DEFAULT, false);
    }

    public static void enableBanPlusPay(final Context context, final boolean enable) {
        getEditor(context).putBoolean(BANPLUS_PAY_ENABLE, enable).commit();
    }

    public static void setBanPlusPayDefault(final Context context, final boolean isPayMayaDefault) {
        getEditor(context).putBoolean(BANPLUS_PAY_DEFAULT, isPayMayaDefault).commit();
    }

    public static boolean isBanPlusPayEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(BANPLUS_PAY_ENABLE, false);
    }

    public static boolean isBanPlusPayDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(BANPLUS_PAY_DEFAULT, false);
    }

    public static void enableDeposit(final Context context, final boolean enable) {
        getEditor(context).putBoolean(DEPOSIT_ENABLE, enable).commit();
    }

    public static void setDepositDefault(final Context context, final boolean isDepositDefault) {
        getEditor(context).putBoolean(DEPOSIT_DEFAULT, isDepositDefault).commit();
    }

    public static boolean isDepositEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(DEPOSIT_ENABLE, false);
    }

    public static boolean isDepositDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(DEPOSIT_DEFAULT, false);
    }

    /**
     * Reads CASH_ENABLE, the key written by enableCash; false until that has run.
     */
    public static boolean isCashEnabled(final Context context) {
        return getSharedPreferences(context).getBoolean(CASH_ENABLE, false);
    }

    public static void setCashDefault(final Context context, final boolean isCashDefault) {
        getEditor(context).putBoolean(CASH_DEFAULT, isCashDefault).commit();
    }

    public static boolean isCashDefault(final Context context) {
        return getSharedPreferences(context).getBoolean(CASH_DEFAULT, false);
    }

    /**
     * Records whether the 3-D Secure screen has been visited; isThreeDSecureVisited reads it back
     * with false as fallback.
     */
    public static void threeDSecureVisited(final Context context, final boolean threeDSecureVisitedFlag) {
        getEditor(context).putBoolean(THREE_D_SECURE, threeDSecureVisitedFlag).commit();
    }

    public static boolean isThreeDSecureVisited(Context context) {
        return getSharedPreferences(context).getBoolean(THREE_D_SECURE, false);
    }

    public static boolean isPayPalEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(PAYPAL, false);
    }

    public static void setPayPalDefault(Context context, boolean isDefaultPayPal) {
        getEditor(context).putBoolean(PAYPAL_DEFAULT, isDefaultPayPal).commit();
    }

    public static boolean isPayPalDefault(Context context) {
        return getSharedPreferences(context).getBoolean(PAYPAL_DEFAULT, false);
    }

    public static void enableMercadoPago(Context context, boolean isMercadoPago) {
        getEditor(context).putBoolean(MERCADO_PAGO, isMercadoPago).commit();
    }

    public static boolean isMercadoPagoEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(MERCADO_PAGO, false);
    }

    public static void setMercadoPagoDefault(Context context, boolean isDefaultMercadoPago) {
        getEditor(context).putBoolean(MERCADO_PAGO_DEFAULT, isDefaultMercadoPago).commit();
    }

    public static boolean isMercadoPagoDefault(Context context) {
        return getSharedPreferences(context).getBoolean(MERCADO_PAGO_DEFAULT, false);
    }

    public static void enableBank(Context context, boolean isBank) {
        getEditor(context).putBoolean(BANK, isBank).commit();
    }

    public static boolean isBankEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(BANK, false);
    }

    public static void setBankDefault(Context context, boolean isDefaultBank) {
        getEditor(context).putBoolean(BANK_DEFAULT, isDefaultBank).commit();
    }

    public static boolean isBankDefault(Context context) {
        return getSharedPreferences(context).getBoolean(BANK_DEFAULT, false);
    }

    public static void enableTransfer(Context context, boolean isTransfer) {
        getEditor(context).putBoolean(TRANSFER, isTransfer).commit();
    }

    public static boolean isTransferEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(TRANSFER, false);
    }

    public static void setTransferDefault(Context context, boolean isDefaultTransfer) {
        getEditor(context).putBoolean(TRANSFER_DEFAULT, isDefaultTransfer).commit();
    }

    public static boolean isTransferDefault(Context context) {
        return getSharedPreferences(context).getBoolean(TRANSFER_DEFAULT, false);
    }

    public static void enableUSSD(Context context, boolean isUSSD) {
        getEditor(context).putBoolean(USSD, isUSSD).commit();
    }

    public static boolean isUSSDEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(USSD, false);
    }

    public static void setUSSDDefault(Context context, boolean isDefaultUSSD) {
        getEditor(context).putBoolean(USSD_DEFAULT, isDefaultUSSD).commit();
    }

    public static boolean isUSSDDefault(Context context) {
        return getSharedPreferences(context).getBoolean(USSD_DEFAULT, false);
    }

    public static void enableVisaQR(Context context, boolean isVisaQR) {
        getEditor(context).putBoolean(VISAQR, isVisaQR).commit();
    }

    public static boolean isVisaQREnabled(Context context) {
        return getSharedPreferences(context).getBoolean(VISAQR, false);
    }

    public static void setVisaQRDefault(Context context, boolean isDefaultVisaQR) {
        getEditor(context).putBoolean(VISAQR_DEFAULT, isDefaultVisaQR).commit();
    }

    public static boolean isVisaQRDefault(Context context) {
        return getSharedPreferences(context).getBoolean(VISAQR_DEFAULT, false);
    }

    public static void enableIdeal(Context context, boolean isIdeal) {
        getEditor(context).putBoolean(IDEAL, isIdeal).commit();
    }

    public static boolean isIdealEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(IDEAL, false);
    }

    public static void setIdealDefault(Context context, boolean isDefaultIdeal) {
        getEditor(context).putBoolean(IDEAL_DEFAULT, isDefaultIdeal).commit();
    }

    public static boolean isIdealDefault(Context context) {
        return getSharedPreferences(context).getBoolean(IDEAL_DEFAULT, false);
    }

    /**
     * Turns off one payment method by clearing its default flag and then its enable flag, as two
     * separate commits. Types with no case here fall to default and change nothing.
     */
    public static void deleteAlternativePaymentMethod(Context context, PaymentMethod.Type paymentMethod) {
        // Switching on a null enum throws NullPointerException, so paymentMethod must not be null.
        switch (paymentMethod) {
            case PAY_PAL:
                Preferences.setPayPalDefault(context, false);
                Preferences.enablePayPal(context, false);
                break;

            case MERCADO_PAGO:
                Preferences.setMercadoPagoDefault(context, false);
                Preferences.enableMercadoPago(context, false);
                break;

            case CASH_PAYMENT:
                Preferences.setCashDefault(context, false);
                Preferences.enableCash(context, false);
                break;

            case IDEAL:
                Preferences.setIdealDefault(context, false);
                Preferences.enableIdeal(context, false);
                break;

            case BANK:
                Preferences.setBankDefault(context, false);
                Preferences.enableBank(context, false);
                break;

            case TRANSFER:
                Preferences.setTransferDefault(context, false);
                Preferences.enableTransfer(context, false);
                break;

            case USSD:
                Preferences.setUSSDDefault(context, false);
                Preferences.enableUSSD(context, false);
                break;

            case VISAQR:
                Preferences.setVisaQRDefault(context, false);
                Preferences.enableVisaQR(context, false);
                break;

            case GCASH:
                Preferences.setGcashDefault(context, false);
                Preferences.enableGcash(context, false);
                break;

            case PAYMAYA:
                Preferences.setPayMayaDefault(context, false);
                Preferences.enablePayMaya(context, false);
                break;

            case GOOGLE_PAY:
                Preferences.setGooglePayDefault(context, false);
                Preferences.enableGooglePay(context, false);
                break;

            case UNTOKENIZED_CREDIT_CARD:
                Preferences.setCreditCardDefault(context, false);
                Preferences.enableCreditCard(context, false);
                break;

            default:
                break;
        }
    }

    /**
     * The int id is widened and stored as a long, which is why getUserId returns long; e.g. 42 is
     * stored as 42L.
     */
    public static void saveUserId(Context context, int id) {
        getEditor(context).putLong(USER_ID, id).commit();
    }

    public static void saveUserEmail(Context context, String email) {
        getEditor(context).putString(USER_EMAIL, email).commit();
    }

    public static void saveUserFacebookId(Context context, String id) {
        getEditor(context).putString(USER_FACEBOOK_ID, id).commit();
    }

    public static void saveUUIDToPreferences(Context context, String uuid) {
        getEditor(context).putString(UUID, uuid).commit();
    }

    public static void saveFirebaseToken(Context context, String token) {
        getEditor(context).putString(FIREBASE_TOKEN, token).commit();
    }

    /**
     * Rebuilds a Token from three separate reads: both TTLs fall back to 0 and the value to null
     * when no token has been saved. The save time is not put on the Token; read it with
     * getSavedTokenTime.
     */
    public static Token getToken(Context context) {
        Token token = new Token();
        token.setRefreshTtle(getSharedPreferences(context).getInt(TOKEN_REFRESH_TTL, 0));
        token.setTtl(getSharedPreferences(context).getInt(TOKEN_TTL, 0));
        token.setValue(getSharedPreferences(context).getString(TOKEN_VALUE, null));
        return token;
    }

    /**
     * Builds the DLC token from its value and TTL only; its refresh TTL is left as the Token
     * default.
     */
    public static Token getDlcToken(Context context) {
        Token token = new Token();
        token.setTtl(getSharedPreferences(context).getInt(TOKEN_TTL_DLC, 0));
        token.setValue(getSharedPreferences(context).getString(TOKEN_VALUE_DLC, null));
        return token;
    }

    /**
     * Returns minutes since the epoch at the last saveToken, or 0 when none was saved or after
     * clearTokenAndUserId.
     */
    public static int getSavedTokenTime(Context context) {
        return getSharedPreferences(context).getInt(TOKEN_TIME_SAVED, 0);
    }

    public static int getDlcSavedTokenTime(Context context){
        return getSharedPreferences(context).getInt(TOKEN_TIME_SAVED_DLC, 0);
    }

    public static long getUserId(Context context) {
        return getSharedPreferences(context).getLong(USER_ID, 0);
    }

    public static String getUserEmail(Context context) {
        return getSharedPreferences(context).getString(USER_EMAIL, null);
    }

    public static String getUserFacebookId(Context context) {
        return getSharedPreferences(context).getString(USER_FACEBOOK_ID, null);
    }

    public static String getSavedFirebaseToken(Context context) {
        return getSharedPreferences(context).getString(FIREBASE_TOKEN, null);
    }

    /**
     * Removes the main and DLC token keys together with user id, email and the social id in a
     * single commit. UUID, the push token, the customer account and every other flag stay stored.
     */
    public static void clearTokenAndUserId(Context context) {
        getEditor(context)
                .remove(TOKEN_VALUE)
                .remove(TOKEN_TIME_SAVED)
                .remove(TOKEN_TTL)
                .remove(TOKEN_REFRESH_TTL)
                .remove(USER_ID)
                .remove(USER_EMAIL)
                .remove(USER_FACEBOOK_ID)
                .remove(TOKEN_TTL_DLC)
                .remove(TOKEN_VALUE_DLC)
                .remove(TOKEN_TIME_SAVED_DLC)
                .commit();
    }

    /**
     * Null until saveUUIDToPreferences has run.
     */
    public static String getUUID(Context context) {
        return getSharedPreferences(context).getString(UUID, null);
    }

    /**
     * Uses apply, so the flag is written in the background; a read on the same SharedPreferences
     * instance still sees it at once.
     */
    public static void setOnboardShown(Context context, boolean isShown) {
        getEditor(context)
                .putBoolean(PREFERENCES_ONBOARD_SHOWN, isShown)
                .apply();
    }

    public static boolean isOnboardShown(Context context) {
        return getSharedPreferences(context)
                .getBoolean(PREFERENCES_ONBOARD_SHOWN, false);
    }


    /**
     * Reads from the second file and returns an empty string, not null, when no token is stored
     * there.
     */
    public static String getV2Token(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME_V2, Context.MODE_PRIVATE)
                .getString(TOKEN_V2, "");
    }

    /**
     * Removes the key from the second file only, in the background via apply; the main-file tokens
     * are untouched.
     */
    public static void clearV2Token(Context context) {
        context.getSharedPreferences(PREFERENCE_NAME_V2, Context.MODE_PRIVATE)
                .edit()
                .remove(TOKEN_V2)
                .apply();
    }

    /**
     * Joins both numbers with ';', e.g. venueId 42 and timestamp 1000 give "42;1000". Only the
     * last venue entered is kept, since each call overwrites the same key.
     */
    public static void setRestaurantEnteredTimestamp(Context context, long venueId, long timestamp) {
        final String value = String.format("%d;%d", venueId, timestamp);

        getEditor(context)
                .putString(RESTAURANT_ENTERED_TIMESTAMP, value)
                .apply();
    }

    /**
     * @return pair with venueId as first and timestamp as second
     */
    public static Pair<Long, Long> getRestaurantEnteredTimestamp(Context context) {
        // Null means nothing was saved, and then the method returns null rather than a Pair.
        String value = getSharedPreferences(context).getString(RESTAURANT_ENTERED_TIMESTAMP, null);
        String[] parts = value != null ? value.split(";") : null;
        // "42;1000" splits into ["42","1000"] and gives Pair(42, 1000). A stored value that does
        // not split into two numbers throws NumberFormatException or
        // ArrayIndexOutOfBoundsException.
        return parts != null ? new Pair<>(Long.parseLong(parts[0]), Long.parseLong(parts[1])) : null;
    }


    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public static void setLocationPermissionDone(Context context, Boolean isLocationPermissionDone) {
        getEditor(context).putBoolean(IS_LOCATION_PERMISSION_DONE, isLocationPermissionDone).commit();
    }

    public static boolean isLocationPermissionDone(Context context) {
        return getSharedPreferences(context).getBoolean(IS_LOCATION_PERMISSION_DONE, false);
    }


    /**
     * Serializes the location to JSON with Gson; a null location is written as the JSON text
     * "null", which getManualLocation reads back as null.
     */
    public static void saveManualLocation(Context context, ManualLocation manualLocation) {
        Gson gson = new Gson();
        String mLocation = gson.toJson(manualLocation);
        getEditor(context).putString(MANUAL_LOCATION, mLocation).commit();
    }

    /**
     * Gson returns null for a null string, so this yields null when no location was saved.
     */
    public static ManualLocation getManualLocation(Context context) {
        Gson gson = new Gson();
        String data = getSharedPreferences(context).getString(MANUAL_LOCATION, null);
        return gson.fromJson(data, ManualLocation.class);
    }

    /**
     * Stores the enum ordinal, so stored values depend on the declaration order of OptinStatus;
     * reordering or inserting constants changes what existing stored values mean.
     */
    public static void savePushNotificationsOptInStatus(Context context, OptinStatus optinStatus) {
        getEditor(context).putInt(ALLOW_PUSH_NOTIFICATIONS, optinStatus.ordinal()).commit();
    }

    public static void saveEmailOptInStatus(Context context, OptinStatus optinStatus) {
        getEditor(context).putInt(ALLOW_EMAILS, optinStatus.ordinal()).commit();
    }

    /**
     * A missing key reads as -1, which maps to PENDING; any other value indexes
     * OptinStatus.values(), e.g. 0 gives the first constant.
     */
    public static OptinStatus getPushNotificationOptInStatus(Context context) {
        int statePreference = getSharedPreferences(context).getInt(ALLOW_PUSH_NOTIFICATIONS, -1);
        return statePreference != -1 ? OptinStatus.values()[statePreference] : OptinStatus.PENDING;
    }

    public static OptinStatus getEmailOptInStatus(Context context) {
        int statePreference = getSharedPreferences(context).getInt(ALLOW_EMAILS, -1);
        return statePreference != -1 ? OptinStatus.values()[statePreference] : OptinStatus.PENDING;
    }

    public static void setUserLoggedToBraze(Context context, boolean isSetToBraze) {
        getEditor(context).putBoolean(USER_LOGGED_TO_BRAZE, isSetToBraze).commit();
    }

    public static boolean getIsUserLoggedToBraze(Context context) {
        return getSharedPreferences(context).getBoolean(USER_LOGGED_TO_BRAZE, false);
    }

    /**
     * Stores the given start time unchanged; getThreeDSecureFlowStartedTime returns 0 when none
     * was set.
     */
    public static void setThreeDSecureFlowStartedTime(Context context, long startedTime) {
        getEditor(context).putLong(THREE_DS_FLOW_STARTED_TIME, startedTime).commit();
    }

    public static long getThreeDSecureFlowStartedTime(Context context) {
        return getSharedPreferences(context).getLong(THREE_DS_FLOW_STARTED_TIME, 0);
    }

    public static void curbsideHowItWorksVisited(Context context, boolean hasSeenCurbsideHowItWorks) {
        getEditor(context).putBoolean(CURBSIDE_HOW_IT_WORKS, hasSeenCurbsideHowItWorks).commit();
    }

    public static boolean isCurbsideHowItWorksVisited(Context context) {
        return getSharedPreferences(context).getBoolean(CURBSIDE_HOW_IT_WORKS, false);
    }

    public static void setForterDeviceUID(Context context, String deviceUID){
        getEditor(context).putString(FORTER_DEVICE_UID, deviceUID).commit();
    }

    public static String getForterDeviceUID(Context context) {
        return getSharedPreferences(context).getString(FORTER_DEVICE_UID, null);
    }

    /** Smart Orders */

    private static final String SMART_ORDER_ENABLED = "SMART_ORDER_ENABLED";
    /**
     * Holds the single travel type name used by setSmartOrderTravelType, stored as "" when
     * cleared.
     */
    private static final String SMART_ORDER_TRAVEL_TYPE = "SMART_ORDER_TRAVEL_TYPE";
    /**
     * String set of per-order entries shaped "orderId:TYPE" or, after saveETAForSmartOrder,
     * "orderId:TYPE:eta"; an empty TYPE gives "orderId:".
     */
    private static final String SET_SMART_ORDER_TRAVEL_TYPES = "SET_SMART_ORDER_TRAVEL_TYPES";
    /**
     * Index of the ETA after splitting an entry on ':' (0 is the order id, 1 the type).
     */
    private static final int ETA_POSITION_IN_ARRAY = 2;

    public static void setSmartOrderEnabled(Context context, boolean enabled) {
        getEditor(context).putBoolean(SMART_ORDER_ENABLED, enabled).commit();
    }

    public static boolean isSmartOrderEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(SMART_ORDER_ENABLED, false);
    }

    /**
     * A null type is stored as "" so the getter can tell it apart by an empty check. Written via
     * apply.
     */
    public static void setSmartOrderTravelType(Context context, TravelTypeModel.TravelType type){
        getEditor(context).putString(SMART_ORDER_TRAVEL_TYPE, type==null?"":type.name()).apply();
    }

    public static TravelTypeModel.TravelType getSmartOrderTravelType(Context context){
        final String type = getSharedPreferences(context).getString(SMART_ORDER_TRAVEL_TYPE,"");
        // An empty value gives null; a stored name that no longer matches any TravelType constant
        // makes valueOf throw IllegalArgumentException.
        return !TextUtils.isEmpty(type)? TravelTypeModel.TravelType.valueOf(type):null;
    }

    /**
     * Adds an "orderId:TYPE" entry for the order unless one with that prefix already exists. With
     * a null type the value is "12:" for order 12, so any existing entry for order 12 counts as
     * present and nothing is added.
     */
    public static void saveSmartOrderTravelType(Context context, long orderId, TravelTypeModel.TravelType type) {
        final String value = orderId + ":" + (type==null?"":type.name());
        // Works on a copy, because the set returned by getStringSet must not be modified in place;
        // the copy is then written back as a new value.
        final Set<String> data = new HashSet<>();
        data.addAll(getSmartOrderTravelTypes(context));

        // an existing entry (possibly with an ETA) is kept as is
        boolean exists = false;
        for(String travelType: data){
            // Matching uses the entry's "orderId:TYPE" prefix, so an entry that already has an ETA
            // still counts as present and is left unchanged.
            if(travelType.startsWith(value)) {
                exists = true;
                break;
            }
        }

        // Only a new entry is added; HashSet would ignore an exact duplicate anyway, but the
        // prefix check also keeps "12:TYPE:7.5" from gaining a second "12:TYPE" entry.
        if(!exists){
            data.add(value);
        }
        // The full set is rewritten via apply even when nothing was added.
        getEditor(context)
                .putStringSet(SET_SMART_ORDER_TRAVEL_TYPES, data)
                .apply();
    }

    /**
     * Replaces the order's matching entry with "orderId:TYPE:eta". The ETA is recorded only for an
     * order already saved by saveSmartOrderTravelType; with no matching entry the set is written
     * back unchanged.
     */
    public static void saveETAForSmartOrder(Context context, long orderId, TravelTypeModel.TravelType type, double eta) {
        final String name = orderId + ":" + (type==null?"":type.name());
        final Set<String> data = new HashSet<>();
        data.addAll(getSmartOrderTravelTypes(context));

        // With several entries matching the prefix, the first in HashSet iteration order is taken,
        // and that order is not defined.
        String foundString = null;
        for(String travelType: data) {
            if(travelType.startsWith(name)){
                foundString = travelType;
                break;
            }
        }

        if(!TextUtils.isEmpty(foundString)){
            data.remove(foundString);

            // Built from the bare prefix, so an older ETA is dropped, e.g. order 12, type T and
            // eta 7.5 give "12:T:7.5", which replaces "12:T" or "12:T:3.0".
            final String value = name + ":" + eta;
            data.add(value);
        }

        getEditor(context)
                .putStringSet(SET_SMART_ORDER_TRAVEL_TYPES, data)
                .apply();
    }

    /**
     * Removes at most one entry for the order whose text starts with the id, ':' and the type's
     * string form; a null type matches any entry for that id.
     */
    public static void removeSmartOrderTravelType(Context context, long id, TravelTypeModel.TravelType type){
        final String value = id + ":" + (type==null?"":type);
        final Set<String> data = new HashSet<>();
        data.addAll(getSmartOrderTravelTypes(context));

        String orderString = null;
        // No break here, so with several matches the last one in iteration order is the one
        // removed.
        for(String travelType: data) {
            if(travelType.startsWith(value))
                orderString = travelType;
        }

        if(!TextUtils.isEmpty(orderString)){
            data.remove(orderString);
        }

        getEditor(context)
                .putStringSet(SET_SMART_ORDER_TRAVEL_TYPES, data)
                .apply();
    }


    public static TravelTypeModel.TravelType getSmartOrderTravelTypeById(Context context, long orderId){
        final Set<String> data = getSmartOrderTravelTypes(context);
        String type = null;
        for (String travelType: data) {
            // Lookup is by the entry's "orderId:" prefix. The type is taken from the second
            // ':' field, and an entry with an empty type yields null.
            if (travelType.startsWith(orderId + ":")){
                String[] values = travelType.split(":");
                type = values.length>1?values[1]:null;
                break;
            }
        }
        // valueOf throws IllegalArgumentException for a stored type name that matches no
        // TravelType constant.
        return !TextUtils.isEmpty(type)?TravelTypeModel.TravelType.valueOf(type):null;
    }

    /**
     * Finds the order's entry by its "orderId:" prefix and parses its third ':' field. Returns 0
     * when there is no entry, no ETA yet or an unparsable ETA, so 0 cannot be told apart from a
     * stored ETA of zero.
     */
    public static double getETAForSmartOrder(Context context, long orderId){
        final Set<String> data = getSmartOrderTravelTypes(context);
        for (String travelType: data) {
            if (travelType.startsWith(orderId + ":")){
                String[] values = travelType.split(":");
                // "12:T:7.5" splits into three fields and yields 7.5, while "12:T" has only two
                // and falls through to 0. An empty type, as in "12::7.5", still leaves the ETA at
                // index 2.
                if(values.length>ETA_POSITION_IN_ARRAY){
                    try {
                        return Double.parseDouble(values[ETA_POSITION_IN_ARRAY]);
                    }catch(NumberFormatException e){
                        Log.e(PREFERENCE_NAME, e.getLocalizedMessage());
                    }
                }
                // Only the first matching entry is examined, whether or not it had an ETA.
                break;
            }
        }

        return 0;
    }

    /**
     * Returns the stored set or a new empty one; callers must copy before changing it, which the
     * writers above do.
     */
    private static Set<String> getSmartOrderTravelTypes(Context context){
        return getSharedPreferences(context).getStringSet(SET_SMART_ORDER_TRAVEL_TYPES, new HashSet<>());
    }

    /**
     * Stores the caller's timestamp as given; the getter returns 0 when nothing has been saved
     * yet.
     */
    public static void setLastDateUpdateStringResources(Context context, long newCreatedDate) {
        getEditor(context).putLong(LAST_DATE_UPDATE_STRING_RESOURCES, newCreatedDate).commit();
    }

    public static long getLastDateUpdateStringResources(Context context) {
        return getSharedPreferences(context).getLong(LAST_DATE_UPDATE_STRING_RESOURCES, 0);
    }

    public static void setLastDateUpdateHomeConfig(Context context, long newCreatedDate) {
        getEditor(context).putLong(LAST_DATE_UPDATE_HOME_CONFIG, newCreatedDate).commit();
    }

    public static long getLastDateUpdateHomeConfig(Context context) {
        return getSharedPreferences(context).getLong(LAST_DATE_UPDATE_HOME_CONFIG, 0);
    }

    public static void setShouldShowLocationPermissionOverlay(Context context, boolean shouldShowLocationPermissionOverlay) {
        getEditor(context).putBoolean(SHOULD_SHOW_LOCATION_PERMISSION_OVERLAY, shouldShowLocationPermissionOverlay).commit();
    }

    public static boolean shouldShowLocationPermissionOverlay(Context context) {
        return getSharedPreferences(context).getBoolean(SHOULD_SHOW_LOCATION_PERMISSION_OVERLAY, false);
    }

    public static void setIsFirstSession(Context context, boolean isFirstSession) {
        getEditor(context).putBoolean(IS_FIRST_SESSION, isFirstSession).commit();
    }

    public static boolean isFirstSession(Context context) {
        return getSharedPreferences(context).getBoolean(IS_FIRST_SESSION, false);
    }

    public static void setIsFirstRun(Context context, boolean isFirstSession) {
        getEditor(context).putBoolean(IS_FIRST_RUN, isFirstSession).commit();
    }

    /**
     * Defaults to true, so a fresh install reads as a first run until setIsFirstRun(false) is
     * stored.
     */
    public static boolean isFirstRun(Context context) {
        return getSharedPreferences(context).getBoolean(IS_FIRST_RUN, true);
    }

    public static void saveModeStoreFinder(Context context, boolean isMapMode) {
        getEditor(context).putBoolean(IS_MAP_MODE, isMapMode).commit();
    }

    /**
     * Defaults to true, so the map layout is used until saveModeStoreFinder stores false.
     */
    public static boolean isMapModeStoreFinder(Context context) {
        return getSharedPreferences(context).getBoolean(IS_MAP_MODE, true);
    }

    /**
     * Only ever writes false; nothing in this class sets the key back to true.
     */
    public static void dismissStoreFinderOverlay(Context context) {
        getEditor(context).putBoolean(IS_FIRST_TIME_OPENED_SF, false).commit();
    }

    /**
     * Returns true until dismissStoreFinderOverlay has run and false afterwards, since the stored
     * value is that false.
     */
    public static boolean isDissmisedFirstTimeOverlay(Context context) {
        return getSharedPreferences(context).getBoolean(IS_FIRST_TIME_OPENED_SF, true);
    }

    /**
     * Stores the config text as given; getHomeConfig returns null before the first save.
     */
    public static void saveHomeConfig(Context context, String data) {
        getEditor(context).putString(HOME_CONFIG, data).commit();
    }

    public static String getHomeConfig(Context context) {
        return getSharedPreferences(context).getString(HOME_CONFIG, null);
    }

    /**
     * Brand resource times are kept under the LAST_DATE_UPDATE_COLOR_RESOURCES key.
     */
    public static void setLastDateUpdateBrandResources(Context context, long newCreatedDate) {
        getEditor(context).putLong(LAST_DATE_UPDATE_COLOR_RESOURCES, newCreatedDate).commit();
    }

    public static long getLastDateUpdateBrandResources(Context context) {
        return getSharedPreferences(context).getLong(LAST_DATE_UPDATE_COLOR_RESOURCES, 0);
    }


    public static void saveBrandConfig(Context context, String data) {
        getEditor(context).putString(BRAND_CONFIG, data).commit();
    }

    public static String getBrandConfig(Context context) {
        return getSharedPreferences(context).getString(BRAND_CONFIG, null);
    }

    /**
     * Serializes the announcement with Gson; getAnnouncement reads null back when nothing was
     * saved.
     */
    public static void saveAnnouncement(Context context, News data) {
        Gson gson = new Gson();
        String newData = gson.toJson(data);
        getEditor(context).putString(ANNOUNCEMENT, newData).commit();
    }

    public static News getAnnouncement(Context context) {
        Gson gson = new Gson();
        String data = getSharedPreferences(context).getString(ANNOUNCEMENT, null);
        return gson.fromJson(data, News.class);
    }

    /**
     * Drops only the three DLC token keys in one commit; the main token and user data stay.
     */
    public static void removeDlcToken(Context context){
        getEditor(context)
                .remove(TOKEN_TTL_DLC)
                .remove(TOKEN_VALUE_DLC)
                .remove(TOKEN_TIME_SAVED_DLC)
                .commit();
    }

    /**
     * Stores the attempt time as given and returns 0 when none was saved; the delay below is
     * stored separately and read with 0 as fallback.
     */
    public static void saveVerificationAttemptTime(Context context, long verificationAttemptTime) {
        getEditor(context)
                .putLong(VERIFICATION_ATTEMPT_TIME, verificationAttemptTime)
                .commit();
    }

    public static long getVerificationAttemptTime(Context context) {
        return getSharedPreferences(context).getLong(VERIFICATION_ATTEMPT_TIME, 0);
    }

    public static void saveVerificationAttemptDelay(Context context, int verificationResendDelay) {
        getEditor(context)
                .putInt(VERIFICATION_ATTEMPT_DELAY, verificationResendDelay)
                .commit();
    }

    public static int getVerificationAttemptDelay(Context context) {
        return getSharedPreferences(context).getInt(VERIFICATION_ATTEMPT_DELAY, 0);
    }

    /**
     * Serializes the account to JSON and commits it under SAVE_CUSTOMER_ACCOUNT; a null account is
     * stored as "null".
     */
    public static void saveCustomerAccount(Context context, CustomerAccount contentCustomerAccount) {
        SharedPreferences.Editor shareEditor = Preferences.getEditor(context);
        Gson gson = new Gson();
        String json = gson.toJson(contentCustomerAccount);
        shareEditor.putString(SAVE_CUSTOMER_ACCOUNT, json);
        shareEditor.commit();
    }

    public static CustomerAccount getCustomerAccount(Context context) {
        Gson gson = new Gson();
        // The fallback is "", and Gson returns null for empty input, so the result is null when no
        // account was saved.
        String json = getSharedPreferences(context).getString(SAVE_CUSTOMER_ACCOUNT, "");
        return gson.fromJson(json, CustomerAccount.class);
    }

    /**
     * Returns the stored JSON text itself, or "" when no account was saved.
     */
    public static String getCustomerAccountString(Context context) {
        return getSharedPreferences(context).getString(SAVE_CUSTOMER_ACCOUNT, "");
    }

    /**
     * Stores the response JSON and the redemption type in one commit, so both keys change
     * together; typeRedemption is expected to be one of the ACTIVE_*_REDEMPTION_TYPE values.
     */
    public static void saveActiveCreditRedemptionCode(Context context, DiscountRedeemResponse discountResult, int typeRedemption) {
        SharedPreferences.Editor shareEditor = Preferences.getEditor(context);
        Gson gson = new Gson();
        String json = gson.toJson(discountResult);
        shareEditor.putString(ACTIVE_CREDIT_REDEMPTION_CODE, json);
        shareEditor.putInt(ACTIVE_DISCOUNT_REDEMPTION_CODE, typeRedemption);
        shareEditor.commit();
    }

    public static DiscountRedeemResponse getActiveCreditRedemptionCode(Context context) {
        Gson gson = new Gson();
        String json = getSharedPreferences(context).getString(ACTIVE_CREDIT_REDEMPTION_CODE, "");
        // Empty means nothing was saved; returning null here skips Gson for that case.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, DiscountRedeemResponse.class);
    }

    /**
     * Returns the stored redemption type (1, 2 or 3 by the constants above) or -1 when none was
     * saved; despite the name it is an int, not a boolean.
     */
    public static int isActiveRedemptionCodeForDiscount(Context context) {
        return getSharedPreferences(context).getInt(ACTIVE_DISCOUNT_REDEMPTION_CODE, -1);
    }

    /**
     * A null discount is written as the JSON text "null", which getActiveDiscount reads back as
     * null.
     */
    public static void saveActiveDiscount(Context context, Discount activeDiscount) {
        SharedPreferences.Editor shareEditor = Preferences.getEditor(context);
        Gson gson = new Gson();
        String json = gson.toJson(activeDiscount);
        shareEditor.putString(ACTIVE_DISCOUNT, json);
        shareEditor.commit();
    }

    public static Discount getActiveDiscount(Context context) {
        Gson gson = new Gson();
        String json = getSharedPreferences(context).getString(ACTIVE_DISCOUNT, "");
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, Discount.class);
    }

    public static void saveActiveCreditAmount(Context context, double activeCreditAmount) {
        SharedPreferences.Editor shareEditor = Preferences.getEditor(context);
        // SharedPreferences has no double type, so the bits go in a long; e.g. 2.5 is stored as
        // 0x4004000000000000L and restored exactly by longBitsToDouble.
        shareEditor.putLong(ACTIVE_CREDIT_AMOUNT, Double.doubleToRawLongBits(activeCreditAmount));
        shareEditor.commit();
    }

    /**
     * A missing key reads as 0L, whose bit pattern is 0.0, so the amount is 0.0 until one is
     * saved.
     */
    public static double getActiveCreditAmount(Context context) {
        return Double.longBitsToDouble(getSharedPreferences(context).getLong(ACTIVE_CREDIT_AMOUNT, 0));
    }

}
