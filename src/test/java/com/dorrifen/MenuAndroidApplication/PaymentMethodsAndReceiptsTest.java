/*
 * Exercises the payment-method and receipt screens reached from the profile tab's links, under
 * Robolectric, against a standIn backend that the tests seed and then inspect. startSignedIn
 * starts the backend, adds any requested payment processors to its store, launches the tab
 * activity and logs the customer in. openFromProfile then switches to the profile tab, taps a link
 * and builds the activity that the link's intent names. Card tests go either through openAddCard
 * for the app's own form, or through openHostedCardPage and enterCardOnHostedPage for a
 * processor's web page, and end by checking both the shown list and the stored payment_methods
 * row. placeOrder creates an order through the SDK for the receipt test. Each step runs the main
 * looper or waits with ShellTestSupport.await before it reads views.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.AuthActivity;
import com.dorrifen.menuwhite.activities.ReceiptActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.paymentmethod.PaymentMethodAddFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.PaymentMethodsFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.WebPaymentMethodCCVFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.WebPaymentMethodCybersourceFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.WebPaymentMethodMenuPayFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.WebPaymentMethodPowerTranzFragment;
import com.dorrifen.menuwhite.fragments.receipts.ReceiptInfoFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.molecules.input.CardInputView;
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.models.Modifier;
import com.dorrifen.sdk.models.ModifierGroup;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CreateOrderRequest;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.standin.BackendStandIn;
import com.dorrifen.standin.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Payment methods and receipts, from the profile tab's links, against the backend stand-in, signed
 * in as the data file's customer.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsAndReceiptsTest {

    /**
     * Set by startSignedIn; tearDown skips stopping it when it was never set.
     */
    private BackendStandIn standIn;
    /**
     * The launched tab activity, whose profile tab every test opens its links from.
     */
    private ActivityController<TabNavigationActivity> tabs;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /** Signed in, with the brand also using the processors of the given type ids. */
    private void startSignedIn(String... processorTypes) throws Exception {
        startSignedIn(new JsonObject(), processorTypes);
    }

    /** The same, with the given properties on those processors. */
    private void startSignedIn(JsonObject properties, String... processorTypes) throws Exception {
        // The processors go into the store before the app is launched and signed in.
        standIn = ShellTestSupport.startStandIn();
        for (String type : processorTypes) {
            JsonObject processor = new JsonObject();
            // Every added processor gets id 3 whatever its type, and all of them share the same
            // properties object.
            processor.addProperty("id", 3);
            processor.addProperty("type_id", type);
            processor.add("properties", properties);
            standIn.store().array("payment_processors").add(processor);
        }
        tabs = ShellTestSupport.launchToTabs();
        // Both callbacks are empty; the login's success is judged only by polling isLoggedIn.
        MenuCoreModule.get().login("ana@dorrifen.example", "Secret123", r -> { }, e -> { });
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().isLoggedIn()));
    }

    /** Taps the profile link with the given text and opens the activity it starts. */
    private <T extends Activity> T openFromProfile(String text, Class<T> activity) throws Exception {
        TabNavigationView bar = tabs.get().findViewById(R.id.tab_navigation_view);
        // Idling after the tab change lets the profile fragment's view exist before its links are
        // read.
        bar.changeToTab(TabType.PROFILE);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout links = tabs.get().getActiveFragment().requireView().findViewById(R.id.profile_links);
        // Only direct TextView children whose text matches exactly are clicked, and every such
        // match is clicked. With no match no intent starts, and the assertNotNull below fails with
        // the link's text.
        for (int i = 0; i < links.getChildCount(); i++) {
            if (links.getChildAt(i) instanceof TextView && text.equals(((TextView) links.getChildAt(i)).getText().toString())) {
                links.getChildAt(i).performClick();
            }
        }
        // Robolectric only records the started intent, so the activity is built from it and set up
        // here.
        Intent intent = ShellTestSupport.awaitStartedActivity(activity, null);
        assertNotNull("no " + activity.getSimpleName() + " from " + text, intent);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** A tap, after the buttons' double-tap guard and the screen's transition have passed. */
    private static void tap(View view) {
        // The idle after the click runs what it posted, so callers can assert the next fragment
        // right after tap returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add-card form, from the profile's payment methods, with the brand also using the given processors. */
    private AuthActivity openAddCard(JsonObject processorProperties, String... processorTypes) throws Exception {
        // Checks the list screen, taps add card, checks the form, then idles a second so the form
        // is settled before fields are filled.
        startSignedIn(processorProperties, processorTypes);
        AuthActivity auth = openFromProfile("Payment methods", AuthActivity.class);
        assertTrue(auth.getActiveFragment() instanceof PaymentMethodsFragment);
        tap(auth.getActiveFragment().requireView().findViewById(R.id.view_add_card));
        assertTrue(auth.getActiveFragment() instanceof PaymentMethodAddFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return auth;
    }

    /**
     * Looks up the id in the active fragment's view, so it follows fragment changes and returns
     * null when that fragment lacks the id.
     */
    private static View view(AuthActivity auth, int id) {
        return auth.getActiveFragment().requireView().findViewById(id);
    }

    /** Every text shown under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void aCardNumberFailingTheChecksumShowsItsErrorAndIsNotStored() throws Exception {
        // No extra processors, so add card opens the app's own form.
        AuthActivity auth = openAddCard(new JsonObject());
        CardInputView number = (CardInputView) view(auth, R.id.view_card_number);
        TextView hint = number.findViewById(R.id.text_view_hint);

        // This number fails the card-number checksum; the next test uses one that differs only in
        // its last digit.
        number.setCreditCardNumber("4242424242424241");

        // The other fields are filled with valid values, so only the number can block saving.
        assertEquals(StringResourceManager.get().getString("wrong_card_number_error"), hint.getText().toString());
        ((DefaultInputView) view(auth, R.id.view_card_exp_date)).setInputText("08/31");
        ((DefaultInputView) view(auth, R.id.view_card_cvv)).setInputText("123");
        ((DefaultInputView) view(auth, R.id.view_zip_code)).setInputText("94105");
        tap(view(auth, R.id.button_save));
        // The form stays on screen and the backend stores nothing.
        assertTrue(auth.getActiveFragment() instanceof PaymentMethodAddFragment);
        assertTrue(standIn.store().table("payment_methods").isEmpty());
    }

    @Test
    public void aCardAddedThroughTheFormIsStoredAndListed() throws Exception {
        AuthActivity auth = openAddCard(new JsonObject());
        CardInputView number = (CardInputView) view(auth, R.id.view_card_number);
        // A number that passes the checksum leaves the hint empty.
        number.setCreditCardNumber("4242424242424242");
        assertEquals("", ((TextView) number.findViewById(R.id.text_view_hint)).getText().toString());
        ((DefaultInputView) view(auth, R.id.view_card_cvv)).setInputText("123");
        ((DefaultInputView) view(auth, R.id.view_zip_code)).setInputText("94105");
        // An expiry pasted without its slash is refused.
        ((DefaultInputView) view(auth, R.id.view_card_exp_date)).getInputMenu().setText("123456");
        // Saving with the slashless expiry keeps the form open and stores nothing.
        tap(view(auth, R.id.button_save));
        assertTrue(auth.getActiveFragment() instanceof PaymentMethodAddFragment);
        assertTrue(standIn.store().table("payment_methods").isEmpty());
        ((DefaultInputView) view(auth, R.id.view_card_exp_date)).setInputText("08/31");

        // Saving again succeeds once the expiry is entered as 08/31.
        tap(view(auth, R.id.button_save));

        // The list names the card by brand and last four digits.
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof PaymentMethodsFragment
                && texts(view(auth, R.id.payment_methods_list)).contains("VISA (4242)")));
        // The first stored row's properties must carry last_four_digits 4242.
        JsonObject stored = standIn.store().table("payment_methods").get(0);
        assertEquals("4242", Store.string(stored.getAsJsonObject("properties"), "last_four_digits"));
    }

    /** A medium classic burger ordered at the first venue, as the order screen sends it. */
    static void placeOrder() throws Exception {
        MenuCoreModule core = MenuCoreModule.get();
        AtomicReference<Object> answer = new AtomicReference<>();
        core.getVenueV2(11, r -> answer.set(r.getVenue()), answer::set);
        assertTrue(ShellTestSupport.await(() -> answer.get() != null));
        core.setCurrentVenue((com.dorrifen.sdk.models.Venue) answer.getAndSet(null));
        core.setCurrentOrderType(core.getListOfOrderTypesAvailableToChoose().get(0));
        core.getMenuItemById(101, 201, 301, 401, false, r -> answer.set(r.getMenuItem()), answer::set);
        assertTrue(ShellTestSupport.await(() -> answer.get() != null));
        Item burger = (Item) answer.getAndSet(null);
        for (ModifierGroup group : burger.getModifierGroups()) {
            for (Modifier modifier : group.getModifiers()) {
                // Every modifier is set, true only for Medium, so any modifier selected by default
                // is cleared.
                modifier.setSelected("Medium".equals(modifier.getName()));
            }
        }
        burger.setQuantity(1);
        // Clearing first leaves the burger as the order's only item.
        core.clearCart();
        core.addToCart(burger);
        CreateOrderRequest.Builder builder = new CreateOrderRequest.Builder(core.getCurrentSingularPoint());
        for (ItemInterface item : core.getCart()) {
            builder.addItem(item);
        }
        // Only waits for some answer, success or error; the receipt test reads the stored order
        // afterwards.
        core.postCreateOrder(builder.build(), answer::set, answer::set);
        assertTrue(ShellTestSupport.await(() -> answer.get() != null));
    }

    @Test
    public void theReceiptsListShowsTheOrderWhichOpensWithItsItemsAndTotal() throws Exception {
        // No processors are needed; the order is placed before the receipts screen opens, and the
        // test reads it back from the store.
        startSignedIn();
        placeOrder();
        JsonObject order = standIn.store().table("orders").get(0);

        ReceiptActivity receipts = openFromProfile("Receipts", ReceiptActivity.class);
        View list = receipts.findViewById(R.id.receipts_list);
        // The list is ready once the venue's name shows; its first child is the order, and
        // clicking it opens the receipt.
        assertTrue(ShellTestSupport.await(() -> texts(list).contains("Dorrifen Centro")));
        ((ViewGroup) list).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(receipts.getActiveFragment() instanceof ReceiptInfoFragment);

        View receipt = receipts.getActiveFragment().requireView();
        assertTrue(ShellTestSupport.await(() -> texts(receipt).contains("Classic burger")));
        List<String> shown = texts(receipt);
        // The expected total is the stored order's total formatted with the receipt's venue info.
        // It must be the text right after the "Total" label, and the shown texts are the assertion
        // message.
        String total = com.dorrifen.menuwhite.utils.CurrencyUtils.getFormattedLocalizedCurrency(
                order.get("total").getAsLong(), receipts, MenuCoreModule.get().getOrderReceiptById(Store.id(order, "id")).getVenueInfo());
        assertTrue(shown.toString(), shown.contains("Total") && shown.get(shown.indexOf("Total") + 1).equals(total));
        // Medium may appear within any text, so the texts are joined and searched as a whole.
        assertTrue(shown.toString(), String.join("\n", shown).contains("Medium"));
    }

    /** Add card, with the brand's processor of the given type id, opens its hosted page, which loads the stand-in's. */
    private AuthActivity openHostedCardPage(String processorType, Class<?> page) throws Exception {
        // The processor's type id decides which hosted-page fragment add card opens. The page must
        // load a URL on the standIn's base URL, which enterCardOnHostedPage then posts to.
        startSignedIn(processorType);
        AuthActivity auth = openFromProfile("Payment methods", AuthActivity.class);
        tap(view(auth, R.id.view_add_card));
        assertTrue(String.valueOf(auth.getActiveFragment()), page.isInstance(auth.getActiveFragment()));
        WebView web = (WebView) view(auth, R.id.web_view);
        assertTrue(ShellTestSupport.await(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(standIn.baseUrl() + "/"));
        return auth;
    }

    /** The customer fills in the hosted page, which then goes on to the URL it answers. */
    private static void enterCardOnHostedPage(AuthActivity auth, String number) throws Exception {
        // Robolectric's WebView does not run the page, so the card is posted straight to the
        // loaded URL as the page's form would send it.
        WebView page = (WebView) view(auth, R.id.web_view);
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        form.setRequestMethod("POST");
        form.setRequestProperty("Content-Type", "application/json");
        form.setDoOutput(true);
        form.getOutputStream().write(("{\"number\":\"" + number + "\",\"expiry_month\":8,\"expiry_year\":2031}").getBytes(StandardCharsets.UTF_8));
        String answer = new String(form.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The answer's data.redirect_url is where the page would go next.
        String next = com.google.gson.JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("redirect_url").getAsString();
        // Calling the WebViewClient's onPageFinished with that URL acts as if the WebView had
        // navigated there, and the fragment reacts to the URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, next);
    }

    /**
     * Waits for the list screen to show the card, then checks the last four digits on the first
     * stored row.
     */
    private void assertListed(AuthActivity auth, String card, String lastFour) throws Exception {
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof PaymentMethodsFragment
                && texts(view(auth, R.id.payment_methods_list)).contains(card)));
        assertEquals(lastFour, Store.string(standIn.store().table("payment_methods").get(0).getAsJsonObject("properties"), "last_four_digits"));
    }

    @Test
    public void aCardEnteredOnTheProcessorsHostedPageIsStoredAndListed() throws Exception {
        // Type id 6 opens the CCV hosted page.
        AuthActivity auth = openHostedCardPage("6", WebPaymentMethodCCVFragment.class);
        enterCardOnHostedPage(auth, "5555555555554444");
        assertListed(auth, "MasterCard (4444)", "4444");
    }

    @Test
    public void aCardEnteredOnCybersourcesPageIsStoredUnderTheTransientTokenOfItsSuccessUrl() throws Exception {
        // Type id 8 opens the Cybersource hosted page.
        AuthActivity auth = openHostedCardPage("8", WebPaymentMethodCybersourceFragment.class);
        enterCardOnHostedPage(auth, "4111111111111111");
        assertListed(auth, "VISA (1111)", "1111");
    }

    @Test
    public void cybersourcesPageReachingItsFailUrlClosesWithNothingStored() throws Exception {
        AuthActivity auth = openHostedCardPage("8", WebPaymentMethodCybersourceFragment.class);
        // This number differs from the success test's only in its last digit. There is no await,
        // so the looper is idled before the list screen and the empty table are checked.
        enterCardOnHostedPage(auth, "4111111111111112");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(auth.getActiveFragment() instanceof PaymentMethodsFragment);
        assertTrue(standIn.store().table("payment_methods").isEmpty());
    }

    @Test
    public void aCardEnteredOnPowerTranzsPageIsStoredAndListed() throws Exception {
        // Type id 10 opens the PowerTranz hosted page.
        AuthActivity auth = openHostedCardPage("10", WebPaymentMethodPowerTranzFragment.class);
        enterCardOnHostedPage(auth, "5555555555554444");
        assertListed(auth, "MasterCard (4444)", "4444");
    }

    @Test
    public void aCardEnteredOnMenuPaysPageIsStoredAndListed() throws Exception {
        // Type id 3 opens the MenuPay hosted page when no properties are set.
        AuthActivity auth = openHostedCardPage("3", WebPaymentMethodMenuPayFragment.class);
        enterCardOnHostedPage(auth, "4111111111111111");
        assertListed(auth, "VISA (1111)", "1111");
    }

    @Test
    public void aMenuPayThatTokenizesCardsItselfLeavesThemToTheAppsForm() throws Exception {
        JsonObject properties = new JsonObject();
        properties.addProperty("supports_card_tokenization", true);
        openAddCard(properties, "3");
    }

    @Test
    public void aStoredCardDeletedFromTheListIsGoneFromItAndTheBackend() throws Exception {
        startSignedIn();
        // The card row is put straight into the store under the signed-in user's id, so the list
        // shows it without going through any form.
        JsonObject properties = new JsonObject();
        properties.addProperty("last_four_digits", "4242");
        properties.addProperty("masked_number", "424242******4242");
        properties.addProperty("expiration_date", "08/2031");
        JsonObject card = new JsonObject();
        card.addProperty("customer_account_id", com.dorrifen.sdk.utils.Preferences.getUserId(tabs.get()));
        card.addProperty("payment_method_id", "1");
        card.add("properties", properties);
        standIn.store().insert("payment_methods", card);
        AuthActivity auth = openFromProfile("Payment methods", AuthActivity.class);
        LinearLayout list = (LinearLayout) view(auth, R.id.payment_methods_list);
        // Exactly one row must show before deleting.
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 1));

        // A long press asks for confirmation in an AlertDialog; the positive button confirms the
        // delete.
        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both the backend table and the shown list must end up empty.
        assertTrue(ShellTestSupport.await(() -> standIn.store().table("payment_methods").isEmpty() && list.getChildCount() == 0));
    }

    @Test
    public void thePayPalRowOpensItsEnablingScreenWhoseButtonTurnsPayPalOnAndListsIt() throws Exception {
        startSignedIn();
        AuthActivity auth = openFromProfile("Payment methods", AuthActivity.class);
        LinearLayout offered = (LinearLayout) view(auth, R.id.payment_methods_add_list);
        assertTrue(ShellTestSupport.await(() -> texts(offered).contains("PayPal")));
        // Every offered row whose texts include PayPal is tapped.
        for (int i = 0; i < offered.getChildCount(); i++) {
            if (texts(offered.getChildAt(i)).contains("PayPal")) {
                tap(offered.getChildAt(i));
            }
        }
        assertTrue(auth.getActiveFragment() instanceof com.dorrifen.menuwhite.fragments.paymentmethod.PaymentMethodEnablingFragment);
        assertTrue(texts(auth.getActiveFragment().requireView()).contains("Use PayPal"));

        // The enabling screen's action button turns PayPal on.
        tap(view(auth, R.id.button_action));

        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof PaymentMethodsFragment
                && texts(view(auth, R.id.payment_methods_list)).contains("PayPal")));
        // Once on, PayPal is no longer offered in the add list.
        org.junit.Assert.assertFalse(texts(view(auth, R.id.payment_methods_add_list)).contains("PayPal"));
    }

    @Test
    public void aGiftCardWhoseRangeNeedsAPinIsStoredWithItAndListed() throws Exception {
        startSignedIn();
        AuthActivity auth = openFromProfile("Payment methods", AuthActivity.class);
        LinearLayout offered = (LinearLayout) view(auth, R.id.payment_methods_add_list);
        assertTrue(ShellTestSupport.await(() -> texts(offered).contains("Add gift card")));
        for (int i = 0; i < offered.getChildCount(); i++) {
            if (texts(offered.getChildAt(i)).contains("Add gift card")) {
                tap(offered.getChildAt(i));
            }
        }
        // The gift card row opens the same add form as cards.
        assertTrue(auth.getActiveFragment() instanceof PaymentMethodAddFragment);
        DefaultInputView pin = (DefaultInputView) view(auth, R.id.view_gift_card_security_code);
        // The PIN field shows once the gift card token's BIN ranges have arrived.
        assertTrue(ShellTestSupport.await(() -> {
            ((CardInputView) view(auth, R.id.view_gift_card_number)).setCreditCardNumber("6000001234567890");
            // The number is set again on each poll, so the form checks it again after the ranges
            // arrive, not only on the first try.
            return pin.getVisibility() == View.VISIBLE;
        }));
        // The PIN is entered only after its field has shown.
        pin.setInputText("4321");

        tap(view(auth, R.id.button_save));

        // Listed as a gift card with its last four digits, 7890, which are also stored.
        assertListed(auth, "Gift Card (7890)", "7890");
    }
}
