/*
 * Stand-in for Huawei HMS base API, not the real SDK. Only the members the app calls.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
