/*
 * Square-cap counterpart of the round-cap converters: both directions ignore the argument and
 * return a new, field-less instance of the other side's square cap.
 */
package com.dorrifen.menuwhite.models.map.huawei;

/**
 * Converts between the Huawei SquareCap and this app's SquareCap, which carry nothing else.
 */
final class HuaweiSquareCap {

    private HuaweiSquareCap() {
    }

    static com.dorrifen.menuwhite.models.map.Cap wrap(com.huawei.hms.maps.model.SquareCap cap) {
        return new com.dorrifen.menuwhite.models.map.SquareCap();
    }

    static com.huawei.hms.maps.model.Cap unwrap(com.dorrifen.menuwhite.models.map.SquareCap cap) {
        return new com.huawei.hms.maps.model.SquareCap();
    }
}
