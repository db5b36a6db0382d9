/*
 * Opens one of three screens chosen by boolean launch extras. A direct launch replaces the root
 * with the chosen screen, so back leaves the activity. Feedback or social pages reached from the
 * settings list are added on top, so back returns to settings. Signing out ends the activity with
 * an OK result and no data.
 */
package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

import com.dorrifen.menuwhite.coordinators.SettingsCoordinator;
import com.dorrifen.menuwhite.fragments.settings.FollowPagesFragment;
import com.dorrifen.menuwhite.fragments.settings.GeneralFeedbackFragment;
import com.dorrifen.menuwhite.fragments.settings.SettingsFragment;
import com.dorrifen.menuwhite.views.Animation;

/**
 * The app's settings, general feedback ("intent_general_feedback") and the brand's social pages
 * ("intent_follow_pages").
 */
public class SettingsActivity extends BaseActivity implements SettingsCoordinator {

    public static final String INTENT_GENERAL_FEEDBACK = "intent_general_feedback";
    public static final String INTENT_FOLLOW_PAGES = "intent_follow_pages";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
        if (savedInstanceState == null) {
            // Feedback is tested before follow pages, so if both flags are true the feedback
            // screen opens. Neither flag, or a missing extra, gives the settings list.
            if (getIntent().getBooleanExtra(INTENT_GENERAL_FEEDBACK, false)) {
                replaceFragment(new GeneralFeedbackFragment(), Animation.ACTIVITY_SLIDE);
            } else if (getIntent().getBooleanExtra(INTENT_FOLLOW_PAGES, false)) {
                replaceFragment(new FollowPagesFragment(), Animation.ACTIVITY_SLIDE);
            } else {
                replaceFragment(new SettingsFragment(), Animation.ACTIVITY_SLIDE);
            }
        }
    }

    @Override
    public void goToGeneralFeedback() {
        addFragment(new GeneralFeedbackFragment(), Animation.ACTIVITY_SLIDE);
    }

    @Override
    public void onGoToMenuOnSocialMedia() {
        addFragment(new FollowPagesFragment(), Animation.ACTIVITY_SLIDE);
    }

    /**
     * Signed out: the settings close, and the screens below show the guest's view.
     */
    @Override
    public void onLogout() {
        finishActivity(RESULT_OK, null);
    }
}
