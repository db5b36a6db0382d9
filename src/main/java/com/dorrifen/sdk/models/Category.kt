/*
 * Menu category model whose display name prefers a non-empty translation and whose
 * served-subcategory check scans the mutable list as it currently stands.
 */
package com.dorrifen.sdk.models

/**
 * A category of a venue's menu with its subcategories. The subcategory list is mutable, as the
 * menu drops the ones not served at the moment.
 */
class Category(
    val id: Int = 0,
    val name: String = "",
    val translations: Translation? = null,
    subcategories: List<Subcategory> = emptyList()
) {

    /**
     * Copied with toMutableList, so removals never touch the list given to the constructor.
     */
    val subcategories: MutableList<Subcategory> = subcategories.toMutableList()

    val translatedName: String
        get() = translations?.name?.takeIf { it.isNotEmpty() } ?: name

    /**
     * False for an empty list.
     */
    fun existAtLeastOneAvailableSubcategory(): Boolean = subcategories.any { it.isServed }
}
