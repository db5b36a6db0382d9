/*
 * Pairs an email with a Facebook id for serialization; both are set only by the constructor.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;

/**
 * Asks whether a Facebook account already belongs to a customer.
 */
public class SocialCheckRequest extends RequestBody {

    private String email;
    /**
     * Sent under the snake_case key facebook_id, while email keeps its field name as its key.
     */
    @SerializedName("facebook_id")
    private String facebookId;

    public SocialCheckRequest(String email, String facebookId) {
        this.email = email;
        this.facebookId = facebookId;
    }
}
