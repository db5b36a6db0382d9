/*
 * Shows category headers, subcategory rows, skeleton placeholders and empty rows in one
 * RecyclerView, all driven by a single list of MenuAdapterItem. setItems replaces that list and
 * rebinds everything. getItemViewType picks one of five row types from which fields of each item
 * are set. onCreateViewHolder builds the matching view, and onBindViewHolder casts it back and
 * fills it. Tapping an enabled subcategory row reports a trimmed copy of the subcategory and its
 * position to the OnMenuItemClick passed to the constructor.
 */
package com.dorrifen.menuwhite.adapters.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.common.OnMenuItemClick
import com.dorrifen.menuwhite.extensions.colorTransition
import com.dorrifen.menuwhite.utils.DrawablesUtil
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.molecules.sectionsview.SectionView
import com.dorrifen.menuwhite.views.molecules.subcategory.SubcategoryView
import com.dorrifen.sdk.brandresources.BrandResourceManager
import com.dorrifen.sdk.models.Subcategory
import com.dorrifen.sdk.utils.ServingTimeUtil
import java.util.Locale

class MenuAdapter(private val onItemClick: OnMenuItemClick<Subcategory>) : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    /**
     * The adapter's own list of rows. setItems copies the caller's entries into it, so later
     * changes to the caller's list are not seen until setItems runs again.
     */
    private val data: MutableList<MenuAdapterItem> = mutableListOf()

    fun setItems(data: List<MenuAdapterItem>) {
        this.data.clear()
        this.data.addAll(data)
        // No diffing is done, so every visible row is rebound. An empty input list simply leaves
        // the RecyclerView empty.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each view type gets a different root view class. onBindViewHolder casts itemView back to
        // these exact classes, so this mapping and the casts there must stay in step.
        val view = when (viewType) {
            MENU_CATEGORY -> {
                SectionView(parent.context, 0).apply {
                    setDividerStyle(1)
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Only category headers get a top margin, taken from the margin_8
                        // dimension.
                        topMargin = parent.context.resources.getDimensionPixelSize(R.dimen.margin_8)
                    }
                    setBackgroundColor(ResourceManager.getBackgroundDefault(parent.context))
                }
            }
            MENU_SUBCATEGORY -> SubcategoryView(parent.context).apply {
                background = ResourceManager.getBackgroundDefaultToColorPressed(parent.context)
            }
            // Both skeleton types share one plain ImageView, and onBindPlaceholder decides which
            // drawable it shows. With WRAP_CONTENT height, adjustViewBounds lets the row height
            // follow the drawable's aspect ratio.
            SKELETON_MENU_CATEGORY, SKELETON_MENU_SUBCATEGORY -> ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                adjustViewBounds = true
            }
            else -> {
                // MENU_EMPTY, and any unknown type, inflates empty_item_menu without attaching it
                // to the parent. onBindViewHolder has no branch for these rows, so they are never
                // bound.
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.empty_item_menu, parent, false)
            }
        }

        return ViewHolder(
            itemView = view
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The type is recomputed from data, so each cast matches the view that onCreateViewHolder
        // built for the same type.
        when (getItemViewType(position)) {
            MENU_CATEGORY -> onBindCategory(holder.itemView as SectionView, position)
            MENU_SUBCATEGORY -> onBindSubcategory(holder.itemView as SubcategoryView, position)
            SKELETON_MENU_CATEGORY, SKELETON_MENU_SUBCATEGORY -> onBindPlaceholder(holder.itemView as ImageView, position)
        }
    }

    private fun onBindPlaceholder(view: ImageView, position: Int) {
        // categorySkeleton picks the header drawable. Every other placeholder, including
        // subcategorySkeleton rows, gets the item drawable and the default background. An item
        // with both flags set is typed SKELETON_MENU_CATEGORY and lands here as a header.
        if (data[position].categorySkeleton) {
            view.setImageDrawable(ResourceManager.getSkeletonMenuHeaderDrawable(view.context))
            view.setBackgroundColor(ResourceManager.getBackgroundPoop(view.context))
        } else {
            view.setImageDrawable(ResourceManager.getSkeletonMenuItemDrawable(view.context))
            view.setBackgroundColor(ResourceManager.getBackgroundDefault(view.context))
        }
        // This runs on every placeholder bind, passing the default skeleton color first and the
        // loading color second.
        view.colorTransition(
            ResourceManager.getSkeletonDefaultColor(view.context),
            ResourceManager.getSkeletonLoadingColor(view.context),
        )
    }

    private fun onBindCategory(view: SectionView, position: Int) {
        data[position].categoryData?.let {
            // The name is uppercased with the device's default locale, so a translatedName of
            // "Drinks" shows as "DRINKS". The result can differ by locale, as with the Turkish
            // dotted i.
            val name = it.category.translatedName.uppercase(Locale.getDefault())
            view.setTitle(name)
            view.setTitleContentDescription(AccessibilityHandler.get().callback.menuCategoryNameLabel)
            // Header views are recycled, so divider visibility and style are set again on every
            // bind.
            view.setDividerVisibility(View.VISIBLE)
            view.setDividerStyle(1)
        }
    }

    private fun onBindSubcategory(view: SubcategoryView, position: Int) {
        data[position].subcategoryData?.let {
            val subcategory = it.subcategory
            // All accessibility labels for the row come from the callback held by
            // AccessibilityHandler.
            view.contentDescription = AccessibilityHandler.get().callback.menuSubcategoryCell

            view.setTitle(subcategory.translatedName)
            view.setTitleContentDescription(AccessibilityHandler.get().callback.menuSubcategoryNameLabel)

            // The subcategory's servingTimes are turned into a from–to string by ServingTimeUtil.
            view.setDescription(ServingTimeUtil.servingTimesFromToAsString(subcategory.servingTimes))
            view.setDescriptionContentDescription(AccessibilityHandler.get().callback.menuSubcategoryServingTimeLabel)

            view.setImageUrl(subcategory.safeImage.thumbnailSmall)
            // The pressed-state background is set again here, so a recycled view always shows it.
            view.background = ResourceManager.getBackgroundDefaultToColorPressed(view.context)
            // The clicked subcategory is passed on without its item lists
            view.setOnClickListener {
                // The position is captured at bind time. It stays correct because setItems rebinds
                // every row whenever the list changes.
                onItemClick.onItemClick(
                    subcategory.copy(items = emptyList(), featuredItems = emptyList()),
                    position
                )
            }
            // A disabled view does not deliver touch clicks, so the listener above only fires for
            // rows whose item is enabled.
            view.isEnabled = it.isEnabled
            view.setDisclosureImage(BrandResourceManager.get().getAsset(view.context, "disclosure"), DrawablesUtil.iconDisclosure(view.context))
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Checks run in a fixed order: real category data wins over subcategory data, and both win
     * over the skeleton flags. An item with none of these set becomes MENU_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data[position].categoryData != null -> MENU_CATEGORY
            data[position].subcategoryData != null -> MENU_SUBCATEGORY
            data[position].categorySkeleton -> SKELETON_MENU_CATEGORY
            data[position].subcategorySkeleton -> SKELETON_MENU_SUBCATEGORY
            else -> MENU_EMPTY
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val MENU_CATEGORY = 0
        private const val MENU_SUBCATEGORY = 1
        private const val MENU_EMPTY = 2
        private const val SKELETON_MENU_CATEGORY = 3
        private const val SKELETON_MENU_SUBCATEGORY = 4
    }
}
