/*
 * Holds an asset resource key and an integer attr id as one value.
 */
package com.dorrifen.menuwhite.models

data class Image(val assetsResKey: String, val attrId: Int)
