/*
 * Inflates view_default_heading and styles its title, description, info line, link and divider.
 * Description, info and link hide themselves when given null or empty text, while the title always
 * stays visible. The divider style goes straight to DividerView, where 3 hides it. getTitle and
 * getTitleBottom let a screen reuse the heading's title elsewhere.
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
 * A screen's heading: a large title with an optional description under it and a divider.
 */
public class DefaultHeadingView extends BaseLinearLayout {

    private MenuTextView title;
    private MenuTextView description;
    private MenuTextView info;
    private MenuTextView link;
    private DividerView divider;

    public DefaultHeadingView(Context context) {
        super(context);
        init();
    }

    public DefaultHeadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // The heading ids must be in this layout. LargeHeadingView inflates the same layout but
        // looks up only the title, description and divider.
        LayoutInflater.from(getContext()).inflate(R.layout.view_default_heading, this);
        title = findViewById(R.id.heading_title);
        description = findViewById(R.id.heading_description);
        divider = findViewById(R.id.heading_divider);
        info = findViewById(R.id.heading_info);
        link = findViewById(R.id.heading_link);
        link.setTextColor(ResourceManager.getAccentDefault(getContext()));
        info.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
        // Style 1 is 24sp bold. The other texts keep their style from the layout and get their
        // colours above and below.
        title.setTextViewStyle(1);
        description.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public String getTitle() {
        // Returns the text as a plain String, so any spans are dropped; an empty title gives "".
        return title.getText().toString();
    }

    /**
     * The title's bottom edge within this view, for showing the title in the toolbar once the
     * heading has scrolled past it.
     */
    public int getTitleBottom() {
        // In pixels, and 0 until the first layout pass has run, so read it after layout.
        return title.getBottom();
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

    public void setDescriptionContentDescription(String contentDescription) {
        description.setContentDescription(contentDescription);
    }

    /**
     * A short line under the title, such as a subcategory's serving times; hidden when empty.
     */
    public void setInfo(String text) {
        info.setText(text);
        // An empty string hides the line and a later non-empty one shows it again, so one heading
        // can be refilled freely.
        info.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setInfoContentDescription(String contentDescription) {
        info.setContentDescription(contentDescription);
    }

    /**
     * A link under the description, such as the menu's "translate" link; hidden when empty.
     */
    public void setLink(String text) {
        link.setText(text);
        link.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setLinkContentDescription(String contentDescription) {
        link.setContentDescription(contentDescription);
    }
}
