/*
 * Inflates a horizontal layout of two texts and colours the amount in the accent colour. Callers
 * pass already formatted strings for both texts.
 */
package com.dorrifen.menuwhite.views.molecules.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

/**
 * The credits the order will use (points converted to currency): a title and the amount, tapped
 * to change the amount.
 */
public class ConvertToCurrencySectionView extends LinearLayout {

    private final MenuTextView creditsUsedText;
    private final MenuTextView creditsUsedValue;

    public ConvertToCurrencySectionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The two ids must exist in view_convert_to_currency_section, since the fields are
        // assigned from findViewById right after inflating and the colour call below uses one of
        // them.
        LayoutInflater.from(context).inflate(R.layout.view_convert_to_currency_section, this);
        creditsUsedText = findViewById(R.id.credits_used_text);
        creditsUsedValue = findViewById(R.id.credits_used_value);
        creditsUsedValue.setTextColor(ResourceManager.getAccentDefault(context));
    }

    public void setTvCreditsUsedText(String text) {
        creditsUsedText.setText(text);
    }

    public void setTvCreditsUsedValue(String value) {
        creditsUsedValue.setText(value);
    }
}
