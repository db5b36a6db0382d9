/*
 * Wraps the venue endpoints in Volley requests and keeps what they return on one shared instance.
 * Every call goes through send, which queues a GsonRequest on the VolleySingleton queue. The
 * success handlers of the directory, delivery, foodspot-venue and category calls store their
 * result here before the caller's listener runs, so the getters return whatever the last
 * successful response left. The current venue, delivery venue, foodspot and menu id are plain
 * values that callers set themselves. The order list reports each order to its registered observer
 * whenever orders are set or added.
 */
package com.dorrifen.sdk.modules;

import android.content.Context;
import android.util.Pair;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorrifen.sdk.models.Category;
import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.models.Foodspot;
import com.dorrifen.sdk.models.Order;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.modules.modulescallbacks.venuecallbacks.OrderObserver;
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DeliveryPromiseRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DirectorySearchRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.FoodspotCodeRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.CategoriesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ComboMealResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DeliveryPromiseResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetDirectorySearchResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetVenueResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.MainComboItemsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.MenuItemResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostFoodspotCodeResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.SubcategoryResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostDeliveryVenuesResponse;
import com.dorrifen.sdk.modules.volley.VolleySingleton;
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The venue side of the backend: the directory searches and their cached results, the delivery
 * venues for an address, venue details, the menu and its parts, foodspots, and the venue, menu
 * and orders the customer is working with.
 */
public class VenueModule {
    /**
     * Process-wide singleton. The first caller's Context is kept for the life of the process.
     */
    private static VenueModule INSTANCE;

    /**
     * The application context picked in getInstance; every request built by send uses it.
     */
    private final Context context;

    /**
     * Each cached list is paired with the time it was received (ms). A list never fetched has the
     * time 0 and a null list, so it always counts as stale.
     */
    private Pair<Long, List<DirectoryVenue>> directoryVenues = new Pair<>(0L, null);
    /**
     * The takeout and dine-in caches are written only by their own search methods, while each of
     * them also overwrites nearbyVenues.
     */
    private Pair<Long, List<DirectoryVenue>> takeoutVenues = new Pair<>(0L, null);
    private Pair<Long, List<DirectoryVenue>> dineInVenues = new Pair<>(0L, null);
    /**
     * The result of the latest directory search of any kind: the venues around the last searched
     * point.
     */
    private Pair<Long, List<DirectoryVenue>> nearbyVenues = new Pair<>(0L, null);
    /**
     * Unlike the directory caches, this starts with an empty list rather than null, so callers can
     * iterate it before the first fetch; its time of 0 still shows that it was never fetched.
     */
    private Pair<Long, List<DeliveryVenue>> deliveryVenues = new Pair<>(0L, new ArrayList<>());

    /**
     * Filled only by getFoodspotVenueByIdAsyns and keyed by the id that was asked for. Fetching
     * the same id again overwrites its entry, and nothing in this class removes entries.
     */
    private final Map<Long, Venue> foodspotVenues = new HashMap<>();
    /**
     * Replaced on every successful getCategories or getCategoriesV2 call with whatever the
     * response holds.
     */
    private List<Category> categories;
    /**
     * 0 stands for no menu, as clearMenuId shows; getComboMealsForItem reads this field in place
     * of a parameter.
     */
    private int menuId;
    private Venue currentVenue;
    private DeliveryVenue currentDeliveryVenue;
    private Foodspot currentFoodspot;
    /**
     * Only stored and read here; no method in this class acts on it.
     */
    private boolean shouldUpdateVenue;

    /**
     * Never null: setOrders turns null into an empty array, and addOrder always builds a new
     * array.
     */
    private Order[] orders = new Order[0];
    /**
     * Keyed by order id, so each order has at most one observer.
     */
    private final Map<Long, OrderObserver> orderObservers = new HashMap<>();

    /**
     * Private, so instances come only from getInstance.
     */
    private VenueModule(Context context) {
        this.context = context;
    }

