/*
 * Pairs a validity flag with an error message that may be null.
 */
package com.dorrifen.menuwhite.data

data class ValidationResult(val isValid: Boolean, val validationError: String?)
