/*
 * Shows a list of suggested Items in a RecyclerView, building each cell as an ItemView or
 * ItemCardView according to the menu layout config's cross-sell item type. setListOfSuggestedItems
 * diffs the incoming list against the held one and dispatches only the changes. onBindItem fills
 * each cell with the name, the joined prices and the thumbnail, and routes taps to the
 * OnItemSelected callback given to the constructor. The same price-formatting helper feeds both
 * the displayed text and the content comparison inside the diff.
 */
package com.dorrifen.menuwhite.adapters.ordersummary

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.common.customization.ImageStyle
import com.dorrifen.menuwhite.common.customization.ItemHolder
import com.dorrifen.menuwhite.common.customization.ItemLayoutType
import com.dorrifen.menuwhite.extensions.getDpToPx
import com.dorrifen.menuwhite.utils.ConfigUtils
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.views.molecules.item.ItemCardView
import com.dorrifen.menuwhite.views.molecules.item.ItemView
import com.dorrifen.sdk.models.PriceLevel
import com.dorrifen.sdk.models.items.Item

/**
 * Titles wrap to at most this many lines, then end in an ellipsis.
 */
private const val MAX_LINES_TITLE = 2
/**
 * Share of screen width for list and jumbo cells; a 1080 px screen gives 820.8, truncated to 820
 * px.
 */
private const val ITEM_WIDTH_PERCENT: Double = 0.76
/**
 * Share of screen width for grid cells; a 1080 px screen gives 388.8, truncated to 388 px.
 */
private const val ITEM_GRID_WIDTH_PERCENT: Double = 0.36

