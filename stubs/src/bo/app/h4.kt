// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
package bo.app

/** Adds [value] to the custom attribute array [arrayName] under [key]. */
class h4(val key: String, val arrayName: String, val value: String) : BrazeEvent {
    companion object k {
        fun a(key: String, arrayName: String, value: String): h4 = h4(key, arrayName, value)
    }
}
