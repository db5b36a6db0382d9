/*
 * Holds a token's id, provider and type as plain strings, which Gson fills from the camel-case
 * keys named in each SerializedName and which callers can replace through the setters.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("tokenId")
    private String tokenId;

    @SerializedName("tokenProvider")
    private String tokenProvider;

    @SerializedName("tokenType")
    private String tokenType;

    public String getTokenId() {
        return tokenId;
    }

    public String getTokenProvider() {
        return tokenProvider;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTokenProvider(String tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
