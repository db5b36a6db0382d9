/*
 * Lists the payment methods the app can show, each with a numeric id, its payment method type, a
 * display name, a theme attribute for the local icon, a brand asset key for the remote icon and,
 * for some cards, two number patterns. The static lookups scan values() in declaration order and
 * pick the entry whose id equals the type id of the given PaymentMethod.Type; all ids are
 * distinct, so at most one entry matches. Icon lookups fall back to DEFAULT when nothing matches,
 * while getCardType returns null. Several display names come from StringResourceManager while the
 * enum is being initialized.
 */
package com.dorrifen.menuwhite.views.molecules.input.cardvalidation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.models.AllowedPaymentMethod;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.resources.StringResourceManager;

import java.io.Serializable;
import java.util.List;

/* Detected and supported card types */
public enum CardType implements Serializable {
    /**
     * fullRegex accepts 16 digits starting with 4, or 901 plus 13 digits, so 4000123412341234
     * matches; typeRegex is anchored at both ends, so it matches only a short prefix string such
     * as "42" or "901", not a longer run of digits.
     */
    VISA                (1,   PaymentMethod.Type.VISA,         "VISA",                R.attr.iconCardVisa,          "card_visa",         "^(?:901[0-9]{13}|4[0-9]{15})$",         "^(?:901|4[0-9])$"),
    MASTERCARD          (2,   PaymentMethod.Type.MASTER_CARD,  "MasterCard",          R.attr.iconCardMaster,        "card_master",       "^(?:903[0-9]{13}|5[1-5][0-9]{14})$",    "^(?:903|5[1-5])$"),
    AMEX                (3,   PaymentMethod.Type.AMEX,         "AMEX",                R.attr.iconCardAmex,          "card_amex",         "^(?:907[0-9]{13}|3[47][0-9]{13})$",     "^(?:907|3[47])$"),
    /**
     * A four-digit prefix (904 plus a digit, 50, 56, 57 or 58 plus two digits, 6304, 6390, or 67
     * plus two digits) followed by 8 to 15 digits, 12 to 19 in all; 6304 with eight more digits is
     * the shortest match.
     */
    MAESTRO             (7,   PaymentMethod.Type.MAESTRO,      "Maestro",             R.attr.iconCardMaestro,       "card_maestro",      "^(?:904\\d|5[0678]\\d\\d|6304|6390|67\\d\\d)\\d{8,15}$",         "^(?:904|5[0678]|63|67)$"),
    /**
     * No upper length bound: 2131 or 1800 plus at least three digits gives 7 or more, and 35 plus
     * three digits plus at least three more gives 8 or more.
     */
    JCB                 (6,   PaymentMethod.Type.JCB,          "JCB",                 R.attr.iconCardJCB,           "card_jcb",          "^(?:2131|1800|35[0-9]{3})[0-9]{3,}$",   "^(?:21|18|35)$"),
    /**
     * Accepts 62 followed by exactly 14 digits, 16 in all; the type pattern is the prefix 62.
     */
    CARNET              (20,  PaymentMethod.Type.CARNET,       "Carnet",              R.attr.iconCardCarnet,        "card_carnet",       "62[0-9]{14}$",                         "^(?:62)"),
    /**
     * Entries with null patterns have no number rules here, so any code reading fullRegex or
     * typeRegex must allow for null.
     */
    DISCOVER            (31,  PaymentMethod.Type.DISCOVER,     "Discover",            R.attr.iconCardDiscover,      "card_discover",     null,                                    null),
    DINERS              (5,   PaymentMethod.Type.DINERS,       "Diners",              R.attr.iconCardDiners,        "card_diners",       null,                                    null),
    /**
     * Takes 5060, 5061, 5078, 5079 or 6500 followed by 12 to 15 digits, 16 to 19 in all, and
     * reuses the Carnet icon attribute and asset key.
     */
    VERVE               (26,  PaymentMethod.Type.VERVE,        "Verve",               R.attr.iconCardCarnet,        "card_carnet",       "^((506(0|1))|(507(8|9))|(6500))[0-9]{12,15}$",   "^(?:506|507|650)$"),
    /**
     * Names read from StringResourceManager are fetched once, when the enum class is initialized,
     * and stay fixed in the final name field from then on.
     */
    LUNCH_CHECK         (4,   PaymentMethod.Type.LUNCH_CHECK,  StringResourceManager.get().getString("swiss_lunch_check"),    R.attr.iconCardLunchcheck,"card_lunchcheck", null, null),
    PAY_PAL             (14,  PaymentMethod.Type.PAY_PAL,      "PayPal",              R.attr.iconPayPal,            "card_paypal",       null,                                    null),
    MERCADO_PAGO        (15,  PaymentMethod.Type.MERCADO_PAGO, "Mercado Pago",        R.attr.iconMercadoPago,"card_mercadopago", null, null),
    IDEAL               (16,  PaymentMethod.Type.IDEAL,        "iDEAL",               R.attr.iconIDeal,             "card_ideal",        null,                                    null),
    REDCOMPRA           (17,  PaymentMethod.Type.REDCOMPRA,    "Redcompra",           R.attr.iconCardRedcompra,     "card_redcompra",    null,                                    null),
    /**
     * DEFAULT is the fallback of both icon lookups; it and ERROR both carry
     * PaymentMethod.Type.UNKNOWN but have distinct ids, -1 and -2.
     */
    DEFAULT             (-1,  PaymentMethod.Type.UNKNOWN,      "Default",             R.attr.iconCardDefault,       "card_default",      null,                                    null),
    CASH                (19,  PaymentMethod.Type.CASH_PAYMENT, StringResourceManager.get().getString("cash_payment_method"), R.attr.iconCash, "cash", null, null),
    BANK                (22,  PaymentMethod.Type.BANK,         StringResourceManager.get().getString("paystack_bank"),    R.attr.iconPayStackBank, "paystack_bank", null, null),
    TRANSFER            (23,  PaymentMethod.Type.TRANSFER,     StringResourceManager.get().getString("paystack_transfer"), R.attr.iconPayStackTransfer, "paystack_transfer", null, null),
    USSD                (24,  PaymentMethod.Type.USSD,         StringResourceManager.get().getString("paystack_ussd"),    R.attr.iconPayStackUSSD, "paystack_ussd", null, null),
    VISAQR              (25,  PaymentMethod.Type.VISAQR,       StringResourceManager.get().getString("paystack_visa_qr"), R.attr.iconPayStackVisaQR, "paystack_qr_code", null, null),
    ERROR               (-2,  PaymentMethod.Type.UNKNOWN,      "Error",                R.attr.iconCardBroken,        "card_broken",      null,                                    null),
    PAYMAYA             (21,  PaymentMethod.Type.PAYMAYA,      "PayMaya",              R.attr.iconPayMaya,   "card_paymaya",        null,         null),
    GCASH               (28,  PaymentMethod.Type.GCASH,        "GCash",                R.attr.iconGCash,        "gcash",              null,         null),
    GOOGLE_PAY          (29,  PaymentMethod.Type.GOOGLE_PAY,   "Google Pay",           R.attr.iconGooglePlay,         "googlepay",          null,         null),
    CREDIT_CARD         (30,  PaymentMethod.Type.UNTOKENIZED_CREDIT_CARD, "Credit card",  R.attr.iconCardDefault,         "card_default",          null,         null),
    GIFT_CARD           (32,  PaymentMethod.Type.GIFT_CARD,     "Gift card",               R.attr.iconGiftCard ,         "gift_card",          null,         null),
    MOBILE_PAYMENT_P2C  (34,  PaymentMethod.Type.MOBILE_PAYMENT_P2C, "Mobile Payment P2C",       R.attr.iconMobilePayment ,         "mobile_payment_p2c",          null,         null),
    MOBILE_PAYMENT_C2P  (35,  PaymentMethod.Type.MOBILE_PAYMENT_C2P, "Mobile Payment C2P",       R.attr.iconMobilePayment ,         "mobile_payment_c2p",          null,         null),
    ZELLE               (36,  PaymentMethod.Type.ZELLE, "Zelle",       R.attr.iconZelle,         "zelle",          null,         null),
    IMMEDIATE_CREDIT    (37,  PaymentMethod.Type.IMMEDIATE_CREDIT, "Immediate Credit",       R.attr.iconPayStackBank,         "immediate_credit",          null,         null),
    BANPLUS_PAY         (38,  PaymentMethod.Type.BANPLUS_PAY, "Banplus Pay",                  R.attr.iconBanplusPay,                "banplus_pay",        null,         null),
    DEPOSIT             (39,  PaymentMethod.Type.DEPOSIT, "Deposit",                          R.attr.iconPayStackBank,     "deposit",             null,         null);


