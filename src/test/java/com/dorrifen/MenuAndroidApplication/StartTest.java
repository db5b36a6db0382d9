/*
 * Drives the app's start against a BackendStandIn. Each test starts the server, changes its store
 * data or the saved preferences, and launches through SplashActivity or
 * ShellTestSupport.launchToTabs. It then checks the active fragment, the started intents or the
 * dialogs. Waiting is done by idling the main looper or by ShellTestSupport's polling helpers. The
 * standIn field is shared with tearDown, which stops the server and clears the backend URL
 * property after every test.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.activities.TermsUpdateActivity;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.customtab.CustomTabFragment;
import com.dorrifen.menuwhite.fragments.discounts.RewardsTabFragment;
import com.dorrifen.menuwhite.fragments.home.HomeFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.StoreFinderFragment;
import com.dorrifen.menuwhite.fragments.profile.ProfileFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.models.News;
import com.dorrifen.sdk.models.Token;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The program's start: launcher, initialisation against the backend, the tab shell and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Set by each test; a test that stops the server itself sets this back to null so tearDown
     * doesn't stop it a second time.
     */
    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /**
     * Reads the bar's children in order and takes each child's tag as its TabType, so the list
     * follows the on-screen order; a child with any other tag makes the cast throw.
     */
    private static List<TabType> tabsOf(TabNavigationActivity activity) {
        TabNavigationView bar = activity.findViewById(com.dorrifen.menuwhite.R.id.tab_navigation_view);
        List<TabType> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            tabs.add((TabType) bar.getChildAt(i).getTag());
        }
        return tabs;
    }

    @Test
    public void launcherReachesTheTabShellWithTheBrandsTabsAndEachTabOpensItsScreen() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ActivityController<TabNavigationActivity> controller = ShellTestSupport.launchToTabs();
        TabNavigationActivity activity = controller.get();

        List<TabType> tabs = tabsOf(activity);
        assertEquals(Arrays.asList(TabType.HOME, TabType.ORDER, TabType.LOYALTY, TabType.CUSTOM, TabType.PROFILE), tabs);
        assertTrue(activity.getActiveFragment() instanceof HomeFragment);

        Class<?>[] screens = {HomeFragment.class, StoreFinderFragment.class, RewardsTabFragment.class,
                CustomTabFragment.class, ProfileFragment.class};
        TabNavigationView bar = activity.findViewById(com.dorrifen.menuwhite.R.id.tab_navigation_view);
        // Goes from last to first so every call changes the tab: HOME is already shown at launch,
        // so it is reached last, after PROFILE. screens[i] must stay in the same order as the
        // expected tab list.
        for (int i = tabs.size() - 1; i >= 0; i--) {
            bar.changeToTab(tabs.get(i));
            // Idling lets the fragment switch posted by changeToTab run before the active fragment
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            BaseFragment shown = (BaseFragment) activity.getActiveFragment();
            assertTrue(tabs.get(i) + " shows " + shown, screens[i].isInstance(shown));
            assertNotNull(shown.getView());
        }
    }

    @Test
    public void aBrandWithNeitherLoyaltyIntegrationStillReachesTheTabShell() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // The store's integration type is changed before launch, so the app reads the new value
        // during initialisation.
        standIn.store().object("dlc_integration").addProperty("type_id", 3);

        assertTrue(ShellTestSupport.launchToTabs().get().getActiveFragment() instanceof HomeFragment);
    }

    @Test
    public void deepLinkTabExtraSelectsItsTab() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ActivityController<TabNavigationActivity> controller = ShellTestSupport.launchToTabs();

        Intent intent = new Intent(controller.get(), TabNavigationActivity.class);
        // The extra carries the enum's ordinal, so reordering TabType changes the number sent.
        intent.putExtra(BaseFragment.DEEPLINK_TAB_TYPE_ID, TabType.PROFILE.ordinal());
        controller.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().getActiveFragment() instanceof ProfileFragment);
    }

    @Test
    public void failedInitialisationShowsTheErrorAndStaysOnTheLauncher() throws Exception {
        // Starting and then stopping the server leaves the app pointed at a server that no longer
        // answers, so initialisation's requests fail.
        standIn = ShellTestSupport.startStandIn();
        standIn.stop();
        standIn = null;

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));

        assertFalse(splash.get().isFinishing());
        // With a stop condition that is already true this checks without waiting, so it passes
        // when no tab shell was started by this point.
        assertNull(ShellTestSupport.awaitStartedActivity(TabNavigationActivity.class, () -> true));
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                || ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aUserWithOutdatedTermsIsAskedToAcceptThemOverTheTabsAndAcceptingRecordsIt() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // A session from the store's login, saved with a TTL of 60 and user id 1, makes the launch
        // run as that signed-in user.
        Token token = new Token();
        token.setValue(standIn.store().login("ana@dorrifen.example", "Secret123"));
        token.setTtl(60);
        Preferences.saveToken(RuntimeEnvironment.getApplication(), token);
        Preferences.saveUserId(RuntimeEnvironment.getApplication(), 1);

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent terms = ShellTestSupport.awaitStartedActivity(TermsUpdateActivity.class, null);
        assertNotNull(terms);
        // The other activity started is the tab shell, so the terms screen opens over the tabs
        // rather than in place of them.
        Intent under = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabNavigationActivity.class.getName(), under.getComponent().getClassName());

        TermsUpdateActivity activity = Robolectric.buildActivity(TermsUpdateActivity.class, terms).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("We updated our terms", ((MenuTextView) activity.findViewById(
                com.dorrifen.menuwhite.R.id.terms_update_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past the double-click guard
        activity.findViewById(com.dorrifen.menuwhite.R.id.terms_update_accept).performClick();
        assertTrue(ShellTestSupport.await(activity::isFinishing));
        // Accepting writes version 2 into user 1's record in the store.
        assertEquals(2, standIn.store().user(1).get("accepted_terms_version").getAsInt());
    }

    @Test
    public void theBrandsAnnouncementOpensOverTheTabsOnlyTheFirstTime() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // Clearing the saved announcement makes this launch count as the first time the
        // announcement is seen.
        Preferences.saveAnnouncement(RuntimeEnvironment.getApplication(), null);

        ShellTestSupport.launchToTabs();
        Intent popup = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        assertNotNull(popup);
        assertEquals(2, ((News) popup.getParcelableExtra(BaseFragment.BUNDLE_NEWS)).getId());

        // The second launch finds the announcement already saved; the wait gives up after 3
        // seconds and must not have found a popup.
        ShellTestSupport.launchToTabs();
        long end = System.currentTimeMillis() + 3000;
        assertNull(ShellTestSupport.awaitStartedActivity(PopupActivity.class, () -> System.currentTimeMillis() > end));
    }
}
