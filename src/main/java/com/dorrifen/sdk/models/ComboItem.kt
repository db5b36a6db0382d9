/*
 * Models one choice inside a combo group: Gson fills it from snake_case keys, and it is passed
 * between Android components as a Parcelable. Display text is taken from translations first, then
 * from its own fields, then from the wrapped menu item. Visibility, availability and order-channel
 * checks all defer to that menu item. Pricing chains getPrice into getAdditionalPrice and
 * getTotalPrice, which also adds the selected modifiers. writeToParcel and CREATOR share one fixed
 * field order and presence-flag layout.
 */
package com.dorrifen.sdk.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.models.items.Item

data class ComboItem(
    val id: Long = 0,
    @SerializedName("menu_item_id") val menuItemId: Long = 0,
    @SerializedName("core_combo_item_id") var coreComboItemId: Long = 0,
    @SerializedName("combo_group_id") var comboGroupId: Long = 0,
    private val name: String? = null,
    private val description: String? = null,
    @SerializedName("pos_id") val posId: String? = null,
    @SerializedName("menu_item_price_level_id") val menuItemPriceLevelId: Int = 0,
    private val image: Images? = null,
    @SerializedName("menu_item") var menuItem: Item? = null,
    @SerializedName("is_preselected") var isChecked: Boolean = false,
    private val state: State? = State.ACTIVE,
    @SerializedName("is_visible") private val isVisible: Boolean = false,
    val translations: Translation? = null,
    @SerializedName("price_by_order_type") var priceByOrderType: Int? = null,
    @SerializedName("menu_item_price_level") var priceLevel: PriceLevel? = null,
    var coreSubcategoryId: Int = 0,
    var coreSubcategoryName: String? = null,
    var selected: Boolean = false
): Parcelable, IPrice {

    /**
     * A non-empty translated name wins. A null or empty translation falls back to the item's own
     * name, then to the menu item's name, then to "".
     */
    fun getName(): String {
        return if (translations != null && translations.name != null) {
            if (translations.name?.isEmpty() == true) internalName() else translations.name
        } else internalName()
    }

    private fun internalName() = if (name != null && name.isNotEmpty()) name else itemName()

    private fun itemName(): String = menuItem?.name ?: ""

    /**
     * An empty translated description falls back to the untranslated one, and null on both sides
     * yields "".
     */
    fun getDescription(): String = if (translations != null && translations.description != null) {
        translations.description?.ifEmpty { description.orEmpty() }.orEmpty()
    } else {
        description.orEmpty()
    }

    /**
     * Example: priceByOrderType null and priceLevel.price 350 gives 350, and both null gives 0. A
     * priceByOrderType of 0 still wins because only null falls through.
     */
    override fun getPrice(): Int = priceByOrderType ?: priceLevel?.price ?: 0

    fun getImages(): Images = image ?: menuItem?.images ?: Images()

    /**
     * A null state counts as not ACTIVE. Because the check is `!= false`, a menu item whose
     * isDisabled is null is also treated as disabled.
     */
    fun isDisabled(): Boolean = state != State.ACTIVE || menuItem == null || menuItem?.isDisabled != false

    /**
     * Both the combo-level flag and the menu item's own visibility must be true, so a missing menu
     * item always hides the choice.
     */
    fun isVisible(): Boolean = isVisible && menuItem?.isVisible() == true

    /**
     * All four channel checks return false when there is no menu item.
     */
    fun allowTakeout(): Boolean = menuItem?.allowTakeout() == true

    fun allowDelivery(): Boolean = menuItem?.allowDelivery() == true

    fun allowFoodspot(): Boolean = menuItem?.allowFoodspot() == true

    fun allowDineIn(): Boolean = menuItem?.allowDineIn() == true

    /**
     * Example: price 500, minGroupPrice 300, selected modifiers 50 and 25 give 200 + 75 = 275.
     */
    fun getTotalPrice(minGroupPrice: Int) = getAdditionalPrice(minGroupPrice) + getModifiersPrice()

    /**
     * This is the surcharge over the cheapest option in the group, and it goes negative if this
     * price is below minGroupPrice.
     */
    fun getAdditionalPrice(minGroupPrice: Int) = getPrice() - minGroupPrice

    /**
     * With no menu item there is nothing mandatory to pick, so this counts as satisfied.
     */
    fun allMandatoryModifiersSelected() = menuItem?.allMandatoryModifiersSelected() ?: true

    /**
     * Only modifiers flagged isSelected add their price. A missing menu item or modifier group
     * list gives 0.
     */
    fun getModifiersPrice(): Int = menuItem?.modifierGroups?.sumOf { group ->
        group.modifiers.sumOf { modifier ->
            if (modifier.isSelected) modifier.price else 0
        }
    } ?: 0

    fun isServed(): Boolean = menuItem?.isServed == true

    fun shouldBeHidden(): Boolean {
        return isDisabled() || !isVisible()
    }

    /**
     * Every nullable object is preceded by an int flag, 0 for absent and 1 for present. CREATOR
     * reads fields in exactly this order, so any field added or moved here must change there too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(menuItemId)
        parcel.writeLong(coreComboItemId)
        parcel.writeLong(comboGroupId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(posId)
        parcel.writeInt(menuItemPriceLevelId)

        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }

        if (menuItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            menuItem?.writeToParcel(parcel, flags)
        }

        parcel.writeInt(if (isChecked) 1 else 0)

        if (state == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by name, and reading it back with valueOf throws if the name
            // matches no State constant.
            parcel.writeString(state.name)
        }

        parcel.writeInt(if (isVisible) 1 else 0)

        if (translations == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            translations.writeToParcel(parcel, flags)
        }

        if (priceByOrderType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(priceByOrderType ?: 0)
        }

        if (priceLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            priceLevel?.writeToParcel(parcel, flags)
        }

        parcel.writeInt(coreSubcategoryId)
        parcel.writeString(coreSubcategoryName)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ComboItem> {
            // Named arguments are evaluated in the order written, which keeps each presence-flag
            // read directly before its value read, mirroring writeToParcel.
            override fun createFromParcel(parcel: Parcel): ComboItem {
                return ComboItem(
                    id = parcel.readLong(),
                    menuItemId = parcel.readLong(),
                    coreComboItemId = parcel.readLong(),
                    comboGroupId = parcel.readLong(),
                    name = parcel.readString(),
                    description = parcel.readString(),
                    posId = parcel.readString(),
                    menuItemPriceLevelId = parcel.readInt(),
                    image = if (parcel.readInt() == 0) null else Images.CREATOR.createFromParcel(
                        parcel
                    ),
                    menuItem = if (parcel.readInt() == 0) null else Item.CREATOR.createFromParcel(
                        parcel
                    ),
                    isChecked = parcel.readInt() != 0,
                    state = if (parcel.readInt() == 0) null else {
                        // The non-null assertion relies on the writer always writing a name
                        // whenever the flag is 1.
                        State.valueOf(parcel.readString()!!)
                    },
                    isVisible = parcel.readInt() != 0,
                    translations = if (parcel.readInt() == 0) null else Translation.CREATOR.createFromParcel(
                        parcel
                    ),
                    priceByOrderType = if (parcel.readInt() == 0) null else parcel.readInt(),
                    priceLevel = if (parcel.readInt() != 0) {
                        PriceLevel.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    coreSubcategoryId = parcel.readInt(),
                    coreSubcategoryName = parcel.readString(),
                    selected = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ComboItem?> = arrayOfNulls(size)
        }
    }
}
