/*
 * Lets the user pick a point by moving a map under a fixed marker, then returns that point as the
 * activity result. The start point is fixed in onCreate from the arguments or the current
 * location. The map is hosted as a child BaseMapFragment, and its camera is moved to the start
 * point once the client is ready. mapClient is the shared state: the map callback sets it, it is
 * cleared with the view, and confirm does nothing while it is null.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.mapproviders.BaseMapFragment;
import com.dorrifen.menuwhite.mapproviders.MapKit;
import com.dorrifen.menuwhite.models.map.LatLng;
import com.dorrifen.menuwhite.models.map.MapClient;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.viewmodels.branding.AssetsHelper;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.sdk.brandresources.BrandResourceManager;

/**
 * A delivery address's point chosen on a full-screen map: the pin stays at the map's centre while
 * the map moves under it. The map starts at the given point, else at the current location.
 * Confirming returns the centre; when refining a point, it also tells whether the pin went farther
 * than DISTANCE_THRESHOLD from it, so that the address is looked up again.
 */
public class DeliveryMapFragment extends BaseFragment {

    private static final float ZOOM_LEVEL = 17.0f;
    // Meters: as the address screen's MAX_DISTANCE_CONFIRM_SAVING, farther counts as another address.
    private static final int DISTANCE_THRESHOLD = 200;

    private MapClient mapClient;
    // The map's start, as {latitude, longitude}; null when neither a point nor a location is known.
    private double[] startPoint;
    /**
     * Echoed back in the result. The distance check runs only when it is set.
     */
    private boolean refineLocation;

    /**
     * The arguments are the Intent's extras: BUNDLE_LOCATION_LATITUDE and BUNDLE_LOCATION_LONGITUDE
     * when a point is given, and BUNDLE_REFINE_LOCATION.
     */
    public static DeliveryMapFragment newInstance(@Nullable Bundle extras) {
        DeliveryMapFragment fragment = new DeliveryMapFragment();
        // The extras are copied, so later changes to the caller's Bundle do not reach the
        // fragment. Null gives an empty Bundle, which means no given point and no refining.
        fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = requireArguments();
        refineLocation = arguments.getBoolean(BUNDLE_REFINE_LOCATION, false);
        // Both coordinates must be present. A lone latitude or longitude falls back to the current
        // location.
        if (arguments.containsKey(BUNDLE_LOCATION_LATITUDE) && arguments.containsKey(BUNDLE_LOCATION_LONGITUDE)) {
            startPoint = new double[]{arguments.getDouble(BUNDLE_LOCATION_LATITUDE), arguments.getDouble(BUNDLE_LOCATION_LONGITUDE)};
        } else if (coreModule.getCurrentLocation() != null) {
            // With no current location either, startPoint stays null and the camera is never
            // moved.
            startPoint = new double[]{coreModule.getCurrentLocation().getLatitude(), coreModule.getCurrentLocation().getLongitude()};
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_delivery_map, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        ImageView marker = root.findViewById(R.id.delivery_map_marker);
        new AssetsHelper().loadRemoteDrawable(marker, BrandResourceManager.get().getAsset(requireContext(), "delivery_location"),
                DrawablesUtil.iconMapMarkerWithShadowResId(requireContext()));
        MenuButton confirm = root.findViewById(R.id.delivery_map_confirm_button);
        confirm.setTitle(getString("confirm"));
        confirm.setOnClickListener(v -> confirm());
        getActiveCoordinator().setToolbarTitle(getString("delivery_choose_on_map"));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An existing child map is looked up first, so a recreated view reuses the map fragment
        // restored by the child manager instead of adding a second one.
        BaseMapFragment mapFragment = (BaseMapFragment) getChildFragmentManager().findFragmentById(R.id.delivery_map_container);
        if (mapFragment == null) {
            mapFragment = new BaseMapFragment();
            // commitNow attaches the map fragment before getMapAsync is called on it below.
            getChildFragmentManager().beginTransaction().replace(R.id.delivery_map_container, mapFragment).commitNow();
        }
        mapFragment.getMapAsync(client -> {
            mapClient = client;
            mapClient.setMapStyle(MapKit.defaultMapStyleOptions(requireContext()));
            mapClient.getUiSettings().setMapToolbarEnabled(false);
            mapClient.getUiSettings().setZoomControlsEnabled(false);
            // Made once the map fragment has set up the map provider, whose LatLng the camera takes.
            if (startPoint != null) {
                mapClient.moveCamera(MapKit.getCameraUpdateFactory().newLatLngZoom(
                        MapKit.newLatLng(startPoint[0], startPoint[1]), ZOOM_LEVEL));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so confirm stops using a map that is gone. A new view sets it
        // again in the map callback.
        mapClient = null;
    }

    /**
     * The pin's point is the camera's; nothing is returned before the map is ready.
     */
    private void confirm() {
        if (mapClient == null) {
            return;
        }
        LatLng point = mapClient.getCameraTarget();
        Intent data = new Intent()
                .putExtra(BUNDLE_LOCATION_LATITUDE, point.getLatitude())
                .putExtra(BUNDLE_LOCATION_LONGITUDE, point.getLongitude())
                .putExtra(BUNDLE_REFINE_LOCATION, refineLocation)
                .putExtra(BUNDLE_DISTANCE_THRESHOLD_CROSSED, refineLocation && startPoint != null
                        && distance(startPoint, point) > DISTANCE_THRESHOLD);
        getActiveCoordinator().finishActivity(Activity.RESULT_OK, data);
    }

    private static float distance(double[] from, LatLng to) {
        float[] result = new float[1];
        // distanceBetween writes the distance in meters into the array's first slot.
        Location.distanceBetween(from[0], from[1], to.getLatitude(), to.getLongitude(), result);
        return result[0];
    }
}
