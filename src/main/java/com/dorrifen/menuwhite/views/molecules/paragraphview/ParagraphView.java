/*
 * A vertical layout padded margin_24 at the sides and margin_16 top and bottom, holding one text
 * view in the 60 font colour. Callers set its text and its content description.
 */
package com.dorrifen.menuwhite.views.molecules.paragraphview;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * A paragraph of body text in the screen's margins.
 */
public class ParagraphView extends BaseLinearLayout {

    /**
     * Named title, but it holds the paragraph's body text.
     */
    private MenuTextView title;

    public ParagraphView(Context context) {
        super(context);
        init();
    }

    public ParagraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // These are the same paddings that LoyaltyReceiptItem and SimpleItemView use, so the text
        // lines up with those rows.
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_24);
        setPadding(padding, getResources().getDimensionPixelSize(R.dimen.margin_16), padding,
                getResources().getDimensionPixelSize(R.dimen.margin_16));
        title = new MenuTextView(getContext());
        title.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
        addView(title);
    }

    /**
     * The text wraps within the padding; no line limit is set here.
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleContentDescription(String contentDescription) {
        title.setContentDescription(contentDescription);
    }
}
