/*
 * Implements the shared half of every push handler. Tokens go to preferences; each message is
 * converted by the subclass's toRemoteMessage and then shown through PushNotificationUtils.
 */
package com.dorrifen.MenuAndroidApplication.notifications.handlers;

import android.content.Context;

import com.dorrifen.MenuAndroidApplication.notifications.PushNotificationUtils;
import com.dorrifen.MenuAndroidApplication.notifications.RemoteMessage;
import com.dorrifen.sdk.utils.Preferences;

/**
 * Shared by the push services: a new token is kept for the device info the backend gets, and a
 * message is shown as a notification.
 */
abstract class BaseMessageServiceHandler<M> implements MessagingServiceHandler<M> {

    @Override
    public void onNewToken(Context context, String token) {
        // HMS tokens are stored by this same call, under the Firebase token preference.
        Preferences.saveFirebaseToken(context, token);
    }

    @Override
    public void onMessageReceived(Context context, M remoteMessage) {
        PushNotificationUtils.getInstance(context).showNotification(context, toRemoteMessage(remoteMessage));
    }

    /**
     * Called once per message, before display.
     */
    protected abstract RemoteMessage toRemoteMessage(M remoteMessage);
}
