/*
 * M is the push library's own message class, so each service passes its message on unchanged and
 * the implementation converts it.
 */
package com.dorrifen.MenuAndroidApplication.notifications.handlers;

import android.content.Context;

/**
 * What a push service's entry point does with a new token and a received message of its type.
 */
public interface MessagingServiceHandler<M> {

    void onNewToken(Context context, String token);

    void onMessageReceived(Context context, M remoteMessage);
}
