/*
 * Pairs a DeliveryData with an int type tag. The typed getters return the data only when it is the
 * matching subtype and null otherwise. Equality compares only the type tag, so two entries with
 * the same type but different data are equal.
 */
package com.dorrifen.menuwhite.adapters.order_configuration;

class DeliveryConfigData {
    private final DeliveryData deliveryData;
    private int type;

    @interface ViewType {
    }

    public DeliveryTimeData getDeliveryTime() {
        return deliveryData instanceof DeliveryTimeData ? (DeliveryTimeData) deliveryData : null;
    }

    public DeliveryAddressData getDeliveryAddressData() {
        return deliveryData instanceof DeliveryAddressData ? (DeliveryAddressData) deliveryData : null;
    }

    public DeliveryConfigData(@ViewType int type, DeliveryData deliveryData) {
        this.type = type;
        this.deliveryData = deliveryData;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DeliveryConfigData && ((DeliveryConfigData) other).type == type;
    }

    public int getType() {
        return type;
    }
}
