/*
 * Loads rich messages from the core module and exposes them, their unread state and user clicks to
 * the UI as LiveData. loadRichMessages fills a local cache that the all/unread filter reads, so it
 * must run before getUnreadMessages can show anything; marking all as read reloads through it.
 * Click handlers only forward the message, link or URL to observers, while delete and mark-as-read
 * send requests whose failures are ignored.
 */
package com.dorrifen.menuwhite.viewmodels.richmessages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.common.util.CollectionUtils
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.utils.RichMessagesUtil
import com.dorrifen.sdk.models.richmessages.Cta
import com.dorrifen.sdk.models.richmessages.CtaUrlType
import com.dorrifen.sdk.models.richmessages.RichMessage
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.MarkRichMessageAsReadBody

class RichMessagesViewModel(private val coreModule: MenuCoreModule) : ViewModel() {

    private val _richMessages = MutableLiveData<List<RichMessage>>()
    private val _emptyList = SingleLiveEvent<Unit>()
    private val _showMarkAllAsRead = MutableLiveData<Boolean>()
    private val _hideLoader = SingleLiveEvent<Unit>()
    private val _onClickOnDeepLink = SingleLiveEvent<String>()
    val onClickOnDeepLink: LiveData<String> get() = _onClickOnDeepLink
    private val _onClickOnExternalWebLink = SingleLiveEvent<String>()
    val onClickOnExternalWebLink: LiveData<String> get() = _onClickOnExternalWebLink
    private val _onClickOnInternalWebLink = SingleLiveEvent<String>()
    val onClickOnInternalWebLink: LiveData<String> get() = _onClickOnInternalWebLink
    private val _showUnreadIndicator = MutableLiveData<Boolean>()
    val showUnreadIndicator: LiveData<Boolean> get() = _showUnreadIndicator
    private val _numberOfUnreadRichMessages = MutableLiveData<Int>()
    private val _messageWasDeleted = SingleLiveEvent<Unit>()
    private val _onClickedOnMessage = SingleLiveEvent<RichMessage>()
    private val _onClickOnVideoMessage = SingleLiveEvent<String>()

    val richMessages: LiveData<List<RichMessage>> get() = _richMessages
    val emptyList: LiveData<Unit> get() = _emptyList
    val showMarkAllAsRead: LiveData<Boolean> get() = _showMarkAllAsRead
    val hideLoader: LiveData<Unit> get() = _hideLoader
    val numberOfUnreadRichMessages: LiveData<Int> get() = _numberOfUnreadRichMessages
    val messageWasDeleted: LiveData<Unit> get() = _messageWasDeleted
    val onClickedOnMessage: LiveData<RichMessage> get() = _onClickedOnMessage
    val onClickOnVideoMessage : LiveData<String> get() = _onClickOnVideoMessage

    /**
     * Cache of the last successful load, read by getUnreadMessages; the filtered lists posted from
     * it never replace it.
     */
    private var messages: ArrayList<RichMessage> = ArrayList()

    fun loadRichMessages() {
        // Cleared before the request so a reload never keeps old entries; with the feature
        // disabled the cache stays empty and nothing is posted.
        messages.clear()
        if (coreModule.hasRichMessagesFeatureEnabled()) {
            coreModule.getRichMessages(
                    { getRichMessagesResponse ->
                        if (CollectionUtils.isEmpty(getRichMessagesResponse.getMessages())) {
                            _emptyList.call()
                        } else {
                            getRichMessagesResponse.getMessages()?.let {
                                messages.addAll(it)
                            }
                            _richMessages.postValue(getRichMessagesResponse.getMessages())
                        }
                        _hideLoader.call()
                        // The mark-all button follows the full response, not any filter currently
                        // shown.
                        _showMarkAllAsRead.postValue(
                                RichMessagesUtil.hasUnreadMessages(getRichMessagesResponse.getMessages()))
                    },
                    {
                        // A failed request is shown as an empty list with the mark-all button
                        // hidden.
                        _emptyList.call()
                        _hideLoader.call()
                        _showMarkAllAsRead.postValue(false)
                    }
            )

        }
    }

    fun getUnreadMessages(unread: Boolean) {
        val list = ArrayList<RichMessage>()
        if (unread) {
            // With three cached messages of which one is unread, passing true posts a one-item
            // list and shows the mark-all button; with none unread it fires emptyList and hides
            // the button.
            val filteredMessages = messages.filter { it.isUnread() }
            list.addAll(filteredMessages)
        } else {
            list.addAll(messages)
        }
        if (list.isEmpty()) {
            _emptyList.call()
        } else {
            _richMessages.postValue(list)
        }
        _showMarkAllAsRead.postValue(RichMessagesUtil.hasUnreadMessages(list))
    }

    fun getNumberOfUnreadMessages() {
        if (coreModule.hasRichMessagesFeatureEnabled()) {
            // Makes its own request and leaves the cache untouched, so it does not depend on
            // loadRichMessages; an error reports zero unread.
            coreModule.getRichMessages(
                    { getRichMessagesResponse ->
                        _numberOfUnreadRichMessages
                                .postValue(RichMessagesUtil.getNumberOfUnreadMessages(getRichMessagesResponse.getMessages()))
                        _showUnreadIndicator.postValue(RichMessagesUtil.hasUnreadMessages(getRichMessagesResponse.getMessages()))
                    },
                    {
                        _numberOfUnreadRichMessages.postValue(0)
                        _showUnreadIndicator.postValue(false)
                    })
        } else {
            // With the feature off only the indicator is hidden; the count is not posted.
            _showUnreadIndicator.postValue(false)
        }
    }

    fun onButtonClicked(cta: Cta) {
        // Every type other than these two is posted as an external web link.
        when (cta.type) {
            CtaUrlType.DEEP_LINK -> _onClickOnDeepLink.postValue(cta.link)
            CtaUrlType.INTERNAL_WEB_LINK -> _onClickOnInternalWebLink.postValue(cta.link)
            else -> _onClickOnExternalWebLink.postValue(cta.link)
        }
    }

    fun onClickDeleteMessage(messageId: Long) {
        coreModule.deleteRichMessage(messageId,
                {
                    // Only the event fires; the list and cache are not reloaded here.
                    _messageWasDeleted.call()
                },
                {
                })
    }

    fun onClickMarkAllAsRead() {
        // Ids come from the list currently posted, which may be the unread filter, and are null if
        // nothing has been posted yet; on success everything is reloaded through loadRichMessages.
        val ids = richMessages.value?.let {
            RichMessagesUtil.getIdsOfUnreadMessages(it)
        }
        val markRichMessageAsReadBody = MarkRichMessageAsReadBody(ids)
        coreModule.markRichMessagesAsRead(markRichMessageAsReadBody,
                {
                    loadRichMessages()
                },
                {
                })
    }

    fun callOnMarkAsReadForSingleMessage(message: RichMessage) {
        // Messages that are already read send no request; the cache and the posted list are not
        // updated here.
        if (message.isUnread()) {
            val markRichMessageAsReadBody = MarkRichMessageAsReadBody(arrayListOf(message.id))
            coreModule.markRichMessagesAsRead(markRichMessageAsReadBody,
                    {
                    },
                    {
                    })
        }
    }

    fun onClickOnMessage(message: RichMessage) {
        _onClickedOnMessage.postValue(message)
    }

    fun onClickedOnVideoMessage(url: String) {
        _onClickOnVideoMessage.postValue(url)
    }
}
