/*
 * Pairs a tab index with whether that tab is selected.
 */
package com.dorrifen.menuwhite.models.loyalty

data class OffersTabPosition(
    val position: Int,
    val selected: Boolean
)
