/*
 * Keeps its own copy of a discount's conditions and rebuilds one text line per displayable
 * condition each time update runs, coloured by whether that condition is met. update also
 * recomputes one flag saying whether every shown condition is met, which callers read with
 * isAllConditionsFulFilled. Setting the conditions or the padding changes nothing on screen until
 * update is called.
 */
package com.dorrifen.menuwhite.views.molecules.discount;

import android.content.Context;
import android.widget.LinearLayout;

import com.dorrifen.menuwhite.utils.CurrencyUtils;
import com.dorrifen.menuwhite.utils.DiscountUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.models.DiscountCondition;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditions of a discount, one line each, in the default colour when it is met and in the
 * error colour when it is not. update() redraws them after their state changed.
 */
public class DiscountConditionSectionView extends LinearLayout {

    private final List<DiscountCondition> conditions = new ArrayList<>();
    private int startPadding;
    /**
     * Starts true, so before the first update, and for an empty list, the conditions count as met.
     */
    private boolean allConditionsFulFilled = true;

    public DiscountConditionSectionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setDiscountConditions(List<DiscountCondition> discountConditions) {
        // The list is copied, so later changes to the caller's list aren't seen; null leaves it
        // empty.
        conditions.clear();
        if (discountConditions != null) {
            conditions.addAll(discountConditions);
        }
    }

    public void setStartPadding(int startPadding) {
        this.startPadding = startPadding;
    }

    public void update() {
        removeAllViews();
        allConditionsFulFilled = true;
        for (DiscountCondition condition : conditions) {
            String text = conditionText(condition);
            // Skipped conditions also stay out of the flag. A met CERTAIN_AMOUNT, an unmet
            // ORDER_COUNT and an unmet condition with no text give two lines and false, set by
            // ORDER_COUNT alone.
            if (text == null) {
                continue;
            }
            allConditionsFulFilled &= condition.isFulFilled();
            // Style 10 is 12sp regular. The colour is set afterwards because the style resets it.
            MenuTextView line = new MenuTextView(getContext(), 10);
            line.setText(text);
            line.setPaddingRelative(startPadding, 0, 0, 0);
            line.setTextColor(condition.isFulFilled() ? ResourceManager.getFontDefaultColor60(getContext())
                    : ResourceManager.getSystemError(getContext()));
            addView(line);
        }
    }

    public boolean isAllConditionsFulFilled() {
        return allConditionsFulFilled;
    }

    /**
     * The line for a condition the user can act on; null for the others (convert to currency).
     */
    private static String conditionText(DiscountCondition condition) {
        StringResourceManager strings = StringResourceManager.get();
        // Without properties there is no amount to format, so such a CERTAIN_AMOUNT condition
        // falls through to the later type checks.
        if (DiscountUtils.isOfType(condition, DiscountCondition.Type.CERTAIN_AMOUNT) && condition.getProperties() != null) {
            return strings.getString("condition_order_above_amount", new StringResourceParameter("amount",
                    CurrencyUtils.getFormattedLocalizedCurrency(condition.getProperties().getAmount())));
        } else if (DiscountUtils.isOfType(condition, DiscountCondition.Type.SPECIFIC_ORDER_TYPE)) {
            return strings.getString("condition_specific_order_type");
        } else if (DiscountUtils.isOfType(condition, DiscountCondition.Type.SPECIFIC_VENUE)) {
            return strings.getString("condition_specific_venue");
        } else if (DiscountUtils.isOfType(condition, DiscountCondition.Type.ORDER_COUNT)) {
            return strings.getString("condition_order_count");
        }
        return null;
    }
}
