package com.dorrifen.sdk.modules.volley.comrequests

import android.content.Context
import com.android.volley.Response
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.MarkRichMessageAsReadBody
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse

/**
 * Mark rich messages as read request.
 *
 * Marks the rich messages as read.
 *
 * @property context Valid Context.
 * @property body Request's body.
 * @property responseListener Request's response listener.
 * @property errorListener Request's error listener.
 *
 */
class MarkRichMessagesAsReadRequest(
    context: Context,
    body: MarkRichMessageAsReadBody,
    responseListener: Response.Listener<BaseResponse<*>?>,
    errorListener: Response.ErrorListener) : GsonRequest<BaseResponse<*>?>(
    context,
    Method.POST,
    NetworkConstants.MARK_RICH_MESSAGE_AS_READ,
    body,
    null,
    BaseResponse::class.java,
    responseListener,
    errorListener
)
