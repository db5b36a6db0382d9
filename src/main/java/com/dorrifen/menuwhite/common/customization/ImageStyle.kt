/*
 * A plain two-value enum carrying no size data of its own.
 */
package com.dorrifen.menuwhite.common.customization

/**
 * Size of item images in menu and cross-sell lists.
 */
enum class ImageStyle {
    STANDARD,
    LARGE
}
