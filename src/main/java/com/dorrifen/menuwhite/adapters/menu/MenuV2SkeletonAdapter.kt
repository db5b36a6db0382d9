/*
 * Fills a RecyclerView with a fixed set of eleven placeholder rows: one navigation placeholder,
 * then two groups of one header and four item placeholders. Every row is an ImageView, and the
 * view type is simply the entry stored in data. onBindViewHolder picks the drawable and background
 * for each type. Item and navigation rows follow the configured item layout (grid, jumbo, or the
 * default for anything else).
 */
package com.dorrifen.menuwhite.adapters.menu

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.common.customization.ItemLayoutType
import com.dorrifen.menuwhite.extensions.colorTransition
import com.dorrifen.menuwhite.utils.ConfigUtils
import com.dorrifen.menuwhite.utils.ResourceManager

class MenuV2SkeletonAdapter : RecyclerView.Adapter<MenuV2SkeletonAdapter.ViewHolder>() {
    /**
     * The row order from top to bottom; its size is the item count. Editing this list is enough to
     * change the skeleton's shape.
     */
    private val data = mutableListOf(
        VIEW_FILTER,
        SKELETON_MENU_SUBCATEGORY,
        SKELETON_MENU_ITEM,
        SKELETON_MENU_ITEM,
        SKELETON_MENU_ITEM,
        SKELETON_MENU_ITEM,
        SKELETON_MENU_SUBCATEGORY,
        SKELETON_MENU_ITEM,
        SKELETON_MENU_ITEM,
        SKELETON_MENU_ITEM,
        SKELETON_MENU_ITEM
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every type uses the same plain ImageView, so onBindViewHolder alone sets its look.
        // adjustViewBounds lets the height follow the drawable under WRAP_CONTENT.
        val view = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            adjustViewBounds = true
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView as ImageView

        when (getItemViewType(position)) {
            VIEW_FILTER -> {
                view.setImageDrawable(ResourceManager.getSkeletonMenuNavigationDrawable(view.context))
                // The navigation placeholder uses the same layout-dependent background as item
                // placeholders.
                view.setBackgroundColor(getBackgroundColorForSkeleton(view.context))
            }
            SKELETON_MENU_ITEM -> {
                view.setImageDrawable(getSkeletonImage(view.context))
                view.setBackgroundColor(getBackgroundColorForSkeleton(view.context))
            }
            SKELETON_MENU_SUBCATEGORY -> {
                view.setImageDrawable(ResourceManager.getSkeletonMenuHeaderDrawable(view.context))
                // Header placeholders always use getBackgroundPoop, whatever the item layout.
                view.setBackgroundColor(ResourceManager.getBackgroundPoop(view.context))
            }
        }

        // Every row is passed the default skeleton color first and the loading color second.
        view.colorTransition(
            ResourceManager.getSkeletonDefaultColor(view.context),
            ResourceManager.getSkeletonLoadingColor(view.context),
        )
    }

    private fun getSkeletonImage(context: Context): Drawable {
        // The config is read on every bind, so a layout change shows up the next time a row is
        // bound.
        return when (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()) {
            ItemLayoutType.GRID -> ResourceManager.getSkeletonMenuItemGridDrawable(context)
            ItemLayoutType.JUMBO -> ResourceManager.getSkeletonMenuItemJumboDrawable(context)
            else -> ResourceManager.getSkeletonMenuItemDrawable(context)
        }
    }

    private fun getBackgroundColorForSkeleton(context: Context): Int {
        // For example, GRID or JUMBO gives getBackgroundPoop, while any other layout type gives
        // the default background.
        return when (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()) {
            ItemLayoutType.GRID,
            ItemLayoutType.JUMBO -> ResourceManager.getBackgroundPoop(context)
            else -> ResourceManager.getBackgroundDefault(context)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position]
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val SKELETON_MENU_ITEM = 0
        private const val SKELETON_MENU_SUBCATEGORY = 1
        /**
         * The value only needs to differ from the other two constants, since data holds these
         * values directly as view types.
         */
        private const val VIEW_FILTER = 10
    }
}
