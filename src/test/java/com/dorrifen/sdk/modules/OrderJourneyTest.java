package com.dorrifen.sdk.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrifen.standin.BackendStandIn;
import com.dorrifen.sdk.modules.volley.BackendUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

/**
 * Base of the order and loyalty journeys: each test gets a fresh backend stand-in, the app's URL
 * setting pointing at it, and a MenuCoreModule made as the app makes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OrderJourneyTest {

    static final String EMAIL = "ana@dorrifen.example";
    static final String PASSWORD = "Secret123";

    protected final Context context = RuntimeEnvironment.getApplication();
    protected BackendStandIn standIn;
    protected MenuCoreModule core;

    @Before
    public void startBackend() throws Exception {
        standIn = BackendStandIn.fromDataFile(Paths.get(BackendStandIn.DEFAULT_DATA)).start(0);
        System.setProperty(BackendUrl.PROPERTY, standIn.baseUrl());
        MenuCoreModule.init(context);
        core = MenuCoreModule.get();
    }

    @After
    public void stopBackend() {
        System.clearProperty(BackendUrl.PROPERTY);
        standIn.stop();
    }

    /** Runs one call and waits for its answer; a VolleyError fails the test. */
    protected <T> T call(BiConsumer<Response.Listener<T>, Response.ErrorListener> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(response -> result.set(new Object[]{response}), result::set);
        Object outcome = waitFor(result);
        if (outcome instanceof VolleyError) {
            throw new AssertionError("request failed: " + new String(((VolleyError) outcome).networkResponse.data), (VolleyError) outcome);
        }
        @SuppressWarnings("unchecked") T value = (T) ((Object[]) outcome)[0];
        return value;
    }

    /** Runs one call that must fail, and returns its error. */
    protected VolleyError fails(BiConsumer<Response.Listener<Object>, Response.ErrorListener> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(response -> result.set(new Object[]{response}), result::set);
        Object outcome = waitFor(result);
        assertTrue("the call should have failed", outcome instanceof VolleyError);
        return (VolleyError) outcome;
    }

    /** Lets the main looper deliver Volley's answers until one arrives. */
    protected static <T> T waitFor(AtomicReference<T> result) {
        long end = System.currentTimeMillis() + 15_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull("no answer in time", result.get());
        return result.get();
    }

    /** initApplication as the splash screen calls it; true once its listener was called. */
    protected void initApplication() {
        AtomicReference<Object> done = new AtomicReference<>();
        core.initApplication(response -> done.set(Boolean.TRUE), error -> done.set(error));
        assertEquals(Boolean.TRUE, waitFor(done));
    }

    protected void login() {
        call((ok, error) -> core.login(EMAIL, PASSWORD, ok, error));
    }

    protected static void check(boolean condition, String message) {
        assertTrue(message, condition);
    }

    protected static void checkNot(boolean condition, String message) {
        assertFalse(message, condition);
    }
}
