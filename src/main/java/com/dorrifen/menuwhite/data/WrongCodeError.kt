/*
 * Holds the title and message for a wrong-code error, plus whether to end the flow.
 */
package com.dorrifen.menuwhite.data

data class WrongCodeError(val title: String, val message: String, val finishFlow: Boolean)
