/*
 * Lists address suggestions in a RecyclerView, one text row each, and hands the tapped Address to
 * the listener. updateData swaps the whole list at once and records which location provider
 * produced it, which callers read back through getLocationProvider. Rows are built in code, with
 * padding and a pressed background, rather than inflated from a layout.
 */
package com.dorrifen.menuwhite.adapters.delivery;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.models.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * The address suggestions for what the user typed, one row each; a tap picks the address.
 */
public class DeliveryAddressesAdapter extends RecyclerView.Adapter<DeliveryAddressesAdapter.Holder> {

    public interface OnItemClick {
        void onItemClicked(Address address);
    }

    private final Context context;
    private final OnItemClick listener;
    /**
     * Owned by the adapter: updateData copies the caller's elements into it, so later changes to
     * the caller's list do not show until the next update.
     */
    private final List<Address> addresses = new ArrayList<>();
    private String locationProvider;

    public DeliveryAddressesAdapter(Context context, OnItemClick listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The suggestions of one answer, and the service that gave them.
     */
    public void updateData(String locationProvider, List<Address> newAddresses) {
        this.locationProvider = locationProvider;
        // Clearing and then adding replaces every row. A null list just empties the rows, while
        // the provider is still recorded.
        addresses.clear();
        if (newAddresses != null) {
            addresses.addAll(newAddresses);
        }
        // A full refresh, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public String getLocationProvider() {
        return locationProvider;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MenuTextView row = new MenuTextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_16);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(context));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Address address = addresses.get(position);
        holder.row.setText(address.getPlace());
        // The listener captures this row's Address at bind time. A recycled row gets a new
        // listener when it is bound again, so a tap always reports the address currently shown.
        holder.row.setOnClickListener(v -> listener.onItemClicked(address));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final MenuTextView row;

        Holder(MenuTextView row) {
            super(row);
            this.row = row;
        }
    }
}
