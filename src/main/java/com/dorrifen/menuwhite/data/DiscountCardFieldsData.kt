/*
 * Carries discount card fields plus a flag marking a new card.
 */
package com.dorrifen.menuwhite.data

import com.dorrifen.sdk.models.discountcards.DiscountCardField

data class DiscountCardFieldsData(
    val fields: List<DiscountCardField>,
    val isNewCard: Boolean
)
