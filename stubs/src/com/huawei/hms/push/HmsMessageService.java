/*
 * Stand-in for Huawei HMS Push Kit's message service, not the real SDK. Only the members the app
 * calls: the push service delivers a new token or a received message to these methods.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
