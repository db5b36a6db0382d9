/*
 * Models one menu subcategory that Gson builds from JSON and the parcelize plugin writes to a
 * Parcel from all constructor properties. Its read-only properties give the stored lists a second
 * name, tell whether anything can be ordered, and pick translated texts over plain ones.
 */
package com.dorrifen.sdk.models

import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.models.items.MenuComboMeal
import kotlinx.parcelize.Parcelize

/**
 * A subcategory of a menu category with its serving times, its menu items and its combo clusters.
 * The category id and name and the served flag are filled in by the app when the menu loads.
 */
@Parcelize
data class Subcategory(
    val id: Long = 0,
    val name: String = "",
    private val introduction: String? = null,
    val translations: Translation? = null,
    val image: Images? = null,
    @SerializedName("is_visible")
    val isVisible: Boolean = true,
    @SerializedName("core_subcategory_id")
    val coreSubcategoryId: Int = 0,
    @SerializedName("serving_times")
    var servingTimes: List<ServingTime> = emptyList(),
    @SerializedName("menu_items")
    val items: List<Item> = emptyList(),
    @SerializedName("menu_combo_meals")
    val featuredItems: List<MenuComboMeal> = emptyList(),
    @SerializedName("category_id")
    var categoryId: Int = 0,
    var categoryName: String? = null,
    var served: Boolean = true
) : android.os.Parcelable {

    /**
     * Same list as items, filled by Gson from menu_items.
     */
    val menuItems: List<Item>
        get() = items

    /**
     * Same list as featuredItems, filled from menu_combo_meals.
     */
    val menuComboMeals: List<MenuComboMeal>
        get() = featuredItems

    val isServed: Boolean
        get() = served

    /** Whether there is anything to order in it. */
    val isNotEmpty: Boolean
        get() = items.isNotEmpty() || featuredItems.isNotEmpty()

    /**
     * Falls back when the translation is null or empty; e.g. a translated name "" yields name.
     */
    val translatedName: String
        get() = translations?.name?.takeIf { it.isNotEmpty() } ?: name

    /**
     * With no text on either side the result is "", never null.
     */
    val translatedIntroduction: String
        get() = translations?.introduction?.takeIf { it.isNotEmpty() } ?: introduction.orEmpty()

    /** Never null: a subcategory without an image gets an empty one. */
    val safeImage: Images
        get() = image ?: Images()
}
