/*
 * Groups the per-service settings found under the integrations key of the configuration JSON, one
 * nested object per service, each mapped by @SerializedName to a typed field. Config holds one
 * instance and returns it from getIntegrations. Nothing here checks or combines the entries. The
 * setters let code replace an entry after parsing by swapping the stored reference.
 */
package com.dorrifen.menuwhite.models.config;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.menuwhite.models.config.integrations.AmplitudeIntegration;
import com.dorrifen.menuwhite.models.config.integrations.BranchIntegration;
import com.dorrifen.menuwhite.models.config.integrations.BrazeIntegration;
import com.dorrifen.menuwhite.models.config.integrations.FacebookIntegration;
import com.dorrifen.menuwhite.models.config.integrations.ForterIntegration;
import com.dorrifen.menuwhite.models.config.integrations.MParticleIntegration;
import com.dorrifen.menuwhite.models.config.integrations.RadarIntegration;

/**
 * Contains the SDK configs of all external services used.
 */
public class Integrations {

    /**
     * The JSON keys are short service names, while the field names add an Integration suffix; a
     * field can be renamed freely, but changing a key string stops existing payloads from filling
     * that field.
     */
    @SerializedName("amplitude")
    private AmplitudeIntegration amplitudeIntegration;

    @SerializedName("branch")
    private BranchIntegration branchIntegration;

    @SerializedName("braze")
    private BrazeIntegration brazeIntegration;

    @SerializedName("facebook")
    private FacebookIntegration facebookIntegration;

    @SerializedName("forter")
    private ForterIntegration forterIntegration;

    /**
     * This key has an underscore, unlike the single-word keys around it, so payloads must spell it
     * m_particle.
     */
    @SerializedName("m_particle")
    private MParticleIntegration mParticleIntegration;

    @SerializedName("radar")
    private RadarIntegration radarIntegration;

    /**
     * Each getter returns null rather than an empty object when its key was missing from the JSON,
     * so callers must check before reading nested settings.
     */
    public AmplitudeIntegration getAmplitudeIntegration() {
        return amplitudeIntegration;
    }

    public BranchIntegration getBranchIntegration() {
        return branchIntegration;
    }

    public BrazeIntegration getBrazeIntegration() {
        return brazeIntegration;
    }

    public FacebookIntegration getFacebookIntegration() {
        return facebookIntegration;
    }

    public ForterIntegration getForterIntegration() {
        return forterIntegration;
    }

    public RadarIntegration getRadarIntegration() {
        return radarIntegration;
    }

    public MParticleIntegration getmParticleIntegration() {
        return mParticleIntegration;
    }

    public void setAmplitudeIntegration(AmplitudeIntegration amplitudeIntegration) {
        this.amplitudeIntegration = amplitudeIntegration;
    }

    public void setBranchIntegration(BranchIntegration branchIntegration) {
        this.branchIntegration = branchIntegration;
    }

    public void setBrazeIntegration(BrazeIntegration brazeIntegration) {
        this.brazeIntegration = brazeIntegration;
    }

    public void setFacebookIntegration(FacebookIntegration facebookIntegration) {
        this.facebookIntegration = facebookIntegration;
    }

    public void setForterIntegration(ForterIntegration forterIntegration) {
        this.forterIntegration = forterIntegration;
    }

    public void setRadarIntegration(RadarIntegration radarIntegration) {
        this.radarIntegration = radarIntegration;
    }

    public void setmParticleIntegration(MParticleIntegration mParticleIntegration) {
        this.mParticleIntegration = mParticleIntegration;
    }
}
