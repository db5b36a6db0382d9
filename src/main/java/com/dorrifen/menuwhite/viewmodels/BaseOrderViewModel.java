/*
 * Base class of the ordering view models. It holds the injected core module, order helper, strings
 * and analytics callback. It also holds the progress, error and navigation state their screens
 * observe. Subclasses post to the underscored mutable fields. Screens see the same objects only
 * through the public LiveData-typed fields. Two helpers build the notification text shown for an
 * order, formatting the time through DateUtils and filling a string resource.
 */
package com.dorrifen.menuwhite.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.common.SingleLiveEvent;
import com.dorrifen.menuwhite.helper.OrderHelper;
import com.dorrifen.sdk.models.PickupTime;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.resources.StringResourceKeys;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;
import com.dorrifen.sdk.utils.DateUtils;

/**
 * What the ordering screens' view models share: the core module, the order helper, strings,
 * analytics, and the progress, error and navigation events their screens observe.
 */
public class BaseOrderViewModel extends AndroidViewModel {

    /**
     * Not final, unlike the other dependencies, so subclasses may reassign it.
     */
    protected MenuCoreModule coreModule;
    protected final OrderHelper helper;
    protected final StringResourceManager resources;
    protected final AnalyticsCallback analyticsCallback;

    /**
     * Progress and the last error are plain MutableLiveData, so a newly attached observer gets
     * their latest value again.
     */
    protected final MutableLiveData<Boolean> _progressVisibility = new MutableLiveData<>();
    protected final MutableLiveData<VolleyError> _showResponseErrorMessage = new MutableLiveData<>();
    /**
     * The closed-message and navigation signals use SingleLiveEvent instead, raw, with no value
     * type.
     */
    protected final SingleLiveEvent _showFoodspotClosedMessage = new SingleLiveEvent();
    protected final SingleLiveEvent _goToMenuScreen = new SingleLiveEvent();

    /**
     * Read-only aliases of the fields above: the same instances, typed so that screens cannot
     * post.
     */
    public final LiveData<Boolean> progressVisibility = _progressVisibility;
    public final LiveData<VolleyError> showResponseErrorMessage = _showResponseErrorMessage;
    public final LiveData showFoodspotClosedMessage = _showFoodspotClosedMessage;
    public final LiveData goToMenuScreen = _goToMenuScreen;

    public BaseOrderViewModel(Application application, MenuCoreModule coreModule, OrderHelper helper,
                              StringResourceManager resources, AnalyticsCallback analyticsCallback) {
        super(application);
        this.coreModule = coreModule;
        this.helper = helper;
        this.resources = resources;
        this.analyticsCallback = analyticsCallback;
    }

    protected DiscountItem getDiscountInCart() {
        // A static lookup on OrderHelper, not through the injected helper instance.
        return OrderHelper.getDiscountInCart();
    }

    /**
     * The "we'll notify you" text for an order of the given type: its time, or nothing for ASAP.
     */
    protected String setNotificationLinkBodyText(String type, PickupTime pickupTime) {
        // The time is blank for no pickup time, for ASAP, or for a pickup time without a date;
        // otherwise DateUtils formats the date's time.
        String time = pickupTime == null || pickupTime.isASAP() || pickupTime.getDate() == null ? ""
                : DateUtils.dateToTimeString(pickupTime.getDate());
        // Only builds and returns the text; no state changes. The type and time fill the named
        // parameters order_type and time.
        return resources.getString(StringResourceKeys.EXPECT_NOTIFICATION,
                new StringResourceParameter("order_type", type), new StringResourceParameter("time", time));
    }

    /**
     * The notification text of a foodspot order, which is served at the given serving time.
     */
    protected String getFoodspotNotificationLinkText(PickupTime servingTime) {
        // The FOODSPOT order type's name is the type, and the serving time takes the place of a
        // pickup time.
        return setNotificationLinkBodyText(com.dorrifen.menuwhite.modelenums.OrderTypeEnum.FOODSPOT.getName(), servingTime);
    }
}