    /**
     * One module per application, as CommModule and CustomerModule: a module kept from another
     * application would send on that application's queue, which stops the current one.
     */
    public static synchronized VenueModule getInstance(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity. A different application context creates a new module, which drops
        // every cache, every current selection, the orders and the observers.
        if (INSTANCE == null || INSTANCE.context != application) {
            INSTANCE = new VenueModule(application);
        }
        return INSTANCE;
    }

    /**
     * Shared by every request method. errorListener is passed straight through, so a failed
     * request never changes the cached state.
     */
    private <T> void send(int method, String url, RequestBody body, Class<T> type, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        VolleySingleton.getInstance(context).addToRequestQueue(
                new GsonRequest<>(context, method, url, body, null, type, listener, errorListener));
    }

    //DIRECTORY

    private DirectorySearchRequestBody searchBody(double latitude, double longitude, List<OrderType.Type> orderTypes) {
        DirectorySearchRequestBody.Builder builder = new DirectorySearchRequestBody.Builder()
                .setLatitude(latitude)
                .setLongitude(longitude);
        // setOrderType is skipped for a null list; postDirectorySearchAsync and postDeliveryVenues
        // always pass null.
        if (orderTypes != null) {
            builder.setOrderType(orderTypes);
        }
        return builder.build();
    }

    /**
     * Lets the single success handler in postDirectorySearch write to whichever of the three
     * directory fields the caller chose.
     */
    private interface DirectoryCache {
        void store(Pair<Long, List<DirectoryVenue>> result);
    }

    private void postDirectorySearch(DirectorySearchRequestBody body, DirectoryCache cache,
                                     Response.Listener<GetDirectorySearchResponse> listener,
                                     Response.ErrorListener errorListener) {
        send(Request.Method.POST, NetworkConstants.DIRECTORY_SEARCH, body, GetDirectorySearchResponse.class, response -> {
            // A null array in the response becomes an empty list, so after any success the cached
            // list is non-null. Wrapping it in a new ArrayList gives a resizable list that is
            // separate from the response's array.
            DirectoryVenue[] venues = response.getDirectoryVenues();
            Pair<Long, List<DirectoryVenue>> result = new Pair<>(System.currentTimeMillis(),
                    venues != null ? new ArrayList<>(Arrays.asList(venues)) : new ArrayList<>());
            // Both fields are set, and hold the same Pair, before the listener runs. For example,
            // a takeout search that returns 3 venues at time T sets takeoutVenues and nearbyVenues
            // to (T, 3 venues) and leaves directoryVenues as it was.
            cache.store(result);
            nearbyVenues = result;
            if (listener != null) {
                listener.onResponse(response);
            }
        }, errorListener);
    }

    /**
     * Searches every venue around the point, whatever its order types.
     */
    public void postDirectorySearchAsync(Response.Listener<GetDirectorySearchResponse> listener,
                                         Response.ErrorListener errorListener, double latitude, double longitude) {
        postDirectorySearch(searchBody(latitude, longitude, null), result -> directoryVenues = result, listener, errorListener);
    }

    public void postDirectoryTakeoutSearchAsync(Response.Listener<GetDirectorySearchResponse> listener,
                                                Response.ErrorListener errorListener, double latitude, double longitude,
                                                List<OrderType.Type> orderTypes) {
        // The takeout and dine-in searches differ only in the cache they fill. Nothing here checks
        // that orderTypes actually names takeout or dine-in.
        postDirectorySearch(searchBody(latitude, longitude, orderTypes), result -> takeoutVenues = result, listener, errorListener);
    }

    public void postDirectoryDineInSearchAsync(Response.Listener<GetDirectorySearchResponse> listener,
                                               Response.ErrorListener errorListener, double latitude, double longitude,
                                               List<OrderType.Type> orderTypes) {
        postDirectorySearch(searchBody(latitude, longitude, orderTypes), result -> dineInVenues = result, listener, errorListener);
    }

