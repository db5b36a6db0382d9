/*
 * Pairs a Volley error with a parsed error response; both fields are nullable.
 */
package com.dorrifen.menuwhite.models.feedback

import com.android.volley.VolleyError
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ErrorResponse

data class FeedbackError(var volleyError: VolleyError?, var errorMessage: ErrorResponse?)
