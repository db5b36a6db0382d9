// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
package bo.app

import android.app.Activity
import android.content.Context
import com.braze.events.ContentCardsUpdatedEvent

/**
 * The user dependency manager: the parts that belong to one user. The stand-in sends nothing; each
 * part records what it is given, and [calls] keeps the order of the calls whose effect is not recorded
 * otherwise.
 */
class u6(
    val applicationContext: Context,
    val offlineUserStorageProvider: OfflineUserStorageProvider,
    val configurationProvider: ConfigurationProvider,
    val externalIEventMessenger: EventMessenger,
    val deviceIdReader: DeviceIdReader,
    val registrationDataProvider: RegistrationDataProvider,
    val shouldMockNetworkRequestsAndDropEvents: Boolean,
    val areOutboundNetworkRequestsOffline: Boolean,
    val testUserDeviceLoggingManager: TestUserDeviceLoggingManager
) {
    val calls = mutableListOf<String>()

    private val userProfile = UserProfile()
    private val k = K()
    private val b = B()
    private val brazeManager = BrazeManager()
    private val triggerEventPublisher = TriggerEventPublisher()
    private val userCache = UserCache()
    private val contentCardsStorage = ContentCardsStorage(offlineUserStorageProvider.userId)

    /** Releases this manager. */
    fun a() {
        calls += "a()"
    }

    fun b(): B = b

    fun e(): ConfigurationProvider = configurationProvider

    fun g(): ContentCardsStorage = contentCardsStorage

    fun i(): UserCache = userCache

    fun j(): ContentCardsStorage = contentCardsStorage

    fun k(): K = k

    fun l(): TriggerEventPublisher = triggerEventPublisher

    fun m(): BrazeManager = brazeManager

    fun o(): UserProfile = userProfile

    inner class K {
        fun b() {
            calls += "k().b()"
        }
    }

    inner class B {
        fun h() {
            calls += "b().h()"
        }
    }

    class UserProfile {
        var name: String? = null
            private set

        fun a(name: String) {
            this.name = name
        }
    }

    inner class BrazeManager {
        val loggedEvents = mutableListOf<BrazeEvent>()
        val triggerRequests = mutableListOf<a4.Request>()

        /** Last update and last full sync of each content card refresh asked for. */
        val contentCardRefreshes = mutableListOf<Pair<Long, Long>>()

        fun openSession(activity: Activity) {
            calls += "openSession(${activity.javaClass.simpleName})"
        }

        fun closeSession(activity: Activity) {
            calls += "closeSession(${activity.javaClass.simpleName})"
        }

        /** Logs the event; dropped (false) when network requests are mocked. */
        fun a(event: BrazeEvent): Boolean {
            if (shouldMockNetworkRequestsAndDropEvents) {
                return false
            }
            loggedEvents += event
            return true
        }

        fun a(request: a4.Request) {
            triggerRequests += request
        }

        fun a(lastUpdateSeconds: Long, lastFullSyncSeconds: Long) {
            contentCardRefreshes += lastUpdateSeconds to lastFullSyncSeconds
        }

        fun d() {
            calls += "m().d()"
        }

        fun e() {
            calls += "m().e()"
        }
    }

    class TriggerEventPublisher {
        val published = mutableListOf<TriggerEvent>()

        fun a(event: TriggerEvent) {
            published += event
        }
    }

    class UserCache {
        val locations = mutableListOf<a2>()
        val customAttributes = mutableMapOf<String, o1>()

        fun a(location: a2) {
            locations += location
        }

        fun b(key: String, value: o1) {
            customAttributes[key] = value
        }
    }

    /** The user's content cards (none in the stand-in) and which of them were viewed. */
    class ContentCardsStorage(private val userId: String) {
        private val lastUpdateSeconds = 0L
        private val lastFullSyncSeconds = 0L
        val viewedCardIds = mutableSetOf<String>()

        val cachedCardsAsEvent: ContentCardsUpdatedEvent
            get() = ContentCardsUpdatedEvent(emptyList(), userId, true, lastUpdateSeconds)

        fun e(): Long = lastUpdateSeconds

        fun f(): Long = lastFullSyncSeconds

        fun markCardAsViewed(cardId: String) {
            viewedCardIds += cardId
        }
    }
}
