package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.activities.PromotionsActivity;
import com.dorrifen.menuwhite.activities.ReferralsActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.discounts.OffersListFragment;
import com.dorrifen.menuwhite.fragments.discounts.RewardsTabFragment;
import com.dorrifen.menuwhite.loaders.OffersListLoader;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.menuwhite.views.components.PointsConvertToCurrencyComponent;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.PunchLoyaltyModule;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;
import com.dorrifen.standin.Store;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rewards tab, redemption codes, promotion codes and referrals, from the tab shell.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * Set by shellAsAna; still null if a test failed before starting it.
     */
    private BackendStandIn standIn;
    /**
     * The running shell; backToShell pauses and resumes it.
     */
    private ActivityController<TabNavigationActivity> shell;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        // The backend URL is a process-wide system property, so it is cleared to keep it from
        // outliving this test.
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /** Ana (data.json, terms accepted) signed in as the app keeps a session, then the tab shell. */
    private TabNavigationActivity shellAsAna() throws Exception {
        // The plain case: the data file as it stands, with no points-to-credit program.
        return shellAsAna(false);
    }

    /**
     * With creditProgram the brand's loyalty is the punch program converting points to credit:
     * 500 points give $10, and Ana has $25 of credit banked.
     */
    private TabNavigationActivity shellAsAna(boolean creditProgram) throws Exception {
        // Either applies creditProgram to the store or changes nothing.
        return shellAsAna(creditProgram ? RewardsTest::creditProgram : store -> { });
    }

    private static void creditProgram(Store store) {
        store.object("dlc_integration").addProperty("type_id", 2);
        JsonObject program = store.object("punch_program");
        program.addProperty("program_type", "1");
        program.addProperty("points_conversion_threshold", 500);
        program.addProperty("currency_per_threshold", 1000);
    }

    /** The same with the stand-in's data changed first. */
    private TabNavigationActivity shellAsAna(Consumer<Store> data) throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // A fresh app process: no offers loader (a singleton) kept from an earlier test's app.
        java.lang.reflect.Field loader = OffersListLoader.class.getDeclaredField("instance");
        // setAccessible lets the write go through whatever access the field declares.
        loader.setAccessible(true);
        loader.set(null, null);
        // The data is changed before sign-in and launch, so the app's first requests already see
        // it.
        data.accept(standIn.store());
        // Signing in before the launch makes the shell start with a session instead of the
        // signed-out flow.
        ShellTestSupport.signInAsAna(standIn);
        shell = ShellTestSupport.launchToTabs();
        return shell.get();
    }

    private TabNavigationActivity loyaltyTab() throws Exception {
        TabNavigationActivity activity = shellAsAna();
        ((TabNavigationView) activity.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.LOYALTY);
        // Idling lets the tab switch attach the rewards fragment before the tests look up its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private TabNavigationActivity offersTabWithCredit() throws Exception {
        // In the credit program the rewards screen is reached through the OFFERS tab type rather
        // than LOYALTY.
        TabNavigationActivity activity = shellAsAna(true);
        ((TabNavigationView) activity.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.OFFERS);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Types the amount and taps done; idling afterwards lets the refusal text or the popup's
     * finish happen before the caller checks.
     */
    private static void enterAmount(Activity activity, String amount) {
        ((EditText) activity.findViewById(R.id.large_input)).setText(amount);
        activity.findViewById(R.id.promotion_code_button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The offers page in the rewards tab. */
    private static View offersPage(TabNavigationActivity activity) {
        // The cast assumes the rewards tab is the shell's active fragment and throws otherwise.
        RewardsTabFragment tab = (RewardsTabFragment) activity.getActiveFragment();
        // Searches the tab's child fragments; before the offers sub-tab has been selected none may
        // be attached, and the AssertionError says so.
        for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof OffersListFragment) return f.requireView();
        }
        throw new AssertionError("No offers page");
    }

    private static RecyclerView offersList(TabNavigationActivity activity) {
        return offersPage(activity).findViewById(R.id.discount_list);
    }

    private static String firstLine(View row) {
        // Assumes each row's first child is a TextView holding the row's title.
        return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    /** Back from a popup: the shell is paused and resumed, as over a screen on top. */
    private void backToShell() {
        // Pause then resume stands in for the popup closing over the shell, so the shell's
        // resume-time updates run.
        shell.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject anasLoyalty() {
        // User 1 is the signed-in customer, the same account id the promotion rows use.
        return standIn.store().user(1).getAsJsonObject("loyalty");
    }

    /** The PopupActivity the shell asked for, created from its Intent. */
    private PopupActivity popup() throws Exception {
        // A null intent means the shell started no PopupActivity before the wait ended.
        Intent intent = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        assertNotNull(intent);
        return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
    }

    /** A tapped discount's details popup, and from it the discount's code for the cash register. */
    private PopupActivity codeFromDetails() throws Exception {
        PopupActivity details = popup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the button's double-tap guard
        // The details popup's cash-register button leads to the code screen, which is a second
        // popup.
        details.findViewById(R.id.discount_details_cash_register).performClick();
        return popup();
    }

    private static void enterCode(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.enter_code_input)).setText(code);
        // Idling before the tap, not after: callers wait for the result themselves, since the
        // check is answered by the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the button's double-tap guard
        activity.findViewById(R.id.enter_code_button).performClick();
    }

    @Test
    public void theTabShowsTheUsersPoints() throws Exception {
        TabNavigationActivity activity = loyaltyTab();
        assertTrue(activity.getActiveFragment() instanceof RewardsTabFragment);
        TextView points = activity.findViewById(R.id.point_bar_points);
        assertTrue(ShellTestSupport.await(() -> "320".contentEquals(points.getText())));
    }

    @Test
    public void aRewardBeyondThePointsIsRefusedAndARedeemedOnesCodeSpendsThemAndTheBannerShowsItAgain() throws Exception {
        TabNavigationActivity activity = loyaltyTab();
        RecyclerView rewards = activity.findViewById(R.id.discount_list);
        // The data holds two rewards; row 1 is the one costing more than the balance.
        assertTrue(ShellTestSupport.await(() -> rewards.getChildCount() == 2));
        // The burger's 400 points are more than Ana's 320: the refusal is shown, the points are kept.
        assertEquals("Free classic burger", firstLine(rewards.getChildAt(1)));
        rewards.getChildAt(1).performClick();
        PopupActivity refused = codeFromDetails();
        // The refusal comes back from the backend, so the test waits until a dialog exists.
        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        // The message ends with the HTTP status and the backend's error code in brackets.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .endsWith("(422 insufficient_points)"));
        // The spinner must be hidden once the refusal arrives, not left running behind the dialog.
        assertEquals(View.GONE, refused.findViewById(R.id.progress_bar).getVisibility());
        // A refused redemption spends nothing: the store still holds 320.
        assertEquals(320, anasLoyalty().get("points").getAsInt());
        // OK on the refusal closes the empty code screen.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(refused.isFinishing());

        // Row 0 is the affordable reward, costing 150 points.
        rewards.getChildAt(0).performClick();

        PopupActivity popup = codeFromDetails();
        TextView code = popup.findViewById(R.id.barcode_number);
        assertTrue(ShellTestSupport.await(() -> code.getText().length() > 0));
        assertNotNull(((ImageView) popup.findViewById(R.id.image_bar_code)).getDrawable());
        // The countdown text is accepted anywhere from 14:00 to 15:59, so the check holds whether
        // or not the timer has ticked since the code appeared.
        assertTrue(((TextView) popup.findViewById(R.id.coupon_timer)).getText().toString().matches("1[45]:\\d\\d"));
        // Redeeming spends the reward's cost: 320 − 150 = 170.
        assertEquals(320 - 150, anasLoyalty().get("points").getAsInt());

        // Back on the tab the points bar has the new balance, and the banner opens the same code.
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().getPointsBalance() == 170));
        popup.finish();
        backToShell();
        assertEquals("170", ((TextView) activity.findViewById(R.id.point_bar_points)).getText().toString());
        View banner = activity.findViewById(R.id.clBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner appears while a redeemed code is active; tapping it reopens that code instead
        // of redeeming again, so the store stays at 170.
        banner.performClick();
        PopupActivity again = popup();
        TextView sameCode = again.findViewById(R.id.barcode_number);
        assertTrue(ShellTestSupport.await(() -> sameCode.getText().length() > 0));
        assertEquals(code.getText().toString(), sameCode.getText().toString());
        assertEquals(170, anasLoyalty().get("points").getAsInt());
    }

    @Test
    public void anUnknownPromotionCodeIsRefusedAndAValidOneIsAdded() throws Exception {
        TabNavigationActivity activity = loyaltyTab();
        TabLayout subTabs = activity.findViewById(R.id.rewards_tab_layout);
        // Sub-tab 1 is the offers page; tab 0 holds the rewards.
        subTabs.selectTab(subTabs.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView offers = offersList(activity);
        // One offer before any code is entered.
        assertTrue(ShellTestSupport.await(() -> offers.getChildCount() == 1));
        assertEquals("Free fries with a burger", firstLine(offers.getChildAt(0)));
        activity.findViewById(R.id.reward_floating_button).performClick();

        PopupActivity popup = popup();
        TextView message = popup.findViewById(R.id.enter_code_message);
        // An unknown code keeps the popup open and shows the error text.
        enterCode(popup, "NOPE99");
        assertTrue(ShellTestSupport.await(() -> message.getVisibility() == View.VISIBLE));
        assertEquals("This code is not valid.", message.getText().toString());

        enterCode(popup, "welcome10");
        // A valid code closes the popup with RESULT_OK.
        assertTrue(ShellTestSupport.await(popup::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        // The code's promotion is now among the customer's offers.
        assertTrue(ShellTestSupport.await(() -> offers.getChildCount() == 2));
        assertEquals("10% off your first order", firstLine(offers.getChildAt(0)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aValidPromotionCodeIsAddedInTheCreditProgramWhichHasNoOffersPage() throws Exception {
        TabNavigationActivity activity = offersTabWithCredit();
        RecyclerView buttons = activity.findViewById(R.id.rvButtons);
        // The button rows are laid out asynchronously; a view holder for position 2 exists only
        // after layout.
        assertTrue(ShellTestSupport.await(() -> buttons.findViewHolderForAdapterPosition(2) != null));
        buttons.findViewHolderForAdapterPosition(2).itemView.performClick(); // "Enter promo code"

        PopupActivity popup = popup();
        enterCode(popup, "welcome10");
        assertTrue(ShellTestSupport.await(popup::isFinishing));
        // The backend has linked promotion 21 to the customer.
        assertNotNull(standIn.store().find("customer_promotions", p -> p.get("promotion_id").getAsLong() == 21));
        // The offers are loaded again, with the code's promotion, though no page shows them here.
        java.lang.reflect.Field field = OffersListLoader.class.getDeclaredField("couponsAndPromotions");
        field.setAccessible(true);
        LiveData<List<Discount>> offers = (LiveData<List<Discount>>) field.get(OffersListLoader.get(activity));
        // Polls until the LiveData holds a list that includes the added promotion's name.
        assertTrue(ShellTestSupport.await(() -> offers.getValue() != null
                && offers.getValue().stream().anyMatch(offer -> "10% off your first order".equals(offer.getName()))));
    }

    @Test
    public void theReferralCodeIsShownAndAFriendsCodeCanBeEntered() throws Exception {
        TabNavigationActivity activity = shellAsAna();
        // Opens the referrals screen the way the shell does, without going through a tab.
        activity.goToShareReferral();
        Intent intent = ShellTestSupport.awaitStartedActivity(ReferralsActivity.class, null);
        ReferralsActivity referrals = Robolectric.buildActivity(ReferralsActivity.class, intent).setup().get();

        TextView myCode = referrals.findViewById(R.id.referral_my_code);
        assertTrue(ShellTestSupport.await(() -> "ANA1".contentEquals(myCode.getText())));

        TextView message = referrals.findViewById(R.id.enter_code_message);
        // Entering one's own code is refused.
        enterCode(referrals, "ANA1");
        assertTrue(ShellTestSupport.await(() -> message.getVisibility() == View.VISIBLE));
        assertEquals("This referral code is not valid.", message.getText().toString());

        // Another customer's code is accepted, and accepting it disables the button.
        enterCode(referrals, "BRUN2");
        assertTrue(ShellTestSupport.await(() -> !referrals.findViewById(R.id.enter_code_button).isEnabled()));
        assertEquals(2L, standIn.store().filter("referrals", r -> true).get(0).get("referrer_id").getAsLong());
    }

    @Test
    public void thePointsBarOpensTheProgramWithPointsTowardsTheNextCredit() throws Exception {
        TabNavigationActivity activity = offersTabWithCredit();
        activity.findViewById(R.id.point_bar).performClick();

        PopupActivity popup = popup();
        PointsConvertToCurrencyComponent card = popup.findViewById(R.id.loyalty_points_to_currency);
        assertTrue(ShellTestSupport.await(() -> card.getVisibility() == View.VISIBLE));
        // 320 points out of the 500 threshold leave 500 − 320 = 180 to earn the next $10 (1000
        // hundredths), and the $25 shown is the customer's banked credit.
        assertEquals("320", card.tvPoints.getText().toString());
        assertEquals("of 500", card.tvOutOfPoints.getText().toString());
        assertEquals("180 more points to earn $10", card.tvDescription.getText().toString());
        assertEquals("$25", card.tvCredit.getText().toString());
        // In the credit program the points-to-rewards card is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.loyalty_points_to_rewards).getVisibility());
    }

    @Test
    public void creditUsedAtTheCashRegisterGivesACodeAndLeavesTheBalance() throws Exception {
        TabNavigationActivity activity = offersTabWithCredit();
        RecyclerView buttons = activity.findViewById(R.id.rvButtons);
        assertTrue(ShellTestSupport.await(() -> buttons.findViewHolderForAdapterPosition(0) != null));
        // Position 0 is the use-credit button.
        buttons.findViewHolderForAdapterPosition(0).itemView.performClick();

        PopupActivity where = popup();
        where.findViewById(R.id.use_credits_cash_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // $30 is more than the $25 banked, so it is refused with the cap and the popup stays open.
        enterAmount(where, "30");
        assertEquals("You can use up to $25", ((TextView) where.findViewById(R.id.error_text)).getText().toString());
        // $10 is within the cap and closes the popup.
        enterAmount(where, "10");
        assertTrue(where.isFinishing());

        PopupActivity code = popup();
        TextView number = code.findViewById(R.id.barcode_number);
        assertTrue(ShellTestSupport.await(() -> number.getText().length() > 0));
        // Banked credit is stored in hundredths: 2500 − 1000 = 1500, shown as $15.
        assertEquals(1500.0, anasLoyalty().get("banked_currency").getAsDouble(), 0.001);

        // Back on the tab the bar has the credit left, and the banner opens the same code.
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().getBankedCurrencyBalance() == 1500.0));
        code.finish();
        backToShell();
        // The bar shows points and credit side by side; points are untouched by spending credit.
        assertEquals("320 | $15", ((TextView) activity.findViewById(R.id.point_bar_points)).getText().toString());
        activity.findViewById(R.id.clBanner).performClick();
        PopupActivity again = popup();
        TextView sameNumber = again.findViewById(R.id.barcode_number);
        assertTrue(ShellTestSupport.await(() -> sameNumber.getText().length() > 0));
        assertEquals(number.getText().toString(), sameNumber.getText().toString());
        // Reopening the code through the banner spends no credit a second time.
        assertEquals(1500.0, anasLoyalty().get("banked_currency").getAsDouble(), 0.001);
    }

    @Test
    public void creditForTheOrderIsCappedByTheCart() throws Exception {
        TabNavigationActivity activity = shellAsAna(true);
        // Nothing has been added to the cart, so the order can take no credit.
        activity.goToChangeCreditAmount();

        PopupActivity popup = popup();
        // Any amount above the empty cart's $0 cap is refused, the popup stays, and no credit is
        // marked for use.
        enterAmount(popup, "5");
        assertEquals("You can use up to $0", ((TextView) popup.findViewById(R.id.error_text)).getText().toString());
        assertFalse(popup.isFinishing());
        // The cast holds because this test's data sets up the punch program.
        assertFalse(((PunchLoyaltyModule) MenuCoreModule.get().getLoyaltyModule()).hasCreditsToBeUsed());
    }

    @Test
    public void aTappedPromotionGivesItsCode() throws Exception {
        TabNavigationActivity activity = shellAsAna();
        ((TabNavigationView) activity.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.PROFILE);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup links = activity.findViewById(R.id.profile_links);
        for (int i = 0; i < links.getChildCount(); i++) {
            View link = links.getChildAt(i);
            // Clicks every profile link whose text is exactly "Promotions".
            if (link instanceof TextView && "Promotions".contentEquals(((TextView) link).getText())) link.performClick();
        }
        Intent intent = ShellTestSupport.awaitStartedActivity(PromotionsActivity.class, null);
        PromotionsActivity promotions = Robolectric.buildActivity(PromotionsActivity.class, intent).setup().get();
        assertEquals("Promotions", promotions.getToolbarTitle());

        RecyclerView list = promotions.findViewById(R.id.discount_list);
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 1));
        assertEquals("Free fries with a burger", firstLine(list.getChildAt(0)));
        list.getChildAt(0).performClick();

        // The code screen shows the tapped promotion's title above its code.
        PopupActivity code = codeFromDetails();
        TextView number = code.findViewById(R.id.barcode_number);
        assertTrue(ShellTestSupport.await(() -> number.getText().length() > 0));
        assertEquals("Free fries with a burger", ((TextView) code.findViewById(R.id.coupon_title)).getText().toString());
    }

    @Test
    public void theOffersFilterKeepsTheOffersForTheChosenOrderType() throws Exception {
        TabNavigationActivity activity = shellAsAna(store -> {
            // The second promotion gets a discount condition listing one order type id and is
            // linked to the customer, so the offers page lists two offers before any filter.
            store.table("promotions").get(1).getAsJsonObject("discount").add("discount_conditions", com.google.gson.JsonParser.parseString(
                    "[{\"type_id\": 3, \"properties\": {\"order_type_ids\": [\"7\"]}}]"));
            store.insert("customer_promotions", com.google.gson.JsonParser.parseString(
                    "{\"customer_account_id\": 1, \"promotion_id\": 21}").getAsJsonObject());
        });
        ((TabNavigationView) activity.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.LOYALTY);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout subTabs = activity.findViewById(R.id.rewards_tab_layout);
        subTabs.selectTab(subTabs.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        TextView filters = offersPage(activity).findViewById(R.id.discount_list_link);
        assertEquals("Filters", filters.getText().toString());
        // The filter link opens a popup started by the shell.
        filters.performClick();

        PopupActivity filter = popup();
        // Picks pickup, then applies after waiting out the double-tap guard.
        filter.findViewById(R.id.offers_filter_pickup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the button's double-tap guard
        filter.findViewById(R.id.offers_filter_apply).performClick();
        assertTrue(filter.isFinishing());
        // The filter popup was built on its own, so its result does not reach the shell by itself:
        // receiveResult matches this request to the shell's started PopupActivity and delivers the
        // filter's result intent.
        Intent request = new Intent(activity, PopupActivity.class);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        RecyclerView list = offersList(activity);
        // Only the promotion whose condition fits the chosen order type remains.
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 1));
        assertEquals("10% off your first order", firstLine(list.getChildAt(0)));
    }

    /** The named offer's details and, from them, its menu at the first restaurant that takes it. */
    private PopupActivity offerDetails(TabNavigationActivity activity, String offer) throws Exception {
        // A fixed location is set before the venues are requested, so the listing runs with a
        // known location.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));
        ((TabNavigationView) activity.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.LOYALTY);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout subTabs = activity.findViewById(R.id.rewards_tab_layout);
        subTabs.selectTab(subTabs.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView offers = offersList(activity);
        // Two offers are expected, so callers must have linked promotion 21 to the customer.
        assertTrue(ShellTestSupport.await(() -> offers.getChildCount() == 2));
        for (int i = 0; i < offers.getChildCount(); i++) {
            // Clicks the row whose title matches the wanted offer.
            if (offer.equals(firstLine(offers.getChildAt(i)))) offers.getChildAt(i).performClick();
        }
        PopupActivity details = popup();
        assertEquals(offer, ((TextView) details.findViewById(R.id.discount_details_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the button's double-tap guard
        // The venues button shows the venue list inside the same popup, so idling is enough and no
        // new activity is started.
        details.findViewById(R.id.discount_details_venues).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    private static OrderActivity firstVenuesMenu(RecyclerView venues) throws Exception {
        // Waits out the double-tap guard, opens the first venue's menu and builds the
        // OrderActivity it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        venues.getChildAt(0).performClick();
        Intent menu = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(menu);
        return Robolectric.buildActivity(OrderActivity.class, menu).setup().get();
    }

    private static boolean cartHasDiscount(long id) {
        // Looks only at discount entries in the cart and matches them by discount id.
        return MenuCoreModule.get().getCart().stream().anyMatch(item -> item instanceof DiscountItem && ((DiscountItem) item).getId() == id);
    }

    @Test
    public void anOffersDetailsLeadToTheRestaurantsThatTakeItAndItsMenuKeepsIt() throws Exception {
        // The brand's punch program, where the menu's row previews an offer in the cart.
        TabNavigationActivity activity = shellAsAna(store -> {
            // Switches the brand to the punch program, as creditProgram does, but without the
            // conversion settings.
            store.object("dlc_integration").addProperty("type_id", 2);
            store.insert("customer_promotions", com.google.gson.JsonParser.parseString(
                    "{\"customer_account_id\": 1, \"promotion_id\": 21}").getAsJsonObject());
            // Centro takes orders whatever the hour: with no pickup time left it would be closing
            // soon, and the menu hides its discount row.
            ShellTestSupport.openAroundNow(store.find("venues", v -> v.get("id").getAsInt() == 11).getAsJsonArray("serving_times"));
        });
        // Its details offer the restaurants that take it online: Centro and Las Condes only.
        PopupActivity details = offerDetails(activity, "10% off your first order");
        RecyclerView venues = details.getActiveFragment().requireView().findViewById(R.id.store_finder_list);
        // Waits for the list to fill, then checks both names and their order.
        assertTrue(ShellTestSupport.await(() -> StoreFinderTest.venueNames(venues).size() == 2));
        assertEquals(Arrays.asList("Dorrifen Centro", "Dorrifen Las Condes"), StoreFinderTest.venueNames(venues));

        // Centro's menu opens with the whole-order offer in the cart.
        OrderActivity order = firstVenuesMenu(venues);
        // Opening the menu from the offer adds the offer to the cart, which the test polls for.
        assertTrue(ShellTestSupport.await(() -> cartHasDiscount(21)));
        assertEquals("Dorrifen Centro", MenuCoreModule.get().getCurrentVenue().getName());

        // The menu's discount row previews it: only where it is taken, no code for the cash register.
        View discountRow = order.findViewById(R.id.view_add_discount_menu);
        // The row must be visible and have a click listener before it is tapped.
        assertTrue(ShellTestSupport.await(() -> discountRow.getVisibility() == View.VISIBLE && discountRow.hasOnClickListeners()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        discountRow.performClick();
        PopupActivity preview = popup();
        // The preview has no cash-register code, only the venues that take the offer.
        assertEquals(View.GONE, preview.findViewById(R.id.discount_details_cash_register).getVisibility());
        MenuButton where = preview.findViewById(R.id.discount_details_venues);
        assertEquals("Where to use it", where.getTitle().toString());
        where.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView shown = preview.getActiveFragment().requireView().findViewById(R.id.store_finder_list);
        // The preview's venue list shows the same two venues.
        assertTrue(ShellTestSupport.await(() -> StoreFinderTest.venueNames(shown).size() == 2));
    }

    @Test
    public void anItemOffersMenuAsksForItsItemAndTheCartKeepsBoth() throws Exception {
        TabNavigationActivity activity = shellAsAna(store -> store.insert("customer_promotions",
                com.google.gson.JsonParser.parseString("{\"customer_account_id\": 1, \"promotion_id\": 21}").getAsJsonObject()));
        PopupActivity details = offerDetails(activity, "Free fries with a burger");
        RecyclerView venues = details.getActiveFragment().requireView().findViewById(R.id.store_finder_list);
        // The item offer is taken at three venues.
        assertTrue(ShellTestSupport.await(() -> StoreFinderTest.venueNames(venues).size() == 3));
        firstVenuesMenu(venues);

        // The menu asks for the offer's item: the fries, its group's only one, are picked.
        PopupActivity adding = popup();
        android.widget.LinearLayout groups = adding.findViewById(R.id.discount_adding_groups);
        assertTrue(ShellTestSupport.await(() -> groups.getChildCount() == 1));
        android.widget.RadioButton fries = (android.widget.RadioButton) ((ViewGroup) groups.getChildAt(0)).getChildAt(0);
        assertEquals("Fries", fries.getText().toString());
        // The fries are their group's only item and are checked already.
        assertTrue(fries.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        adding.findViewById(R.id.discount_adding_button).performClick();
        // Adding finishes the popup and puts the offer in the cart.
        assertTrue(adding.isFinishing());
        DiscountItem offer = (DiscountItem) MenuCoreModule.get().getCart().stream()
                .filter(item -> item instanceof DiscountItem).findFirst().orElseThrow();
        // The cart keeps the offer (discount 22) holding the chosen fries.
        assertEquals(22, offer.getId());
        assertEquals("Fries", offer.getDiscountGroups().get(0).getItems().get(0).getMenuItem().getName());
    }

    @Test
    public void howItWorksAboveTheRewardsOpensTheLoyaltyProgram() throws Exception {
        TabNavigationActivity activity = loyaltyTab();
        TextView link = activity.findViewById(R.id.discount_list_link);
        assertEquals("How it works", link.getText().toString());
        link.performClick();

        PopupActivity program = popup();
        TextView title = program.findViewById(R.id.loyalty_program_title);
        assertTrue(ShellTestSupport.await(() -> "Dorrifen Club".contentEquals(title.getText())));
    }

    @Test
    public void collectPointsShowsTheLoyaltyCardAndARestaurantsCodeChecksIn() throws Exception {
        TabNavigationActivity activity = loyaltyTab();
        activity.findViewById(R.id.reward_floating_button).performClick(); // the rewards page's "Collect points"

        PopupActivity card = popup();
        TextView code = card.findViewById(R.id.loyalty_card_code);
        assertTrue(ShellTestSupport.await(() -> code.getText().length() > 0));
        // The card code is the customer's identification code from the store, and a code image is
        // drawn for it.
        assertEquals(standIn.store().user(1).get("identification_code").getAsString(), code.getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.loyalty_card_code_image)).getDrawable());
        assertEquals("Let the cashier scan your QR code",
                ((TextView) card.findViewById(R.id.loyalty_card_description)).getText().toString());

        TextView message = card.findViewById(R.id.enter_code_message);
        // A code that belongs to no restaurant keeps the card open and shows the error.
        enterCode(card, "DORR-XYZ");
        assertTrue(ShellTestSupport.await(() -> message.getVisibility() == View.VISIBLE));
        assertEquals("This code doesn't belong to a restaurant.", message.getText().toString());
        // A restaurant's code checks in and closes the card.
        enterCode(card, "DORR-CEN");
        assertTrue(ShellTestSupport.await(card::isFinishing));
        backToShell();
        // The check-in adds points: 330 − 320 = 10.
        assertEquals("330", ((TextView) activity.findViewById(R.id.point_bar_points)).getText().toString());
    }

    @Test
    public void creditAtAKioskShowsTheLoyaltyCardForTheKioskToScan() throws Exception {
        TabNavigationActivity activity = shellAsAna(store -> {
            creditProgram(store);
            // The first loyalty row allows use at a kiosk, which adds a kiosk choice beside the
            // cash register.
            store.table("loyalties").get(0).addProperty("allow_for_kiosk", true);
        });
        ((TabNavigationView) activity.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.OFFERS);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView buttons = activity.findViewById(R.id.rvButtons);
        assertTrue(ShellTestSupport.await(() -> buttons.findViewHolderForAdapterPosition(0) != null));
        buttons.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The first popup is the where-to-use chooser; its kiosk option opens the loyalty card as
        // a second popup.
        popup().findViewById(R.id.use_credits_kiosk).performClick();
        PopupActivity card = popup();
        assertEquals("At a kiosk", ((TextView) card.findViewById(R.id.loyalty_card_title)).getText().toString());
        assertEquals("Scan your QR code at the kiosk", ((TextView) card.findViewById(R.id.loyalty_card_description)).getText().toString());
        TextView code = card.findViewById(R.id.loyalty_card_code);
        assertTrue(ShellTestSupport.await(() -> code.getText().length() > 0));
        // At the kiosk the card shows the same identification code that the cashier screen uses.
        assertEquals(standIn.store().user(1).get("identification_code").getAsString(), code.getText().toString());
        // The check-in entry is hidden at a kiosk.
        assertEquals(View.GONE, card.findViewById(R.id.loyalty_card_check_in).getVisibility());
    }
}
