/*
 * Builds a vertical heading of title, optional description and full-width divider in the
 * constructor, then lets the caller fill the texts and restyle the divider. The description stays
 * collapsed until setDescription gets non-empty text, so a heading without one leaves no gap
 * between the title and the divider.
 */
package com.dorrifen.menuwhite.views.molecules.headingviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * A small heading: a bold title with an optional description under it and a divider. The caller
 * sets its padding.
 */
public class SmallHeadingView extends BaseLinearLayout {

    /**
     * MenuTextView style for the title, passed to MenuTextView as is.
     */
    private static final int SMALL_TITLE_STYLE = 4;

    private final MenuTextView title;
    private final MenuTextView description;
    private final DividerView divider;

    public SmallHeadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new MenuTextView(context, SMALL_TITLE_STYLE);
        description = new MenuTextView(context);
        // The description uses the 60 font colour, so it reads as secondary to the title.
        description.setTextColor(ResourceManager.getFontDefaultColor60(context));
        description.setVisibility(View.GONE);
        divider = new DividerView(context);
        // The divider is stroke_height tall and spans the full width. It sits margin_16 below
        // whichever text is above it.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.stroke_height));
        dividerParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_16);
        // Children are added in display order: title, description, divider.
        addView(title);
        addView(description);
        addView(divider, dividerParams);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleContentDescription(String contentDescription) {
        title.setContentDescription(contentDescription);
    }

    public void setDescription(String text) {
        description.setText(text);
        // Null or empty text collapses the description with GONE, so setDescription("") after any
        // other text hides it again.
        description.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setDescriptionContentDescription(String contentDescription) {
        description.setContentDescription(contentDescription);
    }

    public void setDividerStyle(int style) {
        divider.setDividerStyle(style);
    }
}
