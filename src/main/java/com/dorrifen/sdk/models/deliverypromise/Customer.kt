/*
 * Holds a customer's phone number, which may be null.
 */
package com.dorrifen.sdk.models.deliverypromise

data class Customer(
    val phone: String?
)
