/*
 * Starts WorkManager on demand and reports whether a job with a unique name is still pending.
 * isWorkScheduled calls initialize itself before asking WorkManager. The lookup blocks the calling
 * thread on a future. Every failure reads as "not scheduled", so a caller may schedule again.
 */
package com.dorrifen.sdk.utils;

import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * WorkManager helpers for the order-tracking jobs.
 */
public class WorkManagerUtils {

    private static final String TAG = WorkManagerUtils.class.getSimpleName();

    private WorkManagerUtils() {
    }

    /**
     * Starts WorkManager with the default configuration unless something already did. The app has
     * no startup provider that would do it, so the code that schedules or looks up work calls this
     * first.
     */
    public static synchronized void initialize(Context context) {
        // The synchronized method and the isInitialized check together keep two callers from both
        // initializing; WorkManager.initialize throws when it is called a second time.
        if (!WorkManager.isInitialized()) {
            // The app has one process, named after its package; WorkManager runs jobs at once only
            // in the process it takes for the default one.
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder()
                    .setDefaultProcessName(context.getPackageName())
                    .build());
        }
    }

    /**
     * True while a job of that unique name waits or runs; finished, failed and cancelled jobs do
     * not count.
     */
    public static boolean isWorkScheduled(Context context, String uniqueWorkName) {
        initialize(context);
        try {
            // get() blocks until WorkManager answers the lookup.
            List<WorkInfo> workInfos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWorkName).get();
            // One unique name can list several WorkInfos, and any live one is enough. A name never
            // enqueued gives an empty list and so false.
            for (WorkInfo workInfo : workInfos) {
                WorkInfo.State state = workInfo.getState();
                // BLOCKED work waits on earlier work in its chain and will still run, so it counts
                // as scheduled.
                if (state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING || state == WorkInfo.State.BLOCKED) {
                    return true;
                }
            }
        } catch (ExecutionException e) {
            // A failed lookup is logged and read as not scheduled.
            Log.e(TAG, "Work lookup failed for " + uniqueWorkName, e);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see it, and the method then
            // returns false.
            Thread.currentThread().interrupt();
        }
        return false;
    }
}
