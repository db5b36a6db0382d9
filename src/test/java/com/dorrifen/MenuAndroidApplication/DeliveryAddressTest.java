package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.orderfragments.DeliveryAddressEnterFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.StoreFinderFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.components.OrderTypeFiltersComponent;
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.utils.LastDeliveryAddressUtil;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.standin.BackendStandIn;
import com.dorrifen.standin.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.LatLng;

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
import java.util.Collections;
import java.util.List;

/**
 * Delivery from the store finder: the address is entered on its own screen, and the venues that
 * deliver there follow.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest {

    /**
     * Set by each test and null until then; tearDown stops it only when it was set.
     */
    private BackendStandIn standIn;

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (standIn != null) {
            standIn.stop();
        }
        // Cleared so that each test's backend URL comes only from its own setup.
        System.clearProperty(BackendUrl.PROPERTY);
        // The venues found around the points here are not the next test's.
        ShellTestSupport.forget("com.dorrifen.sdk.modules.VenueModule");
    }

    /**
     * Gives the texts of the list's laid-out rows in order. With titleId 0 the row itself is read
     * as a TextView, which is how the address suggestions are read; otherwise the row's child with
     * that id is read. A row that doesn't match this shape throws.
     */
    private static List<String> rows(RecyclerView list, int titleId) {
        List<String> texts = new ArrayList<>();
        for (View row : ShellTestSupport.laidOutRows(list)) {
            texts.add(((TextView) (titleId != 0 ? row.findViewById(titleId) : row)).getText().toString());
        }
        return texts;
    }

    private static void click(View button) {
        // Past the buttons' double-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The click goes to the layout_button child, so callers can pass the whole button view.
        button.findViewById(R.id.layout_button).performClick();
    }

    /**
     * The Order tab near Santiago Centro, once its list of the venues nearby shows: a filter
     * turned on before that answer comes would have its list replaced by it.
     */
    private static StoreFinderFragment orderTabNearCentro(TabNavigationActivity tabs) throws InterruptedException {
        // Set before the tab changes, so the store finder opens around this point.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4378, -70.6504, null));
        ((TabNavigationView) tabs.findViewById(R.id.tab_navigation_view)).changeToTab(TabType.ORDER);
        // Runs the tab change's pending main-thread work, so the store finder is the active
        // fragment before the cast.
        shadowOf(Looper.getMainLooper()).idle();
        StoreFinderFragment finder = (StoreFinderFragment) tabs.getActiveFragment();
        RecyclerView venues = finder.requireView().findViewById(R.id.store_finder_list);
        // Three rows are what this point lists; the order-of-answers rule in the method comment is
        // why the wait comes before any return.
        assertTrue(ShellTestSupport.await(() -> rows(venues, R.id.text_view_title).size() == 3));
        return finder;
    }

    private static String errorOf(DefaultInputView input) {
        // Reads the input's bottom text, where validation messages such as Required appear.
        return ((TextView) input.findViewById(R.id.input_molecule_bottom_text)).getText().toString();
    }

    @Test
    public void aSavedAddressBringsTheVenuesThatDeliverThereAndAMissingNumberIsRequired() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        TabNavigationActivity tabs = ShellTestSupport.launchToTabs().get();
        StoreFinderFragment finder = orderTabNearCentro(tabs);
        RecyclerView venues = finder.requireView().findViewById(R.id.store_finder_list);

        // No address yet: the delivery filter asks for one. Left with the toolbar's arrow, or Back,
        // delivery stays off and the venues nearby stay listed.
        OrderTypeFiltersComponent filters = finder.requireView().findViewById(R.id.store_finder_filters);
        // Runs the cancel path twice, first through the toolbar's back arrow and then through the
        // system Back, each starting from a fresh click on the delivery filter.
        for (boolean arrow : new boolean[]{true, false}) {
            filters.getDeliveryFilter().performClick();
            Intent enter = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
            // Built from the captured intent, since the started activity is only recorded until
            // the test creates it.
            OrderActivity left = Robolectric.buildActivity(OrderActivity.class, enter).setup().get();
            if (arrow) {
                left.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_back).performClick();
            } else {
                left.onBackPressed();
            }
            assertTrue(left.isFinishing());
            // Hands the shell whatever result code and data the leaving activity set, as the
            // platform would on return.
            shadowOf(tabs).receiveResult(enter, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
            // After each way out, delivery must be off again and the three nearby venues still
            // listed.
            assertTrue(ShellTestSupport.await(() -> !filters.getDeliveryFilter().isActivated()
                    && rows(venues, R.id.text_view_title).size() == 3));
        }
        filters.getDeliveryFilter().performClick();
        Intent enter = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(enter);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, enter).setup().get();
        View screen = ((DeliveryAddressEnterFragment) order.getActiveFragment()).requireView();

        DefaultInputView search = screen.findViewById(R.id.view_delivery_address_input);
        search.getInputMenu().setText("Agustinas");
        // Advances the main looper by 300 ms so that delayed work from the typing runs before the
        // suggestions are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView suggestions = screen.findViewById(R.id.recycler_view_addresses);
        // Reads each suggestion row as a TextView itself, and expects exactly one match for
        // Agustinas.
        assertTrue(ShellTestSupport.await(() -> rows(suggestions, 0).size() == 1));
        assertEquals("Agustinas 1070, Santiago Centro, Santiago", rows(suggestions, 0).get(0));
        // Picking the suggestion fills the form from the found address, with 1070 as the building
        // number.
        suggestions.getChildAt(0).performClick();
        DefaultInputView building = screen.findViewById(R.id.view_building_number);
        assertTrue(ShellTestSupport.await(() -> "1070".equals(building.getInputText())));

        // Without a building number the screen refuses to save.
        building.getInputMenu().setText("");
        click(screen.findViewById(R.id.button_save));
        assertEquals("Required", errorOf(building));
        // The refused save leaves the entry screen open.
        assertTrue(!order.isFinishing());

        // The edited address is looked up again; the lookup finds no exact match (the address
        // has no region), so the screen asks to confirm it as typed.
        building.getInputMenu().setText("1070");
        click(screen.findViewById(R.id.button_save));
        // The confirm dialog is awaited because it shows only after the new lookup has answered.
        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back waits while the save runs.
        order.onBackPressed();
        // Straight after the confirm, the save is still running, so Back must not finish the
        // activity; it finishes by itself once the save returns, with RESULT_OK.
        assertTrue(!order.isFinishing());
        assertTrue(ShellTestSupport.await(order::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());

        // Back on the store finder, only Centro delivers to Agustinas 1070.
        shadowOf(tabs).receiveResult(enter, Activity.RESULT_OK, shadowOf(order).getResultIntent());
        assertTrue(ShellTestSupport.await(() -> rows(venues, R.id.text_view_title).size() == 1));
        assertEquals(Collections.singletonList("Dorrifen Centro"), rows(venues, R.id.text_view_title));
        assertTrue(filters.getDeliveryFilter().isActivated());
    }

    @Test
    public void signedInTheSavedAddressIsTheCurrentOneWhenTheShellResumesAndDeliveryComesBack() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ShellTestSupport.signInAsAna(standIn);
        standIn.store().brand().addProperty("use_first_delivery_venue", false);
        ActivityController<TabNavigationActivity> shell = ShellTestSupport.launchToTabs();
        TabNavigationActivity tabs = shell.get();
        StoreFinderFragment finder = orderTabNearCentro(tabs);
        RecyclerView venues = finder.requireView().findViewById(R.id.store_finder_list);
        OrderTypeFiltersComponent filters = finder.requireView().findViewById(R.id.store_finder_filters);
        filters.getDeliveryFilter().performClick();
        Intent enter = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        // The shell is paused while the entry screen is in front, so the resume below goes through
        // the shell's coming-back path.
        shell.pause();
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, enter).setup().get();
        View screen = order.getActiveFragment().requireView();
        ((DefaultInputView) screen.findViewById(R.id.view_delivery_address_input)).getInputMenu().setText("Agustinas");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView suggestions = screen.findViewById(R.id.recycler_view_addresses);
        assertTrue(ShellTestSupport.await(() -> rows(suggestions, 0).size() == 1));
        suggestions.getChildAt(0).performClick();
        DefaultInputView building = screen.findViewById(R.id.view_building_number);
        assertTrue(ShellTestSupport.await(() -> "1070".equals(building.getInputText())));
        click(screen.findViewById(R.id.button_save));
        assertTrue(ShellTestSupport.await(order::isFinishing));

        // Back on the shell, the saved address is the one delivered to.
        shadowOf(tabs).receiveResult(enter, Activity.RESULT_OK, shadowOf(order).getResultIntent());
        // The result is delivered first and the shell is resumed after it, the order the platform
        // uses, so on resume the shell already holds the saved address.
        shell.resume();
        TextView title = finder.requireView().findViewById(R.id.store_finder_title);
        assertTrue(ShellTestSupport.await(() -> rows(venues, R.id.text_view_title).size() == 1));
        assertEquals("Agustinas 1070", title.getText().toString());

        // Delivery off and on again: the same address, with no address entry (past the first run's location request).
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        filters.getDeliveryFilter().performClick();
        // Turning delivery off lists the three nearby venues again; turning it back on brings back
        // the one venue that delivers, with the same address in the title.
        assertTrue(ShellTestSupport.await(() -> rows(venues, R.id.text_view_title).size() == 3));
        filters.getDeliveryFilter().performClick();
        assertTrue(ShellTestSupport.await(() -> rows(venues, R.id.text_view_title).size() == 1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Agustinas 1070", title.getText().toString());
    }

    private static JsonObject savedAddress(String id, String street, String number, double latitude, double longitude) {
        JsonObject address = new JsonObject();
        address.addProperty("id", id);
        address.addProperty("customer_account_id", 1);
        address.addProperty("street_name", street);
        address.addProperty("street_number", number);
        address.addProperty("formatted_address", street + " " + number);
        address.addProperty("notes", "Ring twice");
        address.addProperty("latitude", latitude);
        address.addProperty("longitude", longitude);
        return address;
    }

    /** The saved addresses' screen, as the store finder's title opens it in delivery. */
    private static OrderActivity openSavedAddresses(StoreFinderFragment finder) throws Exception {
        // Callers turn delivery on first, since in delivery this title is what opens the saved
        // addresses.
        finder.requireView().findViewById(R.id.store_finder_title).performClick();
        Intent opened = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(opened);
        return Robolectric.buildActivity(OrderActivity.class, opened).setup().get();
    }

    /** The address entry that a saved address's edit link opens. */
    private static OrderActivity editSavedAddress(OrderActivity addresses, int row) throws Exception {
        LinearLayout rows = addresses.findViewById(R.id.delivery_addresses_list);
        // Waits until the list holds a row at that index before clicking its edit link, since the
        // rows arrive after the screen opens.
        assertTrue(ShellTestSupport.await(() -> rows.getChildCount() > row));
        rows.getChildAt(row).findViewById(R.id.delivery_address_edit).performClick();
        Intent opened = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        return Robolectric.buildActivity(OrderActivity.class, opened).setup().get();
    }

    @Test
    public void theSavedAddressesOpenEachToEditItsNoteOrRemoveIt() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // The inserted record is kept so the same address can be made the customer's current one
        // after login.
        JsonObject agustinas = standIn.store().insert("delivery_addresses", savedAddress("a1", "Agustinas", "1070", -33.4407, -70.6528));
        standIn.store().insert("delivery_addresses", savedAddress("a2", "Avenida Apoquindo", "3000", -33.4162, -70.5992));
        // A brand whose delivery lists every venue that delivers to the address.
        standIn.store().brand().addProperty("use_first_delivery_venue", false);
        // A returning customer, past the store finder's first-time overlay.
        Preferences.dismissStoreFinderOverlay(RuntimeEnvironment.getApplication());
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), false);
        TabNavigationActivity tabs = ShellTestSupport.launchToTabs().get();
        // Both callbacks are ignored; success is judged by polling isLoggedIn.
        MenuCoreModule.get().login("ana@dorrifen.example", "Secret123", r -> { }, e -> { });
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().isLoggedIn()));
        // Made current after login, so the finder opens with Agustinas as the address delivered
        // to.
        MenuCoreModule.get().setCustomerDeliveryAddress(new Gson().fromJson(agustinas, DeliveryAddress.class));
        StoreFinderFragment finder = orderTabNearCentro(tabs);
        RecyclerView venues = finder.requireView().findViewById(R.id.store_finder_list);
        ((OrderTypeFiltersComponent) finder.requireView().findViewById(R.id.store_finder_filters)).getDeliveryFilter().performClick();
        // With delivery on, only one venue delivers to Agustinas.
        assertTrue(ShellTestSupport.await(() -> rows(venues, R.id.text_view_title).size() == 1));

        OrderActivity addresses = openSavedAddresses(finder);
        LinearLayout rows = addresses.findViewById(R.id.delivery_addresses_list);
        // Both seeded addresses are listed, in insertion order, with Agustinas first.
        assertTrue(ShellTestSupport.await(() -> rows.getChildCount() == 2));
        assertEquals("Agustinas 1070", ((TextView) rows.getChildAt(0).findViewById(R.id.delivery_address_title)).getText().toString());
        assertEquals("Edit", ((TextView) rows.getChildAt(0).findViewById(R.id.delivery_address_edit)).getText().toString());

        // Agustinas gets a new note, which the backend keeps; its empty apartment stays empty.
        OrderActivity edit = editSavedAddress(addresses, 0);
        View screen = edit.getActiveFragment().requireView();
        DefaultInputView note = screen.findViewById(R.id.view_instructions_details);
        assertEquals("Ring twice", note.getInputText());
        // The seeded record has no apartment_number, and for it the field's input text reads No
        // details.
        assertEquals("No details", ((DefaultInputView) screen.findViewById(R.id.view_apartment_details)).getInputText());
        note.getInputMenu().setText("Leave it at the door");
        click(screen.findViewById(R.id.button_save));
        assertTrue(ShellTestSupport.await(edit::isFinishing));
        JsonObject saved = standIn.store().find("delivery_addresses", a -> "a1".equals(Store.string(a, "id")));
        assertEquals("Leave it at the door", saved.get("notes").getAsString());
        // The empty apartment is saved as an empty string, not as the No details shown on screen.
        assertEquals("", Store.string(saved, "apartment_number"));

        // Apoquindo is removed.
        OrderActivity remove = editSavedAddress(openSavedAddresses(finder), 1);
        remove.getActiveFragment().requireView().findViewById(R.id.link_view_delete_address).performClick();
        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ShellTestSupport.await(remove::isFinishing));
        assertEquals(Collections.singletonList("a1"), standIn.store().table("delivery_addresses").stream()
                .map(a -> Store.string(a, "id")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void removingAGuestsAddressClosesTheAddressScreensBackToTheStoreFinder() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        standIn.store().brand().addProperty("use_first_delivery_venue", false);
        // A guest's address is kept in device storage; storing one before launch makes it the
        // known address with no login.
        LastDeliveryAddressUtil.saveAddressToInternalStorage(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(savedAddress("g1", "Agustinas", "1070", -33.4407, -70.6528), DeliveryAddress.class));
        Preferences.dismissStoreFinderOverlay(RuntimeEnvironment.getApplication());
        Preferences.saveModeStoreFinder(RuntimeEnvironment.getApplication(), false);
        TabNavigationActivity tabs = ShellTestSupport.launchToTabs().get();
        StoreFinderFragment finder = orderTabNearCentro(tabs);
        RecyclerView venues = finder.requireView().findViewById(R.id.store_finder_list);
        ((OrderTypeFiltersComponent) finder.requireView().findViewById(R.id.store_finder_filters)).getDeliveryFilter().performClick();
        assertTrue(ShellTestSupport.await(() -> rows(venues, R.id.text_view_title).size() == 1));

        OrderActivity addresses = openSavedAddresses(finder);
        OrderActivity edit = editSavedAddress(addresses, 0);
        edit.getActiveFragment().requireView().findViewById(R.id.link_view_delete_address).performClick();
        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both address screens close; the store finder is left, with no address.
        assertTrue(ShellTestSupport.await(() -> edit.isFinishing() && addresses.isFinishing()));
        // Only the address screens close; the shell stays open.
        assertTrue(!tabs.isFinishing());
        // Removal clears both the core's current address and the copy in device storage.
        assertNull(MenuCoreModule.get().getCustomerDeliveryAddress());
        assertNull(LastDeliveryAddressUtil.getLastAddressFromInternalStorage(RuntimeEnvironment.getApplication()));
    }

    /**
     * The address entry, as the store finder's delivery filter opens it when no address is known.
     */
    private static DeliveryAddressEnterFragment openAddressEntry() throws Exception {
        // No address known: a guest's last one is kept on the device, from an earlier run too.
        new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "my_saved_address").delete();
        // Unlike orderTabNearCentro this doesn't wait for the venue list, since only the address
        // entry matters here.
        TabNavigationActivity tabs = ShellTestSupport.launchToTabs().get();
        TabNavigationView bar = tabs.findViewById(R.id.tab_navigation_view);
        bar.changeToTab(TabType.ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        StoreFinderFragment finder = (StoreFinderFragment) tabs.getActiveFragment();
        ((OrderTypeFiltersComponent) finder.requireView().findViewById(R.id.store_finder_filters)).getDeliveryFilter().performClick();
        Intent enter = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        // With no address known, the delivery filter opens the address entry as the new activity's
        // active fragment; the cast fails if another fragment shows.
        return (DeliveryAddressEnterFragment) Robolectric.buildActivity(OrderActivity.class, enter).setup().get().getActiveFragment();
    }

    /**
     * On the map screen the address screen opened, the user drags the map until the pin is on the
     * point, and confirms; the address screen gets the result. Gives where the map started.
     */
    private static LatLng movePinAndConfirm(DeliveryAddressEnterFragment address, double latitude, double longitude) throws Exception {
        // The map screen is the next OrderActivity started, after the caller's click on the
        // address screen.
        Intent opened = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        OrderActivity mapScreen = Robolectric.buildActivity(OrderActivity.class, opened).setup().get();
        // The map sits two levels down: the active fragment's child at delivery_map_container,
        // then that fragment's child map fragment.
        androidx.fragment.app.Fragment base = mapScreen.getActiveFragment().getChildFragmentManager().findFragmentById(R.id.delivery_map_container);
        HuaweiMap[] map = new HuaweiMap[1];
        ((SupportMapFragment) base.getChildFragmentManager().findFragmentById(R.id.fragment_huawei_map)).getMapAsync(ready -> map[0] = ready);
        LatLng start = map[0].getCameraPosition().target;
        // Moves the camera to the point at zoom 17, standing in for the user's drag.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17));
        click(mapScreen.findViewById(R.id.delivery_map_confirm_button));
        assertTrue(mapScreen.isFinishing());
        // The map's result goes to the address screen's activity, not to the map screen.
        shadowOf(address.requireActivity()).receiveResult(opened, Activity.RESULT_OK, shadowOf(mapScreen).getResultIntent());
        return start;
    }

    /**
     * Runs with the HuaweiDeviceMenu application, under which the map screen holds the Huawei
     * SupportMapFragment that movePinAndConfirm looks up.
     */
    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void aPointChosenOnTheMapFillsTheAddressFoundThere() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // The user stands on Agustinas, in Santiago Centro.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4407, -70.6528, null));
        DeliveryAddressEnterFragment address = openAddressEntry();
        View screen = address.requireView();
        screen.findViewById(R.id.use_map_view).performClick();

        // The map starts where the user stands; the pin is dragged to Las Condes.
        assertEquals(new LatLng(-33.4407, -70.6528), movePinAndConfirm(address, -33.4165, -70.5990));
        DefaultInputView street = screen.findViewById(R.id.view_street);
        assertTrue(ShellTestSupport.await(() -> "Avenida Apoquindo".equals(street.getInputText())));
        assertEquals("3000", ((DefaultInputView) screen.findViewById(R.id.view_building_number)).getInputText());
        // After the map fills the form, the save button must be visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_save).getVisibility());
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void theCurrentLocationStartsTheMapWhereTheDeviceIs() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        // Fine location is granted and the location module rebuilt, so the current-location button
        // reads this test's device position and not an earlier test's state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShellTestSupport.freshLocationModule();
        // The core location stays at Agustinas, so a map starting in Las Condes shows that the
        // device position was used instead.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4407, -70.6528, null));
        DeliveryAddressEnterFragment address = openAddressEntry();
        View screen = address.requireView();
        screen.findViewById(R.id.use_current_location).performClick();

        // The device finds itself in Las Condes: the map starts there, and its address fills in.
        ShellTestSupport.deviceAt(-33.4165, -70.5990);
        assertEquals(new LatLng(-33.4165, -70.5990), movePinAndConfirm(address, -33.4165, -70.5990));
        DefaultInputView street = screen.findViewById(R.id.view_street);
        assertTrue(ShellTestSupport.await(() -> "Avenida Apoquindo".equals(street.getInputText())));
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void refiningWithinTheThresholdOnlyMovesThePointAndBeyondItFindsTheAddressThere() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        MenuCoreModule.get().setMLocation(new MLocation(-33.4407, -70.6528, null));
        DeliveryAddressEnterFragment address = openAddressEntry();
        View screen = address.requireView();
        screen.findViewById(R.id.use_map_view).performClick();
        movePinAndConfirm(address, -33.4165, -70.5990);
        DefaultInputView street = screen.findViewById(R.id.view_street);
        DefaultInputView apartment = screen.findViewById(R.id.view_apartment_details);
        assertTrue(ShellTestSupport.await(() -> "Avenida Apoquindo".equals(street.getInputText())));
        // A detail typed here shows whether the next refinement keeps the form or replaces it.
        apartment.getInputMenu().setText("Depto 42");

        // About 45 m away: the same address at the new point, its details kept.
        screen.findViewById(R.id.refine_location).performClick();
        // Each refinement starts the map at the last confirmed point, here -33.4165, -70.599; the
        // pin then moves 0.0004 degrees of latitude, about 45 m, within the threshold.
        assertEquals(new LatLng(-33.4165, -70.599), movePinAndConfirm(address, -33.4169, -70.5990));
        // Time for a lookup, were one sent, to come back.
        ShellTestSupport.await(() -> apartment.getInputText().isEmpty(), 1000);
        assertEquals("Avenida Apoquindo", street.getInputText());
        assertEquals("Depto 42", apartment.getInputText());

        // From there, 2 km away: the address found at the new point, with no details.
        screen.findViewById(R.id.refine_location).performClick();
        // From -33.4169, -70.599 to -33.4289, -70.6169 is 0.012 degrees of latitude (about 1.3 km)
        // and 0.0179 of longitude (about 1.7 km), some 2.1 km in all, past the threshold, so the
        // address is looked up anew and the details are cleared.
        assertEquals(new LatLng(-33.4169, -70.599), movePinAndConfirm(address, -33.4289, -70.6169));
        assertTrue(ShellTestSupport.await(() -> "Avenida Providencia".equals(street.getInputText())));
        assertEquals("", apartment.getInputText());
    }
}
