/*
 * Models one menu item that Gson builds from JSON and the app fills with menu context and the
 * customer's choices. It travels as a Parcelable through a hand-written writeToParcel and CREATOR.
 * Prices are derived on each read from the selected price level and modifiers: e.g. a selected
 * level of 500 with modifiers of 100 and 50 gives a unit price of 650, and quantity 2 gives a
 * subtotal of 1300.0. Equality ignores quantity and menu context, so the cart can find an existing
 * line and raise its quantity.
 */
package com.dorrifen.sdk.models.items

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.models.Allergen
import com.dorrifen.sdk.models.CalculationItem
import com.dorrifen.sdk.models.FoodType
import com.dorrifen.sdk.models.Images
import com.dorrifen.sdk.models.Modifier
import com.dorrifen.sdk.models.ModifierGroup
import com.dorrifen.sdk.models.PriceLevel
import com.dorrifen.sdk.models.State
import com.dorrifen.sdk.models.Translation

/**
 * A menu item as the backend serves it, plus the choices made on it (selected price level and
 * modifiers, quantity, comment) and the subcategory and category data the menu copies onto it.
 * Flags the list endpoints leave out (visibility, order-type permissions, availability) default to
 * allowed.
 */
data class Item(
    override val id: Long = 0,
    @SerializedName("core_item_id")
    val coreId: Long = 0,
    @SerializedName("name")
    private val itemName: String? = null,
    @SerializedName("description")
    private val itemDescription: String? = null,
    val translations: Translation? = null,
    val image: Images? = null,
    val state: State? = State.ACTIVE,
    @SerializedName("is_visible")
    private val visible: Boolean = true,
    @SerializedName("is_available")
    override val isAvailable: Boolean = true,
    @SerializedName("allow_takeout")
    private val takeoutAllowed: Boolean = true,
    @SerializedName("is_deliverable")
    private val deliverable: Boolean = true,
    @SerializedName("is_dine_in_allowed")
    private val dineInAllowed: Boolean = true,
    @SerializedName("is_foodspot_allowed")
    private val foodspotAllowed: Boolean = true,
    @SerializedName("food_type")
    val foodType: FoodType? = null,
    val allergens: List<Allergen> = emptyList(),
    @SerializedName("price_by_order_type")
    var priceByOrderType: Int = 0,
    @SerializedName("menu_item_price_levels")
    var priceLevels: List<PriceLevel> = emptyList(),
    @SerializedName("modifier_groups")
    var modifierGroups: List<ModifierGroup> = emptyList(),
    @SerializedName("category_id")
    var categoryId: Int = 0,
    @SerializedName("subcategory_id")
    var subcategoryId: Long = 0,
    override var quantity: Int = 0,
    var comment: String = "",
    @set:JvmName("setServedValue")
    var served: Boolean = true,
    var discountGroupId: Long = 0,
    var comboGroupId: Long = 0,
    var itemCategoryName: String = "",
    var subcategoryName: String? = null,
    var coreSubcategoryId: Int = 0,
    var coreSubcategoryName: String? = null
) : ItemInterface {

    /** The translated name when there is one, else the plain name. */
    override val name: String
        get() = translations?.name?.takeIf { it.isNotEmpty() } ?: itemName.orEmpty()

    // Same fallback as name: an empty translated description gives the plain one, and a missing
    // plain one gives "".
    override val description: String
        get() = translations?.description?.takeIf { it.isNotEmpty() } ?: itemDescription.orEmpty()

    /** Never null: an item without images gets an empty Images. */
    override val images: Images
        get() = image ?: Images()

    // True for every state but ACTIVE, including a null state.
    override val isDisabled: Boolean
        get() = state != State.ACTIVE

    // Backed by served. The JVM setter of this property is setServed, which is why served renames
    // its own setter to setServedValue; otherwise the two would clash.
    override var isServed: Boolean
        get() = served
        set(value) {
            served = value
        }

    // visible is private, so this is its only outside reader; it is true when the JSON lacks
    // is_visible.
    fun isVisible(): Boolean = visible

    /** The selected price level, or null when none is selected. */
    fun getSelectedPriceLevel(): PriceLevel? = priceLevels.firstOrNull { it.isSelected }

    /** 0 when no price level is selected. */
    fun getSelectedPriceLevelId(): Long = getSelectedPriceLevel()?.id ?: 0

    /** Selected modifiers of every group, in group order. */
    val selectedModifiers: List<Modifier>
        get() = modifierGroups.flatMap { group -> group.modifiers.filter { it.isSelected } }

    // Ordered by group, then by modifier, so two copies of an item with the same choices give
    // equal lists for equals below.
    fun getSelectedModifiersIds(): List<Long> = selectedModifiers.map { it.id }

    /** Every group has at least its minimum of selected modifiers. */
    fun allMandatoryModifiersSelected(): Boolean =
        modifierGroups.all { group -> group.modifiers.count { it.isSelected } >= group.minSelected }

    /** Restores the modifier choices of a past order (reordering). */
    fun preselectModifiers() {
        // Overwrites every current selection: modifiers not chosen in the past order end up
        // unselected, whatever was picked since.
        modifierGroups.forEach { group -> group.modifiers.forEach { it.isSelected = it.isPreviouslySelected } }
    }

    /** Restores the price level of a past order (reordering). */
    fun preselectPriceLevel() {
        // Likewise overwrites every level; if none was previously selected, none is selected and
        // prices fall back to priceByOrderType.
        priceLevels.forEach { it.isSelected = it.isPreviouslySelected }
    }

    /**
     * Price of one unit: the selected price level, or the order-type price when none is selected,
     * plus the selected modifiers.
     */
    private fun unitPrice(): Int =
        (getSelectedPriceLevel()?.price ?: priceByOrderType) + selectedModifiers.sumOf { it.price }

    /** The unit price times the quantity. */
    override val subtotalPrice: Float
        get() = (unitPrice() * quantity).toFloat()

    /** The cheapest price level, or the order-type price for an item without levels. */
    override val minimalPrice: Int
        get() = priceLevels.minOfOrNull { it.price } ?: priceByOrderType

    // Builds a new CalculationItem from this item on each call.
    override fun getCalculationItem(): CalculationItem = CalculationItem(this)

    // Each allow function returns its flag as parsed, which is true when the JSON omitted it.
    override fun allowDineIn(): Boolean = dineInAllowed

    override fun allowTakeout(): Boolean = takeoutAllowed

    override fun allowDelivery(): Boolean = deliverable

    override fun allowFoodspot(): Boolean = foodspotAllowed

    // For a plain item the cart checks equal the menu checks; MenuComboMeal does the same over its
    // main items.
    override fun allowDineInCartItem(): Boolean = allowDineIn()

    override fun allowTakeoutCartItem(): Boolean = allowTakeout()

    override fun allowDeliveryCartItem(): Boolean = allowDelivery()

    override fun allowFoodspotCartItem(): Boolean = allowFoodspot()

    /**
     * The same cart line: same item with the same price level, modifiers and comment. Quantity is
     * left out, so a changed quantity is still the same line.
     */
    override fun equals(item: ItemInterface): Boolean =
        item is Item && id == item.id &&
                getSelectedPriceLevelId() == item.getSelectedPriceLevelId() &&
                getSelectedModifiersIds() == item.getSelectedModifiersIds() &&
                comment == item.comment

    // Routes to equals(ItemInterface), so any other type is unequal, even a MenuComboMeal with the
    // same id. This replaces the data class equals, so quantity, served and the menu context play
    // no part.
    override fun equals(other: Any?): Boolean = other is ItemInterface && equals(other)

    // Only the id is hashed: items that are equal share the id and so the hash, and lines of one
    // item with other choices just share a bucket.
    override fun hashCode(): Int = id.hashCode()

    override fun describeContents(): Int = 0

    /**
     * Written field by field in constructor order; CREATOR reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeLong(coreId)
            writeString(itemName)
            writeString(itemDescription)
            writeParcelable(translations, flags)
            writeParcelable(image, flags)
            // Stored by name and read back with State.valueOf, so reordering constants is harmless
            // but renaming one makes old parcels throw; a null state round-trips as a null string.
            writeString(state?.name)
            // Booleans are written as 1 or 0 and read back as != 0.
            writeInt(if (visible) 1 else 0)
            writeInt(if (isAvailable) 1 else 0)
            writeInt(if (takeoutAllowed) 1 else 0)
            writeInt(if (deliverable) 1 else 0)
            writeInt(if (dineInAllowed) 1 else 0)
            writeInt(if (foodspotAllowed) 1 else 0)
            writeParcelable(foodType, flags)
            // Lists are written with writeTypedList and read with createTypedArrayList and each
            // element type's CREATOR; orEmpty on the read side turns a null list into an empty
            // one.
            writeTypedList(allergens)
            writeInt(priceByOrderType)
            writeTypedList(priceLevels)
            writeTypedList(modifierGroups)
            writeInt(categoryId)
            writeLong(subcategoryId)
            writeInt(quantity)
            // comment and itemCategoryName are non-null properties, so their reads apply orEmpty.
            writeString(comment)
            writeInt(if (served) 1 else 0)
            writeLong(discountGroupId)
            writeLong(comboGroupId)
            writeString(itemCategoryName)
            writeString(subcategoryName)
            writeInt(coreSubcategoryId)
            writeString(coreSubcategoryName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
            // Reads must follow writeToParcel position by position; e.g. adding a write between
            // image and state without the matching read here would hand valueOf the wrong string
            // and throw.
            override fun createFromParcel(parcel: Parcel): Item = Item(
                id = parcel.readLong(),
                coreId = parcel.readLong(),
                itemName = parcel.readString(),
                itemDescription = parcel.readString(),
                translations = parcel.readParcelable(Translation::class.java.classLoader),
                image = parcel.readParcelable(Images::class.java.classLoader),
                state = parcel.readString()?.let { State.valueOf(it) },
                visible = parcel.readInt() != 0,
                isAvailable = parcel.readInt() != 0,
                takeoutAllowed = parcel.readInt() != 0,
                deliverable = parcel.readInt() != 0,
                dineInAllowed = parcel.readInt() != 0,
                foodspotAllowed = parcel.readInt() != 0,
                foodType = parcel.readParcelable(FoodType::class.java.classLoader),
                allergens = parcel.createTypedArrayList(Allergen.CREATOR).orEmpty(),
                priceByOrderType = parcel.readInt(),
                priceLevels = parcel.createTypedArrayList(PriceLevel.CREATOR).orEmpty(),
                modifierGroups = parcel.createTypedArrayList(ModifierGroup.CREATOR).orEmpty(),
                categoryId = parcel.readInt(),
                subcategoryId = parcel.readLong(),
                quantity = parcel.readInt(),
                comment = parcel.readString().orEmpty(),
                served = parcel.readInt() != 0,
                discountGroupId = parcel.readLong(),
                comboGroupId = parcel.readLong(),
                itemCategoryName = parcel.readString().orEmpty(),
                subcategoryName = parcel.readString(),
                coreSubcategoryId = parcel.readInt(),
                coreSubcategoryName = parcel.readString()
            )

            // Returns an array of nulls for the platform to fill.
            override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
        }
    }
}
