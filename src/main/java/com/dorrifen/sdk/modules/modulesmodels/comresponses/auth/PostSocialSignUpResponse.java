/*
 * Gson model of the social sign-up answer; token and account both come from the same data object
 * that BaseResponse holds.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth;

import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.models.Token;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The API token and the account of the customer who signed up through a social network.
 */
public class PostSocialSignUpResponse extends BaseResponse<PostSocialSignUpResponse> {

    @SerializedName("token")
    private Token token;

    @SerializedName("customer_account")
    private CustomerAccount customerAccount;

    /**
     * Null when data has no token key; a null data throws NullPointerException.
     */
    public Token getToken() {
        return data.token;
    }

    public CustomerAccount getCustomerAccount() {
        return data.customerAccount;
    }
}
