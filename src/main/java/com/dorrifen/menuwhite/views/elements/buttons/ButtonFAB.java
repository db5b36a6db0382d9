/*
 * A horizontal, vertically centred button inflated from a layout, with an optional icon before its
 * text. It draws its own rounded background in the button colour, and its default paddings can be
 * replaced with setPaddings.
 */
package com.dorrifen.menuwhite.views.elements.buttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * A pill-shaped button with an icon before its text, in the brand's button colour.
 */
public class ButtonFAB extends BaseLinearLayout {

    private MenuImageView imageView;
    private MenuTextView textView;

    public ButtonFAB(Context context) {
        super(context);
        init();
    }

    public ButtonFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout is inflated before the views are looked up, and both constructors call this.
        LayoutInflater.from(getContext()).inflate(R.layout.view_button_fab, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = findViewById(R.id.button_fab_image);
        textView = findViewById(R.id.button_fab_text);
        textView.setTextViewStyle(9);
        // Light text and an inverted icon tint, so both stand out against the button colour.
        textView.setTextColor(ResourceManager.getLightFontColor(getContext()));
        imageView.setColorFilter(ResourceManager.getIconInvert(getContext()));

        // The background is built in code, so a background set from XML is replaced here.
        GradientDrawable background = new GradientDrawable();
        background.setColor(ResourceManager.getButtonDefault(getContext()));
        // With margin_24 as the corner radius, the button is fully rounded as long as its height
        // is no more than twice that size.
        background.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_24));
        setBackground(background);
        // The default paddings are margin_16 at start and end and margin_12 at top and bottom.
        setPaddings(R.dimen.margin_16, R.dimen.margin_12, R.dimen.margin_16, R.dimen.margin_12);
    }

    /**
     * Paddings as dimension resources: start, top, end, bottom.
     */
    public void setPaddings(int start, int top, int end, int bottom) {
        // Each argument must be a dimension resource id, not pixels; Resources throws
        // NotFoundException for an unknown id.
        setPaddingRelative(getResources().getDimensionPixelSize(start),
                getResources().getDimensionPixelSize(top),
                getResources().getDimensionPixelSize(end),
                getResources().getDimensionPixelSize(bottom));
    }

    public void setButtonText(String text) {
        textView.setText(text);
    }

    public void setButtonImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // A null drawable hides the icon entirely, so the text moves to the start.
        imageView.setVisibility(drawable != null ? VISIBLE : GONE);
    }
}
