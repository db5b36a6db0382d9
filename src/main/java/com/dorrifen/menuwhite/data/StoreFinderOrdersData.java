/*
 * Holds an order array with a section title and two display flags, all fixed at construction.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.sdk.models.Order;

public class StoreFinderOrdersData {

    private Order[] orders;
    private String title;

    private boolean isProcessOrder;
    private boolean isVisibleOrdersSection;

    /**
     * Parameter order differs from field order: both flags come first, then the title, then the
     * orders. Swapping the two boolean arguments would compile silently.
     */
    public StoreFinderOrdersData(boolean isVisibleOrdersSection, boolean isProcessOrder, String title, Order[] orders) {
        this.isVisibleOrdersSection = isVisibleOrdersSection;
        this.isProcessOrder = isProcessOrder;
        this.title = title;
        // The array reference is stored as is, so changes the caller makes to its elements show
        // through getOrders.
        this.orders = orders;
    }

    public Order[] getOrders() {
        return orders;
    }

    public String getTitle() {
        return title;
    }

    public boolean isProcessOrder() {
        return isProcessOrder;
    }

    public boolean isVisibleOrdersSection() {
        return isVisibleOrdersSection;
    }
}
