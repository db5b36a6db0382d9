/*
 * Keeps the client-side order state and sends the order, discount, news, receipt and payment calls
 * to the backend as queued Volley requests. The state covers the cart, the loaded pickup and
 * foodspot times, the chosen times, the fetched discounts and news, and the paged receipts. Every
 * call except tokenization goes through addRequest. Most callbacks go straight to the caller. The
 * times, coupon, promotion, news and receipt calls first store the response in a field and then
 * call the caller's listener, so a getter read inside that listener already sees the new data. The
 * cart methods run synchronously on one list and find lines by runtime class plus equals.
 */
package com.dorrifen.sdk.modules;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.DiscountType;
import com.dorrifen.sdk.models.FoodspotTime;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.News;
import com.dorrifen.sdk.models.PickupTime;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.models.items.MenuComboMeal;
import com.dorrifen.sdk.models.receipt.Receipt;
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.AuthPaymentRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.AuthTokenizationRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CalculationsRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CreateOrderRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CrossSelingRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DeliveryTimeRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DiscountRedeemRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DiscountVenuesRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.ETARequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.FoodspotTimesRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PaymentInitRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PickupTimeRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.AuthTokenizationResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.CouponResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.CrossSelingResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DiscountRedeemResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DiscountStatusResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.FoodspotTimeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetAnnouncementResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetDirectorySearchResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetDiscountObjectsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetDiscountTagGroupsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetInitPaymentStatusResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetPendingOrdersResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReceiptResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReceiptsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.NewsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCalculationsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCancelOrderResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCreateOrderResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostInitPaymentResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostPickupTimeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PromotionResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ReorderingResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.DeliveryTimeResponse;
import com.dorrifen.sdk.modules.volley.VolleySingleton;
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest;
import com.dorrifen.sdk.modules.volley.comrequests.payment.PostAuthTokenizationRequest;
import com.dorrifen.sdk.utils.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Orders, the cart, order times, discounts, news, receipts and payments. MenuCoreModule creates a
 * new instance on each init, so the cart and the cached lists live as long as that facade.
 */
public class OrderModule {

    /**
     * Used to reach the shared Volley queue and to build each GsonRequest; the receipts call also
     * reads the user id from Preferences with it.
     */
    private final Context context;

    /**
     * One list holds item, combo and discount lines side by side. getCart and every cart-changing
     * method return this same list, not a copy, so callers always see the live cart.
     */
    private final ArrayList<ItemInterface> cart = new ArrayList<>();

    /**
     * Null until pickup times are loaded; an empty list means they loaded and there are none.
     */
    private List<Date> pickupTimesList;
    /**
     * Both chosen times share the PickupTime type. Only their setters change them; nothing in this
     * class clears them, not even clearCart or removePickupTimes.
     */
    private PickupTime selectedPickupTime;
    private PickupTime selectedDeliveryTime;

    /**
     * Null until foodspot times are loaded, like the pickup times.
     */
    private List<FoodspotTime> foodspotTimesList;
    /**
     * Kept when clearFoodspotTimes drops the loaded list, so a choice can outlive the list it came
     * from.
     */
    private FoodspotTime selectedFoodspotTime;

    /**
     * Promotions and coupons from the last responses, which the news screen counts.
     */
    private final List<Discount> listOfDiscount = new ArrayList<>();
    /**
     * Epoch milliseconds of the last successful coupon response; 0 until one arrives. An error
     * response leaves it unchanged.
     */
    private long timeListOfCouponDiscountsReceived;
    /**
     * Epoch milliseconds of the last successful promotion response; 0 until one arrives.
     */
    private long timeListOfPromotionsDiscountReceived;
    /**
     * Rewards are fetched by the loyalty module of the program, which reports here when a list
     * arrives (markRewardDiscountsReceived).
     */
    private static long timeListOfRewardDiscountsReceived;

