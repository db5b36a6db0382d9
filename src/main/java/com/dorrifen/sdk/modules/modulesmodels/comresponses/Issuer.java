package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;

/**
 * Plain holder for a card issuer's country, id and name, mapped from the keys country, issuer_id
 * and name. The setters let code fill or replace each value by hand.
 */
public class Issuer {

    @SerializedName("country")
    private String country;

    @SerializedName("issuer_id")
    private String issuerId;

    @SerializedName("name")
    private String name;

    public String getCountry() {
        return country;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getName() {
        return name;
    }


    public void setCountry(String country) {
        this.country = country;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
