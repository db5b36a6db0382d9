/*
 * Drives ComboItemViewModel through a combo order against BackendRule. setUp must run first: it
 * initializes the core module, waits for the application to start, loads venue 11, takes its first
 * order type and sets menu 101. openCombo then loads the categories, fetches subcategory 301,
 * finds the combo row and passes that row's first main combo item to the view model in a Bundle.
 * The tests tick side items with check, confirm, and read the result from the core cart and from
 * the view model's LiveData, idling the main looper so that posted values arrive.
 */
package com.dorrifen.menuwhite.viewmodels.menu;

import static com.dorrifen.testing.BackendRule.calculationsRequest;
import static com.dorrifen.testing.BackendRule.call;
import static com.dorrifen.testing.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.dorrifen.menuwhite.adapters.data.ComboItemMenuAdapterItem;
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem;
import com.dorrifen.menuwhite.adapters.menu.ComboItemAdapter;
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.common.StateLiveData;
import com.dorrifen.menuwhite.repositories.MenuRepository;
import com.dorrifen.menuwhite.repositories.mapping.MenuController;
import com.dorrifen.sdk.models.Category;
import com.dorrifen.sdk.models.ComboItem;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.Modifier;
import com.dorrifen.sdk.models.ModifierGroup;
import com.dorrifen.sdk.models.Subcategory;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.MenuComboMeal;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetVenueResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.PostCalculationsResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.SubcategoryResponse;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.testing.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The combo screen's view model as the menu opens it for the combo row, against the backend
 * stand-in: choose the combo's drink and the main burger's required cooking, then add it.
 */
@RunWith(RobolectricTestRunner.class)
public class ComboItemViewModelTest {

    private static final int VENUE = 11;
    private static final int MENU = 101;

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private MenuCoreModule core;

    @Before
    public void setUp() {
        StringResourceManager.init(app);
        MenuCoreModule.init(app);
        core = MenuCoreModule.get();
        // The reference stays null until either callback fires, so await waits for either outcome;
        // a failed start is not asserted here.
        AtomicReference<Object> started = new AtomicReference<>();
        core.initApplication(response -> started.set(Boolean.TRUE), error -> started.set(Boolean.FALSE));
        await(() -> started.get() != null);
        Venue venue = call(GetVenueResponse.class, (ok, error) -> core.getVenueV2(VENUE, ok, error)).getVenue();
        core.setCurrentVenue(venue);
        // An empty list of order types would throw IndexOutOfBoundsException here.
        core.setCurrentOrderType(core.getListOfOrderTypesAvailableToChoose().get(0));
        core.setMenuId(MENU);
    }

    @Test
    public void addCombo_withChosenDrinkAndCooking_cartHoldsItAtTheBackendPrice() {
        ComboItemViewModel viewModel = openCombo();
        check(viewModel, "Drink", 843);
        viewModel.onConfirmButtonClicked();
        // Idling delivers the value that confirm posted, so getCustomizeItem has it when read.
        shadowOf(Looper.getMainLooper()).idle();
        // The main burger's cooking is required: the screen hands the burger out to be customized.
        Item burger = viewModel.getCustomizeItem().getValue();
        // The first confirm adds nothing because the burger's required cooking is still unset.
        assertTrue(core.getCart().isEmpty());
        select(burger, "Medium");
        // The same burger instance, now with "Medium" selected, goes back to the view model, so
        // the second confirm finds the requirement met.
        viewModel.updateItem(burger);

        viewModel.onConfirmButtonClicked();

        assertEquals(1, core.getCart().size());
        assertTrue(core.getCart().get(0) instanceof MainComboItem);
        PostCalculationsResponse calculated = call(PostCalculationsResponse.class,
                (ok, error) -> core.postCalculationsAsync(calculationsRequest(core), ok, error));
        // Expected subtotal is 8490 + 500 = 8990 with delta 0, an exact match; the next line
        // requires the cart's own subtotal to agree with the backend's calculation.
        assertEquals(8490 + 500, calculated.getCalculations().getSubtotal(), 0);
        assertEquals(8490 + 500, core.getCartSubtotalValue(), 0);
    }

