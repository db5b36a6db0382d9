/*
 * Builds an account-update body step by step. The Builder collects any of the four profile fields
 * plus demographic answers, and build copies them into a body that has no setters. Each setter
 * returns the builder so calls can be chained, and calling a setter again overwrites its earlier
 * value.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.dorrifen.sdk.models.Demographic;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes to the customer's account; fields never set stay null and are left out.
 */
public class UpdateAccountRequestBody extends RequestBody {

    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    /** The customer's answers to the brand's demographic questions, by demographic id. */
    private List<Demographic> demographics;

    /**
     * Copies the builder's fields by reference, so the demographics list is shared: answers added
     * to the same builder after build also appear in the body already built.
     */
    private UpdateAccountRequestBody(Builder builder) {
        this.email = builder.email;
        this.phoneNumber = builder.phoneNumber;
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.demographics = builder.demographics;
    }

    public static class Builder {
        private String email;
        private String phoneNumber;
        private String firstName;
        private String lastName;
        private List<Demographic> demographics;

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * The answer to the brand's demographic question with this id.
         */
        public Builder addDemographic(long demographicId, String value) {
            Demographic answer = new Demographic();
            answer.setDemographicId(demographicId);
            answer.setDemographicValue(value);
            // The list is created lazily, so a builder with no answers leaves demographics null
            // instead of empty. Answers are appended, not keyed by id: adding id 4 twice sends two
            // entries.
            if (demographics == null) {
                demographics = new ArrayList<>();
            }
            demographics.add(answer);
            return this;
        }

        /**
         * Each call makes a new body from the builder's current values, so one builder can produce
         * several bodies.
         */
        public UpdateAccountRequestBody build() {
            return new UpdateAccountRequestBody(this);
        }
    }
}
