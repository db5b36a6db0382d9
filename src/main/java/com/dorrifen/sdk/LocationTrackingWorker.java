/*
 * Runs as a WorkManager job for one order. It reads the order id and venue coordinates from the
 * input and picks a travel type: the order's own preference, then the general one, then driving.
 * Each round it takes a location, waits for an ETA, and publishes, stores and posts it, then
 * pauses in half-second steps. The loop ends on arrival, after the round limit, when the job is
 * stopped, or on interruption. Every loop exit calls locationTrackingEnded and succeeds with the
 * last ETA, if any; only a missing order id or core module fails the job, before any tracking
 * starts.
 */
package com.dorrifen.sdk;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.ETARequestBody;
import com.dorrifen.sdk.modules.modulesmodels.locationmodels.MLocation;
import com.dorrifen.sdk.utils.Preferences;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Smart-order tracking: while the customer travels to the venue, the time to arrive is worked out
 * from the user's location with the travel type chosen for the order (Radar or OSRM, as
 * MenuCoreModule.getETA picks), published as work progress, kept for the order and sent to the
 * backend so the venue can time the order. The job ends once the customer is about to arrive, or
 * after MAX_UPDATES rounds.
 */
public class LocationTrackingWorker extends Worker {

    private static final String TAG = LocationTrackingWorker.class.getSimpleName();

    /**
     * Unique work name prefix; the order id is appended.
     */
    public static final String WORK_ID = "location_tracking_";
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_VENUE_LAT = "extra_venue_lat";
    public static final String EXTRA_VENUE_LONG = "extra_venue_long";
    /**
     * Minutes to arrive, in the progress and in the output data.
     */
    public static final String EXTRA_ETA = "extra_eta";

    /**
     * An ETA at or below this counts as arrival: 0.8 ends tracking at once, while 1.5 goes on to
     * the next round.
     */
    static final double ARRIVAL_ETA_MINUTES = 1.0;
    /**
     * With 60 rounds and 30-second pauses, tracking lasts at most about 30 minutes, plus up to 30
     * seconds of ETA wait per round.
     */
    static final int MAX_UPDATES = 60;
    static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(30);
    /**
     * The sleep slice of pause(): a 30 000 ms interval is 60 slices, so a stop is noticed within
     * half a second.
     */
    private static final long PAUSE_STEP_MS = 500;
    /**
     * Upper bound on one blocking wait for the ETA callback in requestEta.
     */
    private static final long ETA_TIMEOUT_SECONDS = 30;

    public LocationTrackingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // -1 stands for a missing id and fails the job; missing venue coordinates read as 0.
        long orderId = getInputData().getLong(EXTRA_ORDER_ID, -1);
        double venueLatitude = getInputData().getDouble(EXTRA_VENUE_LAT, 0);
        double venueLongitude = getInputData().getDouble(EXTRA_VENUE_LONG, 0);
        MenuCoreModule coreModule = MenuCoreModule.get();
        if (orderId < 0 || coreModule == null) {
            return Result.failure();
        }
        Context context = getApplicationContext();
        // Fallback chain: the preference stored for this order, then the general smart-order
        // preference, then DRIVING, so travelType is never null below.
        TravelTypeModel.TravelType travelType = Preferences.getSmartOrderTravelTypeById(context, orderId);
        if (travelType == null) {
            travelType = Preferences.getSmartOrderTravelType(context);
        }
        if (travelType == null) {
            travelType = TravelTypeModel.TravelType.DRIVING;
        }

        // Stays null when no round produced an ETA; the output data then has no EXTRA_ETA key.
        Double lastEta = null;
        // The round count and the stop flag are both checked before each round, so a job stopped
        // during a pause does not start another round.
        for (int update = 0; update < MAX_UPDATES && !isStopped(); update++) {
            Location location = getUserLocation(coreModule);
            // With no location the round is skipped, but the pause below still runs and the round
            // still counts towards MAX_UPDATES.
            if (location != null) {
                Double eta = requestEta(coreModule, travelType, location, venueLatitude, venueLongitude);
                if (eta != null) {
                    lastEta = eta;
                    // Progress lets observers of this work see each ETA while the job is still
                    // running.
                    setProgressAsync(new Data.Builder().putDouble(EXTRA_ETA, eta).build());
                    Preferences.saveETAForSmartOrder(context, orderId, travelType, eta);
                    // A failed post is only logged; tracking goes on with the next round.
                    coreModule.postOrderUpdateETA(orderId, new ETARequestBody(eta), null,
                            error -> Log.w(TAG, "ETA not sent for order " + orderId));
                    // Breaking here skips the pause, so tracking ends right after the arriving ETA
                    // has been stored and posted.
                    if (eta <= ARRIVAL_ETA_MINUTES) {
                        break;
                    }
                }
            }
            // pause() is false when the job was stopped or the thread interrupted during the wait.
            if (!pause()) {
                break;
            }
        }
        // Reached from every loop exit (arrival, round limit, stop or interruption), but not from
        // the early failure return above.
        coreModule.locationTrackingEnded(orderId);
        Data.Builder output = new Data.Builder();
        if (lastEta != null) {
            output.putDouble(EXTRA_ETA, lastEta);
        }
        return Result.success(output.build());
    }

    /**
     * The latest device fix, or the known location when no fix came in yet.
     */
    private Location getUserLocation(MenuCoreModule coreModule) {
        // The latest device fix comes first; the known location held by the core module is used
        // only when that is null.
        Location location = coreModule.getUserLocation();
        if (location == null) {
            MLocation current = coreModule.getCurrentLocation();
            location = current != null ? current.getLocation() : null;
        }
        return location;
    }

    /**
     * Waits for one ETA answer; null when it failed, had no time, or did not come in time.
     */
    private Double requestEta(MenuCoreModule coreModule, TravelTypeModel.TravelType travelType, Location location,
                              double venueLatitude, double venueLongitude) {
        // The latch turns the callback-based getETA into a blocking call, which is allowed because
        // WorkManager runs doWork on a background thread.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Double> eta = new AtomicReference<>();
        coreModule.getETA(travelType, location.getLatitude(), location.getLongitude(), venueLatitude, venueLongitude,
                travelTypeModel -> {
                    // An answer without a model stores null, so the caller treats it like a
                    // failure.
                    eta.set(travelTypeModel != null ? travelTypeModel.getEta() : null);
                    latch.countDown();
                },
                error -> latch.countDown());
        try {
            // On a timeout, await returns false and eta is still null; an answer that arrives
            // later sets a reference that nobody reads.
            latch.await(ETA_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that the next pause() call has its first sleep
            // throw at once and end the loop.
            Thread.currentThread().interrupt();
        }
        return eta.get();
    }

    /**
     * Waits for the next round in short steps, so a cancelled job ends soon; false when the job
     * was stopped or the wait interrupted.
     */
    private boolean pause() {
        try {
            // The stop flag is checked before every half-second sleep; a 30 000 ms interval means
            // at most 60 sleeps.
            for (long waited = 0; waited < UPDATE_INTERVAL_MS && !isStopped(); waited += PAUSE_STEP_MS) {
                Thread.sleep(PAUSE_STEP_MS);
            }
            // Checked again after the wait, so a stop during the last slice still ends the loop.
            return !isStopped();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
