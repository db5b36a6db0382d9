package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem;
import com.dorrifen.menuwhite.fragments.menufragments.ComboItemFragment;
import com.dorrifen.menuwhite.repositories.MenuRepository;
import com.dorrifen.menuwhite.repositories.mapping.MenuController;
import com.dorrifen.menuwhite.utils.CurrencyUtils;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.Subcategory;
import com.dorrifen.sdk.models.items.MenuComboMeal;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetVenueResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.SubcategoryResponse;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The combo meal screen as the order flow opens it for the menu's combo, from the tab shell.
 */
@RunWith(RobolectricTestRunner.class)
public class ComboMealScreenTest {

    /**
     * Set by the test and stopped in tearDown; it stays null if the test fails before starting it,
     * hence the null check there.
     */
    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    @Test
    public void theComboListsItsGroups_andChoosingTheDearerDrinkRaisesThePriceOnTheButton() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ShellTestSupport.launchToTabs();
        MainComboItem combo = menuCombo(MenuCoreModule.get());
        // setup() takes the activity through create, start and resume, so its fragment host is
        // ready before the combo is handed over.
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();

        order.onGoToComboMeal(combo);
        // Waits for the combo fragment to be active and for the drink row to be laid out, since
        // the list fills after the fragment shows; row is evaluated only once the instanceof check
        // passes, and the two spaces must match the row text exactly.
        assertTrue(ShellTestSupport.await(() -> order.getActiveFragment() instanceof ComboItemFragment
                && row(order, "Craft beer  + " + CurrencyUtils.getFormattedLocalizedCurrency(500.0)) != null));
        View screen = order.getActiveFragment().requireView();
        MenuButton confirm = screen.findViewById(R.id.combo_item_confirm_button);
        // With nothing chosen yet, the button shows the combo's base price of 8490 in the local
        // currency format.
        assertEquals(CurrencyUtils.getFormattedLocalizedCurrency(8490f), String.valueOf(confirm.getInfo()));

        // Choosing the drink with the 500 surcharge should move the button from 8490 to 8490 + 500
        // = 8990.
        row(order, "Craft beer  + " + CurrencyUtils.getFormattedLocalizedCurrency(500.0)).performClick();

        assertTrue(ShellTestSupport.await(() -> String.valueOf(confirm.getInfo())
                .equals(CurrencyUtils.getFormattedLocalizedCurrency(8990f))));
    }

    /** The first main combo item of the menu's combo row, as the menu lists it for the venue. */
    private static MainComboItem menuCombo(MenuCoreModule core) throws InterruptedException {
        // Both the success and the error callbacks write here, so an error answer would fail the
        // casts below with a ClassCastException.
        AtomicReference<Object> answer = new AtomicReference<>();
        core.getVenueV2(11, response -> answer.set(response), answer::set);
        assertTrue(ShellTestSupport.await(() -> answer.get() != null));
        // The venue, an order type and the menu id are set on the core before the categories and
        // menu rows are prepared from it.
        core.setCurrentVenue(((GetVenueResponse) answer.get()).getVenue());
        core.setCurrentOrderType(core.getListOfOrderTypesAvailableToChoose().get(0));
        core.setMenuId(101);
        var categories = new MenuRepository(core).getCategories(11, 101);
        // Waits until the categories' data has arrived, so it is loaded before MenuController
        // prepares the rows below.
        assertTrue(ShellTestSupport.await(() -> categories.getValue() != null && categories.getValue().getData() != null));
        // Reset so that the next await sees only the subcategory answer and not the venue answer
        // left over from before.
        answer.set(null);
        core.getSubcategoryById(101, 201, 301, response -> answer.set(response), answer::set);
        assertTrue(ShellTestSupport.await(() -> answer.get() != null));
        Subcategory classics = ((SubcategoryResponse) answer.get()).getSubcategory();
        // Set by hand to 201, the category the subcategory was just fetched under.
        classics.setCategoryId(201);
        // Returns the first main combo item of the first row whose item is a MenuComboMeal; rows
        // with no item data are skipped.
        for (MenuAdapterItem row : new MenuController(core).prepareMenuItems(classics)) {
            if (row.getItemData() != null && row.getItemData().getItem() instanceof MenuComboMeal) {
                return ((MenuComboMeal) row.getItemData().getItem()).getMainComboItems().get(0);
            }
        }
        throw new AssertionError("no combo on the menu");
    }

    /** The laid-out row of the combo list that shows that text, or null. */
    private static View row(OrderActivity order, String text) {
        // Looks the list up afresh on every call, so it stays correct inside await lambdas while
        // the screen changes; requireView throws if the active fragment has no view.
        RecyclerView list = order.getActiveFragment().requireView().findViewById(R.id.combo_item_list);
        for (View child : ShellTestSupport.laidOutRows(list)) {
            // Only children that are TextViews themselves can match; contentEquals compares the
            // CharSequence from getText, which need not be a String.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }
}
