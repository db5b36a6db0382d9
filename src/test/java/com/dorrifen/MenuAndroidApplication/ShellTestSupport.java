/*
 * Drives the app under Robolectric from its launcher to the tab shell against a BackendStandIn,
 * and polls the main looper while the app's requests are answered on other threads. startStandIn
 * comes first because it points the app's backend URL property at the server and marks
 * announcements as seen. signInAsAna, freshLocationModule and openAroundNow then shape state
 * before launchToTabs. awaitStartedActivity and await share one loop: idle the main looper, check,
 * sleep 20 ms, until a wall-clock deadline. forget clears SDK singletons through reflection, so
 * one test's Application does not leak into the next.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.sdk.models.News;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.standin.BackendStandIn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does against the backend stand-in, and waits for what the app
 * does on the main looper while its requests run.
 */
final class ShellTestSupport {

    /**
     * Default wall-clock limit of every wait, 20 s; a wait that never succeeds fails only after
     * this long.
     */
    private static final long TIMEOUT_MS = 20_000;

    private ShellTestSupport() {
    }

    /**
     * A stand-in with the project's data, and the app's URL setting pointed at it.
     */
    static BackendStandIn startStandIn() throws IOException {
        // The server is started before its baseUrl is read, and the property is set before
        // anything launches, so every request the app makes goes to it.
        BackendStandIn standIn = BackendStandIn.fromDataFile(Paths.get(BackendStandIn.DEFAULT_DATA)).start(0);
        System.setProperty(BackendUrl.PROPERTY, standIn.baseUrl());
        // The brand's announcement counts as seen, so that it doesn't open over the screen under test.
        for (JsonObject news : standIn.store().table("news")) {
            // Every news row must carry is_announcement: Gson's get returns null for a missing
            // member and this call would then fail.
            if (news.get("is_announcement").getAsBoolean()) {
                Preferences.saveAnnouncement(RuntimeEnvironment.getApplication(), new Gson().fromJson(news, News.class));
            }
        }
        return standIn;
    }

