package com.dorrifen.menuwhite.extensions

import android.content.res.Resources

/**
 * This many dp in pixels, at the device's density.
 */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
