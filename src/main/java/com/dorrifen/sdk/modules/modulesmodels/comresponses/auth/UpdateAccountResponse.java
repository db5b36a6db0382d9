/*
 * Gson model of the account-update answer; the account is read from BaseResponse's nested data
 * object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth;

import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The account as updated; changes of email or phone may still wait for verification.
 */
public class UpdateAccountResponse extends BaseResponse<UpdateAccountResponse> {

    @SerializedName("customer_account")
    private CustomerAccount customerAccount;

    /**
     * Null when data lacks customer_account.
     */
    public CustomerAccount getCustomerAccount() {
        return data.customerAccount;
    }
}
