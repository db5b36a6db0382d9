/*
 * A stateless singleton that copies MenuCoreModule's venue id, menu id and order type into a
 * Bundle and back. saveData and restoreData both do nothing when MenuCoreModule.get() is null. The
 * venue id is only handed back through getRestoredVenueIdData, so loading the venue is left to the
 * caller.
 */
package com.dorrifen.sdk.data.bundle;

import android.os.Bundle;

import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.modules.MenuCoreModule;

/**
 * Keeps the shared ordering state of MenuCoreModule in a screen's saved state, so that it
 * survives the process being killed in the background: the current venue's id (the venue itself
 * is loaded again by id), the menu id and the current order type.
 */
public class PersistenceHelper {

    private static final String KEY_VENUE_ID = "persistence_venue_id";
    private static final String KEY_MENU_ID = "persistence_menu_id";
    private static final String KEY_ORDER_TYPE = "persistence_order_type";
    /**
     * Returned by getRestoredVenueIdData when the bundle holds no venue id.
     */
    private static final int NO_VENUE = -1;

    private static PersistenceHelper instance;

    private PersistenceHelper() {
    }

    public static synchronized PersistenceHelper getInstance() {
        if (instance == null) {
            instance = new PersistenceHelper();
        }
        return instance;
    }

    public void saveData(Bundle outState) {
        MenuCoreModule coreModule = MenuCoreModule.get();
        if (coreModule == null) {
            return;
        }
        Venue venue = coreModule.getCurrentVenue();
        // The menu id is saved only together with a venue. A bundle saved with no venue therefore
        // has no menu id, and restoreData keeps the current one.
        if (venue != null) {
            outState.putInt(KEY_VENUE_ID, venue.getId());
            outState.putInt(KEY_MENU_ID, coreModule.getMenuId());
        }
        if (coreModule.getCurrentOrderType() != null) {
            // Stored as a Parcelable, so the order type is written through OrderType's own parcel
            // code.
            outState.putParcelable(KEY_ORDER_TYPE, coreModule.getCurrentOrderType());
        }
    }

    /**
     * Puts the saved menu id and order type back when MenuCoreModule lost them, i.e. after the
     * process was recreated; state that is still there is left as it is.
     */
    public void restoreData(Bundle savedInstanceState) {
        MenuCoreModule coreModule = MenuCoreModule.get();
        if (coreModule == null) {
            return;
        }
        // A missing current venue is taken as the sign of a recreated process; only then is the
        // saved menu id put back.
        if (coreModule.getCurrentVenue() == null && savedInstanceState.containsKey(KEY_MENU_ID)) {
            coreModule.setMenuId(savedInstanceState.getInt(KEY_MENU_ID));
        }
        if (coreModule.getCurrentOrderType() == null) {
            // Set before reading, so unparcelling can load OrderType with the app's class loader
            // rather than the framework's default one.
            savedInstanceState.setClassLoader(OrderType.class.getClassLoader());
            OrderType orderType = savedInstanceState.getParcelable(KEY_ORDER_TYPE);
            // Null when saveData stored no order type; the module's null type is then left as it
            // is.
            if (orderType != null) {
                coreModule.setCurrentOrderType(orderType);
            }
        }
    }

    /**
     * The id of the venue that was open when the state was saved, or -1.
     */
    public int getRestoredVenueIdData(Bundle savedInstanceState) {
        // Returns -1 both for a bundle without the key and for a state saved with no current
        // venue.
        return savedInstanceState.getInt(KEY_VENUE_ID, NO_VENUE);
    }
}
