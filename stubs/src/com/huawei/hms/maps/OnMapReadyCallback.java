package com.huawei.hms.maps;

/**
 * Stand-in for OnMapReadyCallback of Huawei HMS Map Kit, not the real SDK.
 */
public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
