/*
 * Inflates the bar's layout into itself, keeps references to its coin, title, points and arrow
 * views, and sets their initial text styles and the background. Callers then supply the texts and
 * the coin and arrow images, and may recolour the coin or restyle the points. None of the setters
 * depends on another being called first.
 */
package com.dorrifen.menuwhite.views.molecules.pointbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * The rewards tab's points bar: a coin, a title, the points balance and a disclosure arrow.
 */
public class PointBarFullView extends BaseLinearLayout {

    private MenuImageView coinImage;
    private MenuTextView title;
    private MenuTextView numberOfPoints;
    private MenuImageView pointBarImage;

    public PointBarFullView(Context context) {
        super(context);
        init();
    }

    public PointBarFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_point_bar_full, this);
        coinImage = findViewById(R.id.point_bar_coin);
        title = findViewById(R.id.point_bar_title);
        numberOfPoints = findViewById(R.id.point_bar_points);
        pointBarImage = findViewById(R.id.point_bar_arrow);
        // Styles 11 and 6 are passed to MenuTextView as is. The points style can be replaced later
        // through setNumberOfPointsTextStyle.
        title.setTextViewStyle(11);
        title.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
        numberOfPoints.setTextViewStyle(6);
        // The background comes from getBackgroundPoop, the same colour NotificationItemView uses
        // for its gradient.
        setBackgroundColor(ResourceManager.getBackgroundPoop(getContext()));
    }

    public void setCoinImage(String url, Drawable placeholder) {
        coinImage.setImage(url, placeholder);
    }

    /**
     * Applies the colour through setColorFilter, on top of whatever image setCoinImage loaded.
     */
    public void setCoinImageColor(int color) {
        coinImage.setColorFilter(color);
    }

    /**
     * Takes a CharSequence, so styled text can be passed as well as a plain String.
     */
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setNumberOfPointsText(CharSequence text) {
        numberOfPoints.setText(text);
    }

    public void setNumberOfPointsTextStyle(int style) {
        numberOfPoints.setTextViewStyle(style);
    }

    public void setTitleContentDescription(String description) {
        title.setContentDescription(description);
    }

    public void setNumberOfPointsContentDescription(String description) {
        numberOfPoints.setContentDescription(description);
    }

    /**
     * The arrow view at the end of the bar.
     */
    public void setPointBarImage(String url, Drawable placeholder) {
        pointBarImage.setImage(url, placeholder);
    }
}
