/*
 * A base venue card holding an image, a title and a description, plus a Style value that decides
 * whether the card looks orderable. The constructors do not inflate anything: a subclass must call
 * initViews with a layout containing imageView, text_view_title and text_view_description. The
 * protected fields stay null until it does. Setters show a text view only for non-empty text, tags
 * go to the image overlay, and viewIsActive dims the title and description for the two disabled
 * styles. Style.toStyle has two overloads that map venue flags to a style through a fixed order of
 * checks.
 */
package com.dorrifen.menuwhite.views.molecules.venueviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.imageview.MenuNetworkImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

public class VenueView extends BaseLinearLayout {

    public enum Style {
        ACTIVE, DISABLED, WILL_OPEN, DISABLED_ORDER;

        /**
         * Checks run in order. Ordering disabled gives DISABLED_ORDER outright. Being in the DAZ
         * gives ACTIVE even for a closed or unavailable venue; for example, open=false,
         * unavailable=true, inDAZ=true returns ACTIVE. After that, an available venue that accepts
         * scheduling is WILL_OPEN, an unavailable one is DISABLED_ORDER, and the rest are
         * DISABLED.
         */
        public static Style toStyle(final boolean isVenueOpen,
                                    final boolean venueAcceptsSchedule, final boolean venueUnavailable, final boolean orderingDisabled,
                                    final boolean isCurrentLocationInDAZ) {

            if (orderingDisabled) {
                return DISABLED_ORDER;
            } else if ((isVenueOpen && !venueUnavailable) || isCurrentLocationInDAZ) {
                return ACTIVE;
            } else if (venueAcceptsSchedule && !venueUnavailable) {
                return WILL_OPEN;
            } else if (venueUnavailable) {
                return DISABLED_ORDER;
            } else {
                return DISABLED;
            }
        }

        public static Style toStyle(final boolean venueOpen, final boolean venueAcceptsSchedule,
                                    final boolean noWorkingDays, final boolean venueDisabled, final boolean isExcluded,
                                    final boolean isVenueEnabledToOrder) {

            // This guard wins over every flag below: a disabled or non-orderable venue is DISABLED
            // whatever its hours.
            if (venueDisabled || !isVenueEnabledToOrder)
                return DISABLED;

            Style style;
            // Only excluded venues reach the hours checks, so open=true, noWorkingDays=false,
            // isExcluded=false still returns DISABLED. With isExcluded=true, being open with
            // working days gives ACTIVE, accepting scheduling gives WILL_OPEN, and having no
            // working days gives DISABLED_ORDER.
            if (!isExcluded) {
                style = DISABLED;
            } else if (venueOpen && !noWorkingDays) {
                style = ACTIVE;
            } else if (venueAcceptsSchedule && !noWorkingDays) {
                style = WILL_OPEN;
            } else if (noWorkingDays) {
                style = DISABLED_ORDER;
            } else {
                style = DISABLED;
            }

            return style;
        }
    }

    /**
     * Assigned by initViews; null until a subclass calls it.
     */
    protected MenuTextView textviewTitle;
    protected MenuTextView textviewDescription;
    protected MenuNetworkImageView imageview;
    protected View view;

    public void setMaxLines(final int maxLines) {

        this.textviewTitle.setMaxLines(maxLines);
    }

    public VenueView(final Context context) {

        super(context);
    }

