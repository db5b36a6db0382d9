/*
 * Lists the current venue's order types for the user to pick one, with ASAP or one of that type's
 * pickup times. On open it marks the saved order type and loads its times. Picking another type
 * loads that type's times. Pickup-time answers that arrive after the selection has changed are
 * dropped. Save writes both choices to the core module and ends the activity with RESULT_OK.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

import android.app.Activity;
import android.content.Intent;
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
import com.dorrifen.menuwhite.adapters.order_configuration.OrderConfigurationAdapter;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.sdk.models.Area;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.PickupTime;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PickupTimeRequestBody;

import java.util.Arrays;

/**
 * The menu's order-type card: the venue's order types (delivery and foodspot have their own
 * screens), and for the chosen one ASAP or one of its area's pickup times. Saving makes them the
 * current order type and pickup time.
 */
public class OrderTypeSelectionFragment extends BaseFragment {

    /**
     * Created in onCreateView and used from onViewCreated and save, so it exists only while a view
     * does.
     */
    private OrderConfigurationAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_type_selection, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        // The adapter is given loadPickupTimes as its callback, so it can ask for the pickup times
        // of an order type it holds; the ASAP label is passed in from the string resources.
        adapter = new OrderConfigurationAdapter(getString("asap"), this::loadPickupTimes);
        RecyclerView list = root.findViewById(R.id.order_type_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        MenuButton save = root.findViewById(R.id.order_type_save_button);
        save.setTitle(getString("save"));
        save.setOnClickListener(v -> save());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadPickupTimes reads the current venue's areas, so with no venue the list stays empty
        // and nothing is requested.
        if (coreModule.getCurrentVenue() == null) {
            return;
        }
        OrderType current = null;
        // Entries are matched by getType rather than by identity, so the list's own instance is
        // what gets marked and later compared in loadPickupTimes; if several entries share a type,
        // the last one wins.
        for (OrderType orderType : coreModule.getListOfOrderTypesAvailableToChoose()) {
            if (coreModule.getCurrentOrderType() != null && orderType.getType() == coreModule.getCurrentOrderType().getType()) {
                current = orderType;
            }
        }
        adapter.setOrderTypes(coreModule.getListOfOrderTypesAvailableToChoose(), current);
        // With no saved order type, nothing is preselected and no pickup times load until the
        // adapter calls back.
        if (current != null) {
            loadPickupTimes(current);
        }
    }

    /**
     * The pickup times of the order type's area, asked for its singular point.
     */
    private void loadPickupTimes(OrderType orderType) {
        // An order type whose area the venue cannot find shows no pickup times and sends no
        // request.
        Area area = coreModule.getCurrentVenue().getAreaByOrderType(orderType.getType());
        if (area == null) {
            return;
        }
        // The saved time is chosen again when it is the saved order type's.
        PickupTime saved = coreModule.getPickupTimeSelected();
        coreModule.postPickupTimes(new PickupTimeRequestBody(area.getSingularPointId()), response -> {
            // A reference comparison drops a late answer. For example, if the user picks takeout
            // and then dine-in before the takeout times arrive, the takeout answer no longer
            // matches the adapter's selection and is ignored.
            if (orderType == adapter.getSelectedOrderType()) {
                // A missing array becomes a null list. The saved date is preselected only when the
                // saved time's pickup type equals this order type.
                adapter.setPickupTimes(response.getPickupTimes() != null ? Arrays.asList(response.getPickupTimes()) : null,
                        saved != null && saved.getPickupType() == orderType.getType() ? saved.getDate() : null);
            }
        }, error -> ErrorHelper.handleError(getContext(), error, null));
    }

    private void save() {
        // Without a chosen order type, Save does nothing and the screen stays open.
        if (adapter.getSelectedOrderType() == null) {
            return;
        }
        // The order type is written before the pickup time. The activity then ends with an empty
        // intent, so the caller reads both back from the core module.
        coreModule.setCurrentOrderType(adapter.getSelectedOrderType());
        coreModule.setPickupTimeSelected(adapter.getSelectedPickupTime());
        getActiveCoordinator().finishActivity(Activity.RESULT_OK, new Intent());
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_order_configuration;
    }
}
