/*
 * Builds a card request body by chaining the Builder setters and then calling build(), which
 * copies every builder field into a new body through the private constructor. The body has no
 * getters or setters, so its values stay as built and are read only by a reflection-based
 * serializer. No field carries @SerializedName, so a Gson serializer would use the Java field
 * names, such as cardNumber and expiryMonth, as keys.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

public class FreedomPayRequestBody extends RequestBody {

    @SuppressWarnings("SpellCheckingInspection")
    private String cardNumber;
    private String tokenType;
    private String cvv;
    private String expiryYear;
    private String expiryMonth;
    private String merchantReferenceCode;
    private String nameOnCard;

    /**
     * Private, so the Builder is the only way to create a body. Each field is copied, so later
     * builder calls do not change a body that is already built.
     */
    private FreedomPayRequestBody(Builder builder) {
        cardNumber = builder.cardNumber;
        tokenType = builder.tokenType;
        cvv = builder.cvv;
        expiryYear = builder.expiryYear;
        expiryMonth = builder.expiryMonth;
        merchantReferenceCode = builder.merchantReferenceCode;
        nameOnCard = builder.nameOnCard;
    }

    /**
     * Fields that are never set stay null. A repeated setter call overwrites the earlier value,
     * and every setter returns this for chaining.
     */
    public static class Builder {

        @SuppressWarnings("SpellCheckingInspection")
        private String cardNumber;
        private String tokenType;
        private String cvv;
        private String expiryYear;
        private String expiryMonth;
        private String merchantReferenceCode;
        private String nameOnCard;

        public FreedomPayRequestBody build() {
            return new FreedomPayRequestBody(this);
        }

        public Builder setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        public Builder setCvv(String cvv) {
            this.cvv = cvv;
            return this;
        }

        public Builder setExpiryMonth(String expiryMonth) {
            this.expiryMonth = expiryMonth;
            return this;
        }

        public Builder setExpiryYear(String expiryYear) {
            this.expiryYear = expiryYear;
            return this;
        }

        public Builder setMerchantReferenceCode(String merchantReferenceCode) {
            this.merchantReferenceCode = merchantReferenceCode;
            return this;
        }

        public Builder setNameOnCard(String name) {
            nameOnCard = name;
            return this;
        }

        public Builder setTokenType(String tokenType) {
            this.tokenType = tokenType;
            return this;
        }
    }
}
