/*
 * Stores a link's display title and the MenuAction it triggers; getters and setters pass the two
 * references straight through, with no copying or checks.
 */
package com.dorrifen.menuwhite.models.home;

import com.dorrifen.sdk.brandresources.home.MenuString;

public class MenuLink {
    private MenuAction action;
    private MenuString title;

    public MenuAction getAction() {
        return action;
    }

    public MenuString getTitle() {
        return title;
    }

    public void setAction(MenuAction action) {
        this.action = action;
    }

    public void setTitle(MenuString title) {
        this.title = title;
    }
}
