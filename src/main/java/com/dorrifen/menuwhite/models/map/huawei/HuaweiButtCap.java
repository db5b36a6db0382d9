/*
 * Pairs wrap and unwrap so a butt cap crosses between the Huawei map classes and this app's Cap
 * types; both return a fresh object and read nothing from their argument.
 */
package com.dorrifen.menuwhite.models.map.huawei;

/**
 * Converts between the Huawei ButtCap and this app's ButtCap, which carry nothing else.
 */
final class HuaweiButtCap {

    private HuaweiButtCap() {
    }

    static com.dorrifen.menuwhite.models.map.Cap wrap(com.huawei.hms.maps.model.ButtCap cap) {
        return new com.dorrifen.menuwhite.models.map.ButtCap();
    }

    static com.huawei.hms.maps.model.Cap unwrap(com.dorrifen.menuwhite.models.map.ButtCap cap) {
        return new com.huawei.hms.maps.model.ButtCap();
    }
}
