package com.huawei.hms.maps.model;

/**
 * Stand-in for SquareCap of Huawei HMS Map Kit, not the real SDK.
 */
public final class SquareCap extends Cap {
}