    /**
     * Runs the main looper until the app starts an activity of the given class, and returns the
     * Intent; null when the condition or the timeout stops first.
     */
    static Intent awaitStartedActivity(Class<? extends Activity> activityClass, Condition stopWhen)
            throws InterruptedException {
        // The deadline is by wall clock because the requests complete on real threads, while
        // idle() only runs what the paused looper already holds.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the Intent from the application's queue, so an Intent
            // for another class is dropped here and is not seen by a later call.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An Intent with no component never matches, whatever it would resolve to.
            if (intent != null && intent.getComponent() != null
                    && activityClass.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
            // The match is checked before the stop condition, so when both hold in the same round
            // the Intent is returned.
            if (stopWhen != null && stopWhen.met()) {
                return null;
            }
            // The sleep gives the request threads time to answer; the main looper advances only
            // through idle().
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds or the timeout passes.
     */
    static boolean await(Condition condition) throws InterruptedException {
        return await(condition, TIMEOUT_MS);
    }

    /**
     * As await, for at most timeoutMs: also the time for something that must not happen.
     */
    static boolean await(Condition condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked only after the looper has run, so even one that already
            // holds costs one idle().
            if (condition.met()) {
                return true;
            }
            Thread.sleep(20);
        }
        // A caller expecting something not to happen passes a short timeoutMs and asserts false.
        return false;
    }

    /**
     * From the launcher to the tab shell: the splash screen initialises the app against the
     * stand-in and opens the shell, which is then created from the Intent it was given.
     */
    static ActivityController<com.dorrifen.menuwhite.activities.TabNavigationActivity> launchToTabs()
            throws InterruptedException {
        // setup() creates, starts and resumes the splash screen; its controller is not kept, only
        // the Intent it sends matters.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // With no stop condition, a launcher that never opens the shell fails only after the full
        // timeout.
        Intent tabs = awaitStartedActivity(com.dorrifen.menuwhite.activities.TabNavigationActivity.class, null);
        if (tabs == null) {
            throw new AssertionError("The launcher did not open the tab shell");
        }
        ActivityController<com.dorrifen.menuwhite.activities.TabNavigationActivity> controller =
                Robolectric.buildActivity(com.dorrifen.menuwhite.activities.TabNavigationActivity.class, tabs).setup();
        // Drains what the shell's lifecycle posted before callers touch its views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Polled on the main thread between looper runs; test lambdas read views or the server's rows.
     */
    interface Condition {
        boolean met();
    }

    /** Lays the list out on a tall screen and returns the rows that it shows. */
    static List<View> laidOutRows(RecyclerView list) {
        // Exact specs of 1080 by 8000 px make the list tall enough to bind every row of a short
        // list; rows past 8000 px would not be among its children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Ana (data.json) signed in as the app keeps a session, with the brand's terms accepted: the
     * launcher then opens the tab shell with nothing over it.
     */
    static void signInAsAna(BackendStandIn standIn) {
        // User 1 is also the id saved as the session's user below, and the change is made on the
        // server's row before launch.
        standIn.store().user(1).addProperty("accepted_terms_version", 2);
        com.dorrifen.sdk.models.Token token = new com.dorrifen.sdk.models.Token();
        // The token comes from the server's own login, so the app's authenticated requests are
        // accepted.
        token.setValue(standIn.store().login("ana@dorrifen.example", "Secret123"));
        token.setTtl(60);
        Preferences.saveToken(RuntimeEnvironment.getApplication(), token);
        Preferences.saveUserId(RuntimeEnvironment.getApplication(), 1);
    }

    /**
     * The device's location fixes, for this test's Application: the SDK keeps its location
     * module (and so its provider) for the process, which here outlives one test. Before launch.
     */
    static void freshLocationModule() throws ReflectiveOperationException {
        // The old singleton is cleared first, so init builds a location module bound to this
        // test's Application.
        forget("com.dorrifen.sdk.modules.LocationModule");
        com.dorrifen.sdk.modules.MenuCoreModule.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Drops the SDK module singleton of the class, so the next test's Application makes its own
     * (the venue module caches the directory it found, for five minutes).
     */
    static void forget(String moduleClass) throws ReflectiveOperationException {
        // The class must declare a static field named INSTANCE, or this throws
        // NoSuchFieldException; setting it with a null target works only for a static, non-final
        // field.
        java.lang.reflect.Field instance = Class.forName(moduleClass).getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A fix of the device's GPS at the point. */
    static void deviceAt(double latitude, double longitude) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // Stamped as a real fix: the location manager drops one less than 5 s after the last.
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // simulateLocation delivers the fix to the listeners the app registered with the shadow
        // LocationManager.
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Gives each serving time hours that hold whenever the test runs: every day, from an hour ago
     * (midnight at the earliest) for six hours, in the venues' time zone, past midnight where they
     * reach it.
     */
    static void openAroundNow(com.google.gson.JsonArray servingTimes) {
        java.time.LocalTime now = java.time.LocalTime.now(java.time.ZoneId.of("America/Santiago"));
        // Example: at 14:37 local, from is 13:37 and to 19:37; at 00:20, from is midnight and to
        // 06:00; at 20:10, to wraps to 02:10.
        java.time.LocalTime from = now.getHour() < 1 ? java.time.LocalTime.MIDNIGHT
                : now.minusHours(1).truncatedTo(java.time.temporal.ChronoUnit.MINUTES);
        for (com.google.gson.JsonElement time : servingTimes) {
            // Truncating to minutes makes toString give HH:mm with no seconds.
            time.getAsJsonObject().addProperty("time_from", from.toString());
            time.getAsJsonObject().addProperty("time_to", from.plusHours(6).toString());
            // Days 1 to 7 cover the whole week, so the day the test runs never matters.
            time.getAsJsonObject().add("days", new Gson().toJsonTree(new int[]{1, 2, 3, 4, 5, 6, 7}));
        }
    }
}
