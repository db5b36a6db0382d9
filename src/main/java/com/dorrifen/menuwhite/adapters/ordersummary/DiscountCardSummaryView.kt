/*
 * Finds the row's three views by id once, when the holder is made, and fills them from a
 * DiscountCardType on every bind.
 */
package com.dorrifen.menuwhite.adapters.ordersummary

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.models.discountcards.DiscountCardType

/**
 * A discount card row of the order summary: the card's name and its entered value, with a divider
 * under every row but the last.
 */
class DiscountCardSummaryView(view: View) : RecyclerView.ViewHolder(view) {

    private val name: MenuTextView = view.findViewById(R.id.discount_card_name)
    private val value: MenuTextView = view.findViewById(R.id.discount_card_value)
    private val divider: DividerView = view.findViewById(R.id.discount_card_divider)

    fun bind(discountCard: DiscountCardType, isLast: Boolean) {
        name.text = discountCard.name
        value.text = discountCard.getFirstFieldValue()
        // The caller must pass isLast because the holder has no view of its own position. The last
        // row gets style 3 and all others get 2.
        divider.setDividerStyle(if (isLast) 3 else 2)
    }
}
