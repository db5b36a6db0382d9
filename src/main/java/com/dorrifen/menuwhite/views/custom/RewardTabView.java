/*
 * A centred text view used as one tab title in the rewards screen.
 */
package com.dorrifen.menuwhite.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

/**
 * The title of one tab of the rewards tab's offers/rewards switch.
 */
public class RewardTabView extends MenuTextView {

    public RewardTabView(Context context) {
        // Only this constructor sets style 9; the attribute constructor leaves styling to
        // MenuTextView.
        super(context, 9);
        setGravity(Gravity.CENTER);
    }

    public RewardTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTableTitleText(String text) {
        // Just sets the text; the name does not change what it does.
        setText(text);
    }

    public void setTabTitleColor(int color) {
        setTextColor(color);
    }
}
