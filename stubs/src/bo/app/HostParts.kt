// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
// The parts the Braze host holds for every user and hands to each user dependency manager (u6).
package bo.app

import android.content.Context

/** Keeps the id of the current user; "" until one is set. */
class OfflineUserStorageProvider {
    var userId: String = ""
        private set

    fun a(userId: String) {
        this.userId = userId
    }
}

/** Publishes events to the app; the stand-in records them in order. */
class EventMessenger {
    val published = mutableListOf<Any>()

    fun <T : Any> a(event: T, eventClass: Class<T>) {
        published += eventClass.cast(event)
    }
}

/** SDK settings that the actions read. */
class ConfigurationProvider {
    var contentCardsEnabled = true
    var ephemeralEventsEnabled = false
    var ephemeralEventKeys: Set<String> = emptySet()
    var blocklistedEventNames: Set<String> = emptySet()
    var blocklistedProductIds: Set<String> = emptySet()

    /** Content cards enabled. */
    fun m(): Boolean = contentCardsEnabled

    /** Ephemeral events enabled. */
    fun n(): Boolean = ephemeralEventsEnabled
}

class DeviceIdReader(val context: Context)

class RegistrationDataProvider

class TestUserDeviceLoggingManager
