/*
 * Stand-in for the TMX device-profiling SDK (com.dalsalio.TrustDefender), not the real SDK. Nothing
 * is profiled: profile() hands back the session id it was given (or a new one) and reports completion
 * at once.
 */
package com.dalsalio.TrustDefender;

import java.util.UUID;

public final class TMXProfiling {

    private static final TMXProfiling INSTANCE = new TMXProfiling();
    private TMXConfig config;

    private TMXProfiling() {
    }

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(TMXConfig config) {
        this.config = config;
    }

    public TMXProfilingHandle profile(TMXProfilingOptions options, TMXEndNotifier notifier) {
        String sessionId = options != null && options.sessionId != null ? options.sessionId : UUID.randomUUID().toString();
        if (notifier != null) {
            notifier.complete(new TMXProfilingHandle.Result(sessionId, TMXProfilingHandle.Status.OK));
        }
        return new TMXProfilingHandle(sessionId);
    }
}
