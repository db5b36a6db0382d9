/*
 * Central point for device location and travel-time estimates, shared as one instance per process.
 * Fixes from the LocationProvider arrive in the listener field, which hands each one to a new
 * thread. That thread records the fix as the user location and fans it out to every registered
 * MLocationCallback, and the current MLocation follows the fixes only while no manual location is
 * stored in Preferences. startLocationUpdates must be called before any fix arrives. Travel times
 * come from Radar when the application reports Radar tracking and the platform is not Huawei,
 * otherwise through CommModule, and getAllTypesETA gathers one estimate per travel type.
 */
package com.dorrifen.sdk.modules;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrifen.sdk.locationservices.LocationListener;
import com.dorrifen.sdk.locationservices.LocationProvider;
import com.dorrifen.sdk.locationservices.LocationService;
import com.dorrifen.sdk.locationservices.LocationSettingsDisable;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.modules.modulescallbacks.RadarStatusCallback;
import com.dorrifen.sdk.modules.modulescallbacks.locationcallbacks.MLocationCallback;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetManualLocationResponse;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.utils.MobileServicePlatform;
import com.dorrifen.sdk.utils.Preferences;

import io.radar.sdk.Radar;
import io.radar.sdk.model.RadarRoute;
import io.radar.sdk.model.RadarRoutes;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * This is a wrapper class that provide all location operations in this SDK
 */
class LocationModule {
    /**
     * Created on the first getInstance call; later calls return this instance and ignore their
     * context argument.
     */
    private static LocationModule INSTANCE;
    private LocationProvider locationProvider;
    private Context context;
    private List<MLocationCallback> mLocationCallbacks;
    private MLocation mLocation;
    /**
     * The last raw fix from the provider, set even while a manual location is in effect.
     * getUserLocation reads it without taking the lock.
     */
    private Location userLocation;

    private LocationModule(Context context) {
        this.context = context;
        mLocationCallbacks = new ArrayList<>();
        locationProvider = LocationService.createProvider(context);
    }

