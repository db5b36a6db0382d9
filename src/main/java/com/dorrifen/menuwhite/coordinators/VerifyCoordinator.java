package com.dorrifen.menuwhite.coordinators;

/**
 * Navigation within verifying a phone number or an email.
 */
public interface VerifyCoordinator extends BaseCoordinator {
}
