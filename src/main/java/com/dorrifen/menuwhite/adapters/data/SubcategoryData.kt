/*
 * Pairs a Subcategory with flags; by default it is an enabled, non-header item.
 */
package com.dorrifen.menuwhite.adapters.data

import com.dorrifen.sdk.models.Subcategory

data class SubcategoryData(
    val subcategory: Subcategory,
    val isHeader: Boolean = false,
    val isEnabled: Boolean = true
)
