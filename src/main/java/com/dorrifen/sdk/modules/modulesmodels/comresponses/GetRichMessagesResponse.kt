package com.dorrifen.sdk.modules.modulesmodels.comresponses

import com.dorrifen.sdk.models.richmessages.RichMessage

/**
 * Response containing a list of rich messages.
 *
 */
class GetRichMessagesResponse: BaseResponse<GetRichMessagesResponse>() {
    /* list of messages */
    private lateinit var messages: List<RichMessage>

    // Messages are read from the wrapped response payload.
    fun getMessages(): List<RichMessage> = data.messages
}
