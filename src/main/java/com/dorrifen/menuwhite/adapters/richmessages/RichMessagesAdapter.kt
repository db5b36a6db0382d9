/*
 * Shows the messages that addAllMessages collects, one holder per row. Each holder builds its own
 * views in code when it is created: a title, subtitle, link, delete link and divider in a vertical
 * LinearLayout. bind only sets texts, visibility and click listeners, so nothing is created per
 * bind. Taps go to the listener with the message, its id or its primary call to action.
 */
package com.dorrifen.menuwhite.adapters.richmessages

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.link.LinkView
import com.dorrifen.sdk.models.richmessages.Cta
import com.dorrifen.sdk.models.richmessages.RichMessage
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * The inbox's messages: title (bold while unread), subtitle, the primary call to action and, when
 * the message can be dismissed, delete.
 */
class RichMessagesAdapter(private val listener: OnClickListener) :
    RecyclerView.Adapter<RichMessagesAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onClickDelete(messageId: Long)
        fun onButtonClick(cta: Cta)
        fun onItemClick(message: RichMessage)
    }

    private val messages = ArrayList<RichMessage>()

    /**
     * Shows the messages; clear replaces the list, otherwise they are added at the end.
     */
    fun addAllMessages(newMessages: List<RichMessage>, clear: Boolean) {
        // With clear false the new messages are appended after the old ones, and duplicates are
        // not filtered out.
        if (clear) messages.clear()
        messages.addAll(newMessages)
        notifyDataSetChanged()
    }

    inner class ViewHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row) {
        val title = MenuTextView(row.context, 6)
        val subtitle = MenuTextView(row.context, 7)
        val cta = LinkView(row.context, LinkView.DEFAULT)
        val delete = LinkView(row.context, LinkView.DEFAULT)

        init {
            subtitle.setTextColor(ResourceManager.getFontDefaultColor60(row.context))
            delete.setTitle(StringResourceManager.get().getString("delete"))
            // Children are added in this order, so the divider always comes last, below the delete
            // link.
            listOf(title, subtitle, cta, delete).forEach { row.addView(it) }
            row.addView(DividerView(row.context), LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, row.resources.getDimensionPixelSize(R.dimen.stroke_height)))
        }

        fun bind(message: RichMessage) {
            title.text = message.title
            title.setTextViewStyle(if (message.isUnread()) 6 else 15)
            subtitle.text = message.subtitle
            // GONE for a null or empty subtitle, so it takes no space.
            subtitle.visibility = if (message.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            val primary = message.getPrimaryCta()
            cta.visibility = if (primary != null) View.VISIBLE else View.GONE
            primary?.let { c ->
                cta.setTitle(c.label)
                cta.setOnClickListener { listener.onButtonClick(c) }
            }
            delete.visibility = if (message.isDeleteButtonVisible()) View.VISIBLE else View.GONE
            // The listener is set even when delete is hidden; a GONE view cannot be tapped.
            delete.setOnClickListener { listener.onClickDelete(message.id) }
            // A tap on the row outside its links reports the whole message.
            row.setOnClickListener { listener.onItemClick(message) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val padding = parent.resources.getDimensionPixelSize(R.dimen.margin_24)
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The top padding is half the margin by integer division, so 45 px gives 22. There is
            // no bottom padding, where the divider sits.
            setPaddingRelative(padding, padding / 2, padding, 0)
            background = ResourceManager.getBackgroundDefaultToColorPressed(parent.context)
        }
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(messages[position])

    override fun getItemCount() = messages.size
}
