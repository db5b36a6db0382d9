package com.huawei.hms.maps.model;

/**
 * Stand-in for ButtCap of Huawei HMS Map Kit, not the real SDK.
 */
public final class ButtCap extends Cap {
}
