/*
 * Represents the About section, returning its links and resolving its name from a per-language map
 * when branding is on, or from a config map with translations and a default otherwise.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures

import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.brandresources.customsection.CustomSection
import com.dorrifen.sdk.brandresources.customsection.Link
import java.util.TreeMap

class About : CustomSection() {
    @SerializedName("about_name")
    private val aboutName: TreeMap<String, *>? = null
    val items: List<Link> = emptyList()
    private val EMPTY: String = ""

    /**
     * With branding, a missing or empty locale entry falls back to the alphabetically first
     * non-empty key, or to "en" when there is none.
     */
    override fun getAboutName(localization: String, hasBranding: Boolean): String? {
        if (hasBranding) {
            if (aboutName.isNullOrEmpty()) return EMPTY

            if ((aboutName[localization] as String?).isNullOrEmpty())
                return aboutName[getNextAvailableLanguage(aboutName as TreeMap<String, String>)] as String?

            return aboutName[localization] as String?
        } else {
            return getAboutNameFromConfig(localization, aboutName as TreeMap<String, Any>)
        }
    }

    private fun getNextAvailableLanguage(data: TreeMap<String, String>): String {
        return data.keys.firstOrNull { !it.isNullOrEmpty() } ?: "en"
    }

    /**
     * A locale found under translations wins even if its value is null; otherwise the default
     * entry is returned, or null when it is absent.
     */
    private fun getAboutNameFromConfig(locale: String, data: TreeMap<String, Any>): String? {
        if (data.containsKey("translations")) {
            (data["translations"] as? Map<String, String>)?.let {
                if (it.containsKey(locale)) {
                    return it[locale]
                }
            }
        }

        return data["default"] as String?
    }

    override fun getLinks(): List<Link?> = items
}
