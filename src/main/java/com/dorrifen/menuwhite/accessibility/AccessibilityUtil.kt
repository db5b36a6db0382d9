/*
 * Adds a role description to a view's accessibility node by installing a new delegate. The new
 * delegate replaces any delegate set on the view before.
 */
package com.dorrifen.menuwhite.accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Makes screen readers announce the view with the given role (for example "button") instead of
 * its class name.
 */
fun View.setAccessibilityRoleDescription(roleDescription: CharSequence?) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            // The default fill runs first, and setting the role afterwards keeps it from being
            // overwritten.
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.roleDescription = roleDescription
        }
    })
}
