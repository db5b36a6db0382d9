package com.dorrifen.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.modules.volley.SavedSession;
import com.dorrifen.standin.BackendStandIn;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;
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
}
