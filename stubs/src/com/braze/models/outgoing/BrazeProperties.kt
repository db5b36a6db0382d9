// Stand-in for the engagement SDK's event properties, not the real SDK. Written from the calls in com.braze.
package com.braze.models.outgoing

class BrazeProperties @JvmOverloads constructor(val properties: Map<String, Any?> = emptyMap()) {
    /** A blank key makes the properties unusable. */
    val isInvalid: Boolean
        get() = properties.keys.any { it.isBlank() }
}
