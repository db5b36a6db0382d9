/*
 * Checks the order summary that summaryWithABurger reaches. Each test starts a BackendStandIn,
 * opens venue 12 all day, and launches the tab shell; it then adds a medium burger from the menu
 * and taps view order. Tests that place orders first grant or deny the notification permission,
 * may store a card in the payment_methods table, and sign in through the profile tab and
 * AuthActivity. Results are read from the store's orders table, the summary's text views and the
 * latest dialog. The package-visible helpers are reused by other tests.
 */
package com.dorrifen.MenuAndroidApplication;

import static com.dorrifen.MenuAndroidApplication.ItemScreenTest.click;
import static com.dorrifen.MenuAndroidApplication.ItemScreenTest.list;
import static com.dorrifen.MenuAndroidApplication.ItemScreenTest.row;
import static com.dorrifen.MenuAndroidApplication.ItemScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.AuthActivity;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.menufragments.ItemFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.OrderSummaryFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.menuwhite.views.molecules.textareaview.TextAreaView;
import com.dorrifen.menuwhite.viewmodels.PaymentViewModel;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.volley.BackendUrl;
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

import java.time.Duration;

/**
 * The order summary, opened with "view order" from a venue's menu (Dorrifen Providencia's for
 * takeout) with a burger in the cart: its rows, its payment method right after signing in, and
 * what it tells or asks when the order can't be placed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSummaryTest {

    private BackendStandIn standIn;
    private TabNavigationActivity tabs;
    private JsonObject venue;

    @Before
    public void setUp() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        venue = MenuOrderingTest.openAllDay(standIn, 12);
        tabs = ShellTestSupport.launchToTabs().get();
    }

    @After
    public void tearDown() {
        // setUp always assigns standIn, so it is stopped here without a null check.
        standIn.stop();
        System.clearProperty(BackendUrl.PROPERTY);
    }

    @Test
    public void rightAfterSigningIn_theSummaryPaysWithTheStoredCard_forTheBurgerAsCommented() throws Exception {
        // Granting the permission keeps the notification prompt, which another test expects, out
        // of the way of placing the order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The card goes into the store before signing in and before the summary is opened.
        storeAnasCard(standIn);
        signIn();
        OrderActivity order = summaryWithABurger(tabs, venue, "No onions");

        // The payment method line must show the stored card's last four digits.
        assertTrue(text(order, R.id.order_summary_payment_method).contains("1111"));
        click(order.findViewById(R.id.button_place_order));
        // A non-empty summary message marks that placing has finished. Only then is the orders
        // table searched for customer account 1.
        assertTrue("no order was placed", ShellTestSupport.await(() -> !text(order, R.id.order_summary_message).isEmpty()));
        JsonObject placed = standIn.store().find("orders", o -> o.get("customer_account_id").getAsLong() == 1);
        assertEquals("paid", placed.get("payment_status").getAsString());
        // The comment typed on the special instructions screen must arrive as the comment of the
        // first order item.
        assertEquals("No onions", placed.getAsJsonArray("order_items").get(0).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void withoutAStoredMethod_placingTheOrderAsksForOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        signIn();
        OrderActivity order = summaryWithABurger(tabs, venue, null);

        click(order.findViewById(R.id.button_place_order));

        assertPrompt("Add payment method", "Add a payment method to place your order.");
        // After the prompt, the button is still enabled, and the store holds no order at all.
        assertTrue(order.findViewById(R.id.button_place_order).isEnabled());
        assertNull(standIn.store().find("orders", o -> true));
    }

    @Test
    public void aTakeoutWithoutNotifications_placingTheOrderAsksToTurnThemOn() throws Exception {
        storeAnasCard(standIn);
        // Denying POST_NOTIFICATIONS, with a card stored, is what leaves the notification prompt
        // as the thing that stops placing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        signIn();
        OrderActivity order = summaryWithABurger(tabs, venue, null);

        click(order.findViewById(R.id.button_place_order));

        assertPrompt("Turn on notifications", "We let you know when your order is ready.");
        assertNull(standIn.store().find("orders", o -> true));
    }

    @Test
    public void tappingTheBurgersRow_updatesIt_andTheSummaryShowsTheUpdate() throws Exception {
        OrderActivity order = summaryWithABurger(tabs, venue, null);
        // The one-burger total is kept so the wait below can tell when the summary has repriced.
        String single = text(order, R.id.order_summary_total);

        // The first summary row is the burger; clicking it opens ItemFragment inside the same
        // OrderActivity.
        click(((ViewGroup) order.findViewById(R.id.order_summary_items)).getChildAt(0));
        assertTrue(ShellTestSupport.await(() -> order.getActiveFragment() instanceof ItemFragment
                && row(list(order.getActiveFragment()), "-") != null));
        ((ViewGroup) row(list(order.getActiveFragment()), "-")).getChildAt(2).performClick();
        click(order.getActiveFragment().requireView().findViewById(R.id.item_confirm_button));

        // Both conditions are awaited: the summary must be back, and its total must differ from
        // the single one.
        assertTrue(ShellTestSupport.await(() -> order.getActiveFragment() instanceof OrderSummaryFragment
                && !single.equals(text(order, R.id.order_summary_total))));
        assertEquals("2 x Classic burger", ((TextView) ((ViewGroup) order.findViewById(R.id.order_summary_items)).getChildAt(0)).getText().toString());
        assertEquals(com.dorrifen.menuwhite.utils.CurrencyUtils.getFormattedLocalizedCurrency(2 * 5990.0), text(order, R.id.order_summary_total));
    }

    @Test
    public void aDineInOrder_asksForTheTableNumber_andIsPlacedForThatTable() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        storeAnasCard(standIn);
        signIn();
        // Venue 11 is opened here instead of the setUp venue, for the dine-in case.
        OrderActivity order = summaryWithABurger(tabs, MenuOrderingTest.openAllDay(standIn, 11), null);

        click(order.findViewById(R.id.button_place_order));
        assertPrompt("Table", "Enter the number on your table.");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("7");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's work; after it, the core module must report 5111 as
        // its current singular point.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5111, MenuCoreModule.get().getCurrentSingularPoint());
        // A second tap places the order now that a table is set.
        click(order.findViewById(R.id.button_place_order));

        assertTrue("no order was placed", ShellTestSupport.await(() -> !text(order, R.id.order_summary_message).isEmpty()));
        assertEquals(11, standIn.store().find("orders", o -> true).get("venue_id").getAsLong());
    }

    static void storeAnasCard(BackendStandIn standIn) {
        // Inserts a preselected Visa for customer account 1 ending in 1111, with an expiry date in
        // the future.
        standIn.store().insert("payment_methods", JsonParser.parseString("{\"customer_account_id\":1,\"preselected\":true,"
                + "\"payment_method_id\":\"1\",\"properties\":{\"last_four_digits\":\"1111\",\"masked_number\":\"411111******1111\","
                + "\"expiration_date\":\"12/2099\",\"card_type\":\"Visa\"}}").getAsJsonObject());
    }

    /** Ana signs in from the profile tab with her email and password. */
    private void signIn() throws Exception {
        ((TabNavigationView) tabs.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.PROFILE);
        // Idling lets the profile fragment become active before its links are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup links = tabs.getActiveFragment().requireView().findViewById(R.id.profile_links);
        // Every child whose text reads Sign in is clicked; the loop does not stop at the first
        // match.
        for (int i = 0; i < links.getChildCount(); i++) {
            if (links.getChildAt(i) instanceof TextView && "Sign in".contentEquals(((TextView) links.getChildAt(i)).getText())) {
                links.getChildAt(i).performClick();
            }
        }
        Intent intent = ShellTestSupport.awaitStartedActivity(AuthActivity.class, null);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        type(auth, R.id.view_email, "ana@dorrifen.example");
        // The password field appears only after the email step continues, so it is awaited before
        // typing.
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment().requireView().findViewById(R.id.view_password) != null));
        type(auth, R.id.view_password, "Secret123");
        // The auth activity finishing is taken as the sign-in having succeeded.
        assertTrue(ShellTestSupport.await(auth::isFinishing));
    }

    private static void type(AuthActivity auth, int input, String text) {
        // One second of main-looper time passes first, so delayed screen changes settle before the
        // field is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = auth.getActiveFragment().requireView();
        ((DefaultInputView) screen.findViewById(input)).setInputText(text);
        click(screen.findViewById(R.id.button_continue));
    }

    /**
     * The venue's menu: the Classics' burger, medium (with the comment given on its comment
     * screen), added; once the menu has its pickup times, "view order" opens the summary, which
     * waits for the cart's price.
     */
    static OrderActivity summaryWithABurger(TabNavigationActivity tabs, JsonObject venue, String comment) throws Exception {
        OrderActivity order = MenuOrderingTest.openMenu(tabs, venue);
        click(row(MenuOrderingTest.openClassics(order), "Classic burger"));
        // Clicking the burger row starts a PopupActivity, which is built from the captured intent.
        Intent intent = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        assertTrue(ShellTestSupport.await(() -> popup.getActiveFragment() instanceof ItemFragment
                && row(list(popup.getActiveFragment()), "Medium") != null));
        // With a comment, the instructions screen is opened, filled and saved. The wait then
        // checks that the row reads Special instructions, two spaces, and the comment.
        if (comment != null) {
            click(row(list(popup.getActiveFragment()), "Add special instructions"));
            ((TextAreaView) popup.getActiveFragment().requireView().findViewById(R.id.view_comment)).setText(comment);
            click(popup.getActiveFragment().requireView().findViewById(R.id.button_save));
            assertTrue(ShellTestSupport.await(() -> popup.getActiveFragment() instanceof ItemFragment
                    && row(list(popup.getActiveFragment()), "Special instructions  " + comment) != null));
        }
        // The Medium size is chosen last, just before confirming.
        tap(popup, "Medium");
        click(popup.findViewById(R.id.item_confirm_button));
        // Robolectric does not hand the popup's result back on its own, so it is passed to the
        // order activity with the popup's code and intent.
        shadowOf(order).receiveResult(intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        // The flow waits until MenuCoreModule has a pickup time selected before tapping view
        // order.
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().getPickupTimeSelected() != null));

        click(order.findViewById(R.id.footer_button));
        // As in CheckoutTest: the summary also checks the pickup times in the background, which
        // placing the order needs, so the customer taps once both are done.
        assertTrue("the cart was not priced", ShellTestSupport.await(() -> order.getActiveFragment() instanceof OrderSummaryFragment
                && order.findViewById(R.id.button_place_order).isEnabled()
                && Boolean.FALSE.equals(new ViewModelProvider(order.getActiveFragment()).get(PaymentViewModel.class)
                        .backgroundProcessing.getValue())));
        return order;
    }

    /**
     * Reads the text of any TextView on the order activity by its id.
     */
    static String text(OrderActivity order, int id) {
        return ((TextView) order.findViewById(id)).getText().toString();
    }

    private static void assertPrompt(String title, String message) throws Exception {
        // Waits for any dialog to show, then compares its title through the appcompat alertTitle
        // id and its text through android.R.id.message.
        assertTrue("nothing was told", ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
