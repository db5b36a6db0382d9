/*
 * Adapts the loyalty base class to the punch program by pointing the program, account, rewards and
 * coupon calls at the punch and external endpoints. It keeps the program type and scanner code
 * type from the program response for the getters that follow. A reward list arriving stamps the
 * reward time shared by all OrderModule instances. The credit and direct promo fields are plain
 * state that only their own setters and remove methods change.
 */
package com.dorrifen.sdk.modules;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorrifen.sdk.models.ProgramType;
import com.dorrifen.sdk.modules.loyalty.LoyaltyModule;
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PromotionRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.AddPromotionResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetCustomerAccountLoyaltyResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetLoyaltyForBrandResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.RewardResponse;

/**
 * The external punch program (DLC integration PUNCH), reached through the backend's dlc-service.
 * Besides the program it keeps two cart-side choices: the banked credit the customer wants to use
 * on this order and a direct promo code from a check-in.
 */
public class PunchLoyaltyModule extends LoyaltyModule {

    /**
     * UNKNOWN until the program response arrives, and again whenever that response carries no
     * program type.
     */
    private ProgramType programType = ProgramType.UNKNOWN;
    /**
     * Null until the program response sets it; while null, getScannerCodeType falls back to the
     * base card code type.
     */
    private String scannerCodeType;

    /**
     * Credit to take off the order, in minor units; 0 means none.
     */
    private double creditsToBeUsed;

    /**
     * Null or empty both count as no promo, per hasDirectPromo.
     */
    private String directPromo;

    public PunchLoyaltyModule(Context context) {
        super(context);
    }

    /**
     * The program does not depend on a brand loyalty id; the dlc-service knows the brand.
     */
    @Override
    public void getLoyaltiesForBrand(long brandId, Integer loyaltyId, Response.Listener<GetLoyaltyForBrandResponse> listener,
                                     Response.ErrorListener errorListener) {
        // Neither brandId nor loyaltyId goes into the URL. The inner listener is passed through
        // the base class's keepLoyalty.
        addRequest(Request.Method.GET, NetworkConstants.GET_PUNCH_LOYALTY_PROGRAM, null, GetLoyaltyForBrandResponse.class,
                keepLoyalty(response -> {
                    // A null response leaves the earlier program type and scanner code type in
                    // place but is still passed on to the listener.
                    if (response != null) {
                        programType = response.getProgramType() != null ? response.getProgramType() : ProgramType.UNKNOWN;
                        scannerCodeType = response.getScannerCodeType();
                    }
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }), errorListener);
    }

    @Override
    public void getCustomerAccountLoyaltyAsync(long userId, Response.Listener<GetCustomerAccountLoyaltyResponse> listener,
                                               Response.ErrorListener errorListener) {
        // userId is not used; the fixed external endpoint is called and the listener is passed
        // through keepAccountLoyalty.
        addRequest(Request.Method.GET, NetworkConstants.GET_EXTERNAL_CUSTOMER_ACCOUNT_LOYALTY, null,
                GetCustomerAccountLoyaltyResponse.class, keepAccountLoyalty(listener), errorListener);
    }

    @Override
    public void getListOfRewardDiscounts(Response.Listener<RewardResponse> listener, Response.ErrorListener errorListener) {
        addRequest(Request.Method.GET, NetworkConstants.GET_EXTERNAL_LOYALTY_REWARDS, null, RewardResponse.class, response -> {
            // The shared reward time is stamped before the caller's listener runs; the rewards
            // themselves are not stored here.
            OrderModule.markRewardDiscountsReceived();
            if (listener != null) {
                listener.onResponse(response);
            }
        }, errorListener);
    }

    @Override
    public void applyCoupon(String couponCode, Response.Listener<AddPromotionResponse> listener, Response.ErrorListener errorListener) {
        // The code is wrapped in a PromotionRequestBody and posted to the punch promotion
        // endpoint.
        addRequest(Request.Method.POST, NetworkConstants.POST_PUNCH_PROMOTION, new PromotionRequestBody(couponCode), AddPromotionResponse.class,
                listener, errorListener);
    }

    @Override
    public ProgramType getProgramType() {
        return programType;
    }

    @Override
    public String getScannerCodeType() {
        return scannerCodeType != null ? scannerCodeType : getCardCodeType();
    }

    /**
     * Tiers apply where points unlock rewards.
     */
    @Override
    public boolean isRewardTierEnabled() {
        // Both conditions must hold, so this is false until the program response has set the type
        // to POINTS_UNLOCK_REDEEMABLE.
        return showRewardTiers() && programType == ProgramType.POINTS_UNLOCK_REDEEMABLE;
    }

    public void setCreditToBeUsed(double credit) {
        // Stored without a range check; a value of 0 or below reads as no credit in
        // hasCreditsToBeUsed, so setting -5 gives false.
        creditsToBeUsed = credit;
    }

    public double getCreditsToBeUsed() {
        return creditsToBeUsed;
    }

    public boolean hasCreditsToBeUsed() {
        return creditsToBeUsed > 0;
    }

    public void removeCreditsToBeUsed() {
        creditsToBeUsed = 0;
    }

    public void setDirectPromo(String directPromo) {
        this.directPromo = directPromo;
    }

    public String getDirectPromo() {
        return directPromo;
    }

    public boolean hasDirectPromo() {
        // A whitespace-only code such as " " counts as present, since only null and empty are
        // checked.
        return directPromo != null && !directPromo.isEmpty();
    }

    public void removeDirectPromo() {
        directPromo = null;
    }
}
