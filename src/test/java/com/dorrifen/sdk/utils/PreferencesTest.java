package com.dorrifen.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dorrifen.sdk.models.Token;
import com.dorrifen.sdk.models.TravelTypeModel.TravelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app keeps between runs: the session and the smart-order trips. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sessionIsKeptUntilCleared() {
        Token token = new Token();
        token.setValue("token-1");
        token.setTtl(60);
        token.setRefreshTtle(1440);
        Preferences.saveToken(context, token);
        Preferences.saveUserId(context, 42);

        Token saved = Preferences.getToken(context);
        assertEquals("token-1", saved.getValue());
        assertEquals(60, saved.getTtl());
        assertEquals(1440, saved.getRefreshTtl());
        assertEquals(42, Preferences.getUserId(context));

        Preferences.clearTokenAndUserId(context);
        assertNull(Preferences.getToken(context).getValue());
        assertEquals(0, Preferences.getUserId(context));
    }

    @Test
    public void smartOrderTripsAreKeptPerOrder() {
        Preferences.saveSmartOrderTravelType(context, 15, TravelType.DRIVING);
        Preferences.saveETAForSmartOrder(context, 15, TravelType.DRIVING, 12.5);
        assertNull(Preferences.getSmartOrderTravelTypeById(context, 5));
        assertEquals(0, Preferences.getETAForSmartOrder(context, 5), 0);

        Preferences.saveSmartOrderTravelType(context, 5, TravelType.DRIVING);
        Preferences.saveETAForSmartOrder(context, 5, TravelType.DRIVING, 3);
        assertEquals(TravelType.DRIVING, Preferences.getSmartOrderTravelTypeById(context, 5));
        assertEquals(3, Preferences.getETAForSmartOrder(context, 5), 0);
        assertEquals(12.5, Preferences.getETAForSmartOrder(context, 15), 0);

        Preferences.removeSmartOrderTravelType(context, 5, TravelType.DRIVING);
        assertNull(Preferences.getSmartOrderTravelTypeById(context, 5));
        assertEquals(TravelType.DRIVING, Preferences.getSmartOrderTravelTypeById(context, 15));
    }
}
