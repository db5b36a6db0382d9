/*
 * Lists the customer's receipts from the first page that coreModule returns. onViewCreated starts
 * the request under the progress overlay. On success it copies coreModule's stored receipts into
 * the receipts field, which the inner ReceiptsAdapter reads for its count and rows, and shows the
 * empty text when nothing came back. newRowHolder is static so other lists can build the same
 * pressable venue row.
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
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.CurrencyUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.venueviews.DefaultVenueView;
import com.dorrifen.sdk.models.receipt.Receipt;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's receipts, newest first as the backend pages them (first page). A tap opens the
 * receipt (BaseCoordinator.onSelectedReceipt).
 */
public class ReceiptsFragment extends BaseFragment {

    /**
     * Owned by this fragment and read by the adapter. It changes only in the success callback,
     * which is followed by a full notifyDataSetChanged.
     */
    private final List<Receipt> receipts = new ArrayList<>();
    private RecyclerView list;
    private MenuTextView empty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipts, container, false);
        view.setBackgroundColor(ResourceManager.getBackgroundPoop(requireContext()));
        list = view.findViewById(R.id.receipts_list);
        empty = view.findViewById(R.id.receipts_empty);
        empty.setText(getString("no_receipts"));
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new ReceiptsAdapter());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActiveCoordinator().setToolbarTitle(getString("receipts"));
        getActiveCoordinator().showProgressOverlay(true);
        // Only page 1 is requested; nothing here asks for later pages.
        coreModule.getOrdersReceiptsAsync(1, response -> {
            if (!isAdded()) {
                return;
            }
            getActiveCoordinator().showProgressOverlay(false);
            receipts.clear();
            // The receipts come from coreModule's copy, not from the response. Null counts as no
            // receipts and shows the empty text.
            if (coreModule.getOrdersReceipts() != null) {
                receipts.addAll(coreModule.getOrdersReceipts());
            }
            empty.setVisibility(receipts.isEmpty() ? View.VISIBLE : View.GONE);
            list.getAdapter().notifyDataSetChanged();
        }, error -> {
            if (isAdded()) {
                getActiveCoordinator().showProgressOverlay(false);
                ErrorHelper.handleError(getContext(), error);
            }
        });
    }

    /**
     * A pressable venue row of the list; the active orders use it too.
     */
    public static RecyclerView.ViewHolder newRowHolder(ViewGroup parent) {
        DefaultVenueView view = new DefaultVenueView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(parent.getContext()));
        view.setDividerStyle(2);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private class ReceiptsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return newRowHolder(parent);
        }

        /**
         * The venue, when the order was made and its total.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Receipt receipt = receipts.get(position);
            DefaultVenueView view = (DefaultVenueView) holder.itemView;
            // A receipt without venue info gets an empty title. The venue info is also passed to
            // the currency formatting of the total.
            view.setTitle(receipt.getVenueInfo() != null ? receipt.getVenueInfo().getName() : "");
            view.setInfoText(receipt.getCreatedAtFormatted());
            view.setDescription(CurrencyUtils.getFormattedLocalizedCurrency(receipt.getTotal(), getContext(), receipt.getVenueInfo()));
            // The listener captures this receipt's id on every bind, so a recycled row always
            // opens the receipt it was last bound to.
            view.setOnClickListener(v -> getActiveCoordinator().onSelectedReceipt(receipt.getId()));
        }

        @Override
        public int getItemCount() {
            return receipts.size();
        }
    }
}
