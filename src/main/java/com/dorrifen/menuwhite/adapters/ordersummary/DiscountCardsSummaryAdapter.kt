/*
 * Shows discount card types in a RecyclerView, inflating one summary row per card and telling each
 * row whether it is the last.
 */
package com.dorrifen.menuwhite.adapters.ordersummary

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.sdk.models.discountcards.DiscountCardType

class DiscountCardsSummaryAdapter : RecyclerView.Adapter<DiscountCardSummaryView>() {

    var discountCards: List<DiscountCardType> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows, with no diff.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountCardSummaryView {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_item_discount_card_summary, parent, false)

        return DiscountCardSummaryView(view)
    }

    override fun onBindViewHolder(holder: DiscountCardSummaryView, position: Int) {
        // The flag is true only for the final position, e.g. index 2 of 3 cards.
        holder.bind(discountCards[position], position == discountCards.size - 1)
    }

    override fun getItemCount(): Int {
        return discountCards.size
    }
}
