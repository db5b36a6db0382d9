package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.orderfragments.StoreFinderFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.components.OrderTypeFiltersComponent;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ORDER tab's store finder against the backend stand-in's venues.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFinderTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    private static List<String> venueNames(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_view_title)).getText().toString());
        }
        return names;
    }

    private static StoreFinderFragment openOrderTab(TabNavigationActivity activity) {
        TabNavigationView bar = activity.findViewById(R.id.tab_navigation_view);
        bar.changeToTab(TabType.ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        return (StoreFinderFragment) activity.getActiveFragment();
    }

    @Test
    public void listsTheVenuesNearestFirstAndTheDineInFilterNarrowsThem() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        TabNavigationActivity activity = ShellTestSupport.launchToTabs().get();
        // The user stands in Las Condes: Las Condes, then Providencia, then Centro.
        MenuCoreModule.get().setMLocation(new MLocation(-33.4160, -70.5980, null));

        StoreFinderFragment finder = openOrderTab(activity);
        RecyclerView list = finder.requireView().findViewById(R.id.store_finder_list);
        List<String> nearest = Arrays.asList("Dorrifen Las Condes", "Dorrifen Providencia", "Dorrifen Centro");
        assertTrue(ShellTestSupport.await(() -> venueNames(list).size() == 3));
        assertEquals(nearest, venueNames(list));

        // Takeout is offered by every venue; dine-in only by Las Condes and Centro.
        OrderTypeFiltersComponent filters = finder.requireView().findViewById(R.id.store_finder_filters);
        filters.getTakeoutFilter().performClick();
        assertTrue(ShellTestSupport.await(() -> filters.getTakeoutFilter().isActivated()));
        assertTrue(ShellTestSupport.await(() -> nearest.equals(venueNames(list))));

        filters.getDineInFilter().performClick();
        assertTrue(ShellTestSupport.await(() -> venueNames(list).size() == 2));
        assertEquals(Arrays.asList("Dorrifen Las Condes", "Dorrifen Centro"), venueNames(list));
        assertTrue(filters.getDineInFilter().isActivated());
        assertTrue(!filters.getTakeoutFilter().isActivated());
    }
}
