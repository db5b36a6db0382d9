/*
 * Read-only holder of a redeemable's name and image, filled by JSON parsing and never changed
 * afterwards.
 */
package com.dorrifen.sdk.models;

/**
 * What a points-unlock loyalty program lets the customer redeem, with its name and image.
 */
public class BaseRedeemable {
    private String name;
    private Images image;

    public String getName() {
        return name;
    }

    public Images getImage() {
        return image;
    }
}