    /**
     * Replaced as a whole by each successful getNews and never null, because a missing list in the
     * response is stored as an empty one.
     */
    private List<News> listOfNews = new ArrayList<>();

    /**
     * Receipts of all pages loaded so far, page 1 first.
     */
    private final List<Receipt> ordersReceipts = new ArrayList<>();

    public OrderModule(Context context) {
        this.context = context;
    }

    /**
     * Builds a GsonRequest for the method, URL, optional body and response class, and hands it to
     * the queue of the VolleySingleton for this context. The method returns at once; the result
     * comes later through listener or errorListener. The shared type T ties responseClass to the
     * listener's type, so a listener for another response type does not compile.
     */
    private <T> void addRequest(int method, String url, RequestBody body, Class<T> responseClass,
                                Response.Listener<T> listener, Response.ErrorListener errorListener) {
        VolleySingleton.getInstance(context).addToRequestQueue(
                new GsonRequest<>(context, method, url, body, null, responseClass, listener, errorListener));
    }

    // TIMES

    public void postDeliveryTimes(DeliveryTimeRequestBody deliveryTimeRequestBody, Response.Listener<DeliveryTimeResponse> listener,
                                  Response.ErrorListener errorListener) {
        // The response goes only to the caller; unlike pickup and foodspot times, delivery times
        // are not cached here.
        addRequest(Request.Method.POST, NetworkConstants.DELIVERY_DELIVERY_TIMES, deliveryTimeRequestBody, DeliveryTimeResponse.class,
                listener, errorListener);
    }

    public void postFoodspotTimes(FoodspotTimesRequestBody foodspotTimesRequestBody, Response.Listener<FoodspotTimeResponse> listener,
                                  Response.ErrorListener errorListener) {
        addRequest(Request.Method.POST, NetworkConstants.POST_FOODSPOT_TIMES, foodspotTimesRequestBody, FoodspotTimeResponse.class,
                response -> {
                    // A null list from the server is stored as an empty list, which keeps "loaded,
                    // none available" (empty) apart from "not loaded" (null).
                    foodspotTimesList = response.getFoodspotTimes() != null ? response.getFoodspotTimes() : new ArrayList<>();
                    // The cache is updated even when listener is null, so passing null just
                    // refreshes foodspotTimesList.
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }, errorListener);
    }

    public void postPickupTimes(PickupTimeRequestBody pickupTimeRequestBody, Response.Listener<PostPickupTimeResponse> listener,
                                Response.ErrorListener errorListener) {
        addRequest(Request.Method.POST, NetworkConstants.POST_PICKUP_TIMES, pickupTimeRequestBody, PostPickupTimeResponse.class,
                response -> {
                    // The response holds an array. Arrays.asList gives a fixed-size view of it, so
                    // it is copied into a new ArrayList, which makes the stored list resizable and
                    // separate from the response array.
                    pickupTimesList = response.getPickupTimes() != null ? new ArrayList<>(Arrays.asList(response.getPickupTimes())) : new ArrayList<>();
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }, errorListener);
    }

    public List<Date> getPickupTimesList() {
        // Null before the first successful postPickupTimes and after removePickupTimes; callers
        // must handle that as well as an empty list.
        return pickupTimesList;
    }

    public void removePickupTimes() {
        // Goes back to the not-loaded state; selectedPickupTime is left as it was.
        pickupTimesList = null;
    }

    public void setSelectedPickupTime(PickupTime selectedPickupTime) {
        this.selectedPickupTime = selectedPickupTime;
    }

    public PickupTime getSelectedPickupTime() {
        return selectedPickupTime;
    }

    public void setSelectedDeliveryTime(PickupTime selectedDeliveryTime) {
        this.selectedDeliveryTime = selectedDeliveryTime;
    }

    public PickupTime getSelectedDeliveryTime() {
        return selectedDeliveryTime;
    }

    public FoodspotTime getSelectedFoodspotTime() {
        return selectedFoodspotTime;
    }

