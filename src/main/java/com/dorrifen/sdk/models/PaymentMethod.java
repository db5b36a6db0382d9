/*
 * Models one payment method: the Type enum maps the server's numeric ids to constants and display
 * names, and the class holds JSON-mapped ids, billing data, the PMProperties with card details and
 * the processor classes that can handle it. Instances come from Gson, the Builder, the Type-only
 * constructor or a Parcel, and each route fills a different subset of fields. The expiry,
 * allowed-to-add and label methods read card data through getProperties(), and some of them
 * require it to be set first. Parcel writing and reading must keep one field order.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.resources.StringResourceManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentMethod implements Parcelable {

    /**
     * Each constant pairs a numeric id with a display name; Gson picks the constant by matching
     * the JSON value against its SerializedName string, so a JSON value of "14" becomes PAY_PAL.
     */
    public enum Type {
        @SerializedName("0") UNKNOWN(0, ""),
        @SerializedName("1") VISA(1, "VISA"),
        @SerializedName("2") MASTER_CARD(2, "MasterCard"),
        @SerializedName("3") AMEX(3, "AMEX"),
        /**
         * This name is fetched through StringResourceManager while the enum class initializes, so
         * it is fixed once, on first use of Type, not re-read per call.
         */
        @SerializedName("4") LUNCH_CHECK(4, StringResourceManager.get()
                                                                .getString("swiss_lunch_check")),
        @SerializedName("5") DINERS(5, "Diners"),
        /**
         * Declared before JCB, so MAESTRO's ordinal is 6 while its typeId is 7, and JCB's ordinal
         * is 7 with typeId 6; parcelling stores ordinals, so reordering constants changes that
         * encoding.
         */
        @SerializedName("7") MAESTRO(7, "Maestro"),
        @SerializedName("6") JCB(6, "JCB"),
        @SerializedName("14") PAY_PAL(14, "PayPal"),
        @SerializedName("15") MERCADO_PAGO(15, "Mercado Pago"),
        @SerializedName("16") IDEAL(16, "iDEAL"),
        @SerializedName("17") REDCOMPRA(17, "Redcompra"),
        @SerializedName("19") CASH_PAYMENT(19,
                StringResourceManager.get().getString("cash_payment_method")),
        @SerializedName("20") CARNET(20, "OTHER"),
        @SerializedName("21") PAYMAYA(21, "PayMaya"),
        @SerializedName("22") BANK(22, "Bank"),
        @SerializedName("23") TRANSFER(23, "Transfer"),
        @SerializedName("24") USSD(24, "USSD"),
        @SerializedName("25") VISAQR(25, "Visa QR"),
        @SerializedName("26") VERVE(26, "Verve"),
        @SerializedName("28") GCASH(28, "Gcash"),
        @SerializedName("29") GOOGLE_PAY(29, "Google Pay"),
        @SerializedName("30") UNTOKENIZED_CREDIT_CARD(30, "Credit card"),
        @SerializedName("31") DISCOVER(31, "Discover"),
        @SerializedName("32") GIFT_CARD(32, "Gift Card"),
        @SerializedName("34") MOBILE_PAYMENT_P2C(34, "Mobile Payment P2C"),
        @SerializedName("35") MOBILE_PAYMENT_C2P(35, "Mobile Payment C2P"),
        @SerializedName("36") ZELLE(36, "Zelle"),
        @SerializedName("37") IMMEDIATE_CREDIT(37, "Immediate Credit"),
        @SerializedName("38") BANPLUS_PAY(38, "BanPlus Pay"),
        @SerializedName("39") DEPOSIT(39, "Deposit");

        private int typeId;
        private String typeName;

        Type(int typeId, String typeName) {
            this.typeId = typeId;
            this.typeName = typeName;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    @SerializedName("billing_country_code")
    private String billingCountryCode;
    @SerializedName("billing_zip_code")
    private String billingZipCode;
    /**
     * Boxed, so it stays null when the JSON omits it; the Type-only constructor sets -1.
     */
    private Integer id;
    @SerializedName("parent_id")
    private Integer parentId;
    @SerializedName("payment_method_id")
    private Type paymentMethodId;
    private Boolean preselected;
    @SerializedName("payment_processors")
    private List<Class<? extends PaymentProcessor>> paymentProcessors;

    private PMProperties properties;

    public PaymentMethod() {
    }

    /**
     * Sets id to -1, so checkIfIdIsSame matches only a caller passing -1; parentId, preselected
     * and properties stay null.
     */
    public PaymentMethod(Type type) {
        this.id = -1;
        this.paymentMethodId = type;
    }

    /**
     * Leaves id, parentId, properties and billing fields null, and keeps a reference to the
     * builder's own processor list rather than a copy.
     */
    private PaymentMethod(Builder builder) {
        paymentMethodId = builder.type;
        preselected = builder.preselected;
        paymentProcessors = builder.paymentProcessors;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unboxes parentId, so it must have been set by JSON, the setter or a parcel before this call.
     */
    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Unboxes preselected, which the Type-only constructor leaves null.
     */
    public boolean isPreselected() {
        return preselected;
    }

    public void setPreselected(boolean preselected) {
        this.preselected = preselected;
    }

    /**
     * True only when properties exists and holds no card number; isExpired reads an expiration
     * date only in that case.
     */
    public boolean isCreditCardType() {
        return properties != null && properties.getCardNumber() == null;
    }

    public boolean isExpired() {
        final String paymentMethodExpirationDate =
                isCreditCardType() ? properties.getExpirationDate() : null;

        if (paymentMethodExpirationDate != null) {
            // Parses month and four-digit year; the resulting Date is midnight on the first day of
            // that month in the default time zone.
            DateFormat dateFormat = new SimpleDateFormat("MM/yyyy");
            Date cardExpirationDate;
            try {
                cardExpirationDate = dateFormat.parse(paymentMethodExpirationDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return true;
            }
            // Moving one month past the parsed first-of-month gives the first instant after the
            // stated month, e.g. month 03 becomes midnight on the first of 04, so the result turns
            // true only once the whole stated month has passed; an unparseable date counts as
            // expired.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(cardExpirationDate);
            calendar.add(Calendar.MONTH, 1);

            return Calendar.getInstance().after(calendar);
        }
        return false;
    }

    /**
     * Returns false only when all four match: same Type, last four digits equal ignoring case,
     * same id and same expiry month; any difference allows the add. The type test runs first, so
     * properties is read only for a matching type, and then it and its last-four value must be
     * non-null.
     */
    public boolean isPaymentMethodAllowedToAdd(int id, Type paymentMethodId,
            String paymentMethodLastFourDigits, String paymentMethodExpDate) {
        return !((paymentMethodId == getPaymentMethodType() && (getProperties().getLast4Digits()
                .equalsIgnoreCase(paymentMethodLastFourDigits) && checkIfIdIsSame(id) && checkIfDateIsSame(
                paymentMethodExpDate))));
    }

    private boolean checkIfIdIsSame(int id) {
        return id == this.id;
    }

    private boolean isFirst4DigitsSame(String paymentMethodMaskedNumber,
            String maskedNumber) {
        return paymentMethodMaskedNumber.substring(0, 4)
                .equalsIgnoreCase(maskedNumber.substring(0, 4));
    }

    /**
     * Returns false only when the stored card number and CVC both equal the arguments ignoring
     * case; missing properties, stored number or stored CVC allows the add. Arguments come CVC
     * first, the reverse of isGiftCardMethodAllowedToAdd.
     */
    public boolean isSwissLunchCheckmethodAllowedToAdd(
            String paymentMethodCvc, String paymentMethodCardNumber) {
        if (getProperties() == null || getProperties().getCardNumber() == null
                || getProperties().getCvc() == null) {
            return true;
        }
        if (getProperties().getCardNumber().equalsIgnoreCase(paymentMethodCardNumber) &&
                getProperties().getCvc().equalsIgnoreCase(paymentMethodCvc)) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the lunch check variant, a stored CVC is not required up front: the add is refused
     * only when numbers match ignoring case and a non-empty incoming CVC equals the stored one, so
     * a null or empty incoming CVC, or a null stored CVC, allows it.
     */
    public boolean isGiftCardMethodAllowedToAdd(
            String paymentMethodCardNumber, String paymentMethodCvc) {
        if (getProperties() == null || getProperties().getCardNumber() == null) {
            return true;
        }
        if (getProperties().getCardNumber().equalsIgnoreCase(paymentMethodCardNumber) &&
                !TextUtils.isEmpty(paymentMethodCvc) &&
                paymentMethodCvc.equalsIgnoreCase(getProperties().getCvc())) {
            return false;
        }
        return true;
    }

    /**
     * Reads the incoming date as month/two-digit year and the stored one as month/four-digit year;
     * for the same month both parse to midnight on its first day, so equals holds.
     * SimpleDateFormat resolves two-digit years into a century window around the current date.
     */
    private boolean checkIfDateIsSame(String paymentMethodExpDate) {
        SimpleDateFormat dateFormatShort = new SimpleDateFormat("MM/yy", Locale.getDefault());
        SimpleDateFormat dateFormatFull = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
        Date expirationDateFormattedShort = null;
        Date expirationDateFormattedFull = null;
        try {
            expirationDateFormattedShort = dateFormatShort.parse(paymentMethodExpDate);
            expirationDateFormattedFull = dateFormatFull.parse(getProperties().getExpirationDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return expirationDateFormattedShort != null
                && expirationDateFormattedShort.equals(expirationDateFormattedFull);
    }

    /**
     * With last four digits, appends them in parentheses, e.g. "VISA" and "1234" give "VISA
     * (1234)"; otherwise a non-empty stored card label replaces the passed name; otherwise the
     * name is returned as is. Requires properties to be non-null.
     */
    public String getCardLabel(String paymentMethodTypeName) {
        String cardLabel = paymentMethodTypeName;
        String lastFourDigits = getProperties().getLast4Digits();
        if (!TextUtils.isEmpty(lastFourDigits)) {
            cardLabel = String.format("%s (%s)", cardLabel, lastFourDigits);
        } else if (!TextUtils.isEmpty(getProperties().getCardLabel())) {
            cardLabel = getProperties().getCardLabel();
        }

        return cardLabel;
    }

    /**
     * True only for the listed types; false for null, UNKNOWN, LUNCH_CHECK, GIFT_CARD, CARNET,
     * REDCOMPRA and the card brands.
     */
    public static boolean isNonCreditCardPaymentMethod(Type paymentMethodType) {
        return paymentMethodType == Type.PAY_PAL
                || paymentMethodType == Type.MERCADO_PAGO
                || paymentMethodType == Type.CASH_PAYMENT
                || paymentMethodType == Type.BANK
                || paymentMethodType == Type.TRANSFER
                || paymentMethodType == Type.USSD
                || paymentMethodType == Type.VISAQR
                || paymentMethodType == Type.PAYMAYA
                || paymentMethodType == Type.IDEAL
                || paymentMethodType == Type.GCASH
                || paymentMethodType == Type.GOOGLE_PAY
                || paymentMethodType == Type.UNTOKENIZED_CREDIT_CARD
                || paymentMethodType == Type.MOBILE_PAYMENT_P2C
                || paymentMethodType == Type.MOBILE_PAYMENT_C2P
                || paymentMethodType == Type.ZELLE
                || paymentMethodType == Type.IMMEDIATE_CREDIT
                || paymentMethodType == Type.BANPLUS_PAY
                || paymentMethodType == Type.DEPOSIT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly; writeValue carries nulls for the
     * boxed fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.parentId);
        // Stores the ordinal, or -1 for null, not the typeId.
        dest.writeInt(this.paymentMethodId == null ? -1 : this.paymentMethodId.ordinal());
        dest.writeValue(this.preselected);
        dest.writeList(this.paymentProcessors);
        dest.writeParcelable(this.properties, flags);
        dest.writeString(this.billingCountryCode);
        dest.writeString(this.billingZipCode);
    }

    protected PaymentMethod(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.parentId = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpPaymentMethodId = in.readInt();
        // Indexes Type.values() by the stored ordinal, so both sides need the same constant order.
        this.paymentMethodId =
                tmpPaymentMethodId == -1 ? null : Type.values()[tmpPaymentMethodId];
        this.preselected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readList appends into the given list, so a fresh one is created first.
        this.paymentProcessors = new ArrayList<>();
        in.readList(this.paymentProcessors,
                PaymentProcessor.class.getClassLoader());
        this.properties =
                in.readParcelable(PMProperties.class.getClassLoader());
        this.billingCountryCode = in.readString();
        this.billingZipCode = in.readString();
    }

    public static final Parcelable.Creator<PaymentMethod> CREATOR =
            new Parcelable.Creator<PaymentMethod>() {
                @Override
                public PaymentMethod createFromParcel(Parcel source) {
                    return new PaymentMethod(source);
                }

                @Override
                public PaymentMethod[] newArray(int size) {
                    return new PaymentMethod[size];
                }
            };

    public String getBillingCountryCode() {
        return billingCountryCode;
    }

    public String getBillingZipCode() {
        return billingZipCode;
    }

    public Integer getId() {
        return id;
    }

    public Type getPaymentMethodType() {
        return paymentMethodId;
    }

    public List<Class<? extends PaymentProcessor>> getPaymentProcessors() {
        return paymentProcessors;
    }

    public PMProperties getProperties() {
        return properties;
    }

    public void setBillingCountryCode(String billingCountryCode) {
        this.billingCountryCode = billingCountryCode;
    }

    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    public void setPaymentMethodType(Type paymentMethodType) {
        paymentMethodId = paymentMethodType;
    }

    public void setPaymentProcessor(List<Class<? extends PaymentProcessor>> paymentProcessor) {
        this.paymentProcessors = paymentProcessor;
    }

    public void setProperties(PMProperties properties) {
        this.properties = properties;
    }

    /**
     * Collects fields for the private constructor; each build() result shares this builder's
     * processor list.
     */
    public static class Builder {

        private Type type;
        public boolean preselected;
        private List<Class<? extends PaymentProcessor>> paymentProcessors = new ArrayList<>();

        public Builder addPaymentProcessor(Class<? extends PaymentProcessor> paymentProcessor) {
            paymentProcessors.add(paymentProcessor);
            return this;
        }

        public PaymentMethod build() {
            return new PaymentMethod(this);
        }

        public Builder setPaymentMethodId(Type type) {
            this.type = type;
            return this;
        }

        public Builder setPreelected(boolean preelected) {
            this.preselected = preelected;
            return this;
        }
    }
}
