/*
 * One discount button: a type code from the companion constants, title text and icon Int.
 */
package com.dorrifen.menuwhite.models.loyalty

data class DiscountButton(var buttonType: Int, var title: String, var icon: Int) {
    companion object {
        val BUTTON_USE_CREDIT = 0
        val BUTTON_COLLECT_POINTS = 1
        val BUTTON_ENTER_PROMO_CODE = 2
    }
}
