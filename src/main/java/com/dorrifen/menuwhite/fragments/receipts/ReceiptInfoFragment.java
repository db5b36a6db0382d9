/*
 * Shows one receipt in a RecyclerView that is itself the fragment's root view. loadReceipt fetches
 * the receipt for the order id in the arguments while the progress overlay covers the screen, and
 * showReceipt fills or refreshes the adapter. The fragment is handed to the adapter as its
 * OrderStatusListener, so a cancel from the receipt comes back to onCancelOrder. onCancelOrder
 * posts the cancel and then loads the receipt again.
 */
package com.dorrifen.menuwhite.fragments.receipts;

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
import com.dorrifen.menuwhite.adapters.ReceiptInfoListAdapter;
import com.dorrifen.menuwhite.callbacks.OrderStatusListener;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.sdk.models.receipt.Receipt;

/**
 * One receipt (BUNDLE_RECEIPT_ORDER_ID), read from the backend and shown through
 * ReceiptInfoListAdapter; cancelling the order reads it again.
 */
public class ReceiptInfoFragment extends BaseFragment implements OrderStatusListener {

    private RecyclerView list;
    private ReceiptInfoListAdapter adapter;

    public static ReceiptInfoFragment newInstance(long orderId) {
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_RECEIPT_ORDER_ID, orderId);
        ReceiptInfoFragment fragment = new ReceiptInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, or this cast fails.
        list = (RecyclerView) inflater.inflate(R.layout.fragment_receipt_info, container, false);
        list.setBackgroundColor(ResourceManager.getBackgroundPoop(requireContext()));
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActiveCoordinator().setToolbarTitle(getString("receipt"));
        loadReceipt();
    }

    private long getOrderId() {
        // A missing argument reads as 0.
        return requireArguments().getLong(BUNDLE_RECEIPT_ORDER_ID);
    }

    private void loadReceipt() {
        getActiveCoordinator().showProgressOverlay(true);
        coreModule.getOrderReceiptAsync(getOrderId(), response -> {
            // After the fragment has left, the answer is dropped before it can touch the
            // coordinator or the list.
            if (!isAdded()) {
                return;
            }
            getActiveCoordinator().showProgressOverlay(false);
            showReceipt(response.getReceipt());
        }, error -> {
            if (isAdded()) {
                getActiveCoordinator().showProgressOverlay(false);
                ErrorHelper.handleError(getContext(), error);
            }
        });
    }

    private void showReceipt(Receipt receipt) {
        // The adapter is made once and afterwards fed the new receipt. A reload after cancelling
        // therefore updates the same list rather than replacing it.
        if (adapter == null) {
            adapter = new ReceiptInfoListAdapter(requireContext(), receipt, null, this);
            list.setAdapter(adapter);
        } else {
            adapter.notifyCustomDataSetChanged(receipt);
        }
    }

    @Override
    public void onCancelOrder(String orderUuid) {
        getActiveCoordinator().showProgressOverlay(true);
        // On success the overlay stays up: loadReceipt turns it on again and clears it when the
        // fresh receipt or an error arrives. On failure it is cleared here, and the shown receipt
        // is left as it was.
        coreModule.postCancelOrder(orderUuid, response -> {
            if (isAdded()) {
                loadReceipt();
            }
        }, error -> {
            if (isAdded()) {
                getActiveCoordinator().showProgressOverlay(false);
                ErrorHelper.handleError(getContext(), error);
            }
        });
    }
}
