package com.dorrifen.menuwhite.adapters.order_configuration;

/**
 * The payload of a delivery-address row.
 */
class DeliveryAddressData implements DeliveryData {
}
