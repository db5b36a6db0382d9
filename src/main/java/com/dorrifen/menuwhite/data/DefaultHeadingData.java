/*
 * Mutable holder of a heading's title, description, info and link texts, plus one flag. All fields
 * start as null or false until set.
 */
package com.dorrifen.menuwhite.data;

public class DefaultHeadingData {

    private String description;
    private String info;
    private String link;
    private String title;

    /**
     * Defaults to false. The getter keeps the "is" prefix; the setter is setEmptyClickListener.
     */
    private boolean isEmptyClickListener;

    public String getDescription() {
        return description;
    }

    public String getInfo() {
        return info;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEmptyClickListener() {
        return isEmptyClickListener;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmptyClickListener(boolean emptyClickListener) {
        isEmptyClickListener = emptyClickListener;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
