/*
 * Lays out up to five order-type filter buttons (dine in, takeout, delivery, catering and
 * foodspot) in a LinearLayout and forwards taps on them to one OnFilterClickListener. initViews
 * runs from every constructor. It finds each button, has AssetsHelper load its brand icons with a
 * theme drawable, sets its title and click handler, then collects the buttons into the filters
 * array. That array drives the activation setters, which clear every entry before marking one. It
 * also drives setFilterWidth, which sizes the side padding on each measure pass. Callers set
 * visibility, weights and the listener afterwards.
 */
package com.dorrifen.menuwhite.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.viewmodels.branding.AssetsHelper;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.resources.StringResourceManager;

import java.util.Arrays;

public class OrderTypeFiltersComponent extends ConstraintLayout {

    /**
     * Both this and the string manager below are set by field initializers, which run before
     * initViews in every constructor.
     */
    private final BrandResourceManager brandResourceManager = BrandResourceManager.get();
    private OrderTypeFilterButton dineInFilter;
    private OrderTypeFilterButton takeoutFilter;
    private OrderTypeFilterButton deliveryFilter;
    private OrderTypeFilterButton cateringDeliveryFilter;
    private OrderTypeFilterButton foodspotFilter;
    private LinearLayout rootFilter;

    private StringResourceManager resources = StringResourceManager.get();

    private OrderTypeFilterButton[] filters;

    private OnFilterClickListener listener;

    public OrderTypeFiltersComponent(Context context) {
        super(context);
        initViews(context);
    }

