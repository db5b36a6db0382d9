/*
 * Holds a button's action, style and title as plain fields; only getTitle does any work.
 */
package com.dorrifen.menuwhite.models.home;

import com.dorrifen.sdk.brandresources.home.MenuString;

public class ButtonConfig {
    private MenuAction action;
    private ButtonConfigStyle style;
    private MenuString title;

    public MenuAction getAction() {
        return action;
    }

    public ButtonConfigStyle getStyle() {
        return style;
    }

    /**
     * Unwraps the MenuString, returning null when either the title or its string is missing, and
     * calls getString twice to do so.
     */
    public String getTitle() {
        return title != null && title.getString() != null ? title.getString() : null;
    }

    public void setAction(MenuAction action) {
        this.action = action;
    }

    public void setStyle(ButtonConfigStyle style) {
        this.style = style;
    }

    public void setTitle(MenuString title) {
        this.title = title;
    }
}
