/*
 * Puts the map layer on Google Maps: each Google object is wrapped in a private class holding it
 * as delegate. Client unwraps what comes back by casting to those classes, so icons, camera
 * updates, styles, bounds and marker options must come from this factory, while a foreign LatLng
 * is rebuilt. getMapAsync makes a Client once the map is ready, and it maps Google markers to the
 * markers it returned so clicks report the caller's own objects.
 */
package com.dorrifen.menuwhite.models.map.google;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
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
 * The map layer on Google Maps (play-services-maps).
 */
public class GoogleMapFactory implements MapFactory {

    @Override
    public LatLng newLatLng(double latitude, double longitude) {
        // Google's LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so
        // newLatLng(95, 190) reads back as 90 and -170.
        return new Position(new com.google.android.gms.maps.model.LatLng(latitude, longitude));
    }

    @Override
    public Marker.Options newMarkerOptions() {
        // A new wrapper each call; its setters all change the one Google MarkerOptions inside it.
        return new MarkerOptions();
    }

    @Override
    public LatLngBounds.Builder newLatLngBoundsBuilder() {
        // Building with no point included throws in the Google builder, so include at least one
        // point first.
        return new BoundsBuilder();
    }

    @Override
    public CameraUpdateFactory getCameraUpdateFactory() {
        return new CameraUpdateFactory() {
            @Override
            public CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
                return new Camera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(unwrap(latLng), zoom));
            }

