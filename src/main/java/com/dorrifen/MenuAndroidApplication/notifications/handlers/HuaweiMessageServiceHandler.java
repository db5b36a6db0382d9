/*
 * Supplies only the HMS-to-common conversion. Token saving and display are inherited, and the
 * token is stored like a Firebase one.
 */
package com.dorrifen.MenuAndroidApplication.notifications.handlers;

import com.dorrifen.MenuAndroidApplication.notifications.RemoteMessage;

/**
 * Handles what Huawei Push Kit delivers.
 */
public class HuaweiMessageServiceHandler extends BaseMessageServiceHandler<com.huawei.hms.push.RemoteMessage> {

    @Override
    protected RemoteMessage toRemoteMessage(com.huawei.hms.push.RemoteMessage remoteMessage) {
        return RemoteMessage.from(remoteMessage);
    }
}
