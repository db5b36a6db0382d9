/*
 * Read-only pair of a link's title and URL; the class has neither setters nor constructor
 * arguments.
 */
package com.dorrifen.sdk.brandresources.customsection;

/**
 * A titled link of a brand section.
 */
public class Link {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
