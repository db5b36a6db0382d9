/*
 * Inflates a horizontal row of thumbnail, title, description and disclosure arrow into itself. The
 * thumbnail collapses when it gets no URL and the description collapses when it gets no text, so
 * rows without them stay compact. The arrow image comes from the caller.
 */
package com.dorrifen.menuwhite.views.molecules.subcategory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * A row for a subcategory (or a combo choice): thumbnail, title, a line under it and a disclosure
 * arrow.
 */
public class SubcategoryView extends BaseLinearLayout {

    private final MenuImageView image;
    private final MenuTextView title;
    private final MenuTextView description;
    private final MenuImageView disclosure;

    public SubcategoryView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_subcategory, this);
        image = findViewById(R.id.subcategory_image);
        title = findViewById(R.id.subcategory_title);
        description = findViewById(R.id.subcategory_description);
        disclosure = findViewById(R.id.subcategory_disclosure);
        // Title style 6 is passed to MenuTextView as is; the description uses the 60 font colour.
        title.setTextViewStyle(6);
        description.setTextColor(ResourceManager.getFontDefaultColor60(context));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleContentDescription(String contentDescription) {
        title.setContentDescription(contentDescription);
    }

    public void setDescription(String text) {
        description.setText(text);
        // Null or empty text hides the description line.
        description.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setDescriptionContentDescription(String contentDescription) {
        description.setContentDescription(contentDescription);
    }

    /**
     * The thumbnail; without a URL the row has no image.
     */
    public void setImageUrl(String url) {
        image.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        // With a URL, the image loads with no placeholder. With none, the image is hidden and
        // setImage is not called, so an earlier image stays in the hidden view.
        if (!TextUtils.isEmpty(url)) {
            image.setImage(url, null);
        }
    }

    public void setDisclosureImage(String url, Drawable placeholder) {
        // The placeholder is passed to setImage together with the URL.
        disclosure.setImage(url, placeholder);
    }
}
