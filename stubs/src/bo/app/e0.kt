// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
package bo.app

import com.braze.models.outgoing.BrazeProperties

/** Trigger event published after a custom event was accepted. */
class e0(val eventName: String, val properties: BrazeProperties?, val event: j) : TriggerEvent
