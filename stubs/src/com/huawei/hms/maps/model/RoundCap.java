package com.huawei.hms.maps.model;

/**
 * Stand-in for RoundCap of Huawei HMS Map Kit, not the real SDK.
 */
public final class RoundCap extends Cap {
}
