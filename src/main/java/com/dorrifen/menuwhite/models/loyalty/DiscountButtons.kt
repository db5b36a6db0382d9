/*
 * Groups a list of discount buttons under one visibility flag for the whole set.
 */
package com.dorrifen.menuwhite.models.loyalty

import java.util.ArrayList

data class DiscountButtons(
    val visible: Boolean,
    val buttons: ArrayList<DiscountButton>
)
