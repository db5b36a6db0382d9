/*
 * The single callback carries the order's UUID as a string.
 */
package com.dorrifen.menuwhite.callbacks;

/**
 * The screen showing an order, told when the customer asks to cancel it.
 */
public interface OrderStatusListener {

    void onCancelOrder(String orderUuid);
}
