// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
package bo.app

/** A location to log for the user. */
class a2(val latitude: Double, val longitude: Double)
