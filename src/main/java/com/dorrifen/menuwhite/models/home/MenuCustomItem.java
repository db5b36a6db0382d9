/*
 * Holds one menu list entry's image, title, description and action. An item can be filled field by
 * field through the no-argument constructor and setters, or in one chain through Builder. Builder
 * keeps its own copy of the four references, and build passes the Builder to the private
 * constructor, which copies them across; any Builder field left unset stays null in the item.
 */
package com.dorrifen.menuwhite.models.home;

import com.dorrifen.sdk.brandresources.home.MenuString;

/**
 * Item of Menu List with not standard (not resource) data.
 */
public class MenuCustomItem {
    private MenuString image;
    private MenuString title;
    private MenuString description;
    private MenuAction action;

    /**
     * Leaves every field null until the setters fill it.
     */
    public MenuCustomItem() { }

    /**
     * Copies the references at build time, so later Builder calls do not change an item already
     * built.
     */
    private MenuCustomItem(Builder builder) {
        this.image = builder.image;
        this.title = builder.title;
        this.description = builder.description;
        this.action = builder.action;
    }

    public MenuAction getAction() {
        return action;
    }

    public MenuString getDescription() {
        return description;
    }

    public MenuString getImage() {
        return image;
    }

    public MenuString getTitle() {
        return title;
    }

    public void setAction(MenuAction action) {
        this.action = action;
    }

    public void setDescription(MenuString description) {
        this.description = description;
    }

    public void setImage(MenuString image) {
        this.image = image;
    }

    public void setTitle(MenuString title) {
        this.title = title;
    }

    /**
     * Each setter returns the same Builder so calls chain. build can be called more than once,
     * giving a new item each time with the Builder's current values.
     */
    public static class Builder {
        private MenuString image;
        private MenuString title;
        private MenuString description;
        private MenuAction action;

        public MenuCustomItem build() {
            return new MenuCustomItem(this);
        }

        public MenuCustomItem.Builder setAction(MenuAction action) {
            this.action = action;
            return this;
        }

        public MenuCustomItem.Builder setDescription(MenuString description) {
            this.description = description;
            return this;
        }

        public MenuCustomItem.Builder setImage(MenuString image) {
            this.image = image;
            return this;
        }

        public MenuCustomItem.Builder setTitle(MenuString title) {
            this.title = title;
            return this;
        }
    }
}