class CrossSellingAdapter(
    private val onItemSelected: OnItemSelected
) : RecyclerView.Adapter<CrossSellingAdapter.Holder>() {

    /**
     * Receives the tapped item and its index in the list as it stands at tap time.
     */
    interface OnItemSelected {
        fun onItemSelected(item: Item, position: Int)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Updated in place rather than replaced, so the diff callback and the click handlers read this
     * same instance.
     */
    private val listOfSuggestedItems = mutableListOf<Item>()

    fun setListOfSuggestedItems(items: List<Item>) {
        /**
         * The diff must run before the clear below: the callback holds this very list as oldList,
         * so clearing first would diff against an empty list and report every row as inserted.
         */
        val diffResult = DiffUtil.calculateDiff(ItemDiffUtilCallback(listOfSuggestedItems, items))
        listOfSuggestedItems.clear()
        listOfSuggestedItems.addAll(items)
        /**
         * Dispatched only after the list holds the new items, so binds triggered by the updates
         * read the new contents.
         */
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * viewType is ignored; the cell kind is read from config on each creation, and any type other
     * than GRID or JUMBO falls back to the plain ItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemLayout = when (ConfigUtils.getMenuLayoutConfig().getItemTypeInCrossSell()) {
            ItemLayoutType.GRID -> createItemGridView(parent.context)
            ItemLayoutType.JUMBO -> createItemJumboView(parent.context)
            else -> createItemView(parent.context)
        }
        return Holder(itemLayout)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The cast requires every created view to be an ItemHolder; any other view would throw
        // ClassCastException here.
        onBindItem(holder.itemView as ItemHolder, listOfSuggestedItems[position])
    }

    private fun createItemView(context: Context): ItemView {
        val view = ItemView(context)

        view.setTitleContentDescription(AccessibilityHandler.get().callback.summarySuggestionNameLabel)
        view.contentDescription = AccessibilityHandler.get().callback.summarySuggestionCell
        view.setInfoContentDescription(AccessibilityHandler.get().callback.summarySuggestionPriceLabel)

        val width = (Utils.getScreenWidth() * ITEM_WIDTH_PERCENT).toInt()
        // Height follows the image style, unlike the card variants, which take the parent's
        // height.
        val height = getItemViewHeight(context)
        view.layoutParams = RecyclerView.LayoutParams(width, height)
        view.setImageViewStyle(ConfigUtils.getMenuLayoutConfig().getItemImageStyleInCrossSell())
        view.setTitleMaxNumberOfTextLines(MAX_LINES_TITLE)
        view.setTitleEllipsize(TextUtils.TruncateAt.END)
        view.background = ResourceManager.getBackdropDefault(context)
        view.setDividerStyle(2)
        ViewCompat.setElevation(view, getDpToPx(2).toFloat())

        return view
    }

    private fun createItemGridView(context: Context): ItemCardView {
        val view = ItemCardView(context)

        view.setTitleContentDescription(AccessibilityHandler.get().callback.summarySuggestionNameLabel)
        view.contentDescription = AccessibilityHandler.get().callback.summarySuggestionCell
        view.setInfoContentDescription(AccessibilityHandler.get().callback.summarySuggestionPriceLabel)

        val width = (Utils.getScreenWidth() * ITEM_GRID_WIDTH_PERCENT).toInt()
        view.layoutParams = RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT)
        view.background = ColorDrawable(ResourceManager.getBackgroundPoop(context))

        view.setupByItemType(ConfigUtils.getMenuLayoutConfig().getItemTypeInCrossSell())
        view.setupClickableBackground()

        return view
    }

    private fun createItemJumboView(context: Context): ItemCardView {
        val view = ItemCardView(context)

        view.setTitleContentDescription(AccessibilityHandler.get().callback.summarySuggestionNameLabel)
        view.contentDescription = AccessibilityHandler.get().callback.summarySuggestionCell
        view.setInfoContentDescription(AccessibilityHandler.get().callback.summarySuggestionPriceLabel)

        val width = (Utils.getScreenWidth() * ITEM_WIDTH_PERCENT).toInt()
        view.layoutParams = RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT)
        view.background = ColorDrawable(ResourceManager.getBackgroundPoop(context))

        view.setupByItemType(ConfigUtils.getMenuLayoutConfig().getItemTypeInCrossSell())
        view.setInfoTexViewStyle(11)
        view.setupClickableBackground()

        return view
    }

    /**
     * Maps the configured image style to its dimension, so the LARGE style gets the taller cell
     * height.
     */
    private fun getItemViewHeight(context: Context) = when (ConfigUtils.getMenuLayoutConfig().getItemImageStyleInCrossSell()) {
        ImageStyle.STANDARD -> context.resources.getDimensionPixelOffset(R.dimen.cross_selling_item_height)
        ImageStyle.LARGE -> context.resources.getDimensionPixelOffset(R.dimen.cross_selling_item_height_large)
    }

    private fun onBindItem(view: ItemHolder, item: Item) {
        view.setTitle(item.name)
        view.setInfo(getPriceLevelsString(item.priceLevels))
        view.setImageUrl(item.images.thumbnailMedium, true)

        // The position is looked up when the tap happens rather than captured at bind, so it
        // follows later diff moves; indexOf returns the first equal item, or -1 if the item has
        // left the list.
        view.setOnClickListener {
            onItemSelected.onItemSelected(item, listOfSuggestedItems.indexOf(item))
        }
    }

    /**
     * Formats each price level and joins them with a bullet separator; an empty list yields an
     * empty string.
     */
    private fun getPriceLevelsString(priceLevels: List<PriceLevel>): String {
        return priceLevels.joinToString(separator = " • ", transform = {
            CurrencyUtils.getFormattedLocalizedCurrency(it.price)
        })
    }

    override fun getItemCount(): Int {
        return listOfSuggestedItems.size
    }

    /**
     * Declared inner so it can reuse the adapter's price formatter.
     */
    inner class ItemDiffUtilCallback(private val oldList: List<Item>, private val newList: List<Item>)
        : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Row identity is the Item's first destructuring component, so a row keeps its place
            // even when its name or prices change.
            return oldList[oldItemPosition].component1() == newList[newItemPosition].component1()
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            // Contents match only when every shown field agrees; prices are compared as formatted
            // text, so a change the formatter renders identically causes no rebind.
            return oldItem.name == newItem.name
                    && getPriceLevelsString(oldItem.priceLevels) == getPriceLevelsString(newItem.priceLevels)
                    && oldItem.images.thumbnailMedium == newItem.images.thumbnailMedium
        }
    }
}
