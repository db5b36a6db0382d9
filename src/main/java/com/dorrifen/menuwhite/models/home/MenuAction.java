/*
 * Pairs a link string with where to open it; Gson maps the JSON values "in-app" and "external"
 * onto the Target constants.
 */
package com.dorrifen.menuwhite.models.home;

import com.google.gson.annotations.SerializedName;

public class MenuAction {

    private String href;
    private Target target;

    /**
     * Gson reads the fields under the keys "href" and "target", not these getter names.
     */
    public String getActionHref() {
        return href;
    }

    public Target getActionTarget() {
        return target;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public enum Target {
        @SerializedName("in-app") IN_APP,
        @SerializedName("external") EXTERNAL;
    }
}
