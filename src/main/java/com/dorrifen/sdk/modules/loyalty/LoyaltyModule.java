/*
 * Base for the loyalty program implementations. Subclasses send the program's requests through
 * addRequest and wrap their listeners with keepLoyalty and keepAccountLoyalty, so the two cached
 * objects are set before the caller sees the response. The concrete getters read only those two
 * fields and return fixed fallbacks (0, false, an empty string, a QR code, the LIST tier type)
 * while they are null, so screens can call them before anything has loaded.
 */
package com.dorrifen.sdk.modules.loyalty;

import android.content.Context;

import com.android.volley.Response;
import com.dorrifen.sdk.models.BaseRedeemable;
import com.dorrifen.sdk.models.CustomerAccountLoyalty;
import com.dorrifen.sdk.models.Loyalty;
import com.dorrifen.sdk.models.ProgramType;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.AddPromotionResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetCustomerAccountLoyaltyResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetLoyaltyForBrandResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.RewardResponse;
import com.dorrifen.sdk.modules.volley.VolleySingleton;
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest;

/**
 * The loyalty program of the brand, chosen by the DLC integration: the menu program (PLANE) or the
 * punch program (PUNCH). It holds the brand loyalty and the customer's account loyalty and answers
 * the program questions the screens ask.
 */
public abstract class LoyaltyModule {

    /**
     * Used for the Volley queue and for every GsonRequest that addRequest builds.
     */
    protected final Context context;

    /**
     * The brand's loyalty settings; null until loaded, and for a brand without loyalty.
     */
    protected Loyalty loyalty;

    /**
     * The logged-in customer's balance; null until loaded.
     */
    protected CustomerAccountLoyalty customerAccountLoyalty;

    /**
     * Protected, so only subclasses create instances.
     */
    protected LoyaltyModule(Context context) {
        this.context = context;
    }

    /**
     * Queues one GsonRequest and caches nothing itself; caching happens only through the keep
     * wrappers.
     */
    protected <T> void addRequest(int method, String url, RequestBody body, Class<T> responseClass,
                                  Response.Listener<T> listener, Response.ErrorListener errorListener) {
        VolleySingleton.getInstance(context).addToRequestQueue(
                new GsonRequest<>(context, method, url, body, null, responseClass, listener, errorListener));
    }

    /**
     * The subclass builds this request; getLoyalty and the getters below change only if the
     * subclass routes the response through keepLoyalty.
     */
    public abstract void getLoyaltiesForBrand(long brandId, Integer loyaltyId, Response.Listener<GetLoyaltyForBrandResponse> listener,
                                              Response.ErrorListener errorListener);

    /**
     * Likewise, the account getters change only if the response goes through keepAccountLoyalty.
     */
    public abstract void getCustomerAccountLoyaltyAsync(long userId, Response.Listener<GetCustomerAccountLoyaltyResponse> listener,
                                                        Response.ErrorListener errorListener);

    public abstract void getListOfRewardDiscounts(Response.Listener<RewardResponse> listener, Response.ErrorListener errorListener);

    public abstract void applyCoupon(String couponCode, Response.Listener<AddPromotionResponse> listener, Response.ErrorListener errorListener);

    public abstract ProgramType getProgramType();

    public abstract String getScannerCodeType();

    public abstract boolean isRewardTierEnabled();

    /**
     * Stores the brand loyalty of a response before the caller's listener runs.
     */
    protected Response.Listener<GetLoyaltyForBrandResponse> keepLoyalty(Response.Listener<GetLoyaltyForBrandResponse> listener) {
        return response -> {
            // A null response also sets loyalty to null, so hasLoyalty turns false. The field is
            // stored before the listener runs, so the listener can already read the new values.
            loyalty = response != null ? response.getLoyalty() : null;
            if (listener != null) {
                listener.onResponse(response);
            }
        };
    }

    protected Response.Listener<GetCustomerAccountLoyaltyResponse> keepAccountLoyalty(Response.Listener<GetCustomerAccountLoyaltyResponse> listener) {
        return response -> {
            // A null response clears the account loyalty, and the balance getters then fall back
            // to 0.
            customerAccountLoyalty = response != null ? response.getCustomerAccountLoyalty() : null;
            if (listener != null) {
                listener.onResponse(response);
            }
        };
    }

    public Loyalty getLoyalty() {
        return loyalty;
    }

    public CustomerAccountLoyalty getCustomerAccountLoyalty() {
        return customerAccountLoyalty;
    }

    public boolean hasLoyalty() {
        // False both before loading and for a brand without loyalty; callers cannot tell the two
        // apart here.
        return loyalty != null;
    }

    public int getPointsLimit() {
        // 0 when no loyalty is loaded.
        return loyalty != null ? loyalty.getPointLimit() : 0;
    }

    public boolean isAllowForKiosk() {
        return loyalty != null && loyalty.allowForKiosk();
    }

    public boolean isAllowForPos() {
        return loyalty != null && loyalty.allowForPos();
    }

    /**
     * The code the customer shows at the till; a QR code unless the brand chose a barcode.
     */
    public String getCardCodeType() {
        // Falls back to Loyalty.QR_CODE both when no loyalty is loaded and when the brand's value
        // is null.
        return loyalty != null && loyalty.getCardCodeType() != null ? loyalty.getCardCodeType() : Loyalty.QR_CODE;
    }

    public String getFaqLink() {
        // Both links fall back to an empty string rather than null, so callers test for emptiness.
        return loyalty != null && loyalty.getFaqLink() != null ? loyalty.getFaqLink() : "";
    }

    public String getTosLink() {
        return loyalty != null && loyalty.getTosLink() != null ? loyalty.getTosLink() : "";
    }

    public boolean showRewardTiers() {
        return loyalty != null && loyalty.getShowRewardTiers();
    }

    public Loyalty.LoyaltyRewardTierType getRewardTiersTypes() {
        // Falls back to LIST when no loyalty is loaded or no tier type is set.
        return loyalty != null && loyalty.getRewardTiersTypes() != null ? loyalty.getRewardTiersTypes() : Loyalty.LoyaltyRewardTierType.LIST;
    }

    public boolean isHighlightLastRewardTier() {
        return loyalty != null && loyalty.isHighlightLastRewardTier();
    }

    public int getPointsBalance() {
        // 0 before the account loads, which looks the same as a real zero balance.
        return customerAccountLoyalty != null ? customerAccountLoyalty.getPoints() : 0;
    }

    public double getCurrencyWillEarned() {
        return customerAccountLoyalty != null ? customerAccountLoyalty.getCurrencyWillEarned() : 0.0;
    }

    public long getPointsConversionThreshold() {
        return customerAccountLoyalty != null ? customerAccountLoyalty.getPointsConversionThreshold() : 0;
    }

    public String getBaseRedeemableImageUrl() {
        BaseRedeemable baseRedeemable = loyalty != null ? loyalty.getBaseRedeemable() : null;
        // Three null checks, on the loyalty, the base redeemable and its image; if any is missing
        // the result is an empty string. Otherwise the medium thumbnail is used.
        return baseRedeemable != null && baseRedeemable.getImage() != null ? baseRedeemable.getImage().getThumbnailMedium() : "";
    }

    public String getBaseRedeemableName() {
        // Returns an empty string when no loyalty or no base redeemable is loaded.
        return loyalty != null && loyalty.getBaseRedeemable() != null ? loyalty.getBaseRedeemable().getName() : "";
    }
}
