/*
 * Hides which push service is in use: HMS push on the Huawei platform, Firebase Cloud Messaging
 * otherwise. It offers static calls to refresh the token, subscribe to a topic and unsubscribe
 * from one. Each call asks MobileServicePlatform for the platform again rather than caching it.
 * Both token paths finish asynchronously and store the token with Preferences.saveFirebaseToken,
 * so that preference holds whichever service's token arrived last.
 */
package com.dorrifen.MenuAndroidApplication.notifications;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.dorrifen.sdk.utils.MobileServicePlatform;
import com.dorrifen.sdk.utils.Preferences;

public class CloudMessagingService {
    private static final String TAG = "CloudMessagingService";

    /**
     * Refresh the token for current messaging service type (FCM for GO, HMS for HO).
     *
     * @param context - context
     */
    public static final void refreshToken(@NonNull Context context) {
        if (MobileServicePlatform.getServiceType(context) == MobileServicePlatform.Type.HUAWEI) {
            refreshTokenHCM(context);
        } else {
            refreshTokenFCM(context);
        }
    }

    /**
     * Subscribe to the topic.
     *
     * @param context - context
     * @param topic   - topic name
     */
    public static final void subscribe(@NonNull Context context, @NonNull String topic) {
        if (MobileServicePlatform.getServiceType(context) == MobileServicePlatform.Type.HUAWEI) {
            HmsMessaging.getInstance(context.getApplicationContext()).subscribe(topic);
        } else {
            // The returned task is not observed, so a failed subscription goes unreported here.
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }

    /**
     * Unsubscribe from the topic.
     *
     * @param context - context
     * @param topic   - topic name
     */
    public static final void unsubscribe(@NonNull Context context, @NonNull String topic) {
        if (MobileServicePlatform.getServiceType(context) == MobileServicePlatform.Type.HUAWEI) {
            HmsMessaging.getInstance(context.getApplicationContext()).unsubscribe(topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    private static final void refreshTokenFCM(@NonNull Context context) {
        // The listener runs after the call returns. A failed task or a null token leaves the
        // stored token unchanged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                Preferences.saveFirebaseToken(context, task.getResult());
            }
        });
    }

    private static final void refreshTokenHCM(@NonNull Context context) {
        // The blocking getToken call runs on a new thread so that the caller returns at once. Each
        // refresh starts its own thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The app id is read from the AGConnect config under the key client/app_id and
                    // passed to getToken together with the scope "HCM".
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    // The HMS token is stored under the same Firebase preference that the FCM path
                    // writes.
                    Preferences.saveFirebaseToken(context, token);
                } catch (ApiException e) {
                    // Only ApiException is caught and logged, and the stored token stays as it
                    // was.
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }.start();
    }
}
