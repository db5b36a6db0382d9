/*
 * Draws a thin horizontal rule in the brand's default line colour, with one of four start insets.
 * onMeasure fixes its height, and setDividerStyle maps the style index to visibility plus an
 * inset. The inset is applied as a margin when the parent gives margin params, and as padding
 * otherwise.
 */
package com.dorrifen.menuwhite.views.elements.dividerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;

/**
 * A one-line divider in the brand's line colour. The style sets its start inset: 0 full width,
 * 1 a 24dp inset, 2 a 16dp inset, 3 hidden.
 */
public class DividerView extends View {

    public DividerView(Context context) {
        super(context);
        init();
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(ResourceManager.getLineDefault(getContext()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the layout asks for is replaced by exactly stroke_height, while the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                getResources().getDimensionPixelSize(R.dimen.stroke_height), MeasureSpec.EXACTLY));
    }

    public void setStyle(int style) {
        setDividerStyle(style);
    }

    public void setDividerStyle(int style) {
        // Any other value, such as 5, stays visible with no inset.
        setVisibility(style == 3 ? GONE : VISIBLE);
        int inset = style == 1 ? getResources().getDimensionPixelSize(R.dimen.margin_24)
                : style == 2 ? getResources().getDimensionPixelSize(R.dimen.margin_16) : 0;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Passing the params back makes the parent lay out again with the new margin. Null params,
        // as before the view is added to a parent, fall to the padding branch.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMarginStart(inset);
            setLayoutParams(params);
        } else {
            setPaddingRelative(inset, 0, 0, 0);
        }
    }
}
