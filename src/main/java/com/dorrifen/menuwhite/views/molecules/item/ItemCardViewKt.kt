/*
 * ConstraintLayout dimensionRatio strings for card images in GRID and JUMBO layouts.
 */
@file:JvmName("ItemCardViewKt")

package com.dorrifen.menuwhite.views.molecules.item

const val IMAGE_GRID_ASPECT_RATIO = "1:1"

const val IMAGE_JUMBO_ASPECT_RATIO = "3:2"
