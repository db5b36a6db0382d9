/*
 * Both values are fixed at construction and no setters exist, so the pair cannot change
 * afterwards.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.sdk.models.Demographic;

/**
 * Holds the brand and account demographics together
 */
public class DemographicData {

    private Demographic brandDemographic;
    private Demographic accountDemographic;

    /**
     * Brand comes first, then account; since both parameters share one type, swapping the
     * arguments would compile and silently mix them up.
     */
    public DemographicData(Demographic brandDemographic, Demographic accountDemographic) {
        this.brandDemographic = brandDemographic;
        this.accountDemographic = accountDemographic;
    }

    public Demographic getAccountDemographic() {
        return accountDemographic;
    }

    public Demographic getBrandDemographic() {
        return brandDemographic;
    }
}
