package com.dorrifen.menuwhite.fragments.permissions

import com.dorrifen.sdk.brandresources.BrandResourceManager
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * This class represents the style of a permission fragment module.
 * MODULE NAME:     BasePermissionStyle
 *
 */
open class BasePermissionStyle {
    /**
     * Both managers are fetched once per instance at construction, so a subclass reads them
     * through these fields rather than calling get() again.
     */
    protected val brandResourceManager = BrandResourceManager.get()
    protected val resources = StringResourceManager.get()

    companion object {
        // Shared empty-string constant for subclasses.
        val EMPTY = ""
    }
}
