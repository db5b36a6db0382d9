/*
 * Forwards every scroll change to a single listener. animateHeadingViewToActionBar installs a
 * listener that toggles the toolbar divider against the bottom of the first view in the content.
 */
package com.dorrifen.menuwhite.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dorrifen.menuwhite.activities.BaseActivity;
import com.dorrifen.menuwhite.coordinators.OrderCoordinator;

/**
 * A ScrollView that reports its scroll position to one listener.
 */
public class MenuScrollView extends ScrollView {

    /**
     * Only one listener is held, so setting a new one replaces the old, including the one
     * animateHeadingViewToActionBar installs.
     */
    private ScrollChangedListener scrollChangedListener;

    public MenuScrollView(Context context) {
        super(context);
    }

    public MenuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(ScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    /**
     * Once the screen's heading (the first child's first view) has scrolled under the action
     * bar, its title moves into the toolbar and the toolbar divider shows; scrolling back restores
     * both.
     */
    public void animateHeadingViewToActionBar(BaseActivity activity, OrderCoordinator coordinator) {
        setScrollChangedListener((scrollView, x, y, oldX, oldY) -> {
            // The heading is looked up again on every scroll, so it follows changes to the
            // content. It is the first child of the first child, when both exist.
            View heading = getChildCount() > 0 && getChildAt(0) instanceof ViewGroup
                    && ((ViewGroup) getChildAt(0)).getChildCount() > 0 ? ((ViewGroup) getChildAt(0)).getChildAt(0) : null;
            // Returns quietly when there is no heading or no coordinator; the activity is only
            // checked for null.
            if (heading == null || activity == null || coordinator == null) {
                return;
            }
            // For example, with a heading bottom of 120 px, a scroll y of 120 shows the divider
            // and 119 makes it INVISIBLE, keeping its space.
            boolean under = y >= heading.getBottom();
            coordinator.setToolbarDividerVisibility(under ? View.VISIBLE : View.INVISIBLE);
        });
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The ScrollView's own handling runs before the listener is told.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface ScrollChangedListener {
        void onScrollChanged(MenuScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
