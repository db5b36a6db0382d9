/*
 * Drives the store finder screen. It loads venues for the nearest, dine-in, takeout and delivery
 * filters from the core module or its caches, and takes a separate path when a discount limits
 * which venues apply. Results, navigation targets and UI flags go out through LiveData and
 * single-shot events that a view observes. The active filter is kept in directoryType, and
 * listOfVenues and listOfDeliveryVenues hold what is on screen; most loaders clear both before
 * refilling. initData must run after fetchDiscount and fetchIsPreviewOnly, because discount and
 * isPreviewOnly pick the loading path. Network callbacks post values instead of setting them, so
 * they can run off the main thread.
 */
package com.dorrifen.menuwhite.viewmodels;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;
import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.common.SingleLiveEvent;
import com.dorrifen.menuwhite.data.DiscountStoreFinderData;
import com.dorrifen.menuwhite.data.OrderTypesAvailabilityData;
import com.dorrifen.menuwhite.data.StoreFinderData;
import com.dorrifen.menuwhite.data.StoreFinderOrdersData;
import com.dorrifen.menuwhite.data.VenueData;
import com.dorrifen.menuwhite.data.VenueInfoData;
import com.dorrifen.menuwhite.data.VenueOrderingData;
import com.dorrifen.menuwhite.mapproviders.MapKit;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.menuwhite.models.analytics.LinkLocations;
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes;
import com.dorrifen.menuwhite.models.map.LatLng;
import com.dorrifen.menuwhite.utils.DiscountUtils;
import com.dorrifen.menuwhite.utils.LatLngUtils;
import com.dorrifen.menuwhite.utils.OrderUtil;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.DeliveryPromise;
import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.DirectoryType;
import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.DiscountType;
import com.dorrifen.sdk.models.Order;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.State;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DeliveryPromiseRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DiscountVenuesRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.ManualLocation;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;
import com.dorrifen.sdk.utils.DateUtils;
import com.dorrifen.sdk.utils.LastDeliveryAddressUtil;
import com.dorrifen.sdk.utils.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.ArrayUtils;

public class StoreFinderViewModel extends AndroidViewModel {

    private final MenuCoreModule coreModule;
    private final StringResourceManager resources;

    /**
     * Limit for the delivery address shown as the header title. A longer address is cut to this
     * many characters and "..." is appended, so the title is at most 35 characters.
     */
    private final static int MAX_FORMATTED_ADDRESS_LENGTH = 32;
    /**
     * Weight returned by getRootWeight when only one or two filters are available, in place of the
     * count itself. With three or more filters the count is returned unchanged.
     */
    private final static int doubleWeightSum = 7;

    /**
     * Read from the screen arguments by fetchDiscount and null outside a discount flow. Every
     * discount venue request reads discount.getId(), so those requests need it to be non-null.
     */
    private Discount discount;
    /**
     * Read from the arguments by fetchIsPreviewOnly. When true, tapping a venue opens venue info
     * instead of a menu, the filter bar is hidden, the order status section is not shown and
     * filterVenues keeps every venue.
     */
    private boolean isPreviewOnly;
    /**
     * True while the delivery filter is on. fetchDeliveryVenues treats it as a toggle, and
     * isDeliveryMode also needs a current delivery address before it reports delivery mode.
     */
    private boolean isDeliverySelected = false;
    /**
     * Replaced by a new list on every getDeliveryPromise call and then filled as the promise
     * responses arrive.
     */
    private List<DeliveryPromise> listOfPromises = new ArrayList<>();

    /**
     * Last tapped directory venue, or the first venue handed to prepareDrawMarkers when none is
     * set. Its marker is flagged to show the sneak peek. It is cleared when a delivery venue is
     * picked, and onClearCard reads it outside the delivery flow.
     */
    public DirectoryVenue selectedVenue;
    /**
     * Set by onDeliveryVenueSelected and read by onClearCard in the delivery flow, so the menu
     * opens for the venue that raised the clear-cart dialog.
     */
    private DeliveryVenue selectedDeliveryVenue;

    /**
     * Progress for the additional-venue loads started by fetchAdditionalVenues. Full reloads use
     * _showVenuesProcessing instead.
     */
    private final MutableLiveData<Boolean> _progressLoadingVisible = new MutableLiveData<>();
    public final LiveData<Boolean> progressLoadingVisible = _progressLoadingVisible;

    /**
     * Carries only the venues newly added by handleAdditionalVenues, not the whole list.
     */
    private final MutableLiveData<StoreFinderData> _venuesUpdate = new MutableLiveData<>();
    public final LiveData<StoreFinderData> venuesUpdate = _venuesUpdate;

    /**
     * Posted by the nearest loads and by the cached takeout and dine-in paths. A fresh takeout or
     * dine-in fetch posts to its own stream instead.
     */
    private final MutableLiveData<StoreFinderData> _directoryVenues = new MutableLiveData<>();
    public final LiveData<StoreFinderData> directoryVenues = _directoryVenues;

    private final MutableLiveData<StoreFinderData> _dineInVenues = new MutableLiveData<>();
    public final LiveData<StoreFinderData> dineInVenues = _dineInVenues;

    private final MutableLiveData<StoreFinderData> _takeoutVenues = new MutableLiveData<>();
    public final LiveData<StoreFinderData> takeoutVenues = _takeoutVenues;

    private final MutableLiveData<StoreFinderData> _discountVenues = new MutableLiveData<>();
    public final LiveData<StoreFinderData> discountVenues = _discountVenues;

    /**
     * Delivery venues, sent with an empty directory list. getDeliveryPromise and
     * updateVenuesWithDeliveryPromise can repost it after promises arrive.
     */
    private final MutableLiveData<StoreFinderData> _deliveryVenues = new MutableLiveData<>();
    public final LiveData<StoreFinderData> deliveryVenues = _deliveryVenues;

    private final SingleLiveEvent<VolleyError> _showErrorMessage = new SingleLiveEvent<>();
    public final LiveData<VolleyError> showErrorMessage = _showErrorMessage;

    private final SingleLiveEvent<Boolean> _switchFinderMode = new SingleLiveEvent<>();
    public final LiveData<Boolean> switchFinderMode = _switchFinderMode;

    private final SingleLiveEvent<Boolean> _showOverlayFirstTime = new SingleLiveEvent<>();
    public final LiveData<Boolean> showOverlayFirstTime = _showOverlayFirstTime;

    private final SingleLiveEvent<String> _updateHeaderTitle = new SingleLiveEvent<>();
    public final LiveData<String> updateHeaderTitle = _updateHeaderTitle;

    private final SingleLiveEvent<OrderTypesAvailabilityData> _updateFiltersAvailability = new SingleLiveEvent<>();
    public final LiveData<OrderTypesAvailabilityData> updateFiltersAvailability = _updateFiltersAvailability;

    private final SingleLiveEvent<VenueOrderingData> _toMenu = new SingleLiveEvent<>();
    public final LiveData<VenueOrderingData> toMenu = _toMenu;

    private final SingleLiveEvent<VenueInfoData> _toVenueInfo = new SingleLiveEvent<>();
    public final LiveData<VenueInfoData> toVenueInfo = _toVenueInfo;

    private final SingleLiveEvent<DeliveryAddress> _toDelivery = new SingleLiveEvent<>();
    public final LiveData<DeliveryAddress> toDelivery = _toDelivery;

    private final SingleLiveEvent _toDeliveryAddressEnter = new SingleLiveEvent();
    public final LiveData toDeliveryAddressEnter = _toDeliveryAddressEnter;

    private final SingleLiveEvent<Discount> _toDeliveryAddressConfigure = new SingleLiveEvent<>();
    public final LiveData<Discount> toDeliveryAddressConfigure = _toDeliveryAddressConfigure;

    private final SingleLiveEvent _toFoodspotSelection = new SingleLiveEvent<>();
    public final LiveData toFoodspotSelection = _toFoodspotSelection;

    private final SingleLiveEvent _toDeliveryCateringSelection = new SingleLiveEvent<>();
    public final LiveData toDeliveryCateringSelection = _toDeliveryCateringSelection;

    private final SingleLiveEvent<VenueOrderingData> _toSelectTakeoutType = new SingleLiveEvent<>();
    public final LiveData<VenueOrderingData> toSelectTakeoutType = _toSelectTakeoutType;

    private final SingleLiveEvent<String> _showClearCardDialog = new SingleLiveEvent<>();
    public final LiveData<String> showClearCardDialog = _showClearCardDialog;

    private final SingleLiveEvent<Boolean> _dineInFilterActive = new SingleLiveEvent<>();
    public final LiveData<Boolean> dineInFilterActive = _dineInFilterActive;

    private final SingleLiveEvent<Boolean> _takeoutFilterActive = new SingleLiveEvent<>();
    public final LiveData<Boolean> takeoutFilterActive = _takeoutFilterActive;

    private final SingleLiveEvent<Boolean> _deliveryFilterActive = new SingleLiveEvent<>();
    public final LiveData<Boolean> deliveryFilterActive = _deliveryFilterActive;

    private final SingleLiveEvent<Boolean> _showVenuesProcessing = new SingleLiveEvent<>();
    public final LiveData<Boolean> showVenuesProcessing = _showVenuesProcessing;

    /**
     * Venues shown for the non-delivery filters. Indexes into this list are what
     * getPositionByVenue, shouldMoveToVenue and getFirstLocationFromList work with.
     */
    private List<DirectoryVenue> listOfVenues = new ArrayList<>();
    private List<DeliveryVenue> listOfDeliveryVenues = new ArrayList<>();
    private final SingleLiveEvent<List<VenueData>> _drawMarkerVenue = new SingleLiveEvent<>();
    public final LiveData<List<VenueData>> drawMarkerVenue = _drawMarkerVenue;

