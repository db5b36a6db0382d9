/*
 * Builds a vertical receipt block in its constructor: two rows of the same shape for earned and
 * used points, then a divider and a message that both start hidden. Each row is made by row and
 * holds an icon, a title that fills the width, and the points at the end. Callers toggle each part
 * separately and fill in texts and icons. Nothing here derives a value; the point counts arrive as
 * formatted strings.
 */
package com.dorrifen.menuwhite.views.molecules.loyalty;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * The loyalty part of a receipt: points earned and points used, each with its coin icon, and a
 * message about when the points reach the balance.
 */
public class LoyaltyReceiptItem extends BaseLinearLayout {

    /**
     * Row containers for earned and used points. Hiding one hides its icon, title and points
     * together.
     */
    private final BaseLinearLayout earned;
    private final BaseLinearLayout used;
    private final MenuImageView earnedIcon;
    private final MenuImageView usedIcon;
    private final MenuTextView earnedTitle;
    private final MenuTextView usedTitle;
    private final MenuTextView earnedPoints;
    private final MenuTextView usedPoints;
    private final DividerView dividerCash;
    private final MenuTextView message;

    public LoyaltyReceiptItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_24);
        // Side padding is margin_24; top and bottom padding are margin_16.
        setPadding(padding, context.getResources().getDimensionPixelSize(R.dimen.margin_16), padding,
                context.getResources().getDimensionPixelSize(R.dimen.margin_16));
        earnedIcon = new MenuImageView(context);
        earnedTitle = new MenuTextView(context);
        // Both point counts use the same MenuTextView style, passed as is.
        earnedPoints = new MenuTextView(context, 4);
        earned = row(earnedIcon, earnedTitle, earnedPoints);
        usedIcon = new MenuImageView(context);
        usedTitle = new MenuTextView(context);
        usedPoints = new MenuTextView(context, 4);
        used = row(usedIcon, usedTitle, usedPoints);
        dividerCash = new DividerView(context);
        // The divider and the message start GONE and appear only when their setters get true.
        dividerCash.setVisibility(GONE);
        message = new MenuTextView(context);
        message.setVisibility(GONE);
        addView(earned);
        addView(used);
        addView(dividerCash, new LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.stroke_height)));
        addView(message);
    }

    private BaseLinearLayout row(MenuImageView icon, MenuTextView title, MenuTextView points) {
        BaseLinearLayout row = new BaseLinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // The icon is a square, margin_16 on each side.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.margin_16);
        row.addView(icon, new LayoutParams(iconSize, iconSize));
        // Width 0 with weight 1 gives the title all the space left by the icon and the points,
        // which pushes the points to the end of the row.
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(points);
        return row;
    }

    /**
     * Takes a View visibility constant as is, so INVISIBLE keeps the row's space and GONE removes
     * it.
     */
    public void setVisibilityPointsUsed(int visibility) {
        used.setVisibility(visibility);
    }

    public void setVisibilityPointsEarned(int visibility) {
        earned.setVisibility(visibility);
    }

    public void setDividerCashVisibility(boolean visible) {
        dividerCash.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibilityPaymentLoyaltyMessage(boolean visible) {
        message.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNumberOfPointsEarned(String points) {
        earnedPoints.setText(points);
    }

    public void setNumberOfPointsUsed(String points) {
        usedPoints.setText(points);
    }

    /**
     * The placeholder resource is resolved to a Drawable on every call and handed to setImage
     * together with the URL.
     */
    public void setImageViewEarnedIcon(String url, int placeholderResId) {
        earnedIcon.setImage(url, ContextCompat.getDrawable(getContext(), placeholderResId));
    }

    public void setImageViewUsedIcon(String url, int placeholderResId) {
        usedIcon.setImage(url, ContextCompat.getDrawable(getContext(), placeholderResId));
    }

    public void setTitleLoyaltyEarned(String title) {
        earnedTitle.setText(title);
    }

    public void setTitleLoyaltyUsed(String title) {
        usedTitle.setText(title);
    }

    public void setCashPaymentLoyaltyMessageStyle(int style) {
        message.setTextViewStyle(style);
    }

    public void setCashPaymentLoyaltyMessageTextColor(int color) {
        message.setTextColor(color);
    }

    public void setCashPaymentLoyaltyMessage(String text) {
        message.setText(text);
    }
}
