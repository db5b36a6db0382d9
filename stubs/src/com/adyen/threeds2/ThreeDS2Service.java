/*
 * Stand-in for Adyen's 3-D Secure 2 device SDK (com.adyen.threeds2), not the real SDK. Only the
 * member the app calls: the version it reports to the backend at payment init.
 */
package com.adyen.threeds2;

public final class ThreeDS2Service {

    public static final ThreeDS2Service INSTANCE = new ThreeDS2Service();

    private ThreeDS2Service() {
    }

    public String getSDKVersion() {
        // Always returns this fixed text, unlike Adyen's service, which reports its real SDK
        // version.
        return "stand-in";
    }
}
