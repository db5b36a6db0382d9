/*
 * Shows a venue, and the user's position when one can be read, as markers on an interactive map,
 * and re-frames the camera as location updates arrive. initViews finds the map fragment hosted by
 * the activity, requests the map and registers this view for location updates from the core
 * module. onDetachedFromWindow unregisters, stops the updates and removes the fragment. The map
 * callback adds markers with remotely loaded icons and frames the points, while onLocationChanged
 * re-frames on the main thread until the user drags the map.
 */
package com.dorrifen.menuwhite.views.molecules.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentManager;

import coil.ImageLoader;
import coil.request.ImageRequest;

import com.facebook.FacebookSdk;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.BaseActivity;
import com.dorrifen.menuwhite.activities.PermissionsActivity;
import com.dorrifen.menuwhite.mapproviders.BaseMapFragment;
import com.dorrifen.menuwhite.mapproviders.MapKit;
import com.dorrifen.menuwhite.models.map.BitmapDescriptor;
import com.dorrifen.menuwhite.models.map.CameraUpdate;
import com.dorrifen.menuwhite.models.map.LatLng;
import com.dorrifen.menuwhite.models.map.LatLngBounds;
import com.dorrifen.menuwhite.models.map.MapClient;
import com.dorrifen.menuwhite.models.map.Marker;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.viewmodels.branding.AssetsHelper;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.models.VenueInfo;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulescallbacks.locationcallbacks.MLocationCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Receives location callbacks from MenuCoreModule between initViews and detach.
 */
public class MapVenueView extends FrameLayout implements MLocationCallback {

    private MenuCoreModule coreModule;
    private MapClient mapClient;
    private BaseMapFragment mapFragment;
    private VenueInfo venueInfo;
    private AssetsHelper assetsHelper;
    /**
     * Set to true by the first gesture-driven camera move and not reset anywhere in this class, so
     * from then on updateMapCamera leaves the camera where the user put it.
     */
    private boolean isMapManualMoved = false;

    public MapVenueView(Context context) {
        super(context);
        coreModule = MenuCoreModule.get();

        initViews(R.layout.view_map_venue);
    }

    public MapVenueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coreModule = MenuCoreModule.get();

