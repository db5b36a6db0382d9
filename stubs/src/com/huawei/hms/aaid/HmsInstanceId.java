/*
 * Stand-in for Huawei HMS's instance id API, not the real SDK. Only the members the app calls: a
 * push token for the app id, made once per device and kept.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {

    private static HmsInstanceId instance;
    private String token;

    public static synchronized HmsInstanceId getInstance(Context context) {
        if (instance == null) {
            instance = new HmsInstanceId();
        }
        return instance;
    }

    /**
     * Never throws here; HMS fetches the token remotely and can fail with ApiException.
     */
    public synchronized String getToken(String appId, String scope) throws ApiException {
        if (token == null) {
            token = scope + ":" + appId + ":" + UUID.randomUUID();
        }
        return token;
    }
}
