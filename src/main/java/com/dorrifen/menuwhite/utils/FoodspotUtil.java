/*
 * Reads a foodspot order's destination from its receipt's delivery info. The place field serves as
 * the name and the formatted address as the address, each falling back to an empty string.
 */
package com.dorrifen.menuwhite.utils;

import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.receipt.Receipt;

/**
 * The foodspot a foodspot order goes to, as its receipt's delivery information names it: the
 * foodspot is the place, at its address.
 */
public class FoodspotUtil {

    private FoodspotUtil() {
    }

    public static String getFoodspotName(Receipt receipt) {
        // receipt must not be null. Only the delivery info and its fields may be missing.
        DeliveryAddress info = receipt.getDeliveryAdditionalInfo();
        return info != null && info.getPlace() != null ? info.getPlace() : "";
    }

    public static String getFoodspotAddress(Receipt receipt) {
        DeliveryAddress info = receipt.getDeliveryAdditionalInfo();
        return info != null && info.getFormattedAddress() != null ? info.getFormattedAddress() : "";
    }
}
