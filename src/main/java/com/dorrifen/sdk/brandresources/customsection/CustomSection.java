/*
 * Abstract brand section: subclasses supply its display name for a localization and branding flag,
 * and its link list.
 */
package com.dorrifen.sdk.brandresources.customsection;

import java.util.List;

/**
 * A brand section with a localized name and a list of links.
 */
public abstract class CustomSection {

    public abstract String getAboutName(String localization, boolean hasBranding);

    public abstract List<Link> getLinks();
}
