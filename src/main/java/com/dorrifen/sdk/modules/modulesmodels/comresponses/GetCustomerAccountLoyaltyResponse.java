/*
 * Returns the CustomerAccountLoyalty object Gson parsed from the customer_account_loyalty key of
 * data; it is null when that key is absent from the payload.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.CustomerAccountLoyalty;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's loyalty balance.
 */
public class GetCustomerAccountLoyaltyResponse extends BaseResponse<GetCustomerAccountLoyaltyResponse> {

    @SerializedName("customer_account_loyalty")
    private CustomerAccountLoyalty customerAccountLoyalty;

    public CustomerAccountLoyalty getCustomerAccountLoyalty() {
        return data.customerAccountLoyalty;
    }
}
