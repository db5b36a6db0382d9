/*
 * A ProgressBar that forces indeterminate mode and tints its spinner with the accent colour,
 * whichever constructor builds it.
 */
package com.dorrifen.menuwhite.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dorrifen.menuwhite.utils.ResourceManager;

/**
 * An indeterminate spinner in the brand's accent colour.
 */
public class MenuProgressBar extends ProgressBar {

    public MenuProgressBar(Context context) {
        super(context);
        init();
    }

    public MenuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setIndeterminate(true);
        // The colour is read once, at construction, so a later change to the accent does not reach
        // a spinner that already exists.
        setIndeterminateTintList(ColorStateList.valueOf(ResourceManager.getAccentDefault(getContext())));
    }
}
