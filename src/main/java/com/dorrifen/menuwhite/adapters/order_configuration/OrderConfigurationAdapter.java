/*
 * Holds three inputs: the order types, the chosen order type and the pickup slots. buildRows
 * rebuilds the flat rows list from them whenever the types or the slots are replaced. Every row is
 * the same padded MenuTextView; onBindViewHolder tells the kinds apart by Data flags and marks the
 * chosen rows with setActivated. Choosing a type clears the slots and reports it to the listener,
 * while choosing ASAP or a slot only flips flags and redraws. getSelectedPickupTime reads the
 * answer back from the slots.
 */
package com.dorrifen.menuwhite.adapters.order_configuration;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.modelenums.OrderTypeEnum;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.PickupTime;
import com.dorrifen.sdk.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The order type and pickup time list: a checkbox row per order type, then the ASAP row and the
 * pickup time slots of the chosen type. One order type and one time (ASAP or a slot) are chosen.
 */
public class OrderConfigurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnOrderTypeChosen {
        void onOrderTypeChosen(OrderType orderType);
    }

    private final List<Data> rows = new ArrayList<>();
    private final List<OrderType> orderTypes = new ArrayList<>();
    private final List<TimeSelectSlotData> slots = new ArrayList<>();
    private final OnOrderTypeChosen listener;
    private final String asapTitle;
    private OrderType selectedOrderType;
    /**
     * True until setPickupTimes finds the selected time among the slots, or until a slot is
     * tapped.
     */
    private boolean asapSelected = true;

    public OrderConfigurationAdapter(String asapTitle, OnOrderTypeChosen listener) {
        this.asapTitle = asapTitle;
        this.listener = listener;
    }

    /**
     * Keeps the current slots and rebuilds the rows from the new types alongside them.
     */
    public void setOrderTypes(List<OrderType> types, OrderType selected) {
        orderTypes.clear();
        orderTypes.addAll(types);
        selectedOrderType = selected;
        buildRows();
    }

    /**
     * New slots for the chosen order type; the given time is chosen when among them, else ASAP.
     */
    public void setPickupTimes(List<Date> times, Date selected) {
        slots.clear();
        // A null list, or a selected time not in it, leaves ASAP chosen. For times 10:00 and 10:30
        // with 10:30 selected, ASAP is off and the second slot, at position 1, is the selected
        // one.
        asapSelected = times == null || !times.contains(selected);
        if (times != null) {
            for (int i = 0; i < times.size(); i++) {
                slots.add(new TimeSelectSlotData.TimeSlotBuilder().setDate(times.get(i)).setPosition(i).setSelected(times.get(i).equals(selected)).build());
            }
        }
        buildRows();
    }

    public OrderType getSelectedOrderType() {
        return selectedOrderType;
    }

    /**
     * ASAP, or the chosen slot's time for the chosen order type.
     */
    public PickupTime getSelectedPickupTime() {
        // The first selected slot wins and carries the chosen order type's type, or null when no
        // type is chosen. With no slot selected the result is ASAP, whatever asapSelected says.
        for (TimeSelectSlotData slot : slots) {
            if (slot.isSelected) {
                return new PickupTime(slot.date, selectedOrderType != null ? selectedOrderType.getType() : null);
            }
        }
        return new PickupTime(true);
    }

    private void buildRows() {
        rows.clear();
        for (OrderType orderType : orderTypes) {
            rows.add(new Data.Builder(Data.Builder.CHECKBOX).setOrderType(orderType).build());
        }
        // The ASAP row and the slots appear only once an order type is chosen.
        if (selectedOrderType != null) {
            rows.add(new Data.Builder(Data.Builder.ASAP_ITEM).build());
            for (TimeSelectSlotData slot : slots) {
                rows.add(new Data.Builder(Data.Builder.TIME_SLOT_ITEM).setTimeSlot(slot).build());
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MenuTextView row = new MenuTextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.margin_16);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(parent.getContext()));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Data data = rows.get(position);
        MenuTextView row = (MenuTextView) holder.itemView;
        if (data.isOrderTypeCheckbox) {
            OrderType orderType = data.getOrderType();
            OrderTypeEnum typeEnum = OrderTypeEnum.getTypeByEnum(orderType.getType());
            row.setText(typeEnum != null ? typeEnum.getName() : orderType.getType().name());
            // Compared by type rather than by object, so a chosen OrderType from another list
            // still marks its row.
            row.setActivated(selectedOrderType != null && selectedOrderType.getType() == orderType.getType());
            // Slots are cleared and ASAP chosen before the listener runs. The new type therefore
            // shows only the ASAP row until setPickupTimes is called again.
            row.setOnClickListener(v -> {
                selectedOrderType = orderType;
                slots.clear();
                asapSelected = true;
                buildRows();
                listener.onOrderTypeChosen(orderType);
            });
        } else if (data.isASAP) {
            row.setText(asapTitle);
            row.setActivated(asapSelected);
            row.setOnClickListener(v -> selectSlot(null));
        } else if (data.isTimeSlot) {
            TimeSelectSlotData slot = data.getTimeSlot();
            row.setText(DateUtils.dateToTimeString(slot.date));
            row.setActivated(slot.isSelected);
            row.setOnClickListener(v -> selectSlot(slot));
        }
    }

    /**
     * Null chooses ASAP; otherwise the one slot given.
     */
    private void selectSlot(TimeSelectSlotData chosen) {
        // Slots are compared by reference, and passing null clears every slot. Only flags change,
        // so notifyDataSetChanged redraws without rebuilding the rows.
        asapSelected = chosen == null;
        for (TimeSelectSlotData slot : slots) {
            slot.setIsSelected(slot == chosen);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
