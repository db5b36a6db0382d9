/*
 * Stand-in for Huawei HMS Location Kit, not the real SDK. Only the members the app calls. Locations
 * come from the platform LocationManager.
 */
package com.huawei.hms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {

    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known location among the enabled providers, or null when none has one.
     */
    public Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return new Task<>(last);
    }

    /**
     * Each fix of the request's provider reaches the callback on the looper, or on the main
     * looper when none is given. A callback registered again replaces its earlier request.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location ->
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // Only the fastest interval reaches the platform, as the least time between fixes, with no
        // distance limit. The interval is kept but unused, and priority picks one provider.
        // Location Kit also honours the interval and fuses sources.
        manager.requestLocationUpdates(request.getProvider(), request.getFastestInterval(), 0f, listener,
                looper != null ? looper : Looper.getMainLooper());
        return new Task<>((Void) null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return new Task<>((Void) null);
    }
}
