package com.dorrifen.menuwhite.coordinators;

/**
 * Navigation within the updated terms screen.
 */
public interface TermsUpdateCoordinator extends BaseCoordinator {
}
