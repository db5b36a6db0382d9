/*
 * Shows rich messages as compact cards built in code as CompactVenueView, and hands a tapped
 * message to the supplied OnClickListener. onCreateViewHolder makes a new view, and
 * onBindViewHolder passes the message at that position to the holder's bind, which fills the
 * image, title, unread marker and title padding.
 */
package com.dorrifen.menuwhite.adapters.home

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.views.molecules.venueviews.CompactVenueView
import com.dorrifen.sdk.models.richmessages.RichMessage

class HomeRichMessagesAdapter(
    val onItemClickListener: OnClickListener,
    val messages: List<RichMessage>
) : RecyclerView.Adapter<HomeRichMessagesAdapter.RichMessagesViewHolder>() {

    interface OnClickListener {
        fun onItemClick(richMessage: RichMessage)
    }

    inner class RichMessagesViewHolder(var holder: CompactVenueView) :
        RecyclerView.ViewHolder(holder) {

        /**
         * Every setter runs on each bind, so a recycled view shows only the new message, and the
         * replaced click listener reports the message last bound to it.
         */
        fun bind(richMessage: RichMessage) {
            holder.also {
                it.setImageUrl(richMessage.getHeroContentImageUrl())
                it.setTitle(richMessage.title)
                it.setTitleUnreadIndicator(richMessage.isUnread())
                it.setTitlePadding(
                    holder.context.resources.getDimensionPixelSize(R.dimen.margin_4)
                )
                it.setOnClickListener { onItemClickListener.onItemClick(richMessage) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RichMessagesViewHolder {
        return RichMessagesViewHolder(CompactVenueView(parent.context))
    }

    override fun onBindViewHolder(holder: RichMessagesViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    override fun getItemCount() = messages.size
}
