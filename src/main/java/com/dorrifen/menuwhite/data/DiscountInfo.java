/*
 * Mutable holder of everything needed to show one discount entry: credits to use, title,
 * description and info texts, and int styling values. It also has two flags, one for rewards and
 * one for the click listener. Nothing is set at construction, so strings and credits start null,
 * ints start at 0 and flags start false. Setters store values unchecked.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.menuwhite.models.loyalty.CreditsToBeUsed;

public class DiscountInfo {

    /**
     * Starts null and stays null unless setCreditsToBeUsed is called; readers must handle null.
     */
    private CreditsToBeUsed creditsToBeUsed;
    private String descriptionText;
    private String infoText;
    private String title;
    /**
     * A colour value and a background resource are kept side by side. Nothing here makes them
     * exclusive, so either or both may be set.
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
     * The getter is hasRewards() and the setter is setHasRewards(). It defaults to false.
     */
    private boolean hasRewards;
    /**
     * The setter drops the "is" prefix (setEnabledClickListener), and the value defaults to false.
     */
    private boolean isEnabledClickListener;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public CreditsToBeUsed getCreditsToBeUsed() {
        return creditsToBeUsed;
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

    public boolean hasRewards() {
        return hasRewards;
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

    public void setCreditsToBeUsed(CreditsToBeUsed creditsToBeUsed) {
        this.creditsToBeUsed = creditsToBeUsed;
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

    public void setHasRewards(boolean hasRewards) {
        this.hasRewards = hasRewards;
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
