/*
 * Builds a Volley POST request to the auth tokenization endpoint that sends an
 * AuthTokenizationRequestBody and delivers the parsed AuthTokenizationResponse or an error to the
 * supplied listeners.
 */
package com.dorrifen.sdk.modules.volley.comrequests.payment

import android.content.Context

import com.android.volley.Request
import com.android.volley.Response
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.AuthTokenizationRequestBody
import com.dorrifen.sdk.modules.modulesmodels.comresponses.AuthTokenizationResponse
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest

/**
 * Only the HTTP method, endpoint constant and response class are fixed here, so callers supply
 * just the context, body and listeners; request handling comes from GsonRequest.
 */
class PostAuthTokenizationRequest(
    context: Context,
    requestBody: AuthTokenizationRequestBody,
    responseListener: Response.Listener<AuthTokenizationResponse>,
    errorListener: Response.ErrorListener
) : GsonRequest<AuthTokenizationResponse>(
    context,
    Request.Method.POST,
    NetworkConstants.AUTH_TOKENIZATION,
    requestBody,
    null,
    AuthTokenizationResponse::class.java,
    responseListener,
    errorListener
)
