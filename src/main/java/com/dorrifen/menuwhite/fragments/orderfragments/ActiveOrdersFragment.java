/*
 * Loads the customer's pending orders once the view exists and lists them using the receipts
 * screen's layout and row holders. The progress overlay stays up until the request answers. A
 * success stores the orders in coreModule and rebuilds the local list; a failure goes to
 * ErrorHelper. OrdersAdapter binds rows from that local list, so the list and the adapter
 * notification must change together.
 */
package com.dorrifen.menuwhite.fragments.orderfragments;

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
import com.dorrifen.menuwhite.utils.OrderUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.molecules.venueviews.DefaultVenueView;
import com.dorrifen.sdk.models.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The customer's active orders (MenuCoreModule.getPendingOrders), each with its venue and status
 * as the store finder's card words it. A tap opens the order (BaseCoordinator.onGoToOrder).
 */
public class ActiveOrdersFragment extends BaseFragment {

    /**
     * Final and shared with OrdersAdapter. It is cleared and refilled in place, never replaced, so
     * the adapter always reads the same list.
     */
    private final List<Order> orders = new ArrayList<>();
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipts, container, false);
        view.setBackgroundColor(ResourceManager.getBackgroundPoop(requireContext()));
        list = view.findViewById(R.id.receipts_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new OrdersAdapter());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActiveCoordinator().setToolbarTitle(getString("active_orders"));
        getActiveCoordinator().showProgressOverlay(true);
        coreModule.getPendingOrders(response -> {
            // The callback can arrive after the fragment is detached. Returning early keeps it
            // from touching the coordinator and views then.
            if (!isAdded()) {
                return;
            }
            getActiveCoordinator().showProgressOverlay(false);
            // The whole response array, null included, is handed to coreModule before the local
            // copy is rebuilt.
            coreModule.setOrders(response.getOrders());
            orders.clear();
            // A null array leaves the list empty instead of reaching Arrays.asList.
            if (response.getOrders() != null) {
                orders.addAll(Arrays.asList(response.getOrders()));
            }
            list.getAdapter().notifyDataSetChanged();
        }, error -> {
            if (isAdded()) {
                getActiveCoordinator().showProgressOverlay(false);
                ErrorHelper.handleError(getContext(), error);
            }
        });
    }

    private class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows come from ReceiptsFragment, and onBindViewHolder casts their itemView to
            // DefaultVenueView.
            return ReceiptsFragment.newRowHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Order order = orders.get(position);
            DefaultVenueView view = (DefaultVenueView) holder.itemView;
            // An order without venue info gets an empty title.
            view.setTitle(order.getVenueInfo() != null ? order.getVenueInfo().getName() : "");
            // The status text also takes into account whether location tracking has started for
            // this order's id.
            view.setInfoText(OrderUtil.getStatusCardDescriptionString(order,
                    coreModule.isLocationTrackingStarted(order.getId()), getContext()));
            view.setOnClickListener(v -> getActiveCoordinator().onGoToOrder(order));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }
}
