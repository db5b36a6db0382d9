/*
 * Static read-only accessors over the private SharedPreferences file that holds the session;
 * nothing here writes, so values exist only after Preferences stores them.
 */
package com.dorrifen.sdk.modules.volley;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the session values that Preferences saves (its "PREFERENCE" file and keys): the API
 * token, the loyalty-service (DLC) token, the device UUID and the customer's id. The transport
 * reads them here because Preferences itself compiles only together with MenuCoreModule's model
 * graph (Preferences -> Discount -> OrderType -> Order -> items -> MenuCoreModule).
 */
public final class SavedSession {

    /**
     * The file name and keys must stay equal to the ones Preferences writes, or these reads find
     * nothing.
     */
    public static final String FILE = "PREFERENCE";
    public static final String TOKEN_VALUE = "PREFERENCE_TOKEN_VALUE";
    public static final String TOKEN_VALUE_DLC = "PREFERENCE_TOKEN_VALUE_DLC";
    public static final String UUID = "UUID";
    public static final String USER_ID = "USER_ID";

    private SavedSession() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Each string getter returns null when its key is unset.
     */
    public static String token(Context context) {
        return preferences(context).getString(TOKEN_VALUE, null);
    }

    public static String dlcToken(Context context) {
        return preferences(context).getString(TOKEN_VALUE_DLC, null);
    }

    public static String uuid(Context context) {
        return preferences(context).getString(UUID, null);
    }

    /**
     * Returns 0 when no customer id is stored.
     */
    public static long userId(Context context) {
        return preferences(context).getLong(USER_ID, 0);
    }
}
