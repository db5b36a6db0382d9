/*
 * Follows taps from the ORDER tab's store finder to the screens they open, using a BackendStandIn
 * with three venues and a launch through ShellTestSupport. Most tests go through openOrderTab()
 * and takeoutVenueRow, which keep the server and the tab activity in the fields for tearDown and
 * for later steps. A started activity is caught with awaitStartedActivity, then built with
 * Robolectric so it can be checked or tapped further. MenuCoreModule's current order type and
 * delivery venue are read as shared state to see what a menu opened for.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.activities.ReceiptActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.StoreFinderFragment;
import com.dorrifen.menuwhite.fragments.receipts.ReceiptInfoFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.components.OrderTypeFiltersComponent;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.utils.LastDeliveryAddressUtil;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.standin.BackendStandIn;
import com.dorrifen.standin.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Where the ORDER tab's store finder leads: the active orders, a takeout venue's menu (through the
 * choice of takeout or curbside where it offers both) and the delivery venue's menu for a known address.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFinderRoutesTest {

    /**
     * Set by openOrderTab() or by the test itself, and stopped in tearDown.
     */
    private BackendStandIn standIn;
    /**
     * The tab shell opened by openOrderTab(), kept so a test can switch to another tab after a
     * helper returns.
     */
    private TabNavigationActivity tabs;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /**
     * Only the rows the list has laid out, taken from ShellTestSupport.
     */
    private static List<View> rows(RecyclerView list) {
        return ShellTestSupport.laidOutRows(list);
    }

    /**
     * Title text of a store finder or receipts row; a row without text_view_title makes this throw
     * a NullPointerException.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.text_view_title)).getText().toString();
    }

    /**
     * Order matters: list mode is saved before launch so the finder opens as a list. The location
     * is set after launch but before the tab opens, so the first venue query sorts around it.
     */
    private StoreFinderFragment openOrderTab() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), false);
        tabs = ShellTestSupport.launchToTabs().get();
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));
        return openOrderTab(tabs);
    }

    /**
     * Idling commits the fragment switch; the cast assumes the ORDER tab shows a
     * StoreFinderFragment.
     */
    private static StoreFinderFragment openOrderTab(TabNavigationActivity tabs) {
        ((TabNavigationView) tabs.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        return (StoreFinderFragment) tabs.getActiveFragment();
    }

    @Test
    public void theActiveOrdersCardListsThePendingOrdersAndATapOpensTheOrder() throws Exception {
        // Starts its own server and launch instead of using openOrderTab(), because it signs in
        // and places orders before the tab is opened.
        standIn = ShellTestSupport.startStandIn();
        TabNavigationActivity tabs = ShellTestSupport.launchToTabs().get();
        // The callbacks are empty; success is checked by polling isLoggedIn instead.
        MenuCoreModule.get().login("ana@dorrifen.example", "Secret123", r -> { }, e -> { });
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().isLoggedIn()));
        PaymentMethodsAndReceiptsTest.placeOrder();
        PaymentMethodsAndReceiptsTest.placeOrder();
        // The id of the second order placed, read from the second row of the store's orders table.
        long second = Store.id(standIn.store().table("orders").get(1), "id");

        // Two orders: the card leads to the list of active orders.
        View card = openOrderTab(tabs).requireView().findViewById(R.id.store_finder_active_orders);
        // The card is awaited visible before the tap, since it shows after the orders load.
        assertTrue(ShellTestSupport.await(() -> card.getVisibility() == View.VISIBLE));
        card.performClick();
        Intent active = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(active);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, active).setup().get();
        RecyclerView list = orders.getActiveFragment().requireView().findViewById(R.id.receipts_list);
        assertTrue(ShellTestSupport.await(() -> rows(list).size() == 2));
        // Row 1 is tapped below, and its receipt must carry the second order's id.
        assertEquals("Dorrifen Centro", title(rows(list).get(1)));

        rows(list).get(1).performClick();
        Intent receipt = ShellTestSupport.awaitStartedActivity(ReceiptActivity.class, null);
        assertEquals(second, receipt.getLongExtra(BaseFragment.BUNDLE_RECEIPT_ORDER_ID, 0));
        ReceiptActivity shown = Robolectric.buildActivity(ReceiptActivity.class, receipt).setup().get();
        assertTrue(shown.getActiveFragment() instanceof ReceiptInfoFragment);
    }

    /** The row of the venue in the ORDER tab's list with the take-out filter on. */
    private View takeoutVenueRow(String name) throws Exception {
        StoreFinderFragment finder = openOrderTab();
        RecyclerView list = finder.requireView().findViewById(R.id.store_finder_list);
        OrderTypeFiltersComponent filters = finder.requireView().findViewById(R.id.store_finder_filters);
        // The nearby list first, so its answer does not replace the takeout one.
        assertTrue(ShellTestSupport.await(() -> rows(list).size() == 3));
        filters.getTakeoutFilter().performClick();
        // The takeout answer is taken once the filter is on and the list again holds three rows.
        assertTrue(ShellTestSupport.await(() -> filters.getTakeoutFilter().isActivated() && rows(list).size() == 3));
        View venue = null;
        // Keeps the last row whose title matches; if none matches, null is returned and the
        // caller's performClick throws.
        for (View row : rows(list)) {
            venue = name.equals(title(row)) ? row : venue;
        }
        return venue;
    }

    @Test
    public void aTakeoutVenueWithoutCurbsideOpensItsTakeoutMenu() throws Exception {
        // Centro offers takeout only, so the tap goes straight to the menu with no pickup
        // question.
        takeoutVenueRow("Dorrifen Centro").performClick();
        Intent menu = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(menu);
        // 11 is Centro's venue id in the store.
        assertEquals(11, menu.getIntExtra(BaseFragment.BUNDLE_INITIAL_VENUE_ID, 0));
        assertEquals("TAKEOUT", menu.getStringExtra(BaseFragment.BUNDLE_DIRECTORY_TYPE));
    }

    @Test
    public void aTakeoutVenueWithCurbsideAsksHowToPickUpAndCurbsideOpensItsMenuForCurbside() throws Exception {
        // Providencia offers takeout and curbside.
        takeoutVenueRow("Dorrifen Providencia").performClick();
        Intent popup = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        assertNotNull(popup);
        PopupActivity choice = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        ViewGroup options = choice.getActiveFragment().requireView().findViewById(R.id.takeout_type_list);
        // The two pickup choices come in this order, so index 1 below is curbside.
        assertEquals(2, options.getChildCount());
        assertEquals("Takeout", ((TextView) options.getChildAt(0).findViewById(R.id.icon_select_title)).getText().toString());
        assertEquals("Curbside", ((TextView) options.getChildAt(1).findViewById(R.id.icon_select_title)).getText().toString());

        options.getChildAt(1).performClick();
        Intent menu = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(menu);
        // The choice popup finishes itself once a way to pick up is chosen.
        assertTrue(choice.isFinishing());
        // 12 is Providencia's venue id in the store.
        assertEquals(12, menu.getIntExtra(BaseFragment.BUNDLE_INITIAL_VENUE_ID, 0));
        OrderActivity menuActivity = Robolectric.buildActivity(OrderActivity.class, menu).setup().get();
        // The menu sets the current order type as it loads, so the type is polled until it reads
        // CURBSIDE.
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().getCurrentOrderType() != null
                && MenuCoreModule.get().getCurrentOrderType().getType() == OrderType.Type.CURBSIDE));

        // The menu's order-type card offers Providencia's two ways to order, each once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The 2 second idle above gets past the click guard, so this tap is not dropped.
        menuActivity.getActiveFragment().requireView().findViewById(R.id.configure_order_type).performClick();
        OrderActivity selection = Robolectric.buildActivity(OrderActivity.class,
                ShellTestSupport.awaitStartedActivity(OrderActivity.class, null)).setup().get();
        RecyclerView types = selection.getActiveFragment().requireView().findViewById(R.id.order_type_list);
        // Waits for more than two rows, so both the first two rows and the rest can be checked.
        assertTrue(ShellTestSupport.await(() -> MenuTest.rowTitles(types).size() > 2));
        assertEquals(Arrays.asList("Takeout", "Curbside"), MenuTest.rowTitles(types).subList(0, 2));
        // Curbside must not appear again after the first two rows, so it is listed once.
        assertTrue(!MenuTest.rowTitles(types).subList(2, MenuTest.rowTitles(types).size()).contains("Curbside"));
    }

    /** Curbside picked at Providencia, whose menu opens for it, then Back to the store finder's list. */
    private RecyclerView curbsideAtProvidenciaThenBack() throws Exception {
        View providencia = takeoutVenueRow("Dorrifen Providencia");
        // Venue 11's serving_times in the store are passed to openAroundNow before the tap; 11 is
        // the id the Centro checks expect.
        ShellTestSupport.openAroundNow(standIn.store().find("venues", v -> v.get("id").getAsInt() == 11).getAsJsonArray("serving_times"));
        providencia.performClick();
        PopupActivity choice = Robolectric.buildActivity(PopupActivity.class,
                ShellTestSupport.awaitStartedActivity(PopupActivity.class, null)).setup().get();
        ((ViewGroup) choice.getActiveFragment().requireView().findViewById(R.id.takeout_type_list)).getChildAt(1).performClick();
        OrderActivity curbside = Robolectric.buildActivity(OrderActivity.class,
                ShellTestSupport.awaitStartedActivity(OrderActivity.class, null)).setup().get();
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().getCurrentOrderType() != null
                && MenuCoreModule.get().getCurrentOrderType().getType() == OrderType.Type.CURBSIDE));
        // Back finishes the curbside menu, leaving the tab shell and its finder underneath.
        curbside.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(curbside.isFinishing());
        // Idles 2 seconds so the caller's next tap on the list is past the click guard.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The row's parent is the finder's RecyclerView, which callers read rows from again.
        return (RecyclerView) providencia.getParent();
    }

    /** Centro's menu, opened; its order type card once the menu has set a type. */
    private static View centroOrderTypeCard(OrderType.Type type) throws InterruptedException {
        // Builds the OrderActivity that the caller's tap started, waits until the menu has set the
        // expected type, then returns its order-type card.
        OrderActivity centro = Robolectric.buildActivity(OrderActivity.class,
                ShellTestSupport.awaitStartedActivity(OrderActivity.class, null)).setup().get();
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().getCurrentOrderType() != null
                && MenuCoreModule.get().getCurrentOrderType().getType() == type));
        return centro.getActiveFragment().requireView().findViewById(R.id.configure_order_type);
    }

    @Test
    public void aPickupTypePickedAtOneVenueIsNotForcedOntoTheNextOne() throws Exception {
        // Taps the Centro row in the list the finder shows after coming back.
        for (View row : rows(curbsideAtProvidenciaThenBack())) {
            if ("Dorrifen Centro".equals(title(row))) {
                row.performClick();
            }
        }
        // Centro offers takeout only: its menu is for takeout, as on a fresh start.
        View card = centroOrderTypeCard(OrderType.Type.TAKEOUT);
        TextView time = card.findViewById(R.id.configure_description);
        // The description fills in after the card shows, so it is polled.
        assertTrue(ShellTestSupport.await(() -> "In about 15 min".equals(time.getText().toString())));
        assertEquals("Takeout", ((TextView) card.findViewById(R.id.configure_title)).getText().toString());
    }

    @Test
    public void aPickupTypePickedInTheStoreFinderIsNotForcedOntoAVenueOpenedFromHome() throws Exception {
        curbsideAtProvidenciaThenBack();
        ((TabNavigationView) tabs.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.HOME);
        shadowOf(Looper.getMainLooper()).idle();
        // Opens Centro from the Home tab instead of the store finder, with curbside still the last
        // choice made at Providencia.
        HomeTest.tapText(tabs.getActiveFragment().requireView(), "Dorrifen Centro");
        // Centro opens with its own first type, dine in.
        View card = centroOrderTypeCard(OrderType.Type.DINEIN);
        assertEquals("Dine in", ((TextView) card.findViewById(R.id.configure_title)).getText().toString());
    }

    @Test
    public void withAKnownAddressTheDeliveryFilterOpensTheMenuOfTheVenueThatDeliversThere() throws Exception {
        // Agustinas 1070, where only Centro delivers.
        DeliveryAddress agustinas = new Gson().fromJson("{\"id\": \"addr-2\", \"street_name\": \"Agustinas\","
                + " \"street_number\": \"1070\", \"latitude\": -33.4407, \"longitude\": -70.6528}", DeliveryAddress.class);
        // Saved before the tab opens, so the finder has a known address when delivery is picked.
        LastDeliveryAddressUtil.saveAddressToInternalStorage(RuntimeEnvironment.getApplication(), agustinas);
        StoreFinderFragment finder = openOrderTab();
        RecyclerView list = finder.requireView().findViewById(R.id.store_finder_list);
        assertTrue(ShellTestSupport.await(() -> rows(list).size() == 3));

        OrderTypeFiltersComponent filters = finder.requireView().findViewById(R.id.store_finder_filters);
        // With a saved address, the delivery filter opens a menu at once instead of narrowing the
        // list.
        filters.getDeliveryFilter().performClick();
        Intent delivery = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(delivery);
        assertEquals("DELIVERY", delivery.getStringExtra(BaseFragment.BUNDLE_DIRECTORY_TYPE));
        Robolectric.buildActivity(OrderActivity.class, delivery).setup();
        // The delivery venue is set as the menu loads, so it is polled before its id is read.
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().getCurrentDeliveryVenue() != null));
        assertEquals(11, MenuCoreModule.get().getCurrentDeliveryVenue().getVenue().getId());
    }

    @Test
    public void theCateringFilterOpensTheCateringPageWithTheSignedInCustomersToken() throws Exception {
        // No location is set and nobody is signed in here, so the catering filter is tried signed
        // out first.
        standIn = ShellTestSupport.startStandIn();
        OrderTypeFiltersComponent filters = openOrderTab(ShellTestSupport.launchToTabs().get())
                .requireView().findViewById(R.id.store_finder_filters);
        // The catering filter is awaited visible before it is tapped.
        assertTrue(ShellTestSupport.await(() -> filters.getCateringDeliveryFilter().getVisibility() == View.VISIBLE));
        // Signed out there is no token to hand over: the page closes at once.
        filters.getCateringDeliveryFilter().performClick();
        // Signed out, the OrderActivity started for catering is already finishing right after
        // setup.
        assertTrue(Robolectric.buildActivity(OrderActivity.class,
                ShellTestSupport.awaitStartedActivity(OrderActivity.class, null)).setup().get().isFinishing());

        MenuCoreModule.get().login("ana@dorrifen.example", "Secret123", r -> { }, e -> { });
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().isLoggedIn()));
        filters.getCateringDeliveryFilter().performClick();
        Intent catering = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(catering);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, catering).setup().get();
        WebView page = order.getActiveFragment().requireView().findViewById(R.id.webViewCateringDelivery);
        // Polled until the WebView has been asked to load a URL.
        assertTrue(ShellTestSupport.await(() -> shadowOf(page).getLastLoadedUrl() != null));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://catering.dorrifen.example/order?token="));
        assertTrue(url, url.contains("&appKey=standin-app-key&"));
        // The page gets the customer's session token and account, Base64 encoded.
        String token = new String(Base64.decode(url.substring(url.indexOf("token=") + 6, url.indexOf("&customer=")), Base64.DEFAULT));
        assertEquals(Store.string(standIn.store().table("sessions").get(0), "token"),
                new Gson().fromJson(token, JsonObject.class).get("value").getAsString());
        // Likewise "customer=" is 9 characters long, and the value ends at "&deviceUUID="; if
        // these parameters came in another order, the substring would throw.
        String customer = new String(Base64.decode(url.substring(url.indexOf("customer=") + 9, url.indexOf("&deviceUUID=")), Base64.DEFAULT));
        assertTrue(customer, customer.contains("ana@dorrifen.example"));
    }
}
