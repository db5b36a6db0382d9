/*
 * A plain two-value enum carrying no layout data of its own.
 */
package com.dorrifen.menuwhite.common.customization

/**
 * The menu screen's layout: V1 lists categories and subcategories, V2 pages the items of every
 * subcategory with sticky subcategory chips.
 */
enum class MenuLayoutType {
    V1,
    V2
}
