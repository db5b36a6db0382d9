/*
 * A filter chip whose look shows whether a filter is on. It inflates a rounded holder with a text
 * label, and setButtonActiveState swaps the background and text colours between accent and default
 * while recording the flag that isButtonActive returns. The class registers no click handling of
 * its own, so callers must flip the state themselves.
 */
package com.dorrifen.menuwhite.views.elements.buttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

public class ButtonFilter extends FrameLayout {

    private FrameLayout buttonHolder;
    private MenuTextView buttonText;

    private boolean isActive = false;

    public ButtonFilter(Context context) {
        super(context);
        initView();
    }

    public ButtonFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ButtonFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Text is capped at two lines with a trailing ellipsis so long filter names keep the chip
     * height bounded. The holder starts in the inactive colours, matching isActive being false.
     */
    private void initView() {
        View v = inflate(getContext(), R.layout.view_filter_button, this);
        buttonHolder = (FrameLayout) v.findViewById(R.id.button_holder);
        buttonText = (MenuTextView) v.findViewById(R.id.button_text);
        buttonText.setMaxLines(2);
        buttonText.setEllipsize(TextUtils.TruncateAt.END);
        buttonHolder.setBackground(getBackgroundDrawable(
                ResourceManager.getBackgroundDefault(getContext()),
                ResourceManager.getLineDark15(getContext())
        ));
    }

    /**
     * Builds a new rounded rectangle on every call, with the corner radius taken from the margin_8
     * dimension, so each state change installs a fresh drawable rather than mutating the old one.
     */
    private Drawable getBackgroundDrawable(int color, int strokeColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_8));
        gd.setColor(color);
        return gd;
    }

    public void setButtonText(String text) {
        buttonText.setText(text);
    }

    /**
     * The flag is stored before the visuals change, so isButtonActive agrees with what is drawn.
     * Calling it twice with the same value only rebuilds the same drawable.
     */
    public void setButtonActiveState(boolean state) {
        isActive = state;
        buttonHolder.setBackground(getBackgroundDrawable(
                state ? ResourceManager.getAccentLight(getContext()) : ResourceManager.getBackgroundDefault(getContext()),
                state ? ResourceManager.getAccentDefault(getContext()) : ResourceManager.getLineDark15(getContext())
        ));
        buttonText.setTextColor(state ? ResourceManager.getAccentDefault(getContext()) : ResourceManager.getFontDefaultColor(getContext()));
    }

    public boolean isButtonActive() {
        return isActive;
    }
}
