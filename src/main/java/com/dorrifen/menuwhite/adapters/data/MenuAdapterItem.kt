package com.dorrifen.menuwhite.adapters.data

/**
 * Skeleton flags are not checked by isEmpty, so a skeleton-only item with no data counts as empty.
 */
data class MenuAdapterItem @JvmOverloads constructor(
    val categoryData: CategoryData? = null,
    var subcategoryData: SubcategoryData? = null,
    var itemData: ItemData? = null,
    val categorySkeleton: Boolean = false,
    val subcategorySkeleton: Boolean = false
) {

    /**
     * Determines whether or not the adapter item is empty.
     */
    fun isEmpty(): Boolean = categoryData == null && subcategoryData == null && itemData == null
}
