// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
package bo.app

/** Push notification event for a campaign (push click and push delivery build the same one). */
class k4(val campaignId: String) : BrazeEvent {
    companion object j {
        fun a(campaignId: String): k4 = k4(campaignId)
    }
}
