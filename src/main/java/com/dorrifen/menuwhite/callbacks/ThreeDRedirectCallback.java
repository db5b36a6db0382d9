/*
 * Has one method, notifyRedirectComponent, through which the returning Intent reaches the waiting
 * screen.
 */
package com.dorrifen.menuwhite.callbacks;

import android.content.Intent;

/**
 * A screen waiting for a 3-D Secure redirect: its host hands it the Intent the redirect returned
 * with.
 */
public interface ThreeDRedirectCallback {

    void notifyRedirectComponent(Intent intent);
}
