/*
 * Robolectric tests launch the tab shell against a BackendStandIn server and drive the home tab,
 * and the screens it leads to, by tapping visible text. They cover reordering a past order, the
 * hero and nearest venues, location fixes arriving while home shows, the first location permission
 * request, the news link, the custom tab's web page and a rich message's deep link. withText and
 * tapText find views by their shown text, so the tests rest on labels rather than ids. A tap that
 * starts an activity only records an intent here, so each test takes it from
 * ShellTestSupport.awaitStartedActivity and builds the next activity from it.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.InboxActivity;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.menufragments.MenuFragment;
import com.dorrifen.menuwhite.fragments.richmessages.MessageDetailsFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.StoreFinderFragment;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.sdk.models.DirectoryType;
import com.dorrifen.sdk.models.Modifier;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's blocks and the links that lead on from it, the custom tab, and the rich
 * messages' links, from the launcher against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private BackendStandIn standIn;
    /**
     * Holds the shell's controller rather than the activity, so tests can move it through pause,
     * stop, resume and newIntent.
     */
    private ActivityController<TabNavigationActivity> shell;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        // Cleared each time so a backend URL set in one test does not carry into the next in the
        // same JVM.
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /** Ana (data.json) signed in, then the launcher to the tab shell. */
    private void launchSignedIn() throws Exception {
        // The server starts first because both sign-in and the launch talk to it.
        standIn = ShellTestSupport.startStandIn();
        ShellTestSupport.signInAsAna(standIn);
        shell = ShellTestSupport.launchToTabs();
    }

    /**
     * Switches tab through the navigation view, then idles the main looper so the new fragment is
     * attached before the caller reads it.
     */
    private void tapTab(TabType tab) {
        TabNavigationView bar = shell.get().findViewById(R.id.tab_navigation_view);
        bar.changeToTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home tab drawn again, as after a visit to another tab. */
    private View home() {
        // Going to ORDER and back makes the home fragment draw again, so it reflects a location or
        // order set since launch.
        tapTab(TabType.ORDER);
        tapTab(TabType.HOME);
        return shell.get().getActiveFragment().requireView();
    }

    /**
     * Depth-first search, in child order, for every shown TextView whose text matches exactly;
     * isShown also checks ancestors, so text inside hidden containers is never returned.
     */
    private static List<View> withText(View view, String text) {
        List<View> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    /**
     * Taps the last text shown with these words, on the view around it that takes the tap, after
     * the buttons' double-tap guard has passed.
     */
    static void tapText(View root, String text) throws InterruptedException {
        // Waits for the text first because views fill in asynchronously; the text doubles as the
        // failure message.
        assertTrue(text, ShellTestSupport.await(() -> !withText(root, text).isEmpty()));
        // The last match in tree order is tapped; with two equal labels, the one drawn later is
        // the one clicked.
        View view = withText(root, text).get(withText(root, text).size() - 1);
        // Climbs from the label to the first ancestor with a click listener, since labels inside
        // rows and buttons often have none; with no such ancestor it stops at the root and clicks
        // that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Runs whatever the click posted, so callers see its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderAgainFillsTheCartWithThePastOrderAndOpensItsVenuesMenu() throws Exception {
        launchSignedIn();
        // Places an order through PaymentMethodsAndReceiptsTest, then marks the first stored order
        // ready before home is drawn again.
        PaymentMethodsAndReceiptsTest.placeOrder();
        standIn.store().table("orders").get(0).addProperty("status", "ready");
        // Another restaurant's menu is viewed first: the order's own restaurant is the one reopened.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));
        // Opening another venue makes venue 12 current, and the cart is emptied so the cart can be
        // checked for the reorder's contents alone.
        tapText(home(), "Dorrifen Providencia");
        Robolectric.buildActivity(OrderActivity.class, ShellTestSupport.awaitStartedActivity(OrderActivity.class, null)).setup();
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().getCurrentVenue().getId() == 12));
        MenuCoreModule.get().clearCart();

        View home = home();
        assertTrue(ShellTestSupport.await(() -> !withText(home, "Dorrifen Centro").isEmpty()));
        // Order again fills the cart and starts OrderActivity with the reordering flag and the
        // past order's venue id.
        tapText(home, "Order again");
        Intent menu = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(menu);
        assertTrue(menu.getBooleanExtra(BaseFragment.BUNDLE_ITEM_IS_REORDERING, false));
        assertEquals(11, menu.getIntExtra(BaseFragment.BUNDLE_INITIAL_VENUE_ID_REORDERING, 0));
        assertEquals(1, MenuCoreModule.get().getCart().size());
        Item burger = (Item) MenuCoreModule.get().getCart().get(0);
        assertEquals("Classic burger", burger.getName());
        assertEquals(1, burger.getQuantity());
        // Modifier names are collected into a list, so the whole selection is compared at once,
        // order included.
        List<String> modifiers = new ArrayList<>();
        for (Modifier modifier : burger.getSelectedModifiers()) {
            modifiers.add(modifier.getName());
        }
        assertEquals(List.of("Medium"), modifiers);
        assertEquals(501, burger.getSelectedPriceLevelId());
        // Building the menu from the reorder intent must switch the current venue back to 11
        // instead of keeping 12 from the earlier visit.
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, menu).setup().get();
        assertTrue(ShellTestSupport.await(() -> order.getActiveFragment() instanceof MenuFragment
                && !withText(order.getWindow().getDecorView(), "Dorrifen Centro").isEmpty()));
        assertEquals(11, MenuCoreModule.get().getCurrentVenue().getId());
    }

    @Test
    public void homeDrawsTheHeroWithItsImageAndButtonTheNearestVenuesAndThePoweredByLine() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        shell = ShellTestSupport.launchToTabs();
        // The location is set before home draws again, so the nearest-venues block lists venues
        // near it.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));
        View home = home();
        assertTrue(ShellTestSupport.await(() -> !withText(home, "Dorrifen Centro").isEmpty()));
        // The powered-by line must appear exactly once.
        assertEquals(1, withText(home, "Powered by Menu").size());
        // The hero is taken as the parent of its title; its first child, which must be visible, is
        // the image.
        View hero = (View) withText(home, "Burgers made right").get(0).getParent();
        assertEquals(View.VISIBLE, ((ViewGroup) hero).getChildAt(0).getVisibility());

        tapText(home, "Dorrifen Centro");
        Intent menu = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(menu);
        // A venue tapped in the nearest list opens the menu with the NEAREST_HOME directory type.
        assertEquals(DirectoryType.NEAREST_HOME.name(), menu.getStringExtra(BaseFragment.BUNDLE_DIRECTORY_TYPE));

        // The hero's button switches the shell to the store finder in place rather than starting
        // an activity.
        tapText(home(), "Order now");
        assertTrue(shell.get().getActiveFragment() instanceof StoreFinderFragment);
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void nearYouShowsOnceTheDevicesFirstFixComesWhileHomeShows() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The location module is reset after the grant, so the first fix comes from
        // ShellTestSupport.deviceAt rather than from an earlier test.
        ShellTestSupport.freshLocationModule();
        shell = ShellTestSupport.launchToTabs();
        View home = shell.get().getActiveFragment().requireView();
        // With no fix yet, home has no near-you block.
        assertTrue(withText(home, "Near you").isEmpty());

        // The device finds itself in Las Condes while Home shows.
        ShellTestSupport.deviceAt(-33.4160, -70.5980);
        assertTrue(ShellTestSupport.await(() -> !withText(home, "Near you").isEmpty()
                && !withText(home, "Dorrifen Las Condes").isEmpty()));

        // The app left from Home: the device's next fix no longer reaches it.
        shell.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShellTestSupport.deviceAt(-33.4378, -70.6504);
        assertFalse(ShellTestSupport.await(() -> MenuCoreModule.get().getUserLocation().getLatitude() != -33.4160, 2000));
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void aFreshInstallAsksOnceForTheLocationAndGrantedHomeShowsTheVenuesNearTheFix() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ShellTestSupport.freshLocationModule();
        shell = ShellTestSupport.launchToTabs();
        // Launching without the permission makes the shell ask for fine location at once.
        ShadowActivity.PermissionsRequest asked = shadowOf(shell.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);

        // The user allows it on the system's dialog, over the tabs.
        shell.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is applied to the application before the callback so later permission checks
        // pass; each 0 in the results equals PackageManager.PERMISSION_GRANTED.
        shell.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        // Regaining focus must not ask again, so the last request stays the very same object.
        shell.resume().pause().resume();
        assertSame(asked, shadowOf(shell.get()).getLastRequestedPermission());
        View home = shell.get().getActiveFragment().requireView();
        // The fix is sent only after the grant.
        ShellTestSupport.deviceAt(-33.4160, -70.5980);
        assertTrue(ShellTestSupport.await(() -> !withText(home, "Near you").isEmpty()
                && !withText(home, "Dorrifen Las Condes").isEmpty()));
    }

    @Test
    public void homesNewsLinkOpensTheNewsListUnderItsHeading() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        shell = ShellTestSupport.launchToTabs();
        tapText(shell.get().getActiveFragment().requireView(), "See what's new");
        Intent news = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(news);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, news).setup().get();
        // Heading and item are both searched inside the list view, so the heading is shown as part
        // of the list.
        View list = order.findViewById(R.id.recylcer_news);
        assertTrue(ShellTestSupport.await(() -> !withText(list, "News").isEmpty()
                && !withText(list, "New veggie burger").isEmpty()));
    }

    @Test
    public void theDeliveryTabShowsTheBrandsPage() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        shell = ShellTestSupport.launchToTabs();
        // The CUSTOM tab holds a WebView, whose shadow reports the last URL it was asked to load
        // without fetching anything.
        tapTab(TabType.CUSTOM);
        View tab = shell.get().getActiveFragment().requireView();
        assertEquals(1, withText(tab, "Delivery").size());
        WebView page = tab.findViewById(R.id.custom_tab_web_view);
        assertEquals("https://www.dorrifen.example/delivery", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aRichMessagesLinkOpensTheAppWhereItLeads() throws Exception {
        launchSignedIn();
        tapTab(TabType.PROFILE);
        tapText(shell.get().getActiveFragment().requireView(), "Inbox");
        Intent intent = ShellTestSupport.awaitStartedActivity(InboxActivity.class, null);
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, intent).setup().get();
        tapText(inbox.findViewById(R.id.messages_component), "Winter menu is here");
        assertTrue(ShellTestSupport.await(() -> inbox.getActiveFragment() instanceof MessageDetailsFragment));
        tapText(inbox.getActiveFragment().requireView(), "See the menu");

        // The message's button sends an implicit intent, and the package manager check proves the
        // manifest routes its URI to DeepLinkActivity.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("dorrifen://order", link.getDataString());
        assertEquals(DeepLinkActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // DeepLinkActivity starts the shell again, and that intent is delivered to the existing
        // shell with newIntent and a pause-resume, after which the shell shows the store finder.
        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();
        Intent back = ShellTestSupport.awaitStartedActivity(TabNavigationActivity.class, null);
        assertNotNull(back);
        shell.newIntent(back).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shell.get().getActiveFragment() instanceof StoreFinderFragment);
    }
}
