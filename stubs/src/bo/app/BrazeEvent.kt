// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
package bo.app

/** What the brazeManager logs: push, card, custom-event, purchase and attribute events. */
interface BrazeEvent
