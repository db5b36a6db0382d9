/*
 * Two callbacks without arguments, one for each scroll change a list page reports.
 */
package com.dorrifen.menuwhite.fragments.discounts

/**
 * A list page of the rewards tab scrolled back to its top, or down.
 */
interface OnScrollListener {

    fun onScrollToTop()

    fun onScrollDown()
}
