/*
 * Pairs a session id with an encrypted payment token kept as a Gson JsonObject. Gson writes the
 * token as a nested JSON object under PaymentToken, next to SessionId.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.aurus;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class AurusSessionTokenPayload {

    @SerializedName("PaymentToken")
    private JsonObject encryptedToken;
    @SerializedName("SessionId")
    private String sessionId;

    public AurusSessionTokenPayload(String sessionId, JsonObject encryptedToken) {
        this.encryptedToken = encryptedToken;
        this.sessionId = sessionId;
    }


}
