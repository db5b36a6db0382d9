/*
 * Single-method callback that receives the VolleyError of a failed request.
 */
package com.dorrifen.sdk.modules.modulescallbacks;

import com.android.volley.VolleyError;

/**
 * Global observer of failed backend requests.
 */
public interface OnVolleyError {
    void onVolleyError(VolleyError error);
}
