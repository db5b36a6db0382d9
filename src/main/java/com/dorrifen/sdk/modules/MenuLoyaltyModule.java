/*
 * Serves a points program from the menu API by filling in the loyalty module's network calls and
 * settings. Every call goes through the inherited addRequest, which takes a NetworkConstants URL,
 * an optional body and the response class to parse. Brand and account loyalty replies pass through
 * the inherited keepLoyalty or keepAccountLoyalty wrappers before the caller sees them. A
 * successful reward discount fetch is reported to OrderModule first. The remaining methods return
 * fixed or inherited settings.
 */
package com.dorrifen.sdk.modules;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorrifen.sdk.models.DiscountType;
import com.dorrifen.sdk.models.ProgramType;
import com.dorrifen.sdk.modules.loyalty.LoyaltyModule;
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PromotionRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.AddPromotionResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetCustomerAccountLoyaltyResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetLoyaltyForBrandResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.RewardResponse;

/**
 * The menu's own points program (DLC integration PLANE): the brand loyalty and the account's
 * points come from the menu API, and rewards are the brand's reward discounts.
 */
public class MenuLoyaltyModule extends LoyaltyModule {

    public MenuLoyaltyModule(Context context) {
        super(context);
    }

    @Override
    public void getLoyaltiesForBrand(long brandId, Integer loyaltyId, Response.Listener<GetLoyaltyForBrandResponse> listener,
                                     Response.ErrorListener errorListener) {
        // The caller's listener is handed to keepLoyalty, and the listener that keepLoyalty
        // returns is the one that receives the parsed reply.
        addRequest(Request.Method.GET, String.format(NetworkConstants.GET_LOYALTY_FOR_BRAND, brandId, loyaltyId), null,
                GetLoyaltyForBrandResponse.class, keepLoyalty(listener), errorListener);
    }

    @Override
    public void getCustomerAccountLoyaltyAsync(long userId, Response.Listener<GetCustomerAccountLoyaltyResponse> listener,
                                               Response.ErrorListener errorListener) {
        // Same pattern as the brand call: the user id is formatted into the URL, and
        // keepAccountLoyalty's returned listener gets the reply.
        addRequest(Request.Method.GET, String.format(NetworkConstants.GET_CUSTOMER_ACCOUNT_LOYALTY, userId), null,
                GetCustomerAccountLoyaltyResponse.class, keepAccountLoyalty(listener), errorListener);
    }

    @Override
    public void getListOfRewardDiscounts(Response.Listener<RewardResponse> listener, Response.ErrorListener errorListener) {
        // Reward discounts are fetched by posting a discounts body typed REWARD, not through a
        // GET.
        addRequest(Request.Method.POST, NetworkConstants.POST_DISCOUNTS, new OrderModule.DiscountsRequestBody(DiscountType.REWARD),
                RewardResponse.class, response -> {
                    // OrderModule is marked before the caller is told, and even when no listener
                    // was given. A failed request goes straight to errorListener and marks
                    // nothing.
                    OrderModule.markRewardDiscountsReceived();
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }, errorListener);
    }

    /**
     * A coupon code is added to the account as a promotion.
     */
    @Override
    public void applyCoupon(String couponCode, Response.Listener<AddPromotionResponse> listener, Response.ErrorListener errorListener) {
        addRequest(Request.Method.POST, NetworkConstants.POST_PROMOTION, new PromotionRequestBody(couponCode), AddPromotionResponse.class,
                listener, errorListener);
    }

    /**
     * Points are earned per order and spent on rewards.
     */
    @Override
    public ProgramType getProgramType() {
        return ProgramType.POINTS_BASED_REWARDS;
    }

    @Override
    public String getScannerCodeType() {
        // The scanner uses the same code type as the loyalty card.
        return getCardCodeType();
    }

    @Override
    public boolean isRewardTierEnabled() {
        return showRewardTiers();
    }
}
