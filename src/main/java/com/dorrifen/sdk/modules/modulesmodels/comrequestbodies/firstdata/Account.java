package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.firstdata;

/**
 * Mutable holder pairing a Credit with a type string, with no logic of its own. FirstDataRequest
 * nests it as its account field.
 */
public class Account {

    private Credit credit;

    private String type;

    public Credit getCredit() {
        return credit;
    }

    public String getType() {
        return type;
    }

    public void setCredit(Credit credit) {
        this.credit = credit;
    }

    public void setType(String type) {
        this.type = type;
    }
}
