/*
 * Holds a set of order amounts (total, subtotal, discount, tip and tip rates, delivery fee, tax
 * figures, a tax-rate map, loyalty details, surcharge, subsidy and amount for payment). Gson fills
 * it from JSON using the SerializedName keys, and it moves between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel form a pair: they must list the fields in
 * the same order with matching read and write types. CREATOR sends unparcelling to that
 * constructor. Apart from getTaxRates, each accessor reads or writes one field with no checks and
 * no derived value.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Calculations implements Parcelable {
    /**
     * JSON keys in snake_case map onto these camelCase fields, while fields without the
     * annotation, such as total or tax, use their own names as keys.
     */
    @SerializedName("calculation_method")
    private String calculationMethod;
    private float total;
    private float subtotal;
    private float discount;
    private float tip;
    @SerializedName("tip_rate")
    private float tipRate;
    @SerializedName("delivery_fee")
    private int deliveryFee;
    @SerializedName("tip_tax_rate")
    private float tipTaxRate;
    @SerializedName("tax_exemption")
    private float taxExemption;
    private float tax;
    @SerializedName("tax_rates")
    private HashMap<String, Double> taxRates;
    @SerializedName("loyalty_info")
    private LoyaltyInfo loyaltyInfo;
    @SerializedName("minimum_surcharge")
    private long minimumSurcharge;
    private long subsidy;
    @SerializedName("amount_for_payment")
    private long amountForPayment;

    /**
     * Copies the key set into a new ArrayList, so callers can change the list without touching the
     * map; taxRates must be non-null, and the order follows HashMap iteration, which is
     * unspecified. For a map {"VAT": 0.2} the result is ["VAT"].
     */
    public List<String> getTaxRates() {
        return new ArrayList<>(this.taxRates.keySet());
    }

    /**
     * Gson uses this constructor and then sets fields reflectively; until then every number is
     * zero and every reference null.
     */
    public Calculations() {
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances; newArray returns
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Calculations> CREATOR = new Parcelable.Creator<Calculations>() {
        public Calculations createFromParcel(Parcel in) {
            return new Calculations(in);
        }

        public Calculations[] newArray(int size) {
            return new Calculations[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other shifts every later value. taxExemption is carried last, after the long amounts.
     */
    protected Calculations(Parcel in) {
        this.calculationMethod = in.readString();
        this.total = in.readFloat();
        this.subtotal = in.readFloat();
        this.discount = in.readFloat();
        this.tip = in.readFloat();
        this.tipRate = in.readFloat();
        this.deliveryFee = in.readInt();
        this.tipTaxRate = in.readFloat();
        this.tax = in.readFloat();
        // The map comes back through Java serialization as a new HashMap; the cast is unchecked,
        // so the key and value types are taken to be what writeToParcel stored.
        this.taxRates = (HashMap<String, Double>) in.readSerializable();
        // The class loader lets Parcel locate LoyaltyInfo's CREATOR; a null written by
        // writeParcelable reads back as null.
        this.loyaltyInfo = in.readParcelable(LoyaltyInfo.class.getClassLoader());
        this.minimumSurcharge = in.readLong();
        this.subsidy = in.readLong();
        this.amountForPayment = in.readLong();
        this.taxExemption = in.readFloat();

    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.calculationMethod);
        dest.writeFloat(this.total);
        dest.writeFloat(this.subtotal);
        dest.writeFloat(this.discount);
        dest.writeFloat(this.tip);
        dest.writeFloat(this.tipRate);
        dest.writeInt(this.deliveryFee);
        dest.writeFloat(this.tipTaxRate);
        dest.writeFloat(this.tax);
        // The whole map, entries included, goes in as one serialized object at the same position
        // the constructor reads it back.
        dest.writeSerializable(this.taxRates);
        dest.writeParcelable(this.loyaltyInfo, flags);
        dest.writeLong(minimumSurcharge);
        dest.writeLong(subsidy);
        dest.writeLong(amountForPayment);
        dest.writeFloat(taxExemption);
    }

    public long getAmountForPayment() {
        return amountForPayment;
    }

    public String getCalculationMethod() {
        return calculationMethod;
    }

    public int getDeliveryFee() {
        return deliveryFee;
    }

    public float getDiscount() {
        return discount;
    }

    public LoyaltyInfo getLoyaltyInfo() {
        return loyaltyInfo;
    }

    public long getMinimumSurcharge() {
        return minimumSurcharge;
    }

    public long getSubsidy() {
        return subsidy;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public float getTax() {
        return tax;
    }

    public float getTaxExemption() {
        return taxExemption;
    }

    public float getTip() {
        return tip;
    }

    public float getTipRate() {
        return tipRate;
    }

    public float getTipTaxRate() {
        return tipTaxRate;
    }

    public float getTotal() {
        return total;
    }

    public void setAmountForPayment(long amountForPayment) {
        this.amountForPayment = amountForPayment;
    }

    public void setCalculationMethod(String calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    public void setDeliveryFee(int deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setLoyaltyInfo(LoyaltyInfo loyaltyInfo) {
        this.loyaltyInfo = loyaltyInfo;
    }

    public void setMinimumSurcharge(long minimumSurcharge) {
        this.minimumSurcharge = minimumSurcharge;
    }

    public void setSubsidy(long subsidy) {
        this.subsidy = subsidy;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setTaxExemption(float taxExemption) {
        this.taxExemption = taxExemption;
    }

    public void setTip(float tip) {
        this.tip = tip;
    }

    public void setTipRate(float tipRate) {
        this.tipRate = tipRate;
    }

    public void setTipTaxRate(float tipTaxRate) {
        this.tipTaxRate = tipTaxRate;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