    public Pair<Long, List<DirectoryVenue>> postDirectoryVenues() {
        // Returns the stored Pair itself. A later search swaps in a new Pair instead of changing
        // this one, so a Pair a caller holds keeps its old time and list.
        return directoryVenues;
    }

    public Pair<Long, List<DirectoryVenue>> postDirectoryTakeoutVenues() {
        return takeoutVenues;
    }

    public Pair<Long, List<DirectoryVenue>> postDirectoryDineInVenues() {
        return dineInVenues;
    }

    public Pair<Long, List<DirectoryVenue>> getNearbyVenues() {
        return nearbyVenues;
    }

    //DELIVERY

    /**
     * The venues that deliver to the point.
     */
    public void postDeliveryVenues(Double latitude, Double longitude, Response.Listener<PostDeliveryVenuesResponse> listener,
                                   Response.ErrorListener errorListener) {
        // Reuses the directory search body with no order type. latitude and longitude are unboxed
        // to double when the body is built, so they must not be null.
        send(Request.Method.POST, NetworkConstants.DELIVERY_VENUES, searchBody(latitude, longitude, null),
                PostDeliveryVenuesResponse.class, response -> {
                    List<DeliveryVenue> venues = response.getDeliveryVenues();
                    // As with the directory searches, a null list becomes an empty copy, and the
                    // time is taken when the response arrives.
                    deliveryVenues = new Pair<>(System.currentTimeMillis(), venues != null ? new ArrayList<>(venues) : new ArrayList<>());
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }, errorListener);
    }

    public Pair<Long, List<DeliveryVenue>> getDeliveryVenues() {
        return deliveryVenues;
    }

    public void postDeliveryPromise(DeliveryPromiseRequestBody body, Response.Listener<DeliveryPromiseResponse> listener,
                                    Response.ErrorListener errorListener) {
        // Nothing is cached; the response goes straight to the listener.
        send(Request.Method.POST, NetworkConstants.POST_DELIVERY_PROMISE, body, DeliveryPromiseResponse.class, listener, errorListener);
    }

    public DeliveryVenue getCurrentDeliveryVenue() {
        return currentDeliveryVenue;
    }

    public void setCurrentDeliveryVenue(DeliveryVenue currentDeliveryVenue) {
        // Only callers set this; no response handler here changes it.
        this.currentDeliveryVenue = currentDeliveryVenue;
    }

    //VENUE

    public void getVenueInfoAsync(int venueId, Response.Listener<GetVenueResponse> listener, Response.ErrorListener errorListener) {
        // No body is sent and nothing is kept, so a caller that wants the venue as current must
        // pass it to setCurrentVenue.
        send(Request.Method.GET, String.format(NetworkConstants.GET_VENUE, venueId), null, GetVenueResponse.class, listener, errorListener);
    }

    public void getVenueV2(int venueId, Response.Listener<GetVenueResponse> listener, Response.ErrorListener errorListener) {
        // Same as getVenueInfoAsync except for the GET_VENUE_V2 template.
        send(Request.Method.GET, String.format(NetworkConstants.GET_VENUE_V2, venueId), null, GetVenueResponse.class, listener, errorListener);
    }

    /**
     * Fetches a foodspot's venue and keeps it for getFoodspotVenueById.
     */
    public void getFoodspotVenueByIdAsyns(long venueId, Response.Listener<GetVenueResponse> listener,
                                          Response.ErrorListener errorListener) {
        // Uses the same GET_VENUE template as getVenueInfoAsync, formatted with a long id.
        send(Request.Method.GET, String.format(NetworkConstants.GET_VENUE, venueId), null, GetVenueResponse.class, response -> {
            // A response without a venue leaves any earlier entry for this id in place; the
            // listener is called either way.
            if (response.getVenue() != null) {
                foodspotVenues.put(venueId, response.getVenue());
            }
            if (listener != null) {
                listener.onResponse(response);
            }
        }, errorListener);
    }

