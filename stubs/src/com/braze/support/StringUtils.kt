// Stand-in for the engagement SDK's string helpers, not the real SDK. Written from the calls in com.braze.
package com.braze.support

object StringUtils {
    /** Size of the text in UTF-8 bytes. */
    fun getByteSize(text: String): Long = text.toByteArray(Charsets.UTF_8).size.toLong()
}
