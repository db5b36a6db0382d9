/*
 * Flags which order types are available and whether the root layout is visible. Every flag starts
 * false and the setters can only turn it on. No method clears a flag, so going back to the
 * all-false state requires a new instance.
 */
package com.dorrifen.menuwhite.data;

public class OrderTypesAvailabilityData {

    private boolean dineInAvailable = false;
    private boolean takeoutAvailable = false;
    private boolean deliveryAvailable = false;
    private boolean foodspotAvailable = false;

    private boolean isCateringDeliveryAvailable = false;

    /**
     * Also one-way: once set to true it stays true for the life of this object.
     */
    private boolean isRootLayoutVisible = false;

    public boolean isCateringDeliveryAvailable() {
        return isCateringDeliveryAvailable;
    }

    public boolean isDeliveryAvailable() {
        return deliveryAvailable;
    }

    public boolean isDineInAvailable() {
        return dineInAvailable;
    }

    public boolean isFoodspotAvailable() {
        return foodspotAvailable;
    }

    public boolean isRootLayoutVisible() {
        return isRootLayoutVisible;
    }

    public boolean isTakeoutAvailable() {
        return takeoutAvailable;
    }

    /**
     * These setters take no argument and always store true; calling one twice has the same effect
     * as calling it once.
     */
    public void setCateringDeliveryAvailable() {
        isCateringDeliveryAvailable = true;
    }

    public void setDeliveryAvailable() {
        deliveryAvailable = true;
    }

    public void setDineInAvailable() {
        dineInAvailable = true;
    }

    public void setFoodspotAvailable() {
        foodspotAvailable = true;
    }

    public void setRootLayoutVisible() {
        isRootLayoutVisible = true;
    }

    public void setTakeoutAvailable() {
        takeoutAvailable = true;
    }
}
