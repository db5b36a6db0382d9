package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;

/**
 * Response holding a Token and a type string under the keys token and type. Unlike
 * DiscountRedeemResponse, its getters and setters work on this object's own fields, not
 * BaseResponse's data.
 */
public class FirstDataResponse extends BaseResponse<FirstDataResponse> {

    @SerializedName("token")
    private Token token;

    @SerializedName("type")
    private String type;

    public Token getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }
}
