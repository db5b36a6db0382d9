package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

/**
 * Changes to the customer's account; fields never set stay null and are left out.
 */
public class UpdateAccountRequestBody extends RequestBody {

    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;

    private UpdateAccountRequestBody(Builder builder) {
        this.email = builder.email;
        this.phoneNumber = builder.phoneNumber;
    }

    public static class Builder {
        private String email;
        private String phoneNumber;

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public UpdateAccountRequestBody build() {
            return new UpdateAccountRequestBody(this);
        }
    }
}