    /** CC Type ID  */
    public int id;
    /** Payment method type */
    public PaymentMethod.Type type;
    /** CC Type Name */
    public final String name;
    /** CC Type resource  */
    private final int frontResource;
    /** CC Type resource url */
    private final String frontResourceUrl;
    /** RegEx pattern to validate complete CC number */
    public final String fullRegex;
    /** RegEx pattern to validate first digits of the CC number to discover type*/
    public final String typeRegex;

    CardType(int id, PaymentMethod.Type type, String name, int frontResource, String frontResourceUrl, String fullRegex, String typeRegex) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.frontResource = frontResource;
        this.frontResourceUrl = frontResourceUrl;
        this.fullRegex = fullRegex;
        this.typeRegex = typeRegex;
    }

    /**
     * A null list means no restriction and returns true, while an empty list returns false;
     * matching is by type, so DEFAULT and ERROR are both allowed when UNKNOWN is listed.
     */
    public boolean isPaymentMethodAllowed(List<AllowedPaymentMethod> allowedPaymentMethods) {
        if (allowedPaymentMethods == null) {
            return true;
        }

        for (AllowedPaymentMethod allowedPaymentMethod : allowedPaymentMethods) {
            if (this.type == allowedPaymentMethod.getPaymentMethodType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * frontResource holds a theme attribute id from R.attr, not a drawable id, and is handed with
     * the context to ResourceManager.
     */
    public Drawable getFrontResourceDrawable(Context context) {
        return ResourceManager.getDrawableResource(context, frontResource);
    }

    public String getFrontResourceUrl(Context context) {
        return BrandResourceManager.get().getAsset(context, frontResourceUrl);
    }

    /**
     * Matches on the numeric id, not the type itself, so these ids must agree with the type ids
     * reported by PaymentMethod.Type; an id with no match yields the DEFAULT icon.
     * paymentMethodType must not be null, since getTypeId() is called on it.
     */
    public static Drawable getFrontResourceFromPMId(Context context, PaymentMethod.Type paymentMethodType) {
        for (CardType cardType : values()) {
            if (cardType.id == paymentMethodType.getTypeId()) {
                return cardType.getFrontResourceDrawable(context);
            }
        }
        return DEFAULT.getFrontResourceDrawable(context);
    }

    /**
     * Same id match as above, but returns the brand asset for the entry's key and falls back to
     * the asset for DEFAULT's "card_default" key.
     */
    public static String getFrontResourceUrlFromPMId(Context context, PaymentMethod.Type paymentMethodType) {
        for (CardType cardType : values()) {
            if (cardType.id == paymentMethodType.getTypeId()) {
                return cardType.getFrontResourceUrl(context);
            }
        }
        return DEFAULT.getFrontResourceUrl(context);
    }

    /**
     * Unlike the icon lookups, this returns null when no id matches, so callers need a null check.
     */
    public static CardType getCardType(PaymentMethod.Type paymentMethodType) {
        for (CardType cardType : values()) {
            if (cardType.id == paymentMethodType.getTypeId()) {
                return cardType;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Returns the display name, so VISA prints as "VISA" but MASTERCARD as "MasterCard";
        // name() still returns the constant's name.
        return name;
    }
}
