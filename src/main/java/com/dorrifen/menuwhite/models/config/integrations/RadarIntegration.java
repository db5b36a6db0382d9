package com.dorrifen.menuwhite.models.config.integrations;

/**
 * The brand's Radar settings; the app reads none of its fields.
 */
public class RadarIntegration {
}
