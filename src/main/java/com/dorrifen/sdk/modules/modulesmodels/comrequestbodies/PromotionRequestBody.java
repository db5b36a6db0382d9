/*
 * Same shape as the referral body: one code field, sent as given and unchecked.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

/**
 * A promotion or coupon code the customer entered.
 */
public class PromotionRequestBody extends RequestBody {

    private String code;

    public PromotionRequestBody(String code) {
        this.code = code;
    }
}
