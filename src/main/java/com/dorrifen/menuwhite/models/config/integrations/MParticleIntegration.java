/*
 * With no SerializedName, Gson's field naming policy decides the JSON key for android.
 */
package com.dorrifen.menuwhite.models.config.integrations;

/**
 * mParticle config of the brand, with its Android keys.
 */
public class MParticleIntegration {

    private MParticleAndroid android;
}
