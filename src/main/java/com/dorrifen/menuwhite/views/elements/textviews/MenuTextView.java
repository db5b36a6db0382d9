/*
 * Applies one of thirty numbered text presets to a text view. Each index picks a size in sp from
 * SIZES and a bold or regular body face from BOLD_STYLES, and every preset resets the colour to
 * the default font colour. The index comes from the menuTextStyle XML attribute, the int
 * constructor or setTextViewStyle; indexes out of range fall back to preset 7.
 */
package com.dorrifen.menuwhite.views.elements.textviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.TypefaceProvider;
import com.dorrifen.menuwhite.views.Font;

/**
 * Text in one of the app's text styles (by index: size, face and colour), in the brand's colours.
 * The style comes from the menuTextStyle attribute or setTextViewStyle.
 */
public class MenuTextView extends AppCompatTextView {

    /**
     * Text size in sp of each style; the bold styles are in BOLD_STYLES.
     */
    private static final float[] SIZES = {
            32, 24, 22, 20, 18, 18, 16, 14, 14, 14,
            12, 12, 10, 10, 12, 16, 16, 14, 14, 12,
            12, 20, 20, 14, 14, 12, 12, 16, 16, 10};
    /**
     * Indexed like SIZES, so both arrays must keep the same length; true picks the bold body face.
     */
    private static final boolean[] BOLD_STYLES = {
            true, true, true, true, true, false, true, false, true, true,
            false, true, false, true, true, false, true, false, true, false,
            true, false, true, true, false, true, false, true, false, true};

    /**
     * Default preset 7 gives 14sp in the regular face.
     */
    private int style = 7;

    public MenuTextView(Context context) {
        super(context);
        setTextViewStyle(style);
    }

    public MenuTextView(Context context, int style) {
        super(context);
        setTextViewStyle(style);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MenuTextView);
        try {
            style = array.getInt(R.styleable.MenuTextView_menuTextStyle, style);
        } finally {
            array.recycle();
        }
        setTextViewStyle(style);
    }

    public void setTextViewStyle(int style) {
        // Out-of-range values are clamped: -1 or 30 becomes 7, which is 14sp regular.
        // getTextViewStyle then returns 7, not the value passed.
        this.style = style >= 0 && style < SIZES.length ? style : 7;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZES[this.style]);
        setTypeface(TypefaceProvider.getTypeFace(getContext(),
                BOLD_STYLES[this.style] ? Font.BODY_BOLD : Font.BODY_REGULAR));
        // This overwrites any earlier colour, so callers set their own colour after choosing a
        // style.
        setTextColor(ResourceManager.getFontDefaultColor(getContext()));
    }

    public int getTextViewStyle() {
        return style;
    }

    /**
     * Shows the text as a tag: a rounded label on the given colour.
     */
    public void setTagBackgroundColor(int color) {
        // Replaces any existing background; the corner radius is margin_4 in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_4));
        setBackground(drawable);
    }
}
