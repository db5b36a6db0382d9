/*
 * Chooses a map implementation for the device's mobile service platform and exposes its factory
 * together with its layout, fragment and style resource ids. init has to run before get, which
 * otherwise returns null; init builds a Huawei provider on Huawei service devices and a Google
 * provider on all others. Each subclass's create stores the factory and ids in that subclass's
 * static fields, and the instance getters just read them back.
 */
package com.dorrifen.menuwhite.mapproviders;

import android.content.Context;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.models.map.MapFactory;
import com.dorrifen.menuwhite.models.map.google.GoogleMapFactory;
import com.dorrifen.menuwhite.models.map.huawei.HuaweiMapFactory;
import com.dorrifen.sdk.utils.MobileServicePlatform;

abstract class MapProvider {

    private static MapProvider sMapProvider;

    /**
     * Synchronized together with init, so a caller sees the provider stored by a completed init.
     */
    static synchronized MapProvider get() {
        return sMapProvider;
    }

    static synchronized void init(Context context) {
        MobileServicePlatform.Type type = MobileServicePlatform.getServiceType(context);
        // Only the HUAWEI type selects the Huawei provider; every other platform type falls back
        // to Google.
        sMapProvider = (type == MobileServicePlatform.Type.HUAWEI)
                ? HuaweiMapProvider.create(context)
                : GoogleMapProvider.create();
    }

    abstract MapFactory getFactory();
    abstract int getFragmentLayoutId();
    abstract int getFragmentDelegateId();
    abstract int getDefaultMapStyleId();

    private static final class HuaweiMapProvider extends MapProvider {

        /**
         * Static fields are shared by all instances, so another create call overwrites what
         * earlier instances return.
         */
        private static MapFactory sFactory;
        private static int sFragmentLayoutId;
        private static int sFragmentDelegateId;
        private static int sDefaultMapStyleId;

        /**
         * The Huawei factory is built with the context, unlike the Google factory, which needs
         * none.
         */
        static HuaweiMapProvider create(Context context) {
            sFactory = new HuaweiMapFactory(context);
            sFragmentLayoutId = R.layout.view_huawei_map;
            sFragmentDelegateId = R.id.fragment_huawei_map;
            sDefaultMapStyleId = R.raw.huawei_map_style;
            return new HuaweiMapProvider();
        }

        @Override MapFactory getFactory() {
            return sFactory;
        }

        @Override int getFragmentLayoutId() {
            return sFragmentLayoutId;
        }

        @Override int getFragmentDelegateId() {
            return sFragmentDelegateId;
        }

        @Override int getDefaultMapStyleId() {
            return sDefaultMapStyleId;
        }
    }

    private static final class GoogleMapProvider extends MapProvider {

        private static MapFactory sFactory;
        private static int sFragmentLayoutId;
        private static int sFragmentDelegateId;
        private static int sDefaultMapStyleId;

        /**
         * Assigns the Google factory and resource ids to the static fields before returning the
         * new provider instance.
         */
        static GoogleMapProvider create() {
            sFactory = new GoogleMapFactory();
            sFragmentLayoutId = R.layout.view_google_map;
            sFragmentDelegateId = R.id.fragment_google_map;
            sDefaultMapStyleId = R.raw.google_map_style;
            return new GoogleMapProvider();
        }

        @Override MapFactory getFactory() {
            return sFactory;
        }

        @Override int getFragmentLayoutId() {
            return sFragmentLayoutId;
        }

        @Override int getFragmentDelegateId() {
            return sFragmentDelegateId;
        }

        @Override int getDefaultMapStyleId() {
            return sDefaultMapStyleId;
        }
    }
}
