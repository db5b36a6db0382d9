/*
 * Stateless converters for the round line cap: neither side carries any fields, so each direction
 * ignores its argument and returns a fresh instance.
 */
package com.dorrifen.menuwhite.models.map.huawei;

/**
 * Converts between the Huawei RoundCap and this app's RoundCap, which carry nothing else.
 */
final class HuaweiRoundCap {

    private HuaweiRoundCap() {
    }

    static com.dorrifen.menuwhite.models.map.Cap wrap(com.huawei.hms.maps.model.RoundCap cap) {
        return new com.dorrifen.menuwhite.models.map.RoundCap();
    }

    static com.huawei.hms.maps.model.Cap unwrap(com.dorrifen.menuwhite.models.map.RoundCap cap) {
        return new com.huawei.hms.maps.model.RoundCap();
    }
}
