/*
 * Stand-in for Firebase Remote Config, not the real SDK. Only the members the app calls. Nothing is
 * fetched, so every key has Remote Config's static default: "" for strings, false for booleans.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return "";
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
