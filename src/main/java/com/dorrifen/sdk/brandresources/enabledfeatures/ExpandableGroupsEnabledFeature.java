/*
 * Gson maps the JSON "enabled" key onto this primitive field through SerializedName. The getter
 * returns the field unchanged.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;

/**
 * Whether modifier groups of an item can be collapsed. The flag is false when "enabled" is absent.
 */
public class ExpandableGroupsEnabledFeature {

    @SerializedName(value = "enabled")
    private boolean isExpandableGroupsEnabled;

    public boolean isExpandableGroupsEnabled() {
        return isExpandableGroupsEnabled;
    }
}