            @Override
            public CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
                // Only bounds from this factory's builder pass the cast; Google can fit bounds
                // with this overload only after the map is laid out, and the padding is in pixels
                // on every side.
                return new Camera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(((Bounds) bounds).delegate, padding));
            }

            @Override
            public CameraUpdate scrollBy(float xPixel, float yPixel) {
                // Pixels, with positive x moving the view right and positive y down: scrollBy(0,
                // -100) shifts it up by 100 pixels.
                return new Camera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(xPixel, yPixel));
            }
        };
    }

    @Override
    public BitmapDescriptorFactory getBitmapDescriptorFactory() {
        // Google's BitmapDescriptorFactory works only once the Maps SDK is initialised, which is
        // the case after the map is ready.
        return (Bitmap bitmap) -> new Icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        return new Style(com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(context, resourceId));
    }

    @Override
    public Fragment newMapFragment() {
        return SupportMapFragment.newInstance();
    }

    /**
     * The fragment must be a SupportMapFragment, as newMapFragment makes, or the cast throws; each
     * ready callback gets a new Client with its own, empty marker table.
     */
    @Override
    public void getMapAsync(Fragment mapFragment, MapClient.OnMapReadyCallback callback) {
        ((SupportMapFragment) mapFragment).getMapAsync(map -> callback.onMapReady(new Client(map)));
    }

    /**
     * Any LatLng works here, whichever factory made it.
     */
    static com.google.android.gms.maps.model.LatLng unwrap(LatLng latLng) {
        // A Position gives back its own Google LatLng; anything else is copied by latitude and
        // longitude.
        return latLng instanceof Position ? ((Position) latLng).delegate
                : new com.google.android.gms.maps.model.LatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    private static final class Position implements LatLng {
        private final com.google.android.gms.maps.model.LatLng delegate;

        Position(com.google.android.gms.maps.model.LatLng delegate) {
            this.delegate = delegate;
        }

        @Override
        public double getLatitude() {
            return delegate.latitude;
        }

        @Override
        public double getLongitude() {
            return delegate.longitude;
        }
    }

    private static final class Icon implements BitmapDescriptor {
        private final com.google.android.gms.maps.model.BitmapDescriptor delegate;

        Icon(com.google.android.gms.maps.model.BitmapDescriptor delegate) {
            this.delegate = delegate;
        }
    }

    private static final class Camera implements CameraUpdate {
        private final com.google.android.gms.maps.CameraUpdate delegate;

        Camera(com.google.android.gms.maps.CameraUpdate delegate) {
            this.delegate = delegate;
        }
    }

    private static final class Style implements MapStyleOptions {
        private final com.google.android.gms.maps.model.MapStyleOptions delegate;

        Style(com.google.android.gms.maps.model.MapStyleOptions delegate) {
            this.delegate = delegate;
        }
    }

    private static final class Bounds implements LatLngBounds {
        private final com.google.android.gms.maps.model.LatLngBounds delegate;

        Bounds(com.google.android.gms.maps.model.LatLngBounds delegate) {
            this.delegate = delegate;
        }
    }

    /**
     * Includes grow one Google builder, so build gives the smallest box around all points so far:
     * including (1, 2) then (3, 4) gives south-west (1, 2) and north-east (3, 4).
     */
    private static final class BoundsBuilder implements LatLngBounds.Builder {
        private final com.google.android.gms.maps.model.LatLngBounds.Builder delegate =
                com.google.android.gms.maps.model.LatLngBounds.builder();

        @Override
        public LatLngBounds.Builder include(LatLng point) {
            delegate.include(unwrap(point));
            return this;
        }

        @Override
        public LatLngBounds build() {
            return new Bounds(delegate.build());
        }
    }

    private static final class MarkerOptions implements Marker.Options {
        private final com.google.android.gms.maps.model.MarkerOptions delegate = new com.google.android.gms.maps.model.MarkerOptions();

        @Override
        public Marker.Options icon(BitmapDescriptor icon) {
            // Throws unless icon is an Icon from this factory; a null icon fails too, since its
            // delegate is read.
            delegate.icon(((Icon) icon).delegate);
            return this;
        }

        @Override
        public Marker.Options position(LatLng position) {
            delegate.position(unwrap(position));
            return this;
        }

        @Override
        public Marker.Options anchor(float u, float v) {
            // Fractions of the icon's size from its top-left: (0.5, 1), Google's default, sets the
            // icon's bottom centre on the position.
            delegate.anchor(u, v);
            return this;
        }
    }

    /**
     * markers holds every Google marker added through addMarker with the Marker returned for it,
     * until clear empties it.
     */
    private static final class Client implements MapClient {
        private final GoogleMap map;
        private final java.util.Map<com.google.android.gms.maps.model.Marker, Marker> markers = new java.util.HashMap<>();

        Client(GoogleMap map) {
            this.map = map;
        }

        @Override
        public void setMapStyle(MapStyleOptions style) {
            map.setMapStyle(style != null ? ((Style) style).delegate : null);
        }

        @Override
        public Marker addMarker(Marker.Options options) {
            com.google.android.gms.maps.model.Marker marker = map.addMarker(((MarkerOptions) options).delegate);
            if (marker == null) {
                return null;
            }
            // An empty anonymous Marker: it is told apart only by identity, which is all the click
            // lookup needs.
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
            map.animateCamera(((Camera) update).delegate, new GoogleMap.CancelableCallback() {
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
            // Wraps the current target in a new Position on every call, so even an unmoved camera
            // gives a new object.
            return new Position(map.getCameraPosition().target);
        }

        @Override
        public void setPadding(int left, int top, int right, int bottom) {
            // Pixels; the camera target is the centre of the padded area, so a bottom padding of
            // 200 moves it up by 100 pixels.
            map.setPadding(left, top, right, bottom);
        }

        @Override
        public UiSettings getUiSettings() {
            com.google.android.gms.maps.UiSettings settings = map.getUiSettings();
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
            // reason passes through unchanged, so Google's other codes reach the listener too: 2
            // for an API animation, 3 for a developer animation.
            map.setOnCameraMoveStartedListener(listener::onCameraMoveStarted);
        }

        @Override
        public void setOnCameraIdleListener(OnCameraIdleListener listener) {
            map.setOnCameraIdleListener(listener::onCameraIdle);
        }

        @Override
        public void clear() {
            map.clear();
            markers.clear();
        }

        @Override
        public void setOnMarkerClickListener(OnMarkerClickListener listener) {
            // A marker missing from the table reaches the listener as null; returning true stops
            // Google's default of moving the camera to the marker and showing its info window.
            map.setOnMarkerClickListener(marker -> listener.onMarkerClick(markers.get(marker)));
        }
    }
}