    private final MutableLiveData<StoreFinderOrdersData> _orders = new MutableLiveData<>();
    public final LiveData<StoreFinderOrdersData> orders = _orders;
    private final SingleLiveEvent _openActiveOrders = new SingleLiveEvent();
    public final LiveData openActiveOrders = _openActiveOrders;
    private final MutableLiveData<Order> _openOrderDetails = new SingleLiveEvent<>();
    public final LiveData<Order> openOrderDetails = _openOrderDetails;
    /**
     * Pending orders from the last successful fetchOrders. It stays null until a response arrives
     * and keeps its old value when a request fails.
     */
    private Order[] orderArray;

    private final MutableLiveData<DiscountStoreFinderData> _discountFlow = new MutableLiveData<>();
    public final LiveData<DiscountStoreFinderData> discountFlow = _discountFlow;

    private final SingleLiveEvent<Boolean> _updateListAdapter = new SingleLiveEvent<>();
    public final LiveData<Boolean> updateListAdapter = _updateListAdapter;

    private final SingleLiveEvent<Boolean> _shouldClickOnIcon = new SingleLiveEvent<>();
    public final LiveData<Boolean> shouldClickOnIcon = _shouldClickOnIcon;

    private final SingleLiveEvent _updateListVisibleDelivery = new SingleLiveEvent<>();
    public final LiveData updateListVisibleDelivery = _updateListVisibleDelivery;

    private final SingleLiveEvent _goToManualLocationScreen = new SingleLiveEvent<>();
    public final LiveData goToManualLocationScreen = _goToManualLocationScreen;

    private final SingleLiveEvent _updateMapVisible = new SingleLiveEvent<>();
    public final LiveData updateMapVisible = _updateMapVisible;

    private final SingleLiveEvent _hideNotificationLinkView = new SingleLiveEvent<>();
    public final LiveData hideNotificationLinkView = _hideNotificationLinkView;

    private final SingleLiveEvent _hideTooltipView = new SingleLiveEvent<>();
    public final LiveData hideTooltipView = _hideTooltipView;

    private final SingleLiveEvent _showTooltipView = new SingleLiveEvent<>();
    public final LiveData showTooltipView = _showTooltipView;

    /**
     * Active filter. It is null before the first load, and initData uses that to choose
     * loadInitialData over restoreData. NEAREST means no order-type filter.
     */
    private DirectoryType directoryType;
    /**
     * List position stored by setCurrentPosition and passed back into the loaders when restoreData
     * rebuilds a filter.
     */
    private int currentPosition;

    private final AnalyticsCallback analyticsCallback;

    /**
     * Recreated with a count of 2 on each fetchAllDeliveryVenuesDiscountFlow. Each of the two temp
     * requests counts it down once, on success or on failure.
     */
    private CountDownLatch countDownLatch;

    /**
     * Results of the two requests joined by the latch. filterDiscountDeliveryVenues intersects
     * them by venue id.
     */
    private List<DirectoryVenue> tempDirectoryDiscountVenues;
    private List<DeliveryVenue> tempDeliveryDiscountVenues;

    /**
     * The constructor takes more than the Application, so instances must come from a factory that
     * supplies the core module, the string resources and the analytics callback.
     */
    public StoreFinderViewModel(Application app, MenuCoreModule coreModule, StringResourceManager resources, AnalyticsCallback analyticsCallback) {
        super(app);
        this.coreModule = coreModule;
        this.resources = resources;
        this.analyticsCallback = analyticsCallback;
    }

    /**
     * Refreshes the title, then reloads venues for the current filter without forcing a fetch.
     * Cached venues are used unless the core module marks them stale or they are empty.
     */
    public void onResume() {
        changeTitle();
        refreshVenusInterval(false);
    }

    public void saveMode(boolean isMapMode) {
        Preferences.saveModeStoreFinder(getApplication(), isMapMode);
    }

    public boolean isInMapMode() {
        return Preferences.isMapModeStoreFinder(getApplication());
    }

    public void dismissOverlayStoreFinder(){
        Preferences.dismissStoreFinderOverlay((getApplication()));
    }

    public boolean isFirstTimeDissmisedStoreFinderOverlay() {
        return Preferences.isDissmisedFirstTimeOverlay(getApplication());
    }

    public ManualLocation getManualLocation(){
        return Preferences.getManualLocation(getApplication());
    }

    /**
     * A manual location counts as active whenever preferences hold one. Its name then replaces the
     * "current location" text in the titles.
     */
    public boolean isManualLocationEnabled() { return getManualLocation() != null; }

    /**
     * Adds venues around a map location, querying discount venues in the discount flow and the
     * directory search otherwise. Progress is shown here and hidden in both the success and the
     * error callbacks.
     */
    public void fetchAdditionalVenues(LatLng latLng) {
        _progressLoadingVisible.postValue(true);
        if (isGetVenuesForDiscount()) {
            fetchAdditionalVenuesForDiscount(latLng);
        } else {
            fetchAdditionalVenuesByLocation(latLng);
        }
    }

    /**
     * Discount results pass the same open and order-type checks as fetchDiscountVenues before they
     * are merged. mergeVenuesData then also applies the active filter.
     */
    private void fetchAdditionalVenuesForDiscount(LatLng latLng) {
        DiscountVenuesRequestBody requestBody = new DiscountVenuesRequestBody(latLng.getLongitude(), latLng.getLatitude());
        coreModule.postDiscountVenues(requestBody, discount.getId(), response -> {
            _progressLoadingVisible.postValue(false);
            List<DirectoryVenue> filteredDiscountVenuesList = filterOnlyAvailableVenues(response.getDirectoryVenues());
            handleAdditionalVenues(filteredDiscountVenuesList);
        }, e -> {
            _progressLoadingVisible.postValue(false);
            _showErrorMessage.postValue(e);
        });
    }

    /**
     * Directory results get no availability filter here, because mergeVenuesData applies the
     * active filter. Wrapping Arrays.asList in an ArrayList gives a list that can be resized.
     */
    private void fetchAdditionalVenuesByLocation(LatLng latLng) {
        coreModule.postDirectorySearchAsync(latLng.getLatitude(), latLng.getLongitude(), response -> {
            _progressLoadingVisible.postValue(false);
            List<DirectoryVenue> venueList = new ArrayList<>(Arrays.asList(response.getDirectoryVenues()));
            handleAdditionalVenues(venueList);
        }, e -> {
            _progressLoadingVisible.postValue(false);
            _showErrorMessage.postValue(e);
        });
    }

    /**
     * Keeps a venue only if it is open or will open, has order types, and offers at least one
     * order type the discount allows, matched exactly. Null or empty input gives an empty list.
     * For example, if the discount allows only TAKEOUT, an open venue offering DINEIN and CURBSIDE
     * is dropped and one offering TAKEOUT is kept.
     */
    private List<DirectoryVenue> filterOnlyAvailableVenues(DirectoryVenue[] venues) {
        List<DirectoryVenue> filteredDiscountVenuesList = new ArrayList<>();

        if (venues != null && !ArrayUtils.isEmpty(venues)) {
            for (DirectoryVenue venue : venues) {
                if (filterOrderTypes(venue) && isOrderTypeAvailable(venue, DiscountUtils.getAvailableOrderTypes(discount)))
                    filteredDiscountVenuesList.add(venue);
            }
        }

        return filteredDiscountVenuesList;
    }

    /**
     * Only venues not already shown, and matching the active filter, join listOfVenues, become
     * markers and are posted as an update.
     */
    private void handleAdditionalVenues(List<DirectoryVenue> venues) {
        List<DirectoryVenue> uniquelyMergedVenues = mergeVenuesData(venues);
        listOfVenues.addAll(uniquelyMergedVenues);
        prepareDrawMarkers(uniquelyMergedVenues);
        _venuesUpdate.postValue(new StoreFinderData(uniquelyMergedVenues, directoryType, new ArrayList<>()));
    }

    /**
     * Full reload for the nearest filter. On success the core module's update flag is cleared, so
     * the next updateVenues can use the cache. Both lists are cleared so delivery venues do not
     * linger, and the first-time overlay event fires after each successful load.
     */
    public void fetchVenueWithoutOrderType() {
        _showVenuesProcessing.postValue(true);
        coreModule.postDirectorySearchAsync(response -> {
            coreModule.setShouldUpdate(false);
            listOfVenues.clear();
            listOfDeliveryVenues.clear();
            listOfVenues.addAll(Arrays.asList(response.getDirectoryVenues()));
            _directoryVenues.postValue(new StoreFinderData(listOfVenues, directoryType, new ArrayList<>()));
            _showOverlayFirstTime.call();
            _showVenuesProcessing.postValue(false);
        }, e -> {
            _showVenuesProcessing.postValue(false);
            _showErrorMessage.postValue(e);
        });
    }

    /**
     * The public entry always starts at list position 0. The private overload lets other code pass
     * a saved position.
     */
    public void fetchTakeoutVenues(final DirectoryType newDirectoryType) {
        fetchTakeoutVenues(newDirectoryType, 0);
    }

    private void fetchTakeoutVenues(final DirectoryType newDirectoryType, final int newPosition) {
        _showVenuesProcessing.postValue(true);
        // The core module is asked for TAKEOUT and CURBSIDE venues, and the result goes to
        // takeoutVenues together with the position. On success the takeout update flag is cleared.
        coreModule.postDirectoryTakeoutSearchAsync(getOrderTypes(newDirectoryType), response -> {
            coreModule.setShouldUpdateTakeout(false);
            listOfVenues.clear();
            listOfDeliveryVenues.clear();
            listOfVenues.addAll(Arrays.asList(response.getDirectoryVenues()));
            _takeoutVenues.postValue(new StoreFinderData(listOfVenues, newDirectoryType, new ArrayList<>(), newPosition));
            _showVenuesProcessing.postValue(false);
        }, e -> {
            _showVenuesProcessing.postValue(false);
            _showErrorMessage.postValue(e);
        });
    }

