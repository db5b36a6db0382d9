/*
 * Base layout for the input molecules: a subclass passes its layout id to initView, which inflates
 * that layout into this view and keeps the result in root for the subclass's findViewById lookups.
 */
package com.dorrifen.menuwhite.views.molecules.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

class InputView extends BaseLinearLayout {

    public static final int DRAWABLE_PADDING = 8;
    protected View root;

    public InputView(Context context) {
        super(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initView(int id) {
        root = inflate(getContext(), id, this);
    }
}
