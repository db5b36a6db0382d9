/*
 * Holds a visibility flag and title and info strings, all fixed at construction with no setters
 * and no null checks.
 */
package com.dorrifen.menuwhite.data;

public class VehicleData {

    private boolean isVisible;
    private String title;
    private String infoText;

    public VehicleData(boolean isVisible, String title, String infoText) {
        this.isVisible = isVisible;
        this.title = title;
        this.infoText = infoText;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
