package com.dorrifen.sdk.modules.volley.comrequests

import android.content.Context
import com.android.volley.Response
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetRichMessagesResponse

/**
 * Get rich messages request.
 *
 * Retrieves a list of rich messages.
 *
 * @property context Valid Context.
 * @property responseListener Request's response listener.
 * @property errorListener Request's error listener.
 *
 */
class GetRichMessagesRequest(
    context: Context,
    responseListener: Response.Listener<GetRichMessagesResponse?>,
    errorListener: Response.ErrorListener) : GsonRequest<GetRichMessagesResponse>(
    context,
    Method.GET,
    NetworkConstants.GET_RICH_MESSAGES,
    null,
    null,
    GetRichMessagesResponse::class.java,
    responseListener,
    errorListener
)
