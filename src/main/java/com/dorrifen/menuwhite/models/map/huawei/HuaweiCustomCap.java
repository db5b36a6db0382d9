/*
 * wrap turns a Huawei custom cap into this app's CustomCap and unwrap does the reverse, passing
 * the bitmap descriptor through HuaweiMapFactory's wrap and unwrap and copying the reference width
 * unchanged.
 */
package com.dorrifen.menuwhite.models.map.huawei;

/**
 * Converts between the Huawei CustomCap and this app's, bitmap and reference width included.
 */
final class HuaweiCustomCap {

    private HuaweiCustomCap() {
    }

    static com.dorrifen.menuwhite.models.map.Cap wrap(com.huawei.hms.maps.model.CustomCap cap) {
        return new com.dorrifen.menuwhite.models.map.CustomCap(HuaweiMapFactory.wrap(cap.bitmapDescriptor), cap.refWidth);
    }

    static com.huawei.hms.maps.model.Cap unwrap(com.dorrifen.menuwhite.models.map.CustomCap cap) {
        return new com.huawei.hms.maps.model.CustomCap(HuaweiMapFactory.unwrap(cap.getBitmapDescriptor()), cap.getRefWidth());
    }
}
