/*
 * Puts the app's provider-neutral map types on top of Huawei Map Kit. Each app value made here
 * (point, icon, camera update, style, bounds, marker options, the map itself) is a small wrapper
 * that holds the Huawei object as its delegate. A wrapper is unwrapped by casting it back to its
 * class, so values from this factory may only be passed to this factory's client; others fail with
 * ClassCastException. A host creates the fragment with newMapFragment and gets a Client through
 * getMapAsync. It then builds options and camera updates here and hands them to that Client, which
 * unwraps them for the Huawei map.
 */
package com.dorrifen.menuwhite.models.map.huawei;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.dorrifen.menuwhite.models.map.BitmapDescriptor;
import com.dorrifen.menuwhite.models.map.BitmapDescriptorFactory;
import com.dorrifen.menuwhite.models.map.CameraUpdate;
import com.dorrifen.menuwhite.models.map.CameraUpdateFactory;
import com.dorrifen.menuwhite.models.map.LatLng;
import com.dorrifen.menuwhite.models.map.LatLngBounds;
import com.dorrifen.menuwhite.models.map.MapClient;
import com.dorrifen.menuwhite.models.map.MapFactory;
import com.dorrifen.menuwhite.models.map.MapStyleOptions;
import com.dorrifen.menuwhite.models.map.Marker;
import com.dorrifen.menuwhite.models.map.UiSettings;

/**
 * The map layer on Huawei Map Kit. The Context is the one the provider was set up with.
 */
public class HuaweiMapFactory implements MapFactory {

    private final Context context;

    public HuaweiMapFactory(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held by the factory.
        this.context = context.getApplicationContext();
    }

    @Override
    public LatLng newLatLng(double latitude, double longitude) {
        return new HuaweiLatLng(latitude, longitude);
    }

    @Override
    public Marker.Options newMarkerOptions() {
        return new MarkerOptions();
    }

    @Override
    public LatLngBounds.Builder newLatLngBoundsBuilder() {
        return new BoundsBuilder();
    }

    @Override
    public CameraUpdateFactory getCameraUpdateFactory() {
        // A new stateless factory on every call; each method wraps the Huawei update in Camera,
        // which Client casts back before moving or animating the map.
        return new CameraUpdateFactory() {
            @Override
            public CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
                return new Camera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(HuaweiLatLng.unwrap(latLng), zoom));
            }

