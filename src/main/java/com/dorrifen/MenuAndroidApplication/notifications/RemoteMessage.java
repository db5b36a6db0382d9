/*
 * Normalises FCM and HMS push messages into one immutable shape, so the notification code handles
 * a single type. Each from() takes the data map. Only when the message has a notification part
 * does it also take the title, body and image URI; a data-only message leaves those three null.
 */
package com.dorrifen.MenuAndroidApplication.notifications;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * A received push message, whichever push service delivered it: its data pairs and the title,
 * body and image of its notification part.
 */
public class RemoteMessage {

    private final Map<String, String> data;
    private final String notificationTitle;
    private final String notificationBody;
    private final Uri notificationImageUrl;

    public RemoteMessage(Map<String, String> data, String notificationTitle, String notificationBody,
                         Uri notificationImageUrl) {
        // A null map becomes an empty HashMap, so getData() is never null and callers can look
        // keys up directly.
        this.data = data != null ? data : new HashMap<>();
        this.notificationTitle = notificationTitle;
        this.notificationBody = notificationBody;
        this.notificationImageUrl = notificationImageUrl;
    }

    public static RemoteMessage from(com.google.firebase.messaging.RemoteMessage message) {
        // FCM returns no Notification for data-only messages, which is why each field is checked
        // for null.
        com.google.firebase.messaging.RemoteMessage.Notification notification = message.getNotification();
        return new RemoteMessage(message.getData(),
                notification != null ? notification.getTitle() : null,
                notification != null ? notification.getBody() : null,
                notification != null ? notification.getImageUrl() : null);
    }

    public static RemoteMessage from(com.huawei.hms.push.RemoteMessage message) {
        com.huawei.hms.push.RemoteMessage.Notification notification = message.getNotification();
        // HMS exposes the data pairs through getDataOfMap rather than getData.
        return new RemoteMessage(message.getDataOfMap(),
                notification != null ? notification.getTitle() : null,
                notification != null ? notification.getBody() : null,
                notification != null ? notification.getImageUrl() : null);
    }

    /**
     * Returns the map held since construction; no copy is made here.
     */
    public Map<String, String> getData() {
        return data;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public Uri getNotificationImageUrl() {
        return notificationImageUrl;
    }
}