        initViews(R.layout.view_map_venue);
    }

    public MapVenueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coreModule = MenuCoreModule.get();

        initViews(R.layout.view_map_venue);
    }

    private void initViews(int layoutId) {
        inflate(getContext(), layoutId, this);
        @SuppressLint("UseRequireInsteadOfGet")
        FragmentManager mFragmentManager = ((BaseActivity) getContext()).getSupportFragmentManager();

        // Location updates start only when a map fragment exists, so without one this view never
        // registers as a callback.
        if (mFragmentManager.findFragmentById(R.id.fragment_map) != null) {
            mapFragment = (BaseMapFragment) mFragmentManager.findFragmentById(R.id.fragment_map);
            prepareMap();
            startHandleLocation();
        }
        assetsHelper = new AssetsHelper();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asking the parent not to intercept on every event stops a scrolling ancestor from taking
        // pan and zoom gestures away from the map.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    private void prepareMap() {
        // The venue marker and the first camera fit use venueInfo as it is when the map becomes
        // ready. A later setVenueInfo is only picked up by the next location update.
        mapFragment.getMapAsync(mapClient -> {
            // Both setMarkerIcon calls share this builder, so each marker that finishes loading
            // widens the bounds used for the next camera fit.
            LatLngBounds.Builder latLngBuilder = MapKit.newLatLngBoundsBuilder();
            this.mapClient = mapClient;

            this.mapClient.setMapStyle(MapKit.defaultMapStyleOptions(FacebookSdk.getApplicationContext()));

            LatLng userLocationLatLng = getUserLatLng();
            if (userLocationLatLng != null) {
                setMarkerIcon(latLngBuilder, userLocationLatLng,
                        BrandResourceManager.get().getAsset(getContext(), "user_location"),
                        DrawablesUtil.iconUserLocationResId(getContext()));
            }

            if (venueInfo != null) {
                LatLng latLng = MapKit.newLatLng(venueInfo.getLatitude(), venueInfo.getLongitude());
                setMarkerIcon(latLngBuilder, latLng,
                        BrandResourceManager.get().getAsset(getContext(), "venue_location_open"),
                        DrawablesUtil.iconVenueLocationOpenResId(getContext()));
                // The camera is framed immediately from the coordinates, without waiting for the
                // marker images to load.
                updateMapCamera(userLocationLatLng, latLng);
            } else {
                updateMapCamera(userLocationLatLng);
            }

            this.mapClient.getUiSettings().setMapToolbarEnabled(false);
            this.mapClient.getUiSettings().setZoomControlsEnabled(false);
            this.mapClient.setOnCameraMoveStartedListener(reason -> {
                // 1 means the camera was moved by a user gesture
                if (reason == 1) {
                    isMapManualMoved = true;
                }
            });
        });
    }

    /**
     * Loads the icon at imageURL with Coil. On failure it uses the vector resource iconDrawable
     * instead, and in both cases setMarker adds the marker. The placeholder stage does nothing, so
     * no marker appears until the load ends. The callbacks return null to satisfy Coil's
     * Unit-returning Kotlin lambdas.
     */
    private void setMarkerIcon(LatLngBounds.Builder latLngBuilder, LatLng latLng, String imageURL, int iconDrawable) {
        ImageLoader imageLoader = assetsHelper.getCoilImageLoader(getContext());

        ImageRequest request = new ImageRequest.Builder(getContext())
                .data(imageURL)
                .allowConversionToBitmap(true)
                .target(
                        placeholder -> {
                            return null;
                        },
                        error -> {
                            setMarker(latLngBuilder, latLng,
                                    ResourceManager.bitmapDescriptorFromVector(getContext(), iconDrawable));
                            return null;
                        },
                        loadedImage -> {
                            // The success result is cast to BitmapDrawable to take its Bitmap for
                            // the marker descriptor.
                            setMarker(latLngBuilder, latLng, MapKit.getBitmapDescriptorFactory().fromBitmap(((BitmapDrawable) loadedImage).getBitmap()));
                            return null;
                        }
                ).build();

        imageLoader.enqueue(request);
    }

    private void setMarker(LatLngBounds.Builder latLngBuilder, LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        // The anchor (0.5, 0.5) puts the icon's centre on the coordinate.
        Marker.Options venueMarker = MapKit.newMarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(bitmapDescriptor)
                .position(latLng);

        mapClient.addMarker(venueMarker);
        latLngBuilder.include(latLng);

        // The camera animates to the bounds of every point added to the shared builder so far,
        // with margin_40 padding. Once both the user and venue icons have loaded, that means both
        // points.
        LatLngBounds latLngBounds = latLngBuilder.build();
        CameraUpdate cameraUpdate = MapKit.getCameraUpdateFactory().newLatLngBounds(latLngBounds, getResources().getDimensionPixelSize(R.dimen.margin_40));
        mapClient.animateCamera(cameraUpdate);
        mapClient.getUiSettings().setZoomControlsEnabled(false);
    }

    private void startHandleLocation() {
        coreModule.registerLocationUpdates(this);
        coreModule.startLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The location passed in is not read; getUserLatLng fetches the latest position from the
        // core module. The work is posted to the main looper because updateMapCamera is marked
        // @UiThread and touches the map.
        Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                LatLng userLocationLatLng = getUserLatLng();

                if (venueInfo != null) {
                    LatLng venueLocation = MapKit.newLatLng(venueInfo.getLatitude(), venueInfo.getLongitude());
                    updateMapCamera(userLocationLatLng, venueLocation);
                } else {
                    updateMapCamera(userLocationLatLng);
                }
            });
    }

    @Nullable
    private LatLng getUserLatLng() {
        // Reading is gated by the location permission check. Inside that branch, getUserLocation
        // is preferred and getCurrentLocation().getLocation() is the fallback. null is returned
        // when no location is obtained.
        LatLng userLocationLatLng = null;
        boolean isPermissionGranted = PermissionsActivity.Permissions.LOCATION_PERMISSION.checkSelfPermission(getContext());

        if (!isPermissionGranted) {
            Location userLocation = null;
            if (coreModule.getUserLocation() != null) {
                userLocation = coreModule.getUserLocation();
            } else {
                userLocation = coreModule.getCurrentLocation().getLocation();
            }

            if (userLocation != null) {
                userLocationLatLng = MapKit.newLatLng(userLocation.getLatitude(), userLocation.getLongitude());
            }
        }
        return userLocationLatLng;
    }

    @UiThread
    private void updateMapCamera(LatLng... latLngs) {
        // Does nothing before the map is ready or after the user has moved it. Null points are
        // skipped. If exactly one point remains, the camera zooms to it at level 17; otherwise it
        // fits all points with margin_48 padding. Example: with no user location and a venue there
        // is one point, so the camera centres on the venue at zoom 17; with both, it frames both.
        if (!isMapManualMoved && mapClient != null) {
            LatLngBounds.Builder bounds = MapKit.newLatLngBoundsBuilder();
            for (LatLng latLng : latLngs) {
                if (latLng != null)
                    bounds.include(latLng);
            }
            LatLngBounds latLngBounds = bounds.build();

                List<LatLng> nonNullLatLngs = Arrays.stream(latLngs).filter(Objects::nonNull).collect(Collectors.toList());

            CameraUpdate cameraUpdate = nonNullLatLngs.size() == 1 ?
                    MapKit.getCameraUpdateFactory().newLatLngZoom(nonNullLatLngs.get(0), 17.0f) :
                    MapKit.getCameraUpdateFactory().newLatLngBounds(latLngBounds, getResources().getDimensionPixelSize(R.dimen.margin_48));

            mapClient.animateCamera(cameraUpdate);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering and stopping updates first means this view stops receiving location
        // callbacks. The map fragment is then looked up by id again and removed with
        // commitAllowingStateLoss, so removal works after the state is saved, and
        // executePendingTransactions applies it at once.
        coreModule.unregisterLocationUpdates(this);
        coreModule.stopLocationUpdates();
        @SuppressLint("UseRequireInsteadOfGet")
        FragmentManager mFragmentManager = ((BaseActivity) getContext()).getSupportFragmentManager();

        if (mFragmentManager.findFragmentById(R.id.fragment_map) != null) {
            mFragmentManager
                    .beginTransaction()
                    .remove(mFragmentManager.findFragmentById(R.id.fragment_map))
                    .commitAllowingStateLoss();

            try {
                mFragmentManager.executePendingTransactions();
            } catch (Exception e) {
                Log.e(MapVenueView.class.getName(), e.getLocalizedMessage(), e);
            }
        }
    }

    public void setVenueInfo(VenueInfo venueInfo) {
        // Read by the map callback and by each location update, so it must be set before the map
        // becomes ready for the venue marker to appear.
        this.venueInfo = venueInfo;
    }
}
