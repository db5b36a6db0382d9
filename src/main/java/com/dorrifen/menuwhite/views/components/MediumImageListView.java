/*
 * Lays out the block's cards as a single left-to-right horizontal row.
 */
package com.dorrifen.menuwhite.views.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A home-screen block whose cards run in one horizontal row.
 */
public class MediumImageListView extends ListView {

    public MediumImageListView(Context context) {
        super(context);
    }

    public MediumImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Called from ListView's constructor, before this class's own fields exist.
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }
}
