/*
 * Checks that Preferences keeps a travel type and an ETA for each smart order id, so that the
 * entries for orders 1 and 15 stay apart.
 */
package com.dorrifen.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dorrifen.sdk.models.TravelTypeModel.TravelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void smartOrderEntriesKeepEachOrdersTravelTypeAndEtaApart() {
        Preferences.saveSmartOrderTravelType(context, 1, TravelType.DRIVING);
        Preferences.saveSmartOrderTravelType(context, 15, TravelType.WALKING);
        // An ETA of 12.5 is stored for order 15 under the walking type.
        Preferences.saveETAForSmartOrder(context, 15, TravelType.WALKING, 12.5);
        // Saving the type again keeps the entry that carries the ETA.
        Preferences.saveSmartOrderTravelType(context, 15, TravelType.WALKING);

        assertEquals(TravelType.WALKING, Preferences.getSmartOrderTravelTypeById(context, 15));
        assertEquals(12.5, Preferences.getETAForSmartOrder(context, 15), 0);
        assertEquals(TravelType.DRIVING, Preferences.getSmartOrderTravelTypeById(context, 1));
        // An order with no saved ETA reads 0.
        assertEquals(0, Preferences.getETAForSmartOrder(context, 1), 0);

        // Removing order 15 clears its type and leaves order 1's entry untouched.
        Preferences.removeSmartOrderTravelType(context, 15, TravelType.WALKING);
        assertNull(Preferences.getSmartOrderTravelTypeById(context, 15));
        assertEquals(TravelType.DRIVING, Preferences.getSmartOrderTravelTypeById(context, 1));
    }
}