    public void setSelectedFoodspotTime(FoodspotTime selectedFoodspotTime) {
        this.selectedFoodspotTime = selectedFoodspotTime;
    }

    public List<FoodspotTime> getFoodspotTimesList() {
        return foodspotTimesList;
    }

    public void clearFoodspotTimes() {
        // Goes back to the not-loaded state that getFoodspotTimesList reports as null.
        foodspotTimesList = null;
    }

    // ORDERS

    public void postCalculations(CalculationsRequest calculationsRequest, Response.Listener<PostCalculationsResponse> listener,
                                 Response.ErrorListener errorListener) {
        // Sent and delivered as is; neither the request nor the computed result is stored here.
        addRequest(Request.Method.POST, NetworkConstants.POST_CALCULATIONS, calculationsRequest, PostCalculationsResponse.class,
                listener, errorListener);
    }

    public void postCreateOrder(CreateOrderRequest createOrderRequest, Response.Listener<PostCreateOrderResponse> listener,
                                Response.ErrorListener errorListener) {
        addRequest(Request.Method.POST, NetworkConstants.POST_ORDER_CREATE, createOrderRequest, PostCreateOrderResponse.class,
                listener, errorListener);
    }

    public void getOrderStatus(Response.Listener<PostCreateOrderResponse> listener, Response.ErrorListener errorListener, String orderId) {
        // The order id is a String here and the last parameter, after the listeners, while
        // getOrderAsync takes a long id first. Both responses parse as PostCreateOrderResponse.
        addRequest(Request.Method.GET, String.format(NetworkConstants.QUERY_ORDER_STATUS, orderId), null, PostCreateOrderResponse.class,
                listener, errorListener);
    }

    public void getPendingOrders(Response.Listener<GetPendingOrdersResponse> listener, Response.ErrorListener errorListener) {
        addRequest(Request.Method.GET, NetworkConstants.GET_PENDING_ORDERS, null, GetPendingOrdersResponse.class, listener, errorListener);
    }

    public void getOrderAsync(long orderId, Response.Listener<PostCreateOrderResponse> listener, Response.ErrorListener errorListener) {
        // Fetches one order by numeric id into the same response type as order creation, so
        // callers can handle created, fetched and updated orders alike.
        addRequest(Request.Method.GET, String.format(NetworkConstants.GET_ORDER, orderId), null, PostCreateOrderResponse.class,
                listener, errorListener);
    }

    public void postCustomerArrivedOrder(long orderId, Response.Listener<PostCreateOrderResponse> listener, Response.ErrorListener errorListener) {
        // A POST without a body; the id is in the URL only, and the updated order comes back as a
        // PostCreateOrderResponse.
        addRequest(Request.Method.POST, String.format(NetworkConstants.POST_ORDER_CUSTOMER_ARRIVED, orderId), null,
                PostCreateOrderResponse.class, listener, errorListener);
    }

    public void postCancelOrder(String orderUuid, Response.Listener<PostCancelOrderResponse> listener, Response.ErrorListener errorListener) {
        // Cancellation is keyed by the order's uuid string, not by the numeric id the other order
        // calls use.
        addRequest(Request.Method.POST, String.format(NetworkConstants.POST_ORDER_CANCEL, orderUuid), null, PostCancelOrderResponse.class,
                listener, errorListener);
    }

    public void postOrderUpdateETA(long orderId, ETARequestBody etaRequestBody, Response.Listener<PostCreateOrderResponse> listener,
                                   Response.ErrorListener errorListener) {
        addRequest(Request.Method.POST, String.format(NetworkConstants.POST_ORDER_UPDATE_ETA, orderId), etaRequestBody,
                PostCreateOrderResponse.class, listener, errorListener);
    }

