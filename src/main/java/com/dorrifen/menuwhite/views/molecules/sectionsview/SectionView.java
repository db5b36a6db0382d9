/*
 * Builds a vertical section header in its constructor: an upper-cased title in the style the
 * caller gives, a description collapsed until it gets text, and a full-width divider. The side
 * padding is set on the two texts rather than on this layout, so the divider runs edge to edge
 * while the texts stay inset.
 */
package com.dorrifen.menuwhite.views.molecules.sectionsview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * A section row: an upper-case title, an optional description under it and a divider.
 */
public class SectionView extends BaseLinearLayout {

    private final MenuTextView title;
    private final MenuTextView description;
    private final DividerView divider;

    /**
     * The title takes the given MenuTextView style.
     */
    public SectionView(Context context, int titleStyle) {
        super(context);
        setOrientation(VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(com.dorrifen.menuwhite.R.dimen.margin_24);
        int paddingTop = context.getResources().getDimensionPixelSize(com.dorrifen.menuwhite.R.dimen.margin_16);
        title = new MenuTextView(context, titleStyle);
        // All caps by default; setTitleTextAllCaps(false) keeps the title as written.
        title.setAllCaps(true);
        // The title gets margin_24 at the sides and margin_16 on top. The description gets no top
        // padding, so it sits right under the title.
        title.setPadding(padding, paddingTop, padding, 0);
        description = new MenuTextView(context);
        description.setPadding(padding, 0, padding, 0);
        description.setTextColor(ResourceManager.getFontDefaultColor60(context));
        description.setVisibility(GONE);
        divider = new DividerView(context);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(com.dorrifen.menuwhite.R.dimen.stroke_height));
        // The same margin_16 gap separates the last visible text from the divider.
        dividerParams.topMargin = paddingTop;
        addView(title);
        addView(description);
        addView(divider, dividerParams);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleTextAllCaps(boolean allCaps) {
        title.setAllCaps(allCaps);
    }

    public void setTitleNumberOfLines(int lines) {
        title.setMaxLines(lines);
    }

    /**
     * END only cuts text that goes past a line limit, so pair this with setTitleNumberOfLines.
     */
    public void setTitleEllipsize() {
        title.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTitleContentDescription(String contentDescription) {
        title.setContentDescription(contentDescription);
    }

    public void setDescription(String text) {
        description.setText(text);
        // Null or empty text collapses the description.
        description.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setDescriptionContentDescription(String contentDescription) {
        description.setContentDescription(contentDescription);
    }

    public void setDividerStyle(int style) {
        divider.setDividerStyle(style);
    }

    public void setDividerVisibility(int visibility) {
        // Anything but VISIBLE becomes GONE, so INVISIBLE also removes the divider's space.
        divider.setVisibility(visibility == View.VISIBLE ? VISIBLE : GONE);
    }
}
