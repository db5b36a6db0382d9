/*
 * No-argument callback; it carries no reason and no customer data.
 */
package com.dorrifen.sdk.modules.modulescallbacks.customercallbacks;

/**
 * App-wide listener told when the customer was logged out.
 */
public interface LogoutCallback {
    void onLogout();
}
