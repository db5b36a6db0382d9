/*
 * Two notifications, one per channel, each carrying an OptinStatus rather than a boolean.
 */
package com.dorrifen.menuwhite.callbacks;

import com.dorrifen.sdk.models.OptinStatus;

/**
 * The user's consent to marketing email and push notifications changed.
 */
public interface OptInCallback {

    void onEmailOptIn(OptinStatus optinStatus);

    void onPushNotificationOptIn(OptinStatus optinStatus);
}
