/*
 * Contract for home block resolvers: a ready view and a refresh.
 */
package com.dorrifen.menuwhite.resolvers

import android.view.View

/**
 * Turns one block of the home screen config into its view and refreshes it.
 */
interface BaseResolver {

    val view: View

    fun updateView()
}
