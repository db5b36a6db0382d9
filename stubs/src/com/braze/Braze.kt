// Stand-in for the engagement SDK's Braze class, not the real SDK. Written from the calls of the actions
// in com.braze: its public calls run those actions, and it holds the members they use. The real SDK runs
// the actions off the main thread; the stand-in runs them at once and sends nothing.
package com.braze

import android.app.Activity
import android.content.Context
import android.content.Intent
import bo.app.ConfigurationProvider
import bo.app.DeviceIdReader
import bo.app.EventMessenger
import bo.app.OfflineUserStorageProvider
import bo.app.RegistrationDataProvider
import bo.app.TestUserDeviceLoggingManager
import bo.app.a2
import bo.app.a4
import bo.app.o1
import bo.app.u6
import com.braze.models.outgoing.BrazeProperties
import java.math.BigDecimal

class Braze(context: Context) {
    val applicationContext: Context = context.applicationContext
    val offlineUserStorageProvider = OfflineUserStorageProvider()
    val configurationProvider = ConfigurationProvider()
    val externalIEventMessenger = EventMessenger()
    val deviceIdReader = DeviceIdReader(applicationContext)
    val registrationDataProvider = RegistrationDataProvider()
    val testUserDeviceLoggingManager = TestUserDeviceLoggingManager()

    /** The current user's dependency manager. */
    lateinit var udm: u6
        private set

    lateinit var brazeUser: BrazeUser
        private set

    init {
        setUserSpecificMemberVariablesAndStartDispatch(
            u6(
                applicationContext,
                offlineUserStorageProvider,
                configurationProvider,
                externalIEventMessenger,
                deviceIdReader,
                registrationDataProvider,
                shouldMockNetworkRequestsAndDropEvents,
                areOutboundNetworkRequestsOffline,
                testUserDeviceLoggingManager
            )
        )
    }

    /** Makes [userDependencyManager] the current one, for the user stored offline. */
    fun setUserSpecificMemberVariablesAndStartDispatch(userDependencyManager: u6) {
        udm = userDependencyManager
        brazeUser = BrazeUser(offlineUserStorageProvider.userId)
    }

    fun isEphemeralEventKey(eventName: String): Boolean = eventName in configurationProvider.ephemeralEventKeys

    @JvmOverloads
    fun changeUser(userId: String?, userName: String? = null) = ChangeUserAction(userId, this, userName).invoke()

    fun openSession(activity: Activity?) = OpenSessionAction(activity, this).invoke()

    fun closeSession(activity: Activity?) = CloseSessionAction(activity, this).invoke()

    @JvmOverloads
    fun logCustomEvent(eventName: String, properties: BrazeProperties? = null) =
        LogCustomEventAction(eventName, this, properties).invoke()

    @JvmOverloads
    fun logPurchase(
        productId: String,
        currency: String?,
        price: BigDecimal?,
        quantity: Int = 1,
        properties: BrazeProperties? = null
    ) = LogPurchaseAction(productId, currency, price, quantity, this, properties).invoke()

    fun logLocation(location: a2?) = LogLocationAction(location, this).invoke()

    fun handlePushClick(intent: Intent?) = HandlePushClickAction(intent, this).invoke()

    fun logPushDelivery(campaignId: String?) = LogPushDeliveryAction(campaignId, this).invoke()

    fun logContentCardClick(cardId: String?) = LogContentCardClickAction(cardId, this).invoke()

    fun markContentCardViewed(cardId: String?) = MarkContentCardViewedAction(cardId, this).invoke()

    fun requestContentCardsRefresh(fromCache: Boolean) = RefreshContentCardsAction(fromCache, this).invoke()

    fun addToCustomAttributeArray(key: String?, arrayName: String?, value: String?) =
        SetCustomAttributeArrayAction(key, this, arrayName, value).invoke()

    fun setCustomAttribute(key: String?, value: o1?) = SetCustomAttributeValueAction(key, value, this).invoke()

    companion object {
        /** String extra ("true") that marks a push sent to test an in-app message. */
        const val IN_APP_MESSAGE_TEST_PUSH_EXTRA = "in_app_message_test_push"

        @JvmStatic
        var shouldMockNetworkRequestsAndDropEvents = false

        @JvmStatic
        var areOutboundNetworkRequestsOffline = false

        /** A test push asks for the in-app message triggers at once. */
        @JvmStatic
        fun requestTriggersIfInAppMessageTestPush(intent: Intent, brazeManager: u6.BrazeManager) {
            if (intent.getStringExtra(IN_APP_MESSAGE_TEST_PUSH_EXTRA).toBoolean()) {
                brazeManager.a(a4.a_2().b())
            }
        }
    }
}
