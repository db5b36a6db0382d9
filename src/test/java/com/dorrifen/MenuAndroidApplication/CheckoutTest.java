package com.dorrifen.MenuAndroidApplication;

import static com.dorrifen.testing.BackendRule.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.AuthActivity;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.adapters.data.ItemMenuAdapterItem;
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem;
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.repositories.MenuRepository;
import com.dorrifen.menuwhite.repositories.mapping.MenuController;
import com.dorrifen.menuwhite.viewmodels.PaymentViewModel;
import com.dorrifen.menuwhite.viewmodels.menu.ItemViewModel;
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView;
import com.dorrifen.sdk.models.Subcategory;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetPaymentMethodResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetVenueResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.SubcategoryResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostLoginResponse;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.standin.BackendStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Checkout: Ana, signed in with a stored card, has a burger in the cart; the menu opens the order
 * summary in the ordering flow, which prices the cart at the stand-in, and "place order" pays
 * with the card through PaymentViewModel. A payment approved on a web page (PayPal, a card asking
 * for its CVV again) is approved on the stand-in's approval page, opened over the summary.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private static final int VENUE = 11;
    private static final int MENU = 101;

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn standIn;
    private MenuCoreModule core;
    /**
     * Kept from placeOrderWith so that the 3-D Secure test can deliver the bank's redirect to the
     * same activity with newIntent.
     */
    private org.robolectric.android.controller.ActivityController<OrderActivity> order;

    @Before
    public void setUp() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // Open around now, so that the venue has pickup times whatever the hour.
        ShellTestSupport.openAroundNow(standIn.store().find("venues", v -> v.get("id").getAsInt() == VENUE)
                .getAsJsonArray("serving_times"));
        // Order updates for a pickup need notifications.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // Both are initialised here, before get returns the core that every helper below shares.
        StringResourceManager.init(app);
        MenuCoreModule.init(app);
        core = MenuCoreModule.get();
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendUrl.PROPERTY);
        standIn.stop();
    }

    @Test
    public void placeOrder_withAStoredCard_createsThePaidOrder() throws Exception {
        OrderActivity activity = placeOrderWithCard("4111111111111111");

        // The summary message stays empty until an order is placed, so waiting for any text marks
        // success.
        assertTrue("no order was placed", ShellTestSupport.await(() -> !messageOf(activity).isEmpty()));
        // Customer 1 is the account whose payment method placeOrderWith stored.
        JsonObject order = standIn.store().find("orders", o -> o.get("customer_account_id").getAsLong() == 1);
        assertEquals("paid", order.get("payment_status").getAsString());
        assertEquals(5990, order.get("total").getAsLong());
        assertEquals("paid", standIn.store().find("payments", p -> true).get("order_flow_status").getAsString());
        // The message ends with the stored order's code, which ties what the customer sees to that
        // record.
        assertTrue(messageOf(activity).endsWith(order.get("code").getAsString()));
        // A paid order empties the cart, whereas the decline test below checks that the cart is
        // kept.
        assertTrue(core.isCartEmpty());
    }

    @Test
    public void placeOrder_withADeclinedCard_showsTheDeclineAndNothingIsPaid() throws Exception {
        placeOrderWithCard("4000000000000002");

        assertTrue("the decline was not shown", ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the start of the dialog's message is compared.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Your payment method was declined."));
        assertEquals("declined", standIn.store().find("payments", p -> true).get("order_flow_status").getAsString());
        // No order record exists, and the burger stays in the cart.
        assertNull(standIn.store().find("orders", o -> true));
        assertFalse(core.isCartEmpty());
    }

    @Test
    public void placeOrder_withACardNeedingThreeDSecure_isPaidOnceTheBankApprovesOnItsPage() throws Exception {
        OrderActivity activity = placeOrderWithCard("4000000000003220");

        assertTrue("no 3-D Secure step", ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent bank = nextStarted(activity);
        JsonObject payment = standIn.store().find("payments", p -> true);
        // The bank page's address ends with the payment's hash, which ties that page to this
        // payment.
        assertEquals("https://acs.issuer-standin.example/approve/" + payment.get("hash").getAsString(), bank.getDataString());
        assertNull(standIn.store().find("orders", o -> true));

        // Delivers the redirect back into the app with redirectResult=approved, as the bank's page
        // would after approval; only after this is an order created.
        order.newIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("adyencheckout://com.dorrifen.MenuAndroidApplication?redirectResult=approved")));

        assertTrue("no order was placed", ShellTestSupport.await(() -> !messageOf(activity).isEmpty()));
        assertEquals("paid", standIn.store().find("orders", o -> true).get("payment_status").getAsString());
        assertEquals("paid", payment.get("order_flow_status").getAsString());
    }

    @Test
    public void placeOrder_withPayPal_isPaidOnceApprovedOnItsPage() throws Exception {
        OrderActivity activity = placeOrderWithPayPal();
        // Before the page is approved, nothing has been ordered.
        assertNull(standIn.store().find("orders", o -> true));

        endApprovalPage(activity, "Approve");

        assertTrue("no order was placed", ShellTestSupport.await(() -> !messageOf(activity).isEmpty()));
        assertEquals("paid", standIn.store().find("orders", o -> true).get("payment_status").getAsString());
        assertEquals("paid", standIn.store().find("payments", p -> true).get("order_flow_status").getAsString());
    }

    @Test
    public void placeOrder_withPayPalDeclinedOnItsPage_showsAnErrorAndNothingIsPaid() throws Exception {
        OrderActivity activity = placeOrderWithPayPal();

        endApprovalPage(activity, "Decline");

        assertTrue("no error was shown", ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("declined", standIn.store().find("payments", p -> true).get("order_flow_status").getAsString());
        assertNull(standIn.store().find("orders", o -> true));
        // Place order is enabled again after the decline.
        assertTrue(activity.findViewById(R.id.button_place_order).isEnabled());
    }

    @Test
    public void placeOrder_withPayPalLeftOnItsPage_placesNothingAndShowsNoError() throws Exception {
        OrderActivity activity = placeOrderWithPayPal();

        endApprovalPage(activity, null);

        // Leaving the page only re-enables place order: no dialog appears, and the payment stays
        // pending_authorization with no order.
        assertTrue(ShellTestSupport.await(() -> activity.findViewById(R.id.button_place_order).isEnabled()));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("pending_authorization", standIn.store().find("payments", p -> true).get("order_flow_status").getAsString());
        assertNull(standIn.store().find("orders", o -> true));
    }

    @Test
    public void placeOrder_withACardAskingForItsCvvAgain_isPaidOnceEnteredAndApproved() throws Exception {
        OrderActivity activity = placeOrderWithCardAskingForItsCvvAgain();

        endApprovalPage(activity, "Approve");

        assertTrue("no order was placed", ShellTestSupport.await(() -> !messageOf(activity).isEmpty()));
        assertEquals("paid", standIn.store().find("orders", o -> true).get("payment_status").getAsString());
    }

    @Test
    public void placeOrder_withACardWhoseCvvPageIsDeclined_placesNothing() throws Exception {
        OrderActivity activity = placeOrderWithCardAskingForItsCvvAgain();

        endApprovalPage(activity, "Decline");

        assertTrue("no error was shown", ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        // Runs the main looper five more seconds so that any delayed follow-up to the error would
        // have run before checking that no order appeared.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertNull(standIn.store().find("orders", o -> true));
        assertTrue(messageOf(activity).isEmpty());
    }

    /** The order is placed with a card whose payment asks for its CVV again, and the CVV is entered. */
    private OrderActivity placeOrderWithCardAskingForItsCvvAgain() throws Exception {
        // With this card number, a CVV screen opens as the next started activity, before the
        // approval page.
        OrderActivity activity = placeOrderWithCard("4000000000000101");
        Intent cvvScreen = nextStarted(activity);
        // Robolectric does not open started activities, so the CVV screen is built from the
        // captured intent and its result is handed back by hand with receiveResult.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, cvvScreen).setup().get();
        ((DefaultInputView) auth.findViewById(R.id.view_card_cvv)).setInputText("123");
        // Lets the main looper run two seconds of queued work after typing, before save is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        auth.findViewById(R.id.button_save).performClick();
        shadowOf(activity).receiveResult(cvvScreen, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        return activity;
    }

    /**
     * The payment's approval page opens over the summary on the stand-in's page; the customer
     * follows its link (the stand-in answers it as it would the WebView), and the page's client
     * sees the URL reached (no link: the customer goes back). The page's result goes back to the
     * summary.
     */
    private void endApprovalPage(OrderActivity activity, String link) throws Exception {
        Intent started = nextStarted(activity);
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, started).setup().get();
        WebView webView = popup.findViewById(R.id.web_view);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals(standIn.baseUrl() + "/api-lac.example/web-approval/"
                + standIn.store().find("payments", p -> true).get("hash").getAsString(), page);
        if (link == null) {
            // With no link, the customer leaves by going back, and the payment is left as it was.
            popup.onBackPressed();
        } else {
            // Finds the href of the anchor whose text starts with the link label: for link Approve
            // and a page holding href="/x">Approve, group 1 is /x, which is then appended to the
            // base URL.
            java.util.regex.Matcher href = java.util.regex.Pattern.compile("href=\"([^\"]+)\">" + link).matcher(read(page));
            assertTrue(href.find());
            String reached = standIn.baseUrl() + href.group(1);
            read(reached);
            shadowOf(webView).getWebViewClient().onPageFinished(webView, reached);
        }
        assertTrue(popup.isFinishing());
        // The popup's result code and intent are passed to the summary as if it had returned
        // normally.
        shadowOf(activity).receiveResult(started, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    private static Intent nextStarted(OrderActivity activity) throws Exception {
        // getNextStartedActivity takes the intent off Robolectric's queue, so the first one seen
        // is kept in the reference, and later polls return it instead of taking another.
        AtomicReference<Intent> started = new AtomicReference<>();
        assertTrue("no screen was opened", ShellTestSupport.await(() ->
                started.updateAndGet(i -> i != null ? i : shadowOf(activity).getNextStartedActivity()) != null));
        return started.get();
    }

    private static String read(String url) throws Exception {
        // Reads the whole response as UTF-8 text; try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static String messageOf(OrderActivity activity) {
        return ((TextView) activity.findViewById(R.id.order_summary_message)).getText().toString();
    }

    /**
     * Ana's card with that number is stored; she signs in, picks the venue for pickup as soon as
     * possible, adds a single Classic burger ("Medium") and places the order from the summary.
     */
    private OrderActivity placeOrderWithCard(String number) throws Exception {
        // Builds only the method id and properties: for 4111111111111111, the last four digits are
        // 1111 and masked_number is 411111******1111, with a fixed expiry and the Visa type.
        return placeOrderWith("\"1\",\"properties\":{\"last_four_digits\":\""
                + number.substring(12) + "\",\"masked_number\":\"" + number.substring(0, 6) + "******" + number.substring(12)
                + "\",\"expiration_date\":\"12/2099\",\"card_type\":\"Visa\"}");
    }

    /** As placeOrderWithCard, with her PayPal account, which the venue takes, stored instead. */
    private OrderActivity placeOrderWithPayPal() throws Exception {
        // Allows method 14 at venue 11 through processor 1, so the stored method can be used
        // there.
        standIn.store().insert("allowed_payment_methods", JsonParser.parseString("{\"parent_type\":\"venue\","
                + "\"parent_id\":" + VENUE + ",\"payment_processor_id\":1,\"payment_method_id\":\"14\"}").getAsJsonObject());
        return placeOrderWith("\"14\",\"properties\":{\"email\":\"ana@dorrifen.example\"}");
    }

    /** The stored method: its payment_method_id and what follows it. */
    private OrderActivity placeOrderWith(String method) throws Exception {
        // The string completes the JSON: for PayPal it gives customer 1, preselected true,
        // payment_method_id "14" and properties holding the email.
        standIn.store().insert("payment_methods", JsonParser.parseString("{\"customer_account_id\":1,"
                + "\"preselected\":true,\"payment_method_id\":" + method + "}").getAsJsonObject());
        // A no-op terms-update callback is registered before login, so any terms prompt does
        // nothing.
        core.setTermsUpdateCallback(() -> { });
        call(PostLoginResponse.class, (ok, error) -> core.login("ana@dorrifen.example", "Secret123", ok, error));
        AtomicReference<Object> started = new AtomicReference<>();
        // initApplication reports success as TRUE and failure as its error object, so the wait
        // below ends either way; which one happened is not checked.
        core.initApplication(response -> started.set(Boolean.TRUE), started::set);
        assertTrue(ShellTestSupport.await(() -> started.get() != null));
        // Loads the stored methods for the signed-in user before the venue and order type are set.
        call(GetPaymentMethodResponse.class, (ok, error) -> core.getPaymentMethodsAsync(core.getUserIdFromPreferences(), ok, error));
        core.setCurrentVenue(call(GetVenueResponse.class, (ok, error) -> core.getVenueV2(VENUE, ok, error)).getVenue());
        // Picks the takeout order type from those offered; get throws if there is none.
        core.setCurrentOrderType(core.getListOfOrderTypesAvailableToChoose().stream()
                .filter(type -> type.getType() == com.dorrifen.sdk.models.OrderType.Type.TAKEOUT).findFirst().get());
        core.setMenuId(MENU);
        addBurgerToCart();

        order = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity activity = order.get();
        // The menu clears the pickup time and sets it from its venue's pickup times (as soon as
        // possible, the venue being open); the summary reads it when the order is placed.
        assertTrue("the menu set no pickup time", ShellTestSupport.await(() -> core.getPickupTimeSelected() != null));
        assertTrue(core.getPickupTimeSelected().isASAP());
        activity.onGoToOrderSummary(false);
        // The summary prices the cart, which enables "place order", and checks the pickup times in
        // the background, which placing the order needs: the customer taps once both are done.
        assertTrue("the cart was not priced", ShellTestSupport.await(() -> activity.findViewById(R.id.button_place_order) != null
                && activity.findViewById(R.id.button_place_order).isEnabled()
                && Boolean.FALSE.equals(new ViewModelProvider(activity.getActiveFragment()).get(PaymentViewModel.class)
                        .backgroundProcessing.getValue())));
        activity.findViewById(R.id.button_place_order).performClick();
        return activity;
    }

    /** As the item screen does for the burger row of the menu (see ItemViewModelTest). */
    private void addBurgerToCart() throws Exception {
        // The menu screen loads the categories first, which keeps each subcategory's serving times.
        new MenuRepository(core).getCategories(VENUE, MENU);
        // Waits for the categories call to finish, which shows as the serving times becoming
        // non-empty.
        assertTrue(ShellTestSupport.await(() -> !core.getSubcategoryServingTimes().isEmpty()));
        Subcategory classics = call(SubcategoryResponse.class,
                (ok, error) -> core.getSubcategoryById(MENU, 201, 301, ok, error)).getSubcategory();
        // Gives the subcategory category 201, the category it was requested under.
        classics.setCategoryId(201);
        Bundle args = new Bundle();
        // Finds the Classic burger row among the prepared menu rows and passes its item under
        // bundle_item, as the item screen receives it; with no match, the bundle stays empty.
        for (MenuAdapterItem row : new MenuController(core).prepareMenuItems(classics)) {
            if (row.getItemData() != null && row.getItemData().getItem().getName().equals("Classic burger")) {
                args.putParcelable("bundle_item", (Item) row.getItemData().getItem());
            }
        }
        ItemViewModel item = new ItemViewModel(app, core, new MenuController(core), StringResourceManager.get(),
                (AnalyticsCallback) app);
        item.initData(args, null);
        assertTrue(ShellTestSupport.await(() -> item.getItemData().getValue() != null));
        List<com.dorrifen.menuwhite.adapters.data.PriceLevelItem> levels = new ArrayList<>();
        List<com.dorrifen.menuwhite.adapters.data.ModifierItem> modifiers = new ArrayList<>();
        // Selects exactly one price level, Single, and one modifier, Medium, and clears every
        // other row's selection, then passes the full lists to the view model.
        for (ItemMenuAdapterItem row : item.getItemData().getValue().getItemMenuAdapterItems()) {
            if (row.getPriceLevelItem() != null) {
                row.getPriceLevelItem().setSelected("Single".equals(row.getPriceLevelItem().getTitle()));
                levels.add(row.getPriceLevelItem());
            }
            if (row.getModifierItem() != null) {
                row.getModifierItem().setSelected("Medium".equals(row.getModifierItem().getTitle()));
                modifiers.add(row.getModifierItem());
            }
        }
        item.onPriceLevelChanged(levels);
        item.onModifiersChanged(modifiers);
        // Adding must leave exactly one cart line.
        item.onButtonAddClick();
        assertEquals(1, core.getCart().size());
    }
}
