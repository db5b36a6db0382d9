package com.dorrifen.menuwhite.adapters.order_configuration;

/**
 * The payload of a delivery row (DeliveryConfigData): a delivery time or a delivery address.
 */
interface DeliveryData {
}
