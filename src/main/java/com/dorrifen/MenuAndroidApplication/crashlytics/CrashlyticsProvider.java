/*
 * Routes crash-reporting calls to either Firebase Crashlytics or Huawei AGConnect Crash, picked
 * once from the platform type that MobileServicePlatform reports. Callers must run init with a
 * Context before get returns anything; until then get returns null. Both private subclasses fetch
 * their SDK's singleton on every call and forward to it. setCustomKey picks the SDK's typed
 * overload from the value's runtime class and sends every other value as a string.
 */
package com.dorrifen.MenuAndroidApplication.crashlytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.huawei.agconnect.crash.AGConnectCrash;
import com.dorrifen.sdk.utils.MobileServicePlatform;

public abstract class CrashlyticsProvider {
    /**
     * The one shared provider. Only init writes it and only get reads it; both are synchronized on
     * the class, so a caller of get sees the instance that init stored.
     */
    private static CrashlyticsProvider sCrashlyticsProvider;

    /**
     * Get the CrashlyticsProvider instance.
     *
     * @return instance or null
     */
    public static synchronized CrashlyticsProvider get() {
        return sCrashlyticsProvider;
    }

    /**
     * Init CrashlyticsProvider instance.
     *
     * @param context - context
     */
    public static synchronized void init(@NonNull Context context) {
        MobileServicePlatform.Type serviceType = MobileServicePlatform.getServiceType(context);
        // Every type except HUAWEI, including any other value, gets the Google provider. Each call
        // to init replaces the previous instance.
        sCrashlyticsProvider = (serviceType == MobileServicePlatform.Type.HUAWEI) ? HuaweiCrashlyticsProvider.create() : GoogleCrashlyticsProvider.create();
    }

    public abstract void setCrashlyticsCollectionEnabled(boolean enabled);

    public abstract void setCustomKey(@NonNull String key, @Nullable Object value);

    public abstract void setLog(String message);

    public abstract void recordException(Exception e);

    /**
     * Keeps no reference to FirebaseCrashlytics; each method looks up the singleton when it is
     * called.
     */
    private static final class GoogleCrashlyticsProvider extends CrashlyticsProvider {
        static GoogleCrashlyticsProvider create() {
            return new GoogleCrashlyticsProvider();
        }

        @Override
        public void setCrashlyticsCollectionEnabled(boolean enabled) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
        }

        @Override
        public void setCustomKey(@NonNull String key, Object value) {
            FirebaseCrashlytics firebaseCrashlyticsInstance = FirebaseCrashlytics.getInstance();
            // Only Integer, Double, Boolean, Float and Long keep their type. Any other class falls
            // through to toString; for example, a Short 5 is stored as the string "5".
            if (value instanceof Integer) {
                firebaseCrashlyticsInstance.setCustomKey(key, (Integer) value);

            } else if (value instanceof Double) {
                firebaseCrashlyticsInstance.setCustomKey(key, (Double) value);

            } else if (value instanceof Boolean) {
                firebaseCrashlyticsInstance.setCustomKey(key, (Boolean) value);

            } else if (value instanceof Float) {
                firebaseCrashlyticsInstance.setCustomKey(key, (Float) value);

            } else if (value instanceof Long) {
                firebaseCrashlyticsInstance.setCustomKey(key, (Long) value);

            } else {
                // A null value is passed on as a null String, not as the text "null".
                String valueString = (value != null) ? value.toString() : null;
                firebaseCrashlyticsInstance.setCustomKey(key, valueString);
            }
        }

        @Override
        public void setLog(String message) {
            FirebaseCrashlytics.getInstance().log(message);
        }

        @Override
        public void recordException(Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Mirrors the Google provider step for step, but against AGConnectCrash.
     */
    private static final class HuaweiCrashlyticsProvider extends CrashlyticsProvider {
        static HuaweiCrashlyticsProvider create() {
            return new HuaweiCrashlyticsProvider();
        }

        @Override
        public void setCrashlyticsCollectionEnabled(boolean enabled) {
            AGConnectCrash.getInstance().enableCrashCollection(enabled);
        }

        @Override
        public void setCustomKey(@NonNull String key, Object value) {
            AGConnectCrash agConnectCrashInstance = AGConnectCrash.getInstance();
            // The dispatch order and the toString fallback match the Google provider, so both
            // backends record the same key types.
            if (value instanceof Integer) {
                agConnectCrashInstance.setCustomKey(key, (Integer) value);

            } else if (value instanceof Double) {
                agConnectCrashInstance.setCustomKey(key, (Double) value);

            } else if (value instanceof Boolean) {
                agConnectCrashInstance.setCustomKey(key, (Boolean) value);

            } else if (value instanceof Float) {
                agConnectCrashInstance.setCustomKey(key, (Float) value);

            } else if (value instanceof Long) {
                agConnectCrashInstance.setCustomKey(key, (Long) value);

            } else {
                String valueString = (value != null) ? value.toString() : null;
                agConnectCrashInstance.setCustomKey(key, valueString);
            }
        }

        @Override
        public void setLog(String message) {
            AGConnectCrash.getInstance().log(message);
        }

        @Override
        public void recordException(Exception e) {
            AGConnectCrash.getInstance().recordException(e);
        }
    }
}
