package com.dorrifen.menuwhite.models.config.integrations;

/**
 * The brand's MParticle settings; the app reads none of its fields.
 */
public class MParticleIntegration {
}
