/*
 * Builds state-dependent button backgrounds and text colours: the background pairs two rounded
 * GradientDrawables in a StateListDrawable, and the text colour comes from ResourceManager's theme
 * colours.
 */
package com.dorrifen.menuwhite.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.dorrifen.menuwhite.R;

/**
 * Backgrounds and text colours, with their pressed states, for buttons drawn over other content.
 */
public class ColorStateDrawableUtils {

    private ColorStateDrawableUtils() {
    }

    /**
     * A rounded button: the pressed colour while pressed, the normal colour otherwise.
     */
    public static Drawable getCustomizeButtonDrawable(Context context, int color, int pressedColor) {
        StateListDrawable states = new StateListDrawable();
        // Pressed is added first because StateListDrawable uses the first matching state set, and
        // the empty set matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(context, pressedColor));
        states.addState(new int[]{}, rounded(context, color));
        return states;
    }

    /**
     * The accent colour, lighter while pressed.
     */
    public static ColorStateList getCustomizeButtonTextColor(Context context) {
        // Same first-match rule: the pressed entry precedes the empty catch-all.
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{ResourceManager.getFontDefaultColor60(context), ResourceManager.getAccentDefault(context)});
    }

    private static Drawable rounded(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Every call makes a new drawable with margin_8 as its corner radius in pixels, so the two
        // states never share one instance.
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.margin_8));
        drawable.setColor(color);
        return drawable;
    }
}
