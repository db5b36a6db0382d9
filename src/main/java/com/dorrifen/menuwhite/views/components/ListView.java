/*
 * A vertical block that inflates a heading, a link and a RecyclerView, and lets subclasses supply
 * the layout manager. setMenuHeading decides visibility and click behaviour from the heading
 * model. A link tap is routed to the coordinator given by setCoordinator. Adapters are set by
 * callers.
 */
package com.dorrifen.menuwhite.views.components;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.coordinators.BaseCoordinator;
import com.dorrifen.menuwhite.models.home.MenuAction;
import com.dorrifen.menuwhite.models.home.MenuHeading;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

/**
 * A home-screen block: a heading with an optional link, over a list. Subclasses choose how the
 * list is laid out.
 */
public abstract class ListView extends LinearLayout {

    private final MenuTextView headingTitle;
    private final MenuTextView headingLink;
    private final View headingLayout;
    protected final RecyclerView recyclerView;
    /**
     * May stay null; link taps are then ignored.
     */
    private BaseCoordinator coordinator;

    public ListView(Context context) {
        this(context, null);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The views are inflated into this layout before the lookups below.
        LayoutInflater.from(context).inflate(R.layout.view_list, this);
        headingLayout = findViewById(R.id.list_heading_layout);
        headingTitle = findViewById(R.id.list_heading_title);
        headingLink = findViewById(R.id.list_heading_link);
        recyclerView = findViewById(R.id.list_recycler_view);
        headingTitle.setTextViewStyle(3);
        headingLink.setTextViewStyle(9);
        headingLink.setTextColor(ResourceManager.getAccentDefault(context));
        // This runs inside the base constructor, before any subclass fields are initialised, so
        // createLayoutManager must not depend on them.
        recyclerView.setLayoutManager(createLayoutManager(context));
        // Starts with the heading and link hidden until a heading is supplied.
        setMenuHeading(null);
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager(Context context);

    public void setCoordinator(BaseCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    /**
     * Shows the heading's title and link; no heading, or one without a title, hides the heading.
     * An in-app link opens its deep link, an external one the browser.
     */
    public void setMenuHeading(MenuHeading heading) {
        String title = heading != null && heading.getTitle() != null ? heading.getTitle().getString() : null;
        // An empty title hides the heading just as a null one does.
        headingLayout.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        headingTitle.setText(title);

        MenuAction action = heading != null && heading.getLink() != null ? heading.getLink().getAction() : null;
        String linkTitle = heading != null && heading.getLink() != null && heading.getLink().getTitle() != null
                ? heading.getLink().getTitle().getString() : null;
        // The link shows only when it has both an action and a non-empty title.
        headingLink.setVisibility(action == null || TextUtils.isEmpty(linkTitle) ? GONE : VISIBLE);
        headingLink.setText(linkTitle);
        // Without an action the click listener is removed, so a listener from an earlier heading
        // cannot fire.
        headingLink.setOnClickListener(action == null ? null : v -> {
            // The coordinator is read at tap time, so it can be set after the heading. A tap is
            // ignored when the coordinator or the href is missing.
            if (coordinator == null || action.getActionHref() == null) {
                return;
            }
            // Only the EXTERNAL target opens the browser; any other target is parsed as a deep
            // link.
            if (action.getActionTarget() == MenuAction.Target.EXTERNAL) {
                coordinator.openLinkInBrowser(action.getActionHref());
            } else {
                coordinator.onOpenConfigDeepLink(Uri.parse(action.getActionHref()));
            }
        });
    }

    public boolean isHeadingVisible() {
        // Reports whether the last setMenuHeading produced a non-empty title.
        return headingLayout.getVisibility() == VISIBLE;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }
}
