/*
 * Holds three profile strings bound by Gson to the keys contact_url, follow_and_share_name and
 * share_message_url, with plain getters and setters.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;

public class ProfileEnabledFeatures {

    /**
     * Each value is a plain string, not checked as a URL, and stays null when its key is missing
     * from the JSON.
     */
    @SerializedName(value = "contact_url")
    private String contactUrl;
    @SerializedName(value = "follow_and_share_name")
    private String followAndShareName;
    @SerializedName(value = "share_message_url")
    private String shareMessageUrl;

    public String getContactUrl() {
        return contactUrl;
    }

    public String getFollowAndShareName() {
        return followAndShareName;
    }

    public String getShareMessageUrl() {
        return shareMessageUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public void setFollowAndShareName(String followAndShareName) {
        this.followAndShareName = followAndShareName;
    }

    public void setShareMessageUrl(String shareMessageUrl) {
        this.shareMessageUrl = shareMessageUrl;
    }

}
