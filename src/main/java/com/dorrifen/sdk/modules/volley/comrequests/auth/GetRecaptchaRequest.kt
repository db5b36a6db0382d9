/*
 * Volley GET request to the RECAPTCHA_KEY endpoint; GsonRequest deserializes the reply into
 * GetRecaptchaKeyResponse.
 */
package com.dorrifen.sdk.modules.volley.comrequests.auth

import android.content.Context
import com.android.volley.Response
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.GetRecaptchaKeyResponse
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest

/**
 * The context and both listeners may be null and are passed through unchanged; no request body is
 * sent.
 */
class GetRecaptchaRequest(
    context: Context?,
    responseListener: Response.Listener<GetRecaptchaKeyResponse>?,
    errorListener: Response.ErrorListener?) : GsonRequest<GetRecaptchaKeyResponse>(
    context,
    Method.GET,
    NetworkConstants.RECAPTCHA_KEY,
    null,
    null,
    GetRecaptchaKeyResponse::class.java,
    responseListener,
    errorListener
)
