/*
 * Stand-in for the TMX device-profiling SDK's configuration (com.dalsalio.TrustDefender), not the
 * real SDK. Only the members the app calls.
 */
package com.dalsalio.TrustDefender;

import android.content.Context;

public class TMXConfig {
    String orgId;
    String fpServer;
    Context context;

    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public TMXConfig setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }

    public TMXConfig setContext(Context context) {
        this.context = context;
        return this;
    }
}
