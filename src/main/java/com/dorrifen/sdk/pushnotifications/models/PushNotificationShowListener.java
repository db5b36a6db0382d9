package com.dorrifen.sdk.pushnotifications.models;

/**
 * Told when a push notification was shown. MenuCoreModule only keeps the listener a screen
 * registers (setOnPushNotificationShownListener) and hands it back to the notification code.
 */
public interface PushNotificationShowListener {
}
