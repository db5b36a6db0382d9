/*
 * Builds the compact venue card: both constructors inflate its layout through the base class's
 * initViews, and this override then stacks it vertically, paints the unread dot as an
 * accent-coloured oval and caps the title at two lines. Callers then toggle the dot and pad the
 * title.
 */
package com.dorrifen.menuwhite.views.molecules.venueviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;

/**
 * A small card: image on top, title below, with an optional unread dot before the title.
 */
public class CompactVenueView extends VenueView {

    private View unreadIndicator;

    public CompactVenueView(final Context context) {
        super(context);
        initViews(R.layout.view_compact_venue);
    }

    public CompactVenueView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(R.layout.view_compact_venue);
    }

    @Override
    protected void initViews(int resourceLayout) {
        super.initViews(resourceLayout);
        setOrientation(VERTICAL);
        // The lookup uses view, which the base initViews call just above must already have set.
        // setTitleUnreadIndicator relies on this field being found here.
        unreadIndicator = view.findViewById(R.id.view_unread_indicator);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(ResourceManager.getAccentDefault(getContext()));
        unreadIndicator.setBackground(dot);
        setTitleMaxLines(2);
    }

    public void setTitleUnreadIndicator(boolean isUnread) {
        // GONE rather than INVISIBLE, so a hidden dot takes no space and the title starts at the
        // card's edge.
        unreadIndicator.setVisibility(isUnread ? VISIBLE : GONE);
    }

    public void setTitlePadding(int padding) {
        // The same value goes on all four sides; relative padding makes start and end follow
        // right-to-left layouts.
        textviewTitle.setPaddingRelative(padding, padding, padding, padding);
    }
}
