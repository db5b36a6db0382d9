/*
 * Inflates the same heading layout as DefaultHeadingView but wires only its title, description and
 * divider. The layout's info and link views keep whatever the layout gives them. The title
 * defaults to preset 0, which is 32sp bold, and callers can pass another preset; the description
 * hides itself when null or empty.
 */
package com.dorrifen.menuwhite.views.molecules.headingviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * A screen's large heading: the title in the largest text style with an optional description
 * under it and a divider.
 */
public class LargeHeadingView extends BaseLinearLayout {

    private static final int LARGE_TITLE_STYLE = 0;

    private MenuTextView title;
    private MenuTextView description;
    private DividerView divider;

    public LargeHeadingView(Context context) {
        // Delegates so that both code constructors share one init path, with the default preset.
        this(context, LARGE_TITLE_STYLE);
    }

    /**
     * The title takes the given MenuTextView style.
     */
    public LargeHeadingView(Context context, int titleStyle) {
        super(context);
        init(titleStyle);
    }

    public LargeHeadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML constructor always uses preset 0; no attribute here changes it.
        init(LARGE_TITLE_STYLE);
    }

    private void init(int titleStyle) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_default_heading, this);
        title = findViewById(R.id.heading_title);
        description = findViewById(R.id.heading_description);
        divider = findViewById(R.id.heading_divider);
        // Any index outside 0 to 29 falls back to preset 7 inside MenuTextView.
        title.setTextViewStyle(titleStyle);
        description.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleContentDescription(String contentDescription) {
        title.setContentDescription(contentDescription);
    }

    public void setDescription(String text) {
        description.setText(text);
        description.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setDividerStyle(int style) {
        divider.setDividerStyle(style);
    }
}
