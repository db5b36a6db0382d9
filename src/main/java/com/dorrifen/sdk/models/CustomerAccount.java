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
    private String firstname;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("phone_number")
    private String phoneNumber;
    private List<Demographic> demographics;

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
        if (demographics == null) {
            return null;
        }
        for (Demographic demographic : demographics) {
            if (demographic.getDemographicId() == id) {
                return demographic;
            }
        }
        return null;
    }
}
