package com.dorrifen.menuwhite.fragments.orderfragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.dorrifen.menuwhite.coordinators.TabNavigationCoordinator;
import com.dorrifen.menuwhite.data.StoreFinderData;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.AlertDialogUtils;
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
import com.dorrifen.sdk.models.Venue;

import java.util.ArrayList;
import java.util.List;

/**
 * The order tab: the venues the store finder finds near the user, as a list, narrowed by the
 * order-type filters (dine-in, takeout, delivery; foodspot and catering open their own flows),
 * with the active-orders card above. Picking a venue opens its menu, or its info when it cannot
 * be ordered from here.
 */
public class StoreFinderFragment extends BaseFragment {

    private StoreFinderViewModel viewModel;
    private MenuTextView title;
    private MenuProgressBar progressBar;
    private OrderTypeFiltersComponent filters;
    private MenuTextView activeOrders;
    private final VenuesAdapter adapter = new VenuesAdapter();

    /**
     * Address entry answers OK once an address is saved; its delivery venues are then the core
     * module's.
     */
    private final ActivityResultLauncher<Intent> deliveryAddressLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> viewModel.handleDeliveryResult(result.getResultCode() == Activity.RESULT_OK));

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_store_finder, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        title = root.findViewById(R.id.store_finder_title);
        progressBar = root.findViewById(R.id.store_finder_progress);
        filters = root.findViewById(R.id.store_finder_filters);
        activeOrders = root.findViewById(R.id.store_finder_active_orders);
        RecyclerView list = root.findViewById(R.id.store_finder_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setText(getString("order"));

        viewModel.directoryVenues.observe(getViewLifecycleOwner(), this::showVenues);
        viewModel.venuesUpdate.observe(getViewLifecycleOwner(), this::showVenues);
        viewModel.dineInVenues.observe(getViewLifecycleOwner(), this::showVenues);
        viewModel.takeoutVenues.observe(getViewLifecycleOwner(), this::showVenues);
        viewModel.discountVenues.observe(getViewLifecycleOwner(), this::showVenues);
        viewModel.deliveryVenues.observe(getViewLifecycleOwner(), this::showVenues);
        viewModel.updateFiltersAvailability.observe(getViewLifecycleOwner(), this::showFilters);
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
        viewModel.orders.observe(getViewLifecycleOwner(), this::showOrders);
        activeOrders.setOnClickListener(v -> viewModel.onOrderStatusSectionClick());
        viewModel.openActiveOrders.observe(getViewLifecycleOwner(), o -> {
            if (getActiveCoordinator() instanceof TabNavigationCoordinator) {
                ((TabNavigationCoordinator) getActiveCoordinator()).goToActiveOrders();
            }
        });
        viewModel.openOrderDetails.observe(getViewLifecycleOwner(), order -> getActiveCoordinator().onGoToOrder(order));
        viewModel.toFoodspotSelection.observe(getViewLifecycleOwner(), o -> getActiveCoordinator().onGoToFoodspotSelection(false));
        viewModel.toDeliveryCateringSelection.observe(getViewLifecycleOwner(),
                o -> getActiveCoordinator().onGoToDeliveryCateringSelection(this));
        viewModel.toDeliveryAddressEnter.observe(getViewLifecycleOwner(), o -> getActiveCoordinator()
                .startStoreFinderDeliveryFlow(deliveryAddressLauncher, DeliveryFlow.FROM_STORE_FINDER, viewModel.getDiscount()));
        viewModel.toDeliveryAddressConfigure.observe(getViewLifecycleOwner(), discount -> getActiveCoordinator()
                .onGoToDeliveryConfiguration(discount, DeliveryFlow.FROM_STORE_FINDER));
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

        viewModel.initData();
        if (viewModel.isUserLoggedIn()) {
            viewModel.fetchOrders();
        }
        if (coreModule.getDirectoryVenues() == null || coreModule.getDirectoryVenues().isEmpty()) {
            viewModel.fetchVenueWithoutOrderType();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    private void showVenues(StoreFinderData data) {
        adapter.setVenues(data != null ? data.getVenueList() : null,
                data != null ? data.getDeliveryVenues() : null);
    }

    private void showFilters(OrderTypesAvailabilityData data) {
        filters.setRootFilterSectionVisible(data.isRootLayoutVisible());
        filters.setDineInFilterVisible(data.isDineInAvailable());
        filters.setTakeoutFilterVisible(data.isTakeoutAvailable());
        filters.setDeliveryFilterVisible(data.isDeliveryAvailable());
        filters.setFoodspotFilterVisible(data.isFoodspotAvailable());
        filters.setCateringDeliveryFilterVisible(data.isCateringDeliveryAvailable());
        filters.setRootWeight(viewModel.getRootWeight(data));
    }

    private void showOrders(StoreFinderOrdersData data) {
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
            venues.clear();
            deliveryVenues.clear();
            if (newDeliveryVenues != null && !newDeliveryVenues.isEmpty()) {
                deliveryVenues.addAll(newDeliveryVenues);
            } else if (newVenues != null) {
                venues.addAll(newVenues);
            }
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
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DefaultVenueView view = (DefaultVenueView) holder.itemView;
            if (!deliveryVenues.isEmpty()) {
                DeliveryVenue deliveryVenue = deliveryVenues.get(position);
                view.setTitle(deliveryVenue.getVenue().getName());
                view.setDescription(deliveryVenue.getVenue().getAddress());
                view.setImageUrl(deliveryVenue.getVenue().getImages() != null
                        ? deliveryVenue.getVenue().getImages().getThumbnailMedium() : null);
                view.setOnClickListener(v -> viewModel.onDeliveryVenueSelected(deliveryVenue));
                return;
            }
            DirectoryVenue directoryVenue = venues.get(position);
            Venue venue = directoryVenue.getVenue();
            view.setTitle(venue.getName());
            view.setDescription(venue.getAddress());
            view.setImageUrl(venue.getImages() != null ? venue.getImages().getThumbnailMedium() : null);
            view.setOnClickListener(v -> viewModel.onVenueSelected(directoryVenue));
        }

        @Override
        public int getItemCount() {
            return deliveryVenues.isEmpty() ? venues.size() : deliveryVenues.size();
        }
    }
}
