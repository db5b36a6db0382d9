/*
 * A venue card that adds a tag label, a divider, a caption, an info line, a lower description and
 * a link-styled text to the title, description and image of VenueView. Each constructor hands this
 * card's layout to initViews, which first lets the parent inflate it and bind the shared views,
 * then binds the extra ones. Most text setters show a view only for non-empty text. viewIsActive
 * greys the texts and the tag when the style is one of the two disabled ones. The tag setters here
 * write to the tag label instead of the image overlay the parent uses.
 */
package com.dorrifen.menuwhite.views.molecules.venueviews;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

public class DefaultVenueView extends VenueView {

    private MenuTextView textviewTag;
    private DividerView dividerView;
    private MenuTextView textViewLowerDescription;
    private MenuTextView textViewCaption;
    private MenuTextView textViewInfo;
    private MenuTextView textViewButtonLink;

    public DefaultVenueView(final Context context) {

        super(context);
        initViews(R.layout.view_default_venue);
    }

    public DefaultVenueView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
        initViews(R.layout.view_default_venue);
    }

    public DefaultVenueView(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
        initViews(R.layout.view_default_venue);
    }

    /**
     * super must run first, because it inflates the layout that the lookups below search. The
     * lookups run during construction, before this view has a parent, so getRootView() returns
     * this view and the search stays inside its own tree.
     */
    @Override
    protected void initViews(int resourceLayout) {

        super.initViews(resourceLayout);
        textviewTag = getRootView().findViewById(R.id.text_view_tag);
        dividerView = getRootView().findViewById(R.id.divider_view);
        textViewLowerDescription = getRootView().findViewById(R.id.text_view_lower_description);
        textViewCaption = getRootView().findViewById(R.id.text_view_caption);
        textViewInfo = getRootView().findViewById(R.id.text_view_info);
        textViewButtonLink = getRootView().findViewById(R.id.text_view_button_link);
    }

    public void setButtonLinkText(final String linkText) {

        // Null and "" both hide the link; the text is still set, so a hidden link holds an empty
        // string.
        textViewButtonLink.setVisibility(linkText != null && linkText.length() > 0 ? VISIBLE : GONE);
        textViewButtonLink.setText(linkText);
    }

    @Override
    public void setDescription(final String description) {

        textviewDescription.setVisibility(description != null && description.length() > 0 ? VISIBLE : GONE);
        textviewDescription.setText(description);
    }

    public void setInfoText(final String infoText) {

        textViewInfo.setVisibility(infoText != null && infoText.length() > 0 ? VISIBLE : GONE);
        textViewInfo.setText(infoText);
    }

    public void setInfoTextVisibility(final boolean visibility) {

        textViewInfo.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setInfoTextContentDescription(final String infoText) {

        textViewInfo.setContentDescription(infoText);
    }

    public void setTextViewLowerDescription(final String lowerDescription) {

        textViewLowerDescription.setVisibility(lowerDescription != null && lowerDescription.length() > 0 ? VISIBLE : GONE);
        textViewLowerDescription.setText(lowerDescription);
    }

    public void setTextViewLowerDescriptionContentDescription(final String lowerDescription) {

        textViewLowerDescription.setContentDescription(lowerDescription);
    }

    public void setTextCaption(final String caption) {

        textViewCaption.setVisibility(caption != null && caption.length() > 0 ? VISIBLE : GONE);
        textViewCaption.setText(caption);
    }

    @Override
    public void setTagText(final int textResId) {

        // An id of 0 hides the tag and skips setText, since Android resource ids are never 0. The
        // previous text stays in the hidden view.
        textviewTag.setVisibility(textResId != 0 ? VISIBLE : GONE);
        if (textResId != 0) {
            textviewTag.setText(textResId);
        }
    }

    public void setTagColor(final int color) {

        textviewTag.setTagBackgroundColor(color);
    }

    @Override
    public void setTagText(final String text) {

        textviewTag.setVisibility(text != null && !text.isEmpty() ? VISIBLE : GONE);
        textviewTag.setText(text);
    }

    @Override
    public void setTagText(final CharSequence text) {

        textviewTag.setVisibility(text != null && text.length() > 0 ? VISIBLE : GONE);
        textviewTag.setText(text);
    }

    public void setTagTextContentDescription(final String description) {

        textviewTag.setContentDescription(description);
    }

    public void setDividerViewVisible(final boolean visible) {

        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerStyle(final int displacement) {

        dividerView.setStyle(displacement);
    }

    public void viewIsActive(final Style style, int tagColor) {

        // DISABLED and DISABLED_ORDER use the dimmed colours; ACTIVE and WILL_OPEN keep the normal
        // ones.
        boolean isOrderOutDeliveryArea = style == Style.DISABLED || style == Style.DISABLED_ORDER;
        textViewCaption.setTextColor(isOrderOutDeliveryArea ? ResourceManager.getFontDefaultColor40(getContext()) : ResourceManager.getFontDefaultColor(getContext()));
        textviewTitle.setTextColor(isOrderOutDeliveryArea ? ResourceManager.getFontDefaultColor40(getContext()) : ResourceManager.getFontDefaultColor(getContext()));
        textViewInfo.setTextColor(isOrderOutDeliveryArea ? ResourceManager.getFontDefaultColor40(getContext()) : ResourceManager.getFontDefaultColor(getContext()));
        textviewDescription.setTextColor(isOrderOutDeliveryArea ? ResourceManager.getFontDefaultColor40(getContext()) : ResourceManager.getFontDefaultColor60(getContext()));
        // Only ACTIVE gets style 11, so WILL_OPEN is coloured normally yet still gets style 10.
        textViewLowerDescription.setTextViewStyle(style == Style.ACTIVE ? 11 : 10);
        textViewLowerDescription.setTextColor(isOrderOutDeliveryArea ? ResourceManager.getFontDefaultColor40(getContext()) : ResourceManager.getFontDefaultColor60(getContext()));
        // In the disabled case the caller's tagColor is ignored, and the tag takes the 60 font
        // colour instead.
        setTagColor(isOrderOutDeliveryArea ? ResourceManager.getFontDefaultColor60(getContext()) : tagColor);
        // A one-space overlay string is passed when disabled and null otherwise; this method does
        // not put the tag text on the image.
        imageview.setOverlayWithText(isOrderOutDeliveryArea ? " " : null);
    }

    public MenuTextView getInfoTextView() {
        return textViewInfo;
    }

    public MenuTextView getTextViewButtonLink() {
        return textViewButtonLink;
    }
}
