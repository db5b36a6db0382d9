/*
 * Holds one advance-ordering day as Gson fills it from the backend; there are no setters.
 */
package com.dorrifen.sdk.models;

import java.util.Date;

/**
 * A day on which a foodspot can be ordered for in advance, and whether it delivers that day.
 */
public class AvailableDate {
    private Date date;
    private boolean working;

    public Date getDate() {
        return date;
    }

    public boolean getWorking() {
        return working;
    }
}
