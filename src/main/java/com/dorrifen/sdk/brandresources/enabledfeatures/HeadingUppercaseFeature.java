/*
 * A one-flag Gson model whose field is bound to the "enabled" key; the class has no logic beyond
 * its getter.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;

/**
 * Whether headings are shown upper-cased. The flag is false when "enabled" is absent.
 */
public class HeadingUppercaseFeature {

    @SerializedName(value = "enabled")
    private boolean isHeadingUppercased;

    public boolean isHeadingUppercased() {
        return isHeadingUppercased;
    }
}
