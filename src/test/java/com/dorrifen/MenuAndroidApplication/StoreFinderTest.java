/*
 * Checks the ORDER tab's store finder against a BackendStandIn with three venues. It covers the
 * list order around a location, the order-type filters, map mode with its markers, the wait for a
 * device fix, the first-time overlay and the place picker. Tests set a location directly with
 * MenuCoreModule.setMLocation, or send device fixes through ShellTestSupport.deviceAt after
 * freshLocationModule, then poll the list's titles with venueNames until they match. Map tests run
 * with the HuaweiDeviceMenu application, whose map is reached through map(). tearDown stops the
 * server, clears the backend URL property and drops the cached VenueModule, so one test's venues
 * don't carry into the next.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.BaseActivity;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.StoreFinderFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.sdk.utils.LastDeliveryAddressUtil;
import com.dorrifen.menuwhite.views.components.OrderTypeFiltersComponent;
import com.dorrifen.menuwhite.views.molecules.venueviews.DefaultVenueView;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.standin.BackendStandIn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ORDER tab's store finder against the backend stand-in's venues.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFinderTest {

    /**
     * Started by each test, directly or through finderWithTheDevicesLocation, and stopped in
     * tearDown.
     */
    private BackendStandIn standIn;

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
        // The venues found here (from other points, or a venue added) are not the next test's.
        ShellTestSupport.forget("com.dorrifen.sdk.modules.VenueModule");
    }

    /**
     * Titles of the laid-out rows in order; also used on the place picker's list, whose rows use
     * the same title view.
     */
    static List<String> venueNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : ShellTestSupport.laidOutRows(list)) {
            names.add(((TextView) row.findViewById(R.id.text_view_title)).getText().toString());
        }
        return names;
    }

    /**
     * Idling commits the tab switch; the cast assumes the ORDER tab shows a StoreFinderFragment.
     */
    private static StoreFinderFragment openOrderTab(TabNavigationActivity activity) {
        TabNavigationView bar = activity.findViewById(R.id.tab_navigation_view);
        bar.changeToTab(TabType.ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        return (StoreFinderFragment) activity.getActiveFragment();
    }

    /**
     * The Order tab from the launcher, in list mode, with the location permission and no fix yet.
     */
    private StoreFinderFragment finderWithTheDevicesLocation() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), false);
        // The permission and a fresh location module come before launch, so the app starts looking
        // for the device with no earlier fix kept.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShellTestSupport.freshLocationModule();
        return openOrderTab(ShellTestSupport.launchToTabs().get());
    }

    /**
     * The map's stand-in (HMS on this device) behind the store finder's map.
     */
    private static HuaweiMap map(StoreFinderFragment finder) {
        // Works in two levels: the finder's map container holds a fragment whose child manager
        // holds the SupportMapFragment. A missing container fragment makes this throw, which is
        // why the drag test checks for it first.
        androidx.fragment.app.Fragment base = finder.getChildFragmentManager().findFragmentById(R.id.store_finder_map_container);
        SupportMapFragment delegate = (SupportMapFragment) base.getChildFragmentManager().findFragmentById(R.id.fragment_huawei_map);
        HuaweiMap[] map = new HuaweiMap[1];
        // The map is caught from the callback into an array, since a lambda can't assign a local;
        // if the callback hasn't run by the return, null comes back, so callers poll.
        delegate.getMapAsync(ready -> map[0] = ready);
        return map[0];
    }

    @Test
    public void listsTheVenuesNearestFirstAndTheDineInFilterNarrowsThem() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), false);
        TabNavigationActivity activity = ShellTestSupport.launchToTabs().get();
        // The user stands in Las Condes: Las Condes, then Providencia, then Centro.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));

        StoreFinderFragment finder = openOrderTab(activity);
        RecyclerView list = finder.requireView().findViewById(R.id.store_finder_list);
        List<String> nearest = Arrays.asList("Dorrifen Las Condes", "Dorrifen Providencia", "Dorrifen Centro");
        // Waits for all three rows first, so the order check below reads a complete list.
        assertTrue(ShellTestSupport.await(() -> venueNames(list).size() == 3));
        assertEquals(nearest, venueNames(list));

        // Takeout is offered by every venue; dine-in only by Las Condes and Centro.
        OrderTypeFiltersComponent filters = finder.requireView().findViewById(R.id.store_finder_filters);
        filters.getTakeoutFilter().performClick();
        assertTrue(ShellTestSupport.await(() -> filters.getTakeoutFilter().isActivated()));
        // The takeout list already reads the same: wait for its answer, which a later one would follow.
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().getTakeoutVenues() != null));
        assertTrue(ShellTestSupport.await(() -> nearest.equals(venueNames(list))));

        // Picking dine-in turns takeout off, as the last two checks show, and leaves two venues.
        filters.getDineInFilter().performClick();
        assertTrue(ShellTestSupport.await(() -> venueNames(list).size() == 2));
        assertEquals(Arrays.asList("Dorrifen Las Condes", "Dorrifen Centro"), venueNames(list));
        assertTrue(filters.getDineInFilter().isActivated());
        assertTrue(!filters.getTakeoutFilter().isActivated());
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void theToggleShowsAMarkerPerVenueWhoseVenueOpensItsMenuAndGoesBackToTheList() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), false);
        TabNavigationActivity activity = ShellTestSupport.launchToTabs().get();
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));
        StoreFinderFragment finder = openOrderTab(activity);
        View root = finder.requireView();
        RecyclerView list = root.findViewById(R.id.store_finder_list);
        assertTrue(ShellTestSupport.await(() -> venueNames(list).size() == 3));

        // The mode button swaps the list for the map, and the list is GONE while the map shows.
        root.findViewById(R.id.store_finder_mode).performClick();
        assertTrue(ShellTestSupport.await(() -> root.findViewById(R.id.store_finder_map).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());
        HuaweiMap map = map(finder);
        assertTrue(ShellTestSupport.await(() -> map.getMarkers().size() == 3));
        // Markers are keyed by "lat,lon" built from each double's string form, so the key below
        // must match those digits exactly.
        Map<String, Marker> markerAt = new HashMap<>();
        for (Marker marker : map.getMarkers()) {
            markerAt.put(marker.getPosition().latitude + "," + marker.getPosition().longitude, marker);
        }
        // Centro, Providencia, Las Condes, where the stand-in has them.
        Marker centro = markerAt.get("-33.4378,-70.6504");
        // Three distinct positions show one marker per venue, with Centro at the store's
        // coordinates.
        assertTrue(centro != null && markerAt.size() == 3);

        DefaultVenueView venue = root.findViewById(R.id.store_finder_map_venue);
        // Tapping Centro's marker fills the venue card under the map; tapping the card then opens
        // Centro's menu, id 11.
        assertTrue(map.tapMarker(centro));
        assertEquals("Dorrifen Centro", ((TextView) venue.findViewById(R.id.text_view_title)).getText().toString());
        venue.performClick();
        Intent menu = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertEquals(11, menu.getIntExtra(BaseFragment.BUNDLE_INITIAL_VENUE_ID, 0));

        // The same button goes back to the list.
        root.findViewById(R.id.store_finder_mode).performClick();
        assertTrue(ShellTestSupport.await(() -> list.getVisibility() == View.VISIBLE));
        // Back on the list, the map is GONE again.
        assertEquals(View.GONE, root.findViewById(R.id.store_finder_map).getVisibility());
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void aNewDeviceLocationSortsTheVenuesAroundIt() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh location module before launch, so the fixes sent by deviceAt reach the finder.
        ShellTestSupport.freshLocationModule();
        TabNavigationActivity activity = ShellTestSupport.launchToTabs().get();
        // The first list is sorted around this set location, with Las Condes first.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));
        StoreFinderFragment finder = openOrderTab(activity);
        RecyclerView list = finder.requireView().findViewById(R.id.store_finder_list);
        assertTrue(ShellTestSupport.await(() -> venueNames(list).size() == 3));
        assertEquals("Dorrifen Las Condes", venueNames(list).get(0));

        // The device reports the user in Santiago Centro.
        ShellTestSupport.deviceAt(-33.4380, -70.6500);
        List<String> fromCentro = Arrays.asList("Dorrifen Centro", "Dorrifen Providencia", "Dorrifen Las Condes");
        assertTrue(ShellTestSupport.await(() -> fromCentro.equals(venueNames(list))));
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void turningTheDineInFilterOffAfterAMoveListsTheVenuesAroundTheNewPlace() throws Exception {
        // Starts from the device's fixes alone, with no location set by hand.
        StoreFinderFragment finder = finderWithTheDevicesLocation();
        RecyclerView list = finder.requireView().findViewById(R.id.store_finder_list);
        ShellTestSupport.deviceAt(-33.4380, -70.6500);
        // The first fix is in Centro: all three venues show, with Centro first.
        assertTrue(ShellTestSupport.await(() -> venueNames(list).equals(List.of("Dorrifen Centro", "Dorrifen Providencia", "Dorrifen Las Condes"))));
        OrderTypeFiltersComponent filters = finder.requireView().findViewById(R.id.store_finder_filters);
        filters.getDineInFilter().performClick();
        // Dine-in drops Providencia and keeps the order around Centro.
        assertTrue(ShellTestSupport.await(() -> venueNames(list).equals(List.of("Dorrifen Centro", "Dorrifen Las Condes"))));

        // The user walks to Las Condes (a fix stamped 5 s after the first), then turns Dine in off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShellTestSupport.deviceAt(-33.4160, -70.5980);
        // The newer fix re-sorts the filtered list around Las Condes.
        assertTrue(ShellTestSupport.await(() -> venueNames(list).equals(List.of("Dorrifen Las Condes", "Dorrifen Centro"))));
        // Turning dine-in off must list all three venues around the newer place, not around the
        // first fix.
        filters.getDineInFilter().performClick();
        assertTrue(ShellTestSupport.await(() -> venueNames(list).size() == 3));
        assertEquals(List.of("Dorrifen Las Condes", "Dorrifen Providencia", "Dorrifen Centro"), venueNames(list));
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void onAFreshStartTheVenuesComeWithTheDevicesFirstFixAndNoErrorBeforeIt() throws Exception {
        StoreFinderFragment finder = finderWithTheDevicesLocation();
        RecyclerView list = finder.requireView().findViewById(R.id.store_finder_list);

        // The device's first fix comes once the finder shows: the user is in Santiago Centro.
        ShellTestSupport.deviceAt(-33.4380, -70.6500);
        // No location is set by hand here, so the three rows come from the fix, and no error
        // dialog may have shown while waiting for it.
        assertTrue(ShellTestSupport.await(() -> venueNames(list).size() == 3));
        assertEquals(Arrays.asList("Dorrifen Centro", "Dorrifen Providencia", "Dorrifen Las Condes"), venueNames(list));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void withNoFixTheFinderSaysOnceItCantFindTheUser10sAfterItStartedLooking() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // No list mode is saved and no location is set, so only a device fix could place the user,
        // and none is sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShellTestSupport.freshLocationModule();
        TabNavigationActivity activity = ShellTestSupport.launchToTabs().get();
        // Home starts looking at launch; the Order tab is opened 8 s later, and no fix comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        openOrderTab(activity);
        // Worked through: the tab opens at 8 s, and nothing has shown by 17 s, though 10 s from
        // launch passed long before. The dialog comes by 19 s, which fits 10 s after the tab
        // opened (18 s). So the timing counts from the finder's own start, not from Home's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Exactly one dialog, so the message is given once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("We can't find you. Check that your location is turned on.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void onAFreshInstallTheTitleActsOnceTheFirstTimeOverlayIsDismissed() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // With use_first_delivery_venue off, delivery lists the venues that deliver to the saved
        // address instead of opening one venue's menu.
        standIn.store().brand().addProperty("use_first_delivery_venue", false);
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), false);
        ActivityController<TabNavigationActivity> tabs = ShellTestSupport.launchToTabs();
        TabNavigationActivity activity = tabs.get();
        MenuCoreModule.get().setMLocation(new MLocation(-33.4378, -70.6504, null));
        // A guest's last delivery address, as the app keeps it.
        DeliveryAddress agustinas = new Gson().fromJson("{\"id\": \"a1\", \"street_name\": \"Agustinas\", \"street_number\": \"1070\","
                + " \"latitude\": -33.4407, \"longitude\": -70.6528}", DeliveryAddress.class);
        LastDeliveryAddressUtil.saveAddressToInternalStorage(RuntimeEnvironment.getApplication(), agustinas);
        View root = openOrderTab(activity).requireView();
        TextView overlay = root.findViewById(R.id.store_finder_overlay);
        // On a fresh install the overlay shows once the finder opens, so it is awaited.
        assertTrue(ShellTestSupport.await(overlay::isShown));
        assertEquals("Tap your location above to change it, or your delivery address. Tap here to start.", overlay.getText().toString());
        ((OrderTypeFiltersComponent) root.findViewById(R.id.store_finder_filters)).getDeliveryFilter().performClick();
        RecyclerView list = root.findViewById(R.id.store_finder_list);
        // Centro is the one venue that delivers to the saved address.
        assertTrue(ShellTestSupport.await(() -> venueNames(list).equals(List.of("Dorrifen Centro"))));

        View title = root.findViewById(R.id.store_finder_title);
        title.performClick();
        // While the overlay shows, tapping the title starts no OrderActivity.
        assertNull(ShellTestSupport.awaitStartedActivity(OrderActivity.class, () -> true));
        overlay.performClick();
        assertTrue(ShellTestSupport.await(() -> !overlay.isShown()));
        // In delivery the title leads to the saved addresses.
        title.performClick();
        Intent addresses = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        // detachFrom reads the order flow that the intent carries.
        assertEquals(BaseActivity.OrderFlow.DELIVERY_ADDRESSES, BaseActivity.OrderFlow.detachFrom(addresses));

        // Out of delivery it changes the location: the venues then come nearest the one picked.
        ((OrderTypeFiltersComponent) root.findViewById(R.id.store_finder_filters)).getDeliveryFilter().performClick();
        // Turning delivery off brings back the three nearby venues before the title is tapped.
        assertTrue(ShellTestSupport.await(() -> venueNames(list).size() == 3));
        title.performClick();
        // With delivery off, the title opens the place picker.
        Intent change = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        // The tab activity is paused while the picker runs and resumed only after its result is
        // handed back.
        tabs.pause();
        OrderActivity picker = Robolectric.buildActivity(OrderActivity.class, change).setup().get();
        RecyclerView places = picker.findViewById(R.id.receipts_list);
        // Four rows: the current-location entry and three places.
        assertTrue(ShellTestSupport.await(() -> venueNames(places).size() == 4));
        assertEquals(List.of("Use current location", "Santiago Centro", "Providencia", "Las Condes"), venueNames(places));
        // Row 3 is Las Condes.
        ShellTestSupport.laidOutRows(places).get(3).performClick();
        // Tapping a place finishes the picker.
        assertTrue(picker.isFinishing());
        // The picker's result code is passed to the tab activity by hand, with no data, for the
        // same request intent.
        shadowOf(activity).receiveResult(change, shadowOf(picker).getResultCode(), null);
        tabs.resume();
        // The list then puts Las Condes first, and the title shows the place's name.
        assertTrue(ShellTestSupport.await(() -> venueNames(list).get(0).equals("Dorrifen Las Condes")));
        assertEquals("Las Condes", ((TextView) title).getText().toString());
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void aLocationPickedByHandIsTheFindersPlaceAfterARestart() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShellTestSupport.freshLocationModule();
        ActivityController<TabNavigationActivity> tabs = ShellTestSupport.launchToTabs();
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));
        View root = openOrderTab(tabs.get()).requireView();
        // The overlay is dismissed first, since the title does nothing while it shows.
        root.findViewById(R.id.store_finder_overlay).performClick();
        root.findViewById(R.id.store_finder_title).performClick();
        Intent change = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        tabs.pause();
        OrderActivity picker = Robolectric.buildActivity(OrderActivity.class, change).setup().get();
        RecyclerView places = picker.findViewById(R.id.receipts_list);
        assertTrue(ShellTestSupport.await(() -> venueNames(places).size() == 4));
        // Row 1 is Santiago Centro.
        ShellTestSupport.laidOutRows(places).get(1).performClick();
        assertTrue(picker.isFinishing());
        // The tab shell is torn down and location updates are stopped before the restart.
        tabs.stop().destroy();
        MenuCoreModule.get().stopLocationUpdates();

        // The app starts again as a new process would, with its saved settings; the device is in Las Condes.
        ShellTestSupport.forget("com.dorrifen.sdk.modules.VenueModule");
        // VenueModule is dropped just above and the location module made fresh, so only the saved
        // settings carry over.
        ShellTestSupport.freshLocationModule();
        StoreFinderFragment finder = openOrderTab(ShellTestSupport.launchToTabs().get());
        // The device reports Las Condes, yet the list still sorts around the place picked by hand,
        // and the title keeps its name.
        ShellTestSupport.deviceAt(-33.4160, -70.5980);
        RecyclerView list = finder.requireView().findViewById(R.id.store_finder_list);
        assertTrue(ShellTestSupport.await(() -> venueNames(list).size() == 3));
        assertEquals(List.of("Dorrifen Centro", "Dorrifen Providencia", "Dorrifen Las Condes"), venueNames(list));
        assertEquals("Santiago Centro", ((TextView) finder.requireView().findViewById(R.id.store_finder_title)).getText().toString());
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void draggingTheMapAddsTheVenuesFoundWhereItStopsOnce() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // Map mode is saved before launch, so the finder opens on the map.
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), true);
        TabNavigationActivity activity = ShellTestSupport.launchToTabs().get();
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));
        StoreFinderFragment finder = openOrderTab(activity);
        // Polls until the map container fragment exists, the callback has given a map and all
        // three markers are placed.
        assertTrue(ShellTestSupport.await(() -> finder.getChildFragmentManager().findFragmentById(R.id.store_finder_map_container) != null
                && map(finder) != null && map(finder).getMarkers().size() == 3));
        HuaweiMap map = map(finder);

        // A venue opens in Valparaíso, out of sight; the user drags the map there, twice.
        JsonObject valparaiso = standIn.store().table("venues").get(0).deepCopy();
        valparaiso.addProperty("id", 14);
        valparaiso.addProperty("name", "Dorrifen Valparaiso");
        valparaiso.addProperty("latitude", -33.0458);
        valparaiso.addProperty("longitude", -71.6197);
        standIn.store().table("venues").add(valparaiso);
        // Panning there finds the new venue and adds a fourth marker.
        map.pan(new LatLng(-33.0458, -71.6197));
        assertTrue(ShellTestSupport.await(() -> map.getMarkers().size() == 4));
        // A second pan near the same spot; the await with a bound of 1000 waits for a fifth marker
        // and its result is ignored, so the assert below shows the venue was not added twice.
        map.pan(new LatLng(-33.0500, -71.6100));
        ShellTestSupport.await(() -> map.getMarkers().size() > 4, 1000);
        assertEquals(4, map.getMarkers().size());
    }
}
