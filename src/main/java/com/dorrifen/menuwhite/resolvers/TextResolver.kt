/*
 * Builds a vertical stack of image, title, description, link and button once, then lets updateView
 * set each child's content and visibility from the HomeConfig. Each part is hidden when its data
 * is missing, so calling updateView again after the config changes can both show and hide parts.
 * Link and button clicks go through open.
 */
package com.dorrifen.menuwhite.resolvers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.LinearLayout
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.coordinators.BaseCoordinator
import com.dorrifen.menuwhite.models.home.MenuAction
import com.dorrifen.menuwhite.utils.HomeConfig
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.elements.imageview.MenuNetworkImageView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import android.net.Uri

/**
 * A text block of the home screen (hero or text view): its image when it has one, title,
 * description, a link, and a button in the colours of its style; link and button open their
 * action.
 */
class TextResolver(
    context: Context,
    private val coordinator: BaseCoordinator?,
    private val config: HomeConfig
) : BaseResolver {

    private val rootView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Vertical padding is half the horizontal: a margin_24 of 72 px gives 72 left and right,
        // 36 top and bottom.
        val padding = context.resources.getDimensionPixelSize(R.dimen.margin_24)
        setPaddingRelative(padding, padding / 2, padding, padding / 2)
    }
    private val title = MenuTextView(context, if (config.type == HomeConfig.Type.HERO) 0 else 3)
    private val description = MenuTextView(context, 7)
    private val link = MenuTextView(context, 9).apply {
        setTextColor(ResourceManager.getAccentDefault(context))
        setPaddingRelative(0, context.resources.getDimensionPixelSize(R.dimen.margin_8), 0, 0)
    }

    /**
     * The image spans the width and is eight margin_24 units tall, e.g. 576 px for a 72 px margin.
     */
    private val image = MenuNetworkImageView(context).apply {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.margin_24) * 8)
    }
    private val button = MenuButton(context, MenuButton.LARGE)

    init {
        rootView.addView(image)
        rootView.addView(title)
        rootView.addView(description)
        rootView.addView(link)
        rootView.addView(button)
        updateView()
    }

    override val view: View
        get() = rootView

    override fun updateView() {
        setText(title, config.title?.string)
        setText(description, config.description?.string)
        // An image URL is used only when hasImage() is true; a null or empty one hides the image
        // view.
        val imageUrl = if (config.hasImage()) config.image?.string else null
        image.visibility = if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        imageUrl?.let { image.setImageUrl(it) }
        // The link shows only with both an action and a title: a title without an action gives
        // null here and hides the link.
        setText(link, if (config.link?.action != null) config.link?.title?.string else null)
        link.setOnClickListener { open(config.link?.action) }
        val buttonConfig = config.button
        // Likewise the button needs both an action and a title; a style alone does not make it
        // visible.
        button.visibility = if (buttonConfig?.action != null && buttonConfig.title != null) View.VISIBLE else View.GONE
        button.setTitle(buttonConfig?.title)
        buttonConfig?.style?.let { style ->
            val pressed = intArrayOf(android.R.attr.state_pressed)
            button.setButtonBackground(StateListDrawable().apply {
                addState(pressed, ColorDrawable(style.backgroundPressesColor))
                addState(intArrayOf(), ColorDrawable(style.backgroundColor))
            })
            button.setButtonTitleColor(ColorStateList(arrayOf(pressed, intArrayOf()),
                intArrayOf(style.textPressedColor, style.textColor)))
        }
        button.setOnClickListener { open(buttonConfig?.action) }
    }

    private fun open(action: MenuAction?) {
        val href = action?.actionHref ?: return
        // With no action or href nothing happens; EXTERNAL opens the browser, any other target is
        // parsed as a URI and handed to the coordinator as a config deep link, and a null
        // coordinator ignores the click.
        if (action.actionTarget == MenuAction.Target.EXTERNAL) coordinator?.openLinkInBrowser(href)
        else coordinator?.onOpenConfigDeepLink(Uri.parse(href))
    }

    private fun setText(view: MenuTextView, text: String?) {
        view.text = text
        // Null and empty text both hide the view, so blank config fields take no space.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