    public static LocationModule getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LocationModule(context);
        }
        return INSTANCE;
    }

    /**
     * Runs on the per-fix thread and holds this object's monitor. Register and unregister calls
     * therefore wait until the snapshot is taken and every callback has returned.
     */
    private synchronized void notifyLocation(Location location) {

        // A copy: a callback that unregisters itself on its fix (searchForLocation's wait) would
        // otherwise make the one after it miss this fix.
        List<MLocationCallback> locationCallbacks = new ArrayList<>(getLocationCallbacks());

        // A stored manual location takes precedence, so the fix replaces mLocation only when none
        // is set.
        if (Preferences.getManualLocation(context) == null) {
            mLocation = new MLocation(location, null);
        }

        for (int i = 0; i < locationCallbacks.size(); i++) {
            MLocationCallback locationCallback = locationCallbacks.get(i);
            // A null fix still updates mLocation above but is not sent to the callbacks.
            if (location != null) {
                locationCallback.onLocationChanged(location);
            }
        }
    }


    private LocationListener locationCallback = new LocationListener() {

        @Override
        public void onLocationChanged(final Location location) {
            // Each fix gets its own thread, so callbacks never run on the thread that called this
            // listener. Two fixes that arrive close together may be delivered in either order.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    userLocation = location;
                    notifyLocation(location);
                }
            }.start();

        }
    };

    /**
     * Returns the live list under the lock, but the lock is released on return. Callers that
     * iterate the list must synchronize on this module themselves, as notifyLocation does.
     */
    List<MLocationCallback> getLocationCallbacks() {
        synchronized (this) {
            return mLocationCallbacks;
        }
    }

    /**
     * Register this call back to receive location updates
     *
     * @param locationCallback a callback object
     */
    public void registerLocationUpdates(MLocationCallback locationCallback) {
        synchronized (this) {
            // Registering the same callback twice is ignored, so each callback gets one call per
            // fix.
            if (!mLocationCallbacks.contains(locationCallback)) {
                mLocationCallbacks.add(locationCallback);
            }
        }
    }

    /**
     * Unregister this call back to stop receiving location updates
     *
     * @param locationCallback a callback object
     */
    public void unregisterLocationUpdates(MLocationCallback locationCallback) {
        synchronized (this) {
            mLocationCallbacks.remove(locationCallback);
        }
    }

    /**
     * Get current location object or null if none has been set yet
     *
     * @return designated location
     */
    public synchronized MLocation getCurrentLocation() {

        return mLocation;
    }

    /**
     * Start receiving location updates
     *
     * @throws SecurityException if location permission is not granted
     */
    public void startLocationUpdates() throws SecurityException {
        // Fixes are delivered to the locationCallback field, which feeds notifyLocation on a new
        // thread.
        locationProvider.requestLocationUpdates(LocationService.createDefaultLocationRequest(), locationCallback);
    }

    /**
     * Stops location updates request
     */
    public void stopLocationUpdates() {
        // The listener is not passed here; removal goes through the provider alone.
        if (locationCallback != null)
            locationProvider.removeLocationUpdates();
    }

    /**
     * This method check if location settings are ok to start providing location updates
     *
     * @param locationSettingsEnable is a location callback object to know settings are enabled or not
     */
    public void checkLocationSettings(LocationSettingsDisable locationSettingsEnable) {
        locationProvider.checkLocationSettings(LocationService.createSettingsLocationRequest(), locationSettingsEnable);
    }

    void getManualLocations(Response.Listener<GetManualLocationResponse> listener, Response.ErrorListener reqErrorBase) {
        CommModule.getInstance(this.context).getManualLocations(
                listener,
                reqErrorBase
        );
    }

    public void getAllTypesETA(double srcLat,
                               double srcLng,
                               double destLat,
                               double destLng,
                               Response.Listener<List<TravelTypeModel>> listener,
                               Response.ErrorListener reqErrorBase) {

        // All the per-type callbacks add to this one list. Entries arrive in completion order, not
        // TravelType order, and failed types add nothing, so the list can be shorter than the
        // number of types.
        List<TravelTypeModel> response = new ArrayList<>();

        TravelTypeModel.TravelType[] types = TravelTypeModel.TravelType.values();

        // The latch holds one count per travel type. The success and error paths both count down,
        // so the wait ends once every request has finished either way.
        CountDownLatch latch = new CountDownLatch(types.length);

        for (TravelTypeModel.TravelType travelType : types) {
            getETA(travelType, srcLat, srcLng, destLat, destLng,
                    travelTypeModel -> {
                        response.add(travelTypeModel);
                        latch.countDown();
                    },
                    error -> latch.countDown());
        }

        // Waiting on a separate thread keeps the caller from blocking, so the listener runs on
        // this thread rather than the caller's. If the wait is interrupted, the partial list is
        // delivered.
        new Thread() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }.start();
    }

    public void getETA(TravelTypeModel.TravelType travelType,
                       double srcLat,
                       double srcLng,
                       double destLat,
                       double destLng,
                       Response.Listener<TravelTypeModel> listener,
                       Response.ErrorListener reqErrorBase) {
        // Radar is used only when both conditions hold; if either fails, getOsrmETA handles the
        // request.
        if (isRadarTrackingAvailable()
                && MobileServicePlatform.getServiceType(context) != MobileServicePlatform.Type.HUAWEI) {
            getRadarETA(travelType, srcLat, srcLng, destLat, destLng, listener, reqErrorBase);
        } else {
            getOsrmETA(travelType, srcLat, srcLng, destLat, destLng, listener, reqErrorBase);
        }
    }

    public void getOsrmETA(TravelTypeModel.TravelType travelType,
                           double srcLat,
                           double srcLng,
                           double destLat,
                           double destLng,
                           Response.Listener<TravelTypeModel> listener,
                           Response.ErrorListener reqErrorBase) {

        // The response duration is divided by 60 before it is reported, so 900 becomes 15.0, and a
        // null duration is passed on as null. Errors go straight to reqErrorBase.
        CommModule.getInstance(this.context).getEta(travelType, srcLat, srcLng, destLat, destLng,
                (response) -> {
                    if (listener != null) {
                        listener.onResponse(
                                new TravelTypeModel(
                                        travelType,
                                        response.getDuration() != null ? response.getDuration() / 60.0 : null));
                    }
                },
                reqErrorBase);
    }

    public void getRadarETA(TravelTypeModel.TravelType travelType,
                            double srcLat,
                            double srcLng,
                            double destLat,
                            double destLng,
                            Response.Listener<TravelTypeModel> listener,
                            Response.ErrorListener reqErrorBase) {

        // These bare Location objects exist only to carry the coordinates into Radar.getDistance.
        Location origin = new Location("");
        origin.setLatitude(srcLat);
        origin.setLongitude(srcLng);

        Location destination = new Location("");
        destination.setLatitude(destLat);
        destination.setLongitude(destLng);

        // A single mode is requested, matching the route that extractRoute later reads.
        EnumSet<Radar.RadarRouteMode> travelModes = EnumSet.of(travelTypeToRadarMode(travelType));
        // Results and errors are both posted through this handler, so the listeners run on the
        // main thread.
        Handler mainHandler = new Handler(context.getMainLooper());

        Radar.getDistance(
                origin, destination, travelModes, Radar.RadarRouteUnits.METRIC,
                (status, routes) -> {
                    if (status == Radar.RadarStatus.SUCCESS && routes != null) {
                        // The selected route may be null
                        RadarRoute radarRoute = extractRoute(travelType, routes);

                        // A missing route or a missing duration gives a null estimate, which is
                        // still delivered as a success.
                        Double estimatedTime = (radarRoute != null && radarRoute.getDuration() != null)
                                ? radarRoute.getDuration().getValue() : null;

                        mainHandler.post(() ->
                                listener.onResponse(
                                        new TravelTypeModel(
                                                travelType,
                                                estimatedTime)));
                    } else {
                        // A non-success status or null routes becomes a VolleyError with no
                        // message, so callers handle Radar and CommModule failures through the
                        // same listener type.
                        mainHandler.post(() ->
                                reqErrorBase.onErrorResponse(new VolleyError()));
                    }
                });
    }

    private boolean isRadarTrackingAvailable() {
        // The Application object decides availability. An application that does not implement
        // RadarStatusCallback always falls back to getOsrmETA.
        if (context.getApplicationContext() instanceof RadarStatusCallback) {
            return ((RadarStatusCallback) context.getApplicationContext()).isRadarTrackingAvailable();
        }

        return false;
    }

    /**
     * WALKING and any other value fall through to FOOT. extractRoute must keep the same mapping so
     * it reads the route that was requested.
     */
    private static Radar.RadarRouteMode travelTypeToRadarMode(TravelTypeModel.TravelType travelType) {

        switch (travelType) {
            case DRIVING:
                return Radar.RadarRouteMode.CAR;
            case CYCLING:
                return Radar.RadarRouteMode.BIKE;
            case WALKING:
            default:
                return Radar.RadarRouteMode.FOOT;
        }
    }

    private static RadarRoute extractRoute(TravelTypeModel.TravelType travelType, RadarRoutes radarRoutes) {
        switch (travelType) {
            case DRIVING:
                return radarRoutes.getCar();
            case CYCLING:
                return radarRoutes.getBike();
            case WALKING:
            default:
                return radarRoutes.getFoot();
        }
    }

    public Location getUserLocation() {
        return userLocation;
    }

    /**
     * Lets a manual location replace the current one. Later fixes overwrite it only while
     * Preferences holds no manual location.
     */
    public void setMLocation(MLocation mLocation) {
        this.mLocation = mLocation;
    }
}
