package com.braze

import bo.app.a4
import bo.app.u6
import com.appboy.events.FeedUpdatedEvent
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import com.braze.support.DateTimeUtils
import com.braze.support.StringUtils

internal class ChangeUserAction(
    private val newUserId: String?,
    private val braze: Braze,
    private val userName: String?
) : Function0<Unit> {
    override fun invoke() {
        changeUser()
    }

    @Suppress("LongMethod")
    fun changeUser() {
        if (newUserId.isNullOrEmpty()) {
            braze.brazelog(BrazeLogger.Priority.W) { "User id was null or empty. Not changing user." }

            return
        }
        // The limit counts bytes from `StringUtils.getByteSize`, not characters: a 500-character
        // id made of 2-byte characters measures 1000 bytes and is rejected.
        if (StringUtils.getByteSize(newUserId) > 997L) {
            braze.brazelog(BrazeLogger.Priority.W) { "User id is too long. Not changing user to $newUserId" }

            return
        }
        val currentUserId = braze.brazeUser.userId

        if (currentUserId == newUserId) {
            braze.brazelog(BrazeLogger.Priority.I) { "Current user is already $newUserId. Not changing user." }

            if (!userName.isNullOrBlank()) {
                braze.brazelog { "Setting name $userName for the current user" }

                braze.udm.o().a(userName)
            }
            return
        }

        braze.udm.k().b()
        // An empty current id takes this branch; only the other branch publishes the empty
        // `FeedUpdatedEvent` for the new user.
        if (currentUserId == "") {
            braze.brazelog(BrazeLogger.Priority.I) { "Current user id is empty. Setting user id to $newUserId" }

            braze.offlineUserStorageProvider.a(newUserId)
            braze.brazeUser.userId = newUserId
        } else {
            braze.brazelog(BrazeLogger.Priority.I) { "Changing user from $currentUserId to $newUserId" }

            // Publish an empty feed for the new user
            val contentCardsUpdatedEvent = FeedUpdatedEvent(
                mutableListOf(),
                newUserId,
                false,
                DateTimeUtils.nowInSeconds()
            )
            braze.externalIEventMessenger.a(contentCardsUpdatedEvent, FeedUpdatedEvent::class.java)
        }

        braze.udm.m().e()

        braze.offlineUserStorageProvider.a(newUserId)
        val previousUdm = braze.udm
        val userDependencyManager = u6(
            braze.applicationContext,
            braze.offlineUserStorageProvider,
            braze.configurationProvider,
            braze.externalIEventMessenger,
            braze.deviceIdReader,
            braze.registrationDataProvider,
            Braze.shouldMockNetworkRequestsAndDropEvents,
            Braze.areOutboundNetworkRequestsOffline,
            braze.testUserDeviceLoggingManager
        )
        braze.setUserSpecificMemberVariablesAndStartDispatch(userDependencyManager)

        if (!userName.isNullOrBlank()) {
            braze.brazelog { "Setting name $userName for the new user" }

            braze.udm.o().a(userName)
        }

        braze.udm.b().h()
        braze.udm.m().d()
        braze.udm.m().a(a4.a_2().b())

        braze.requestContentCardsRefresh(false)

        previousUdm.a()
    }
}
