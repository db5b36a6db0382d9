package com.dorrifen.menuwhite.coordinators;

/**
 * Navigation within the discount cards screens.
 */
public interface DiscountCardsCoordinator extends BaseCoordinator {
}
