/*
 * Wraps one unpaid item for the order-summary list. Chained setters mark the entry as the
 * select-all entry or as selected. The same-package fields are read through the getters.
 */
package com.dorrifen.menuwhite.adapters.ordersummary;

import com.dorrifen.sdk.models.UnpaidItem;

public class ListItem {
    /**
     * Marks the select-all entry; its item may stay null because nothing requires setUnpaidItem.
     */
    boolean isSelectAll;
    boolean isSelected;
    com.dorrifen.sdk.models.UnpaidItem item;

    public com.dorrifen.sdk.models.UnpaidItem getItem() {
        return item;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public ListItem setSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        return this;
    }

    public ListItem setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        return this;
    }

    public ListItem setUnpaidItem(UnpaidItem item) {
        this.item = item;
        return this;
    }
}
