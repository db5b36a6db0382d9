/*
 * Lists delivery addresses as rows built by hand into a LinearLayout and routes every action
 * through the active coordinator. Each action carries the delivery flow and discount read from the
 * arguments. A guest sees at most the last address kept in internal storage; a logged-in
 * customer's addresses are fetched by user id. Before opening the address entry, each action sets
 * the flow's detail step (add or edit), and onResume clears it again.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.ActivityStackManager;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.sdk.utils.LastDeliveryAddressUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.utils.Preferences;

import java.util.Collections;
import java.util.List;

/**
 * The customer's saved delivery addresses (a guest's, the last one entered). A tap delivers to the
 * address; its edit link opens it on the address entry's edit flow, where it is changed or removed;
 * the last row adds a new one there.
 */
public class DeliveryAddressesFragment extends BaseFragment {

    private DeliveryFlow deliveryFlow;
    private Discount discount;
    private LinearLayout list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliveryFlow = DeliveryFlow.getDeliveryFlow(getArguments());
        // A missing or unreadable flow falls back to the store finder flow, so deliveryFlow is
        // never null after onCreate.
        deliveryFlow = deliveryFlow != null ? deliveryFlow : DeliveryFlow.FROM_STORE_FINDER;
        // Null when there are no arguments or no discount under the key.
        discount = getArguments() != null ? getArguments().getParcelable(BUNDLE_DISCOUNT) : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_delivery_addresses, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        list = root.findViewById(R.id.delivery_addresses_list);
        MenuTextView add = root.findViewById(R.id.delivery_addresses_add);
        add.setText(getString("add_new_address"));
        add.setOnClickListener(v -> {
            deliveryFlow.setDeliveryDetailFlow(DeliveryDetailFlow.ADD_NEW_ADDRESS);
            getActiveCoordinator().onGoToDeliveryAddressEnter(discount, deliveryFlow);
        });
        getActiveCoordinator().setToolbarTitle(getString("deliver_to"));
        // This screen joins the order stack, so removing the last address closes it.
        ActivityStackManager.get().add("order_stack", requireActivity());
        return root;
    }

    /**
     * The addresses are read again each time, so an edit or a removal shows on coming back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The step set by an add or edit tap is cleared here, so it lasts for only one trip to the
        // address entry.
        deliveryFlow.clearDeliveryDetailFlow();
        if (!coreModule.isLoggedIn()) {
            DeliveryAddress last = LastDeliveryAddressUtil.getLastAddressFromInternalStorage(requireContext());
            showAddresses(last != null ? Collections.singletonList(last) : Collections.emptyList());
            return;
        }
        // The reply arrives asynchronously, so it is dropped once the fragment is detached. A null
        // address list shows no rows.
        coreModule.getCustomerDeliveryAddressesAsync(Preferences.getUserId(requireContext()), response -> {
            if (isAdded()) {
                showAddresses(response.getDeliveryAddresses() != null ? response.getDeliveryAddresses() : Collections.emptyList());
            }
        }, error -> {
            if (isAdded()) {
                ErrorHelper.handleError(getContext(), error);
            }
        });
    }

    private void showAddresses(List<DeliveryAddress> addresses) {
        // Rows are rebuilt from scratch, so running this on every resume never duplicates them.
        list.removeAllViews();
        for (DeliveryAddress address : addresses) {
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.view_delivery_address_row, list, false);
            ((MenuTextView) row.findViewById(R.id.delivery_address_title)).setText(address.getFormattedAddress());
            MenuTextView edit = row.findViewById(R.id.delivery_address_edit);
            edit.setText(getString("edit"));
            edit.setOnClickListener(v -> {
                deliveryFlow.setDeliveryDetailFlow(DeliveryDetailFlow.EDIT_ADDRESS);
                // This path passes the fragment itself and the address id, unlike the add path,
                // which passes neither.
                getActiveCoordinator().onGoToDeliverAddressEnter(this, discount, deliveryFlow, address.getId());
            });
            row.setOnClickListener(v -> {
                // The tapped address is stored as the customer's current one before moving on to
                // delivery with it.
                coreModule.setCustomerDeliveryAddress(address);
                getActiveCoordinator().onGoToDelivery(address);
            });
            list.addView(row);
        }
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_order_configuration;
    }
}