    public void postCrossSellingItems(CrossSelingRequestBody crossSelingRequestBody, long venueId, long menuId,
                                      Response.Listener<CrossSelingResponse> listener, Response.ErrorListener errorListener) {
        // venueId and menuId fill the URL template in that order; the body carries the rest of the
        // query.
        addRequest(Request.Method.POST, String.format(NetworkConstants.POST_CROSS_SELLING, venueId, menuId), crossSelingRequestBody,
                CrossSelingResponse.class, listener, errorListener);
    }

    public void getReorderingCart(int orderId, int orderTypeId, Response.Listener<ReorderingResponse> listener,
                                  Response.ErrorListener errorListener) {
        // orderId and orderTypeId are formatted into the template in that order; the cart in the
        // response is not added to the local cart here.
        addRequest(Request.Method.GET, String.format(NetworkConstants.GET_REORDERING_CART, orderId, orderTypeId), null,
                ReorderingResponse.class, listener, errorListener);
    }

    // DISCOUNTS

    /**
     * Body of POST discounts: the one discount type to list.
     */
    static class DiscountsRequestBody extends RequestBody {
        /**
         * Gson writes the field under the JSON name type_id, so renaming the Java field does not
         * change the request.
         */
        @SerializedName("type_id")
        private final int typeId;

        DiscountsRequestBody(DiscountType type) {
            // The enum is stored as its integer code from toInt, so the body keeps only the
            // number.
            this.typeId = type.toInt();
        }
    }

    public long getTimeListOfCouponDiscountsReceived() {
        return timeListOfCouponDiscountsReceived;
    }

    public long getTimeListOfRewardDiscountsReceived() {
        return timeListOfRewardDiscountsReceived;
    }

    public long getTimeListOfPromotionsDiscountReceived() {
        return timeListOfPromotionsDiscountReceived;
    }

    /**
     * Package-private and static, and called from PunchLoyaltyModule when a reward list arrives.
     * Because the field is static, every OrderModule reports the same time, including one created
     * after the rewards arrived.
     */
    static void markRewardDiscountsReceived() {
        timeListOfRewardDiscountsReceived = System.currentTimeMillis();
    }

    public void postCouponDiscounts(Response.Listener<CouponResponse> listener, Response.ErrorListener errorListener) {
        // Coupons and promotions post to the same POST_DISCOUNTS URL and differ only in the
        // type_id in the body.
        addRequest(Request.Method.POST, NetworkConstants.POST_DISCOUNTS, new DiscountsRequestBody(DiscountType.COUPON), CouponResponse.class,
                response -> {
                    // Set only on success and before the cache update and the listener, so the
                    // listener already reads the new time.
                    timeListOfCouponDiscountsReceived = System.currentTimeMillis();
                    replaceDiscounts(DiscountType.COUPON, response.getDiscounts());
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }, errorListener);
    }

    public void postPromotionDiscounts(Response.Listener<PromotionResponse> listener, Response.ErrorListener errorListener) {
        addRequest(Request.Method.POST, NetworkConstants.POST_DISCOUNTS, new DiscountsRequestBody(DiscountType.PROMOTION),
                PromotionResponse.class,
                response -> {
                    timeListOfPromotionsDiscountReceived = System.currentTimeMillis();
                    replaceDiscounts(DiscountType.PROMOTION, response.getDiscounts());
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }, errorListener);
    }

    /**
     * Removes only the entries of the given type and then adds the new ones, so coupons and
     * promotions share one list without overwriting each other. Example: with 2 coupons and 3
     * promotions cached, a coupon response holding 1 discount leaves 3 promotions plus 1 coupon. A
     * null list from the server clears that type and adds nothing.
     */
    private void replaceDiscounts(DiscountType type, List<? extends Discount> discounts) {
        listOfDiscount.removeIf(discount -> discount.getType() == type);
        if (discounts != null) {
            listOfDiscount.addAll(discounts);
        }
    }

    /**
     * The live list is returned, not a copy; it changes with each coupon or promotion response.
     */
    public List<Discount> getListOfDiscount() {
        return listOfDiscount;
    }

