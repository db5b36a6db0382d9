/*
 * Shows one venue's name, address and description. newInstance packs the venue id, a discount and
 * the opening state into the arguments. onCreateView inflates the layout and keeps the three text
 * views. onViewCreated then asks coreModule for the venue by its id and fills the views when the
 * answer arrives.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.Venue;

/**
 * A venue's information: name, address and description, loaded from the backend.
 */
public class VenueInfoFragment extends BaseFragment {

    /**
     * Where the screen was opened from.
     */
    public enum InitialState {
        STORE_FINDER, ORDER_MENU
    }

    public static VenueInfoFragment newInstance(int venueId, Discount discount, InitialState state) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_VENUE_ID, venueId);
        args.putParcelable(BUNDLE_DISCOUNT, discount);
        // The state is stored as its ordinal, so a null state is saved as 0, which is the ordinal
        // of STORE_FINDER. Reordering the enum changes what the stored numbers mean.
        args.putInt(BUNDLE_VENUE_INITIAL_STATE, state != null ? state.ordinal() : 0);
        VenueInfoFragment fragment = new VenueInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onCreateView and written only by showVenue, so showVenue must not run before the view
     * exists.
     */
    private MenuTextView name;
    private MenuTextView address;
    private MenuTextView description;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_venue_info, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        name = root.findViewById(R.id.venue_info_name);
        address = root.findViewById(R.id.venue_info_address);
        description = root.findViewById(R.id.venue_info_description);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing id argument reads as 0 and is requested as is.
        int venueId = requireArguments().getInt(BUNDLE_VENUE_ID);
        coreModule.getVenueInfoAsync(venueId, response -> {
            // The answer can arrive after the view is gone; this check stops writes into detached
            // text views. A response without a venue leaves the fields as laid out.
            if (!isViewDestroyed() && response.getVenue() != null) {
                showVenue(response.getVenue());
            }
        }, error -> ErrorHelper.handleError(getContext(), error, null));
    }

    private void showVenue(Venue venue) {
        name.setText(venue.getName());
        address.setText(venue.getAddress());
        description.setText(venue.getDescription());
    }
}
