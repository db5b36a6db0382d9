/*
 * Wraps a Category as adapter data with no added state.
 */
package com.dorrifen.menuwhite.adapters.data

import com.dorrifen.sdk.models.Category

data class CategoryData (
    val category: Category,
)
