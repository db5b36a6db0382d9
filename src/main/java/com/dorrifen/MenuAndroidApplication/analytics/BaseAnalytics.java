/*
 * Declares the API-key lookup and the session, foreground and consent hooks that each analytics
 * back end provides.
 */
package com.dorrifen.MenuAndroidApplication.analytics;

import android.app.Application;

import com.dorrifen.sdk.models.CustomerAccount;

interface BaseAnalytics {

    String getApiKey(Application application, String apiKeyKey);

    void login(CustomerAccount user);

    void logout();

    void logOnAppForeground();

    void setConsentMode();

}
