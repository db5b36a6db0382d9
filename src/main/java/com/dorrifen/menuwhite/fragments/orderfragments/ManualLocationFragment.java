/*
 * Lets the customer choose where venues are searched: the brand's manual locations are loaded
 * asynchronously from coreModule and listed under a first row for the current location. The
 * response callback refills the shared locations list and refreshes the adapter, which reads that
 * list by position. Tapping a row saves the choice to Preferences, sets or clears it on
 * coreModule, and finishes the activity with a result.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.receipts.ReceiptsFragment;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.molecules.venueviews.DefaultVenueView;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.ManualLocation;
import com.dorrifen.sdk.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The store finder's "change location" (BaseCoordinator.addLocationManually): the device's current
 * location, then the brand's locations (MenuCoreModule.getManualLocationsObject). The one picked is
 * where the venues are looked for, and the screen answers OK.
 */
public class ManualLocationFragment extends BaseFragment {

    /** The brand's locations; null stands for the current location, the first row. */
    private final List<ManualLocation> locations = new ArrayList<>();
    /**
     * Kept as a field so the asynchronous callback can reach the adapter and refresh it.
     */
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reuses the receipts layout only for its receipts_list RecyclerView.
        View view = inflater.inflate(R.layout.fragment_receipts, container, false);
        view.setBackgroundColor(ResourceManager.getBackgroundPoop(requireContext()));
        list = view.findViewById(R.id.receipts_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter starts with an empty list, so no rows show until the load callback fills
        // locations.
        list.setAdapter(new LocationsAdapter());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActiveCoordinator().setToolbarTitle(getString("select_your_location"));
        // The overlay stays up until either the response or the error callback hides it.
        getActiveCoordinator().showProgressOverlay(true);
        coreModule.getManualLocationsObject(response -> {
            // The response can arrive after the fragment is detached; in that case nothing is
            // touched, including the overlay.
            if (!isAdded()) {
                return;
            }
            getActiveCoordinator().showProgressOverlay(false);
            // Clearing first keeps a repeated load from duplicating rows, and the null goes in
            // first so position 0 is always the current-location row. With two brand locations the
            // list holds three rows, and the brand's locations are at positions 1 and 2.
            locations.clear();
            locations.add(null);
            // A null list in the response leaves only the current-location row.
            if (response.getManualLocations() != null) {
                locations.addAll(response.getManualLocations());
            }
            list.getAdapter().notifyDataSetChanged();
        }, error -> {
            if (isAdded()) {
                getActiveCoordinator().showProgressOverlay(false);
                ErrorHelper.handleError(getContext(), error);
            }
        });
    }

    /**
     * A null location means the current location: null is saved to Preferences and the manual
     * location on coreModule is cleared. Both happen before the activity finishes.
     */
    private void select(ManualLocation location) {
        Preferences.saveManualLocation(requireContext(), location);
        if (location != null) {
            coreModule.setManualLocation(location);
        } else {
            coreModule.clearManualLocation();
        }
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    private class LocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // onBindViewHolder casts itemView to DefaultVenueView, so the shared row holder must
            // supply that view.
            return ReceiptsFragment.newRowHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ManualLocation location = locations.get(position);
            DefaultVenueView view = (DefaultVenueView) holder.itemView;
            view.setTitle(location != null ? location.getName() : getString("use_current_location"));
            // The listener captures this row's location, and each rebind replaces it.
            view.setOnClickListener(v -> select(location));
        }

        @Override
        public int getItemCount() {
            return locations.size();
        }
    }
}
