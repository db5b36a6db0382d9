/*
 * Stores four colour strings under snake_case JSON keys, which Gson maps through SerializedName,
 * and turns each into an Android colour int only when its getter is called.
 */
package com.dorrifen.menuwhite.models.home;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class ButtonConfigStyle {
    @SerializedName("background_color")
    private String backgroundColor;

    @SerializedName("background_presses_color")
    private String backgroundPressesColor;

    @SerializedName("text_color")
    private String textColor;

    @SerializedName("text_pressed_color")
    private String textPressedColor;

    /**
     * An unparseable string makes Color.parseColor throw IllegalArgumentException here rather than
     * when the JSON is read; for example "#FF0000" yields 0xFFFF0000.
     */
    public int getBackgroundColor() {
        return Color.parseColor(backgroundColor);
    }

    public int getBackgroundPressesColor() {
        return Color.parseColor(backgroundPressesColor);
    }

    public int getTextColor() {
        return Color.parseColor(textColor);
    }

    public int getTextPressedColor() {
        return Color.parseColor(textPressedColor);
    }

    /**
     * Setters store the raw string with no check, so a bad value only fails later in the matching
     * getter.
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundPressesColor(String backgroundPressesColor) {
        this.backgroundPressesColor = backgroundPressesColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextPressedColor(String textPressedColor) {
        this.textPressedColor = textPressedColor;
    }
}
