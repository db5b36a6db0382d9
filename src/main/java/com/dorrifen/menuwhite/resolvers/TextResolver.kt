package com.dorrifen.menuwhite.resolvers

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.coordinators.BaseCoordinator
import com.dorrifen.menuwhite.models.home.MenuAction
import com.dorrifen.menuwhite.utils.HomeConfig
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import android.net.Uri

/**
 * A text block of the home screen (hero or text view): title, description and an optional link
 * or button, which opens its action.
 */
class TextResolver(
    context: Context,
    private val coordinator: BaseCoordinator?,
    private val config: HomeConfig
) : BaseResolver {

    private val rootView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = context.resources.getDimensionPixelSize(R.dimen.margin_24)
        setPaddingRelative(padding, padding / 2, padding, padding / 2)
    }
    private val title = MenuTextView(context, if (config.type == HomeConfig.Type.HERO) 0 else 3)
    private val description = MenuTextView(context, 7)
    private val link = MenuTextView(context, 9).apply {
        setTextColor(ResourceManager.getAccentDefault(context))
        setPaddingRelative(0, context.resources.getDimensionPixelSize(R.dimen.margin_8), 0, 0)
    }

    init {
        rootView.addView(title)
        rootView.addView(description)
        rootView.addView(link)
        updateView()
    }

    override val view: View
        get() = rootView

    override fun updateView() {
        setText(title, config.title?.string)
        setText(description, config.description?.string)
        val action = config.link?.action ?: config.button?.action
        setText(link, if (action != null) config.link?.title?.string ?: config.button?.title else null)
        link.setOnClickListener {
            val href = action?.actionHref ?: return@setOnClickListener
            if (action.actionTarget == MenuAction.Target.EXTERNAL) coordinator?.openLinkInBrowser(href)
            else coordinator?.onOpenConfigDeepLink(Uri.parse(href))
        }
    }

    private fun setText(view: MenuTextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
