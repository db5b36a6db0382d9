package com.dorrifen.menuwhite.coordinators;

/**
 * Navigation within the receipts list and receipt details.
 */
public interface ReceiptCoordinator extends BaseCoordinator {
}
