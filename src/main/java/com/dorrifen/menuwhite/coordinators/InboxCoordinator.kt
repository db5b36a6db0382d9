/*
 * Callbacks for inbox actions: selecting a rich message, following an internal link, or opening a
 * video message.
 */
package com.dorrifen.menuwhite.coordinators

import com.dorrifen.sdk.models.richmessages.RichMessage

interface InboxCoordinator : BaseCoordinator {

    fun onMessageSelected(richMessage: RichMessage)

    fun onInternalLinkSelected(url: String)

    fun onClickOnVideoMessage(url: String)
}