    /**
     * The public entry always starts at list position 0.
     */
    public void fetchDineInVenues(final DirectoryType newDirectoryType) {
        fetchDineInVenues(newDirectoryType, 0);
    }

    private void fetchDineInVenues(final DirectoryType newDirectoryType, final int newPosition) {
        _showVenuesProcessing.postValue(true);
        // The core module is asked for DINEIN and DINEIN_QS venues, and the result goes to
        // dineInVenues with the position. On success the dine-in update flag is cleared.
        coreModule.postDirectoryDineInSearchAsync(getOrderTypes(newDirectoryType), response -> {
            coreModule.setShouldUpdateDineIn(false);
            listOfVenues.clear();
            listOfDeliveryVenues.clear();
            listOfVenues.addAll(Arrays.asList(response.getDirectoryVenues()));
            _dineInVenues.postValue(new StoreFinderData(listOfVenues, newDirectoryType, new ArrayList<>(), newPosition));
            _showVenuesProcessing.postValue(false);
        }, e -> {
            _showVenuesProcessing.postValue(false);
            _showErrorMessage.postValue(e);
        });
    }

    /**
     * For each incoming venue the distance from the user location is computed, and it is stored
     * only when it is positive, so a zero result leaves the venue's previous distance. A venue is
     * kept only if its id is not already in listOfVenues and it offers an order type of the active
     * filter.
     */
    private List<DirectoryVenue> mergeVenuesData(List<DirectoryVenue> allVenuesInArea) {
        List<DirectoryVenue> venuesWithoutDuplicate = new ArrayList<>();
        for (DirectoryVenue directoryVenue : allVenuesInArea) {
            float distance = LatLngUtils.getDistanceBetweenLocations(
                    coreModule.getUserLocation(), directoryVenue.getVenue().getLatitude(), directoryVenue.getVenue().getLongitude());
            if (distance > 0) {
                directoryVenue.setDistance(distance);
            }
            if(listOfVenues.stream().noneMatch(venue -> venue.getVenue().getId() == directoryVenue.getVenue().getId()) && venueContainsFilteredOrderType(directoryVenue.getVenue())) {
                venuesWithoutDuplicate.add(directoryVenue);
            }
        }

        return venuesWithoutDuplicate;
    }

    /**
     * A null directory type, NEAREST or any other type not listed passes every venue. The listed
     * filters check their group of order types, for example TAKEOUT accepts TAKEOUT or CURBSIDE.
     */
    private boolean venueContainsFilteredOrderType(Venue venue) {
        if(directoryType == null) {
            return true;
        }
        switch (directoryType) {
            case DINE_IN:
                return venue.contains(OrderType.Type.DINEIN, OrderType.Type.DINEIN_QS);
            case TAKEOUT:
                return venue.contains(OrderType.Type.TAKEOUT, OrderType.Type.CURBSIDE);
            case DELIVERY:
                return venue.contains(OrderType.Type.DELIVERY);
            default:
                return true;
        }
    }

    /**
     * Fetches from the network when the core module asks for a refresh, its update flag is set,
     * the caller forces it, or the cached directory is empty. Otherwise the cached venues replace
     * both lists and are posted. The overlay event fires on either path.
     */
    public void updateVenues(boolean shouldForceUpdate) {
        if (coreModule.refreshDirectory() || coreModule.isShouldUpdate() || shouldForceUpdate || CollectionUtils.isEmpty(coreModule.getDirectoryVenues())) {
            fetchVenueWithoutOrderType();
        } else {
            listOfVenues.clear();
            listOfDeliveryVenues.clear();
            listOfVenues.addAll(coreModule.getDirectoryVenues());
            _directoryVenues.postValue(new StoreFinderData(listOfVenues, directoryType, new ArrayList<>()));
            _showOverlayFirstTime.call();
        }
    }

    /**
     * Same rule as updateVenues, but using the takeout cache and flags. The cached path posts to
     * directoryVenues without a position, while a fetch posts to takeoutVenues.
     */
    public void updateTakeoutVenues(final DirectoryType newDirectoryType, boolean shouldForceUpdate) {
        if (coreModule.refreshTakeoutDirectory() || coreModule.isShouldUpdateTakeout() || shouldForceUpdate || CollectionUtils.isEmpty(coreModule.getTakeoutVenues())) {
            fetchTakeoutVenues(newDirectoryType);
        } else {
            listOfVenues.clear();
            listOfDeliveryVenues.clear();
            listOfVenues.addAll(coreModule.getTakeoutVenues());
            _directoryVenues.postValue(new StoreFinderData(listOfVenues, newDirectoryType, new ArrayList<>()));
        }
    }

    /**
     * Same rule as updateVenues, but using the dine-in cache and flags. The cached path posts to
     * directoryVenues without a position, while a fetch posts to dineInVenues.
     */
    public void updateDineInVenues(final DirectoryType newDirectoryType, boolean shouldForceUpdate) {
        if (coreModule.refreshDineInDirectory() || coreModule.isShouldUpdateDineIn() || shouldForceUpdate || CollectionUtils.isEmpty(coreModule.getDineInVenues())) {
            fetchDineInVenues(newDirectoryType);
        } else {
            listOfVenues.clear();
            listOfDeliveryVenues.clear();
            listOfVenues.addAll(coreModule.getDineInVenues());
            _directoryVenues.postValue(new StoreFinderData(listOfVenues, newDirectoryType, new ArrayList<>()));
        }
    }

    /**
     * Maps a filter to the order types sent to the search: two for dine-in, two for takeout and
     * one for delivery. NEAREST and other types give an empty list. A null argument throws
     * NullPointerException at the switch.
     */
    public List<OrderType.Type> getOrderTypes(final DirectoryType newDirectoryType) {
        List<OrderType.Type> orderTypes = new ArrayList<>();
        switch (newDirectoryType) {
        case DINE_IN:
            orderTypes.add(OrderType.Type.DINEIN);
            orderTypes.add(OrderType.Type.DINEIN_QS);
            break;
        case TAKEOUT:
            orderTypes.add(OrderType.Type.TAKEOUT);
            orderTypes.add(OrderType.Type.CURBSIDE);
            break;
        case DELIVERY:
            orderTypes.add(OrderType.Type.DELIVERY);
            break;
        }
        return orderTypes;
    }

    /**
     * In delivery with several delivery venues allowed, the title is the shortened delivery
     * address. Otherwise it is the manual location name, or the localized "current_location"
     * string.
     */
    public String getHeaderTitle() {
        if (isDeliverySelected && isBrandAllowMultipleDeliveryVenues()) {
            return getFormattedAddress();
        }
        return isManualLocationEnabled() ? getManualLocation().getName() : resources.getString("current_location");
    }

    /**
     * Marks all three venue caches stale before the forced reload, so a later switch to another
     * filter fetches again instead of showing venues for the old location.
     */
    public void onLocationUpdate(boolean shouldRefreshVenues) {
        if (shouldRefreshVenues) {
            coreModule.setShouldUpdate(true);
            coreModule.setShouldUpdateDineIn(true);
            coreModule.setShouldUpdateTakeout(true);
            refreshVenusInterval(true);
        }
    }

    /**
     * Reloads the current filter. DELIVERY is handled here only for brands allowing several
     * delivery venues; for single-venue brands it falls through to the final branch and loads
     * nearest or discount venues.
     */
    private void refreshVenusInterval(boolean shouldForceUpdate) {
        if (directoryType == DirectoryType.DELIVERY && isBrandAllowMultipleDeliveryVenues()) {
            if(!isGetVenuesForDiscount()) {
                // Clearing the flag first makes fetchDeliveryVenues take its "turn delivery on"
                // branch and fetch again, instead of its branch that switches delivery off.
                isDeliverySelected = false;
            }
            if(isGetVenuesForDiscount()) {
                fetchAllDeliveryVenuesDiscountFlow();
            } else {
                fetchDeliveryVenues();
                _updateListAdapter.postValue(isDeliveryMode());
            }
        } else if (directoryType == DirectoryType.TAKEOUT) {
            if(isGetVenuesForDiscount()) {
                filterDiscountVenues(DirectoryType.TAKEOUT);
            } else {
                updateTakeoutVenues(directoryType, shouldForceUpdate);
            }
        } else if (directoryType == DirectoryType.DINE_IN) {
            if(isGetVenuesForDiscount()) {
                filterDiscountVenues(DirectoryType.DINE_IN);
            } else {
                updateDineInVenues(directoryType, shouldForceUpdate);
            }
        } else {
            if(isGetVenuesForDiscount()) {
                // With the nearest filter in the discount flow, discount venues are fetched again
                // only when forced. Otherwise the venues already shown stay.
                if(shouldForceUpdate) {
                    fetchDiscountVenues();
                }
            } else {
                updateVenues(shouldForceUpdate);
            }
        }
    }

    /**
     * Flips the stored map or list preference and posts the value read back from preferences.
     */
    public void changeMode() {
        boolean inMapMode = isInMapMode();
        saveMode(!inMapMode);
        _switchFinderMode.postValue(isInMapMode());
    }

    public void dismissOverlay(){
        dismissOverlayStoreFinder();
        _showOverlayFirstTime.postValue(false);
    }

    private void changeTitle(){
        _updateHeaderTitle.postValue(getHeaderTitle());
    }

    public void initData() {
        _switchFinderMode.postValue(isInMapMode());
        initOrderTypeFilters();
        initDiscountFlow();

        // Preview-only screens also load discount venues. fetchDiscountVenues reads
        // discount.getId(), so this path needs a non-null discount.
        if(isGetVenuesForDiscount() || isPreviewOnly) {
            fetchDiscountVenues();
        }else {
            // A non-null directoryType is left over from an earlier load on this instance, so
            // restoreData rebuilds that filter instead of starting at nearest.
            if (directoryType == null) {
                loadInitialData(0);
            }else{
                restoreData();
            }
        }
    }

