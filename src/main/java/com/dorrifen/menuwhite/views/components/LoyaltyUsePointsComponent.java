/*
 * Wraps an inflated layout holding a points-expiration text and a "use points" floating action
 * button inside a styled container. Every constructor runs initViews, which inflates the layout
 * into this view, caches the three children and sets the button's paddings. Each public method
 * then forwards to one of those cached children, so none of them may be called before construction
 * finishes. No click handling happens here; callers reach the button through getButtonUsePoints.
 */
package com.dorrifen.menuwhite.views.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.views.elements.buttons.ButtonFAB;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

/**
 * A component that shows the "use points" button
 * and the points expiration text.
 *
 * The component width is {@code match_parent} and height is {@code wrap_content}. However, you can override the margins
 * by calling {@code setComponentMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin)};
 */
public class LoyaltyUsePointsComponent extends LinearLayout {

    private Context context;
    private View root;
    private MenuTextView textPointsExpiriation;
    private LinearLayout layoutUsePointsContainer;
    private ButtonFAB buttonUsePoints;

    public LoyaltyUsePointsComponent(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LoyaltyUsePointsComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LoyaltyUsePointsComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // Inflating with this as the parent attaches the layout's views as children and returns
        // this component, so root is the component itself and the lookups below search its new
        // children.
        root = inflate(getContext(), R.layout.view_use_points_loyalty, this);

        textPointsExpiriation = root.findViewById(R.id.text_points_expiriation);
        buttonUsePoints = root.findViewById(R.id.button_use_points);
        layoutUsePointsContainer = root.findViewById(R.id.layout_use_points_container);

        // The four values are dimension resource IDs, not pixel sizes, and are handed to ButtonFAB
        // as they are.
        buttonUsePoints.setPaddings(R.dimen.margin_18, R.dimen.margin_13,
                R.dimen.fab_margin_16, R.dimen.margin_14);
    }

    public void setTextPointsExpiriation(String text) {
        textPointsExpiriation.setText(text);
    }

    public void setTextPointsExpirationContentDescription(String text){
        textPointsExpiriation.setContentDescription(text);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden text also frees its space in the layout.
     */
    public void showHidePointsExpiriationText(boolean show){
        textPointsExpiriation.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setButtonUsePointsText(String text) {
        buttonUsePoints.setButtonText(text);
    }

    public void setButtonUsePointsContentDescription(String text){
        buttonUsePoints.setContentDescription(text);
    }

    public void setButtonGravity(int gravity) {
        buttonUsePoints.setGravity(gravity);
    }

    /**
     * Margins are in pixels and land on the inner container, not on this component. The new params
     * replace any existing ones, which resets width to match_parent and height to wrap_content.
     * Example: setComponentMargins(16, 0, 16, 0) gives 16 px side margins and no vertical margin.
     */
    public void setComponentMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
        layoutUsePointsContainer.setLayoutParams(layoutParams);
    }

    public void setComponentBackground(Drawable drawable) {
        layoutUsePointsContainer.setBackground(drawable);
    }

    public void setButtonUsePointsImage(Drawable drawable) {
        buttonUsePoints.setButtonImage(drawable);
    }

    public ButtonFAB getButtonUsePoints() {
        return buttonUsePoints;
    }
}
