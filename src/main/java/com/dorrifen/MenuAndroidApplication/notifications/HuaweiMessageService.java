/*
 * Receives HMS push callbacks for new tokens and incoming messages and passes each one to a
 * HuaweiMessageServiceHandler together with the application context. It does this only when
 * MobileServicePlatform reports that Google Play services are unavailable. On a device that has
 * them, both callbacks return right after calling super and do nothing further here.
 */
package com.dorrifen.MenuAndroidApplication.notifications;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.dorrifen.MenuAndroidApplication.notifications.handlers.HuaweiMessageServiceHandler;
import com.dorrifen.MenuAndroidApplication.notifications.handlers.MessagingServiceHandler;
import com.dorrifen.sdk.utils.MobileServicePlatform;

public class HuaweiMessageService extends HmsMessageService {

    private MessagingServiceHandler handler = new HuaweiMessageServiceHandler();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        if (isGooglePlayServicesAvailable()) {
            return;
        }

        handler.onNewToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (isGooglePlayServicesAvailable()) {
            return;
        }

        handler.onMessageReceived(getApplicationContext(), remoteMessage);
    }

    private boolean isGooglePlayServicesAvailable() {
        return MobileServicePlatform.isGooglePlayServicesAvailable(getApplicationContext());
    }
}
