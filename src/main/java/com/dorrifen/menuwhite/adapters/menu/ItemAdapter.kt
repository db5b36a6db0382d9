/*
 * Works like the combo screen's adapter: a flat list of typed rows, a view kind chosen from the
 * ItemType ordinal, and each view cast back when bound. Price level and modifier taps change the
 * isSelected flags on the row objects themselves and redraw the whole list. They then pass the
 * full list of price levels or of modifiers to the owner, so the owner sees every row's current
 * state, not only the tapped one. Quantity and comment taps are passed straight through.
 */
package com.dorrifen.menuwhite.adapters.menu

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.adapters.data.ItemMenuAdapterItem
import com.dorrifen.menuwhite.adapters.data.ItemType
import com.dorrifen.menuwhite.adapters.data.ModifierItem
import com.dorrifen.menuwhite.adapters.data.PriceLevelItem
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView

/**
 * Rows of the item screen. A tapped price level becomes the one selected; a tapped modifier is
 * toggled within its group's limits (a group of exactly one, or of at most one, keeps one choice;
 * other groups take no more than their maximum). The quantity row's minus and plus change the
 * quantity, never below 1.
 */
class ItemAdapter(
    private val onPriceLevelChanged: (List<PriceLevelItem>) -> Unit,
    private val onModifiersChanged: (List<ModifierItem>) -> Unit,
    private val onQuantityChanged: (Int) -> Unit,
    private val onCommentClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<ItemMenuAdapterItem> = emptyList()

    fun setItems(items: List<ItemMenuAdapterItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each view kind here must match its cast in onBindViewHolder. PRICE_LVL, MODIFIER_ITEM,
        // COMMENT and DISCLAIMER all share MenuTextView, and other types get a bare View that
        // binds nothing.
        val view = when (ItemType.values()[viewType]) {
            ItemType.HEADER, ItemType.MODIFIER_GROUP -> DefaultHeadingView(parent.context)
            ItemType.QUANTITY -> quantityRow(parent.context)
            ItemType.PRICE_LVL, ItemType.MODIFIER_ITEM, ItemType.COMMENT, ItemType.DISCLAIMER -> MenuTextView(parent.context)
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
            ItemType.PRICE_LVL -> item.priceLevelItem?.let { data ->
                (view as MenuTextView).apply {
                    text = listOf(data.title, data.description).filter { it.isNotEmpty() }.joinToString("  ")
                    isSelected = data.isSelected
                    setOnClickListener { choosePriceLevel(data) }
                }
            }
            ItemType.MODIFIER_GROUP -> item.modifierGroupItem?.let {
                (view as DefaultHeadingView).apply {
                    setTitle(it.title)
                    setDescription(it.description)
                    // A group left below its minimum when adding shows its rule in the error colour.
                    findViewById<MenuTextView>(R.id.heading_description).setTextColor(if (it.isError)
                        ResourceManager.getSystemError(context) else ResourceManager.getFontDefaultColor60(context))
                }
            }
            ItemType.MODIFIER_ITEM -> item.modifierItem?.let { data ->
                (view as MenuTextView).apply {
                    text = listOf(data.title, data.description).filter { it.isNotEmpty() }.joinToString("  ")
                    isSelected = data.isSelected
                    setOnClickListener { toggleModifier(data) }
                }
            }
            ItemType.COMMENT -> item.commentData?.let { data ->
                (view as MenuTextView).apply {
                    text = listOf(data.title, data.description).filter { it.isNotEmpty() }.joinToString("  ")
                    contentDescription = data.contentDescription
                    setOnClickListener { onCommentClick() }
                }
            }
            ItemType.DISCLAIMER -> item.disclaimerData?.let { data ->
                (view as MenuTextView).apply {
                    text = data.title
                    contentDescription = data.contentDescription
                    // GONE rather than INVISIBLE, so a hidden disclaimer takes no space in the
                    // list.
                    visibility = if (data.isVisible) View.VISIBLE else View.GONE
                }
            }
            else -> Unit
        }
    }

    /**
     * Runs the owner's callback first and then rebinds only this row from its QuantityData. The
     * count shown is whatever data.quantity holds once the callback has returned.
     */
    private fun changeQuantity(position: Int, quantity: Int) {
        onQuantityChanged(quantity)
        notifyItemChanged(position)
    }

    /**
     * Every price level is compared by identity, so exactly the tapped one ends up selected.
     * Tapping the level that is already selected still redraws and reports.
     */
    private fun choosePriceLevel(chosen: PriceLevelItem) {
        val levels = items.mapNotNull { it.priceLevelItem }
        levels.forEach { it.isSelected = it === chosen }
        notifyDataSetChanged()
        onPriceLevelChanged(levels)
    }

    private fun toggleModifier(tapped: ModifierItem) {
        // If no group row has the tapped item's groupId, the tap is ignored.
        val group = items.firstOrNull { it.modifierGroupItem?.id == tapped.groupId }?.modifierGroupItem ?: return
        val inGroup = items.mapNotNull { it.modifierItem }.filter { it.groupId == tapped.groupId }
        when {
            // Cases are tried in order and the first match wins. A selected item stays selected
            // when it is radio type and is cleared otherwise, hybrid included. An unselected radio
            // or hybrid item becomes the group's only selection. Any other unselected item is
            // added only while fewer than maxSelected are selected. For example, with maxSelected
            // 2 and two already chosen, a third tap falls to else, and nothing is redrawn or
            // reported.
            tapped.isSelected -> tapped.isSelected = tapped.isRadioButtonType
            tapped.isRadioButtonType || tapped.isHybridButtonType -> inGroup.forEach { it.isSelected = it === tapped }
            inGroup.count { it.isSelected } < group.maxSelected -> tapped.isSelected = true
            else -> return
        }
        notifyDataSetChanged()
        onModifiersChanged(items.mapNotNull { it.modifierItem })
    }
}
