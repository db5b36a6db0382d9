/*
 * Carries link hosts, two keys and two flags parsed from the branch entry of the integrations
 * JSON. It holds both liveKey and testKey alongside isTestMode and does not choose between them
 * itself.
 */
package com.dorrifen.menuwhite.models.config.integrations;

import com.google.gson.annotations.SerializedName;

public class BranchIntegration {

    @SerializedName("alternate_link_host")
    private String alternateLinkHost;

    /**
     * Primitive booleans stay false when Gson finds no matching key, so both flags read as off in
     * a payload that omits them.
     */
    @SerializedName("has_analytics_enabled")
    private boolean hasAnalyticsEnabled;

    @SerializedName("is_test_mode")
    private boolean isTestMode;

    @SerializedName("link_host")
    private String linkHost;

    @SerializedName("live_key")
    private String liveKey;

    @SerializedName("test_key")
    private String testKey;

    public String getAlternateLinkHost() {
        return alternateLinkHost;
    }

    public String getLinkHost() {
        return linkHost;
    }

    public String getLiveKey() {
        return liveKey;
    }

    public String getTestKey() {
        return testKey;
    }

    public boolean isHasAnalyticsEnabled() {
        return hasAnalyticsEnabled;
    }

    public boolean isTestMode() {
        return isTestMode;
    }

    public void setAlternateLinkHost(String alternateLinkHost) {
        this.alternateLinkHost = alternateLinkHost;
    }

    public void setHasAnalyticsEnabled(boolean hasAnalyticsEnabled) {
        this.hasAnalyticsEnabled = hasAnalyticsEnabled;
    }

    public void setLinkHost(String linkHost) {
        this.linkHost = linkHost;
    }

    public void setLiveKey(String liveKey) {
        this.liveKey = liveKey;
    }

    public void setTestKey(String testKey) {
        this.testKey = testKey;
    }

    /**
     * The setter drops the is prefix that the field and getter keep; Gson fills the field directly
     * from is_test_mode and does not call this method.
     */
    public void setTestMode(boolean testMode) {
        isTestMode = testMode;
    }
}
