/*
 * One-field body; the code is sent under its field name, code, unchanged and unchecked.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

/**
 * A referral code the customer entered, to be checked.
 */
public class PostReferralCodeBody extends RequestBody {

    private String code;

    public PostReferralCodeBody(String code) {
        this.code = code;
    }
}
