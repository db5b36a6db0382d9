/*
 * Wraps one image URL string, which ItemMenuAdapterItem carries in its imageData field.
 */
package com.dorrifen.menuwhite.adapters.data

data class ImageData(
    val imageUrl: String
)
