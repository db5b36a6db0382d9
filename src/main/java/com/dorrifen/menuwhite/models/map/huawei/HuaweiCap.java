/*
 * Converts line-end caps between the Huawei maps SDK and the app's own Cap interface, in both
 * directions. wrap and unwrap test the four concrete kinds in a fixed order, butt, custom, round,
 * then square, and hand each to the matching Huawei class for that kind. Any other subtype throws
 * UnsupportedOperationException.
 */
package com.dorrifen.menuwhite.models.map.huawei;

import com.huawei.hms.maps.model.ButtCap;
import com.huawei.hms.maps.model.CustomCap;
import com.huawei.hms.maps.model.RoundCap;
import com.huawei.hms.maps.model.SquareCap;
import com.dorrifen.menuwhite.models.map.Cap;

abstract class HuaweiCap implements Cap {
    static Cap wrap(com.huawei.hms.maps.model.Cap cap) {
        if (cap instanceof ButtCap) {
            return HuaweiButtCap.wrap((ButtCap) cap);
        } else if (cap instanceof CustomCap) {
            return HuaweiCustomCap.wrap((CustomCap) cap);
        } else if (cap instanceof RoundCap) {
            return HuaweiRoundCap.wrap((RoundCap) cap);
        } else if (cap instanceof SquareCap) {
            return HuaweiSquareCap.wrap((SquareCap) cap);
        }
        // A null cap matches no instanceof test, so it reaches this line and cap.toString() throws
        // NullPointerException instead.
        throw new UnsupportedOperationException("Unsupported cap type " + cap.toString());
    }

    /**
     * Mirrors wrap, dispatching on the app-side subtypes to get back the Huawei object.
     */
    static com.huawei.hms.maps.model.Cap unwrap(Cap cap) {
        if (cap instanceof com.dorrifen.menuwhite.models.map.ButtCap) {
            return HuaweiButtCap.unwrap((com.dorrifen.menuwhite.models.map.ButtCap) cap);
        } else if (cap instanceof com.dorrifen.menuwhite.models.map.CustomCap) {
            return HuaweiCustomCap.unwrap((com.dorrifen.menuwhite.models.map.CustomCap) cap);
        } else if (cap instanceof com.dorrifen.menuwhite.models.map.RoundCap) {
            return HuaweiRoundCap.unwrap((com.dorrifen.menuwhite.models.map.RoundCap) cap);
        } else if (cap instanceof com.dorrifen.menuwhite.models.map.SquareCap) {
            return HuaweiSquareCap.unwrap((com.dorrifen.menuwhite.models.map.SquareCap) cap);
        }
        throw new UnsupportedOperationException("Unsupported cap type " + cap.toString());
    }
}
