/*
 * Pairs a tier number with a mutable selected flag; both are set in the constructor and can be
 * changed later through the setters, with no range check on tier.
 */
package com.dorrifen.sdk.models;

public class RewardTier {

    private int tier;
    private boolean selected;

    public RewardTier(int tier, boolean selected) {
        this.tier = tier;
        this.selected = selected;
    }

    public int getTier() {
        return tier;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }
}
