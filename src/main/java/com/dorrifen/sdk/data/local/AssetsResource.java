/*
 * Gson model of one asset entry. The public fields and no-argument constructor let Gson fill it,
 * and the three-argument constructor builds entries in code.
 */
package com.dorrifen.sdk.data.local;

import com.google.gson.annotations.SerializedName;

/**
 * One brand asset: its internal name and the URL of its file, with an optional right-to-left
 * variant.
 */
public class AssetsResource {

    @SerializedName("internal_name")
    public String internalName;

    @SerializedName("path")
    public String path;

    @SerializedName("path_rtl")
    public String path_rtl;

    public AssetsResource() {}

    public AssetsResource(String internalName, String path, String path_rtl) {
        this.internalName = internalName;
        this.path = path;
        this.path_rtl = path_rtl;
    }
}
