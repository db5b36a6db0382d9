package com.dorrifen.menuwhite.coordinators;

/**
 * Navigation within the referral screens.
 */
public interface ReferralCoordinator extends BaseCoordinator {
}