    /**
     * Uses only the cached directory venues. With an empty cache nothing is posted, but
     * directoryType is still set to NEAREST.
     */
    private void loadInitialData(int newPosition) {
        directoryType = DirectoryType.NEAREST;
        if(!CollectionUtils.isEmpty(coreModule.getDirectoryVenues())) {
            listOfVenues.clear();
            listOfDeliveryVenues.clear();
            listOfVenues.addAll(coreModule.getDirectoryVenues());
            _directoryVenues.postValue(new StoreFinderData(listOfVenues, directoryType, new ArrayList<>(), newPosition));
        }
    }

    /**
     * For dine-in and takeout, directoryType is first set to NEAREST because the filter handlers
     * toggle. If they saw their own type still active, they would switch the filter off instead of
     * reloading it. Delivery reloads nothing here. The notification link view is hidden in every
     * case.
     */
    private void restoreData() {
        switch (directoryType) {
            case DINE_IN:
                directoryType = DirectoryType.NEAREST;
                onDineInFilterSelected(currentPosition);
                _updateListAdapter.postValue(false);
                break;
            case TAKEOUT:
                directoryType = DirectoryType.NEAREST;
                onTakeoutFilterSelected(currentPosition);
                _updateListAdapter.postValue(false);
                break;
            case DELIVERY:
                break;
            default:
                loadInitialData(currentPosition);
                break;
        }
        _hideNotificationLinkView.call();
    }

    /**
     * The discount-flow flag is set for any discount. The punch-reward flag is set for a REWARD
     * discount outside the loyalty program, which is exactly the case where isGetVenuesForDiscount
     * is false despite a discount. The preview flag mirrors isPreviewOnly.
     */
    private void initDiscountFlow() {
        DiscountStoreFinderData discountStoreFinderData = new DiscountStoreFinderData();

        if (discount != null) {
            discountStoreFinderData.setDiscountFlow(true);
        }

        if (!coreModule.isMenuLoyaltyProgram() && discount != null && discount.getType() == DiscountType.REWARD) {
            discountStoreFinderData.setPunchReward(true);
        }

        if(isPreviewOnly) {
            discountStoreFinderData.setPreviewOnly(true);
        }

        _discountFlow.postValue(discountStoreFinderData);
    }

    private void initOrderTypeFilters() {

        OrderType.Type[] orderTypesFiltered;
        if(isGetVenuesForDiscount()) {
            // In the discount flow, the discount's order types are narrowed to those offered by
            // venues in listOfVenues. While that list is empty the result is empty and the bar
            // stays hidden; fetchDiscountVenues calls this method again once venues have loaded.
            orderTypesFiltered = filterOrderTypesDiscountFlow(DiscountUtils.getAvailableOrderTypes(discount));
        } else {
            orderTypesFiltered = coreModule.getBrandOrderTypes();
        }

        OrderTypesAvailabilityData data = new OrderTypesAvailabilityData();

        // Preview-only never shows the bar. DINEIN_QS counts as dine-in and CURBSIDE as takeout.
        if (!isPreviewOnly && orderTypesFiltered != null && orderTypesFiltered.length > 0) {
            data.setRootLayoutVisible();
            for (OrderType.Type type : orderTypesFiltered) {
                if (type == OrderType.Type.DINEIN || type == OrderType.Type.DINEIN_QS) {
                    data.setDineInAvailable();
                } else if (type == OrderType.Type.TAKEOUT || type == OrderType.Type.CURBSIDE) {
                    data.setTakeoutAvailable();
                } else if (type == OrderType.Type.DELIVERY) {
                    data.setDeliveryAvailable();
                } else if (type == OrderType.Type.FOODSPOT && !isDiscountFlow()){
                    data.setFoodspotAvailable();
                } else if (type == OrderType.Type.CATERING_DELIVERY && !isDiscountFlow()) {
                    data.setCateringDeliveryAvailable();
                }
            }
        }
        _updateFiltersAvailability.postValue(data);
    }

    /**
     * A type is added once for each venue offering it, so the result can repeat types. For
     * example, TAKEOUT with three matching venues gives three TAKEOUT entries. An empty type array
     * or an empty listOfVenues returns an empty array.
     */
    private OrderType.Type[] filterOrderTypesDiscountFlow(OrderType.Type[] orderTypesFiltered) {
        List<OrderType.Type> list = new ArrayList<>();

        if(ArrayUtils.isEmpty(orderTypesFiltered) || CollectionUtils.isEmpty(listOfVenues)) {
            return new OrderType.Type[0];
        }

        for (OrderType.Type orderType : orderTypesFiltered) {
            for (DirectoryVenue venue : listOfVenues) {
                for (OrderType venueOrderType : venue.getVenue().getOrderTypes()) {
                    if (venueOrderType.getType() == orderType) list.add(orderType);
                }
            }
        }
        OrderType.Type[] newOrderTypes = new OrderType.Type[list.size()];
        newOrderTypes = list.toArray(newOrderTypes);

        return newOrderTypes;
    }

    /**
     * Draws markers for every venue in listOfVenues.
     */
    public void prepareDrawMarkers() {
        prepareDrawMarkers(listOfVenues);
    }

    private void prepareDrawMarkers(List<DirectoryVenue> venues) {
        // When nothing is selected, the first venue of this batch becomes the selection, so its
        // marker gets the sneak peek flag.
        if(selectedVenue == null && !CollectionUtils.isEmpty(venues)){
            selectedVenue = venues.get(0);
        }
        List<VenueData> venuesData = new ArrayList<>();
        for (DirectoryVenue venue : venues) {
            Venue actualVenue = venue.getVenue();
            LatLng location = getLocationByVenue(actualVenue);
            // Venues are matched by id, not by object, so a refreshed copy of the selected venue
            // is still flagged.
            boolean shouldShowSneakPeakOnMarker = selectedVenue != null && actualVenue.getId() == selectedVenue.getVenue().getId();
            venuesData.add(new VenueData(venue, shouldShowSneakPeakOnMarker , location));
        }
        _drawMarkerVenue.postValue(venuesData);
    }

    /**
     * Returns null when the caller does not ask for the current location.
     */
    public LatLng getCurrentLocation(boolean useCurrentLocation) {
        if (useCurrentLocation) {
            return getProperLatLng();
        }
        return null;
    }

    /**
     * Null when the core module has no user location. Otherwise its coordinates are converted to
     * the map's LatLng type.
     */
    public LatLng getProperLatLng() {
        return coreModule.getUserLocation() != null ? MapKit.newLatLng(coreModule.getUserLocation().getLatitude(),
                coreModule.getUserLocation().getLongitude()) : null;
    }

    /**
     * Falls back to the first listed venue when nothing valid is selected, and to null when
     * listOfVenues is empty.
     */
    public LatLng getLocationSelectedVenue() {
        return (selectedVenue != null && selectedVenue.getVenue() != null) ?
                getLocationByVenue(selectedVenue.getVenue()) : getFirstLocationFromList();
    }

    public LatLng getFirstLocationFromList() {
        if (!CollectionUtils.isEmpty(listOfVenues)) {
            Venue actualVenue = listOfVenues.get(0).getVenue();
            return getLocationByVenue(actualVenue);
        }
        return null;
    }

    private LatLng getLocationByVenue(Venue actualVenue) {
        return MapKit.newLatLng(actualVenue.getLatitude(), actualVenue.getLongitude());
    }

    /**
     * Compares by venue id with the entry at position in listOfVenues. A null venue or an empty
     * list returns false before indexing, but any other position must be a valid index or
     * IndexOutOfBoundsException is thrown.
     */
    public boolean shouldMoveToVenue(DirectoryVenue selectedVenue, int position) {
        return selectedVenue != null && !CollectionUtils.isEmpty(listOfVenues) && selectedVenue.getVenue().getId() == listOfVenues.get(position).getVenue().getId();
    }

    /**
     * A margin is added in delivery mode or whenever the list view rather than the map is shown.
     */
    public boolean shouldAddMargin() {
        return isDeliveryMode() || !isInMapMode();
    }

    /**
     * Uses equals through indexOf and returns -1 when the venue is not in listOfVenues.
     */
    public int getPositionByVenue(DirectoryVenue venue) {
        return listOfVenues.indexOf(venue);
    }

