package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;

/**
 * Stand-in for CameraUpdate of Huawei HMS Map Kit, not the real SDK. It carries the camera's new
 * position when it has one.
 */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
