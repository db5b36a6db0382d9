/*
 * Shows a drawable at once and, when a URL is given, has Coil load that URL into this view in the
 * background. The same drawable stays on screen while loading and comes back if loading fails, so
 * callers pass one fallback for both cases.
 */
package com.dorrifen.menuwhite.views.elements.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import coil.Coil;
import coil.request.ImageRequest;

/**
 * Image that shows a brand asset by URL, with a local drawable while it loads and when the brand
 * has none.
 */
public class MenuImageView extends AppCompatImageView {

    public MenuImageView(Context context) {
        super(context);
    }

    public MenuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImage(String url, Drawable placeholder) {
        // Set first so that a null or empty URL, which starts no request, still shows the
        // fallback.
        setImageDrawable(placeholder);
        if (!TextUtils.isEmpty(url)) {
            ImageRequest request = new ImageRequest.Builder(getContext())
                    .data(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .target(this)
                    .build();
            Coil.imageLoader(getContext()).enqueue(request);
        }
    }
}
