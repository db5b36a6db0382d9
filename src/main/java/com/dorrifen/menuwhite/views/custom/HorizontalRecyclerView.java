/*
 * Keeps ancestor views from taking over the touch stream once a gesture starts on this list. The
 * RecyclerView still handles the scrolling itself.
 */
package com.dorrifen.menuwhite.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list inside a vertically scrolling screen: while the user drags it, the parents do
 * not take the touch.
 */
public class HorizontalRecyclerView extends RecyclerView {

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The request is made on each ACTION_DOWN, since ViewGroup resets disallow-intercept at
        // the start and end of every gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The request travels up through all ancestors, not only the direct parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }
}
