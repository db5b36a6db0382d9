/*
 * Shows a combo as a flat list of typed rows. setItems replaces the list, and getItemViewType
 * passes each row's ItemType ordinal to RecyclerView. onCreateViewHolder turns that ordinal back
 * into a view kind, and onBindViewHolder casts the view to fill it. A side item tap goes through
 * choose, which edits the checked flags held in the shared combo group objects, redraws every row
 * and then tells the owner. A quantity tap goes through changeQuantity, which reports the new
 * count and redraws only that row.
 */
package com.dorrifen.menuwhite.adapters.menu

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.adapters.data.ComboItemMenuAdapterItem
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView

/**
 * Rows of the combo meal screen. A tapped side item becomes the one chosen item of its group;
 * the quantity row's minus and plus change the combo's quantity, never below 1.
 */
class ComboItemAdapter(
    private val onSideItemChosen: () -> Unit,
    private val onQuantityChanged: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced whole by setItems. The adapter never swaps elements, but choose changes the flags
     * inside them.
     */
    private var items: List<ComboItemMenuAdapterItem> = emptyList()

    fun setItems(items: List<ComboItemMenuAdapterItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view kind made here must match the cast in onBindViewHolder: a QUANTITY row must be
        // quantityRow's LinearLayout, and a side item must be a MenuTextView. Types not listed get
        // a bare View that binds nothing.
        val view = when (ItemType.values()[viewType]) {
            ItemType.HEADER, ItemType.SIDE_TITLE -> DefaultHeadingView(parent.context)
            ItemType.QUANTITY -> quantityRow(parent.context)
            ItemType.MAIN_ITEM, ItemType.SIDE_ITEM -> MenuTextView(parent.context)
            else -> View(parent.context)
        }
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        when (item.type) {
            ItemType.HEADER -> item.headerData?.let { (view as DefaultHeadingView).bindHeader(it) }
            ItemType.QUANTITY -> item.quantityData?.let { data ->
                (view as LinearLayout).bindQuantity(data) { changeQuantity(position, it) }
            }
            ItemType.MAIN_ITEM -> (view as MenuTextView).text = item.comboItemData?.title
            ItemType.SIDE_TITLE -> item.comboGroupData?.let {
                (view as DefaultHeadingView).setTitle(it.comboGroup.getName())
            }
            ItemType.SIDE_ITEM -> item.comboItemData?.let { data ->
                (view as MenuTextView).apply {
                    // Empty parts are dropped before joining with two spaces. A title with an
                    // empty description therefore shows just the title, with no trailing spaces.
                    text = listOf(data.title, data.description).filter { it.isNotEmpty() }.joinToString("  ")
                    isSelected = data.comboItem.isChecked
                    setOnClickListener { choose(item) }
                }
            }
            else -> Unit
        }
    }

    /**
     * The row is rebound after the callback, so its count shows data.quantity as the callback left
     * it.
     */
    private fun changeQuantity(position: Int, quantity: Int) {
        onQuantityChanged(quantity)
        notifyItemChanged(position)
    }

    /** The tapped item is checked and every other item of its group unchecked. */
    private fun choose(item: ComboItemMenuAdapterItem) {
        val chosen = item.comboItemData?.comboItem ?: return
        // The group is found through its SIDE_TITLE row by id. Items are compared by identity, so
        // the row's comboItem must be the same object the group lists. With no matching title row
        // nothing is checked, yet the list is still redrawn and onSideItemChosen still runs.
        items.firstOrNull { it.type == ItemType.SIDE_TITLE && it.comboGroupData?.comboGroup?.id == chosen.comboGroupId }
            ?.comboGroupData?.let { group ->
                group.comboGroup.comboItems.forEach { it.isChecked = it === chosen }
                group.isComboGroupError = false
            }
        notifyDataSetChanged()
        onSideItemChosen()
    }

    /**
     * Kinds of row on the combo meal screen, in the order the screen lists them.
     */
    enum class ItemType {
        IMAGE,
        HEADER,
        QUANTITY,
        MAIN_ITEM,
        SIDE_TITLE,
        SIDE_ITEM,
        EMPTY_ITEM,
        PLACEHOLDER,
        PLACEHOLDER_QUANTITY
    }
}
