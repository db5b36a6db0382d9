/*
 * Setters an item view exposes so that its title, description, info, tag, image, count, enabled
 * state and click handling can be bound to it.
 */
package com.dorrifen.menuwhite.common.customization

import android.view.View

interface ItemHolder {

    fun setOnClickListener(listener: View.OnClickListener?)

    fun setEnabled(isEnabled: Boolean)

    fun setTitle(title: CharSequence)

    fun setDescription(description: String)

    fun setInfo(info: String)

    fun setTagText(tag: CharSequence?)

    fun setImageUrl(url: String?, keepContainer: Boolean)

    fun setCount(count: Int)
}
