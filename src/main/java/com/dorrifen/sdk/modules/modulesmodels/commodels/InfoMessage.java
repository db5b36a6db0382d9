/*
 * A read-only holder of a body, message and title string; the class never assigns them itself, so
 * all three start null.
 */
package com.dorrifen.sdk.modules.modulesmodels.commodels;

public class InfoMessage {
    private String body;
    private String message;
    private String title;

    public String getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