    public OrderTypeFiltersComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderTypeFiltersComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View root = inflate(context, R.layout.view_order_type_filters, this);
        rootFilter = root.findViewById(R.id.order_type_filter_component_root);
        rootFilter.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));

        AssetsHelper assetsHelper = new AssetsHelper();
        dineInFilter = root.findViewById(R.id.dine_in_filter);

        // The arguments are the button, its brand icon, its inactive brand icon and a drawable
        // read from a theme attribute. Each button gets this pattern with its own asset names.
        assetsHelper.loadRemoteDrawable(
                dineInFilter,
                getExternalIcon("dinein"),
                getExternalIcon("dinein_inactive"),
                ResourceManager.getDrawableResource(getContext(), R.attr.iconLargeDineInFilter)
        );

        // Titles come from StringResourceManager keys, while the content descriptions below come
        // from Android string resources, so the two come from separate sources.
        dineInFilter.setTitle(resources.getString("dine_in"));
        // The listener is read when the tap happens, so taps before setOnFilterClickListener, or
        // while the listener is null, do nothing.
        dineInFilter.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDineInFilterClick();
            }
        });
        // The description goes on the title text view, not on the button itself.
        dineInFilter.getTitleTextView().setContentDescription(context.getString(R.string.content_order_type_dine_in));

        takeoutFilter = root.findViewById(R.id.takeout_filter);
        assetsHelper.loadRemoteDrawable(
                takeoutFilter,
                getExternalIcon("takeout"),
                getExternalIcon("takeout_inactive"),
                ResourceManager.getDrawableResource(getContext(), R.attr.iconLargeTakeoutFilter)
        );
        takeoutFilter.setTitle(resources.getString("takeout"));
        takeoutFilter.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTakeoutFilterClick();
            }
        });
        takeoutFilter.getTitleTextView().setContentDescription(context.getString(R.string.content_order_type_takeout));

        deliveryFilter = root.findViewById(R.id.delivery_filter);
        assetsHelper.loadRemoteDrawable(
                deliveryFilter,
                getExternalIcon("delivery"),
                getExternalIcon("delivery_inactive"),
                ResourceManager.getDrawableResource(getContext(), R.attr.iconLargeDeliveryFilter)
        );

        deliveryFilter.setTitle(resources.getString("delivery"));

        deliveryFilter.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeliveryFilterClick();
            }
        });
        deliveryFilter.getTitleTextView().setContentDescription(context.getString(R.string.content_order_type_delivery));

        cateringDeliveryFilter = root.findViewById(R.id.delivery_catering_filter);
        assetsHelper.loadRemoteDrawable(
                cateringDeliveryFilter,
                getExternalIcon("catering"),
                getExternalIcon("catering_inactive"),
                ResourceManager.getDrawableResource(getContext(), R.attr.iconLargeCateringDeliveryFilter)
        );

        cateringDeliveryFilter.setTitle(resources.getString("order_type_cta_catering"));

        cateringDeliveryFilter.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCateringDeliveryClick();
            }
        });

        foodspotFilter = root.findViewById(R.id.foodspot_filter);
        assetsHelper.loadRemoteDrawable(
                foodspotFilter,
                getExternalIcon("foodspot"),
                getExternalIcon("foodspot_inactive"),
                ResourceManager.getDrawableResource(getContext(), R.attr.iconLargeFoodspotFilter)
        );

        foodspotFilter.setTitle(resources.getString("foodspot"));
        foodspotFilter.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFoodspotFilterClick();
            }
        });
        foodspotFilter.getTitleTextView().setContentDescription(context.getString(R.string.content_order_type_foodspot));

        // The catering button is looked up again and given the same icon, title and click handler
        // a second time; only this pass sets its content description.
        cateringDeliveryFilter = root.findViewById(R.id.delivery_catering_filter);

        assetsHelper.loadRemoteDrawable(
                cateringDeliveryFilter,
                getExternalIcon("catering"),
                getExternalIcon("catering_inactive"),
                ResourceManager.getDrawableResource(getContext(), R.attr.iconLargeCateringDeliveryFilter)
        );

        cateringDeliveryFilter.setTitle(resources.getString("order_type_cta_catering"));

        cateringDeliveryFilter.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCateringDeliveryClick();
            }
        });
        cateringDeliveryFilter.getTitleTextView().setContentDescription(context.getString(R.string.content_order_type_catering));

        // The array has six entries because the catering button appears twice, at indices 3 and 5.
        // setFilterWidth divides by this length, and the activation loops visit that button twice.
        filters = new OrderTypeFilterButton[]{
                dineInFilter,
                takeoutFilter,
                deliveryFilter,
                cateringDeliveryFilter,
                foodspotFilter,
                cateringDeliveryFilter
        };
    }

    public void setDineInFilterVisible(boolean isVisible) {
        dineInFilter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTakeoutFilterVisible(boolean isVisible) {
        takeoutFilter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setDeliveryFilterVisible(boolean isVisible) {
        deliveryFilter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setFoodspotFilterVisible(boolean isVisible) {
        foodspotFilter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setCateringDeliveryFilterVisible(boolean isVisible) {
        cateringDeliveryFilter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setRootFilterSectionVisible(boolean show) {
        rootFilter.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Every entry in filters is first set to not activated, so calling with false clears all
     * filters and calling with true leaves only dine in activated.
     */
    public void setDineInActive(boolean isActive) {
        Arrays.stream(filters).forEach(orderTypeFilterButton -> setActivated(orderTypeFilterButton, false));

        if (isActive) {
            setActivated(dineInFilter, true);
        }
    }

    public void setTakeoutActive(boolean isActive) {
        Arrays.stream(filters).forEach(orderTypeFilterButton -> setActivated(orderTypeFilterButton, false));

        if (isActive) {
            setActivated(takeoutFilter, true);
        }
    }

    public void setDeliveryActive(boolean isActive) {
        Arrays.stream(filters).forEach(orderTypeFilterButton -> setActivated(orderTypeFilterButton, false));

        if (isActive) {
            setActivated(deliveryFilter, true);
        }
    }

    private void setActivated(OrderTypeFilterButton orderTypeFilterButton, boolean isActivated) {
        // View.setActivated on a ViewGroup also passes the state to its children, so the icon and
        // title can show it through state-dependent resources.
        orderTypeFilterButton.setActivated(isActivated);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The padding is recomputed after every measure pass, using the full screen width rather
        // than the width this view was measured with.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setFilterWidth();
    }

    private void setFilterWidth() {

        int filterItemSize = getContext().getResources().getDimensionPixelSize(R.dimen.order_type_filter_image_size);
        // The screen width left after all item widths is split into filters.length + 1 equal gaps,
        // and half a gap becomes each side's padding. Example: a 1440 px screen and 180 px items
        // give (1440 - 6 * 180) / 7 = 51 after integer division, so each side gets 25 px. Hidden
        // filters still count, since the array length never changes.
        int spacing = (Utils.getScreenWidth() - filterItemSize * filters.length) / (filters.length + 1);

        // The same margin_16 size is used for both top and bottom padding.
        int endOfTopBottomSpace = getContext().getResources().getDimensionPixelSize(R.dimen.margin_16);

        rootFilter.setPaddingRelative(spacing / 2, endOfTopBottomSpace, spacing / 2, endOfTopBottomSpace);
    }

    private String getExternalIcon(String name) {
        return brandResourceManager.getAsset(getContext(), name);
    }

    /**
     * Sets the row's weightSum, the total that child weights are measured against; with a value of
     * 0 or less, the sum of the children's weights is used instead.
     */
    public void setRootWeight(int weight) {
        rootFilter.setWeightSum(weight);
    }

    /**
     * Replaces the view's layout params with new wrap_content ones carrying the weight, so any
     * margins or gravity it had are lost. The weight only applies when the view sits in a
     * LinearLayout such as the filter row.
     */
    public void setViewWeight(View view, float weight) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    public OrderTypeFilterButton getCateringDeliveryFilter() {
        return cateringDeliveryFilter;
    }

    public OrderTypeFilterButton getDeliveryFilter() {
        return deliveryFilter;
    }

    public OrderTypeFilterButton getDineInFilter() {
        return dineInFilter;
    }

    public OrderTypeFilterButton getFoodspotFilter() {
        return foodspotFilter;
    }

    public OrderTypeFilterButton getTakeoutFilter() {
        return takeoutFilter;
    }

    public interface OnFilterClickListener {
        void onDineInFilterClick();

        void onTakeoutFilterClick();

        void onDeliveryFilterClick();

        void onFoodspotFilterClick();

        void onCateringDeliveryClick();
    }

    /**
     * Replaces any earlier listener; passing null makes taps on all five buttons do nothing.
     */
    public void setOnFilterClickListener(OnFilterClickListener listener){
        this.listener = listener;
    }
}
