/* Stand-in for the TMX device-profiling SDK's profile options, not the real SDK. */
package com.dalsalio.TrustDefender;

import java.util.List;

public class TMXProfilingOptions {
    List<String> customAttributes;
    String sessionId;

    public TMXProfilingOptions setCustomAttributes(List<String> customAttributes) {
        this.customAttributes = customAttributes;
        return this;
    }

    public TMXProfilingOptions setSessionID(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
