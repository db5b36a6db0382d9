/*
 * Exercises VenueModule's directory searches, delivery lookup and menu fetches against the test
 * backend that BackendRule starts for each test. Each test starts from an empty module and runs
 * one async call at a time through BackendRule.call. That call pumps the main looper until an
 * answer arrives and fails the test on an error. Each test then checks both the response and what
 * the module cached. Search results are compared by the order of their venue ids, nearest first,
 * and each cache is a pair whose first is the time in milliseconds and whose second is the list.
 */
package com.dorrifen.sdk.modules;

import static com.dorrifen.testing.BackendRule.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorrifen.sdk.models.Category;
import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.CategoriesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetDirectorySearchResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.MenuItemResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostDeliveryVenuesResponse;
import com.dorrifen.testing.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** VenueModule against the backend stand-in's venues (11 Centro, 12 Providencia, 13 Las Condes). */
@RunWith(RobolectricTestRunner.class)
public class VenueModuleTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private VenueModule venues;

    @Before
    public void setUp() throws Exception {
        // The module is a process-wide singleton; each test starts from a new one on its own app.
        java.lang.reflect.Field instance = VenueModule.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        venues = VenueModule.getInstance(RuntimeEnvironment.getApplication());
    }

    private static List<Integer> ids(List<DirectoryVenue> list) {
        return list.stream().map(v -> v.getVenue().getId()).collect(Collectors.toList());
    }

    @Test
    public void searchFromTwoPointsGivesNearestFirstAndCachesIt() {
        // Before any search the general cache has no list at all: it is null, not empty.
        assertNull(venues.postDirectoryVenues().second);
        GetDirectorySearchResponse lasCondes = call(GetDirectorySearchResponse.class, (l, e) -> venues.postDirectorySearchAsync(l, e, -33.4160, -70.5980));
        // From the Las Condes point the order is 13, 12, 11, and the first two distances rise.
        assertEquals(Arrays.asList(13, 12, 11), ids(Arrays.asList(lasCondes.getDirectoryVenues())));
        assertTrue(lasCondes.getDirectoryVenues()[0].getDistance() < lasCondes.getDirectoryVenues()[1].getDistance());

        // A second search from the Centro point replaces the cache rather than merging into it, so
        // the cache now reads 11, 12, 13.
        call(GetDirectorySearchResponse.class, (l, e) -> venues.postDirectorySearchAsync(l, e, -33.4380, -70.6500));
        assertEquals(Arrays.asList(11, 12, 13), ids(venues.postDirectoryVenues().second));
        assertTrue(System.currentTimeMillis() - venues.postDirectoryVenues().first < 60_000);
        // getNearbyVenues returns the very pair that postDirectoryVenues holds, not a copy.
        assertSame(venues.postDirectoryVenues(), venues.getNearbyVenues());
    }

    @Test
    public void dineInAndTakeoutSearchesFilterByOrderTypeIntoTheirOwnCaches() {
        // Both typed searches start from one point, so their results differ only by the order
        // types each one asks for.
        call(GetDirectorySearchResponse.class, (l, e) -> venues.postDirectoryDineInSearchAsync(l, e, -33.4280, -70.6180,
                Arrays.asList(OrderType.Type.DINEIN, OrderType.Type.DINEIN_QS)));
        call(GetDirectorySearchResponse.class, (l, e) -> venues.postDirectoryTakeoutSearchAsync(l, e, -33.4280, -70.6180,
                Arrays.asList(OrderType.Type.CURBSIDE)));

        // Providencia (12), the nearest, has no dine-in; it alone offers curbside.
        assertEquals(Arrays.asList(13, 11), ids(venues.postDirectoryDineInVenues().second));
        assertEquals(Arrays.asList(12), ids(venues.postDirectoryTakeoutVenues().second));
        // The typed searches fill only their own caches and leave the general one null.
        assertNull(venues.postDirectoryVenues().second);
    }

    @Test
    public void menuCategoriesAndAnItemComeWithTheOrderTypesPrices() {
        // The module keeps the categories of its last fetch as the same list object the response
        // holds.
        CategoriesResponse menu = call(CategoriesResponse.class, (l, e) -> venues.getCategories(11, 101, OrderType.Type.DELIVERY.getId(), l, e));
        List<Category> categories = venues.getCategories();
        assertSame(menu.getCategories(), categories);
        assertEquals(Arrays.asList("Burgers", "Sides and drinks"),
                categories.stream().map(Category::getName).collect(Collectors.toList()));
        // The beer has no delivery price, so the delivery menu leaves it out.
        assertEquals(Arrays.asList("Lemonade"), categories.get(1).getSubcategories().get(1).getItems().stream()
                .map(Item::getName).collect(Collectors.toList()));

        // The same item fetched twice under different order types gives different price levels:
        // takeout has 7990 at index 1, and delivery has 6490 at index 0.
        Item burger = call(MenuItemResponse.class, (l, e) -> venues.getMenuItemById(11, 101, 201, 301, 401,
                OrderType.Type.TAKEOUT.getId(), false, l, e)).getMenuItem();
        assertEquals("Classic burger", burger.getName());
        assertEquals(7990, burger.getPriceLevels().get(1).getPrice());

        Item price = call(MenuItemResponse.class, (l, e) -> venues.getMenuItemById(11, 101, 201, 301, 401,
                OrderType.Type.DELIVERY.getId(), true, l, e)).getMenuItem();
        assertEquals(6490, price.getPriceLevels().get(0).getPrice());
    }

    @Test
    public void deliveryVenuesAreThoseWhoseAreaHoldsTheAddress() {
        // A point inside Providencia's area returns venue 12, and the cache holds exactly that one
        // entry.
        PostDeliveryVenuesResponse inside = call(PostDeliveryVenuesResponse.class, (l, e) -> venues.postDeliveryVenues(-33.4289, -70.6169, l, e));
        assertEquals(12, inside.getDeliveryVenues().get(0).getVenue().getId());
        assertEquals(1, venues.getDeliveryVenues().second.size());

        // A point outside every area gives an empty answer, and the cache is replaced by that
        // empty list instead of keeping 12.
        PostDeliveryVenuesResponse outside = call(PostDeliveryVenuesResponse.class, (l, e) -> venues.postDeliveryVenues(-33.4983, -70.6161, l, e));
        assertTrue(outside.getDeliveryVenues().isEmpty());
        assertTrue(venues.getDeliveryVenues().second.isEmpty());
    }
}
