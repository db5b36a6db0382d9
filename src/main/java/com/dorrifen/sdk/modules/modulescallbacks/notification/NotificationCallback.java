/*
 * Callback that receives the notification's payload as a Custom model object.
 */
package com.dorrifen.sdk.modules.modulescallbacks.notification;

import com.dorrifen.sdk.pushnotifications.models.Custom;

/**
 * Told when a push notification's payload arrives while the app is running.
 */
public interface NotificationCallback {
    void onNotificationReceived(Custom custom);
}
