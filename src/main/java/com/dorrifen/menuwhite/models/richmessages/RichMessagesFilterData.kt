/*
 * Mutable holder for one rich-message filter: its title, selection and unread flags.
 */
package com.dorrifen.menuwhite.models.richmessages

data class RichMessagesFilterData(
        var title: String,
        var selected: Boolean,
        var unread: Boolean
)
