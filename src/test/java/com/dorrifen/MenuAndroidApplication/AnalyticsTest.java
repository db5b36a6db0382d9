package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.menuwhite.models.analytics.type.OrderType;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;
import com.google.gson.Gson;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's events reach the analytics engine the device and config select.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HuaweiDeviceMenu.class)
public class AnalyticsTest {

    /**
     * Null until a test starts it, which is why tearDown checks it before stopping.
     */
    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        // Cleared after every test so the backend URL property does not carry into later tests run
        // in the same JVM.
        System.clearProperty(BackendUrl.PROPERTY);
    }

    @Test
    public void aCartEventFromTheAppReachesTheHuaweiEngineWithTheCartsProductRows() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ShellTestSupport.launchToTabs();
        MenuCoreModule core = MenuCoreModule.get();
        // The item's id (401) and core_item_id (9401) differ, so the $ProductId check below shows
        // which one the product row reports: the core id.
        Item burger = new Gson().fromJson("{\"id\":401,\"core_item_id\":9401,\"name\":\"Classic burger\","
                + "\"quantity\":2,\"subcategory_id\":301}", Item.class);
        // Clearing first makes the burger the cart's only line, so exactly one product row is
        // expected.
        core.clearCart();
        core.addToCart(burger);

        ((AnalyticsCallback) RuntimeEnvironment.getApplication()).logEventData(
                new EventData.Builder(OrderType.ADD_ITEM_TO_CART).addCartItems(core.getCart(), "CLP").build());

        HiAnalyticsInstance engine = HiAnalytics.getInstance(RuntimeEnvironment.getApplication());
        List<HiAnalyticsInstance.Event> events = engine.getEvents();
        // The newest recorded event is the one just logged, and its params hold the rows under
        // $ProductList.
        ArrayList<Bundle> rows = events.get(events.size() - 1).params.getParcelableArrayList("$ProductList");
        assertNotNull(rows);
        assertEquals(1, rows.size());
        assertEquals(9401, rows.get(0).getLong("$ProductId"));
        assertEquals("Classic burger", rows.get(0).getString("$ProductName"));
        // Quantity 2 comes from the JSON item, and CLP is the currency passed to addCartItems.
        assertEquals(2, rows.get(0).getLong("$Quantity"));
        assertEquals("CLP", rows.get(0).getString("$CurrName"));
    }
}
