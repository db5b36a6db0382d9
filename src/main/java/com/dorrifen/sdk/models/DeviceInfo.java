/*
 * Holder for the fingerprint session id that Gson writes under the fingerprint_session_id key; the
 * field is null until the setter runs, and nothing reads it back.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Device data sent with sign-in, registration and payment; for payments it carries the fraud
 * profiling session.
 */
public class DeviceInfo {
    @SerializedName("fingerprint_session_id")
    private String fingerprintSessionId;

    public void setFingerprintSessionId(String fingerprintSessionId) {
        this.fingerprintSessionId = fingerprintSessionId;
    }
}
