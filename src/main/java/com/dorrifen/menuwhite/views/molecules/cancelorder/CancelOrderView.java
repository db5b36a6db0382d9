/*
 * Builds a vertical two-line row in code: a title in the error colour and the deadline as a short
 * time in a dimmed colour. setup fills in the time and installs a click handler that passes the
 * order uuid to the listener only while there is time left to cancel. updateCancelDate can refresh
 * the shown time later.
 */
package com.dorrifen.menuwhite.views.molecules.cancelorder;

import android.content.Context;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.callbacks.OrderStatusListener;
import com.dorrifen.menuwhite.utils.OrderUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;
import com.dorrifen.sdk.resources.StringResourceManager;

import java.text.DateFormat;
import java.util.Date;

/**
 * The "cancel order" row of a receipt, with the time until which the order can still be
 * cancelled. A tap asks the listener to cancel the order.
 */
public class CancelOrderView extends BaseLinearLayout {

    private final MenuTextView title;
    private final MenuTextView until;

    public CancelOrderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceManager.getBackgroundDefault(context));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_24);
        setPadding(padding, context.getResources().getDimensionPixelSize(R.dimen.margin_16), padding,
                context.getResources().getDimensionPixelSize(R.dimen.margin_16));
        // Style 4 is 18sp bold. The error colour is set after construction because applying a
        // style resets the colour.
        title = new MenuTextView(context, 4);
        title.setTextColor(ResourceManager.getSystemError(context));
        title.setText(StringResourceManager.get().getString("cancel_order"));
        until = new MenuTextView(context);
        until.setTextColor(ResourceManager.getFontDefaultColor60(context));
        addView(title);
        addView(until);
    }

    public void setup(String orderUuid, Date cancelUntil, OrderStatusListener listener) {
        updateCancelDate(cancelUntil);
        // With a null listener, a tap does nothing.
        setOnClickListener(v -> {
            // The deadline may have passed since the row was shown.
            if (listener != null && OrderUtil.getTimeLeftToCancel(cancelUntil) > 0) {
                listener.onCancelOrder(orderUuid);
            }
        });
    }

    public void updateCancelDate(Date cancelUntil) {
        // Uses the device locale's short time format, e.g. 14:30 or 2:30 PM; a null deadline
        // clears the line.
        until.setText(cancelUntil != null ? DateFormat.getTimeInstance(DateFormat.SHORT).format(cancelUntil) : "");
    }
}
