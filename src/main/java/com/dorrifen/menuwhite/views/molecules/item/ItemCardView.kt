/*
 * Builds a product card by inflating view_item_card into this layout, keeping references to its
 * child views and exposing setters that fill the title, info, description, tag, count badge and
 * image. setupByItemType changes the image ratio, padding and text styles for GRID or JUMBO and
 * leaves other types untouched. The count drives the outline. A positive count gives a 2dp accent
 * stroke and a visible badge; otherwise the stroke is 1dp in the line colour and the badge is
 * hidden. Clicks go through a wrapper that calls the stored listener only when isSingleClick()
 * returns true.
 */
package com.dorrifen.menuwhite.views.molecules.item

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.common.customization.ItemHolder
import com.dorrifen.menuwhite.common.customization.ItemLayoutType
import com.dorrifen.menuwhite.extensions.addForegroundCircleRipple
import com.dorrifen.menuwhite.extensions.getDpToPx
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.imageview.MenuNetworkImageView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout

class ItemCardView : BaseLinearLayout, ItemHolder {
    /**
     * Every lateinit view is assigned in initViews, which each constructor calls, so the setters
     * can reach them once construction finishes.
     */
    private lateinit var holder: MaterialCardView
    private lateinit var container: ViewGroup

    private lateinit var textviewCount: MenuTextView
    private lateinit var textWrapperLayout: ViewGroup
    private lateinit var textviewTitle: MenuTextView
    private lateinit var textviewInfo: MenuTextView
    private lateinit var textviewDescription: MenuTextView
    private lateinit var tagView: MenuTextView
    private lateinit var imageview: MenuNetworkImageView

    /**
     * Holds the caller's listener; the superclass only ever receives a wrapper that reads this
     * field at click time.
     */
    private var onClickListener: OnClickListener? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        // With this layout as root, the inflated children are attached here and the returned view
        // is this layout, so the lookups below search those children.
        val view = inflate(context, R.layout.view_item_card, this)
        holder = view.findViewById(R.id.layout_holder)

        // The starting stroke colour matches the colour setCount uses for a zero count.
        holder.strokeColor = ResourceManager.getLineDark10(context)

        container = view.findViewById(R.id.layout_container)

        textviewCount = view.findViewById(R.id.text_view_count)
        textWrapperLayout = view.findViewById(R.id.text_wrapper)
        textviewTitle = view.findViewById(R.id.text_view_title)
        textviewInfo = view.findViewById(R.id.text_view_info)
        textviewDescription = view.findViewById(R.id.text_view_description)

        tagView = view.findViewById(R.id.tag_view)
        tagView.background = getTagBackground()

        imageview = view.findViewById(R.id.imageView)
        imageview.disableCornerRadius()

        // The badge is an oval in the accent colour, the same colour the stroke takes when the
        // count is positive.
        textviewCount.background = getQuantityBackground()
    }

    fun setupByItemType(type: ItemLayoutType) {
        when (type) {
            ItemLayoutType.GRID -> {
                (imageview.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = IMAGE_GRID_ASPECT_RATIO
                textWrapperLayout.setPadding(12.getDpToPx(), 12.getDpToPx(), 12.getDpToPx(), 12.getDpToPx())
                textviewInfo.setTextViewStyle(11)
            }
            // JUMBO uses a 3:2 image, wider padding and also restyles the description, which GRID
            // leaves as it is.
            ItemLayoutType.JUMBO -> {
                (imageview.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = IMAGE_JUMBO_ASPECT_RATIO
                textWrapperLayout.setPadding(16.getDpToPx(), 16.getDpToPx(), 16.getDpToPx(), 16.getDpToPx())
                textviewInfo.setTextViewStyle(10)
                textviewDescription.setTextViewStyle(11)
            }
            else -> {}
        }
    }

    fun setInfoTexViewStyle(style: Int) {
        textviewInfo.setTextViewStyle(style)
    }

    private fun getTagBackground(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(ResourceManager.getBackgroundDefault(context))
        // GradientDrawable limits the radius to half the shorter side, so 360f gives the tag fully
        // rounded ends.
        drawable.cornerRadius = 360f
        return drawable
    }

    private fun getQuantityBackground(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setSize(24.getDpToPx(), 24.getDpToPx())
        drawable.setColor(ResourceManager.getAccentDefault(context))
        return drawable
    }

    override fun setCount(count: Int) {
        // For example, a count of 3 gives a 2dp accent stroke and a visible badge reading "3",
        // while 0 or a negative count gives a 1dp line-colour stroke and hides the badge.
        holder.strokeWidth = if (count > 0) 2.getDpToPx() else 1.getDpToPx()

        holder.strokeColor = if (count > 0)
            ResourceManager.getAccentDefault(context)
        else
            ResourceManager.getLineDark10(context)

        textviewCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        textviewCount.text = count.toString()
    }

    fun setTitleMarginEnd(margin: Int) {
        // Assigning the params back through the setter requests a new layout; changing the margin
        // alone would not.
        val params = textviewTitle.layoutParams as MarginLayoutParams
        params.marginEnd = margin
        textviewTitle.layoutParams = params
    }

    override fun setTitle(title: CharSequence) {
        textviewTitle.text = title
    }

    override fun setInfo(info: String) {
        // GONE rather than INVISIBLE, so an empty info string takes up no space.
        textviewInfo.visibility = if (info.isEmpty()) View.GONE else View.VISIBLE
        textviewInfo.text = info
    }

    override fun setDescription(description: String) {
        textviewDescription.visibility = if (description.isEmpty()) View.GONE else View.VISIBLE
        textviewDescription.text = description
    }

    override fun setTagText(tag: CharSequence?) {
        // A null or empty tag hides the pill, and null is still assigned as its text.
        tagView.visibility = if (!tag.isNullOrEmpty()) View.VISIBLE else View.GONE
        tagView.text = tag
    }

    override fun setImageUrl(url: String?, keepContainer: Boolean) {
        imageview.setImageUrl(
            url,
            keepContainer,
            ResourceManager.getBackgroundDefault(context)
        )
    }

    fun setCountContentDescription(contentDescription: String) {
        textviewCount.contentDescription = contentDescription
    }

    fun setTitleContentDescription(contentDescription: String) {
        textviewTitle.contentDescription = contentDescription
    }

    fun setInfoContentDescription(contentDescription: String) {
        textviewInfo.contentDescription = contentDescription
    }

    fun setTagTextContentDescription(contentDescription: String) {
        tagView.contentDescription = contentDescription
    }

    override fun setBackgroundColor(color: Int) {
        // Colours the card holder, looked up within this view, rather than this layout's own
        // background.
        findViewById<View>(R.id.layout_holder).setBackgroundColor(color)
    }

    override fun setEnabled(isEnabled: Boolean) {
        // Only the title, info and image are dimmed to 40%; the description, tag and count badge
        // keep full opacity.
        val alpha = if (isEnabled) 1f else 0.4f
        textviewTitle.alpha = alpha
        textviewInfo.alpha = alpha
        imageview.alpha = alpha
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        onClickListener = listener
        // Passing null still registers the wrapper, which leaves the view clickable while doing
        // nothing on click.
        super.setOnClickListener {
            if (isSingleClick())
                onClickListener?.onClick(it)
        }
    }

    fun setupClickableBackground() {
        // The ripple is added to the inner container, not the card holder.
        container.addForegroundCircleRipple()
    }

    fun setVisibility(isVisible: Boolean) {
        // Hides only the card holder; this layout's own visibility stays unchanged.
        holder.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
