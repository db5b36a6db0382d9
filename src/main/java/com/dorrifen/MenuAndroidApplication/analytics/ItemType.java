/*
 * Each constant carries a fixed lowercase string. The engines send getType(), so renaming a
 * constant changes nothing that is sent, but editing its string does.
 */
package com.dorrifen.MenuAndroidApplication.analytics;

/**
 * What a product row of a commerce event is; getType() is the value the engines send.
 */
public enum ItemType {
    COUPON("coupon"), REWARD("reward"), PROMOTION("promotion"), COMBO("combo"), ITEM("item"), MODIFIER("modifier");

    private final String type;

    ItemType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
