/*
 * A horizontal, clickable row padded margin_24 at the sides and margin_16 top and bottom. It holds
 * a title that takes the free width and a disclosure arrow at the end; only the title text is set
 * from outside.
 */
package com.dorrifen.menuwhite.views.molecules.simpleitemviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * A tappable row: its title and a disclosure arrow.
 */
public class SimpleItemView extends BaseLinearLayout {

    private MenuTextView title;

    public SimpleItemView(Context context) {
        super(context);
        init();
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Clickable, so the row receives taps; the caller sets the listener.
        setClickable(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_24);
        setPadding(padding, getResources().getDimensionPixelSize(R.dimen.margin_16), padding,
                getResources().getDimensionPixelSize(R.dimen.margin_16));
        title = new MenuTextView(getContext());
        MenuImageView disclosure = new MenuImageView(getContext());
        // The arrow drawable comes from DrawablesUtil, not from an image URL.
        disclosure.setImageDrawable(DrawablesUtil.iconDisclosure(getContext()));
        // Width 0 with weight 1 gives the title all the space the arrow leaves, which keeps the
        // arrow at the end even when the title is short.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(disclosure);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
