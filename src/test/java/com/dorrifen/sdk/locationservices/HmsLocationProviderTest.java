/*
 * Checks HmsLocationProvider against Robolectric's shadow LocationManager. A one-shot request must
 * return the newest known fix across providers, and checkLocationSettings must give back a
 * PendingIntent only when location is turned off.
 */
package com.dorrifen.sdk.locationservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The HMS provider reads the newest known fix, and reports disabled settings. */
@RunWith(RobolectricTestRunner.class)
public class HmsLocationProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Fixes are stamped with the current time unless a test overrides it.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void aOneShotRequestGivesTheNewestKnownFix() {
        Location older = fix(48.2, 16.37);
        // A time of 1000 ms since the epoch makes this fix much older than the next one.
        older.setTime(1000);
        Location newer = fix(48.3, 16.4);
        // The newer fix comes from the network provider, so the newest fix must be picked across
        // providers and not from GPS alone.
        newer.setProvider(LocationManager.NETWORK_PROVIDER);
        shadowOf(manager).simulateLocation(older);
        shadowOf(manager).simulateLocation(newer);

        List<Location> last = new ArrayList<>();
        new HmsLocationProvider(context).requestLocation(last::add);
        // Latitude 48.3 identifies the newer fix; the list is read right after the call, so the
        // callback is expected to run before requestLocation returns.
        assertEquals(48.3, last.get(0).getLatitude(), 1e-9);
    }

    @Test
    public void disabledSettingsGiveAResolution() {
        HmsLocationProvider provider = new HmsLocationProvider(context);
        PendingIntent[] resolution = new PendingIntent[1];
        LocationRequestParams params = new LocationRequestParams(1000, 1000, 100);

        provider.checkLocationSettings(params, intent -> resolution[0] = intent);
        // While location is on, the callback leaves the slot null.
        assertNull(resolution[0]);

        shadowOf(manager).setLocationEnabled(false);
        provider.checkLocationSettings(params, intent -> resolution[0] = intent);
        assertNotNull(resolution[0]);
    }
}
