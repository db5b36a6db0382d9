/*
 * Drives the item screen under Robolectric against a new standIn backend for each test, with the
 * nearest venue's menu already open in an OrderActivity. Each test reaches the burger through
 * tapBurger, which taps the Classics subcategory and then the burger row, and builds the
 * PopupActivity from the intent that tap started. openBurger also waits for the burger's modifier
 * rows to lay out. Rows are found by their text through list, row and hasText, and taps on buttons
 * and rows go through click, which runs the main looper before and after the tap. The tests then
 * check the cart, the confirm button's price, the queued analytics event and the error dialog.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.menufragments.ItemFragment;
import com.dorrifen.menuwhite.fragments.menufragments.MenuSubcategoryFragment;
import com.dorrifen.menuwhite.helper.CalculationsHelper;
import com.dorrifen.menuwhite.utils.CurrencyUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The item screen, as a tap on an item of a subcategory of the venue's menu opens it, and as the
 * order flow opens it for a cart entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemScreenTest {

    /**
     * Started in setUp and stopped in tearDown; the fetch-failure test also stops it in the middle
     * of a tap.
     */
    private BackendStandIn standIn;
    private OrderActivity order;

    /**
     * The backend is started before the menu is opened, so every test begins with a fresh backend
     * and the venue's menu on screen.
     */
    @Before
    public void setUp() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        order = MenuTest.openNearestVenuesMenu();
    }

    /**
     * Clearing BackendUrl.PROPERTY keeps a later test from inheriting this test's value.
     */
    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty(BackendUrl.PROPERTY);
    }

    @Test
    public void choosingModifiersAndAdding_putsTheItemInTheCartAtTheBackendPrice() throws Exception {
        PopupActivity popup = openBurger();
        // The rows are tapped in this order, and each one must already be laid out in the modifier
        // list.
        tap(popup, "Double", "Bacon", "Medium");
        MenuButton add = popup.findViewById(R.id.item_confirm_button);
        // The button's price is polled because it changes after the taps; it must become the
        // formatted sum 7990 + 990.
        assertTrue(ShellTestSupport.await(() -> CurrencyUtils.getFormattedLocalizedCurrency(7990f + 990)
                .equals(String.valueOf(add.getInfo()))));

        click(add);

        // A successful add closes the popup.
        assertTrue(popup.isFinishing());
        MenuCoreModule core = MenuCoreModule.get();
        assertEquals(1, core.getCart().size());
        // Holds the subtotal or the error object, whichever callback fires; the await only waits
        // for a non-null value, so an error reaches the cast below and fails the test there.
        AtomicReference<Object> calculated = new AtomicReference<>();
        core.postCalculationsAsync(CalculationsHelper.INSTANCE.createCalculationRequest(core),
                response -> calculated.set(response.getCalculations().getSubtotal()), calculated::set);
        assertTrue(ShellTestSupport.await(() -> calculated.get() != null));
        // The backend's subtotal for the cart must equal the sum the button showed, so the
        // screen's price and the backend's calculation agree.
        assertEquals(7990.0 + 990, ((Number) calculated.get()).doubleValue(), 0);
    }

    @Test
    public void adding_queuesTheCartEventForAmplitude_inTheVenuesCurrency() throws Exception {
        // The events on their way into the SDK's queue on the device.
        Map<String, JSONObject> queued = new ConcurrentHashMap<>();
        // Records each event's JSON under its event_type, keeping only the latest one per type,
        // then calls next.run so the event still goes on into the SDK's queue.
        Amplitude.getInstance().addEventMiddleware((payload, next) -> {
            queued.put(payload.event.optString("event_type"), payload.event);
            next.run(payload);
        });
        PopupActivity popup = openBurger();
        tap(popup, "Medium");
        click(popup.findViewById(R.id.item_confirm_button));

        assertTrue(ShellTestSupport.await(() -> queued.containsKey("add_item_to_cart")));
        // The currency sits under event_properties, then the item's name, then Attributes.
        assertEquals("CLP", queued.get("add_item_to_cart").getJSONObject("event_properties")
                .getJSONObject("Classic burger").getJSONObject("Attributes").getString("currency"));
    }

    @Test
    public void aRequiredModifierLeftUnchosen_blocksAdding_andItsGroupShowsItsRuleAsAnError() throws Exception {
        PopupActivity popup = openBurger();
        // Only Bacon is tapped, so the Cooking group is left without a choice.
        tap(popup, "Bacon");

        click(popup.findViewById(R.id.item_confirm_button));

        // The popup stays open and nothing reaches the cart.
        assertFalse(popup.isFinishing());
        assertTrue(MenuCoreModule.get().getCart().isEmpty());
        // The Cooking group's heading row shows its rule as text, drawn in the system error
        // colour.
        TextView rule = row(list(popup.getActiveFragment()), "Cooking").findViewById(R.id.heading_description);
        assertEquals("Choose 1", rule.getText().toString());
        assertEquals(ResourceManager.getSystemError(popup), rule.getCurrentTextColor());
    }

    @Test
    public void editingACartItem_updatesIt_notAddedTwice() throws Exception {
        PopupActivity popup = openBurger();
        tap(popup, "Medium");
        click(popup.findViewById(R.id.item_confirm_button));
        MenuCoreModule core = MenuCoreModule.get();
        assertEquals(1, core.getCart().size());

        // Opens cart entry 0 for editing inside the order activity itself, not in a popup, so the
        // waits below read order's active fragment.
        order.onUpdateItem((BaseFragment) order.getActiveFragment(), core.getCart().get(0), 0);
        assertTrue(ShellTestSupport.await(() -> order.getActiveFragment() instanceof ItemFragment
                && row(list(order.getActiveFragment()), "-") != null));
        // Clicking child 2 of the row whose text starts with "-" takes the quantity from 1 to 2,
        // as the final assertion checks.
        Fragment edit = order.getActiveFragment();
        ((ViewGroup) row(list(edit), "-")).getChildAt(2).performClick();
        click(edit.requireView().findViewById(R.id.item_confirm_button));

        // The edit screen has left once the active fragment is no longer an ItemFragment.
        assertTrue(ShellTestSupport.await(() -> !(order.getActiveFragment() instanceof ItemFragment)));
        assertEquals(1, core.getCart().size());
        // Still one entry, now with quantity 2, so the edit replaced the entry instead of adding
        // another.
        assertEquals(2, ((Item) core.getCart().get(0)).getQuantity());
    }

    @Test
    public void anItemThatCannotBeFetched_showsTheError_andOkLeavesItsScreen() throws Exception {
        // The backend stops after the subcategory has loaded but before the burger is tapped, so
        // only the item's own fetch fails.
        PopupActivity popup = tapBurger(() -> standIn.stop());

        // The error shows as an AlertDialog; its positive button is pressed and the looper is
        // idled so the button's handler runs.
        assertTrue("no error was shown", ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(popup.isFinishing());
    }

    /** From the menu: the Classics subcategory, then its burger, whose screen opens in a popup. */
    private PopupActivity openBurger() throws Exception {
        // Nothing extra happens before the tap.
        PopupActivity popup = tapBurger(() -> { });
        // Waits for the Medium row, so the modifier rows are laid out before any test taps them.
        assertTrue(ShellTestSupport.await(() -> popup.getActiveFragment() instanceof ItemFragment
                && row(list(popup.getActiveFragment()), "Medium") != null));
        return popup;
    }

    /** The burger's screen, with what happens just before its tap (the network going down). */
    private PopupActivity tapBurger(Runnable beforeTap) throws Exception {
        // The venue menu's list in the order activity's current fragment.
        RecyclerView menu = order.getActiveFragment().requireView().findViewById(R.id.menu_recycler);
        assertTrue(ShellTestSupport.await(() -> row(menu, "Classics") != null));
        click(row(menu, "Classics"));
        assertTrue(ShellTestSupport.await(() -> order.getActiveFragment() instanceof MenuSubcategoryFragment
                && row(list(order.getActiveFragment()), "Classic burger") != null));
        // Runs after the subcategory's rows have loaded, right before the burger is tapped.
        beforeTap.run();
        click(row(list(order.getActiveFragment()), "Classic burger"));
        // Robolectric only records the started intent, so the PopupActivity is built from it and
        // set up here.
        Intent intent = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        assertNotNull(intent);
        return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
    }

    /**
     * Each row is clicked directly, without click's looper advance; a row that is not laid out
     * makes row return null and the click throws.
     */
    static void tap(PopupActivity popup, String... rows) {
        for (String text : rows) {
            row(list(popup.getActiveFragment()), text).performClick();
        }
    }

    /**
     * Uses item_list when the screen has one and falls back to subcategory_recycler_view, so the
     * same helper serves the item and subcategory screens.
     */
    static RecyclerView list(Fragment screen) {
        View root = screen.requireView();
        View items = root.findViewById(R.id.item_list);
        return (RecyclerView) (items != null ? items : root.findViewById(R.id.subcategory_recycler_view));
    }

    /** Past the double-click guard of the app's buttons and rows. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row of the list with a text that starts with the given one, or null. */
    static View row(RecyclerView list, String text) {
        for (View row : ShellTestSupport.laidOutRows(list)) {
            if (hasText(row, text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Searches depth-first. A TextView matches when its text starts with the given text, so "-"
     * matches any text beginning with a hyphen; views that are neither TextView nor ViewGroup
     * never match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().startsWith(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
