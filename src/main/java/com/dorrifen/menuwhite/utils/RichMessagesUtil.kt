package com.dorrifen.menuwhite.utils

import com.dorrifen.sdk.models.richmessages.RichMessage

object RichMessagesUtil {

    /**
     * A null list counts as having no unread messages; comparing to true maps the null result of
     * the safe call to false.
     */
    fun hasUnreadMessages(messages: List<RichMessage>?): Boolean =
        messages?.any(RichMessage::isUnread) == true

    fun getNumberOfUnreadMessages(messages: List<RichMessage>): Int =
        messages.filter(RichMessage::isUnread).count()

    fun getIdsOfUnreadMessages(messages: List<RichMessage>): List<Long> =
        messages.filter(RichMessage::isUnread).map(RichMessage::id)
}