    @Test
    public void addCombo_groupWithNothingChosen_isNotAdded_andTheGroupIsMarked() {
        ComboItemViewModel viewModel = openCombo();
        // No item has id -1, so every item in "Drink" ends up unchecked.
        check(viewModel, "Drink", -1);

        viewModel.onConfirmButtonClicked();

        assertTrue(core.getCart().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The first id is used as an index into getAdapterItems, so these ids are list positions.
        int marked = viewModel.getAdapterItemUpdate().getValue().getIds().get(0);
        ComboItemMenuAdapterItem row = viewModel.getComboItemData().getValue().getAdapterItems().get(marked);
        assertEquals("Drink", row.getComboGroupData().getComboGroup().getName());
        assertTrue(row.getComboGroupData().isComboGroupError());
    }

    /** The combo screen for the combo row of the menu, once its full combo has loaded. */
    private ComboItemViewModel openCombo() {
        // The wait requires actual data in the StateLiveData, not only a set value, before the
        // subcategory is fetched.
        StateLiveData<List<Category>> categories = new MenuRepository(core).getCategories(VENUE, MENU);
        await(() -> categories.getValue() != null && categories.getValue().getData() != null);
        // The fetched subcategory gets its category id set to 201 before MenuController maps it
        // into rows.
        Subcategory classics = call(SubcategoryResponse.class, (ok, error) -> core.getSubcategoryById(MENU, 201, 301, ok, error)).getSubcategory();
        classics.setCategoryId(201);
        Bundle args = new Bundle();
        // Rows without item data are skipped, and each combo row overwrites "bundle_combo_meal",
        // so the last MenuComboMeal row wins; with none, the Bundle lacks the key.
        for (MenuAdapterItem row : new MenuController(core).prepareMenuItems(classics)) {
            if (row.getItemData() != null && row.getItemData().getItem() instanceof MenuComboMeal) {
                args.putParcelable("bundle_combo_meal", ((MenuComboMeal) row.getItemData().getItem()).getMainComboItems().get(0));
            }
        }
        // The test application must implement AnalyticsCallback, or this cast throws
        // ClassCastException.
        ComboItemViewModel viewModel = new ComboItemViewModel(app, new MenuController(core), core, (AnalyticsCallback) app);
        viewModel.init(args);
        // The view model is returned only once its combo data has been set.
        await(() -> viewModel.getComboItemData().getValue() != null);
        return viewModel;
    }

    /** Taps the side item with that id in the named group's rows, as single choice; -1 clears the group. */
    private static void check(ComboItemViewModel viewModel, String group, long comboItemId) {
        for (ComboItemMenuAdapterItem row : viewModel.getComboItemData().getValue().getAdapterItems()) {
            // Only SIDE_TITLE rows are checked, and the group is matched by exact name.
            if (row.getType() == ComboItemAdapter.ItemType.SIDE_TITLE && row.getComboGroupData().getComboGroup().getName().equals(group)) {
                for (ComboItem item : row.getComboGroupData().getComboGroup().getComboItems()) {
                    // At most one item in the group stays checked: the one whose id matches.
                    item.setChecked(item.getId() == comboItemId);
                }
            }
        }
        // setChecked changes the models directly, so the price is recalculated by hand afterwards.
        viewModel.updateItemPrice();
    }

    /**
     * Selects every modifier with that name in any group and never clears the ones already
     * selected.
     */
    private static void select(Item item, String modifierName) {
        for (ModifierGroup group : item.getModifierGroups()) {
            for (Modifier modifier : group.getModifiers()) {
                if (modifier.getName().equals(modifierName)) {
                    modifier.setSelected(true);
                }
            }
        }
    }
}
