package com.dorrifen.sdk.models.discountcards

/**
 * A new list holding a clone of each field, so values typed into the copy leave the original
 * fields untouched.
 */
fun List<DiscountCardField>.clone(): List<DiscountCardField> = map { it.clone() }
