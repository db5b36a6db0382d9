/*
 * Shows a delivery address on a non-interactive map, with a marker icon drawn over it, an optional
 * description and a "refine location" button. A constructor picks the screen type, and XML
 * inflation always uses ENTER_ADDRESS_SCREEN. initViews inflates and styles the children, sets
 * visibility and the marker offset for that type, and asks for the map if the activity already
 * hosts a fragment with id fragment_map. setDeliveryAddress stores the address and asks for the
 * map again to centre the camera on it; the button reports that address's coordinates to the
 * listener. On detach the map fragment is removed from the activity.
 */
package com.dorrifen.menuwhite.views.molecules.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler;
import com.dorrifen.menuwhite.activities.BaseActivity;
import com.dorrifen.menuwhite.mapproviders.BaseMapFragment;
import com.dorrifen.menuwhite.mapproviders.MapKit;
import com.dorrifen.menuwhite.models.map.LatLng;
import com.dorrifen.menuwhite.models.map.MapClient;
import com.dorrifen.menuwhite.utils.ColorStateDrawableUtils;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.viewmodels.branding.AssetsHelper;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.resources.StringResourceManager;

@SuppressLint("NewAPI")
public class MapDeliveryView extends FrameLayout {
    /**
     * ENTER_ADDRESS_SCREEN shows the description and the refine button and gives the marker a
     * half-height bottom margin. STATUS_SCREEN hides both, drops that margin and adds top padding
     * to the map.
     */
    public enum Type { ENTER_ADDRESS_SCREEN, STATUS_SCREEN }

    public interface MapDeliveryListener {
        void onRefineLocationClicked(double latitude, double longitude);
    }

    private StringResourceManager resources;

    private MenuTextView refineLocationButton;
    private MenuTextView descriptionView;
    private ImageView markerIconView;

    private MapClient mapClient;
    private Type mapType;
    private MapDeliveryListener listener;
    private BaseMapFragment mapFragment;
    /**
     * Read when the map callback runs and when the refine button is clicked; while it is null,
     * camera positioning and click reporting are both skipped.
     */
    private DeliveryAddress deliveryAddress;

    private BrandResourceManager brandResourceManager;
    private AssetsHelper assetsHelper;


    public MapDeliveryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The string and brand resource managers are assigned before initViews, because initViews
        // reads both.
        resources = StringResourceManager.get();
        mapType = Type.ENTER_ADDRESS_SCREEN;
        brandResourceManager = BrandResourceManager.get();

