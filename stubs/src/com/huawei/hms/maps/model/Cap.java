package com.huawei.hms.maps.model;

/**
 * Stand-in for Cap of Huawei HMS Map Kit, not the real SDK.
 */
public class Cap {
}
