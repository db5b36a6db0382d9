package com.dorrifen.menuwhite.models.config.integrations;

/**
 * The brand's Forter settings; the app reads none of its fields.
 */
public class ForterIntegration {
}
