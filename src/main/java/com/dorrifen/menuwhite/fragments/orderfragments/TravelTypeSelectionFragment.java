/*
 * Builds a list of every travel type, in enum order, where each row shows its localized name and
 * the type passed to newInstance gets a marker after it. Tapping any row, the current one
 * included, wraps that type in a new TravelTypeModel with a null second argument and hands it to
 * popupCordinator. The fragment keeps no selection state of its own.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.models.TravelTypeModel;

/**
 * How the customer comes to pick up a smart order: a row for each travel type, the current one
 * marked. The chosen one goes to PopupCoordinator.onTravelTypeSelected, which hands it back to
 * the order summary.
 */
public class TravelTypeSelectionFragment extends BaseFragment {

    public static TravelTypeSelectionFragment newInstance(TravelTypeModel.TravelType current) {
        Bundle args = new Bundle();
        // The current type is stored as a Serializable argument, so it survives the fragment being
        // recreated. A null type is allowed, and then no row is marked.
        args.putSerializable(BUNDLE_TRAVELING_TYPE, current);
        TravelTypeSelectionFragment fragment = new TravelTypeSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_takeout_type_selection, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        Object current = requireArguments().getSerializable(BUNDLE_TRAVELING_TYPE);
        getActiveCoordinator().setToolbarTitle(getString("smart_order"));
        for (TravelTypeModel.TravelType type : TravelTypeModel.TravelType.values()) {
            MenuTextView row = new MenuTextView(requireContext());
            // Comparing by reference works because both sides are enum constants. Serialization of
            // an enum yields the same constant, so the value read back still matches.
            row.setText(getString(travelTypeKey(type)) + (type == current ? " \u2713" : ""));
            row.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(requireContext()));
            row.setOnClickListener(v -> popupCordinator.onTravelTypeSelected(new TravelTypeModel(type, null)));
            root.addView(row);
        }
        return root;
    }

    /** The string key of a travel type's name, e.g. travel_type_walking. */
    public static String travelTypeKey(TravelTypeModel.TravelType type) {
        return "travel_type_" + type.name().toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_order_configuration;
    }
}
