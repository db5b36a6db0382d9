/*
 * Adds three settings actions to the base coordinator contract: feedback, social media and logout.
 */
package com.dorrifen.menuwhite.coordinators;

/**
 * Navigation within the settings screens.
 */
public interface SettingsCoordinator extends BaseCoordinator {

    void goToGeneralFeedback();

    void onGoToMenuOnSocialMedia();

    void onLogout();
}
