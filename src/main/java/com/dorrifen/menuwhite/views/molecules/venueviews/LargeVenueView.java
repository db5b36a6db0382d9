/*
 * Builds the large venue card: both constructors inflate its own layout through the base
 * initViews. This override adds only a vertical orientation on top of that inflation.
 */
package com.dorrifen.menuwhite.views.molecules.venueviews;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrifen.menuwhite.R;

/**
 * A large card: a full-width image with the title and description under it.
 */
public class LargeVenueView extends VenueView {

    public LargeVenueView(final Context context) {
        super(context);
        initViews(R.layout.view_large_venue);
    }

    public LargeVenueView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(R.layout.view_large_venue);
    }

    @Override
    protected void initViews(int resourceLayout) {
        super.initViews(resourceLayout);
        setOrientation(VERTICAL);
    }
}
