/*
 * Shows ordering venues near the user as a list or as a map, with order-type filters and an
 * active-orders card. StoreFinderViewModel holds the state and emits LiveData; onViewCreated binds
 * each stream either to a view update or to a coordinator navigation, and clicks go back to the
 * view model. onResume waits for a device fix through venuesOnLocation, which loads the venues and
 * then registers locationCallback for later fixes; onPause removes both and stops updates. The map
 * is a child BaseMapFragment whose client, once ready, draws the markers the view model prepares
 * and turns each drag into a request for more venues.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.PermissionsActivity;
import com.dorrifen.menuwhite.coordinators.TabNavigationCoordinator;
import com.dorrifen.menuwhite.data.StoreFinderData;
import com.dorrifen.menuwhite.data.VenueData;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.mapproviders.BaseMapFragment;
import com.dorrifen.menuwhite.mapproviders.MapKit;
import com.dorrifen.menuwhite.models.map.LatLngBounds;
import com.dorrifen.menuwhite.models.map.MapClient;
import com.dorrifen.menuwhite.models.map.Marker;
import com.dorrifen.menuwhite.utils.AlertDialogUtils;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.viewmodels.StoreFinderViewModel;
import com.dorrifen.menuwhite.views.MenuProgressBar;
import com.dorrifen.menuwhite.views.components.OrderTypeFiltersComponent;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.venueviews.DefaultVenueView;
import com.dorrifen.menuwhite.data.OrderTypesAvailabilityData;
import com.dorrifen.menuwhite.data.StoreFinderOrdersData;
import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulescallbacks.locationcallbacks.MLocationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order tab: the venues the store finder finds near the user, as a list, narrowed by the
 * order-type filters (dine-in, takeout, delivery; foodspot and catering open their own flows),
 * with the active-orders card above. Picking a venue opens its menu, or its info when it cannot
 * be ordered from here. A toggle switches between the list and a map with a marker per venue; a
 * tapped marker's venue shows below the map, and picking it there takes the same path as the list.
 */
public class StoreFinderFragment extends BaseFragment {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives each view, and its
     * LiveData gives the latest values again to every new view's observers.
     */
    private StoreFinderViewModel viewModel;
    private MenuTextView title;
    private MenuProgressBar progressBar;
    private OrderTypeFiltersComponent filters;
    private MenuTextView activeOrders;
    /**
     * Built once with the fragment and attached to each new RecyclerView, so its lists carry over
     * until a showVenues call replaces them.
     */
    private final VenuesAdapter adapter = new VenuesAdapter();
    private RecyclerView list;
    private MenuTextView modeToggle;
    private View mapLayout;
    private DefaultVenueView mapVenue;
    private MenuTextView overlay;
    /**
     * Null until getMapAsync answers, and again after onDestroyView; every map operation checks it
     * first.
     */
    private MapClient mapClient;
    /**
     * The last venues asked to be drawn, kept even without a map, so a map that becomes ready
     * later (or a new view's map) can draw them.
     */
    private List<VenueData> markerVenues;
    /**
     * Resolves a tapped marker back to its venue; it is emptied on every redraw and with the view,
     * because markers belong to one map.
     */
    private final Map<Marker, VenueData> markers = new HashMap<>();
    /** The user has dragged the map since it last stopped. */
    private boolean mapPanned;
    /**
     * Null before the first fix, so the first fix always counts as moved.
     */
    private Location lastFix;

    /**
     * While the finder is shown, each device fix that moved (and no manual location is set) loads
     * the venues again around it, nearest first. Fixes arrive off the main thread.
     */
    private final MLocationCallback locationCallback = location -> new Handler(Looper.getMainLooper()).post(() -> {
        // Any nonzero distance counts as movement. A fix at the same coordinates as the last gives
        // 0, so the view model is still told of it, but with false.
        boolean moved = lastFix == null || lastFix.distanceTo(location) > 0;
        lastFix = location;
        // Fixes posted after onPause find the fragment no longer resumed and are dropped.
        if (isResumed()) {
            viewModel.onLocationUpdate(moved && !viewModel.isManualLocationEnabled());
        }
    });

