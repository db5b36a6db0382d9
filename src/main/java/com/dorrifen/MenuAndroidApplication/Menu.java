/*
 * Starts the app's shared services in a fixed order when the process starts, then serves as the
 * sink that screens call for analytics, opt-ins and crash keys. Initialisation runs strings,
 * WorkManager, the core module and its device id, maps, crash reporting, the push token and
 * finally analytics. The analytics engines are chosen once, from the config and the device's
 * service platform. Every analytics callback fans out to the engines in the order they were added,
 * so with no engine configured those calls do nothing. Registering itself for lifecycle callbacks
 * lets it keep the resumed activity in a field that notification code reads.
 */
package com.dorrifen.MenuAndroidApplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.MenuAndroidApplication.analytics.Analytics;
import com.dorrifen.MenuAndroidApplication.analytics.type.AmplitudeAnalytics;
import com.dorrifen.MenuAndroidApplication.analytics.type.HuaweiAnalytics;
import com.dorrifen.MenuAndroidApplication.crashlytics.CrashlyticsProvider;
import com.dorrifen.MenuAndroidApplication.notifications.CloudMessagingService;
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.callbacks.OptInCallback;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.menuwhite.models.config.Config;
import com.dorrifen.menuwhite.mapproviders.MapKit;
import com.dorrifen.menuwhite.utils.ConfigUtils;
import com.dorrifen.menuwhite.utils.MenuContextListener;
import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.models.OptinStatus;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.utils.WorkManagerUtils;
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.utils.MobileServicePlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application: sets up the core module, crash reporting and the analytics engines the app's
 * config names, and passes the screens' events and consents on to them. It also tracks the
 * activity in front, for notifications.
 */
public class Menu extends Application implements AnalyticsCallback, OptInCallback,
        CrashlyticsLogCallback, MenuContextListener, Application.ActivityLifecycleCallbacks {

    private static final String TAG = "Menu";

    /**
     * Set in onCreate and never cleared; getContext returns null if it is called before the
     * application has been created.
     */
    private static Menu instance;

    /**
     * Filled once by initAnalytics. When no engine qualifies, the list stays empty and every
     * analytics and opt-in callback below loops over nothing.
     */
    private final List<Analytics> analyticsEngines = new ArrayList<>();
    /**
     * The activity currently resumed, or null between a pause and the next resume.
     */
    private Activity currentActivity;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);

        // Later steps call MenuCoreModule.get(), so MenuCoreModule.init must run before them. The
        // strings manager is set up ahead of everything else.
        StringResourceManager.init(this);
        // WorkManager's start-up provider comes from a library manifest, which this build does not merge.
        WorkManagerUtils.initialize(this);
        MenuCoreModule.init(this);
        // The device id, made once, before the device info or analytics read it.
        MenuCoreModule.get().saveUUID();
        MapKit.init(this);
        initCrashReporting();
        // The device's push token, kept for the device info sent at sign-in.
        CloudMessagingService.refreshToken(this);
        // Engines are picked only here, so a config that changes later in the process adds or
        // removes none.
        initAnalytics(ConfigUtils.getConfig(this));
    }

    /**
     * Crash reports go to the backend the device's services offer, once Firebase is configured for
     * the app; without a Firebase configuration nothing is reported.
     */
    private void initCrashReporting() {
        // Huawei devices report to AppGallery Connect, which needs no Firebase configuration.
        if (MobileServicePlatform.getServiceType(this) == MobileServicePlatform.Type.HUAWEI) {
            // The Huawei path returns before the Firebase lookup, so HMS devices never initialise
            // a FirebaseApp here.
            CrashlyticsProvider.init(this);
            CrashlyticsProvider.get().setCrashlyticsCollectionEnabled(true);
            return;
        }
        // FirebaseOptions.fromResource gives null when the app's resources hold no Firebase app
        // id. That ends set-up with crash reporting off.
        FirebaseOptions options = FirebaseOptions.fromResource(this);
        if (options == null) {
            return;
        }
        // Skipped when a FirebaseApp already exists, because initialising the default app twice
        // throws IllegalStateException.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, options);
        }
        CrashlyticsProvider.init(this);
        CrashlyticsProvider.get().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * One engine per analytics integration that the config gives a key.
     */
    private void initAnalytics(Config config) {
        // Each level is checked for null, and an empty key counts as absent: an Amplitude block
        // with apiKey "" adds no engine.
        if (config.getIntegrations() != null && config.getIntegrations().getAmplitudeIntegration() != null
                && !TextUtils.isEmpty(config.getIntegrations().getAmplitudeIntegration().getApiKey())) {
            analyticsEngines.add(new AmplitudeAnalytics(this));
        }
        // HMS Analytics needs no key: it is the engine on devices with Huawei's services.
        if (MobileServicePlatform.getServiceType(this) == MobileServicePlatform.Type.HUAWEI) {
            analyticsEngines.add(new HuaweiAnalytics(this));
        }
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public Context getMenuApplicationContext() {
        return this;
    }

    // AnalyticsCallback

    @Override
    public void logEventData(EventData eventData) {
        // The event name is resolved once from this context, and the same string goes to every
        // engine, Amplitude before Huawei when both exist.
        String eventName = eventData.getType().value(this);
        for (Analytics engine : analyticsEngines) {
            engine.logEventData(eventName, eventData);
        }
    }

    @Override
    public void logForterEventData(EventData eventData) {
        // Written only to the debug log; no analytics engine receives this event.
        Log.d(TAG, "Fraud-prevention event " + eventData.getType().value(this));
    }

    @Override
    public void logScreenName(int screenName, Map<String, String> customAttributes) {
        // screenName is a string resource id. getString throws for an unknown id, and a resource
        // whose text is empty is not sent.
        String name = getString(screenName);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        for (Analytics engine : analyticsEngines) {
            engine.logScreen(name, customAttributes);
        }
    }

    @Override
    public void login(CustomerAccount customerAccount) {
        for (Analytics engine : analyticsEngines) {
            engine.login(customerAccount);
        }
    }

    @Override
    public void onAnalyticsReady() {
        for (Analytics engine : analyticsEngines) {
            engine.logOnAppForeground();
        }
    }

    // OptInCallback

    @Override
    public void onEmailOptIn(OptinStatus optinStatus) {
        for (Analytics engine : analyticsEngines) {
            engine.onEmailOptIn(optinStatus);
        }
    }

    @Override
    public void onPushNotificationOptIn(OptinStatus optinStatus) {
        for (Analytics engine : analyticsEngines) {
            engine.onPushNotificationOptIn(optinStatus);
        }
    }

    // CrashlyticsLogCallback

    @Override
    public void logCrashlyticsAdditionalData(String key, Object value) {
        // The provider is checked on every call because initCrashReporting returns without
        // initialising it when no Firebase configuration exists.
        if (CrashlyticsProvider.get() != null) {
            CrashlyticsProvider.get().setCustomKey(key, value);
        }
    }

    // The activity in front

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Compared by identity, so a late pause of an older activity cannot clear one that has
        // already resumed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * The remaining lifecycle steps carry nothing the tracking needs.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
