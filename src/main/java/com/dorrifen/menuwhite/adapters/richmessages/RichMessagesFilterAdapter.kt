/*
 * Draws one rounded chip per filter, with colours taken from the filter's selected flag. The
 * selection lives in the filters list itself. A tap sets the flags on those same objects, which
 * the caller also holds, then redraws every chip and reports whether the new filter is the unread
 * one.
 */
package com.dorrifen.menuwhite.adapters.richmessages

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.models.richmessages.RichMessagesFilterData
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView

/**
 * The inbox's filter chips ("all", "unread"); one is selected at a time.
 */
class RichMessagesFilterAdapter(
    private val filters: List<RichMessagesFilterData>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onFilterItemClick(isUnreadFilter: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val chip = MenuTextView(parent.context, 9)
        val padding = parent.resources.getDimensionPixelSize(R.dimen.margin_12)
        // Horizontal padding is twice margin_12, and vertical padding is half of it by integer
        // division.
        chip.setPaddingRelative(padding * 2, padding / 2, padding * 2, padding / 2)
        return object : RecyclerView.ViewHolder(chip) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chip = holder.itemView as MenuTextView
        val filter = filters[position]
        val context = chip.context
        chip.text = filter.title
        chip.setTextColor(if (filter.selected) ResourceManager.getLightFontColor(context)
                          else ResourceManager.getFontDefaultColor(context))
        // A new drawable is made on every bind, with margin_24 as its corner radius and its fill
        // chosen by selection.
        chip.background = GradientDrawable().apply {
            cornerRadius = context.resources.getDimensionPixelSize(R.dimen.margin_24).toFloat()
            setColor(if (filter.selected) ResourceManager.getAccentDefault(context)
                     else ResourceManager.getBackgroundPoop(context))
        }
        chip.setOnClickListener {
            // Tapping the chip that is already selected does nothing and reports nothing.
            if (!filter.selected) {
                filters.forEach { it.selected = it === filter }
                notifyDataSetChanged()
                listener.onFilterItemClick(filter.unread)
            }
        }
    }

    override fun getItemCount() = filters.size
}
