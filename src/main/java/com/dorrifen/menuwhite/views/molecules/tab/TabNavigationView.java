/*
 * A row of equally wide tabs, one per TabType added. Each tab shows a title, an icon loaded
 * through an asset view model and an optional dot indicator. A click deselects the other tabs and
 * selects the clicked one. If the clicked type differs from the active one, it tells the
 * TabChangeListener the previous and new type, then records the new type as active. Tabs are
 * matched by their tag, which holds their TabType, and changeToTab drives the same path by
 * simulating a click.
 */
package com.dorrifen.menuwhite.views.molecules.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import coil.request.ImageRequest;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.viewmodels.branding.AssetsHelper;
import com.dorrifen.menuwhite.viewmodels.branding.assets.AssetsLoaderViewModel;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

import java.util.Objects;

public class TabNavigationView extends LinearLayout {

    /**
     * Each addTab sets this to the added type even though no tab is selected. After adding A then
     * B, a first click on B finds activeTab already B and sends no callback.
     */
    private TabType activeTab;

    private TabChangeListener listener;

    public TabNavigationView(Context context) {
        super(context);
    }

    public TabNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleArr) {
        super(context, attrs, defStyleArr);
    }

    /**
     * Deselects every TabView whose tag is not the given type, comparing tags by reference. It
     * never selects a tab; the click handler does that afterwards.
     */
    private void swapTabs(TabType tabType) {

        for (int i = 0; i < getChildCount(); i++) {
            TabView tabView = getChildAt(i) instanceof TabView ? (TabView) getChildAt(i) : null;
            if (tabView != null) {
                if (tabView.getTag() != tabType) {
                    tabView.setSelected(false);
                }
            }
        }
    }

    /**
     * Inside the click handler, swapTabs runs before setSelected(true) so the clicked tab ends up
     * selected. The listener is called before activeTab is updated so it receives the previous
     * type. New tabs start with the indicator hidden.
     */
    public void addTab(TabType tabType) {
        addView(new TabView(getContext(), tabType, view -> {
            swapTabs((TabType) view.getTag());
            view.setSelected(true);
            TabType type = ((TabView) view).tabType;
            if (listener != null) {
                if (activeTab != type) {
                    listener.onTabChanged(activeTab, type);
                }
            }
            activeTab = type;
        }, false));
        activeTab = tabType;
    }

    /**
     * Matches on the tabType field and clicks only the first match; when no tab matches, nothing
     * happens and no callback fires.
     */
    public void changeToTab(TabType tabType) {
        for (int i = 0; i < getChildCount(); i++) {
            TabView tabView = (TabView) getChildAt(i);
            if (tabView.tabType == tabType) {
                tabView.callOnClick();
                break;
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden indicator takes no space in the tab.
     */
    public void setTabIndicatorVisible(TabType tabType, boolean isVisible) {
        for (int i = 0; i < getChildCount(); i++) {
            TabView tabView = getChildAt(i) instanceof TabView ? (TabView) getChildAt(i) : null;
            if (tabView != null) {
                if (tabView.getTag() == tabType) {
                    tabView.indicator.setVisibility(isVisible ? VISIBLE : GONE);
                }
            }
        }
    }

    /**
     * Each tab builds its own AssetsHelper and view model, so icon loading and observation are per
     * tab.
     */
    private class TabView extends LinearLayout {

        private TabType tabType;
        private MenuTextView textviewTitle;
        private MenuImageView imageView;
        private View indicator;

        private AssetsLoaderViewModel viewModel;

        /**
         * tabType must be set before initViews, which reads it for the title, colors and icon.
         */
        public TabView(Context context, TabType tabType, OnClickListener listener, boolean isIndicatorIsVisible) {
            super(context);
            this.tabType = tabType;
            AssetsHelper assetsHelper = new AssetsHelper();
            viewModel = new AssetsLoaderViewModel(assetsHelper.getCoilImageLoader(context), new ImageRequest.Builder(context));
            initViews(listener, isIndicatorIsVisible);
            setTag(tabType);
        }

        private void initViews(OnClickListener listener, boolean isIndicatorIsVisible) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_navigation, this);

            textviewTitle = view.findViewById(R.id.textviewTitle);
            imageView = view.findViewById(R.id.imageView);
            indicator = view.findViewById(R.id.viewIndicator);
            indicator.setVisibility(isIndicatorIsVisible ? VISIBLE : GONE);
            indicator.setBackground(getIndicatorBackground());

            setOrientation(VERTICAL);
            // Zero width with weight 1 makes every tab take an equal share of the row. addView
            // without explicit params reuses these.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1f;
            setLayoutParams(layoutParams);
            setGravity(Gravity.CENTER);

            textviewTitle.setTextViewStyle(11);
            textviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
            textviewTitle.setText(tabType.getTitle());
            textviewTitle.setTextColor(tabType.getTextColor(getContext()));
            setContentDescription(tabType.getContentDescription());

            tabType.setUrlActive(getContext());
            tabType.setUrlPassive(getContext());

            viewModel.loadStateDrawableByType(tabType);
            setSelected(false);
            setOnClickListener(listener);

            this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // requireNonNull throws if no lifecycle owner is set on the view tree when the
                    // tab is attached. A null drawable from the view model falls back to the
                    // type's default icon.
                    LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(v);
                    viewModel.getStateListDrawableData().observe(Objects.requireNonNull(lifecycleOwner), drawable -> {
                        imageView.setImageDrawable(drawable != null ? drawable : tabType.getDefaultDrawable(getContext()));
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Observers are removed on detach, so a view that is reattached later
                    // observes the state drawable again only once.
                    viewModel.getStateListDrawableData().removeObservers(ViewTreeLifecycleOwner.get(v));
                }
            });

            // Add return values in order to dispatch event for all items
            imageView.setOnTouchListener((view1, motionEvent) -> {
                // Each of the three listeners passes the same event to the image, the title and
                // the tab and then consumes it, so pressing any part updates the pressed state of
                // all three together.
                textviewTitle.onTouchEvent(motionEvent);
                imageView.onTouchEvent(motionEvent);
                this.onTouchEvent(motionEvent);

                return true;
            });
            textviewTitle.setOnTouchListener((view1, motionEvent) -> {
                imageView.onTouchEvent(motionEvent);
                textviewTitle.onTouchEvent(motionEvent);
                this.onTouchEvent(motionEvent);

                return true;
            });
            // Returning true keeps the framework from calling the tab's own onTouchEvent, so the
            // explicit call here is what turns a tap into a click and runs the click listener.
            setOnTouchListener((view1, motionEvent) -> {
                imageView.onTouchEvent(motionEvent);
                textviewTitle.onTouchEvent(motionEvent);
                this.onTouchEvent(motionEvent);

                return true;
            });
        }

        /**
         * A dot sized by margin_8 on both sides, filled with the secondary color.
         */
        private Drawable getIndicatorBackground() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setSize(getContext().getResources().getDimensionPixelSize(R.dimen.margin_8),
                    getContext().getResources().getDimensionPixelSize(R.dimen.margin_8));
            drawable.setColor(ResourceManager.getSecondaryColor(getContext()));

            return drawable;
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public interface TabChangeListener {
        void onTabChanged(TabType previousTab, TabType newTab);
    }
}
