/*
 * Runs the smart-order flow end to end under Robolectric against a BackendStandIn. setUp makes a
 * venue open all day with smart orders enabled, signs a user in with a stored card, grants
 * notification and fine-location permissions, and gives the test fresh location and WorkManager
 * instances before launching to the tab shell. The first test picks a travel type in a popup,
 * places the order, and checks the ETA that tracking writes to the server's order row and to
 * Preferences, then again after a new GPS fix. The second checks that a trip ending leaves the
 * order tab's venue list following the device.
 */
package com.dorrifen.MenuAndroidApplication;

import static com.dorrifen.MenuAndroidApplication.ItemScreenTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.orderfragments.TravelTypeSelectionFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.standin.BackendStandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A smart order: at a venue with smart orders, the takeout's summary offers a travel type; the
 * order is placed as a smart one, and its trip to the venue is tracked, the ETA sent to the
 * backend and kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HuaweiDeviceMenu.class)
public class SmartOrderTest {

    private BackendStandIn standIn;
    private JsonObject venue;
    /**
     * Kept as the controller, not only the activity, so a test can pause and resume the shell.
     */
    private ActivityController<TabNavigationActivity> shell;
    private TabNavigationActivity tabs;

    @Before
    public void setUp() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // The returned venue row is changed in place before launch, so the app reads smart orders
        // as enabled.
        venue = MenuOrderingTest.openAllDay(standIn, 12);
        venue.addProperty("is_smart_orders_enabled", true);
        ShellTestSupport.signInAsAna(standIn);
        OrderSummaryTest.storeAnasCard(standIn);
        // Granted before launch, so the app's permission checks pass without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Called before launchToTabs, as its contract needs, so the shell gets a location module
        // bound to this Application.
        ShellTestSupport.freshLocationModule();
        // WorkManager is a process singleton; each test is a new app, so it gets its own.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setDefaultProcessName(RuntimeEnvironment.getApplication().getPackageName()).build()));
        shell = ShellTestSupport.launchToTabs();
        tabs = shell.get();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // The server is stopped and its URL property cleared, so a later test cannot reach a
        // closed server through it.
        standIn.stop();
        System.clearProperty(BackendUrl.PROPERTY);
        // The venues found here (Providencia with smart orders, near the trip) and the trip's
        // location are not the next test's.
        ShellTestSupport.forget("com.dorrifen.sdk.modules.VenueModule");
        ShellTestSupport.forget("com.dorrifen.sdk.modules.LocationModule");
    }

    @Test
    public void walkingChosenOnTheSummary_placesASmartOrder_whoseEtaTheBackendAndDeviceGet() throws Exception {
        OrderActivity order = OrderSummaryTest.summaryWithABurger(tabs, venue, null);
        // The order screens are over the shell, which is in the background, as on a phone.
        shell.pause();
        assertEquals("Smart order", OrderSummaryTest.text(order, R.id.order_summary_smart_order));

        click(order.findViewById(R.id.order_summary_smart_order));
        // Robolectric records the popup's start without running it, so the popup is built by hand
        // from the queued Intent.
        Intent intent = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        assertTrue(popup.getActiveFragment() instanceof TravelTypeSelectionFragment);
        click(rowWithText((ViewGroup) popup.getActiveFragment().requireView(), "Walking"));
        // Robolectric delivers no result between activities, so the popup's result code and Intent
        // are passed to the order screen by hand, and the looper is run so its label updates.
        shadowOf(order).receiveResult(intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Smart order: Walking", OrderSummaryTest.text(order, R.id.order_summary_smart_order));

        // The customer sets off a couple of blocks from the venue.
        MenuCoreModule.get().setMLocation(new MLocation(venue.get("latitude").getAsDouble() + 0.002,
                venue.get("longitude").getAsDouble(), null));
        click(order.findViewById(R.id.button_place_order));
        // The message turns non-empty once the order response arrives; only then is the order row
        // in the store.
        assertTrue("no order was placed", ShellTestSupport.await(() -> !OrderSummaryTest.text(order, R.id.order_summary_message).isEmpty()));
        // A match-all predicate takes the first order row; this relies on it being the only order
        // in the store.
        JsonObject placed = standIn.store().find("orders", o -> true);
        assertEquals("2", placed.get("trigger_type").getAsString());

        long id = placed.get("id").getAsLong();
        // The finally block stops tracking even when an assertion fails, so the trip does not keep
        // running in the process.
        try {
            // placed is the live row, so the poll sees the ETA that the app's request writes into
            // it.
            assertTrue("no ETA reached the backend", ShellTestSupport.await(() -> placed.has("customer_eta_minutes")));
            double eta = placed.get("customer_eta_minutes").getAsDouble();
            assertTrue("a few minutes on foot, was " + eta, eta > 0 && eta < 5);
            // The device's copy must equal the backend's value to within 1e-9.
            assertEquals(eta, Preferences.getETAForSmartOrder(RuntimeEnvironment.getApplication(), id), 1e-9);

            // Back to the shell a moment, and away again: the trip is still tracked.
            shell.resume().pause();
            // The device finds the customer 100 m from the venue: the next round (30 s on) sends
            // 130 m of road on foot, at 5 km/h.
            ShellTestSupport.deviceAt(venue.get("latitude").getAsDouble() + 0.0009, venue.get("longitude").getAsDouble());
            // Up to 60 s, since tracking sends on its own rounds; an ETA strictly below the first
            // shows the new fix was used.
            assertTrue("the trip's fix did not reach the tracker", ShellTestSupport.await(
                    () -> placed.get("customer_eta_minutes").getAsDouble() < eta, 60_000));
            // Worked: 100.08 m × 1.3 = 130.1 m of road, at 5 / 3.6 ≈ 1.389 m/s that is about 93.7
            // s, so about 1.56 minutes, with 0.02 minutes of slack.
            assertEquals(100.08 * 1.3 / (5 / 3.6) / 60, placed.get("customer_eta_minutes").getAsDouble(), 0.02);
        } finally {
            MenuCoreModule.get().stopAnyLocationTracking(id);
        }
    }

    @Test
    public void aTripEndingWhileTheOrderTabShowsLeavesTheTabFollowingTheDevice() throws Exception {
        // Saved before the tab changes, so the order tab reads it when it opens.
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), false);
        ((TabNavigationView) tabs.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tabs.getActiveFragment().requireView().findViewById(R.id.store_finder_list);
        double latitude = venue.get("latitude").getAsDouble(), longitude = venue.get("longitude").getAsDouble();
        ShellTestSupport.deviceAt(latitude, longitude);
        // The list shows three venues once the fix at the venue has reached it.
        assertTrue(ShellTestSupport.await(() -> StoreFinderTest.venueNames(list).size() == 3));

        // A smart order's trip to Providencia, tracked as the summary starts it, ends on its first
        // round: the customer is there. Then the device finds the customer in Las Condes.
        MenuCoreModule.get().startLocationTracking(7, latitude, longitude);
        // Polls until the SDK reports that tracking for order 7 has stopped.
        assertTrue(ShellTestSupport.await(() -> !MenuCoreModule.get().isLocationTrackingStarted(7)));
        // Advances the looper's clock 5 s, so the next fix is not dropped as coming less than 5 s
        // after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShellTestSupport.deviceAt(-33.4160, -70.5980);
        // Passes only if the list still follows device fixes after the trip ended, with the venue
        // nearest the new point first.
        assertTrue(ShellTestSupport.await(() -> "Dorrifen Las Condes".equals(StoreFinderTest.venueNames(list).get(0))));
    }

    /**
     * Only direct TextView children are searched; startsWith allows a label to carry more text
     * after the travel type, and the first match wins.
     */
    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && ((TextView) list.getChildAt(i)).getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
