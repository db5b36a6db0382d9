/*
 * Builds and binds the RecyclerView rows of a menu screen. create turns an integer view type into
 * a full-width view and wraps it in a holder; the adapter must then call the bind method that
 * matches that view (placeholder ImageView, DefaultHeadingView, ItemView or ItemCardView). Both
 * item bind paths share onBindItemCommon. The item layout type (JUMBO, GRID or LIST) is read from
 * ConfigUtils on every bind, and it decides the title, description, tag text and image. The
 * menuLayoutType passed to create decides the background colours.
 */
package com.dorrifen.menuwhite.adapters.menu.holder

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.adapters.data.ItemData
import com.dorrifen.menuwhite.adapters.data.SubcategoryData
import com.dorrifen.menuwhite.common.OnMenuItemClick
import com.dorrifen.menuwhite.common.customization.ItemHolder
import com.dorrifen.menuwhite.common.customization.ItemLayoutType
import com.dorrifen.menuwhite.common.customization.MenuLayoutType
import com.dorrifen.menuwhite.extensions.colorTransition
import com.dorrifen.menuwhite.extensions.getDpToPx
import com.dorrifen.menuwhite.utils.ConfigUtils
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.utils.TypefaceProvider
import com.dorrifen.menuwhite.views.CustomTypefaceSpan
import com.dorrifen.menuwhite.views.Font
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.item.ItemCardView
import com.dorrifen.menuwhite.views.molecules.item.ItemView
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.models.items.ItemInterface
import com.dorrifen.sdk.models.items.MenuComboMeal
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.utils.ServingTimeUtil

/**
 * Holds the click listener and menu layout type for every later bind. When the listener is null,
 * clicks on an item are still accepted but do nothing.
 */
