package com.dorrifen.MenuAndroidApplication;

import static com.dorrifen.MenuAndroidApplication.ItemScreenTest.click;
import static com.dorrifen.MenuAndroidApplication.ItemScreenTest.list;
import static com.dorrifen.MenuAndroidApplication.ItemScreenTest.row;
import static com.dorrifen.MenuAndroidApplication.ItemScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.menufragments.ComboItemFragment;
import com.dorrifen.menuwhite.fragments.menufragments.ItemCommentFragment;
import com.dorrifen.menuwhite.fragments.menufragments.ItemFragment;
import com.dorrifen.menuwhite.fragments.menufragments.MenuSubcategoryFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.utils.CurrencyUtils;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Ordering from Dorrifen Providencia's menu, picked in the ORDER tab: the item rows' prices, an
 * item's comment screen, and a combo whose burger needs a choice.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuOrderingTest {

    private BackendStandIn standIn;
    private OrderActivity order;

    @Before
    public void setUp() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // Changes the stored venue before the shell launches, so the app loads it already serving.
        JsonObject providencia = openAllDay(standIn, 12);
        order = openMenu(ShellTestSupport.launchToTabs().get(), providencia);
    }

    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty(BackendUrl.PROPERTY);
    }

    @Test
    public void theBurgerRowShowsItsPrice_andItsScreenOffersInstructions() throws Exception {
        RecyclerView items = openClassics(order);
        // The row must contain the formatted price of 5990; matching by contains lets the price
        // sit inside a longer text.
        assertTrue(hasText(row(items, "Classic burger"), CurrencyUtils.getFormattedLocalizedCurrency(5990)));

        click(row(items, "Classic burger"));
        PopupActivity popup = popup(ItemFragment.class, "Medium");
        // This row swaps the item fragment for the comment screen within the same popup.
        click(row(list(popup.getActiveFragment()), "Add special instructions"));

        assertTrue(popup.getActiveFragment() instanceof ItemCommentFragment);
        // The error_text view shows the 140-character limit even before anything is typed.
        assertEquals("Up to 140 characters", ((TextView) popup.getActiveFragment().requireView().findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void theComboOnTheMenuOpensItsScreen_andItsBurgerIsCookedAsChosenBeforeTheComboIsAdded() throws Exception {
        click(row(openClassics(order), "Classic combo"));
        // The combo screen has no row text to wait for, so null makes popup wait only for the
        // fragment type.
        PopupActivity combo = popup(ComboItemFragment.class, null);
        // Confirming a combo whose burger needs a choice does not add it yet; instead it starts
        // another PopupActivity for the burger.
        click(combo.findViewById(R.id.combo_item_confirm_button));
        Intent customize = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        assertNotNull("the burger's screen did not open", customize);
        PopupActivity burger = Robolectric.buildActivity(PopupActivity.class, customize).setup().get();
        assertTrue(ShellTestSupport.await(() -> burger.getActiveFragment() instanceof ItemFragment
                && row(list(burger.getActiveFragment()), "Well done") != null));
        tap(burger, "Well done");
        click(burger.findViewById(R.id.item_confirm_button));
        assertTrue(burger.isFinishing());
        // Activities built separately here are not linked, so the burger popup's result code and
        // Intent are handed to the combo by hand, against the Intent that started the burger.
        shadowOf(combo).receiveResult(customize, shadowOf(burger).getResultCode(), shadowOf(burger).getResultIntent());
        click(combo.findViewById(R.id.combo_item_confirm_button));

        // Confirming again now adds the combo, and the cart's first entry keeps the modifier
        // chosen on the burger screen.
        assertTrue(combo.isFinishing());
        MainComboItem cart = (MainComboItem) MenuCoreModule.get().getCart().get(0);
        assertEquals("Well done", cart.getMenuItem().getSelectedModifiers().get(0).getName());
    }

    /** The popup the menu opened, once its screen of that kind shows a row with that text. */
    private static PopupActivity popup(Class<?> screen, String text) throws Exception {
        // A null text skips the row check; otherwise the screen must be of the given class and
        // show a row whose text starts with the given text.
        Intent intent = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        assertNotNull(intent);
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        assertTrue(ShellTestSupport.await(() -> screen.isInstance(popup.getActiveFragment())
                && (text == null || row(list(popup.getActiveFragment()), text) != null)));
        return popup;
    }

    /** The menu's Classics subcategory, once it lists its burger. */
    static RecyclerView openClassics(OrderActivity order) throws Exception {
        RecyclerView menu = order.getActiveFragment().requireView().findViewById(R.id.menu_recycler);
        assertTrue(ShellTestSupport.await(() -> row(menu, "Classics") != null));
        click(row(menu, "Classics"));
        assertTrue(ShellTestSupport.await(() -> order.getActiveFragment() instanceof MenuSubcategoryFragment
                && row(list(order.getActiveFragment()), "Classic burger") != null));
        return list(order.getActiveFragment());
    }

    /**
     * The venue serves around now (ShellTestSupport.openAroundNow), so that it serves and has
     * pickup times at any hour.
     */
    static JsonObject openAllDay(BackendStandIn standIn, int venueId) {
        JsonObject venue = standIn.store().find("venues", v -> v.get("id").getAsInt() == venueId);
        ShellTestSupport.openAroundNow(venue.getAsJsonArray("serving_times"));
        return venue;
    }

    /** From the tab shell: the ORDER tab by the venue, the venue picked and its menu opened. */
    static OrderActivity openMenu(TabNavigationActivity tabs, JsonObject venue) throws Exception {
        // The device location is set to the venue's coordinates before the ORDER tab loads, so the
        // store finder lists venues from that point.
        MenuCoreModule.get().setMLocation(new MLocation(venue.get("latitude").getAsDouble(), venue.get("longitude").getAsDouble(), null));
        ((TabNavigationView) tabs.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.ORDER);
        // Runs the tab change and any work it posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView venues = tabs.getActiveFragment().requireView().findViewById(R.id.store_finder_list);
        // Three venues must be listed before picking; rowTitles only sees laid-out rows.
        assertTrue(ShellTestSupport.await(() -> MenuTest.rowTitles(venues).size() == 3));
        // Two seconds on the clock clear the rows' double-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The row is chosen by the venue name's index among the titles, which matches child
        // positions only while every laid-out row has a non-empty first text.
        venues.getChildAt(MenuTest.rowTitles(venues).indexOf(venue.get("name").getAsString())).performClick();
        Intent menu = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull("the menu did not open", menu);
        return Robolectric.buildActivity(OrderActivity.class, menu).setup().get();
    }

    /**
     * Unlike ItemScreenTest.hasText, this matches text anywhere inside a TextView, which the price
     * check needs. The loop condition makes leaves that are not TextViews return false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
