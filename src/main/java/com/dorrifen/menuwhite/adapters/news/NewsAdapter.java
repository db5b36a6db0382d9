/*
 * Builds the list of news articles shown by a fragment: an optional heading row, then one card for
 * each active news item. Each row is a Data entry, and its ViewType picks the view that
 * onCreateViewHolder creates and how onBindViewHolder fills it. The constructor adds the header,
 * and setListOfNews appends the items and refreshes the list. The showHeader flag set at
 * construction decides the card width, the title line limit and the side padding. Tapping a card
 * passes that card's news and the fragment to the coordinator's news-details navigation.
 */
package com.dorrifen.menuwhite.adapters.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.dorrifen.BuildConfig;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler;
import com.dorrifen.menuwhite.coordinators.BaseCoordinator;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.views.molecules.headingviews.LargeHeadingView;
import com.dorrifen.menuwhite.views.molecules.venueviews.LargeVenueView;
import com.dorrifen.menuwhite.views.molecules.venueviews.VenueView;
import com.dorrifen.sdk.models.News;
import com.dorrifen.sdk.resources.StringResourceManager;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {

    /**
     * One list row; news stays null for the HEADER row and is set through the chained setNews for
     * ITEM rows.
     */
    public class Data {
        private ViewType viewType;
        private News news;

        public Data(ViewType viewType) {
            this.viewType = viewType;
        }

        /**
         * Equality compares only viewType, so two ITEM rows holding different news are equal.
         */
        @Override
        public boolean equals(Object o) {
            return (o instanceof Data) && ((Data)o).viewType == viewType;
        }

        public Data setNews(News news) {
            this.news = news;
            return this;
        }
    }

    /**
     * The int values are what RecyclerView receives as view types; getItemViewType sends them out
     * with toInt and onCreateViewHolder reads them back with fromInt.
     */
    public enum ViewType {
        HEADER(0), ITEM(1), PROGRESS(2);

        int type;

        ViewType(int type) {
            this.type = type;
        }

        public int toInt() {
            return type;
        }

        /**
         * Returns null for an int that matches no constant; onCreateViewHolder then falls through
         * to the item card.
         */
        public static ViewType fromInt(int value) {
            for (ViewType type : ViewType.values()) {
                if (type.type == value) {
                    return type;
                }
            }

            return null;
        }
    }

    protected Context context;
    private BaseCoordinator orderCoordinator;
    private BaseFragment fragment;
    protected List<Data> data;
    /**
     * Fixed for the adapter's lifetime, so layout choices made at creation and at bind time always
     * agree.
     */
    private boolean showHeader;
    /**
     * Read on every bind, so it only affects rows bound after it changes.
     */
    private boolean shouldHideTitle = false;

    public NewsAdapter(Context context, BaseCoordinator orderCoordinator, BaseFragment fragment, boolean showHeader) {
        this.context = context;
        this.orderCoordinator = orderCoordinator;
        this.fragment = fragment;
        this.showHeader = showHeader;
        this.data = new ArrayList<>();

        // The header sits at index 0, so news rows take positions 1 to n; without it they start at
        // 0.
        if (showHeader) {
            data.add(new Data(ViewType.HEADER));
        }
    }

    /**
     * Only active items become rows, and they are appended after the existing rows without
     * clearing them. A null or empty list adds nothing but still triggers a full refresh.
     */
    public void setListOfNews(List<com.dorrifen.sdk.models.News> news) {
        if (!CollectionUtils.isEmpty(news)) {
            for (com.dorrifen.sdk.models.News item : news) {
                if (item.isActive()) {
                    data.add(new Data(ViewType.ITEM).setNews(item));
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewType viewTypeValue = ViewType.fromInt(viewType);
        // HEADER gives a heading view, PROGRESS goes to getProgressView, and anything else,
        // including an unknown type, gives a news card.
        View view = viewTypeValue == ViewType.HEADER? getHeader(): viewTypeValue == ViewType.PROGRESS? getProgressView(): getItemView();
        return new Holder(view);
    }

    protected View getItemView() {
        LargeVenueView venueView = new LargeVenueView(context);

        // Screen width minus a 24 margin on each side; for example, a 1080 px screen with
        // margin_24 at 72 px gives 1080 - 144 = 936.
        int width = Utils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.margin_24) * 2;

        // With a header the card fills the parent and handleItemView adds side padding; without
        // one the card is fixed to the computed width.
        venueView.setLayoutParams(new RecyclerView.LayoutParams(showHeader? ViewGroup.LayoutParams.MATCH_PARENT: width, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The image is always the computed width at a 3:2 ratio, so 936 px wide gives 936 * 2 / 3
        // = 624 px tall.
        venueView.getImageview().setLayoutParams(new LinearLayout.LayoutParams(width, width * 2 / 3));
        // Titles may wrap to 10 lines in the headed layout and are cut to 1 line otherwise.
        venueView.setTitleMaxLines(showHeader? 10: 1);

        ((LinearLayout.LayoutParams)venueView.getImageview().getLayoutParams()).bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_9);

        return venueView;
    }

    private View getHeader() {
        LargeHeadingView headerView = new LargeHeadingView(context, 0);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((RecyclerView.LayoutParams)headerView.getLayoutParams()).bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_29);
        return headerView;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Data data = this.data.get(position);
        switch (data.viewType) {
            case HEADER:
                LargeHeadingView headerView = (LargeHeadingView) holder.itemView;

                headerView.setTitle(StringResourceManager.get().getString("news"));
                headerView.setTitleContentDescription(AccessibilityHandler.get().getCallback().getNewsTitleLabel());
                headerView.setDividerStyle(3);
                break;

            case ITEM:
                handleItemView(holder, data);
                break;
        }
    }

    /**
     * Protected so subclasses can change how a card is filled; the cast expects the view that
     * getItemView built.
     */
    protected void handleItemView(Holder holder, Data data) {
        VenueView venueView = (VenueView) holder.itemView;

        // The padding is set only in the headed layout, which matches the MATCH_PARENT width
        // chosen in getItemView.
        if (showHeader) {
            venueView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin_24), 0, context.getResources().getDimensionPixelSize(R.dimen.margin_24), context.getResources().getDimensionPixelSize(R.dimen.margin_29));
        }

        // Rows added by setListOfNews are always active, so they get ACTIVE; DISABLED is only used
        // for rows added another way.
        venueView.viewIsActive(data.news.isActive()? VenueView.Style.ACTIVE: VenueView.Style.DISABLED);
        // Passing null clears the title when titles are hidden.
        venueView.setTitle(shouldHideTitle ? null : data.news.getTitle());
        venueView.setTitleContentDescription(AccessibilityHandler.get().getCallback().getNewsArticleTitleLabel());
        // The build flag chooses between a fixed accessibility locator and the article title as
        // the card's description.
        if (BuildConfig.ACCESSIBILITY_LOCATORS_ENABLED) {
            venueView.setContentDescription(AccessibilityHandler.get().getCallback().getNewsArticleCell());
        } else {
            venueView.setContentDescription(data.news.getTitle());
        }

        // An article without an image passes an empty URL instead of null.
        String image = data.news.getImage() != null? data.news.getImage().getThumbnailMedium(): "";
        venueView.setImageUrl(image, true);
        // The row is kept on the view so the click handler reads the news of the row currently
        // bound to this recycled card.
        venueView.setTag(data);

        venueView.setOnClickListener(view -> orderCoordinator.onGoToNewsDetailsScreen(fragment, ((Data)view.getTag()).news, false));
    }

    @Override
    public int getItemViewType(int position) {
        Data item = data.get(position);
        return item.viewType.toInt();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private View getProgressView() {
        return null;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Does not notify the list, so rows already on screen keep their old title until they are
     * bound again.
     */
    public void setHideNewsTitle(boolean shouldHideTitle) {
        this.shouldHideTitle = shouldHideTitle;
    }
}
