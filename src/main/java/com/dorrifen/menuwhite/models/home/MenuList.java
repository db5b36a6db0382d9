/*
 * Describes one menu list as the group that supplies its entries plus five boolean flags, which
 * Gson reads from snake_case has_* keys.
 */
package com.dorrifen.menuwhite.models.home;

import com.google.gson.annotations.SerializedName;

public class MenuList {

    /**
     * Having no SerializedName, this field is read from the JSON key "group".
     */
    private MenuListGroup group;
    /**
     * Primitive booleans default to false, so a has_* key absent from the JSON leaves its flag
     * false rather than null.
     */
    @SerializedName("has_description")
    private boolean hasDescription;
    @SerializedName("has_image")
    private boolean hasImage;
    @SerializedName("has_info")
    private boolean hasInfo;
    @SerializedName("has_tag")
    private boolean hasTag;
    @SerializedName("has_title")
    private boolean hasTitle;

    public MenuListGroup getGroup() {
        return group;
    }

    /**
     * Getters drop the get prefix and mirror the field names, while setters keep it, so setHasTag
     * pairs with hasTag.
     */
    public boolean hasDescription() {
        return hasDescription;
    }

    public boolean hasImage() {
        return hasImage;
    }

    public boolean hasInfo() {
        return hasInfo;
    }

    public boolean hasTag() {
        return hasTag;
    }

    public boolean hasTitle() {
        return hasTitle;
    }

    public void setGroup(MenuListGroup group) {
        this.group = group;
    }

    public void setHasDescription(boolean hasDescription) {
        this.hasDescription = hasDescription;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public void setHasInfo(boolean hasInfo) {
        this.hasInfo = hasInfo;
    }

    public void setHasTag(boolean hasTag) {
        this.hasTag = hasTag;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }
}