    public void postDiscountStatus(RequestBody body, long id, Response.Listener<DiscountStatusResponse> listener,
                                   Response.ErrorListener errorListener) {
        // Takes any RequestBody; the discount id goes into the URL.
        addRequest(Request.Method.POST, String.format(NetworkConstants.POST_DISCOUNTS_STATUS, id), body, DiscountStatusResponse.class,
                listener, errorListener);
    }

    public void postDiscountRedeem(DiscountRedeemRequestBody discountRedeemRequestBody, long id, Response.Listener<DiscountRedeemResponse> listener,
                                   Response.ErrorListener errorListener) {
        addRequest(Request.Method.POST, String.format(NetworkConstants.POST_DISCOUNTS_REDEEM, id), discountRedeemRequestBody,
                DiscountRedeemResponse.class, listener, errorListener);
    }

    public void postDiscountVenues(DiscountVenuesRequestBody discountVenuesRequestBody, long discountId,
                                   Response.Listener<GetDirectorySearchResponse> listener, Response.ErrorListener errorListener) {
        addRequest(Request.Method.POST, String.format(NetworkConstants.POST_DISCOUNTS_VENUES, discountId), discountVenuesRequestBody,
                GetDirectorySearchResponse.class, listener, errorListener);
    }

    /**
     * onlyPrice asks for the price-only view of the same discount groups.
     */
    public void getDiscountObjects(long discountId, long venueId, long menuId, int orderTypeId, boolean onlyPrice,
                                   Response.Listener<GetDiscountObjectsResponse> listener, Response.ErrorListener errorListener) {
        // Both templates are filled with the same four values in the same order: discountId,
        // venueId, menuId, orderTypeId.
        String template = onlyPrice ? NetworkConstants.GET_DISCOUNT_GROUPS_PRICE : NetworkConstants.GET_DISCOUNT_GROUPS;
        addRequest(Request.Method.GET, String.format(template, discountId, venueId, menuId, orderTypeId), null,
                GetDiscountObjectsResponse.class, listener, errorListener);
    }

    public void getDiscountTagGroups(Response.Listener<GetDiscountTagGroupsResponse> listener, Response.ErrorListener errorListener) {
        addRequest(Request.Method.GET, NetworkConstants.GET_DISCOUNT_TAG_GROUPS, null, GetDiscountTagGroupsResponse.class,
                listener, errorListener);
    }

    // NEWS

    public void getNews(Response.Listener<NewsResponse> listener, Response.ErrorListener errorListener) {
        addRequest(Request.Method.GET, NetworkConstants.GET_NEWS, null, NewsResponse.class,
                response -> {
                    // A null list becomes an empty one, so getListOfNews never returns null after
                    // a response.
                    listOfNews = response.getNews() != null ? response.getNews() : new ArrayList<>();
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }, errorListener);
    }

    public List<News> getListOfNews() {
        return listOfNews;
    }

    /**
     * The brand's current announcement; the screen that shows it keeps the one shown last.
     */
    public void getAnnouncement(Response.Listener<GetAnnouncementResponse> listener, Response.ErrorListener errorListener) {
        // Not cached here; the response goes straight to the caller.
        addRequest(Request.Method.GET, NetworkConstants.GET_ANNOUNCEMENT, null, GetAnnouncementResponse.class,
                listener, errorListener);
    }

    // CART

    public ArrayList<ItemInterface> getCart() {
        return cart;
    }

    /**
     * An item equal to a cart line (same item, same choices) adds its quantity to that line.
     */
    public ArrayList<ItemInterface> addToCart(ItemInterface item) {
        // Example: the cart holds an equal line with quantity 2 and the item comes with quantity
        // 1, so the line becomes 3 and the incoming object is dropped. With no match, the object
        // itself is appended, so later changes to it show in the cart.
        int position = getPositionByCartItem(item);
        if (position >= 0) {
            ItemInterface cartItem = cart.get(position);
            // The incoming quantity is added to the existing object, not to the item passed in.
            cartItem.setQuantity(cartItem.getQuantity() + item.getQuantity());
        } else {
            cart.add(item);
        }
        return cart;
    }

