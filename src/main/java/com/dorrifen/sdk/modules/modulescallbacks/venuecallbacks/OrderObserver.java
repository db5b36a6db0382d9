/*
 * Callback that VenueModule calls from setOrders and addOrder with the order's latest state.
 */
package com.dorrifen.sdk.modules.modulescallbacks.venuecallbacks;

import com.dorrifen.sdk.models.Order;

/**
 * Observes one order (registered by order id) and is told when its state changes.
 */
public interface OrderObserver {
    void onOrderChanged(Order order);
}
