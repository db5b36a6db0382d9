/*
 * Returns the user to the tab shell from any screen by starting TabNavigationActivity with the
 * wanted tab's ordinal as an extra. One lazily created instance is shared, and it holds no state.
 */
package com.dorrifen.menuwhite.coordinators;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.BaseFragment;

/**
 * Goes back to the root of the app, the tab shell, from anywhere.
 */
public class RootCoordinator {

    private static RootCoordinator instance;

    private RootCoordinator() {
    }

    /**
     * Synchronized, so two first calls at the same time still create only one instance.
     */
    public static synchronized RootCoordinator getInstance(Context context) {
        if (instance == null) {
            instance = new RootCoordinator();
        }
        return instance;
    }

    /**
     * Brings the tab shell to the front on the tab with the given TabType ordinal, closing the
     * screens above it.
     */
    public void startDirectory(Activity activity, int tabTypeOrdinal) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TabNavigationActivity.class);
        intent.putExtra(BaseFragment.DEEPLINK_TAB_TYPE_ID, tabTypeOrdinal);
        // CLEAR_TOP finishes the activities above an existing TabNavigationActivity, and
        // SINGLE_TOP hands that instance the Intent through onNewIntent instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
