/*
 * Signed-in customer's profile as Gson reads it, with snake_case keys mapped by annotation.
 * Besides plain getters, it answers three questions from raw fields: which saved answer belongs to
 * a given demographic, whether the account came from a social provider, and whether an email or
 * phone change awaits confirmation. Each of these checks treats null and an empty string alike, so
 * a blank JSON value counts as absent.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in customer's account, with the demographics (birthday, company...) the customer
 * answered. Preferences keeps it as JSON.
 */
public class CustomerAccount {
    private long id;
    private String email;
    @SerializedName("first_name")
    private String firstname;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("phone_number")
    private String phoneNumber;
    private List<Demographic> demographics;
    @SerializedName("optin_status_email")
    private OptinStatus optinStatusEmail;
    @SerializedName("optin_status_pn")
    private OptinStatus optinStatusPushNotifications;
    /**
     * The social sign-in provider for accounts made through one; null for email accounts.
     */
    private String provider;
    /**
     * A new email or phone number waiting for the code sent to it.
     */
    @SerializedName("pending_email")
    private String pendingEmail;
    /**
     * Same pending rule as pendingEmail, applied to phone numbers.
     */
    @SerializedName("pending_phone_number")
    private String pendingPhoneNumber;

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<Demographic> getDemographics() {
        return demographics;
    }

    /**
     * The customer's answer to the brand demographic with the given id (saved answers name it by
     * their demographic id), or null when there is none.
     */
    public Demographic findDemographicById(long id) {
        // A JSON without demographics leaves the list null, so the method returns null instead of
        // looping.
        if (demographics == null) {
            return null;
        }
        // Linear scan; if two answers share an id, the first one in list order is returned.
        for (Demographic demographic : demographics) {
            if (demographic.getDemographicId() == id) {
                return demographic;
            }
        }
        return null;
    }

    public OptinStatus getOptinStatusEmail() {
        return optinStatusEmail;
    }

    public OptinStatus getOptinStatusPushNotifications() {
        return optinStatusPushNotifications;
    }

    /**
     * An empty provider string counts as an email account, the same as null.
     */
    public boolean isSocial() {
        return provider != null && !provider.isEmpty();
    }

    /**
     * Both null and "" mean no email change is pending.
     */
    public boolean hasPendingEmailChange() {
        return pendingEmail != null && !pendingEmail.isEmpty();
    }

    public boolean hasPendingPhoneChange() {
        return pendingPhoneNumber != null && !pendingPhoneNumber.isEmpty();
    }
}
