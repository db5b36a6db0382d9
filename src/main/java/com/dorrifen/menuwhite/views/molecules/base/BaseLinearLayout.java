/*
 * Gives composite views a per-instance time gate for taps. It is measured on the monotonic
 * elapsed-realtime clock, so changes to the wall clock don't affect it.
 */
package com.dorrifen.menuwhite.views.molecules.base;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the app's composite views. isSingleClick guards against double taps: it is true for a
 * click at least SINGLE_CLICK_INTERVAL ms after the last one it let through.
 */
public class BaseLinearLayout extends LinearLayout {

    private static final long SINGLE_CLICK_INTERVAL = 600;

    private long lastClickTime;

    public BaseLinearLayout(Context context) {
        super(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected boolean isSingleClick() {
        long now = SystemClock.elapsedRealtime();
        // Rejected taps don't move lastClickTime. Taps at 1000, 1400 and 1700 ms pass, fail (400 <
        // 600) and pass (700 since 1000).
        if (now - lastClickTime < SINGLE_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
