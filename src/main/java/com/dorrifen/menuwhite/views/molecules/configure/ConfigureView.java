/*
 * Inflates view_configure into itself and wires up the icon, texts, card and dividers found in it.
 * The optional text lines go through setText, which hides a line whose text is null or empty,
 * while the title is always shown. The icon loads through MenuImageView, so a placeholder covers a
 * missing or still-loading URL. The two dividers are handed out so that callers can change them,
 * for example their visibility.
 */
package com.dorrifen.menuwhite.views.molecules.configure;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * The order configuration card: the order type's icon and title, an info line (time or table),
 * a description and a link to change it, between two dividers.
 */
public class ConfigureView extends BaseLinearLayout {

    private MenuImageView icon;
    private MenuTextView title;
    private MenuTextView info;
    private MenuTextView description;
    private MenuTextView link;
    private View card;
    private View topDivider;
    private View bottomDivider;

    public ConfigureView(Context context) {
        super(context);
        init();
    }

    public ConfigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflating with this view as root adds the layout's views as children. The findViewById
        // calls below must therefore come after it, and they rely on these ids being in that
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_configure, this);
        icon = findViewById(R.id.configure_icon);
        title = findViewById(R.id.configure_title);
        info = findViewById(R.id.configure_info);
        description = findViewById(R.id.configure_description);
        link = findViewById(R.id.configure_link);
        card = findViewById(R.id.configure_card);
        topDivider = findViewById(R.id.configure_top_divider);
        bottomDivider = findViewById(R.id.configure_bottom_divider);
        // Style 6 is 16sp bold. The other texts keep the style the layout gives them, and their
        // colours are set below.
        title.setTextViewStyle(6);
        description.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
        link.setTextColor(ResourceManager.getAccentDefault(getContext()));
        card.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleMaxLines(int maxLines) {
        // Zero or negative values are ignored, which leaves any earlier limit in place. With a
        // limit set, overflowing text ends in an ellipsis.
        if (maxLines > 0) {
            title.setMaxLines(maxLines);
            title.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setInfo(String text) {
        setText(info, text);
    }

    public void setDescription(String text) {
        setText(description, text);
    }

    public void setLink(String text) {
        setText(link, text);
    }

    /**
     * The card's own background; null keeps the default one.
     */
    public void setCardBackground(Drawable background) {
        if (background != null) {
            card.setBackground(background);
        }
    }

    public void setIconDrawable(String url, Drawable placeholder) {
        icon.setImage(url, placeholder);
    }

    public void setTitleContentDescription(String contentDescription) {
        title.setContentDescription(contentDescription);
    }

    public void setDescriptionContentDescription(String contentDescription) {
        description.setContentDescription(contentDescription);
    }

    public View getTopDivider() {
        return topDivider;
    }

    public View getBottomDivider() {
        return bottomDivider;
    }

    private static void setText(MenuTextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty counts null as empty, so setInfo(null) hides the info line.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
