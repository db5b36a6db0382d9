// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
package bo.app

/** What the trigger event publisher takes: accepted custom events and purchases. */
interface TriggerEvent