    /**
     * Leads to one of three outcomes: venue info, the clear-cart dialog for a different venue, or
     * the menu. The tapped venue is stored first, so onClearCard can open it once the user
     * confirms.
     */
    public void onVenueSelected(DirectoryVenue directoryVenue) {
        selectedVenue = directoryVenue;
        selectedDeliveryVenue = null;
        coreModule.setOrderingInAdvanceSelected(null);
        // A pickup type picked for an earlier venue is not this one's.
        coreModule.setCurrentOrderTypeFromOverlay(null);
        Venue venueSelected = directoryVenue.getVenue();
        Venue currentVenue = coreModule.getCurrentVenue();
        boolean currentCartEmpty = coreModule.isCartEmpty();
        boolean isItemOrderLevelDiscount = coreModule.isItemOrderLevelDiscount();
        // The venue becomes current with no order type, so the info screen starts without an
        // ordering choice.
        if (shouldOpenVenueInfo(venueSelected)) {
            coreModule.setCurrentVenue(venueSelected);
            coreModule.setCurrentOrderType(null);
            _toVenueInfo.postValue(new VenueInfoData(venueSelected.getId(), discount));
        } else if (currentVenue != null && currentVenue.getId() != venueSelected.getId() &&
                (currentVenue.getId() != venueSelected.getId() && (!currentCartEmpty || isItemOrderLevelDiscount))) { //for clear cart
            // Reached when another venue is current and its cart has items or an item or order
            // level discount is applied. Nothing is cleared until onClearCard.
            _showClearCardDialog.postValue(currentVenue.getName());
        } else {
            OrderType currentOrderType = coreModule.getCurrentOrderType();

            // Under takeout, a non-empty cart at the same venue keeps its CURBSIDE or TAKEOUT
            // type. A venue offering both that can take orders now or in advance lets the user
            // choose. Otherwise the menu opens as TAKEOUT if takeout is enabled, else as CURBSIDE.
            if (directoryType == DirectoryType.TAKEOUT) {
                if (currentOrderType != null && currentVenue != null && currentVenue.getId() == venueSelected.getId()
                        && currentOrderType.getType() == OrderType.Type.CURBSIDE && !coreModule.getCart().isEmpty()) {
                    _toMenu.postValue(new VenueOrderingData(venueSelected, DirectoryType.CURBSIDE, discount, null));
                    coreModule.setCurrentOrderTypeFromOverlay(OrderType.Type.CURBSIDE);
                } else if (currentOrderType != null && currentVenue != null && currentVenue.getId() == venueSelected.getId()
                        && currentOrderType.getType() == OrderType.Type.TAKEOUT && !coreModule.getCart().isEmpty()) {
                    _toMenu.postValue(new VenueOrderingData(venueSelected, DirectoryType.TAKEOUT, discount, null));
                    coreModule.setCurrentOrderTypeFromOverlay(OrderType.Type.TAKEOUT);
                } else if (venueSelected.isCurbsideAndTakeoutEnabled() &&
                        (venueSelected.isOpenOrWillBeOpen() || venueSelected.isAvailableOrderingInAdvance()) && !venueSelected.isOrderingDisabled()) {
                    // The order type is left null so the takeout type screen decides it.
                    _toSelectTakeoutType.postValue(new VenueOrderingData(venueSelected, null, discount, null));
                } else {
                    _toMenu.postValue(new VenueOrderingData(venueSelected,
                            venueSelected.isTakeoutEnabled() ? directoryType : DirectoryType.CURBSIDE, discount, null));
                }
            } else {
                // Outside takeout, a cart built for delivery is emptied before the menu opens for
                // this venue under the current filter.
                if (currentOrderType != null && currentOrderType.getType() == OrderType.Type.DELIVERY) {
                    coreModule.clearCart();
                }
                _toMenu.postValue(new VenueOrderingData(venueSelected, directoryType, discount, null));
            }
        }
    }

    /**
     * Since && binds tighter than ||, the !isDeliverySelected check applies only to the delivery
     * and foodspot group. Preview-only or a venue without order types always opens info. For
     * example, a venue offering only DELIVERY opens info under nearest, but opens the menu while
     * delivery is selected.
     */
    private boolean shouldOpenVenueInfo(Venue venueSelected) {
        return isPreviewOnly || venueSelected.noOrderTypes() ||
                (venueSelected.hasOnlyOrderType(OrderType.Type.DELIVERY) ||
                        venueSelected.hasOnlyOrderType(OrderType.Type.FOODSPOT) ||
                        venueSelected.hasOnlyOrderTypes(OrderType.Type.DELIVERY, OrderType.Type.FOODSPOT)) && !isDeliverySelected;
    }

    /**
     * Follows the same checks as onVenueSelected, but passes the current delivery address and the
     * venue's delivery promise to the menu. It also clears selectedVenue so onClearCard picks the
     * delivery venue.
     */
    public void onDeliveryVenueSelected(DeliveryVenue deliveryVenue) {
        selectedVenue = null;
        selectedDeliveryVenue = deliveryVenue;
        coreModule.setOrderingInAdvanceSelected(null);
        coreModule.setCurrentOrderTypeFromOverlay(null);
        Venue venueSelected = deliveryVenue.getVenue();
        Venue currentVenue = coreModule.getCurrentVenue();
        DeliveryAddress deliveryAddress = getCurrentDeliveryAddress();
        boolean currentCartEmpty = coreModule.isCartEmpty();
        boolean isItemOrderLevelDiscount = coreModule.isItemOrderLevelDiscount();
        if (shouldOpenVenueInfo(venueSelected)) {
            coreModule.setCurrentVenue(venueSelected);
            coreModule.setCurrentOrderType(null);
            _toVenueInfo.postValue(new VenueInfoData(venueSelected.getId(), discount));
        } else if (currentVenue != null && currentVenue.getId() != venueSelected.getId() && (currentVenue.getId() != venueSelected.getId() &&
                (!currentCartEmpty || isItemOrderLevelDiscount))) {
            _showClearCardDialog.postValue(currentVenue.getName());
        } else {
            OrderType currentOrderType = coreModule.getCurrentOrderType();
            // A cart already on a delivery order type is emptied, so the new delivery venue starts
            // with an empty cart.
            if (currentOrderType != null && currentOrderType.getType() == OrderType.Type.DELIVERY) {
                coreModule.clearCart();
            }
            _toMenu.postValue(new VenueOrderingData(venueSelected, directoryType, discount, deliveryAddress, deliveryVenue.getDeliveryPromise()));
        }
    }

    /**
     * Runs after the user confirms clearing the cart. In the delivery flow the pending venue is
     * selectedDeliveryVenue and the address is passed along; otherwise selectedVenue is used and
     * must be non-null.
     */
    public void onClearCard() {
        DeliveryAddress deliveryAddress = null;
        coreModule.setOrderingInAdvanceSelected(null);
        coreModule.clearCart();
        Venue venue;
        if(isInDeliveryFlow()) {
            venue = selectedDeliveryVenue.getVenue();
            deliveryAddress = getCurrentDeliveryAddress();
        }
        else {
            venue = selectedVenue.getVenue();
        }
        _toMenu.postValue(new VenueOrderingData(venue, directoryType, discount, deliveryAddress));
    }

    /**
     * A failed request still publishes, using the previous orderArray, which is null before the
     * first success.
     */
    public void fetchOrders() {
        coreModule.getPendingOrders(response -> {
            orderArray = response.getOrders();
            coreModule.setOrders(orderArray);
            publishOrders(getApplication());
        }, e -> {
            e.printStackTrace();
            publishOrders(getApplication());
        });
    }

    /**
     * The status section shows only for a logged-in user with pending orders, outside the discount
     * flow and preview-only.
     */
    private void publishOrders(Context context) {
        StoreFinderOrdersData orderData = new StoreFinderOrdersData(isUserLoggedIn() &&
                shouldShowStatusSection(orderArray) && !isGetVenuesForDiscount() && !isPreviewOnly,
                isProcessOrder(orderArray), getStatusTitle(orderArray, context), orderArray);
        _orders.postValue(orderData);
    }

    public boolean shouldShowStatusSection(Order[] orders) {
        return hasActiveOrders(orders);
    }

    public boolean hasActiveOrders(Order[] orders) {
        return !ArrayUtils.isEmpty(orders);
    }

    /**
     * Returns null with no orders and a per-order description for one. For more, it uses the
     * "multiple_active_orders" string, for example with "number" set to "3" for three orders.
     */
    public String getStatusTitle(Order[] orders, Context context) {
        if (ArrayUtils.isEmpty(orders)) {
            return null;
        }
        if (orders.length == 1) {
            Order order = orders[0];
            return OrderUtil.getStatusCardDescriptionString(order, coreModule.isLocationTrackingStarted(order.getId()), context);
        }
        return resources.getString("multiple_active_orders",
                new StringResourceParameter("number", String.valueOf(orders.length)));

    }

    /**
     * An order is in process when it is placed and either the customer has not arrived, or has
     * arrived on a smart order. For example, a placed order whose customer arrived on a non-smart
     * order is not in process.
     */
    private boolean isProcessOrder(Order order) {
        return order.isPlaced() && (!order.isCustomerArrived() || order.isCustomerArrived() && order.isSmartOrder());
    }

    /**
     * No orders counts as in process. Several orders count only if every one is in process.
     */
    public boolean isProcessOrder(Order[] orders) {
        if (ArrayUtils.isEmpty(orders)) {
            return true;
        } else if (orders.length == 1) {
            return isProcessOrder(orders[0]);
        } else {
            return filterProcessOrder(orders);
        }
    }