            @Override
            public CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
                // The bounds must come from newLatLngBoundsBuilder().build(), because the cast to
                // Bounds is how its delegate is reached.
                return new Camera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngBounds(((Bounds) bounds).delegate, padding));
            }

            @Override
            public CameraUpdate scrollBy(float xPixel, float yPixel) {
                return new Camera(com.huawei.hms.maps.CameraUpdateFactory.scrollBy(xPixel, yPixel));
            }
        };
    }

    @Override
    public BitmapDescriptorFactory getBitmapDescriptorFactory() {
        // A lambda serves as the factory's single method: the bitmap becomes a Huawei descriptor,
        // wrapped as Icon so MarkerOptions.icon can unwrap it.
        return (Bitmap bitmap) -> wrap(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        // Reads the style with the caller's context, not the stored application one; the result is
        // a Style that Client.setMapStyle unwraps.
        return new Style(com.huawei.hms.maps.model.MapStyleOptions.loadRawResourceStyle(context, resourceId));
    }

    @Override
    public Fragment newMapFragment() {
        return SupportMapFragment.newInstance();
    }

    /**
     * The fragment must be the SupportMapFragment from newMapFragment; every ready map is wrapped
     * in a new Client, each with its own empty marker table.
     */
    @Override
    public void getMapAsync(Fragment mapFragment, MapClient.OnMapReadyCallback callback) {
        ((SupportMapFragment) mapFragment).getMapAsync(map -> callback.onMapReady(new Client(map)));
    }

    /**
     * Package-level so other Huawei wrappers here can convert icons both ways; unwrap accepts only
     * descriptors made by wrap.
     */
    static BitmapDescriptor wrap(com.huawei.hms.maps.model.BitmapDescriptor descriptor) {
        return new Icon(descriptor);
    }

    static com.huawei.hms.maps.model.BitmapDescriptor unwrap(BitmapDescriptor descriptor) {
        return ((Icon) descriptor).delegate;
    }

    /**
     * The wrappers have no getters; only this factory and its nested classes read delegate,
     * through the casts in unwrap and Client.
     */
    private static final class Icon implements BitmapDescriptor {
        private final com.huawei.hms.maps.model.BitmapDescriptor delegate;

        Icon(com.huawei.hms.maps.model.BitmapDescriptor delegate) {
            this.delegate = delegate;
        }
    }

    private static final class Camera implements CameraUpdate {
        private final com.huawei.hms.maps.CameraUpdate delegate;

        Camera(com.huawei.hms.maps.CameraUpdate delegate) {
            this.delegate = delegate;
        }
    }

    private static final class Style implements MapStyleOptions {
        private final com.huawei.hms.maps.model.MapStyleOptions delegate;

        Style(com.huawei.hms.maps.model.MapStyleOptions delegate) {
            this.delegate = delegate;
        }
    }

    private static final class Bounds implements LatLngBounds {
        private final com.huawei.hms.maps.model.LatLngBounds delegate;

        Bounds(com.huawei.hms.maps.model.LatLngBounds delegate) {
            this.delegate = delegate;
        }
    }

    private static final class BoundsBuilder implements LatLngBounds.Builder {
        /**
         * Each builder owns one Huawei builder, so include calls accumulate until build; include
         * returns this for chaining.
         */
        private final com.huawei.hms.maps.model.LatLngBounds.Builder delegate = com.huawei.hms.maps.model.LatLngBounds.builder();

        @Override
        public LatLngBounds.Builder include(LatLng point) {
            delegate.include(HuaweiLatLng.unwrap(point));
            return this;
        }

        @Override
        public LatLngBounds build() {
            return new Bounds(delegate.build());
        }
    }

    private static final class MarkerOptions implements Marker.Options {
        private final com.huawei.hms.maps.model.MarkerOptions delegate = new com.huawei.hms.maps.model.MarkerOptions();

        @Override
        public Marker.Options icon(BitmapDescriptor icon) {
            delegate.icon(unwrap(icon));
            return this;
        }

        @Override
        public Marker.Options position(LatLng position) {
            delegate.position(HuaweiLatLng.unwrap(position));
            return this;
        }

        @Override
        public Marker.Options anchor(float u, float v) {
            // Huawei names the anchor setter anchorMarker; u and v are fractions of the icon's
            // width and height.
            delegate.anchorMarker(u, v);
            return this;
        }
    }

    private static final class Client implements MapClient {
        private final HuaweiMap map;
        /**
         * Maps each Huawei marker this client added to the app marker returned for it, so the
         * click listener can report the app's object.
         */
        private final java.util.Map<com.huawei.hms.maps.model.Marker, Marker> markers = new java.util.HashMap<>();

        Client(HuaweiMap map) {
            this.map = map;
        }

        @Override
        public void setMapStyle(MapStyleOptions style) {
            map.setMapStyle(style != null ? ((Style) style).delegate : null);
        }

        @Override
        public Marker addMarker(Marker.Options options) {
            com.huawei.hms.maps.model.Marker marker = map.addMarker(((MarkerOptions) options).delegate);
            // When the map adds nothing, the caller gets null and no entry is recorded.
            if (marker == null) {
                return null;
            }
            // An empty anonymous Marker: it carries no data and serves as an identity the caller
            // can compare with what the click listener later reports.
            Marker added = new Marker() {
            };
            markers.put(marker, added);
            return added;
        }

        @Override
        public void animateCamera(CameraUpdate update) {
            map.animateCamera(((Camera) update).delegate);
        }

        @Override
        public void animateCamera(CameraUpdate update, CancelableCallback callback) {
            // Adapts the app's callback to Huawei's, forwarding finish and cancel one to one.
            map.animateCamera(((Camera) update).delegate, new HuaweiMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    callback.onFinish();
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        }

        @Override
        public void moveCamera(CameraUpdate update) {
            map.moveCamera(((Camera) update).delegate);
        }

        @Override
        public LatLng getCameraTarget() {
            return HuaweiLatLng.wrap(map.getCameraPosition().target);
        }

        @Override
        public void setPadding(int left, int top, int right, int bottom) {
            map.setPadding(left, top, right, bottom);
        }

        @Override
        public UiSettings getUiSettings() {
            // The Huawei settings are fetched once; the returned object writes straight through to
            // them.
            com.huawei.hms.maps.UiSettings settings = map.getUiSettings();
            return new UiSettings() {
                @Override
                public void setMapToolbarEnabled(boolean enabled) {
                    settings.setMapToolbarEnabled(enabled);
                }

                @Override
                public void setZoomControlsEnabled(boolean enabled) {
                    settings.setZoomControlsEnabled(enabled);
                }

                @Override
                public void setAllGesturesEnabled(boolean enabled) {
                    settings.setAllGesturesEnabled(enabled);
                }
            };
        }

        @Override
        public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
            // A bound method reference, so the listener must not be null; Java evaluates the
            // reference here and throws NullPointerException on null.
            map.setOnCameraMoveStartedListener(listener::onCameraMoveStarted);
        }

        @Override
        public void setOnCameraIdleListener(OnCameraIdleListener listener) {
            map.setOnCameraIdleListener(listener::onCameraIdle);
        }

        @Override
        public void clear() {
            // Both the map's markers and the lookup table are emptied, so old Huawei markers are
            // not kept reachable and clicks cannot resolve to stale app markers.
            map.clear();
            markers.clear();
        }

        @Override
        public void setOnMarkerClickListener(OnMarkerClickListener listener) {
            // Gives the listener null for a marker this client didn't add or that was cleared; the
            // listener's result goes back to the map unchanged.
            map.setOnMarkerClickListener(marker -> listener.onMarkerClick(markers.get(marker)));
        }
    }
}
