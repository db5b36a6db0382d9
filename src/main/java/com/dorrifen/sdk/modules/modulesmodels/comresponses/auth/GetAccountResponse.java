/*
 * Gson model of the account answer; the account is read from the data object inherited from
 * BaseResponse, not from this instance's own field.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth;

import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's account.
 */
public class GetAccountResponse extends BaseResponse<GetAccountResponse> {

    @SerializedName("customer_account")
    private CustomerAccount customerAccount;

    /**
     * Null when data carries no customer_account key.
     */
    public CustomerAccount getCustomerAccount() {
        return data.customerAccount;
    }
}
