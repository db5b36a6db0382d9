/*
 * Robolectric tests drive foodspot ordering end to end against a BackendStandIn server. The first
 * opens it from the order tab's foodspot filter, rejects an unknown code, accepts a code typed in
 * lower case, picks a slot and follows the result back to the shell's menu launch. The second
 * opens it directly and walks the in-advance day calendar. Both edit the server's store before the
 * shell launches, so the app's first requests already see the edited data. Shared state lives in
 * MenuCoreModule and a system property, which tearDown stops, clears and resets after every test.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.components.OrderTypeFiltersComponent;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.menuwhite.fragments.orderfragments.FoodspotOrderFragment;
import com.dorrifen.menuwhite.viewmodels.order.FoodspotOrderViewModel;
import com.dorrifen.sdk.models.FoodspotTime;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.utils.DateUtils;
import com.dorrifen.standin.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * Foodspot ordering, as the store finder's foodspot filter opens it from the tab shell.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodspotOrderTest {

    /**
     * Set only once a test starts the server, so it stays null if a test fails before that, which
     * tearDown checks.
     */
    private BackendStandIn standIn;

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (standIn != null) {
            standIn.stop();
        }
        // System properties outlive a test in the same JVM, so the backend URL setting is cleared
        // after the server stops.
        System.clearProperty(BackendUrl.PROPERTY);
        // The foodspot found here is not the next test's.
        ShellTestSupport.forget("com.dorrifen.sdk.modules.VenueModule");
    }

    /**
     * Counts the rows ShellTestSupport.laidOutRows reports for a list; used for both the time
     * slots and the days calendar.
     */
    private static int slots(RecyclerView list) {
        return ShellTestSupport.laidOutRows(list).size();
    }

    /**
     * Types the code and taps find; callers then poll with ShellTestSupport.await, since the
     * answer shows only after the main looper runs on.
     */
    private static void find(View screen, String code) {
        ((EditText) screen.findViewById(R.id.foodspot_code_input_field)).setText(code);
        // Past the buttons' double-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The click is sent to the layout_button child of the find button, not to the outer view.
        screen.findViewById(R.id.foodspot_find_button).findViewById(R.id.layout_button).performClick();
    }

    @Test
    public void theFoodspotFilterFindsTheFoodspotByItsCodeAndTheChosenSlotOpensItsMenu() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // The CAMPUS24 serving times are reshaped in the store before the shell launches, so the
        // app fetches them already open around the current time; the slot checks below depend on
        // this.
        ShellTestSupport.openAroundNow(standIn.store().find("foodspots", f -> "CAMPUS24".equals(f.get("code").getAsString()))
                .getAsJsonArray("serving_times"));
        TabNavigationActivity tabs = ShellTestSupport.launchToTabs().get();
        // The location is set before switching to the order tab, so the store finder has a
        // position when it loads.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));
        ((TabNavigationView) tabs.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        OrderTypeFiltersComponent filters = tabs.getActiveFragment().requireView().findViewById(R.id.store_finder_filters);
        // The foodspot filter appears only after the finder has loaded, so it is polled rather
        // than checked once.
        assertTrue(ShellTestSupport.await(() -> filters.getFoodspotFilter().getVisibility() == View.VISIBLE));
        filters.getFoodspotFilter().performClick();
        // Under Robolectric the tap only records a started intent; the OrderActivity is then built
        // from that intent by hand.
        Intent opened = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, opened).setup().get();
        View screen = ((FoodspotOrderFragment) order.getActiveFragment()).requireView();
        TextView error = screen.findViewById(R.id.foodspot_error_hint);
        RecyclerView list = screen.findViewById(R.id.foodspot_slots);

        // An unknown code must show the error hint and leave the slot list empty.
        find(screen, "NOPE42");
        assertTrue(ShellTestSupport.await(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("This foodspot code is not valid", error.getText().toString());
        assertEquals(0, slots(list));

        // The campus, open around now, has a slot every half hour from now on.
        find(screen, "campus24");
        assertTrue(ShellTestSupport.await(() -> slots(list) > 0));
        // A found code hides the hint with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals("CAMPUS24", MenuCoreModule.get().getCurrentFoodspot().getCode());

        // The sixth slot is picked.
        assertTrue(slots(list) > 5);
        list.getChildAt(5).performClick();
        // Picking a slot finishes the OrderActivity and stores the choice in MenuCoreModule, read
        // back just after.
        assertTrue(ShellTestSupport.await(order::isFinishing));
        FoodspotTime picked = MenuCoreModule.get().getSelectedFoodspotTime();
        assertNotNull(picked);

        // Back on the shell, Las Condes' menu opens for a foodspot order.
        shadowOf(tabs).receiveResult(opened, Activity.RESULT_OK, shadowOf(order).getResultIntent());
        Intent menu = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(menu);
        assertEquals(13, menu.getIntExtra(BaseFragment.BUNDLE_INITIAL_VENUE_ID, 0));
        assertEquals("FOODSPOT", menu.getStringExtra(BaseFragment.BUNDLE_DIRECTORY_TYPE));

        // The menu's card reads the picked slot, at the venue's time, and the order keeps it.
        TextView when = Robolectric.buildActivity(OrderActivity.class, menu).setup().get().findViewById(R.id.configure_description);
        // The expected text is built with the app's own DateUtils, shifting the delivery time by
        // the current venue's timezone offset, so the check holds whatever the JVM's time zone is.
        String at = "At " + DateUtils.dateToTimeString(DateUtils.getDateWithTimezone(
                MenuCoreModule.get().getCurrentVenue().getTimezone().getOffset(), picked.getDeliveryAt()));
        assertTrue(ShellTestSupport.await(() -> at.equals(when.getText().toString())));
        // The selection is compared by serving time id and delivery time, not by instance.
        assertEquals(picked.getServingTimeId(), MenuCoreModule.get().getSelectedFoodspotTime().getServingTimeId());
        assertEquals(picked.getDeliveryAt(), MenuCoreModule.get().getSelectedFoodspotTime().getDeliveryAt());
    }

    @Test
    public void aDayInAdvanceOnTheCalendarGivesThatDaysSlots() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // Without Las Condes' holiday closing, which would disable the picked day late in December.
        standIn.store().find("venues", v -> v.get("id").getAsInt() == 13).getAsJsonArray("serving_times")
                .asList().removeIf(time -> !time.getAsJsonObject().get("date").isJsonNull());
        TabNavigationActivity tabs = ShellTestSupport.launchToTabs().get();
        // Enters foodspot selection directly from the shell instead of through the filter, as the
        // first test does.
        tabs.onGoToFoodspotSelection(false);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class,
                ShellTestSupport.awaitStartedActivity(OrderActivity.class, null)).setup().get();
        FoodspotOrderFragment fragment = (FoodspotOrderFragment) order.getActiveFragment();
        View screen = fragment.requireView();
        find(screen, "campus24");
        View inAdvance = screen.findViewById(R.id.foodspot_in_advance);
        // The in-advance control shows only once the code has been accepted.
        assertTrue(ShellTestSupport.await(() -> inAdvance.getVisibility() == View.VISIBLE));

        // Las Condes takes foodspot orders six days ahead: today and the six days after.
        inAdvance.performClick();
        RecyclerView days = screen.findViewById(R.id.foodspot_days);
        assertTrue(ShellTestSupport.await(() -> slots(days) == 7));
        // Row index 3 is today plus three days, the date computed below.
        days.getChildAt(3).performClick();

        // The campus serves all day: that day's slots from midnight, in the venue's time zone.
        FoodspotOrderViewModel viewModel = new ViewModelProvider(fragment).get(FoodspotOrderViewModel.class);
        // The picked date is taken in the system zone, matching how the view model's date is
        // converted below, while slot times are read in the venue's zone.
        LocalDate picked = LocalDate.now(ZoneId.systemDefault()).plusDays(3);
        ZoneId venueZone = ZoneId.of("America/Santiago");
        // Polls until the config data carries the picked date, since it first holds the earlier
        // day's data; a null date counts as not there yet.
        assertTrue(ShellTestSupport.await(() -> viewModel.getFoodspotConfigData().getValue() != null
                && picked.equals(viewModel.getFoodspotConfigData().getValue().getDate() == null ? null
                : viewModel.getFoodspotConfigData().getValue().getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate())));
        List<FoodspotTime> times = viewModel.getFoodspotConfigData().getValue().getFoodspotTimes();
        assertEquals(47, times.size());
        assertEquals(picked, times.get(0).getDeliveryAt().toInstant().atZone(venueZone).toLocalDate());
        // Both the view model's list and the laid-out rows must hold the same 47 slots, so every
        // slot is drawn.
        assertEquals(47, slots(screen.findViewById(R.id.foodspot_slots)));
    }
}
