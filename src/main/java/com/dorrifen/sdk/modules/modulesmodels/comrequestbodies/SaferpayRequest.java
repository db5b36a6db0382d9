/*
 * Builds a card body whose fields Gson writes under capitalized keys such as CardNumber and
 * ExpMonth. The Builder collects the card number, expiry and verification code, and build() copies
 * them through the private constructor. That constructor always sets the holder name to the fixed
 * text NONE, whatever the builder holds.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

public class SaferpayRequest extends RequestBody {

    public static class Builder {

        @SuppressWarnings("SpellCheckingInspection")
        private String cardNumber;
        private String expMonth;
        private String expYear;
        private String holderName;
        private String verificationCode;

        /**
         * Splits the text on the slash, so "12/27" gives month "12" and year "27"; any parts after
         * the second are dropped. Input with no slash throws ArrayIndexOutOfBoundsException, and
         * null throws NullPointerException. A later setExpMonth or setExpYear call overrides the
         * part it sets.
         */
        public Builder setExpDate(String expDate) {
            String[] dateComponents = expDate.split("/");
            this.expMonth = dateComponents[0];
            this.expYear = dateComponents[1];
            return this;
        }

        public SaferpayRequest build() {
            return new SaferpayRequest(this);
        }

        public Builder setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        public Builder setExpMonth(String expMonth) {
            this.expMonth = expMonth;
            return this;
        }

        public Builder setExpYear(String expYear) {
            this.expYear = expYear;
            return this;
        }

        public Builder setVerificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
            return this;
        }
    }


    @SuppressWarnings("SpellCheckingInspection")
    @SerializedName("CardNumber")
    private String cardNumber;
    @SerializedName("ExpYear")
    private String expYear;
    @SerializedName("ExpMonth")
    private String expMonth;
    @SerializedName("HolderName")
    private String holderName;
    @SerializedName("VerificationCode")
    private String verificationCode;

    private SaferpayRequest(Builder builder) {
        cardNumber = builder.cardNumber;
        expYear = builder.expYear;
        expMonth = builder.expMonth;
        holderName = "NONE";
        verificationCode = builder.verificationCode;
    }

}
