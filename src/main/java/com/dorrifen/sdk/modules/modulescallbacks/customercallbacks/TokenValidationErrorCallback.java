/*
 * Single-method listener; it receives the VolleyError so the app can inspect the failed response.
 */
package com.dorrifen.sdk.modules.modulescallbacks.customercallbacks;

import com.android.volley.VolleyError;

/**
 * App-wide listener told when the saved token could not be validated or refreshed.
 */
public interface TokenValidationErrorCallback {
    void onTokenValidationError(VolleyError error);
}
