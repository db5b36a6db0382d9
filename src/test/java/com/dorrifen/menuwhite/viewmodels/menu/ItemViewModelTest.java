package com.dorrifen.menuwhite.viewmodels.menu;

import static com.dorrifen.testing.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrifen.menuwhite.adapters.data.ItemMenuAdapterItem;
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem;
import com.dorrifen.menuwhite.adapters.data.ModifierItem;
import com.dorrifen.menuwhite.adapters.data.PriceLevelItem;
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.repositories.mapping.MenuController;
import com.dorrifen.sdk.models.Subcategory;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CalculationsRequest;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetVenueResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCalculationsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.SubcategoryResponse;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

/**
 * The item screen's view model as the menu opens it for a tapped item, against the backend
 * stand-in: choose a price level and modifiers and add the item, or edit a cart entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemViewModelTest {

    private static final int VENUE = 11;
    private static final int MENU = 101;

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn standIn;
    private MenuCoreModule core;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.fromDataFile(Paths.get(BackendStandIn.DEFAULT_DATA)).start(0);
        System.setProperty(BackendUrl.PROPERTY, standIn.baseUrl());
        StringResourceManager.init(app);
        MenuCoreModule.init(app);
        core = MenuCoreModule.get();
        AtomicReference<Object> started = new AtomicReference<>();
        core.initApplication(response -> started.set(Boolean.TRUE), error -> started.set(Boolean.FALSE));
        await(() -> started.get() != null);
        Venue venue = call(GetVenueResponse.class, (ok, error) -> core.getVenueV2(VENUE, ok, error)).getVenue();
        core.setCurrentVenue(venue);
        core.setCurrentOrderType(core.getListOfOrderTypesAvailableToChoose().get(0));
        core.setMenuId(MENU);
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendUrl.PROPERTY);
        standIn.stop();
    }

    @Test
    public void addItem_withModifiers_cartHoldsItAtTheBackendPrice() {
        ItemViewModel viewModel = openBurger(new Bundle());
        choose(viewModel, "Double", "Bacon", "Medium");

        viewModel.onButtonAddClick();

        assertEquals(1, core.getCart().size());
        PostCalculationsResponse calculated = call(PostCalculationsResponse.class,
                (ok, error) -> core.postCalculationsAsync(calculationsRequest(), ok, error));
        assertEquals(7990 + 990, calculated.getCalculations().getSubtotal(), 0);
        assertEquals(7990 + 990, core.getCartSubtotalValue(), 0);
    }

    @Test
    public void addItem_requiredModifierUnchosen_isNotAdded() {
        ItemViewModel viewModel = openBurger(new Bundle());
        choose(viewModel, "Single", "Bacon");

        viewModel.onButtonAddClick();

        assertTrue(core.getCart().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(viewModel.getInvalidModifierGroups().getValue());
    }

    @Test
    public void editCartItem_isUpdatedInPlace_notAddedTwice() {
        openBurgerAndAdd();
        Bundle update = new Bundle();
        update.putInt("bundle_item_update", 0);
        ItemViewModel edit = openBurger(update);
        edit.onQuantityChanged(3);

        edit.onButtonUpdateClick();

        assertEquals(1, core.getCart().size());
        assertEquals(3, ((Item) core.getCart().get(0)).getQuantity());
    }

    private void openBurgerAndAdd() {
        ItemViewModel viewModel = openBurger(new Bundle());
        choose(viewModel, "Single", "Medium");
        viewModel.onButtonAddClick();
        assertEquals(1, core.getCart().size());
    }

    /** The item screen for the burger row of the menu, once its full item has loaded. */
    private ItemViewModel openBurger(Bundle args) {
        Subcategory classics = call(SubcategoryResponse.class, (ok, error) -> core.getSubcategoryById(MENU, 201, 301, ok, error)).getSubcategory();
        classics.setCategoryId(201);
        for (MenuAdapterItem row : new MenuController(core).prepareMenuItems(classics)) {
            if (row.getItemData() != null && row.getItemData().getItem().getName().equals("Classic burger")) {
                args.putParcelable("bundle_item", (Item) row.getItemData().getItem());
            }
        }
        ItemViewModel viewModel = new ItemViewModel(app, core, new MenuController(core), StringResourceManager.get(),
                (AnalyticsCallback) app);
        viewModel.initData(args, null);
        await(() -> viewModel.getItemData().getValue() != null);
        return viewModel;
    }

    /** Taps the named price level and modifiers on the screen's rows. */
    private static void choose(ItemViewModel viewModel, String... names) {
        List<PriceLevelItem> levels = new ArrayList<>();
        List<ModifierItem> modifiers = new ArrayList<>();
        for (ItemMenuAdapterItem row : viewModel.getItemData().getValue().getItemMenuAdapterItems()) {
            if (row.getPriceLevelItem() != null) {
                row.getPriceLevelItem().setSelected(List.of(names).contains(row.getPriceLevelItem().getTitle()));
                levels.add(row.getPriceLevelItem());
            }
            if (row.getModifierItem() != null) {
                row.getModifierItem().setSelected(List.of(names).contains(row.getModifierItem().getTitle()));
                modifiers.add(row.getModifierItem());
            }
        }
        viewModel.onPriceLevelChanged(levels);
        viewModel.onModifiersChanged(modifiers);
    }

    private CalculationsRequest calculationsRequest() {
        CalculationsRequest request = new CalculationsRequest(-1);
        request.setOrderTypeId(core.getCurrentOrderType().getTypeId());
        for (ItemInterface item : core.getCart()) {
            request.addItem(item);
        }
        return request;
    }

    private static <T> T call(Class<T> type, BiConsumer<Response.Listener<T>, Response.ErrorListener> request) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.accept(response -> outcome.set(new Object[]{response}), outcome::set);
        await(() -> outcome.get() != null);
        Object result = outcome.get();
        if (result instanceof VolleyError) {
            throw new AssertionError(String.valueOf(result), (VolleyError) result);
        }
        return type.cast(((Object[]) result)[0]);
    }
}
