/*
 * Models a combo meal that Gson builds from JSON and that Android passes between components as a
 * Parcelable. Its list of combo groups drives most of the logic: pricing, cart validation, the
 * checks for each order type, and equality. The first item of the MAIN group supplies the
 * description, images and serving state, and each lookup of that item marks it checked.
 * writeToParcel and Creator must read and write fields in the same order, and toMainComboItem
 * changes the meal by removing its MAIN group.
 */
package com.dorrifen.sdk.models.items

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.models.ComboGroup
import com.dorrifen.sdk.models.ComboGroupType
import com.dorrifen.sdk.models.ComboItem
import com.dorrifen.sdk.models.Images
import com.dorrifen.sdk.models.MainComboItem
import com.dorrifen.sdk.models.State
import com.dorrifen.sdk.models.Translation
import kotlinx.parcelize.parcelableCreator

/**
 * equals, hashCode and toString are overridden below, so the data class versions are not used.
 * comboGroups is a mutable list that toMainComboItem edits in place.
 */
data class ComboMeal(
    val id: Long = 0,
    @SerializedName("menu_id")
    private val menuId: Long = 0,
    @SerializedName("core_combo_meal_id")
    val coreComboMealId: Long = 0,
    private val name: String = "",
    private val hint: String? = null,
    @SerializedName("combo_item_id")
    var comboItemId: Long = 0,
    @SerializedName("pos_id")
    private val posId: String? = null,
    @SerializedName("is_visible")
    val isVisible: Boolean = false,
    private var state: State = State.ACTIVE,
    private var translations: Translation? = null,
    @SerializedName("combo_groups")
    val comboGroups: MutableList<ComboGroup> = arrayListOf(),
    @SerializedName("is_shown_in_upsell")
    val isShownInUpSell: Boolean = true,
    @SerializedName("is_available")
    private var isAvailable: Boolean = true,
    var coreSubcategoryId: Int = 0,
    var coreSubcategoryName: String? = null,
    var quantity: Int = 1,
    var discountGroupId: Long = 0,
    var menuComboMealId: Long = 0,
    var mainComboItemImage: String = "",
) : Parcelable {

    fun isAvailable(): Boolean = isAvailable

    /**
     * Compares only the id and the group and item layout, so two meals with different quantity,
     * name or availability are still equal when their selections match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ComboMeal) {
            return false

        }
        else {
            return id == other.id && hasSameSideItems(other)
        }
    }

    override fun hashCode(): Int {
        // Only what equals compares goes into the hash: the id and the group layout.
        var result = id.hashCode()
        result = 31 * result + comboGroups.size
        // Item choices are not hashed, so meals that differ only in checked items share a hash but
        // stay unequal, which keeps hashCode consistent with equals.
        comboGroups.forEach { comboGroup ->
            result = 31 * result + comboGroup.id.hashCode()
            result = 31 * result + comboGroup.comboItems.size
        }
        return result
    }

    private fun getMainGroupComboItemName(): String {
        return comboGroups.firstOrNull { it.type == ComboGroupType.MAIN }?.comboItems?.get(0)?.getName() ?: ""
    }

    /**
     * The comparison is by position, so the same groups in a different order are unequal. For
     * example, groups [A, B] against [B, A] fail at index 0 on the group id.
     */
    private fun hasSameSideItems(comboMeal: ComboMeal): Boolean {
        if (comboGroups.size != comboMeal.comboGroups.size) {
            return false
        }

        comboGroups.forEachIndexed { index, comboGroup ->
            val otherComboGroup = comboMeal.comboGroups[index]
            if (comboGroup.id != otherComboGroup.id || comboGroup.comboItems.size != otherComboGroup.comboItems.size) {
                return false

            }
            else {
                // Items are also paired by index, and each pair must have equal menu items and the
                // same isChecked state.
                comboGroup.comboItems.forEachIndexed { index, comboItem ->
                    val otherComboItem = otherComboGroup.comboItems[index]
                    if (hasSameMenuItems(comboItem.menuItem, otherComboItem.menuItem) && comboItem.isChecked == otherComboItem.isChecked) {
                        // same
                    }
                    else {
                        return false
                    }
                }
            }
        }

        return true
    }

    /**
     * Two null menu items count as equal, one null against a non-null counts as unequal, and
     * otherwise Item.equals decides.
     */
    private fun hasSameMenuItems(menuItem: Item?, menuItem2: Item?): Boolean {
        if (menuItem == null && menuItem2 == null) {
            return true

        }
        else {
            if (menuItem == null) {
                return false
            }
            if (menuItem2 == null) {
                return false
            }
            return menuItem.equals(menuItem2)

        }
    }

    fun getMainComboGroup() = comboGroups.firstOrNull { it.type == ComboGroupType.MAIN }

    /**
     * Each group adds its minimal price once, then the totals of its checked items, each priced
     * against that minimum. For example, a minimum of 5 with checked items returning 2 and 3 adds
     * 10 for the group.
     */
    fun getSubtotalPrice(): Float {
        var subTotal = 0f
        comboGroups.forEach { group ->
            subTotal += group.getMinimalGroupPrice()
            // Item totals build up in an Int for each group and are only then added to the Float
            // subtotal.
            var modifierTotal = 0
            group.comboItems.forEach { item ->
                modifierTotal += if (item.isChecked) item.getTotalPrice(group.getMinimalGroupPrice()) else 0
            }
            subTotal += modifierTotal
        }
        return subTotal
    }

    /**
     * Uses the translated name when it is non-empty and falls back to the raw name otherwise. The
     * result type is nullable because it may come from the translation.
     */
    fun getName() = if (translations?.name?.isNullOrEmpty() == false) translations?.name else name

    fun getDescription() = getMainComboItem()?.getDescription() ?: ""

    /**
     * Picks the first MAIN group that has items and returns its first item. The apply sets
     * isChecked on every call, so getDescription, getImages, hasImage, isServed and the allow
     * checks all mark the main item selected, which then shows up in equals and
     * getAllSelectedItemIds.
     */
    fun getMainComboItem() =
        comboGroups.firstOrNull { group -> group.type == ComboGroupType.MAIN && group.comboItems.isNotEmpty() }?.comboItems?.get(0)?.apply { isChecked = true }

    /**
     * Sums each group's minimal price and ignores selections. A meal with no groups gives 0.
     */
    fun getMinimalPrice() = comboGroups.map { it.getMinimalGroupPrice() }.sum()

    fun getImages(): Images = getMainComboItem()?.getImages() ?: Images()

    // disabled whenever state is not ACTIVE
    fun isDisabled(): Boolean = state != State.ACTIVE

    /**
     * Returns false when the meal has no MAIN item.
     */
    fun isServed(): Boolean = getMainComboItem()?.isServed() ?: false

    /**
     * Checks every group without stopping early. Any group with no selected item or with
     * unselected mandatory modifiers makes the result false, and an empty group list gives true.
     */
    fun isValidToAddToCart(): Boolean {
        var isValid = true
        comboGroups.forEach {
            if (!it.isComboItemSelected() || !it.areMandatoryModifiersInGroupSelected()) {
                isValid = false
            }
        }
        return isValid
    }

    /**
     * The public pairs differ only in the isCartItem flag they pass on to the side group checks.
     */
    fun allowTakeout(): Boolean {
        return allowTakeout(false)
    }

    fun allowTakeoutCartItem(): Boolean {
        return allowTakeout(true)
    }

    /**
     * Requires the main item to allow takeout and every SIDE group to hold at least one item that
     * allows it. Other group types are ignored, and a missing main item gives false. The delivery,
     * Foodspot and dine-in checks below follow the same rule.
     */
    private fun allowTakeout(isCartItem: Boolean): Boolean {
        val isMainComboItem = getMainComboItem()?.allowTakeout()?:false

        // First validate if there are any SideGroup, if not then validate only the MainComboItem
        val isAnySideGroupNotAllowTakeout = comboGroups.find {
            it.type == ComboGroupType.SIDE && !it.existAtLeastOneItemAllowTakeout(isCartItem)
        }

        return isMainComboItem && isAnySideGroupNotAllowTakeout == null
    }

    fun allowDelivery(): Boolean {
        return allowDelivery(false)
    }

    fun allowDeliveryCartItem(): Boolean {
        return allowDelivery(true)
    }

    private fun allowDelivery(isCartItem: Boolean): Boolean {
        val isMainComboItem = getMainComboItem()?.allowDelivery()?:false

        // First validate if there are any SideGroup, if not then validate only the MainComboItem
        val isAnySideGroupNotAllowDelivery = comboGroups.find {
            it.type == ComboGroupType.SIDE && !it.existAtLeastOneItemAllowDelivery(isCartItem)
        }

        return isMainComboItem && isAnySideGroupNotAllowDelivery == null
    }

    fun allowFoodspot(): Boolean {
        return allowFoodspot(false)
    }

    fun allowFoodspotCartItem(): Boolean {
        return allowFoodspot(true)
    }

    private fun allowFoodspot(isCartItem: Boolean): Boolean {
        val isMainComboItem = getMainComboItem()?.allowFoodspot()?:false

        // First validate if there are any SideGroup, if not then validate only the MainComboItem
        val isAnySideGroupNotAllowFoodspot = comboGroups.find {
            it.type == ComboGroupType.SIDE && !it.existAtLeastOneItemAllowFoodspot(isCartItem)
        }

        return isMainComboItem && isAnySideGroupNotAllowFoodspot == null
    }

    fun allowDineIn(): Boolean {
        return allowDineIn(false)
    }

    fun allowDineInCartItem(): Boolean {
        return allowDineIn(true)
    }

    private fun allowDineIn(isCartItem: Boolean): Boolean {
        val isMainComboItem = getMainComboItem()?.allowDineIn()?:false

        // First validate if there are any SideGroup, if not then validate only the MainComboItem
        val isAnySideGroupNotAllowDineIn = comboGroups.find {
            it.type == ComboGroupType.SIDE && !it.existAtLeastOneItemAllowDineIn(isCartItem)
        }

        return isMainComboItem && isAnySideGroupNotAllowDineIn == null
    }

    /**
     * Collects the menu item ids of checked items in group order. Checked items without a menu
     * item are skipped, and repeated ids are kept.
     */
    fun getAllSelectedItemIds(): List<Long> {
        val selectedIds = ArrayList<Long>()
        comboGroups.forEach { comboGroup ->
            comboGroup.comboItems.filter { it.isChecked }.forEach { comboItem ->
                comboItem.menuItem?.let {
                    selectedIds.add(it.id)
                }
            }
        }
        return selectedIds
    }

    /**
     * Goes through getImages, so this check also marks the main item checked. Either a medium
     * thumbnail or a mainComboItemImage is enough.
     */
    fun hasImage(): Boolean {
        return getImages().thumbnailMedium.orEmpty().isNotEmpty() || mainComboItemImage.isNotEmpty()
    }

    /**
     * Returns the first matching item of the first group with that id, or null when either is
     * missing.
     */
    fun getComboItemByIds(groupId: Long, itemId: Long): ComboItem? {
        return comboGroups.find { it.id == groupId }?.let { comboGroup ->
            comboGroup.comboItems.firstOrNull { it.id == itemId }
        }
    }

    override fun toString() = "ComboMeal(id=$id, menuId=$menuId, coreComboMealId=$coreComboMealId, name=$name, hint=$hint, comboItemId=$comboItemId, posId=$posId, isVisible=$isVisible, state=$state, translations=$translations, comboGroups=$comboGroups, isShownInUpSell=$isShownInUpSell, isAvailable=$isAvailable, coreSubcategoryId=$coreSubcategoryId, coreSubcategoryName=$coreSubcategoryName, quantity=$quantity, discountGroupId=$discountGroupId, menuComboMealId=$menuComboMealId, mainComboItemImage=$mainComboItemImage)"

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents() = 0

    /**
     * The field order here is the contract with Creator.createFromParcel. Booleans are written as
     * 1 or 0, and state is written by its enum name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with (parcel) {
            writeLong(id)
            writeLong(menuId)
            writeLong(coreComboMealId)
            writeString(name)
            writeString(hint)
            writeLong(comboItemId)
            writeString(posId)
            writeInt(if (isVisible) 1 else 0)
            writeString(state.name)
            // A presence flag comes before the optional translation so the reader knows whether to
            // read it.
            if (translations == null) {
                writeInt(0)

            }
            else {
                writeInt(1)
                translations!!.writeToParcel(parcel, flags)

            }
            // The group count is written first so the reader knows how many groups follow.
            writeInt(comboGroups.size)
            comboGroups.forEach { comboGroup ->
                comboGroup.writeToParcel(parcel, flags)
            }
            writeInt(if (isShownInUpSell) 1 else 0)
            writeInt(if (isAvailable) 1 else 0)
            writeInt(coreSubcategoryId)
            writeString(coreSubcategoryName)
            writeInt(quantity)
            writeLong(discountGroupId)
            writeLong(menuComboMealId)
            writeString(mainComboItemImage)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. name and mainComboItemImage are
     * asserted non-null because they are written from non-null properties.
     */
    class Creator: Parcelable.Creator<ComboMeal> {
        override fun createFromParcel(parcel: Parcel): ComboMeal {
            val id = parcel.readLong()
            val menuId = parcel.readLong()
            val coreComboMealId = parcel.readLong()
            val name = parcel.readString()!!
            val hint = parcel.readString()
            val comboItemId = parcel.readLong()
            val posId = parcel.readString()
            val isVisible = parcel.readInt() != 0
            // State.valueOf throws on a name that is not a State constant.
            val state = parcel.readString().let { State.valueOf(it!!) }
            var translations: Translation? = null
            if (parcel.readInt() != 0) {
                translations = Translation.CREATOR.createFromParcel(parcel)
            }
            val comboGroupsSize = parcel.readInt()
            val comboGroups = ArrayList<ComboGroup>(comboGroupsSize)
            (1..comboGroupsSize).forEach {
                // parcelableCreator from kotlinx.parcelize finds the Parcelable.Creator of
                // ComboGroup.
                comboGroups.add(parcelableCreator<ComboGroup>().createFromParcel(parcel))
            }
            val isShownInUpSell = parcel.readInt() != 0
            val isAvailable= parcel.readInt() != 0
            val coreSubcategoryId = parcel.readInt()
            val coreSubcategoryName = parcel.readString()
            val quantity = parcel.readInt()
            val discountGroupId = parcel.readLong()
            val menuComboMealId = parcel.readLong()
            val mainComboItemImage = parcel.readString()!!

            return ComboMeal(
                    id,
                    menuId,
                    coreComboMealId,
                    name,
                    hint,
                    comboItemId,
                    posId,
                    isVisible,
                    state,
                    translations,
                    comboGroups,
                    isShownInUpSell,
                    isAvailable,
                    coreSubcategoryId,
                    coreSubcategoryName,
                    quantity,
                    discountGroupId,
                    menuComboMealId,
                    mainComboItemImage
            )
        }

        override fun newArray(size: Int): Array<ComboMeal?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComboMeal> = Creator()
    }
}

/**
 * Needs a MAIN group with a selected item, or first throws NoSuchElementException. It matches on
 * selected, not isChecked. It removes every MAIN group from this meal before building, so the meal
 * handed to MainComboItem has no MAIN group, and a second call throws.
 */
fun ComboMeal.toMainComboItem(): MainComboItem {
    val mainComboGroup = comboGroups.first { it.type == ComboGroupType.MAIN }
    return mainComboGroup.comboItems.first { it.selected }.let {
        this.comboGroups.removeIf { comboGroup -> comboGroup.type == ComboGroupType.MAIN }
        // This return leaves toMainComboItem directly from inside the let block.
        return MainComboItem(
                it.id,
                it.coreComboItemId,
                it.getName(),
                it.getDescription(),
                it.getImages(),
                it.translations,
                it.priceByOrderType,
                it.priceLevel,
                it.menuItem,
                this,
                quantity = this.quantity
        )
    }
}
