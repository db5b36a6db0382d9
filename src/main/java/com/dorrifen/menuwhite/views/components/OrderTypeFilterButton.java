/*
 * Pairs an icon and a title in one inflated filter button; each constructor inflates the layout
 * into this view and caches both children, which the setters and getters then use directly.
 */
package com.dorrifen.menuwhite.views.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

public class OrderTypeFilterButton extends LinearLayout {

    private MenuImageView icon;
    private MenuTextView title;

    public OrderTypeFilterButton(Context context) {
        super(context);
        initViews(context);
    }

    public OrderTypeFilterButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderTypeFilterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View root = inflate(context, R.layout.view_order_type_filter_button, this);
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setTitle(String newTitle) {
        title.setText(newTitle);
    }

    /**
     * Returns the displayed text as a plain String, so any spans on it are dropped.
     */
    public String getTitle() {
        return title.getText().toString();
    }

    /**
     * Exposes the title view so callers can set properties that have no setter here, such as the
     * content description.
     */
    public MenuTextView getTitleTextView(){
        return title;
    }
}
