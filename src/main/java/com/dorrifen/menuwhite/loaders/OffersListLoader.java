/*
 * Loads the offers list (promotions, plus coupons for the menu loyalty program) and publishes it
 * through LiveData from a process-wide singleton. The calls are chained: promotions first, then
 * coupons when menu loyalty applies, then the user's order count, and finally makeDiscountsList
 * merges the results up to a cap of 20 and drops discounts whose order-count condition is unmet. A
 * failed promotions or coupons call posts null, while a failed order-count call falls back to a
 * count of 0.
 */
package com.dorrifen.menuwhite.loaders;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.util.CollectionUtils;
import com.dorrifen.menuwhite.utils.DiscountUtils;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.CouponResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PromotionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class OffersListLoader {

    /**
     * Cap on the combined list; promotions fill it first and coupons take whatever room is left.
     */
    private final static int MAX_DISCOUNTS = 20;

    private MenuCoreModule coreModule;
    private static OffersListLoader instance;
    private Context context;
    private MutableLiveData<List<Discount>> couponsAndPromotions;
    private MutableLiveData<List<Discount>> offersToShow;
    /**
     * Rebuilt on every makeDiscountsList run and replaced again by each filter pass.
     */
    private List<Discount> couponsAndPromotionsList = new ArrayList<>();

    private OffersListLoader(Context context){
        this.coreModule = MenuCoreModule.get();
        this.context = context;
    }

    /**
     * Not synchronized, and only the context passed on the first call is kept; contexts passed
     * later are ignored.
     */
    public static OffersListLoader get(Context context){
        if (instance == null)
            instance = new OffersListLoader(context);
        return instance;
    }

    public LiveData<List<Discount>> getOffers(){
        // A fresh LiveData replaces the old one when none exists or when
        // refreshDiscountsCouponsList returns true, so observers of the old instance get no
        // further posts; the API is called in either case.
        if (couponsAndPromotions == null || coreModule.refreshDiscountsCouponsList())
            couponsAndPromotions = new MutableLiveData<>();
        callCouponsAndPromotionsApi();
        return couponsAndPromotions;
    }

    public void updateAsync(){
        // Also without an offers page that called getOffers (the credit program's rewards tab).
        if (couponsAndPromotions == null)
            couponsAndPromotions = new MutableLiveData<>();
        callCouponsAndPromotionsApi();
    }

    /**
     * Publishes the given list directly without any network call.
     */
    public void update(List<Discount> discounts){
        if (couponsAndPromotions == null)
            couponsAndPromotions = new MutableLiveData<>();
        couponsAndPromotions.postValue(discounts);
    }

    private void callCouponsAndPromotionsApi(){
        coreModule.postPromotionDiscounts(this::handlePromotionsResponse,
                error -> couponsAndPromotions.postValue(null));
    }

    /**
     * Outside menu loyalty no coupons are fetched, so the coupon response passed on is null and
     * only promotions can appear.
     */
    private void handlePromotionsResponse(PromotionResponse promotionResponse) {
        if (MenuCoreModule.get().isMenuLoyaltyProgram()) {
            coreModule.postCouponDiscounts((CouponResponse couponResponse) ->
                            handleCouponsResponse(promotionResponse, couponResponse),
                    error -> couponsAndPromotions.postValue(null));
        } else {
            coreModule.getOrderCount((response) -> makeDiscountsList(promotionResponse, null,
                            response != null ? response.getOrderCount() : 0),
                    error -> makeDiscountsList(promotionResponse, null, 0));
        }
    }

    /**
     * Guests skip the order-count call and are filtered as if they had 0 orders.
     */
    private void handleCouponsResponse(PromotionResponse promotionResponse, CouponResponse couponResponse) {
        // Load total orders before make discounts list
        if (coreModule.isLoggedIn()) {
            coreModule.getOrderCount((response) -> makeDiscountsList(promotionResponse, couponResponse,
                            response != null ? response.getOrderCount() : 0),
                    error -> makeDiscountsList(promotionResponse, couponResponse, 0));
        } else {
            makeDiscountsList(promotionResponse, couponResponse, 0);
        }
    }

    /**
     * Example: 25 promotions are cut to 20; if filtering drops 3, remainingLimit is 3, so only the
     * first 3 of 5 coupons are added, and the second filter pass checks promotions and coupons
     * together.
     */
    private void makeDiscountsList(PromotionResponse promotionResponse, CouponResponse couponResponse, int totalOrders){
        couponsAndPromotionsList = new ArrayList<>();
        if (promotionResponse != null && !CollectionUtils.isEmpty(promotionResponse.getDiscounts())) {
            couponsAndPromotionsList.addAll((promotionResponse.getDiscounts().size() > MAX_DISCOUNTS) ?
                    promotionResponse.getDiscounts().subList(0, MAX_DISCOUNTS) : promotionResponse.getDiscounts());
        }
        filterDiscounts(totalOrders);
        
        // Continue till limit (20)
        int remainingLimit = MAX_DISCOUNTS - couponsAndPromotionsList.size();
        // When the coupon list is null or empty nothing is added.
        if (coreModule.hasCoupons() && couponResponse != null
                && !CollectionUtils.isEmpty(couponResponse.getDiscounts())) {
            // Coupons are added whole when they fit in the remaining room, otherwise truncated to
            // remainingLimit.
            couponsAndPromotionsList.addAll((CollectionUtils.isEmpty(couponResponse.getDiscounts())
                    || couponResponse.getDiscounts().size() <= remainingLimit) ?
                    couponResponse.getDiscounts() : couponResponse.getDiscounts().subList(0, remainingLimit));
        }
        filterDiscounts(totalOrders);
        couponsAndPromotions.postValue(couponsAndPromotionsList);
    }

    /**
     * Keeps only discounts that DiscountUtils.isOrderCountConditionFulfilled accepts for the given
     * order count.
     */
    private void filterDiscounts(int totalOrders) {
        // Replaces the list with a new one instead of filtering in place, so the next load starts
        // from a fresh list.
        couponsAndPromotionsList = couponsAndPromotionsList.stream().filter((Discount discount) ->
                DiscountUtils.isOrderCountConditionFulfilled(discount, totalOrders)).collect(Collectors.toList());
    }
}
