/*
 * Top bar state; by default the bar is not collapsed and the title is empty.
 */
package com.dorrifen.menuwhite.data

data class TopBarStyleData(val isCollapsed: Boolean = false, val title: String = "")
