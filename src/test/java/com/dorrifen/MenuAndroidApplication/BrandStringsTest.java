package com.dorrifen.MenuAndroidApplication;

import static com.dorrifen.MenuAndroidApplication.PaymentMethodsAndReceiptsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.InboxActivity;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.components.OrderTypeFiltersComponent;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The brand's strings, served by the backend stand-in, label one screen of each area that the
 * launcher leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandStringsTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /** Ana (data.json, terms accepted) signed in as the app keeps a session, then the tab shell. */
    private TabNavigationActivity shellAsAna() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ShellTestSupport.signInAsAna(standIn);
        return ShellTestSupport.launchToTabs().get();
    }

    private static View openTab(TabNavigationActivity tabs, TabType tab) {
        ((TabNavigationView) tabs.findViewById(R.id.tab_navigation_view)).changeToTab(tab);
        // Idling the main looper runs the tab switch's pending work so the active fragment has a
        // view; without it requireView would throw on a fragment whose view does not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return tabs.getActiveFragment().requireView();
    }

    @Test
    public void homesPastOrderCardIsTaggedWhileTheOrderIsPrepared() throws Exception {
        TabNavigationActivity tabs = shellAsAna();
        // Puts an order in progress for the signed-in customer, which the home tab's past-order
        // card then shows.
        PaymentMethodsAndReceiptsTest.placeOrder();

        // Switching to another tab and back shows the home tab again after the order exists,
        // rather than the view built before it.
        openTab(tabs, TabType.PROFILE);
        View home = openTab(tabs, TabType.HOME);
        assertTrue(ShellTestSupport.await(() -> texts(home).contains("Preparing")));
    }

    @Test
    public void storeFinderNamesWhereItSearchesAndItsDineInFilter() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // No sign-in here: the store finder is checked as a guest.
        View finder = openTab(ShellTestSupport.launchToTabs().get(), TabType.ORDER);

        assertEquals("Current location", ((TextView) finder.findViewById(R.id.store_finder_title)).getText().toString());
        OrderTypeFiltersComponent filters = finder.findViewById(R.id.store_finder_filters);
        assertTrue(texts(filters.getDineInFilter()).contains("Dine in"));
    }

    @Test
    public void menuAsksForTheTableNumberAndOffersToChangeTheOrderType() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        OrderActivity order = MenuTest.openNearestVenuesMenu();

        TextView description = order.findViewById(R.id.configure_description);
        // Polled until the view is shown with that exact label; the null check keeps the lambda
        // from throwing if the layout lacks the view.
        assertTrue(ShellTestSupport.await(() -> description != null && description.isShown()
                && "Add your table number".equals(description.getText().toString())));
        assertEquals("Change", ((TextView) order.findViewById(R.id.configure_link)).getText().toString());
    }

    @Test
    public void rewardsTabNamesItsRewardsList() throws Exception {
        View rewards = openTab(shellAsAna(), TabType.LOYALTY);

        TabLayout lists = rewards.findViewById(R.id.rewards_tab_layout);
        // Waits for both list tabs to exist before reading the first tab's custom view, since
        // getTabAt returns null before then.
        assertTrue(ShellTestSupport.await(() -> lists.getTabCount() == 2));
        assertEquals("Rewards", ((TextView) lists.getTabAt(0).getCustomView()).getText().toString());
    }

    @Test
    public void inboxFromTheProfileNamesItsFilters() throws Exception {
        TabNavigationActivity tabs = shellAsAna();
        LinearLayout links = openTab(tabs, TabType.PROFILE).findViewById(R.id.profile_links);
        // Clicks every profile link whose texts include Inbox. Robolectric does not launch started
        // activities, so the captured intent is used below to build the inbox screen by hand.
        for (int i = 0; i < links.getChildCount(); i++) {
            if (texts(links.getChildAt(i)).contains("Inbox")) {
                links.getChildAt(i).performClick();
            }
        }
        Intent intent = ShellTestSupport.awaitStartedActivity(InboxActivity.class, null);
        assertNotNull(intent);
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, intent).setup().get();

        View filters = inbox.findViewById(R.id.filter_component);
        // The filters must read exactly All then Unread, in that order, with nothing else.
        assertTrue(ShellTestSupport.await(() -> texts(filters).equals(List.of("All", "Unread"))));
    }
}
