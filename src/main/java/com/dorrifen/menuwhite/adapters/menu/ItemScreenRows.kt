/*
 * Builds and fills the two row kinds that both item adapters share. quantityRow creates three bare
 * text views in a row, and bindQuantity finds them again by child index, so the two must agree on
 * that order. bindHeader copies a HeaderData's texts and accessibility descriptions onto a heading
 * view.
 */
package com.dorrifen.menuwhite.adapters.menu

import android.content.Context
import android.widget.LinearLayout
import com.dorrifen.menuwhite.adapters.data.HeaderData
import com.dorrifen.menuwhite.adapters.data.QuantityData
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView

/*
 * The rows that the item screen and the combo screen share: the header and the quantity row.
 */

/** Minus, count and plus side by side. */
internal fun quantityRow(context: Context) = LinearLayout(context).apply {
    orientation = LinearLayout.HORIZONTAL
    repeat(3) { addView(MenuTextView(context)) }
}

/** Minus never goes below 1; either button hands the new quantity to onChange. */
internal fun LinearLayout.bindQuantity(data: QuantityData, onChange: (Int) -> Unit) {
    val minus = getChildAt(0) as MenuTextView
    val count = getChildAt(1) as MenuTextView
    val plus = getChildAt(2) as MenuTextView
    minus.text = "-"
    count.text = data.quantity.toString()
    plus.text = "+"
    count.contentDescription = data.titleContentDescription
    minus.contentDescription = data.minusButtonContentDescription
    plus.contentDescription = data.plusButtonContentDescription
    // With quantity 1 the minus tap does nothing. With 3, minus passes 2 and plus passes 4.
    // Neither button changes data itself.
    minus.setOnClickListener { if (data.quantity > 1) onChange(data.quantity - 1) }
    plus.setOnClickListener { onChange(data.quantity + 1) }
}

internal fun DefaultHeadingView.bindHeader(data: HeaderData) {
    setTitle(data.title)
    setDescription(data.description.description.toString())
    setInfo(data.price.info.toString())
    setTitleContentDescription(data.titleContentDescription)
    setDescriptionContentDescription(data.descriptionContentDescription)
    setInfoContentDescription(data.infoContentDescription)
}
