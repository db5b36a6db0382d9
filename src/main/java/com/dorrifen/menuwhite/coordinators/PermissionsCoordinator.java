package com.dorrifen.menuwhite.coordinators;

/**
 * Navigation within the permission prompts.
 */
public interface PermissionsCoordinator extends BaseCoordinator {
}
