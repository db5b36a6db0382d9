/*
 * Drives MenuCoreModule end to end against a BackendStandIn server started for each test and
 * reached through the BackendUrl property. String resources and a fresh WorkManager are set up
 * before MenuCoreModule.init. Most requests go through BackendRule's call and fails helpers, which
 * wait for the success or error listener. initApplication and login are local helpers that tests
 * call first when a step needs them. Several tests edit the backend's store before acting, such as
 * switching the integration's type_id or backdating a cancel window, and then assert against both
 * the module's cached state and the store's rows.
 */
package com.dorrifen.sdk.modules;

import static com.dorrifen.testing.BackendRule.await;
import static com.dorrifen.testing.BackendRule.calculationsRequest;
import static com.dorrifen.testing.BackendRule.fails;
import static com.dorrifen.testing.BackendRule.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import com.android.volley.VolleyError;
import com.dorrifen.sdk.models.Calculations;
import com.dorrifen.sdk.models.DiscountType;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.Modifier;
import com.dorrifen.sdk.models.ModifierGroup;
import com.dorrifen.sdk.models.Order;
import com.dorrifen.sdk.models.OrderStatus;
import com.dorrifen.sdk.models.ProgramType;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.models.receipt.Receipt;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CreateOrderRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PostRedemptionPunchPromotionBody;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ComboMealResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DiscountRedeemResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetCustomerAccountLoyaltyResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetReceiptsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetVenueResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.MenuItemResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCalculationsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCancelOrderResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCreateOrderResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostLoginResponse;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.standin.BackendStandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The ordering and loyalty jobs through MenuCoreModule, as the screens call it, against the
 * backend stand-in: start-up with the loyalty program of the brand's integration, the cart against
 * the backend's calculation, an order from creation to cancellation, a reward redemption and the
 * receipts.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAndLoyaltyTest {

    private static final String EMAIL = "ana@dorrifen.example";
    private static final String PASSWORD = "Secret123";
    /**
     * The points balance the signed-in test customer has in the default data. The loyalty tests
     * measure against it.
     */
    private static final int ANA_POINTS = 320;
    /**
     * Venue and menu ids from the default data, used by openVenue and by the item and combo
     * lookups.
     */
    private static final int VENUE = 11;
    private static final int MENU = 101;

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendStandIn standIn;
    private MenuCoreModule core;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.fromDataFile(Paths.get(BackendStandIn.DEFAULT_DATA)).start(0);
        System.setProperty(BackendUrl.PROPERTY, standIn.baseUrl());
        // As the Application does at start-up.
        StringResourceManager.init(context);
        // WorkManager is a process singleton; each test is a new app, so it gets its own.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(context,
                new Configuration.Builder().setDefaultProcessName(context.getPackageName()).build()));
        // Comes after resources and WorkManager are ready, so init can use both.
        MenuCoreModule.init(context);
        core = MenuCoreModule.get();
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendUrl.PROPERTY);
        standIn.stop();
    }

    @Test
    public void initApplication_guest_picksTheMenuProgramAndItsBrandLoyalty() {
        initApplication();

        assertTrue(core.isMenuLoyaltyProgram());
        assertTrue(core.hasLoyalty());
        assertEquals("https://www.dorrifen.example/club/faq", core.getFaqLink());
        // No one is signed in, so the balance stays at 0.
        assertEquals(0, core.getPointsBalance());
    }

    @Test
    public void initApplication_loggedIn_picksThePunchProgramAndLoadsTheBalance() {
        // Changing dlc_integration's type_id to 2 before initApplication reads it is what makes
        // the punch program be chosen in this test.
        standIn.store().object("dlc_integration").addProperty("type_id", 2);
        // Signed in before init, so init also loads the balance.
        login();

        initApplication();

        assertTrue(core.isPunchLoyaltyProgram());
        assertEquals(ProgramType.POINTS_UNLOCK_REDEEMABLE, core.getProgramType());
        assertEquals(ANA_POINTS, core.getPointsBalance());
    }

    @Test
    public void cartSubtotal_matchesTheBackendCalculation_forAnItemWithModifiersAndACombo() {
        openVenue();
        Item burger = call(MenuItemResponse.class, (ok, error) -> core.getMenuItemById(MENU, 201, 301, 401, false, ok, error)).getMenuItem();
        // Picks the second price level of the item.
        burger.getPriceLevels().get(1).setSelected(true);
        select(burger, "Bacon");
        select(burger, "Medium");
        burger.setQuantity(2);
        core.addToCart(burger);
        MainComboItem combo = call(ComboMealResponse.class, (ok, error) -> core.getComboMealById(MENU, 201, 301, 401, 811, false, ok, error)).getComboMeal();
        // Moves the choice in the combo's second group from its first item to its second. Both
        // flags are set, so only one stays checked.
        combo.getComboMeal().getComboGroups().get(1).getComboItems().get(1).setChecked(true);
        combo.getComboMeal().getComboGroups().get(1).getComboItems().get(0).setChecked(false);
        core.addToCart(combo);

        // The request is built from the module's current cart.
        Calculations calculations = call(PostCalculationsResponse.class, (ok, error) -> core.postCalculationsAsync(calculationsRequest(core), ok, error)).getCalculations();

        // 2 × (7990 + 990) = 17960, and adding 8490 + 500 gives 26950. The quantity of 2
        // multiplies only the first bracket.
        assertEquals(2 * (7990 + 990) + 8490 + 500, calculations.getSubtotal(), 0);
        // The local cart total must agree with the backend's own calculation.
        assertEquals(calculations.getSubtotal(), core.getCartSubtotalValue(), 0);
    }

    @Test
    public void order_isCreated_movesOnWhenPolled_andIsCancelled() {
        login();
        initApplication();
        Order created = createOrder();
        // A new order starts as SEND_TRIED. A single status poll is expected to move it to SENT.
        assertEquals(OrderStatus.SEND_TRIED, created.getStatus());

        Order polled = call(PostCreateOrderResponse.class, (ok, error) ->
                core.getOrderStatus(ok, error, String.valueOf(created.getId()))).getOrder();
        assertEquals(OrderStatus.SENT, polled.getStatus());

        // Cancel takes the order's uuid, while the status poll above takes its numeric id as a
        // string.
        PostCancelOrderResponse cancelled = call(PostCancelOrderResponse.class, (ok, error) -> core.postCancelOrder(created.getUuid(), ok, error));
        assertEquals(OrderStatus.CANCELED, cancelled.getOrder().getStatus());
    }

    @Test
    public void cancel_isRefused_onceTheCancelWindowHasPassed() {
        login();
        initApplication();
        Order created = createOrder();
        // Moves the order's regret_cancel_until far into the past, so the cancel request comes
        // after the window has closed.
        standIn.store().find("orders", o -> o.get("id").getAsLong() == created.getId())
                .addProperty("regret_cancel_until", "2020-01-01T00:00:00Z");

        VolleyError error = fails(PostCancelOrderResponse.class, (ok, err) -> core.postCancelOrder(created.getUuid(), ok, err));

        // The refusal comes as HTTP 422, not as a successful response.
        assertEquals(422, error.networkResponse.statusCode);
    }

    @Test
    public void redeemingAReward_lowersThePointsBalance() {
        standIn.store().object("dlc_integration").addProperty("type_id", 2);
        login();
        initApplication();

        call(DiscountRedeemResponse.class, (ok, error) -> core.postRedeemPunchPromotion(
                new PostRedemptionPunchPromotionBody(VENUE, null, DiscountType.REWARD.toInt(), 31L), ok, error));
        // The balance is only read after this refresh, so the redemption's effect is checked
        // through the reloaded account. 150 is the drop expected for this reward.
        call(GetCustomerAccountLoyaltyResponse.class, (ok, error) -> core.getCustomerAccountLoyalty(core.getUserIdFromPreferences(), ok, error));

        assertEquals(ANA_POINTS - 150, core.getPointsBalance());
    }

    @Test
    public void receiptsPage_listsTheCustomersOrders_newestFirst() {
        login();
        initApplication();
        Order first = createOrder();
        Order second = createOrder();

        // Fetches the first page of receipts into the module's cache, which the assertions below
        // read.
        call(GetReceiptsResponse.class, (ok, error) -> core.getOrdersReceiptsAsync(1, ok, error));

        List<Receipt> receipts = core.getOrdersReceipts();
        assertEquals(2, receipts.size());
        // The later order comes first.
        assertEquals(second.getId(), receipts.get(0).getId());
        assertNotNull(core.getOrderReceiptById(first.getId()));
        // id + 1000 matches none of the customer's receipts, so the lookup gives null instead of
        // failing.
        assertNull(core.getOrderReceiptById(first.getId() + 1000));
    }

    @Test
    public void smartOrderTracking_sendsTheEtaOfTheCustomersTripToTheBackend() throws Exception {
        initApplication();
        Order order = createOrder();
        double venueLatitude = -33.4378;
        double venueLongitude = -70.6504;
        // 0.002° of latitude is about 0.002 × 111.3 km ≈ 222 m north of the venue.
        core.setMLocation(new MLocation(venueLatitude + 0.002, venueLongitude, null));
        // Saved for this order, so tracking asks for a walking time.
        Preferences.saveSmartOrderTravelType(context, order.getId(), TravelTypeModel.TravelType.WALKING);

        core.startLocationTracking(order.getId(), venueLatitude, venueLongitude);

        // The loop below rereads this same object, so it relies on the store updating the row in
        // place when the ETA arrives.
        JsonObject stored = standIn.store().find("orders", o -> o.get("id").getAsLong() == order.getId());
        long end = System.currentTimeMillis() + 15_000;
        // Idles the main looper so the tracking's location, ETA and upload steps can run, for up
        // to 15 seconds.
        while (!stored.has("customer_eta_minutes") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        double eta = Preferences.getETAForSmartOrder(context, order.getId());
        // About 222 m on foot should take a few minutes. The bounds exclude both 0 and a
        // driving-scale value.
        assertTrue("an ETA of a few minutes on foot, was " + eta, eta > 0 && eta < 5);
        // The ETA kept on the device and the one the backend stored must be the same.
        assertEquals(eta, stored.get("customer_eta_minutes").getAsDouble(), 1e-9);
        // Stopped before the test ends, so no tracking for this order keeps running afterwards.
        core.stopAnyLocationTracking(order.getId());
    }

    // Helpers

    private void openVenue() {
        core.setCurrentVenue(call(GetVenueResponse.class, (ok, error) -> core.getVenueV2(VENUE, ok, error)).getVenue());
        // Takes the first order type the venue offers, whichever that is.
        core.setCurrentOrderType(core.getListOfOrderTypesAvailableToChoose().get(0));
    }

    /**
     * Selects every modifier with that name in any group. A name that matches nothing changes
     * nothing.
     */
    private static void select(Item item, String modifierName) {
        for (ModifierGroup group : item.getModifierGroups()) {
            for (Modifier modifier : group.getModifiers()) {
                if (modifier.getName().equals(modifierName)) {
                    modifier.setSelected(true);
                }
            }
        }
    }

    /** A burger ordered as the payment screen sends it. */
    private Order createOrder() {
        openVenue();
        Item burger = call(MenuItemResponse.class, (ok, error) -> core.getMenuItemById(MENU, 201, 301, 401, false, ok, error)).getMenuItem();
        select(burger, "Medium");
        burger.setQuantity(1);
        // The cart is cleared first, so a second order in the same test does not carry the first
        // one's items.
        core.clearCart();
        core.addToCart(burger);
        // The order is built from the current singular point, with every cart entry added as the
        // payment screen would add it.
        CreateOrderRequest.Builder builder = new CreateOrderRequest.Builder(core.getCurrentSingularPoint());
        for (ItemInterface item : core.getCart()) {
            builder.addItem(item);
        }
        return call(PostCreateOrderResponse.class, (ok, error) ->
                core.postCreateOrder(builder.build(), ok, error)).getOrder();
    }

    private void initApplication() {
        AtomicReference<Object> done = new AtomicReference<>();
        // An error is always stored as a non-null value, even when the listener receives null, so
        // await ends on failure as well as on success.
        core.initApplication(response -> done.set(Boolean.TRUE), error -> done.set(error != null ? error : new VolleyError()));
        await(() -> done.get() != null);
        // Anything but TRUE means initApplication reported an error.
        assertEquals(Boolean.TRUE, done.get());
    }

    /** Signs Ana in; she has not accepted the latest terms, which the tab screen would show. */
    private void login() {
        // An empty callback is registered so the module has one to call when login reports
        // outdated terms.
        core.setTermsUpdateCallback(() -> { });
        call(PostLoginResponse.class, (ok, error) -> core.login(EMAIL, PASSWORD, ok, error));
    }
}
