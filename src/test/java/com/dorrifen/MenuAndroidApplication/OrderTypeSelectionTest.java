/*
 * Walks the order-type card on a venue's menu. The card starts at dine-in and opens a selection
 * OrderActivity, whose list offers order types and then pickup times; saving returns a result that
 * the menu shows on the card. The result is handed to the menu with receiveResult, and the current
 * order type in MenuCoreModule is checked before that. A second round reopens the screen to check
 * that the saved time is still chosen and that an unchanged save keeps it.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.fragments.menufragments.MenuFragment;
import com.dorrifen.menuwhite.modelenums.OrderTypeEnum;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The order type and pickup time screen the menu's order-type card opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTypeSelectionTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    @Test
    public void choosingTakeoutOnTheOrderTypeCardMakesItTheMenusOrderType() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // The nearest venue, Las Condes, open around now so that it has pickup times.
        ShellTestSupport.openAroundNow(standIn.store().find("venues", v -> v.get("id").getAsInt() == 13)
                .getAsJsonArray("serving_times"));
        // The menu activity's active fragment is the MenuFragment whose card views are read below.
        OrderActivity menuActivity = MenuTest.openNearestVenuesMenu();
        MenuFragment menu = (MenuFragment) menuActivity.getActiveFragment();
        TextView cardTitle = menu.requireView().findViewById(R.id.configure_title);
        String dineIn = OrderTypeEnum.DINE_IN.getName();
        String takeout = OrderTypeEnum.TAKEOUT.getName();
        assertTrue(ShellTestSupport.await(() -> dineIn.equals(cardTitle.getText().toString())));

        // Two seconds of main-looper time pass before each click on the card or on save, so
        // pending delayed work runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        menu.requireView().findViewById(R.id.configure_order_type).performClick();
        Intent selection = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, selection).setup().get();
        RecyclerView list = screen.getActiveFragment().requireView().findViewById(R.id.order_type_list);
        // Dine-in is chosen, with ASAP and its pickup times; delivery and foodspot are not offered.
        assertTrue(ShellTestSupport.await(() -> MenuTest.rowTitles(list).size() > 3));
        assertEquals(dineIn, MenuTest.rowTitles(list).get(0));
        assertEquals(takeout, MenuTest.rowTitles(list).get(1));

        // Clicking row 1 chooses takeout; the wait for more than four rows ensures that row 4
        // exists to be clicked.
        list.getChildAt(1).performClick();
        assertTrue(ShellTestSupport.await(() -> MenuTest.rowTitles(list).size() > 4));
        // Takeout at its second pickup time.
        list.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.getActiveFragment().requireView().findViewById(R.id.order_type_save_button).performClick();
        assertTrue(ShellTestSupport.await(screen::isFinishing));
        // Saving finishes the screen with RESULT_OK and has already set takeout in MenuCoreModule
        // before the menu sees the result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(OrderType.Type.TAKEOUT, MenuCoreModule.get().getCurrentOrderType().getType());

        // The selection result is handed to the menu activity by hand, with the saved screen's
        // intent.
        shadowOf(menuActivity).receiveResult(selection, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(ShellTestSupport.await(() -> takeout.equals(cardTitle.getText().toString())));
        TextView cardTime = menu.requireView().findViewById(R.id.configure_description);
        String at = cardTime.getText().toString();
        // The description is also passed as the failure message, so a wrong text shows up in the
        // report.
        assertTrue(at, at.startsWith("At "));

        // Reopened, the screen has that time chosen, and saving it unchanged keeps it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        menu.requireView().findViewById(R.id.configure_order_type).performClick();
        Intent again = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        OrderActivity reopened = Robolectric.buildActivity(OrderActivity.class, again).setup().get();
        RecyclerView times = reopened.getActiveFragment().requireView().findViewById(R.id.order_type_list);
        assertTrue(ShellTestSupport.await(() -> MenuTest.rowTitles(times).size() > 4));
        // Row 4 is activated and row 2 is not, so the reopened list marks the saved time rather
        // than an earlier row.
        assertTrue(times.getChildAt(4).isActivated() && !times.getChildAt(2).isActivated());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        reopened.getActiveFragment().requireView().findViewById(R.id.order_type_save_button).performClick();
        shadowOf(menuActivity).receiveResult(again, Activity.RESULT_OK, shadowOf(reopened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // After the unchanged save, the card must show exactly the time text from the first round.
        assertEquals(at, cardTime.getText().toString());
    }
}
