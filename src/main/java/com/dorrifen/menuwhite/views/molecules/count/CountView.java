/*
 * Builds an order line entirely in code, followed by a divider. The horizontal row holds the
 * quantity, an optional discount icon, a column of title, description and tag, and a right-aligned
 * column with the price and optional points. Setters fill the fields one by one: description and
 * tag hide themselves when empty, while title, price and counter always stay. Disabling the view
 * dims everything, including the divider.
 */
package com.dorrifen.menuwhite.views.molecules.count;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * An ordered line: its quantity, its name with the description (modifiers, comment) under it, and
 * its price; a discount line shows the discount icon, or the points it was paid with.
 */
public class CountView extends BaseLinearLayout {

    private final MenuTextView counter;
    private final MenuTextView title;
    private final MenuTextView description;
    private final MenuTextView tag;
    private final MenuTextView info;
    private final MenuTextView points;
    private final MenuImageView discountIcon;
    private final DividerView divider;

    public CountView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceManager.getBackgroundDefault(context));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_24);
        int paddingSmall = context.getResources().getDimensionPixelSize(R.dimen.margin_8);

        // The row is padded 24 at the sides and 16 on top only; the space below comes from the
        // divider's top margin.
        BaseLinearLayout row = new BaseLinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setPadding(padding, context.getResources().getDimensionPixelSize(R.dimen.margin_16), padding, 0);
        counter = new MenuTextView(context, 4);
        counter.setPadding(0, 0, paddingSmall, 0);
        discountIcon = new MenuImageView(context);
        // The icon is taken from the theme's iconDiscount attribute and stays hidden until
        // setDiscountIcon(true).
        discountIcon.setImageDrawable(DrawablesUtil.getDrawableByAttrs(context, R.attr.iconDiscount));
        discountIcon.setVisibility(GONE);

        BaseLinearLayout texts = new BaseLinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new MenuTextView(context, 4);
        description = new MenuTextView(context);
        tag = new MenuTextView(context);
        tag.setVisibility(GONE);
        texts.addView(title);
        texts.addView(description);
        texts.addView(tag);

        BaseLinearLayout prices = new BaseLinearLayout(context);
        prices.setOrientation(VERTICAL);
        // END gravity aligns the price and points to the row's end edge, even when they differ in
        // width.
        prices.setGravity(Gravity.END);
        info = new MenuTextView(context);
        points = new MenuTextView(context);
        points.setVisibility(GONE);
        prices.addView(info);
        prices.addView(points);

        row.addView(counter);
        row.addView(discountIcon);
        // Zero width with weight 1 gives the text column all the width left after the counter,
        // icon and prices. A long title therefore wraps instead of pushing the price out of the
        // row.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(prices);
        addView(row);

        divider = new DividerView(context);
        // This height matches what DividerView's onMeasure forces anyway. These are LinearLayout
        // params, which are margin params, so setDividerStyle's inset becomes a start margin next
        // to this top margin.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.stroke_height));
        dividerParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_16);
        addView(divider, dividerParams);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitleContentDescription(String contentDescription) {
        title.setContentDescription(contentDescription);
    }

    public void setInfo(CharSequence text) {
        info.setText(text);
    }

    public void setInfoContentDescription(String contentDescription) {
        info.setContentDescription(contentDescription);
    }

    public void setDescription(CharSequence text) {
        description.setText(text);
        description.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setDescriptionTextColor(int color) {
        description.setTextColor(color);
    }

    public void setDescriptionContentDescription(CharSequence contentDescription) {
        description.setContentDescription(contentDescription);
    }

    public void setCounterText(int quantity) {
        // Shows the bare number, e.g. 2 becomes "2".
        counter.setText(String.valueOf(quantity));
    }

    public void setCounterTextContentDescription(String contentDescription) {
        counter.setContentDescription(contentDescription);
    }

    public void setTagText(String text) {
        tag.setText(text);
        tag.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Shows the points a discount was paid with under its price.
     */
    public void setUsePointsComponent(boolean show, int pointsSpent) {
        // The text is set even when hidden, so show=false with 250 keeps "250" ready but
        // invisible.
        points.setText(String.valueOf(pointsSpent));
        points.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDiscountIcon(boolean show) {
        discountIcon.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A disabled line (refunded, or in a cancelled order) is dimmed.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha applies to the whole subtree, so a disabled line renders at 40% opacity.
        // super.setEnabled does not pass the flag on to the children.
        setAlpha(enabled ? 1f : 0.4f);
    }

    public void setDividerStyle(int style) {
        divider.setDividerStyle(style);
    }
}
