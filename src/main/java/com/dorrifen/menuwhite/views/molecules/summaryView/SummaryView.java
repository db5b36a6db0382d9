/*
 * Keeps a padded container of rows above a full-width divider, both built once in the constructor.
 * setNameAndValue rebuilds every row from a list of pairs, using the text style the constructor
 * chose from its style argument. setDividerStyle restyles the divider.
 */
package com.dorrifen.menuwhite.views.molecules.summaryView;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

import java.util.List;

/**
 * Name and amount rows of a price summary (subtotal lines, total), then a divider. Style 0 shows
 * the rows bold, as a total; style 1 in the body text, as a breakdown.
 */
public class SummaryView extends BaseLinearLayout {

    /**
     * MenuTextView styles passed as is, one for each mode.
     */
    private static final int TOTAL_TEXT_STYLE = 4;
    private static final int LINE_TEXT_STYLE = 7;

    private final int textStyle;
    private final BaseLinearLayout rows;
    private final DividerView divider;

    public SummaryView(Context context, int style) {
        super(context);
        setOrientation(VERTICAL);
        // Only 0 selects the total style; any other value, such as 1 or 2, gives the line style.
        textStyle = style == 0 ? TOTAL_TEXT_STYLE : LINE_TEXT_STYLE;
        rows = new BaseLinearLayout(context);
        rows.setOrientation(VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_24);
        // The padding sits on the rows container, so the divider below still spans the full width.
        rows.setPadding(padding, context.getResources().getDimensionPixelSize(R.dimen.margin_8), padding,
                context.getResources().getDimensionPixelSize(R.dimen.margin_8));
        divider = new DividerView(context);
        addView(rows);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.stroke_height)));
    }

    /**
     * One row per pair, the name at the start and the value at the end, in the given order.
     */
    public void setNameAndValue(List<Pair<String, String>> namesAndValues) {
        // Old rows are removed first, so a second call replaces the rows instead of appending. An
        // empty list leaves only the padding and the divider; a null list throws in the loop.
        rows.removeAllViews();
        for (Pair<String, String> nameAndValue : namesAndValues) {
            BaseLinearLayout row = new BaseLinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            MenuTextView name = new MenuTextView(getContext(), textStyle);
            name.setText(nameAndValue.first);
            MenuTextView value = new MenuTextView(getContext(), textStyle);
            value.setText(nameAndValue.second);
            value.setGravity(Gravity.END);
            // The name takes the free width and wraps if it is long; the value keeps its own width
            // at the end. For [("Subtotal", "10.00"), ("Total", "12.00")] this gives two rows with
            // both amounts lined up at the end.
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            rows.addView(row);
        }
    }

    public void setDividerStyle(int style) {
        divider.setDividerStyle(style);
    }
}
