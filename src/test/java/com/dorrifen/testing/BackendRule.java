package com.dorrifen.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CalculationsRequest;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.modules.volley.SavedSession;
import com.dorrifen.standin.BackendStandIn;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in on loopback with a fresh copy of stubs/backend/data.json for each
 * test, points the app's URL setting at it, and stops it afterwards.
 */
public class BackendRule extends ExternalResource {

    private static final long TIMEOUT_MS = 15_000;

    private BackendStandIn standIn;

    @Override
    protected void before() throws Throwable {
        standIn = BackendStandIn.fromDataFile(Paths.get(BackendStandIn.DEFAULT_DATA)).start(0);
        System.setProperty(BackendUrl.PROPERTY, standIn.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(BackendUrl.PROPERTY);
        standIn.stop();
    }

    public BackendStandIn standIn() {
        return standIn;
    }

    /**
     * Signs the customer in at the stand-in and keeps the session where Preferences keeps it (the
     * token and the account id), as the app does after a login.
     */
    public void signIn(Context context, String email, String password) {
        String token = standIn.store().login(email, password);
        context.getSharedPreferences(SavedSession.FILE, Context.MODE_PRIVATE).edit()
                .putString(SavedSession.TOKEN_VALUE, token)
                .putLong(SavedSession.USER_ID, standIn.store().userForToken(token))
                .commit();
    }

    /** Runs the main looper, where Volley delivers, until done says so. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the backend stand-in in " + TIMEOUT_MS + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Runs one call to the stand-in and returns its answer; an error fails the test with the stand-in's body. */
    public static <T> T call(Class<T> type, BiConsumer<Response.Listener<T>, Response.ErrorListener> request) {
        Object result = outcome(request);
        if (result instanceof VolleyError) {
            VolleyError error = (VolleyError) result;
            throw new AssertionError(error.networkResponse != null ? new String(error.networkResponse.data) : String.valueOf(error), error);
        }
        return type.cast(((Object[]) result)[0]);
    }

    /** Runs one call that must fail, and returns its error. */
    public static <T> VolleyError fails(Class<T> type, BiConsumer<Response.Listener<T>, Response.ErrorListener> request) {
        Object result = outcome(request);
        if (!(result instanceof VolleyError)) {
            throw new AssertionError("the call should have failed");
        }
        return (VolleyError) result;
    }

    private static <T> Object outcome(BiConsumer<Response.Listener<T>, Response.ErrorListener> request) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.accept(response -> outcome.set(new Object[]{response}), outcome::set);
        await(() -> outcome.get() != null);
        return outcome.get();
    }

    /** The calculation body as CalculationsHelper builds it from the cart. */
    public static CalculationsRequest calculationsRequest(MenuCoreModule core) {
        CalculationsRequest request = new CalculationsRequest(core.getCurrentArea() != null ? core.getCurrentArea().getSingularPointId() : -1);
        request.setOrderTypeId(core.getCurrentOrderType().getTypeId());
        for (ItemInterface item : core.getCart()) {
            request.addItem(item);
        }
        return request;
    }
}
