/*
 * Five calls out of the UI: two kinds of event, screen views, a customer login and the readiness
 * signal, each given its own argument.
 */
package com.dorrifen.menuwhite.callbacks;

import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.sdk.models.CustomerAccount;

import java.util.Map;

/**
 * Implemented by the Application: sends events and screen views to the analytics engines.
 */
public interface AnalyticsCallback {

    void logEventData(EventData eventData);

    /**
     * Events for the fraud-prevention service rather than product analytics.
     */
    void logForterEventData(EventData eventData);

    /**
     * customAttributes holds extra string pairs for that one screen view.
     */
    void logScreenName(int screenName, Map<String, String> customAttributes);

    void login(CustomerAccount customerAccount);

    /**
     * The first screen the user sees is up: events queued before it can be sent.
     */
    void onAnalyticsReady();
}
