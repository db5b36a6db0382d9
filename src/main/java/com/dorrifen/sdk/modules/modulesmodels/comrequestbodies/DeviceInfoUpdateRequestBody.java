/*
 * Body that ties an installation to its push token. Both values are fixed at construction and sent
 * as device_uuid and push_token, and nothing here checks either for null.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

/**
 * The device the customer uses now: its installation id and the push token it gets messages on.
 */
public class DeviceInfoUpdateRequestBody extends RequestBody {

    @SerializedName("device_uuid")
    private final String deviceUuid;

    @SerializedName("push_token")
    private final String pushToken;

    public DeviceInfoUpdateRequestBody(String deviceUuid, String pushToken) {
        this.deviceUuid = deviceUuid;
        this.pushToken = pushToken;
    }
}
