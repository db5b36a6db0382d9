/* Stand-in for the TMX device-profiling SDK's completion callback, not the real SDK. */
package com.dalsalio.TrustDefender;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
