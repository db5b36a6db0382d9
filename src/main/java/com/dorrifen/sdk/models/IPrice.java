/*
 * A shared price view whose getPrice returns minor units, such as cents.
 */
package com.dorrifen.sdk.models;

/**
 * Anything with a price in minor units.
 */
public interface IPrice {
    int getPrice();
}
