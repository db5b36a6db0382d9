/*
 * Plain holder for a card the customer typed in, built through one of two constructors depending
 * on the payment method type. Number, verification value and type are final, so both constructors
 * end up setting them through the short one. Every other field is mutable but has no setter, so it
 * keeps whatever the constructor gave it.
 */
package com.dorrifen.sdk.models;

/**
 * A card the customer entered to add as a payment method: a credit card with holder, expiry and
 * billing country and zip, or a gift card or lunch check with only a number and security code.
 * Month is two digits ("08"), year four ("2027").
 */
public class CreditCard {
    private String firstName;
    private String lastName;
    /**
     * These three are final, so both constructors must set them, and the full one can only do so
     * by delegating.
     */
    private final String number;
    private final String verificationValue;
    private String month;
    private String year;
    private final PaymentMethod.Type paymentMethodType;
    private String countryCode;
    private String zipCode;

    /**
     * Short form for gift cards and lunch checks: names, expiry, country and zip stay null.
     */
    public CreditCard(String number, String verificationValue, PaymentMethod.Type paymentMethodType) {
        this.number = number;
        this.verificationValue = verificationValue;
        this.paymentMethodType = paymentMethodType;
    }

    public CreditCard(String firstName, String lastName, String number, String verificationValue, String month,
                      String year, PaymentMethod.Type paymentMethodType, String countryCode, String zipCode) {
        // Must come first: a this(...) call is only allowed as the opening statement, and it sets
        // the final fields before the optional ones are filled in.
        this(number, verificationValue, paymentMethodType);
        this.firstName = firstName;
        this.lastName = lastName;
        this.month = month;
        this.year = year;
        this.countryCode = countryCode;
        this.zipCode = zipCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNumber() {
        return number;
    }

    public String getVerificationValue() {
        return verificationValue;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public PaymentMethod.Type getPaymentMethodType() {
        return paymentMethodType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getZipCode() {
        return zipCode;
    }
}
