package com.huawei.hms.maps;

/**
 * Stand-in for CameraUpdate of Huawei HMS Map Kit, not the real SDK.
 */
public final class CameraUpdate {
}
