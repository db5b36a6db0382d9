/*
 * Mutable holder for one referrals entry: title, description and info texts, int styling values
 * and a click-listener flag. Nothing is set at construction, so strings start null, ints start at
 * 0 and the flag starts false. Setters store values unchecked. It has the same shape as
 * DiscountInfo, minus credits and the rewards flag.
 */
package com.dorrifen.menuwhite.data;

public class ReferralsInfo {

    private String descriptionText;
    private String infoText;
    private String title;
    /**
     * Colour and background resource are stored independently, and either or both may be set.
     */
    private int backgroundColor;
    private int backgroundRes;
    private int iconRes;
    private int dividerStyle;
    /**
     * Stays 0 unless set.
     */
    private int titleMaxLines;

    /**
     * Defaults to false; the matching setter is setEnabledClickListener.
     */
    private boolean isEnabledClickListener;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public int getDividerStyle() {
        return dividerStyle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleMaxLines() {
        return titleMaxLines;
    }

    public boolean isEnabledClickListener() {
        return isEnabledClickListener;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setDividerStyle(int dividerStyle) {
        this.dividerStyle = dividerStyle;
    }

    public void setEnabledClickListener(boolean enabledClickListener) {
        isEnabledClickListener = enabledClickListener;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleMaxLines(int titleMaxLines) {
        this.titleMaxLines = titleMaxLines;
    }
}
