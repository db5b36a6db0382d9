package com.dorrifen.menuwhite.adapters.order_configuration;

/**
 * The payload of a delivery-time row.
 */
class DeliveryTimeData implements DeliveryData {
}
