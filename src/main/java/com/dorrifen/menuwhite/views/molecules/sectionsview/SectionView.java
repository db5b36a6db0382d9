package com.dorrifen.menuwhite.views.molecules.sectionsview;

import android.content.Context;
import android.view.LayoutInflater;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * A section title, such as a menu category's name, over a divider. The style is the title's text
 * style: 0 for a small uppercase caption.
 */
public class SectionView extends BaseLinearLayout {

    private final MenuTextView title;
    private final DividerView divider;

    public SectionView(Context context, int style) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_section, this);
        title = findViewById(R.id.section_title);
        divider = findViewById(R.id.section_divider);
        title.setTextViewStyle(style == 0 ? 13 : style);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleContentDescription(String contentDescription) {
        title.setContentDescription(contentDescription);
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    public void setDividerStyle(int style) {
        divider.setDividerStyle(style);
    }
}
