/*
 * Builds an order-screen header with a tappable title section, a switch icon and a back icon, and
 * reports taps on each of them to a single OrderScreenHeaderListener. Every constructor calls
 * initViews, which inflates the layout, styles the title, loads brand-asset images for the
 * dropdown and back icons with DrawablesUtil drawables alongside, and wires the click handlers.
 * The handlers read the listener field at tap time, so setListener may be called at any point, and
 * while the listener is null, taps do nothing.
 */
package com.dorrifen.menuwhite.views.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.accessibility.AccessibilityUtilKt;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.brandresources.BrandResourceManager;

public class OrderScreenHeaderView extends ConstraintLayout {

    /**
     * Field initializers run right after the super constructor and before initViews, so this
     * manager is ready when initViews loads the icons.
     */
    private final BrandResourceManager brandResourceManager = BrandResourceManager.get();
    private MenuTextView title;
    private MenuImageView switchIcon;
    private MenuImageView backIcon;
    private LinearLayout linearLayoutSection;

    private OrderScreenHeaderListener listener;

    public OrderScreenHeaderView(Context context) {
        super(context);
        initViews();
    }

    public OrderScreenHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderScreenHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View root = inflate(getContext(), R.layout.order_screen_header_view, this);
        title = root.findViewById(R.id.order_tab_header_title);
        // The dropdown icon is kept only as a local, so its image is fixed here and no method can
        // change it later.
        MenuImageView imgViewTitleDropdownIcon = root.findViewById(R.id.tab_order_screen_header_dropdown_icon);
        switchIcon = root.findViewById(R.id.tab_order_screen_header_select_icon);
        linearLayoutSection = root.findViewById(R.id.order_tab_title_section_header);
        backIcon = root.findViewById(R.id.store_finder_header_back);

        title.setTextViewStyle(10);

        // Each setImage call gets a brand asset from BrandResourceManager plus a drawable from
        // DrawablesUtil; the switch icon's setter calls that second argument a placeholder.
        imgViewTitleDropdownIcon.setImage(brandResourceManager.getAsset(getContext(), "dropdown_16"), DrawablesUtil.iconDropDown(getContext()));
        backIcon.setImage(brandResourceManager.getAsset(getContext(), "back"), DrawablesUtil.iconBack(getContext()));

        handleClick();
    }

    private void handleClick() {
        // Taps on the whole title section view go to clickedTitleLocation.
        linearLayoutSection.setOnClickListener(v -> {
            if (listener != null)
                listener.clickedTitleLocation();
        });

        switchIcon.setOnClickListener(v -> {
            if (listener != null)
                listener.clickedSwitchIcon();
        });

        backIcon.setOnClickListener(v -> {
            if (listener != null)
                listener.clickedBackIcon();
        });
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    public void setSwitchIcon(String url, Drawable placeholder) {
        switchIcon.setImage(url, placeholder);
    }

    public void setTitleAccessibilityRoleDescription(CharSequence description){
        AccessibilityUtilKt.setAccessibilityRoleDescription(title, description);
    }

    public void setSwitchIconContentDescription(String contentDescription){
        switchIcon.setContentDescription(contentDescription);
    }

    public void setBackIconVisibility(boolean isVisible) {
        backIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * gravity must be a RelativeLayout rule verb such as RelativeLayout.CENTER_IN_PARENT, because
     * addRule takes rules, not Gravity flags. The margin is a start margin in pixels. The new
     * wrap_content params replace the section's current ones.
     */
    public void setTitleGravityAndMargin(int gravity, int margin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(gravity);
        layoutParams.setMarginStart(margin);

        linearLayoutSection.setLayoutParams(layoutParams);
    }

    public MenuImageView getSwitchIcon() {
        return switchIcon;
    }

    public void setListener(OrderScreenHeaderListener listener) {
        this.listener = listener;
    }

    public interface OrderScreenHeaderListener {
        void clickedTitleLocation();

        void clickedSwitchIcon();

        void clickedBackIcon();
    }
}
