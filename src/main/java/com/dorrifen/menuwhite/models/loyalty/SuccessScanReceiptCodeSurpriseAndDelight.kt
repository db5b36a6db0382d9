/*
 * Immutable texts for the receipt-scan success message: title, description, button.
 */
package com.dorrifen.menuwhite.models.loyalty

data class SuccessScanReceiptCodeSurpriseAndDelight(val title: String, val desc: String, val button: String)
