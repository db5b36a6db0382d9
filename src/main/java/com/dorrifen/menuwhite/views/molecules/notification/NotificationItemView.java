/*
 * Shows at most one ordering notice, inflated from a layout whose inner root holds the text and an
 * icon. showNotification picks a string key from the venue and order state by a fixed order of
 * checks and fetches its text from StringResourceManager. setNotificationBodyText shows any given
 * text directly. Visibility is set on both this view and the inner root, and the banner counts as
 * shown only when both are VISIBLE. The caller chooses whether the background is a gradient or
 * nothing.
 */
package com.dorrifen.menuwhite.views.molecules.notification;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.resources.StringResourceManager;

/**
 * The banner at the bottom of the menu screens that tells why ordering is limited: the venue is
 * closing soon or closed, delivery is not available now, the foodspot is closed. It floats over
 * the list, on a gradient when nothing is under it.
 */
public class NotificationItemView extends BaseLinearLayout {

    private View root;
    private MenuTextView body;
    private MenuImageView notificationIcon;

    public NotificationItemView(Context context) {
        super(context);
        init();
    }

    public NotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_notification_item, this);
        root = findViewById(R.id.notification_item_layout);
        body = findViewById(R.id.notification_body);
        notificationIcon = findViewById(R.id.notification_icon);
        // Inverse colours: light font on a background of the default font colour.
        body.setTextColor(ResourceManager.getLightFontColor(getContext()));
        root.setBackgroundColor(ResourceManager.getFontDefaultColor(getContext()));
        // Only the inner root starts hidden; this view itself stays VISIBLE, so
        // isNotificationItemLayoutVisible is false until a notice is shown.
        root.setVisibility(View.GONE);
    }

    /**
     * Picks the message for the venue and order type and shows it; returns false, hiding the
     * banner, when ordering is not limited. isMenuScreen: the venue's own menu, where a venue that
     * will open later also gets a message.
     */
    public boolean showNotification(Venue venue, boolean isVenueClosingSoon, Boolean isDeliveringNow,
                                    OrderType currentOrderType, boolean isDeliveryLater, boolean isFoodspotOpen,
                                    boolean isDisabledDeliveryPromise, boolean isMenuScreen) {
        // The first matching check wins, from foodspot closed down to closing soon. Example: a
        // DELIVERY order with isDeliveringNow FALSE at a closed venue gets
        // delivery_not_available_notification, because the delivery checks come before the venue
        // checks.
        String key = null;
        // A null order type matches none of the foodspot or delivery checks, so only the venue
        // checks apply.
        OrderType.Type type = currentOrderType != null ? currentOrderType.getType() : null;
        if (venue == null) {
            key = null;
        } else if (type == OrderType.Type.FOODSPOT && !isFoodspotOpen) {
            key = "foodspot_closed_notification";
        } else if (type == OrderType.Type.DELIVERY && Boolean.FALSE.equals(isDeliveringNow)) {
            key = "delivery_not_available_notification";
        } else if (type == OrderType.Type.DELIVERY && isDeliveryLater) {
            key = "delivery_later_notification";
        } else if (!venue.isOpen() && (isMenuScreen || !venue.isWillOpen())) {
            key = venue.isWillOpen() || venue.isAvailableOrderingInAdvance()
                    ? "venue_closed_order_in_advance_notification" : "venue_closed_notification";
        } else if (isVenueClosingSoon) {
            key = "venue_closing_soon_notification";
        }
        if (key == null) {
            root.setVisibility(View.GONE);
            setVisibility(View.GONE);
            return false;
        }
        body.setText(StringResourceManager.get().getString(key));
        // A chosen notice always hides the icon, so callers who want the icon must turn it back on
        // after this call.
        setNotificationIconVisibility(false);
        root.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        return true;
    }

    public void setNotificationBodyText(String text) {
        body.setText(text);
        // Shows the banner without changing the icon.
        root.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void setNotificationIconVisibility(boolean visible) {
        notificationIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public MenuImageView getNotificationIcon() {
        return notificationIcon;
    }

    public View getRoot() {
        return root;
    }

    public boolean isNotificationItemLayoutVisible() {
        // Both views must be checked because init and showNotification set their visibility
        // separately.
        return getVisibility() == View.VISIBLE && root.getVisibility() == View.VISIBLE;
    }

    /**
     * With nothing under it the banner fades in from the screen's background; over the footer it
     * is a plain card.
     */
    public void setBackgroundGradiented(boolean gradiented) {
        if (gradiented) {
            int background = ResourceManager.getBackgroundPoop(getContext());
            // Android colours are ARGB, so masking with 0x00FFFFFF clears the alpha. The gradient
            // runs from the opaque background at the bottom to the same colour, fully transparent,
            // at the top: 0xFFF5F5F5 becomes 0x00F5F5F5.
            setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{background, background & 0x00FFFFFF}));
        } else {
            setBackground(null);
        }
    }

    public void setSideMargins(int start, int end) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.setMarginStart(start);
        params.setMarginEnd(end);
        // The margins are changed on the existing params; setLayoutParams is what makes the view
        // lay out again with them.
        root.setLayoutParams(params);
    }
}
