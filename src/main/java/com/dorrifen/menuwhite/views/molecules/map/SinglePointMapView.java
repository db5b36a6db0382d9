/*
 * Shows one fixed point on a static map: a marker at the coordinates given to setMarkerPosition,
 * zoomed to level 15.3 and then shifted vertically. initViews finds the map fragment hosted by the
 * activity and requests the map. The callback reads the stored coordinates, so setMarkerPosition
 * must run before the map is ready. Gestures and controls are disabled, and the fragment is
 * removed when the view detaches.
 */
package com.dorrifen.menuwhite.views.molecules.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.BaseActivity;
import com.dorrifen.menuwhite.mapproviders.BaseMapFragment;
import com.dorrifen.menuwhite.mapproviders.MapKit;
import com.dorrifen.menuwhite.models.map.LatLng;
import com.dorrifen.menuwhite.models.map.MapClient;
import com.dorrifen.menuwhite.models.map.Marker;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;

public class SinglePointMapView extends FrameLayout {
    private static final float SINGLE_MARKER_ZOOM_LEVEL = 15.3f;
    private MapClient mapClient;
    private BaseMapFragment mapFragment;

    /**
     * Both default to 0, which the map callback treats as "no position".
     */
    private double latitude;
    private double longitude;

    public SinglePointMapView(Context context) {
        super(context);
        // Uses the same view_map_venue layout as MapVenueView.
        initViews(R.layout.view_map_venue);
    }

    public SinglePointMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(R.layout.view_map_venue);
    }

    public SinglePointMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(R.layout.view_map_venue);
    }

    private void initViews(int layoutId) {
        inflate(getContext(), layoutId, this);
        FragmentManager mFragmentManager = ((BaseActivity) getContext()).getSupportFragmentManager();

        if (mFragmentManager != null && mFragmentManager.findFragmentById(R.id.fragment_map) != null) {
            mapFragment = (BaseMapFragment) mFragmentManager.findFragmentById(R.id.fragment_map);
            prepareMap();
        }
    }

    private void prepareMap() {
        mapFragment.getMapAsync(mapClient -> {
            this.mapClient = mapClient;

            this.mapClient.setMapStyle(MapKit.defaultMapStyleOptions(getContext()));

            // A marker is drawn only when both coordinates are non-zero. A point lying exactly on
            // latitude 0 or longitude 0 is therefore skipped, just like an unset one.
            if (latitude != 0 && longitude != 0) {
                LatLng destinationLatLng = MapKit.newLatLng(latitude, longitude);

                Marker.Options marker = MapKit.newMarkerOptions()
                        .icon(ResourceManager.bitmapDescriptorFromVector(getContext(), DrawablesUtil.iconMapMarkerWithShadowResId(getContext())))
                        .position(destinationLatLng);

                this.mapClient.addMarker(marker);

                // After the zoom animation finishes, the camera scrolls vertically by minus
                // margin_32 pixels, which moves the marker off centre. If the animation is
                // cancelled, the offset is skipped.
                this.mapClient.animateCamera(MapKit.getCameraUpdateFactory().newLatLngZoom(destinationLatLng, SINGLE_MARKER_ZOOM_LEVEL), new MapClient.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        int offsetValue = -getResources().getDimensionPixelSize(R.dimen.margin_32);
                        mapClient.moveCamera(MapKit.getCameraUpdateFactory().scrollBy(0, offsetValue));
                    }

                    @Override
                    public void onCancel() {
                        // Not necessary
                    }
                });
            }

            // These settings apply whether or not a marker was drawn; with all gestures off, the
            // map cannot be panned or zoomed.
            this.mapClient.getUiSettings().setMapToolbarEnabled(false);
            this.mapClient.getUiSettings().setZoomControlsEnabled(false);
            this.mapClient.getUiSettings().setAllGesturesEnabled(false);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The fragment is looked up by id again and removed with commitAllowingStateLoss.
        // executePendingTransactions then applies the removal at once, and any failure there is
        // only logged.
        FragmentManager mFragmentManager = ((BaseActivity) getContext()).getSupportFragmentManager();

        if (mFragmentManager != null && mFragmentManager.findFragmentById(R.id.fragment_map) != null) {
            mFragmentManager
                    .beginTransaction()
                    .remove(mFragmentManager.findFragmentById(R.id.fragment_map))
                    .commitAllowingStateLoss();
            try {
                mFragmentManager.executePendingTransactions();
            } catch (Exception e) {
                Log.e(SinglePointMapView.class.getName(), e.getLocalizedMessage(), e);
            }
        }
    }

    public void setMarkerPosition(double latitude, double longitude) {
        // Only stores the values. Calling this after the map is ready does not move anything,
        // because the marker is placed once, in the map callback.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
