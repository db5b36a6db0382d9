/*
 * Holds a visibility flag with default and maximum tip ints, fixed at construction. The
 * constructor does not check that defaultTip lies within 0 to maxTip.
 */
package com.dorrifen.menuwhite.data;

public class TipSliderData {

    private boolean isVisible;
    private int defaultTip;
    private int maxTip;

    public TipSliderData(boolean isVisible, int defaultTip, int maxTip) {
        this.isVisible = isVisible;
        this.defaultTip = defaultTip;
        this.maxTip = maxTip;
    }

    public int getDefaultTip() {
        return defaultTip;
    }

    public int getMaxTip() {
        return maxTip;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
