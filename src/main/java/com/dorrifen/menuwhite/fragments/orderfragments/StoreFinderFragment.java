package com.dorrifen.menuwhite.fragments.orderfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.data.StoreFinderData;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.AlertDialogUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.viewmodels.StoreFinderViewModel;
import com.dorrifen.menuwhite.views.MenuProgressBar;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.venueviews.DefaultVenueView;
import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.models.Venue;

import java.util.ArrayList;
import java.util.List;

/**
 * The order tab: the venues the store finder finds near the user, as a list. Picking a venue
 * opens its menu, or its info when it cannot be ordered from here.
 */
public class StoreFinderFragment extends BaseFragment {

    private StoreFinderViewModel viewModel;
    private MenuTextView title;
    private MenuProgressBar progressBar;
    private final VenuesAdapter adapter = new VenuesAdapter();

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
        adapter.setVenues(data != null ? data.getVenueList() : null);
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_order_tab;
    }

    private class VenuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<DirectoryVenue> venues = new ArrayList<>();

        void setVenues(List<DirectoryVenue> newVenues) {
            venues.clear();
            if (newVenues != null) {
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
            DirectoryVenue directoryVenue = venues.get(position);
            Venue venue = directoryVenue.getVenue();
            DefaultVenueView view = (DefaultVenueView) holder.itemView;
            view.setTitle(venue.getName());
            view.setDescription(venue.getAddress());
            view.setImageUrl(venue.getImages() != null ? venue.getImages().getThumbnailMedium() : null);
            view.setOnClickListener(v -> viewModel.onVenueSelected(directoryVenue));
        }

        @Override
        public int getItemCount() {
            return venues.size();
        }
    }
}