    /**
     * The venues are asked for once a location is known: at once, or at the device's first fix;
     * from then on each fix reaches locationCallback.
     */
    private final MLocationCallback venuesOnLocation = location -> new Handler(Looper.getMainLooper()).post(() -> {
        // Venues load first, and only then is the fragment registered for further fixes; each
        // resume repeats this, because onPause unregisters it.
        if (isResumed()) {
            viewModel.onResume();
            coreModule.registerLocationUpdates(locationCallback);
        }
    });

    /**
     * No fix came within the core module's wait.
     */
    private final MenuCoreModule.CantFindYouListener cantFindYouListener = () ->
            AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(getContext(), null, getString("we_cant_find_you"));

    /**
     * Address entry answers OK once an address is saved; its delivery venues are then the core
     * module's.
     */
    private final ActivityResultLauncher<Intent> deliveryAddressLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> viewModel.handleDeliveryResult(result.getResultCode() == Activity.RESULT_OK));

    /**
     * A location picked by hand (or the current one again): the venues are looked for there.
     */
    private final ActivityResultLauncher<Intent> manualLocationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled picker changes nothing. An OK result forces a reload, as a moved fix
                // does.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    viewModel.onLocationUpdate(true);
                }
            });

    /**
     * The store finder for a discount: only the venues where it can be used.
     */
    public static StoreFinderFragment newInstance(Discount discount) {
        // The discount is read back by viewModel.fetchDiscount in onCreate.
        Bundle arguments = new Bundle();
        arguments.putParcelable(BUNDLE_DISCOUNT, discount);
        StoreFinderFragment fragment = new StoreFinderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom factory is needed because the view model takes the core module, string
        // resources and analytics callback. The factory is used only when no instance exists yet,
        // and it always builds a StoreFinderViewModel whatever class is asked for.
        Factory factory = new Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends androidx.lifecycle.ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new StoreFinderViewModel(requireActivity().getApplication(), coreModule,
                        stringResources, analyticsCallback);
            }
        };
        viewModel = new ViewModelProvider(this, factory).get(StoreFinderViewModel.class);
        // Runs on every onCreate, including after recreation, reading the same arguments into the
        // retained view model.
        viewModel.fetchDiscount(getArguments());
        viewModel.fetchIsPreviewOnly(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view fields are looked up again for each new view, so they always point at the
        // current one.
        View root = inflater.inflate(R.layout.fragment_store_finder, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        title = root.findViewById(R.id.store_finder_title);
        progressBar = root.findViewById(R.id.store_finder_progress);
        filters = root.findViewById(R.id.store_finder_filters);
        activeOrders = root.findViewById(R.id.store_finder_active_orders);
        list = root.findViewById(R.id.store_finder_list);
        modeToggle = root.findViewById(R.id.store_finder_mode);
        mapLayout = root.findViewById(R.id.store_finder_map);
        mapVenue = root.findViewById(R.id.store_finder_map_venue);
        overlay = root.findViewById(R.id.store_finder_overlay);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setText(getString("order"));
        // In delivery, the title (the address) leads to the saved addresses.
        title.setOnClickListener(v -> viewModel.handleTitleClick(requireContext(), getString(R.string.analytics_order_tab)));
        // Until it is dismissed, the first-time overlay shows over the venues each time they load;
        // the title acts only once it is.
        overlay.setText(getString("sf_onboarding_guide"));
        overlay.setOnClickListener(v -> viewModel.dismissOverlay());
        // A null value counts as shown. The overlay is visible only if that holds and
        // isFirstTimeDissmisedStoreFinderOverlay returns true; for example, a value of null with
        // true gives VISIBLE, and a value of false gives GONE.
        viewModel.showOverlayFirstTime.observe(getViewLifecycleOwner(), show -> overlay.setVisibility(
                !Boolean.FALSE.equals(show) && viewModel.isFirstTimeDissmisedStoreFinderOverlay() ? View.VISIBLE : View.GONE));

        // Every full venue stream goes through showVenues, so whichever arrives last replaces the
        // list.
        viewModel.directoryVenues.observe(getViewLifecycleOwner(), this::showVenues);
        // The venues a panned map found come on top of those shown, with a marker for each of all.
        viewModel.venuesUpdate.observe(getViewLifecycleOwner(), data -> {
            // While delivery venues fill the list, these directory additions are stored but not
            // shown, because the adapter shows delivery venues first.
            adapter.addVenues(data.getVenueList());
            // Markers are redrawn only while the map is visible; switching to the map makes its
            // own redraw in showMode.
            if (mapLayout.getVisibility() == View.VISIBLE) {
                viewModel.prepareDrawMarkers();
            }
        });
        viewModel.dineInVenues.observe(getViewLifecycleOwner(), this::showVenues);
        viewModel.takeoutVenues.observe(getViewLifecycleOwner(), this::showVenues);
        viewModel.discountVenues.observe(getViewLifecycleOwner(), this::showVenues);
        viewModel.deliveryVenues.observe(getViewLifecycleOwner(), this::showVenues);
        viewModel.updateFiltersAvailability.observe(getViewLifecycleOwner(), this::showFilters);
        // A null value leaves the filter inactive.
        viewModel.dineInFilterActive.observe(getViewLifecycleOwner(), active -> filters.setDineInActive(Boolean.TRUE.equals(active)));
        viewModel.takeoutFilterActive.observe(getViewLifecycleOwner(), active -> filters.setTakeoutActive(Boolean.TRUE.equals(active)));
        viewModel.deliveryFilterActive.observe(getViewLifecycleOwner(), active -> filters.setDeliveryActive(Boolean.TRUE.equals(active)));
        filters.setOnFilterClickListener(new OrderTypeFiltersComponent.OnFilterClickListener() {
            @Override
            public void onDineInFilterClick() {
                viewModel.onDineInFilterSelected(0);
            }

            @Override
            public void onTakeoutFilterClick() {
                viewModel.onTakeoutFilterSelected(0);
            }

            @Override
            public void onDeliveryFilterClick() {
                viewModel.onDeliveryFilterSelected();
            }

            @Override
            public void onFoodspotFilterClick() {
                viewModel.onFoodspotFilterSelected();
            }

            @Override
            public void onCateringDeliveryClick() {
                viewModel.onDeliveryCateringFilterSelected();
            }
        });
        // The toggle does not switch views itself; the view model answers through
        // switchFinderMode.
        modeToggle.setOnClickListener(v -> viewModel.changeMode());
        viewModel.switchFinderMode.observe(getViewLifecycleOwner(), this::showMode);
        // These two streams force one mode whatever value they carry: the map for the first, the
        // list for the second.
        viewModel.updateMapVisible.observe(getViewLifecycleOwner(), o -> showMode(true));
        viewModel.updateListVisibleDelivery.observe(getViewLifecycleOwner(), o -> showMode(false));
        viewModel.drawMarkerVenue.observe(getViewLifecycleOwner(), this::drawMarkers);
        viewModel.orders.observe(getViewLifecycleOwner(), this::showOrders);
        activeOrders.setOnClickListener(v -> viewModel.onOrderStatusSectionClick());
        viewModel.openActiveOrders.observe(getViewLifecycleOwner(), o -> {
            // Active orders open only when the coordinator is a TabNavigationCoordinator;
            // otherwise the event does nothing.
            if (getActiveCoordinator() instanceof TabNavigationCoordinator) {
                ((TabNavigationCoordinator) getActiveCoordinator()).goToActiveOrders();
            }
        });
        viewModel.openOrderDetails.observe(getViewLifecycleOwner(), order -> getActiveCoordinator().onGoToOrder(order));
        viewModel.toFoodspotSelection.observe(getViewLifecycleOwner(), o -> getActiveCoordinator().onGoToFoodspotSelection(false));
        viewModel.toDeliveryCateringSelection.observe(getViewLifecycleOwner(),
                o -> getActiveCoordinator().onGoToDeliveryCateringSelection(this));
        // The address entry's result returns through deliveryAddressLauncher to
        // handleDeliveryResult.
        viewModel.toDeliveryAddressEnter.observe(getViewLifecycleOwner(), o -> getActiveCoordinator()
                .startStoreFinderDeliveryFlow(deliveryAddressLauncher, DeliveryFlow.FROM_STORE_FINDER, viewModel.getDiscount()));
        viewModel.toDeliveryAddressConfigure.observe(getViewLifecycleOwner(), discount -> getActiveCoordinator()
                .onGoToDeliveryConfiguration(discount, DeliveryFlow.FROM_STORE_FINDER));
        viewModel.goToManualLocationScreen.observe(getViewLifecycleOwner(), o -> getActiveCoordinator().addLocationManually(manualLocationLauncher));
        viewModel.toDelivery.observe(getViewLifecycleOwner(), address -> getActiveCoordinator().onGoToDelivery(address));
        viewModel.updateHeaderTitle.observe(getViewLifecycleOwner(), text -> title.setText(text));
        viewModel.showVenuesProcessing.observe(getViewLifecycleOwner(),
                show -> progressBar.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE));
        viewModel.showErrorMessage.observe(getViewLifecycleOwner(),
                error -> ErrorHelper.handleError(getContext(), error, null));
        viewModel.showClearCardDialog.observe(getViewLifecycleOwner(), venueName ->
                AlertDialogUtils.TWO_BUTTONS.showAlertDialogTwo(getContext(), getString("clear_cart_title"),
                        getString("clear_cart_message"), getString("ok"), getString("cancel"),
                        v -> viewModel.onClearCard()));
        viewModel.toMenu.observe(getViewLifecycleOwner(), data -> getActiveCoordinator()
                .onGoToMenuScreenWithDiscount(data.getDiscount(), data.getVenue(), data.getDirectoryType(),
                        data.getDeliveryAddress(), data.getDeliveryPromise()));
        viewModel.toVenueInfo.observe(getViewLifecycleOwner(), data -> getActiveCoordinator()
                .onGoToVenueInfoScreen(data.getVenueId(), data.getDiscount(), VenueInfoFragment.InitialState.STORE_FINDER));
        viewModel.toSelectTakeoutType.observe(getViewLifecycleOwner(), data -> getActiveCoordinator()
                .startSelectTakeoutTypeScreen(this, data.getVenue(), data.getDiscount()));

        // Orders are fetched only for a logged-in user; otherwise the card stays as showOrders
        // last set it.
        viewModel.initData();
        if (viewModel.isUserLoggedIn()) {
            viewModel.fetchOrders();
        }
        // The venues near the user are fetched on resume (StoreFinderViewModel.onResume), once a
        // location is known, when none are cached: one request, so no late answer replaces a newer list.
    }

    @Override
    public void onDestroyView() {
        // The map client and its markers belong to the destroyed view, so they are dropped and the
        // next showMap asks for a new client; markerVenues is kept so the new map can redraw it.
        super.onDestroyView();
        mapClient = null;
        markers.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With location permission the venues wait for a fix, and the can't-find-you alert is
        // armed. Without permission, the view model resumes at once and no location search or
        // updates are started.
        if (PermissionsActivity.Permissions.LOCATION_PERMISSION.checkSelfPermission(requireContext())) {
            coreModule.registerCantFindYouListener(cantFindYouListener);
            coreModule.searchForLocation(venuesOnLocation);
        } else {
            viewModel.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume registered. A venuesOnLocation post that arrives later is dropped
        // by its isResumed check.
        coreModule.unregisterCantFindYouListener(cantFindYouListener);
        coreModule.unregisterLocationUpdates(locationCallback);
        coreModule.stopLocationUpdates();
    }

    private void showVenues(StoreFinderData data) {
        // Null data clears the list.
        adapter.setVenues(data != null ? data.getVenueList() : null,
                data != null ? data.getDeliveryVenues() : null);
        if (mapLayout.getVisibility() == View.VISIBLE) {
            viewModel.prepareDrawMarkers();
        }
    }

    /**
     * The map shows the directory venues; the list, also the delivery venues.
     */
    private void showMode(Boolean isMapMode) {
        // A null mode counts as list mode.
        boolean map = Boolean.TRUE.equals(isMapMode);
        list.setVisibility(map ? View.GONE : View.VISIBLE);
        mapLayout.setVisibility(map ? View.VISIBLE : View.GONE);
        modeToggle.setText(getString(map ? "list" : "map"));
        if (map) {
            showMap();
            viewModel.prepareDrawMarkers();
        }
    }

    /**
     * The map fragment stays with this fragment; its map is asked for again for each view.
     */
    private void showMap() {
        // commitNow attaches the new child fragment at once, so getMapAsync below runs on an added
        // fragment.
        BaseMapFragment mapFragment = (BaseMapFragment) getChildFragmentManager().findFragmentById(R.id.store_finder_map_container);
        if (mapFragment == null) {
            mapFragment = new BaseMapFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.store_finder_map_container, mapFragment).commitNow();
        }
        // A client that already exists is reused and keeps its listeners and markers.
        if (mapClient != null) {
            return;
        }
        mapFragment.getMapAsync(client -> {
            mapClient = client;
            mapClient.getUiSettings().setMapToolbarEnabled(false);
            // A drag of the map (reason 1) loads the venues around where it stops.
            mapClient.setOnCameraMoveStartedListener(reason -> mapPanned = reason == 1);
            mapClient.setOnCameraIdleListener(() -> {
                // The mapClient check covers an idle event that arrives after onDestroyView has
                // cleared the client.
                if (mapPanned && mapClient != null) {
                    mapPanned = false;
                    viewModel.fetchAdditionalVenues(mapClient.getCameraTarget());
                }
            });
            mapClient.setOnMarkerClickListener(marker -> {
                VenueData venueData = markers.get(marker);
                if (venueData != null) {
                    showMapVenue(venueData.getDirectoryVenue());
                }
                // Returns whether the marker was one of this fragment's.
                return venueData != null;
            });
            // Venues prepared before the map was ready are drawn now.
            if (markerVenues != null) {
                drawMarkers(markerVenues);
            }
        });
    }

    /**
     * One marker per venue; the selected venue's shows below the map. The camera takes in them all.
     */
    private void drawMarkers(List<VenueData> venues) {
        // Stored before the checks, so a call made while the map is loading is not lost.
        markerVenues = venues;
        if (mapClient == null || venues == null) {
            return;
        }
        // A full redraw: the old markers, their lookup entries and the venue card go before the
        // new markers are added.
        mapClient.clear();
        markers.clear();
        mapVenue.setVisibility(View.GONE);
        LatLngBounds.Builder bounds = MapKit.newLatLngBoundsBuilder();
        for (VenueData venueData : venues) {
            Marker marker = mapClient.addMarker(MapKit.newMarkerOptions()
                    .position(venueData.getLocation())
                    .icon(ResourceManager.bitmapDescriptorFromVector(requireContext(),
                            DrawablesUtil.iconVenueLocationOpenResId(requireContext()))));
            markers.put(marker, venueData);
            bounds.include(venueData.getLocation());
            // The card shows the selected venue; if several are selected, the last one drawn
            // stays.
            if (venueData.isSelected()) {
                showMapVenue(venueData.getDirectoryVenue());
            }
        }
        // The camera moves only when there is at least one point. A single venue gives bounds of
        // one point, and the padding comes from R.dimen.margin_48 in pixels.
        if (!venues.isEmpty()) {
            mapClient.moveCamera(MapKit.getCameraUpdateFactory().newLatLngBounds(bounds.build(),
                    getResources().getDimensionPixelSize(R.dimen.margin_48)));
        }
    }

    private void showMapVenue(DirectoryVenue directoryVenue) {
        bindVenue(mapVenue, directoryVenue.getVenue());
        // A venue picked on the map goes the same way as one picked in the list.
        mapVenue.setOnClickListener(v -> viewModel.onVenueSelected(directoryVenue));
        mapVenue.setVisibility(View.VISIBLE);
    }

    private static void bindVenue(DefaultVenueView view, Venue venue) {
        view.setTitle(venue.getName());
        view.setDescription(venue.getAddress());
        // A venue without images gets a null image URL.
        view.setImageUrl(venue.getImages() != null ? venue.getImages().getThumbnailMedium() : null);
    }

    private void showFilters(OrderTypesAvailabilityData data) {
        filters.setRootFilterSectionVisible(data.isRootLayoutVisible());
        filters.setDineInFilterVisible(data.isDineInAvailable());
        filters.setTakeoutFilterVisible(data.isTakeoutAvailable());
        filters.setDeliveryFilterVisible(data.isDeliveryAvailable());
        filters.setFoodspotFilterVisible(data.isFoodspotAvailable());
        filters.setCateringDeliveryFilterVisible(data.isCateringDeliveryAvailable());
        // The weight is computed by the view model from the same availability data.
        filters.setRootWeight(viewModel.getRootWeight(data));
    }

    private void showOrders(StoreFinderOrdersData data) {
        // Null data hides the card and clears its text.
        activeOrders.setVisibility(data != null && data.isVisibleOrdersSection() ? View.VISIBLE : View.GONE);
        activeOrders.setText(data != null ? data.getTitle() : null);
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_order_tab;
    }

    private class VenuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<DirectoryVenue> venues = new ArrayList<>();
        private final List<DeliveryVenue> deliveryVenues = new ArrayList<>();

        /**
         * Delivery venues are shown while the delivery filter is on, the directory's otherwise.
         */
        void setVenues(List<DirectoryVenue> newVenues, List<DeliveryVenue> newDeliveryVenues) {
            // Delivery venues take priority. For example, 3 directory venues and 2 delivery venues
            // give 2 delivery rows, and the directory list is left empty.
            venues.clear();
            deliveryVenues.clear();
            if (newDeliveryVenues != null && !newDeliveryVenues.isEmpty()) {
                deliveryVenues.addAll(newDeliveryVenues);
            } else if (newVenues != null) {
                venues.addAll(newVenues);
            }
            notifyDataSetChanged();
        }

        void addVenues(List<DirectoryVenue> newVenues) {
            venues.addAll(newVenues);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            DefaultVenueView view = new DefaultVenueView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOrientation(LinearLayout.VERTICAL);
            view.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(parent.getContext()));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DefaultVenueView view = (DefaultVenueView) holder.itemView;
            // This follows the same rule as getItemCount, so the position always indexes the list
            // being shown.
            if (!deliveryVenues.isEmpty()) {
                DeliveryVenue deliveryVenue = deliveryVenues.get(position);
                view.setTitle(deliveryVenue.getVenue().getName());
                view.setDescription(deliveryVenue.getVenue().getAddress());
                view.setImageUrl(deliveryVenue.getVenue().getImages() != null
                        ? deliveryVenue.getVenue().getImages().getThumbnailMedium() : null);
                // Delivery venues go to onDeliveryVenueSelected; directory venues go to
                // onVenueSelected.
                view.setOnClickListener(v -> viewModel.onDeliveryVenueSelected(deliveryVenue));
                return;
            }
            DirectoryVenue directoryVenue = venues.get(position);
            bindVenue(view, directoryVenue.getVenue());
            view.setOnClickListener(v -> viewModel.onVenueSelected(directoryVenue));
        }

        @Override
        public int getItemCount() {
            return deliveryVenues.isEmpty() ? venues.size() : deliveryVenues.size();
        }
    }
}