    /**
     * A foodspot venue fetched before, or null.
     */
    public Venue getFoodspotVenueById(long venueId) {
        // Returns null both for an id never fetched and for one whose fetches all came back
        // without a venue.
        return foodspotVenues.get(venueId);
    }

    public Venue getCurrentVenue() {
        return currentVenue;
    }

    public void setCurrentVenue(Venue currentVenue) {
        this.currentVenue = currentVenue;
    }

    public void setShouldUpdateVenue(boolean shouldUpdateVenue) {
        this.shouldUpdateVenue = shouldUpdateVenue;
    }

    public boolean shouldUpdateVenue() {
        return shouldUpdateVenue;
    }

    //MENU

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void clearMenuId() {
        // After this, getComboMealsForItem puts 0 into its URL until setMenuId is called again.
        menuId = 0;
    }

    /**
     * The categories of the latest menu fetched, or null before the first.
     */
    public List<Category> getCategories() {
        // Returns the list object itself, not a copy.
        return categories;
    }

    private void getCategories(String template, int venueId, int menuId, int orderTypeId,
                               Response.Listener<CategoriesResponse> listener, Response.ErrorListener errorListener) {
        // The template receives venueId, menuId and orderTypeId in that order; both public
        // variants depend on this order.
        send(Request.Method.GET, String.format(template, venueId, menuId, orderTypeId), null, CategoriesResponse.class, response -> {
            // Overwritten with whatever the response returns, without a null check, before the
            // listener runs.
            categories = response.getCategories();
            if (listener != null) {
                listener.onResponse(response);
            }
        }, errorListener);
    }

    public void getCategories(int venueId, int menuId, int orderTypeId, Response.Listener<CategoriesResponse> listener,
                              Response.ErrorListener errorListener) {
        // getCategories and getCategoriesV2 differ only in the URL template.
        getCategories(NetworkConstants.GET_CATEGORIES, venueId, menuId, orderTypeId, listener, errorListener);
    }

    public void getCategoriesV2(int venueId, int menuId, int orderTypeId, Response.Listener<CategoriesResponse> listener,
                                Response.ErrorListener errorListener) {
        getCategories(NetworkConstants.GET_CATEGORIES_V2, venueId, menuId, orderTypeId, listener, errorListener);
    }

    public void getSubcategoryById(int venueId, int menuId, int categoryId, long subcategoryId, int orderTypeId,
                                   Response.Listener<SubcategoryResponse> listener, Response.ErrorListener errorListener) {
        // Arguments go into the template in this order: venue, menu, category, subcategory, order
        // type. Nothing is cached.
        send(Request.Method.GET, String.format(NetworkConstants.GET_SUBCATEGORY, venueId, menuId, categoryId, subcategoryId, orderTypeId),
                null, SubcategoryResponse.class, listener, errorListener);
    }

    /**
     * The price-only variant asks for prices alone, to refresh an item already in the cart.
     */
    public void getMenuItemById(int venueId, int menuId, int categoryId, long subcategoryId, int itemId, int orderTypeId,
                                boolean onlyIncludePriceInfo, Response.Listener<MenuItemResponse> listener,
                                Response.ErrorListener errorListener) {
        // Both templates take the same six arguments in the same order, so only the path changes.
        String template = onlyIncludePriceInfo ? NetworkConstants.GET_MENU_ITEM_PRICE : NetworkConstants.GET_MENU_ITEM;
        send(Request.Method.GET, String.format(template, venueId, menuId, categoryId, subcategoryId, itemId, orderTypeId),
                null, MenuItemResponse.class, listener, errorListener);
    }

    /**
     * The combo meals offered for a menu item, from the current menu.
     */
    public void getComboMealsForItem(int venueId, int categoryId, long subcategoryId, long itemId, int orderTypeId,
                                     Response.Listener<MainComboItemsResponse> listener, Response.ErrorListener errorListener) {
        // menuId here is the field, not a parameter, so setMenuId must run first. For example,
        // after setMenuId(12) the URL gets 12, and after clearMenuId it gets 0.
        send(Request.Method.GET, String.format(NetworkConstants.GET_MENU_ITEM_COMBO_MEALS, venueId, menuId, categoryId, subcategoryId,
                itemId, orderTypeId), null, MainComboItemsResponse.class, listener, errorListener);
    }

