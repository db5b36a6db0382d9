/*
 * Checks that LocationModule passes a simulated GPS fix to a registered MLocationCallback, and
 * stops passing fixes once the callback is unregistered while still updating its own location. The
 * test installs a package through Robolectric's package manager shadow. It then clears
 * LocationModule's private static INSTANCE by reflection, so getInstance builds a new module that
 * sees that package. Fixes are injected through the LocationManager shadow, and the test waits for
 * them with BackendRule.await.
 */
package com.dorrifen.sdk.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dorrifen.sdk.modules.modulescallbacks.locationcallbacks.MLocationCallback;
import com.dorrifen.testing.BackendRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A device fix reaches the callbacks registered with LocationModule, on a Huawei device. */
@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Both the wall-clock and elapsed-realtime stamps are set to now, so a later fix carries
        // later times on both clocks.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void aLocationChangeReachesTheRegisteredCallbackUntilUnregistered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // HMS Core installed and no Google Play services: the HMS provider is chosen.
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        shadowOf(app.getPackageManager()).installPackage(hmsCore);
        // Setting INSTANCE to null makes the next getInstance build a module now. Otherwise an
        // instance left from earlier, created before the package was installed, would be returned
        // unchanged.
        java.lang.reflect.Field instance = LocationModule.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        LocationModule module = LocationModule.getInstance(app);

        // A thread-safe list, because delivery may happen on another thread than the one that
        // polls and asserts.
        List<Location> received = new CopyOnWriteArrayList<>();
        MLocationCallback callback = received::add;
        module.registerLocationUpdates(callback);
        module.startLocationUpdates();

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(-33.4160, -70.5980));
        // Polls until the first fix has reached the callback.
        BackendRule.await(() -> received.size() == 1);
        assertEquals(-33.4160, received.get(0).getLatitude(), 1e-9);
        // The module's own current location follows the same fix.
        assertEquals(-70.5980, module.getCurrentLocation().getLongitude(), 1e-9);

        module.unregisterLocationUpdates(callback);
        // Past the request's fastest interval, so the next fix is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shadowOf(manager).simulateLocation(fix(-33.4380, -70.6500));
        // Waits until the module has taken in the second fix. The count below is then checked
        // after delivery would have happened, not before.
        BackendRule.await(() -> module.getUserLocation().getLatitude() == -33.4380);
        // Still one fix, so the unregistered callback did not receive the second.
        assertEquals(1, received.size());
    }
}
