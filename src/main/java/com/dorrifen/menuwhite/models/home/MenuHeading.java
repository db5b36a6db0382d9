/*
 * Pairs a heading title with a MenuLink that carries its own title and action; the class only
 * stores and returns the two references.
 */
package com.dorrifen.menuwhite.models.home;

import com.dorrifen.sdk.brandresources.home.MenuString;

public class MenuHeading {
    private MenuLink link;
    private MenuString title;

    public MenuLink getLink() {
        return link;
    }

    public MenuString getTitle() {
        return title;
    }

    public void setLink(MenuLink link) {
        this.link = link;
    }

    public void setTitle(MenuString title) {
        this.title = title;
    }
}