    /**
     * A combo meal (main combo item) reached from its menu item. The price-only variant asks for
     * prices alone.
     */
    public void getComboMealById(int venueId, int menuId, int categoryId, long subcategoryId, int itemId, long comboMealId,
                                 int orderTypeId, boolean onlyIncludePriceInfo, Response.Listener<ComboMealResponse> listener,
                                 Response.ErrorListener errorListener) {
        // The price template and the upsell template both take the same seven arguments in the
        // same order.
        String template = onlyIncludePriceInfo ? NetworkConstants.GET_MENU_COMBO_PRICE : NetworkConstants.GET_COMBO_MEAL_FROM_UPSELL;
        send(Request.Method.GET, String.format(template, venueId, menuId, categoryId, subcategoryId, itemId, comboMealId, orderTypeId),
                null, ComboMealResponse.class, listener, errorListener);
    }

    //FOODSPOT

    public void findFoodspotByCode(String code, Response.Listener<PostFoodspotCodeResponse> listener,
                                   Response.ErrorListener errorListener) {
        // The matched foodspot is not kept; a caller that wants it as current must pass it to
        // setCurrentFoodspot.
        send(Request.Method.POST, NetworkConstants.POST_FOODSPOT_CODE, new FoodspotCodeRequestBody(code),
                PostFoodspotCodeResponse.class, listener, errorListener);
    }

    public Foodspot getCurrentFoodspot() {
        return currentFoodspot;
    }

    public void setCurrentFoodspot(Foodspot currentFoodspot) {
        this.currentFoodspot = currentFoodspot;
    }

    //ORDERS

    public Order[] getOrders() {
        // Returns the array itself; addOrder replaces it with a new array instead of writing into
        // it.
        return orders;
    }

    /**
     * Replaces the local orders; each observed order among them is passed to its observer.
     */
    public void setOrders(Order[] orders) {
        // Every order in the new list is reported, even if it has not changed. Observers of orders
        // missing from the new list are not told.
        this.orders = orders != null ? orders : new Order[0];
        for (Order order : this.orders) {
            notifyObserver(order);
        }
    }

    /**
     * Adds the order, or replaces the local order with the same id, and tells its observer.
     */
    public void addOrder(Order order) {
        // Works on a copy and then swaps in a new array. The loop does not stop at the first
        // match, so every local order with that id is replaced. For example, with [5, 7], adding 7
        // gives [5, new 7], and adding 9 gives [5, 7, 9].
        List<Order> list = new ArrayList<>(Arrays.asList(orders));
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == order.getId()) {
                list.set(i, order);
                replaced = true;
            }
        }
        if (!replaced) {
            list.add(order);
        }
        orders = list.toArray(new Order[0]);
        // Runs after the array is swapped, so an observer that calls getOrderById already sees the
        // new order.
        notifyObserver(order);
    }

    public Order getOrderById(long orderId) {
        // A linear scan that returns the first order with the id, or null when none matches.
        for (Order order : orders) {
            if (order.getId() == orderId) {
                return order;
            }
        }
        return null;
    }

    /**
     * One observer per order; a new one replaces the earlier.
     */
    public void registerOrderObserver(long orderId, OrderObserver orderObserver) {
        // A later call for the same id replaces the earlier observer.
        orderObservers.put(orderId, orderObserver);
    }

    public void removeOrderObserver(long orderId) {
        orderObservers.remove(orderId);
    }

    private void notifyObserver(Order order) {
        // Does nothing for an order without an observer; otherwise the observer is called right
        // away, on the caller's thread.
        OrderObserver observer = orderObservers.get(order.getId());
        if (observer != null) {
            observer.onOrderChanged(order);
        }
    }
}
