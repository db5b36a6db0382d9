/*
 * Robolectric test of opening a venue's menu from the ORDER tab, plus static helpers the other
 * screen tests share. rowTitles reads the first non-empty text of each laid-out row.
 * openNearestVenuesMenu goes from the tab shell to a built OrderActivity for the first listed
 * venue. The test checks the menu's category and subcategory rows in order and the venue the core
 * module then holds as current.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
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
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.menufragments.MenuFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A venue's menu, as picking the venue in the ORDER tab opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /**
     * The first text of each row the list lays out.
     */
    static List<String> rowTitles(RecyclerView list) {
        // Rows with no non-empty text are skipped, so the result can be shorter than the row count
        // and its indices may not match child positions.
        List<String> titles = new ArrayList<>();
        for (View row : ShellTestSupport.laidOutRows(list)) {
            TextView text = firstText(row);
            if (text != null && text.getText().length() > 0) {
                titles.add(text.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Depth-first over children, returning the first TextView with text. A TextView passed in
     * directly is returned even when empty, which rowTitles then filters out.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null && text.getText().length() > 0) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * From the tab shell: the ORDER tab, the nearest venue picked, its menu opened in the order
     * flow.
     */
    static OrderActivity openNearestVenuesMenu() throws Exception {
        TabNavigationActivity tabs = ShellTestSupport.launchToTabs().get();
        // Moves the device location before the ORDER tab loads; the venue listed first (child 0)
        // is then picked.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));
        ((TabNavigationView) tabs.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView venues = tabs.getActiveFragment().requireView().findViewById(R.id.store_finder_list);
        // Waits until three named venue rows are laid out before clicking.
        assertTrue(ShellTestSupport.await(() -> rowTitles(venues).size() == 3));
        // Past the rows' double-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        venues.getChildAt(0).performClick();
        Intent menu = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        return Robolectric.buildActivity(OrderActivity.class, menu).setup().get();
    }

    @Test
    public void pickingAVenueInTheOrderTabOpensItsMenuWithItsCategoriesAndSubcategories() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        OrderActivity order = openNearestVenuesMenu();
        MenuFragment menu = (MenuFragment) order.getActiveFragment();
        RecyclerView rows = menu.requireView().findViewById(R.id.menu_recycler);

        // Category rows in capitals followed by their subcategories, flattened in display order as
        // rowTitles reads them.
        List<String> expected = Arrays.asList("BURGERS", "Classics", "SIDES AND DRINKS", "Sides", "Drinks");
        assertTrue(ShellTestSupport.await(() -> expected.equals(rowTitles(rows))));
        // The venue at child 0 of the finder list must be the one the core module holds as current
        // after the pick.
        assertEquals("Dorrifen Las Condes", MenuCoreModule.get().getCurrentVenue().getName());
    }
}
