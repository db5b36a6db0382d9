// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
package bo.app

import com.braze.models.outgoing.BrazeProperties

/** Trigger event published after a purchase was accepted. */
class f4(val productId: String, val properties: BrazeProperties?, val purchase: j) : TriggerEvent
