/*
 * Builds one tappable row for each takeout or curbside order type of the venue passed in the
 * arguments, skipping every other type, in the order the venue lists them. Each row carries its
 * type, the venue and the discount to popupCordinator.onTakeoutTypeSelected. The venue's name
 * becomes the toolbar title.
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
import com.dorrifen.menuwhite.modelenums.OrderTypeEnum;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.molecules.selectviews.IconSelectView;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.Venue;

/**
 * How to pick up at a venue that offers both takeout and curbside: a row for each, in the venue's
 * order. The chosen one goes to PopupCoordinator.onTakeoutTypeSelected, which opens the menu.
 */
public class TakeoutTypeSelectionFragment extends BaseFragment {

    /**
     * The venue and the discount travel as parcelables and are read back in onCreateView.
     */
    public static TakeoutTypeSelectionFragment newInstance(Venue venue, Discount discount) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_SELECTED_TAKEOUT_TYPE_VENUE, venue);
        args.putParcelable(BUNDLE_SELECTED_TAKEOUT_TYPE_DISCOUNT, discount);
        TakeoutTypeSelectionFragment fragment = new TakeoutTypeSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is cast to LinearLayout because the rows are appended to it directly.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_takeout_type_selection, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        // The venue is dereferenced for its name and order types, so it must be in the arguments;
        // the discount is only passed on.
        Venue venue = requireArguments().getParcelable(BUNDLE_SELECTED_TAKEOUT_TYPE_VENUE);
        Discount discount = requireArguments().getParcelable(BUNDLE_SELECTED_TAKEOUT_TYPE_DISCOUNT);
        getActiveCoordinator().setToolbarTitle(venue.getName());
        for (OrderType orderType : venue.getOrderTypes()) {
            OrderType.Type type = orderType.getType();
            if (type != OrderType.Type.TAKEOUT && type != OrderType.Type.CURBSIDE) {
                continue;
            }
            // The enum gives the row's title and the second icon drawable.
            OrderTypeEnum typeEnum = OrderTypeEnum.getTypeByEnum(type);
            IconSelectView row = new IconSelectView(requireContext());
            row.setTitle(typeEnum.getName());
            // The brand asset is looked up by the name "takeout" or "curbside" and passed along
            // with the enum's drawable.
            row.setIconDrawable(BrandResourceManager.get().getAsset(requireContext(),
                    type == OrderType.Type.TAKEOUT ? "takeout" : "curbside"), typeEnum.getIconDrawable(requireContext()));
            row.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(requireContext()));
            // Each row captures its own type, so a tap reports the row's type, not the last one in
            // the loop.
            row.setOnClickListener(v -> popupCordinator.onTakeoutTypeSelected(type, venue, discount));
            root.addView(row);
        }
        return root;
    }

    @Override
    public int getScreenName() {
        // Reported under the same analytics screen as the order-type selection.
        return R.string.analytics_order_configuration;
    }
}
