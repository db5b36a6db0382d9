/*
 * Inflates a horizontal notice of body text and a link button into itself and colours them.
 * Callers set both texts and the button's click listener.
 */
package com.dorrifen.menuwhite.views.molecules.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * A notice with a text and a link button at its end (for example "OK" to dismiss it).
 */
public class NotificationLinkView extends BaseLinearLayout {

    private MenuTextView body;
    private MenuTextView buttonLink;

    public NotificationLinkView(Context context) {
        super(context);
        init();
    }

    public NotificationLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Inflating with this as the root attaches the layout's children directly, so findViewById
        // on this finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_notification_link, this);
        body = findViewById(R.id.notification_link_body);
        buttonLink = findViewById(R.id.notification_link_button);
        // The row takes the default font colour as its background and the body takes the light
        // font colour. The link stands out in the accent colour.
        setBackgroundColor(ResourceManager.getFontDefaultColor(getContext()));
        body.setTextColor(ResourceManager.getLightFontColor(getContext()));
        buttonLink.setTextColor(ResourceManager.getAccentDefault(getContext()));
    }

    public void setNotificationBodyText(String text) {
        body.setText(text);
    }

    public void setButtonLinkText(String text) {
        buttonLink.setText(text);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        // The listener goes on the button only; taps elsewhere on the notice do nothing here.
        buttonLink.setOnClickListener(listener);
    }
}
