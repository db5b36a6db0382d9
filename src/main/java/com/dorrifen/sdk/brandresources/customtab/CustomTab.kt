/*
 * Holds a custom tab's localized names, link data and link, and resolves a display name for a
 * locale.
 */
package com.dorrifen.sdk.brandresources.customtab

import com.dorrifen.sdk.brandresources.customsection.Link
import java.util.TreeMap

class CustomTab {
    private val names: TreeMap<String, *>? = null
    val items: Link? = null
    val links: TreeMap<String, String>? = null
    var link: String? = null
    private val EMPTY: String = ""

    /**
     * Returns an empty string for a null or empty map; an empty entry for the locale falls back to
     * the name under the alphabetically first non-empty key.
     */
    fun getAboutName(localization: String): String? {
        if (names.isNullOrEmpty()) return EMPTY

        if ((names[localization] as String?).isNullOrEmpty())
            return names[getNextAvailableLanguage(names as TreeMap<String, String>)] as String?

        return names[localization] as String?
    }
}

private fun getNextAvailableLanguage(data: TreeMap<String, String>): String {
    return data.keys.firstOrNull { !it.isNullOrEmpty() } ?: "en"
}
