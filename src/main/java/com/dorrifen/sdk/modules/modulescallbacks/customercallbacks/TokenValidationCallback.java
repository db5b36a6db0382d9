/*
 * Two-outcome callback: a valid result with no data, or an error carrying the VolleyError behind
 * the failure.
 */
package com.dorrifen.sdk.modules.modulescallbacks.customercallbacks;

import com.android.volley.VolleyError;

/**
 * Result of checking (and if needed refreshing) the saved API token.
 */
public interface TokenValidationCallback {
    void tokenValidationValid();

    void tokenValidationError(VolleyError error);
}