    public ArrayList<ItemInterface> removeFromCart(Item item) {
        // Removes the whole first matching line, whatever its quantity. With no match the cart
        // stays unchanged.
        int position = getPositionByCartItem(item);
        if (position >= 0) {
            cart.remove(position);
        }
        return cart;
    }

    public ArrayList<ItemInterface> updateCart(int position, ItemInterface item) {
        // A position outside 0..size-1 is ignored without error. The new item replaces the line as
        // is, without merging into an equal line elsewhere.
        if (position >= 0 && position < cart.size()) {
            cart.set(position, item);
        }
        return cart;
    }

    /**
     * Linear scan that returns the first match or -1. Both the runtime class and equals must
     * agree, so a subclass instance never matches a line of its parent class even if equals would.
     * With a non-empty cart, a null item throws at item.getClass().
     */
    public int getPositionByCartItem(ItemInterface item) {
        for (int i = 0; i < cart.size(); i++) {
            ItemInterface cartItem = cart.get(i);
            if (cartItem.getClass() == item.getClass() && cartItem.equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The sum of the lines' subtotals (each line's subtotal already covers its quantity). With
     * decreaseByDiscounts the discount lines are left out, which gives the amount that discount
     * conditions are checked against.
     */
    public float getCartSubtotalValue(boolean decreaseByDiscounts) {
        // A float sum that starts at 0, so an empty cart gives 0. Example: lines with subtotals
        // 4.5 and 3.0 plus a DiscountItem with subtotal d give 7.5 + d when the flag is false and
        // 7.5 when it is true.
        float subtotal = 0;
        for (ItemInterface item : cart) {
            if (decreaseByDiscounts && item instanceof DiscountItem) {
                continue;
            }
            subtotal += item.getSubtotalPrice();
        }
        return subtotal;
    }

    /**
     * How many of a menu entry are in the cart over all its lines: a menu item counts the lines of
     * that item, a combo cluster the combo lines built from it.
     */
    public int getItemQuantity(ItemInterface item) {
        int quantity = 0;
        for (ItemInterface cartItem : cart) {
            // For a combo cluster only MainComboItem lines count, matched through isOfCluster.
            // Example: a cluster with main combo ids 10 and 11 and cart lines combo 10 × 2, combo
            // 11 × 1 and a plain item with id 10 × 5 gives 3.
            if (item instanceof MenuComboMeal) {
                if (cartItem instanceof MainComboItem && isOfCluster((MenuComboMeal) item, (MainComboItem) cartItem)) {
                    quantity += cartItem.getQuantity();
                }
            } else if (cartItem.getClass() == item.getClass() && cartItem.getId() == item.getId()) {
                quantity += cartItem.getQuantity();
            }
        }
        return quantity;
    }

    private static boolean isOfCluster(MenuComboMeal cluster, MainComboItem mainComboItem) {
        // Membership is by id only; the first main combo item with the same id returns true.
        for (MainComboItem clusterItem : cluster.getMainComboItems()) {
            if (clusterItem.getId() == mainComboItem.getId()) {
                return true;
            }
        }
        return false;
    }

    public boolean isCartEmpty() {
        return cart.isEmpty();
    }

    /**
     * True when the cart holds a discount, whether it applies to items or to the whole order.
     */
    public boolean isItemOrderLevelDiscount() {
        for (ItemInterface item : cart) {
            // Returns on the first DiscountItem; the discount's scope is not checked.
            if (item instanceof DiscountItem) {
                return true;
            }
        }
        return false;
    }

    public void clearCart() {
        // Clears only the lines; selected times and cached lists stay.
        cart.clear();
    }

    public void clearDiscountsOnCard() {
        // Drops every DiscountItem line and keeps all other lines in their order.
        cart.removeIf(item -> item instanceof DiscountItem);
    }

    // RECEIPTS

    /**
     * Page 1 starts the list again; later pages are appended.
     */
    public void getOrdersReceiptsAsync(int page, Response.Listener<GetReceiptsResponse> listener, Response.ErrorListener errorListener) {
        // The user id is read from Preferences when the request is built, and the page number goes
        // into the same template.
        addRequest(Request.Method.GET, String.format(NetworkConstants.GET_ORDERS_PAGINATION, Preferences.getUserId(context), page), null,
                GetReceiptsResponse.class,
                response -> {
                    // Any page ≤ 1, including 0 or a negative number, clears the list. The clear
                    // happens when the response arrives, so the old receipts stay visible until
                    // then, and stay as they are if the request fails.
                    if (page <= 1) {
                        ordersReceipts.clear();
                    }
                    if (response.getReceipts() != null) {
                        // Later pages are appended in the order their responses arrive; no check
                        // is made for receipts already in the list.
                        ordersReceipts.addAll(response.getReceipts());
                    }
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }, errorListener);
    }

    public List<Receipt> getOrdersReceipts() {
        return ordersReceipts;
    }

    public Receipt getOrderReceiptById(long orderId) {
        // Searches only the pages loaded so far and returns the first receipt with that id, or
        // null when it is not loaded.
        for (Receipt receipt : ordersReceipts) {
            if (receipt.getId() == orderId) {
                return receipt;
            }
        }
        return null;
    }

    public void getOrderReceipt(long userId, long orderId, Response.Listener<GetReceiptResponse> listener, Response.ErrorListener errorListener) {
        // The user id is passed by the caller here, unlike the paged list, and the single receipt
        // is not added to ordersReceipts.
        addRequest(Request.Method.GET, String.format(NetworkConstants.GET_RECEIPT, userId, orderId), null, GetReceiptResponse.class,
                listener, errorListener);
    }

    // PAYMENTS

    public void postInitPaymentRequest(Response.Listener<PostInitPaymentResponse> listener, PaymentInitRequestBody paymentInitRequestBody,
                                       Response.ErrorListener errorListener) {
        // Note the parameter order: listener, body, then errorListener.
        addRequest(Request.Method.POST, NetworkConstants.INIT_PAYMENT, paymentInitRequestBody, PostInitPaymentResponse.class,
                listener, errorListener);
    }

    public void getInitPaymentStatusRequest(Response.Listener<GetInitPaymentStatusResponse> listener, Response.ErrorListener errorListener,
                                            String initPaymentHash) {
        // The hash from the init response is formatted into the status URL; each call is one GET
        // and nothing here repeats it.
        addRequest(Request.Method.GET, String.format(NetworkConstants.INIT_PAYMENT_STATUS, initPaymentHash), null,
                GetInitPaymentStatusResponse.class, listener, errorListener);
    }

    public void postAuthPaymentRequest(Response.Listener<PostInitPaymentResponse> listener, AuthPaymentRequestBody authPaymentRequestBody,
                                       Response.ErrorListener errorListener) {
        // The auth response is parsed into the same PostInitPaymentResponse type as payment init.
        addRequest(Request.Method.POST, NetworkConstants.AUTH_PAYMENT, authPaymentRequestBody, PostInitPaymentResponse.class,
                listener, errorListener);
    }

    public void postAuthTokenizationRequest(Response.Listener<AuthTokenizationResponse> listener,
                                            AuthTokenizationRequestBody authTokenizationRequestBody, Response.ErrorListener errorListener) {
        // Goes around addRequest: PostAuthTokenizationRequest gets no URL or response class from
        // this method and is queued directly.
        VolleySingleton.getInstance(context).addToRequestQueue(
                new PostAuthTokenizationRequest(context, authTokenizationRequestBody, listener, errorListener));
    }
}
