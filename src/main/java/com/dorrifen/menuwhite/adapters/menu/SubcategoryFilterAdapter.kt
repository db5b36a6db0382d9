/*
 * Shows subcategories as a row of single-choice filter chips and reports which one the user picks.
 * setSubcategories fills the list, and onBindViewHolder paints each chip by comparing its position
 * with selectedPosition. Taps and updateSubcategory move that selection and redraw only the old
 * and new chips.
 */
package com.dorrifen.menuwhite.adapters.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.molecules.item.ItemFilter
import com.dorrifen.sdk.models.Subcategory

class SubcategoryFilterAdapter(
    private val listener: (position: Int) -> Unit
) : RecyclerView.Adapter<SubcategoryFilterAdapter.ViewHolder>() {
    private var subcategories: MutableList<Subcategory> = mutableListOf()
    /**
     * Index of the highlighted chip. It starts at the first entry and is kept across
     * setSubcategories calls, which is why updateSubcategory checks it against the list size.
     */
    private var selectedPosition = 0

    fun setSubcategories(subcategories: List<Subcategory>) {
        this.subcategories.clear()
        this.subcategories.addAll(subcategories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ItemFilter(parent.context).apply {
            setContainerPadding(
                resources.getDimensionPixelSize(R.dimen.margin_12),
                resources.getDimensionPixelSize(R.dimen.margin_6)
            )
            tagImage.visibility = View.GONE
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val subcategory = subcategories[position]

        with(holder.itemView as ItemFilter) {
            setTagText(subcategory.translatedName)
            onFilterStateUpdate(
                this,
                isSelected = selectedPosition == position
            )
        }

        holder.itemView.setOnClickListener {
            // Only a real change of selection redraws the two affected chips. Tapping the chip
            // that is already selected still reaches the listener call below.
            if (selectedPosition != holder.bindingAdapterPosition) {
                notifyItemChanged(selectedPosition)
                selectedPosition = holder.bindingAdapterPosition
                notifyItemChanged(selectedPosition)
            }
            listener.invoke(selectedPosition)
        }
    }

    /**
     * Moves the highlight to the entry whose id matches and returns its index. It returns -1 when
     * nothing moved: the current index is out of range, the selected entry already has the same
     * name, or no id matches.
     */
    fun updateSubcategory(subcategory: Subcategory): Int {
        var position = -1
        if ((selectedPosition >= 0 && selectedPosition < subcategories.size)
            && subcategories[selectedPosition].name != subcategory.name
        ) {
            subcategories.map { it.id }.indexOfFirst { it == subcategory.id }.also {
                position = it
            }

            if (position != -1) {
                notifyItemChanged(selectedPosition)
                selectedPosition = position
                notifyItemChanged(selectedPosition)
            }
        }
        return position
    }

    /**
     * A selected chip inverts the palette, with the secondary color as background and the default
     * background color as text. Other chips use the default background and font colors.
     */
    private fun onFilterStateUpdate(itemFilter: ItemFilter, isSelected: Boolean) {
        itemFilter.setBackground(
            if (isSelected) {
                ResourceManager.getSecondaryColor(itemFilter.context)
            } else {
                ResourceManager.getBackgroundDefault(itemFilter.context)
            }
        )
        itemFilter.setTagTextColor(if (isSelected) {
            ResourceManager.getBackgroundDefault(itemFilter.context)
        } else {
            ResourceManager.getFontDefaultColor(itemFilter.context)
        })
    }

    override fun getItemCount() = subcategories.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