        initViews(R.layout.fragment_map_delivery, mapType);
    }

    public MapDeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        resources = StringResourceManager.get();
        mapType = Type.ENTER_ADDRESS_SCREEN;
        brandResourceManager = BrandResourceManager.get();

        initViews(R.layout.fragment_map_delivery, mapType);
    }

    public MapDeliveryView(Context context, Type mapType) {
        super(context);

        resources = StringResourceManager.get();
        this.mapType = mapType;
        brandResourceManager = BrandResourceManager.get();

        initViews(R.layout.fragment_map_delivery, mapType);
    }

    /* Public methods */
    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        // Requires initViews to have found the map fragment, since prepareMap calls mapFragment
        // directly.
        this.deliveryAddress = deliveryAddress;
        prepareMap(this.mapType);
    }

    /* Private methods */
    private void initViews(int layoutId, Type type) {
        inflate(getContext(), layoutId, this);
        refineLocationButton = findViewById(R.id.refine_location);
        descriptionView = findViewById(R.id.description_view);
        markerIconView = findViewById(R.id.marker_view);

        assetsHelper = new AssetsHelper();

        descriptionView.setText(resources.getString("map_preview_info_paragraph"));
        assetsHelper.loadRemoteDrawable(markerIconView, brandResourceManager.getAsset(getContext(), "delivery_location"),
                DrawablesUtil.iconMapMarkerWithShadowResId(getContext()));

        setupMapType(type);
        findViewById(R.id.map_delivery_layout_container).setBackgroundColor(ResourceManager.getBackgroundPoop(getContext()));
        descriptionView.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));

        // The context is cast to BaseActivity, so this view must be hosted by one. The map
        // fragment is looked up there by id and is not created here.
        FragmentManager fragmentManager = ((BaseActivity) getContext()).getSupportFragmentManager();

        // Without a map fragment, mapFragment stays null and no map request is made here.
        if (fragmentManager != null && fragmentManager.findFragmentById(R.id.fragment_map) != null) {
            mapFragment = (BaseMapFragment) fragmentManager.findFragmentById(R.id.fragment_map);
            // If no address has been set yet, this pass only styles the map and turns its controls
            // off; setDeliveryAddress repeats it once an address arrives.
            prepareMap(type);
        }
    }

    private void setupMapType(Type type) {
        switch (type) {
            case ENTER_ADDRESS_SCREEN:
                this.refineLocationButton.setVisibility(VISIBLE);
                this.descriptionView.setVisibility(VISIBLE);
                initRefineLocationButton();
                break;

            case STATUS_SCREEN:
                this.refineLocationButton.setVisibility(GONE);
                this.descriptionView.setVisibility(GONE);
                break;
        }

        // The marker offset is applied for both types, after the visibility has been set.
        updateMarkerIconByType(type);
    }

    private void initRefineLocationButton() {
        refineLocationButton.setContentDescription(AccessibilityHandler.get().getCallback().getDeliveryRefineLocationButton());
        refineLocationButton.setText(resources.getString("refine_location"));
        refineLocationButton.setBackground(ColorStateDrawableUtils.getCustomizeButtonDrawable(
                getContext(), ResourceManager.getBackgroundDefault(getContext()),
                ResourceManager.getBackgroundPoop(getContext())));
        refineLocationButton.setTextColor(ColorStateDrawableUtils.getCustomizeButtonTextColor(getContext()));
        refineLocationButton.setOnClickListener(
                view -> {
                    // Clicks are ignored until both a listener and an address have been set.
                    if (listener != null && deliveryAddress != null) {
                        listener.onRefineLocationClicked(deliveryAddress.getLatitude(), deliveryAddress.getLongitude());
                    }
                }
        );
    }

    /**
     * Each call requests the map again. The callback stores the client, applies the default style
     * and, when an address is present, animates to it at zoom 17. Gestures, zoom controls and the
     * map toolbar are then switched off, so the map acts as a static preview.
     */
    private void prepareMap(Type type) {
        mapFragment.getMapAsync(mapClient -> {
            this.mapClient = mapClient;

            this.mapClient.setMapStyle(MapKit.defaultMapStyleOptions(getContext()));

            if (this.deliveryAddress != null) {
                LatLng point = MapKit.newLatLng(this.deliveryAddress.getLatitude(), this.deliveryAddress.getLongitude());
                this.mapClient.animateCamera(MapKit.getCameraUpdateFactory().newLatLngZoom(point, 17.0f));

                // On the status screen the map gets top padding of map_marker_height, which moves
                // the centred address down within the view; on the enter-address screen the
                // padding is 0.
                int paddingForMapStatusScreen = (type == Type.STATUS_SCREEN)
                        ? (int) getResources().getDimension(R.dimen.map_marker_height)
                        : 0;

                this.mapClient.setPadding(0, paddingForMapStatusScreen, 0, 0);
            }

            this.mapClient.getUiSettings().setMapToolbarEnabled(false);
            this.mapClient.getUiSettings().setZoomControlsEnabled(false);
            this.mapClient.getUiSettings().setAllGesturesEnabled(false);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This only acts if initViews found a map fragment. commitAllowingStateLoss lets the
        // removal go through even after the activity's state was saved, and
        // executePendingTransactions applies it at once; any exception from that is only logged.
        FragmentManager mFragmentManager = ((BaseActivity) getContext()).getSupportFragmentManager();

        if (mFragmentManager != null && mapFragment != null) {
            mFragmentManager
                    .beginTransaction()
                    .remove(mapFragment)
                    .commitAllowingStateLoss();

            try {
                mFragmentManager.executePendingTransactions();
            } catch (Exception e) {
                Log.e(MapDeliveryView.class.getName(), e.getLocalizedMessage(), e);
            }
        }
    }

    private void updateMarkerIconByType(Type type) {
        // The cast assumes the marker icon's layout params are FrameLayout ones, as they are when
        // its parent is this FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) markerIconView.getLayoutParams();
        switch (type){
            case ENTER_ADDRESS_SCREEN:
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.map_marker_half_height);
                break;
            case STATUS_SCREEN:
                layoutParams.bottomMargin = 0;
                break;
        }
        markerIconView.setLayoutParams(layoutParams);
    }

    /* Public Methods */
    public void updatePinLocation(boolean raisePin) {
        // Passing true sets the bottom margin to 0, and false restores the half-height margin used
        // on the enter-address screen. Other layout params are kept because the existing params
        // object is changed in place and then reassigned.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) markerIconView.getLayoutParams();
        if (! raisePin) {
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.map_marker_half_height);
        } else {
            layoutParams.bottomMargin = 0;
        }
        markerIconView.setLayoutParams(layoutParams);
    }

    public void hideRefineLocation(boolean hidden) {
        // GONE removes the button from layout entirely. Either value overrides the visibility that
        // setupMapType chose.
        this.refineLocationButton.setVisibility(hidden ? GONE : VISIBLE);
    }


    /* Listener */
    public void setListener(MapDeliveryListener listener) {
        // Only one listener is kept: a later call replaces it, and null stops click reporting.
        this.listener = listener;
    }
}
