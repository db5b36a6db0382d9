/*
 * Three independent flags that start false and change only through their setters; the punch-reward
 * flag has no effect on the mode check.
 */
package com.dorrifen.menuwhite.data;

/**
 * Just a custom object which contains information related to discount use phase
 */
public class DiscountStoreFinderData {

    private boolean isDiscountFlow;
    private boolean isPreviewOnly;
    private boolean isPunchReward;

    /**
     * Returns true if either flag is set. Discount flow false with preview only true gives true;
     * only both false gives false.
     */
    public boolean isInDiscountMode() {
        return isDiscountFlow || isPreviewOnly;
    }

    public boolean isPunchReward() {
        return isPunchReward;
    }

    public void setDiscountFlow(boolean discountFlow) {
        isDiscountFlow = discountFlow;
    }

    public void setPreviewOnly(boolean previewOnly) {
        isPreviewOnly = previewOnly;
    }

    public void setPunchReward(boolean punchReward) {
        isPunchReward = punchReward;
    }
}