    public VenueView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }

    public VenueView(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
    }

    protected void initViews(int resourceLayout) {

        view = inflate(getContext(), resourceLayout, this);
        imageview = view.findViewById(R.id.imageView);
        textviewTitle = view.findViewById(R.id.text_view_title);
        textviewDescription = view.findViewById(R.id.text_view_description);
        // The description starts hidden, in its secondary colour, until setDescription gives it
        // text.
        textviewDescription.setVisibility(GONE);
        textviewDescription.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
    }

    public void setImageUrl(final String url) {

        // Defaults the cache flag to false.
        setImageUrl(url, false);
    }

    public void setImageUrl(final String url, final boolean cache) {

        imageview.setImageUrl(url, cache);
    }

    public void setTitle(final String text) {

        textviewTitle.setVisibility(text != null && !text.isEmpty() ? VISIBLE : GONE);
        textviewTitle.setText(text);
    }

    public void setTitle(final CharSequence text) {

        textviewTitle.setVisibility(text != null && text.length() != 0 ? VISIBLE : GONE);
        textviewTitle.setText(text);
    }

    public void setTitleContentDescription(final String text) {

        textviewTitle.setContentDescription(text);
    }

    public CharSequence getTitle() {

        return textviewTitle.getText();
    }

    public void setDescription(final String text) {

        textviewDescription.setVisibility(text != null && !text.isEmpty() ? VISIBLE : GONE);
        textviewDescription.setText(text);
    }

    public void setDescription(final CharSequence text) {

        textviewDescription.setVisibility(text != null && !text.toString().isEmpty() ? VISIBLE : GONE);
        textviewDescription.setText(text);
    }

    public void setDescriptionContentDescription(final String text) {

        textviewDescription.setContentDescription(text);
    }

    public CharSequence getDescription() {

        return textviewDescription.getText();
    }

    public void setTagText(final String text) {

        imageview.setOverlayWithText(text);
    }

    public void setTagText(final CharSequence text) {

        imageview.setOverlayWithText(text.toString());
    }

    public void setTagText(final int tagId) {

        // An id of 0 means no tag: null is passed instead of looking up resource id 0.
        imageview.setOverlayWithText(tagId != 0 ? getResources().getString(tagId) : null);
    }

    public String getTagText() {

        return imageview.getOverlayText();
    }

    /**
     * Unlike setMaxLines, this also ends cut-off text with an ellipsis.
     */
    public void setTitleMaxLines(final int maxLines) {

        textviewTitle.setMaxLines(maxLines);
        textviewTitle.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setDescriptionMaxLines(final int maxLines) {

        textviewDescription.setMaxLines(maxLines);
        textviewDescription.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void viewIsActive(final Style style) {

        boolean isOrderOutDeliveryArea = style == Style.DISABLED || style == Style.DISABLED_ORDER;
        textviewTitle.setTextColor(isOrderOutDeliveryArea ? ResourceManager.getFontDefaultColor40(getContext()) : ResourceManager.getFontDefaultColor(getContext()));
        textviewDescription.setTextColor(isOrderOutDeliveryArea ? ResourceManager.getFontDefaultColor40(getContext()) : ResourceManager.getFontDefaultColor60(getContext()));
    }

    public void setTextViewTitleStyle(final int style) {

        textviewTitle.setTextViewStyle(style);
    }

    public void setTitleUnreadIndicator(final boolean displayIndicator) {

        // Showing the dot also forces the title visible, even if an empty title had hidden it.
        // Hiding the dot removes all compound drawables but leaves the padding and visibility as
        // they were.
        if (displayIndicator) {
            textviewTitle.setVisibility(VISIBLE);
            textviewTitle.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.margin_4));
            textviewTitle.setCompoundDrawablesWithIntrinsicBounds(getDrawableIndicator(), null, null, null);
        } else {
            textviewTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private Drawable getDrawableIndicator() {

        // Builds a new oval in the secondary colour on each call, margin_8 wide and high. That
        // size becomes its intrinsic bounds when set on the title.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(ResourceManager.getSecondaryColor(getContext()));
        gradientDrawable.setSize(getContext().getResources().getDimensionPixelSize(R.dimen.margin_8), getContext().getResources().getDimensionPixelSize(R.dimen.margin_8));
        return gradientDrawable;
    }

    public void setTitlePadding(final int paddingLeft) {

        // Top, right and bottom padding are reset to 0 along with the new left padding.
        textviewTitle.setPadding(paddingLeft, 0, 0, 0);
    }

    public MenuNetworkImageView getImageview() {
        return imageview;
    }

    public MenuTextView getTextViewDescription() {
        return textviewDescription;
    }
}
