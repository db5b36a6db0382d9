package com.dorrifen.sdk.modules.volley.comrequests

import android.content.Context
import com.android.volley.Response
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse

/**
 * Delete rich messages request.
 *
 * Deletes a rich message.
 *
 * @property context Valid Context.
 * @property messageId Id of the message to be deleted.
 * @property responseListener Request's response listener.
 * @property errorListener Request's error listener.
 *
 */
class DeleteRichMessagesRequest(
    context: Context,
    messageId: Long,
    responseListener: Response.Listener<BaseResponse<*>?>,
    errorListener: Response.ErrorListener
) : GsonRequest<BaseResponse<*>>(
    context,
    Method.DELETE,
    String.format(NetworkConstants.DELETE_RICH_MESSAGES, messageId),
    null,
    null,
    BaseResponse::class.java,
    responseListener,
    errorListener
)
