/*
 * Gson model of the verified-change answer, with the account read from BaseResponse's data object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth;

import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The account after a verified email or phone change.
 */
public class VerifyDataUpdateResponse extends BaseResponse<VerifyDataUpdateResponse> {

    @SerializedName("customer_account")
    private CustomerAccount customerAccount;

    /**
     * Null when data carries no customer_account key.
     */
    public CustomerAccount getCustomerAccount() {
        return data.customerAccount;
    }
}