    private boolean filterProcessOrder(Order[] orders) {
        for (Order order: orders) {
            if (!isProcessOrder(order)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs a non-null array; a null one throws NullPointerException.
     */
    public boolean isMoreActiveOrders(Order[] orders) {
        return orders.length > 1;
    }

    public boolean isUserLoggedIn() {
        return coreModule.isLoggedIn();
    }

    /**
     * With one order its details open, so orderArray must hold at least one order when this runs.
     */
    public void onOrderStatusSectionClick() {
        if (isMoreActiveOrders(orderArray)) {
            _openActiveOrders.call();
        } else {
            _openOrderDetails.postValue(orderArray[0]);
        }
    }

    /**
     * Tapping the active dine-in filter turns it off and reloads nearest or discount venues.
     * Tapping it otherwise leaves delivery, turns off the other two filters and loads dine-in
     * venues, from the cache when it is still valid.
     */
    public void onDineInFilterSelected(int position) {
        if (directoryType == DirectoryType.DINE_IN) {
            directoryType = DirectoryType.NEAREST;
            _dineInFilterActive.postValue(false);
            if(isGetVenuesForDiscount()) {
                fetchDiscountVenues();
            }else {
                updateVenues(false);
            }
        } else {
            // Must run before directoryType changes, because dismissDelivery acts only while the
            // type is still DELIVERY.
            dismissDelivery();
            directoryType = DirectoryType.DINE_IN;
            _takeoutFilterActive.postValue(false);
            _deliveryFilterActive.postValue(false);
            _dineInFilterActive.postValue(true);
            if(isGetVenuesForDiscount()) {
                filterDiscountVenues(directoryType);
            }else {
                updateDineInVenues(directoryType, false);
            }
        }
    }

    /**
     * Mirrors onDineInFilterSelected for takeout: a second tap turns the filter off, a first tap
     * leaves delivery and loads takeout venues.
     */
    public void onTakeoutFilterSelected(int position) {
        if (directoryType == DirectoryType.TAKEOUT) {
            directoryType = DirectoryType.NEAREST;
            _takeoutFilterActive.postValue(false);
            if(isGetVenuesForDiscount()) {
                fetchDiscountVenues();
            } else {
                updateVenues(false);
            }
        } else {
            dismissDelivery();
            directoryType = DirectoryType.TAKEOUT;
            _dineInFilterActive.postValue(false);
            _deliveryFilterActive.postValue(false);
            _takeoutFilterActive.postValue(true);
            if(isGetVenuesForDiscount()) {
                filterDiscountVenues(directoryType);
            }else {
                updateTakeoutVenues(directoryType, false);
            }
        }
    }

    /**
     * Only acts when leaving delivery: it turns the delivery flow off, resets the list adapter and
     * hides the notification link view.
     */
    private void dismissDelivery() {
        if (directoryType == DirectoryType.DELIVERY) {
            switchDeliveryFlowOff();
            _updateListAdapter.postValue(false);
            _hideNotificationLinkView.call();
        }
    }

    /**
     * Brands allowing several delivery venues toggle delivery in place. Brands using a single
     * delivery venue go to the single-venue delivery flow instead.
     */
    public void onDeliveryFilterSelected() {
        if (isBrandAllowMultipleDeliveryVenues()) {
            _dineInFilterActive.postValue(false);
            _takeoutFilterActive.postValue(false);
            _showVenuesProcessing.postValue(true);
            fetchDeliveryVenues();
            // Read right after fetchDeliveryVenues may have flipped isDeliverySelected, so it
            // reflects the new state.
            _updateListAdapter.postValue(isDeliveryMode());
            handleDeliveryClick();
        } else {
            onDeliverySelectedSingleVenue();
        }
        _hideNotificationLinkView.call();
    }

    /**
     * Leaves directoryType unchanged; callers set the next filter themselves.
     */
    private void switchDeliveryFlowOff() {
        isDeliverySelected = false;
        _deliveryFilterActive.postValue(false);
        changeTitle();
        handleDeliveryClick();
    }

    /**
     * Outside the discount flow the cached delivery venues replace the contents of
     * listOfDeliveryVenues. The directory type is switched to DELIVERY inside the posted
     * data.
     */
    public void handleDeliveryAddressResultSuccess() {
        if (isGetVenuesForDiscount()) {
            fetchAllDeliveryVenuesDiscountFlow();
        } else {
            // Copies the core module's cached delivery venues. getDeliveryPromise may later set
            // promises on these venue objects and post them again.
            List<DeliveryVenue> deliveryVenuesList = new ArrayList<>(getDeliveryVenues());
            getDeliveryPromise(deliveryVenuesList, getCurrentDeliveryAddress(), getApplication());
            listOfDeliveryVenues.clear();
            listOfDeliveryVenues.addAll(deliveryVenuesList);
            // The assignment inside the argument sets directoryType to DELIVERY before the data
            // object is built.
            _deliveryVenues.postValue(new StoreFinderData(new ArrayList<>(), directoryType = DirectoryType.DELIVERY, listOfDeliveryVenues));
        }
        selectDeliveryOn();
        changeTitle();
    }

    /**
     * Always takes the joined discount path, which reads discount.getId(), so a discount must be
     * set. Delivery is then marked active and the title updated.
     */
    public void noDeliveryVenueForAddress() {
        fetchAllDeliveryVenuesDiscountFlow();
        selectDeliveryOn();
        changeTitle();
    }

    public List<DeliveryVenue> getDeliveryVenues() {
        return coreModule.getDeliveryVenues();
    }

    /**
     * Sets the type, the active filter flag and the selection flag together, so isDeliveryMode and
     * the title agree.
     */
    private void selectDeliveryOn() {
        directoryType = DirectoryType.DELIVERY;
        _deliveryFilterActive.postValue(true);
        isDeliverySelected = true;
    }

    /**
     * Turns delivery off and falls back to the filter that was active before.
     */
    public void handleDeliveryAddressResultError() {
        isDeliverySelected = false;
        _deliveryFilterActive.postValue(false);
        errorHelperForNotValidAddress();
        changeTitle();
    }

    /**
     * Takeout and dine-in are fetched again without checking the cache. Any other type, including
     * DELIVERY, falls back to nearest.
     */
    private void errorHelperForNotValidAddress() {

        if (directoryType == DirectoryType.TAKEOUT) {
            _takeoutFilterActive.postValue(true);
            if(isGetVenuesForDiscount()) {
                filterDiscountVenues(DirectoryType.TAKEOUT);
            } else {
                fetchTakeoutVenues(DirectoryType.TAKEOUT);
            }
        } else if (directoryType == DirectoryType.DINE_IN) {
            _dineInFilterActive.postValue(true);
            if(isGetVenuesForDiscount()) {
                filterDiscountVenues(DirectoryType.DINE_IN);
            } else {
                fetchDineInVenues(DirectoryType.DINE_IN);
            }
        } else {
            directoryType = DirectoryType.NEAREST;
            if (isGetVenuesForDiscount()) {
                fetchDiscountVenues();
            } else {
                fetchVenueWithoutOrderType();
            }
        }
    }

    /**
     * A logged-in customer uses their delivery address; otherwise the last address stored on the
     * device is used. Either may be null.
     */
    public DeliveryAddress getCurrentDeliveryAddress() {
        return coreModule.isLoggedIn() ? coreModule.getCustomerDeliveryAddress() : LastDeliveryAddressUtil.getLastAddressFromInternalStorage(getApplication());
    }

    /**
     * Without a delivery address, the same fallback as the header title is used.
     */
    private String getFormattedAddress() {
        DeliveryAddress deliveryAddress = getCurrentDeliveryAddress();
        return deliveryAddress != null ? getFormattedAddress(deliveryAddress) :
                isManualLocationEnabled() ? getManualLocation().getName() : resources.getString("current_location");
    }

    /**
     * Street name, a space, then street number. A 40-character result becomes its first 32
     * characters plus "...", while one of exactly 32 characters is kept. A null part concatenates
     * as "null".
     */
    private String getFormattedAddress(DeliveryAddress deliveryAddress) {
        String address = deliveryAddress.getStreetName() + " " + deliveryAddress.getStreetNumber();
        if (address.length() > MAX_FORMATTED_ADDRESS_LENGTH) {
            address = address.substring(0, MAX_FORMATTED_ADDRESS_LENGTH) + "..." ;
        }
        return address;
    }

    public void onFoodspotFilterSelected() {
        _toFoodspotSelection.call();
        _hideNotificationLinkView.call();
    }

    public void onDeliveryCateringFilterSelected() {
        _toDeliveryCateringSelection.call();
        _hideNotificationLinkView.call();
    }

    /**
     * Null arguments clear the discount. Otherwise it is read as a Parcelable under
     * "bundle_discount_object", which can also be null.
     */
    public void fetchDiscount(Bundle args) {
        discount = (args == null) ? null : (Discount) args.getParcelable("bundle_discount_object");
    }

    /**
     * True with a discount when the brand uses the loyalty program, or when the discount is not
     * REWARD. A REWARD discount outside the loyalty program gives false and is shown as a punch
     * reward; no discount always gives false.
     */
    private boolean isGetVenuesForDiscount() {
        if ((coreModule.isMenuLoyaltyProgram() && discount != null) ||
                (!coreModule.isMenuLoyaltyProgram() && discount != null && discount.getType() != DiscountType.REWARD)) {
            return true;
        }
        return false;
    }

    /**
     * A missing key or null arguments mean false.
     */
    public void fetchIsPreviewOnly(Bundle args) {
        isPreviewOnly = (args != null) && args.getBoolean("bundle_discount_venues_list_preview_only", false);
    }

    /**
     * Uses the core module's current location, or coordinates 0, 0 when there is none. Venues must
     * be open or about to open, have order types and offer a type the discount allows.
     */
    public void fetchDiscountVenues() {
        double longitude = coreModule.getCurrentLocation() != null ? coreModule.getCurrentLocation().getLongitude() : 0;
        double latitude = coreModule.getCurrentLocation() != null ? coreModule.getCurrentLocation().getLatitude() : 0;
        _showVenuesProcessing.postValue(true);
        DiscountVenuesRequestBody requestBody = new DiscountVenuesRequestBody(longitude, latitude);
        coreModule.postDiscountVenues(requestBody, discount.getId(), response -> {
            // A null or empty response keeps the previous listOfVenues, which is still posted
            // below.
            if (response != null && !ArrayUtils.isEmpty(response.getDirectoryVenues())) {
                listOfVenues.clear();
                listOfDeliveryVenues.clear();
                for (DirectoryVenue directoryVenue : response.getDirectoryVenues()) {
                    if (filterOrderTypes(directoryVenue) &&
                            isOrderTypeAvailable(directoryVenue, DiscountUtils.getAvailableOrderTypes(discount))) {
                        listOfVenues.add(directoryVenue);
                    }
                }
            }

            _discountVenues.postValue(new StoreFinderData(listOfVenues, directoryType, new ArrayList<>()));
            _showVenuesProcessing.postValue(false);
            // Rebuilds the filter bar now that listOfVenues holds discount venues, since
            // filterOrderTypesDiscountFlow depends on them.
            initOrderTypeFilters();
            _showOverlayFirstTime.call();
        }, e -> {
            _showVenuesProcessing.postValue(false);
            _showErrorMessage.postValue(e);
        });
    }

    /**
     * Fetches the discount venues again and keeps those matching newDirectoryType through
     * filterVenues. Preview-only keeps all of them. A null or empty response keeps the previous
     * list.
     */
    public void filterDiscountVenues(DirectoryType newDirectoryType) {
        double longitude = coreModule.getCurrentLocation() != null ? coreModule.getCurrentLocation().getLongitude() : 0;
        double latitude = coreModule.getCurrentLocation() != null ? coreModule.getCurrentLocation().getLatitude() : 0;
        _showVenuesProcessing.postValue(true);
        DiscountVenuesRequestBody requestBody = new DiscountVenuesRequestBody(longitude, latitude);
        coreModule.postDiscountVenues(requestBody, discount.getId(), response -> {
            if (response != null && !ArrayUtils.isEmpty(response.getDirectoryVenues())) {
                listOfDeliveryVenues.clear();
                listOfVenues.clear();
                listOfVenues.addAll(filterVenues(Arrays.asList(response.getDirectoryVenues()), newDirectoryType));
            }

            _discountVenues.postValue(new StoreFinderData(listOfVenues, newDirectoryType, new ArrayList<>()));
            _showVenuesProcessing.postValue(false);
        }, e -> {
            _showVenuesProcessing.postValue(false);
            _showErrorMessage.postValue(e);
        });
    }

    /**
     * The current delivery address must be non-null, since its coordinates are read at once. Both
     * callbacks count the latch down, and a failure leaves the list empty.
     */
    public void getTempDiscountDeliveryVenues() {
        tempDeliveryDiscountVenues = new ArrayList<>();
        DeliveryAddress deliveryAddress = getCurrentDeliveryAddress();

        coreModule.postDeliveryVenues(deliveryAddress.getLatitude(), deliveryAddress.getLongitude(), response -> {
                tempDeliveryDiscountVenues.clear();
                List<DeliveryVenue> deliveryVenuesList = new ArrayList<>(response.getDeliveryVenues());
                tempDeliveryDiscountVenues.addAll(deliveryVenuesList);
                countDownLatch.countDown();
            }, e -> {
                countDownLatch.countDown();
            }
        );
    }

    /**
     * Sends one promise request per venue that has delivery integration, delivers now or later,
     * and has an absolute time. If no venue qualifies, the list is posted and progress hidden at
     * once. Otherwise each response posts the updated list, so n qualifying venues give n posts.
     */
    private void getDeliveryPromise(List<DeliveryVenue> deliveryVenues, DeliveryAddress deliveryAddress, Context app) {
        boolean shouldUpdateVenuesList = false;
        listOfPromises = new ArrayList<>();
        for (DeliveryVenue deliveryVenue : deliveryVenues) {
            if(deliveryVenue.getVenue().isHasDeliveryIntegration() && deliveryVenue.isDeliverNowOrWillDeliver()
                    && deliveryVenue.getAbsoluteTime() != null) {
                Venue venue = deliveryVenue.getVenue();
                List<Integer> storeIds = new ArrayList<>();
                storeIds.add(venue.getId());
                DeliveryPromiseRequestBody requestBody = new DeliveryPromiseRequestBody(deliveryAddress.getLatitude(), deliveryAddress.getLongitude());
                // The venue's absolute time is converted by DateUtils.getDateWithUTC with the
                // venue timezone offset, then formatted with the device locale.
                requestBody.expectedDeliveryTime = DateUtils.getISO8601StringForDate(DateUtils.getDateWithUTC(deliveryVenue.getVenue().getTimezone().getOffset(), deliveryVenue.getAbsoluteTime()), getLocale(app));
                requestBody.storeIds = storeIds;
                requestBody.timeUnitPrecision = DeliveryPromiseRequestBody.TimeUnitType.MILLISECOND.getUnitType();
                coreModule.postDeliveryPromise(requestBody, response -> {
                    listOfPromises.addAll(response.getDeliveryPromise());
                    updateVenuesWithDeliveryPromise(response.getDeliveryPromise(), deliveryVenues);
                }, e -> {
                    ErrorHelper.handleError(getApplication(), e);
                });

                shouldUpdateVenuesList = true;
            }
        }

        if(!shouldUpdateVenuesList) {
            _updateListVisibleDelivery.postValue(null);
            _deliveryVenues.postValue(new StoreFinderData(new ArrayList<>(), directoryType, deliveryVenues));
            _showVenuesProcessing.postValue(false);
        }
    }

    /**
     * A venue takes the promise whose store id equals its id; if several match, the last one wins.
     * The whole list is posted and progress is hidden.
     */
    public void updateVenuesWithDeliveryPromise(List<DeliveryPromise> deliveryPromise, List<DeliveryVenue> venueList) {
        for (DeliveryVenue deliveryVenue : venueList) {
            for(DeliveryPromise promise : deliveryPromise) {
                if (deliveryVenue.getVenue().getId() == promise.getStoreId()) {
                    deliveryVenue.setDeliveryPromise(promise);
                }
            }
        }

        _updateListVisibleDelivery.call();
        _deliveryVenues.postValue(new StoreFinderData(new ArrayList<>(), directoryType, venueList));
        _showVenuesProcessing.postValue(false);
    }

    /**
     * Keeps only times strictly after absoluteTime. For example, with 12:00 and times 11:30, 12:00
     * and 12:30, only 12:30 is kept.
     */
    private List<Date> filterPickUpTimes(Date absoluteTime, List<Date> pickupTimes) {
        List<Date> pickupTimesFiltered = new ArrayList<>();
        for(Date pickupTime : pickupTimes) {
            if(absoluteTime.getTime() < pickupTime.getTime()){
                pickupTimesFiltered.add(pickupTime);
            }
        }
        return pickupTimesFiltered;
    }

    /**
     * From API 24 the first entry of the configuration's locale list is used; older versions read
     * the single locale field.
     */
    private static Locale getLocale(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Uses the current location, or 0, 0 without one. Both callbacks count the latch down, and a
     * failure leaves the list empty.
     */
    public void getTempDiscountDirectoryVenues() {
        tempDirectoryDiscountVenues = new ArrayList<>();
        double longitude = coreModule.getCurrentLocation() != null ? coreModule.getCurrentLocation().getLongitude() : 0;
        double latitude = coreModule.getCurrentLocation() != null ? coreModule.getCurrentLocation().getLatitude() : 0;

        DiscountVenuesRequestBody requestBody = new DiscountVenuesRequestBody(longitude, latitude);
        coreModule.postDiscountVenues(requestBody, discount.getId(), response -> {
            tempDirectoryDiscountVenues.clear();
            tempDirectoryDiscountVenues.addAll(Arrays.asList(response.getDirectoryVenues()));
            countDownLatch.countDown();
        }, e -> {
            countDownLatch.countDown();
        });
    }

    /**
     * The latch is created before the two requests, so their callbacks count down this instance.
     * The worker thread waits for both, then filters, so the result is built only after both have
     * finished.
     */
    public void fetchAllDeliveryVenuesDiscountFlow() {
        _showVenuesProcessing.postValue(true);
        countDownLatch = new CountDownLatch(2);
        getTempDiscountDeliveryVenues();
        getTempDiscountDirectoryVenues();

        Thread thread = new Thread(finalizeVenues());
        thread.start();
    }

    /**
     * Runs on the worker thread, so only postValue is used. Without discount directory venues, all
     * delivery venues are kept. Otherwise only matching ids are kept; delivery ids 1, 2 and 3 with
     * discount ids 2, 3 and 5 give venues 2 and 3.
     */
    public void filterDiscountDeliveryVenues() {
        List<DeliveryVenue> discountDeliveryVenues = new ArrayList<>();
        if(CollectionUtils.isEmpty(tempDirectoryDiscountVenues)) {
            discountDeliveryVenues.addAll(tempDeliveryDiscountVenues);
        } else {
            for (DeliveryVenue deliveryVenue : tempDeliveryDiscountVenues) {
                for(DirectoryVenue directoryVenue : tempDirectoryDiscountVenues) {
                    if(deliveryVenue.getVenue().getId() == directoryVenue.getVenue().getId()){
                        discountDeliveryVenues.add(deliveryVenue);
                    }
                }
            }
        }
        // Posted before promises are requested; getDeliveryPromise may post the same list again
        // with promises set.
        _deliveryVenues.postValue(new StoreFinderData(new ArrayList<>(), directoryType = DirectoryType.DELIVERY, discountDeliveryVenues));
        getDeliveryPromise(discountDeliveryVenues, getCurrentDeliveryAddress(), getApplication());

        _showVenuesProcessing.postValue(false);
    }

    /**
     * Reads the countDownLatch field when it runs. If interrupted, it prints the stack trace and
     * skips the filtering.
     */
    private Runnable finalizeVenues() {
        return () -> {
            try {
                countDownLatch.await();
                filterDiscountDeliveryVenues();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * Keeps venues that are open or about to open and have an active order type in the filter's
     * group. For TAKEOUT, an active CURBSIDE type maps to TAKEOUT and matches. Preview-only keeps
     * every venue.
     */
    private List<DirectoryVenue> filterVenues(List<DirectoryVenue> directoryVenues, DirectoryType directoryType) {
        List<DirectoryVenue> discountVenues = new ArrayList<>();
        for (DirectoryVenue directoryVenue : directoryVenues) {

            if (filterOrderTypes(directoryVenue) && venueContainsOrderType(directoryVenue.getVenue(), discountHelper(directoryType))) {
                discountVenues.add(directoryVenue);
            }else if(isPreviewOnly) {
                discountVenues.add(directoryVenue);
            }
        }
        return discountVenues;
    }

    public boolean isInDeliveryFlow() {
        return isDeliveryMode() && isBrandAllowMultipleDeliveryVenues();
    }

    /**
     * True when the venue is open now or will open, and it has at least one order type.
     */
    private boolean filterOrderTypes(DirectoryVenue directoryVenue) {
        return directoryVenue.getVenue().isOpenOrWillBeOpen() && !directoryVenue.getVenue().noOrderTypes();
    }

    /**
     * Compares types exactly with no grouping. For example, a discount allowing TAKEOUT does not
     * match a venue offering only CURBSIDE.
     */
    private boolean isOrderTypeAvailable(DirectoryVenue directoryVenue, OrderType.Type[] orderTypes) {
        for (OrderType.Type type : orderTypes) {
            for (OrderType orderTypeVenue : directoryVenue.getVenue().getOrderTypes()) {
                if (type == orderTypeVenue.getType()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only ACTIVE order types count, and each is compared after orderTypeHelper groups it.
     */
    private boolean venueContainsOrderType(Venue derivedVenue, OrderType.Type type) {
        for (OrderType venueOrderType : derivedVenue.getOrderTypes()) {
            if (venueOrderType.getState() == State.ACTIVE && orderTypeHelper(venueOrderType) != null && orderTypeHelper(venueOrderType) == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Groups types: DINEIN_QS counts as DINEIN and CURBSIDE as TAKEOUT. Any other type gives null,
     * which venueContainsOrderType never matches.
     */
    private OrderType.Type orderTypeHelper(OrderType orderTypeData) {
        switch (orderTypeData.getType()) {
            case DINEIN:
            case DINEIN_QS:
                return OrderType.Type.DINEIN;
            case DELIVERY:
                return OrderType.Type.DELIVERY;
            case TAKEOUT:
            case CURBSIDE:
                return OrderType.Type.TAKEOUT;
        }
        return null;
    }

    /**
     * NEAREST and any other type not listed fall back to DELIVERY. For example,
     * filterDiscountVenues with NEAREST keeps venues with an active delivery type. A null argument
     * throws NullPointerException.
     */
    private OrderType.Type discountHelper(DirectoryType orderTypeData) {
        switch (orderTypeData) {
            case DINE_IN:
                return OrderType.Type.DINEIN;
            case TAKEOUT:
            case CURBSIDE:
                return OrderType.Type.TAKEOUT;
        }
        return OrderType.Type.DELIVERY;
    }

    /**
     * Toggles delivery. Turning it on sets the flag even when it only opens address entry or
     * configuration. Turning it off reloads nearest or discount venues and resets the type and
     * filter.
     */
    protected void fetchDeliveryVenues() {
        if (!isDeliverySelected) {
            isDeliverySelected = true;
            DeliveryAddress deliveryAddress = getCurrentDeliveryAddress();
            if (deliveryAddress != null && !isGetVenuesForDiscount()) {
                double longitude = deliveryAddress.getLongitude();
                double latitude = deliveryAddress.getLatitude();
                _showVenuesProcessing.postValue(true);
                handleSuccessFetchDeliveryVenues(longitude, latitude);
            } else if (isGetVenuesForDiscount()) {
                if (deliveryAddress != null) {
                    _toDeliveryAddressConfigure.postValue(discount);
                } else {
                    _toDeliveryAddressEnter.call();
                }
            } else {
                _toDeliveryAddressEnter.call();
            }
        } else {
            if (isGetVenuesForDiscount()) {
                fetchDiscountVenues();
            } else {
                fetchVenueWithoutOrderType();
            }
            directoryType = DirectoryType.NEAREST;
            isDeliverySelected = false;
            _deliveryFilterActive.postValue(false);
        }
        changeTitle();
    }

    /**
     * An empty response turns delivery off and sends the user to configure an address. For other
     * responses, progress is hidden later by the delivery promise step, not here.
     */
    private void handleSuccessFetchDeliveryVenues(double longitude, double latitude) {
        // Delivery is marked on before the request, so the promise step posts with directoryType
        // DELIVERY.
        selectDeliveryOn();
        coreModule.postDeliveryVenues(latitude, longitude, response -> {
            if (!CollectionUtils.isEmpty(response.getDeliveryVenues())) {
                listOfVenues.clear();
                listOfDeliveryVenues.clear();
                List<DeliveryVenue> deliveryVenuesList = new ArrayList<>(response.getDeliveryVenues());
                getDeliveryPromise(deliveryVenuesList, getCurrentDeliveryAddress(),getApplication());
                listOfDeliveryVenues.addAll(deliveryVenuesList);
                changeTitle();
            } else {
                _showVenuesProcessing.postValue(false);
                switchDeliveryFlowOff();
                _toDeliveryAddressConfigure.postValue(discount);
            }
        }, (e) -> {
            _showVenuesProcessing.postValue(false);
            _showErrorMessage.postValue(e);
        });
    }

    /**
     * Delivery mode needs both the selection flag and a current delivery address.
     */
    public boolean isDeliveryMode() {
        return isDeliverySelected && getCurrentDeliveryAddress() != null;
    }

    /**
     * Several delivery venues are allowed unless the brand is set to use its first delivery venue.
     */
    public boolean isBrandAllowMultipleDeliveryVenues() {
        return !coreModule.getBrand().isUseFirstDeliveryVenue();
    }

    public List<DeliveryAddress> getDeliveryAddresses() {
        return coreModule.getCustomerDeliveryAddresses();
    }

    /**
     * With an address outside the discount flow, the address is stored on the core module and
     * delivery opens directly. In the discount flow an existing address goes to configuration;
     * with no address at all, address entry opens.
     */
    public void onDeliverySelectedSingleVenue() {
        DeliveryAddress deliveryAddress = getCurrentDeliveryAddress();
        if (deliveryAddress != null && !isGetVenuesForDiscount()) {
            coreModule.setCustomerDeliveryAddress(deliveryAddress);
            _toDelivery.postValue(deliveryAddress);
        } else if (isGetVenuesForDiscount()) {
            if (deliveryAddress != null) {
                _toDeliveryAddressConfigure.postValue(discount);
            } else {
                _toDeliveryAddressEnter.call();
            }
        } else {
            _toDeliveryAddressEnter.call();
        }
    }

    /**
     * Success needs both a success result and a non-empty cached delivery venue list. Otherwise
     * the previous filter is restored and the map or list mode is posted again.
     */
    public void handleDeliveryResult(boolean isAddressResultSuccess) {
        if (!CollectionUtils.isEmpty(getDeliveryVenues()) && isAddressResultSuccess) {
            handleDeliveryAddressResultSuccess();
            _updateListAdapter.postValue(true);
            _updateListVisibleDelivery.call();
        } else {
            handleDeliveryAddressResultError();
            _updateListAdapter.postValue(false);
            _switchFinderMode.postValue(isInMapMode());
        }
    }

    /**
     * Acts only while isFirstTimeDissmisedStoreFinderOverlay returns false. In the delivery flow
     * it opens address entry when there is no current or saved address, else configuration;
     * outside it, manual location opens. A change location analytics event is logged with the
     * source page.
     */
    public void handleTitleClick(Context context, String sourcePage) {
        if (!isFirstTimeDissmisedStoreFinderOverlay()) {
            if (isInDeliveryFlow()) {
                if (getCurrentDeliveryAddress() == null && CollectionUtils.isEmpty(getDeliveryAddresses())) {
                    _toDeliveryAddressEnter.call();
                } else {
                    // Called with no discount payload, unlike the discount paths that post the
                    // discount.
                    _toDeliveryAddressConfigure.call();
                }
            } else {
                _goToManualLocationScreen.call();
            }

            EventData eventData = new EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.CHANGE_LOCATION)
                    .addCustomAttribute(Attributes.SOURCE_PAGE.value(context), sourcePage)
                    .addCustomAttribute(Attributes.LINK_LOCATION.value(context), LinkLocations.CHANGE_LINK.value(context))
                    .build();
            analyticsCallback.logEventData(eventData);
        }
    }

    public void handleRotateIcon() {
        if (!isFirstTimeDissmisedStoreFinderOverlay()) {
            // The posted value is always true inside this check.
            _shouldClickOnIcon.postValue(!isFirstTimeDissmisedStoreFinderOverlay());
        }
    }

    public void hideTooltipView() {
        if (isFirstTimeDissmisedStoreFinderOverlay()) {
            dismissOverlay();
            _hideTooltipView.call();
        }
    }

    /**
     * The map is shown only in map mode outside delivery mode; in every other case the delivery
     * list is shown.
     */
    public void handleDeliveryClick() {
        if (!isDeliveryMode() && isInMapMode()) {
            _updateMapVisible.postValue(null);
        } else {
            _updateListVisibleDelivery.postValue(null);
        }
    }

    public void showTooltipView() {
        if (isFirstTimeDissmisedStoreFinderOverlay()) {
            _showTooltipView.call();
        }
    }

    /**
     * Counts the available filters, from 0 to 5.
     */
    private int calculateRootWeight(OrderTypesAvailabilityData data) {
        int rootWeight = 0;
        rootWeight = data.isDineInAvailable() ? rootWeight + 1 : rootWeight;
        rootWeight = data.isTakeoutAvailable() ? rootWeight + 1 : rootWeight;
        rootWeight = data.isDeliveryAvailable() ? rootWeight + 1 : rootWeight;
        rootWeight = data.isCateringDeliveryAvailable() ? rootWeight + 1 : rootWeight;
        rootWeight = data.isFoodspotAvailable() ? rootWeight + 1 : rootWeight;
        return rootWeight;
    }

    /**
     * For example, dine-in and takeout give 2, which becomes 7; three filters give 3; none gives
     * 0.
     */
    public int getRootWeight(OrderTypesAvailabilityData data) {
        int rootWeight = calculateRootWeight(data);
        return (rootWeight == 1 || rootWeight == 2) ? doubleWeightSum : rootWeight;
    }

    private boolean isDiscountFlow() {
        return discount != null;
    }

    public void dismissDeliverySelected() {
        isDeliverySelected = false;
    }

    /**
     * A negative stored position is reported as 0.
     */
    public int getCurrentPosition() {
        return currentPosition <= 0 ? 0 : currentPosition;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
