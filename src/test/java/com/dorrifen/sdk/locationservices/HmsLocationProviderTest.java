package com.dorrifen.sdk.locationservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The HMS provider hands the device's fixes to its listener, and reports disabled settings. */
@RunWith(RobolectricTestRunner.class)
public class HmsLocationProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void updatesReachTheListenerUntilRemoved() {
        HmsLocationProvider provider = new HmsLocationProvider(context);
        List<Location> received = new ArrayList<>();
        provider.requestLocationUpdates(new LocationRequestParams(1000, 1000, 100), received::add);

        shadowOf(manager).simulateLocation(fix(48.2, 16.37));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(48.2, received.get(0).getLatitude(), 1e-9);

        provider.removeLocationUpdates();
        shadowOf(manager).simulateLocation(fix(48.3, 16.4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());

        List<Location> last = new ArrayList<>();
        provider.requestLocation(last::add);
        assertEquals(48.3, last.get(0).getLatitude(), 1e-9);
    }

    @Test
    public void disabledSettingsGiveAResolution() {
        HmsLocationProvider provider = new HmsLocationProvider(context);
        PendingIntent[] resolution = new PendingIntent[1];
        LocationRequestParams params = new LocationRequestParams(1000, 1000, 100);

        provider.checkLocationSettings(params, intent -> resolution[0] = intent);
        assertNull(resolution[0]);

        shadowOf(manager).setLocationEnabled(false);
        provider.checkLocationSettings(params, intent -> resolution[0] = intent);
        assertNotNull(resolution[0]);
    }
}
