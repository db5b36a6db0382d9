/*
 * Holds six ad-attribution strings (partner, secondary publisher, campaign, channel, tags,
 * placement) in a plain mutable bean. Tags can be set as a ready string or as a list that is
 * joined with semicolons. AmplitudeAnalytics reads the getters to build Amplitude user properties.
 */
package com.dorrifen.MenuAndroidApplication.analytics.ad;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class AdAnalyticAttributes {
    String adPartner;
    String secondaryPublisher;
    String campaign;
    String channel;
    String tags;
    String placement;

    public void setTags(List<String> tags){
        this.tags = tagListToString(tags);
    }

    /**
     * Joins the list in order with ";", so ["spring", "promo"] becomes "spring;promo". An empty
     * list returns null rather than "", which leaves the tags field unset so the Amplitude sender
     * skips it.
     */
    public String tagListToString(List<String> tags){
        if(!CollectionUtils.isEmpty(tags)) {
            return tags.stream().collect(Collectors.joining(";"));
        }
        return null;
    }


    public String getAdPartner() {
        return adPartner;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getChannel() {
        return channel;
    }

    public String getPlacement() {
        return placement;
    }

    public String getSecondaryPublisher() {
        return secondaryPublisher;
    }

    public String getTags() {
        return tags;
    }

    public void setAdPartner(String adPartner) {
        this.adPartner = adPartner;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setSecondaryPublisher(String secondaryPublisher) {
        this.secondaryPublisher = secondaryPublisher;
    }

    /**
     * Stores the string as given, with no joining or checks.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }
}