class MenuItemViewHolder(
    view: View,
    private val onItemClickListener: OnMenuItemClick<ItemInterface>? = null,
    private val menuLayoutType: MenuLayoutType
) : RecyclerView.ViewHolder(view) {

    companion object {

        /**
         * Use this create method to handle the many ViewTypes required by Menu
         */
        fun create(
            parent: ViewGroup,
            viewType: Int,
            onItemClickListener: OnMenuItemClick<ItemInterface>?,
            menuLayoutType: MenuLayoutType
        ): MenuItemViewHolder {
            // Each branch returns a view already sized MATCH_PARENT by WRAP_CONTENT for the
            // RecyclerView. Any view type outside 0 to 5 throws, so a view type of 6 fails here
            // rather than at bind time.
            val itemView = when (viewType) {
                // View types 0 and 1 both get the same plain ImageView. The holder does not tell
                // them apart; the bind call's isHeader flag is what picks the skeleton.
                0,
                1,
                -> parent.context.getImageView()
                2 -> parent.context.getHeaderView(menuLayoutType)
                3 -> {
                    // The accessibility descriptions do not depend on any item, so they are set
                    // once here instead of on each bind.
                    ItemView(parent.context).also {
                        it.layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT,
                        )
                        it.setDividerStyle(1)
                        it.contentDescription =
                            AccessibilityHandler.get().callback.subcategoryItemCell
                        it.setTitleContentDescription(AccessibilityHandler.get().callback.subcategoryItemNameLabel)
                        it.setInfoContentDescription(AccessibilityHandler.get().callback.subcategoryItemPriceLabel)
                        it.setDescriptionContentDescription(
                            AccessibilityHandler.get().callback.subcategoryItemDescriptionLabel
                        )
                        it.setCountContentDescription(AccessibilityHandler.get().callback.subcategoryItemQuantityLabel)
                        it.setTagTextContentDescription(AccessibilityHandler.get().callback.subcategoryItemUnavailableLabel)
                        it.background =
                            ResourceManager.getBackgroundDefaultToColorPressed(it.context)
                        // The image style is read from config only at creation and no bind method
                        // resets it, so a recycled row keeps the style it was created with.
                        it.setImageViewStyle(ConfigUtils.getMenuLayoutConfig().getItemImageStyleInMenu())
                    }
                }
                // View types 4 and 5 share ItemCardView. Unlike ItemView, it gets no description
                // content description and no pressed-state drawable. Its background is a flat
                // colour chosen by menuLayoutType, and its item type is set once at creation.
                4,
                5,
                -> ItemCardView(parent.context).also {
                    it.layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                    )
                    it.contentDescription = AccessibilityHandler.get().callback.subcategoryItemCell
                    it.setTitleContentDescription(AccessibilityHandler.get().callback.subcategoryItemNameLabel)
                    it.setInfoContentDescription(AccessibilityHandler.get().callback.subcategoryItemPriceLabel)
                    it.setCountContentDescription(AccessibilityHandler.get().callback.subcategoryItemQuantityLabel)
                    it.setTagTextContentDescription(AccessibilityHandler.get().callback.subcategoryItemUnavailableLabel)
                    it.background = ColorDrawable(getBackgroundColor(it.context, menuLayoutType))
                    it.setupByItemType(ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu())
                }
                else -> throw RuntimeException("ViewType must implement ViewHolder method")
            }
            return MenuItemViewHolder(itemView, onItemClickListener, menuLayoutType)
        }

        /**
         * V2 maps to getBackgroundPoop and every other layout type to the default background. Card
         * rows and headers both use this, so they keep the same colour within a menu.
         */
        private fun getBackgroundColor(context: Context, menuLayoutType: MenuLayoutType): Int =
            when (menuLayoutType) {
                MenuLayoutType.V2 -> ResourceManager.getBackgroundPoop(context)
                else -> ResourceManager.getBackgroundDefault(context)
            }

        private fun Context.getHeaderView(menuLayoutType: MenuLayoutType): View {
            return DefaultHeadingView(this).also {
                it.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                )
                it.setBackgroundColor(getBackgroundColor(this, menuLayoutType))
            }
        }

        private fun Context.getImageView(): View {
            return ImageView(this).also {
                it.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                )
                // Keeps the drawable's aspect ratio while the height wraps its content.
                it.adjustViewBounds = true
            }
        }
    }

    /**
     * A header placeholder always sits on getBackgroundPoop, whatever menuLayoutType is. Item
     * placeholders pick both the drawable and the background from config and layout type. Both
     * paths then hand the skeleton default and loading colours to colorTransition.
     */
    fun onBindPlaceholder(view: ImageView, isHeader: Boolean = false) {
        if (isHeader) {
            view.setImageDrawable(ResourceManager.getSkeletonMenuHeaderDrawable(view.context))
            view.setBackgroundColor(ResourceManager.getBackgroundPoop(view.context))
        } else {
            view.setImageDrawable(getSkeletonImage(view.context))
            view.setBackgroundColor(getBackgroundColorForSkeleton(view.context))
        }
        view.colorTransition(
            ResourceManager.getSkeletonDefaultColor(view.context),
            ResourceManager.getSkeletonLoadingColor(view.context)
        )
    }

    /**
     * The else branch covers LIST, which gets the plain item skeleton.
     */
    private fun getSkeletonImage(context: Context): Drawable {
        return when (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()) {
            ItemLayoutType.JUMBO -> ResourceManager.getSkeletonMenuItemJumboDrawable(context)
            ItemLayoutType.GRID -> ResourceManager.getSkeletonMenuItemGridDrawable(context)
            else -> ResourceManager.getSkeletonMenuItemDrawable(context)
        }
    }

    /**
     * V1 always gives the default background. For other layout types, JUMBO and GRID give
     * getBackgroundPoop and LIST gives the default. For example, V2 with GRID gives
     * getBackgroundPoop, which matches the card background create sets for V2.
     */
    private fun getBackgroundColorForSkeleton(context: Context): Int {
        return if (menuLayoutType == MenuLayoutType.V1) {
            ResourceManager.getBackgroundDefault(context)
        } else {
            when (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()) {
                ItemLayoutType.JUMBO, ItemLayoutType.GRID -> ResourceManager.getBackgroundPoop(
                    context
                )
                else -> ResourceManager.getBackgroundDefault(context)
            }
        }
    }

    /**
     * Serving times are turned into a from-to string by ServingTimeUtil. The divider style is
     * reset on each bind (1 for LIST, 2 otherwise), so a recycled header never keeps an old style.
     */
    fun onBindSubcategory(view: DefaultHeadingView, subcategoryData: SubcategoryData) {
        view.isEnabled = subcategoryData.isEnabled
        with(subcategoryData.subcategory) {
            view.setTitle(this.translatedName)
            view.setTitleContentDescription(AccessibilityHandler.get().callback.subcategoryName)
            view.setInfo(ServingTimeUtil.servingTimesFromToAsString(this.servingTimes))
            view.setInfoContentDescription(AccessibilityHandler.get().callback.subcategoryServingTimeLabel)
            view.setDescription(this.translatedIntroduction)
            view.setDescriptionContentDescription(AccessibilityHandler.get().callback.subcategoryIntroduction)
        }
        if (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu() == ItemLayoutType.LIST) {
            view.setDividerStyle(1)
        } else {
            view.setDividerStyle(2)
        }
    }

    fun onBindItemView(itemView: ItemView, itemData: ItemData) {
        onBindItemCommon(itemView, itemData)
    }

    /**
     * A null itemData hides the card and clears its listener, so a recycled card cannot still fire
     * a click for the item it showed before.
     */
    fun onBindItemCardView(itemView: ItemCardView, itemData: ItemData?) {
        if (itemData != null) {
            val item = itemData.item
            itemView.setVisibility(true)
            onBindItemCommon(itemView, itemData)
            // Only JUMBO uses a 24 dp end margin, and only when the medium thumbnail is null or
            // empty and the count is above zero. For example, count 2 with no thumbnail gives 24
            // dp in pixels. Every other case sets 0 explicitly, because recycled views would
            // otherwise keep the old margin.
            if (isJumboLayout()) {
                if (item.images?.thumbnailMedium.isNullOrEmpty() && itemData.count > 0) {
                    itemView.setTitleMarginEnd(24.getDpToPx())
                } else {
                    itemView.setTitleMarginEnd(0)
                }
            } else {
                itemView.setTitleMarginEnd(0)
            }
            // Called after the common bind has set the enabled state and click listener.
            itemView.setupClickableBackground()
        } else {
            itemView.setOnClickListener(null)
            itemView.setVisibility(false)
        }
    }

    /**
     * Binds avoiding duplication the common layout items for GRID, JUMBO and LIST layouts
     * @param itemHolder ItemHolder with one of the layout types
     */
    private fun onBindItemCommon(itemHolder: ItemHolder, itemData: ItemData) {
        val item = itemData.item
        // itemView here is the holder's own root view, used only for its context, not the
        // itemHolder parameter.
        itemHolder.setTitle(getItemTitle(itemView.context, item))
        itemHolder.setDescription(getDescription(item))
        itemHolder.setInfo(itemData.price)
        itemHolder.setTagText(getTagText(itemView.context, item, itemData.isEnabled))
        itemHolder.setCount(itemData.count)
        itemHolder.setEnabled(itemData.isEnabled)
        // The second argument is true for GRID and LIST and false for JUMBO.
        itemHolder.setImageUrl(getImageUrl(item), !isJumboLayout())
        // This may be null for a disabled combo meal, which leaves the row without a click action.
        itemHolder.setOnClickListener(getClickListener(item, itemData.isEnabled))
    }

    /**
     * There is no else branch, so these cases cover every ItemLayoutType. Only LIST gets the title
     * with the food type prefix.
     */
    private fun getItemTitle(context: Context, item: ItemInterface): CharSequence {
        return when (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()) {
            ItemLayoutType.JUMBO,
            ItemLayoutType.GRID,
            -> item.name
            ItemLayoutType.LIST -> getTitle(context, item)
        }
    }

    private fun getTitle(context: Context, item: ItemInterface): CharSequence =
        if (item is Item) {
            val foodType = item.foodType
            val foodTypeKey = foodType?.foodTypeKey
            if (foodTypeKey != null) {
                // The text is the food type tag, a space, then the name. Both spans cover index 0
                // up to the tag's length, so only the tag gets the icon font and colour. For
                // example, with a one-character tag and the name "Soup", the text has six
                // characters and the spans cover index 0 only.
                val spNormal = SpannableString(foodTypeKey.getFoodTypeTag() + " " + item.name)
                spNormal.setSpan(
                    CustomTypefaceSpan(TypefaceProvider.getTypeFace(context, Font.ICON_FONT)),
                    0,
                    foodTypeKey.getFoodTypeTag().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The colour is looked up from the food type key, using the holder view's context
                // rather than the context parameter.
                spNormal.setSpan(
                    ForegroundColorSpan(
                        ResourceManager.getIconFontColor(
                            itemView.context,
                            foodTypeKey
                        )
                    ),
                    0,
                    foodTypeKey.getFoodTypeTag().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spNormal
            } else {
                item.name
            }
        } else {
            item.name
        }

    /**
     * GRID never shows a description, and any ItemInterface that is not an Item gets an empty
     * string in every layout.
     */
    private fun getDescription(item: ItemInterface) = if (item is Item) {
        when (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()) {
            ItemLayoutType.GRID -> ""
            ItemLayoutType.JUMBO, ItemLayoutType.LIST -> item.description
        }
    } else {
        ""
    }

    /**
     * In JUMBO and GRID, an enabled Item with a food type gets a spanned tag plus the food type
     * name. Any other enabled item gets an empty string, and a disabled item gets the
     * "not_available" string. In LIST, an enabled item returns null instead of an empty string.
     */
    private fun getTagText(context: Context, item: ItemInterface, isEnabled: Boolean): CharSequence? {
        return when (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()) {
            ItemLayoutType.JUMBO,
            ItemLayoutType.GRID,
            -> {
                if (isEnabled && item is Item) {
                    val foodType = item.foodType
                    if (foodType != null) {
                        // When the key is missing the tag is empty. The text then starts with a
                        // space before the food type name, and both spans have zero length.
                        val foodTypeTag = foodType.foodTypeKey?.getFoodTypeTag() ?: ""
                        val spNormal = SpannableString(foodTypeTag + " " + foodType.foodTypeName)
                        spNormal.setSpan(
                            CustomTypefaceSpan(TypefaceProvider.getTypeFace(context, Font.ICON_FONT)),
                            0,
                            foodTypeTag.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spNormal.setSpan(
                            ForegroundColorSpan(
                                ResourceManager.getIconFontColor(
                                    context,
                                    foodType.foodTypeKey
                                )
                            ),
                            0,
                            foodTypeTag.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spNormal
                    } else {
                        ""
                    }
                } else {
                    if (isEnabled) {
                        ""
                    } else {
                        StringResourceManager.get().getString("not_available")
                    }
                }
            }
            ItemLayoutType.LIST -> if (isEnabled) {
                null
            } else {
                StringResourceManager.get().getString("not_available")
            }
        }
    }

    /**
     * GRID and JUMBO use the medium thumbnail and LIST the small one. A null images object gives a
     * null URL.
     */
    private fun getImageUrl(item: ItemInterface): String? {
        return when (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()) {
            ItemLayoutType.GRID, ItemLayoutType.JUMBO -> item.images?.thumbnailMedium
            ItemLayoutType.LIST -> item.images?.thumbnailSmall
        }
    }

    /**
     * Only a disabled MenuComboMeal loses its listener; a disabled Item can still be clicked. The
     * position is read at click time, so it reflects any move since binding and may be
     * RecyclerView.NO_POSITION once the row is unbound.
     */
    private fun getClickListener(item: ItemInterface, isEnabled: Boolean): View.OnClickListener? {
        return if (item is MenuComboMeal && !isEnabled) {
            null
        } else {
            View.OnClickListener { onItemClickListener?.onItemClick(item, bindingAdapterPosition) }
        }
    }

    /**
     * Reads config on every call, so it always follows the current item layout type.
     */
    private fun isJumboLayout(): Boolean =
        ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu() == ItemLayoutType.JUMBO
}
