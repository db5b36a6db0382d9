/*
 * Maps a location_type string to one of three constants and gives each constant a localized
 * display name. getName looks its key up in StringResourceManager on every call, so the name
 * follows the current string set. The same key serves both as the property value to match and as
 * the string key for the name.
 */
package com.dorrifen.menuwhite.modelenums;

import com.dorrifen.sdk.models.Properties;
import com.dorrifen.sdk.resources.StringResourceManager;

/**
 * What a dine-in area numbers its places by (its "location_type" property): tables, rooms or
 * seats. Its name is the brand's string for it.
 */
public enum LocationTypeEnum {
    TABLE("table"),
    ROOM("room"),
    SEAT("seat");

    private final String key;

    LocationTypeEnum(String key) {
        this.key = key;
    }

    public String getName() {
        return StringResourceManager.get().getString(key);
    }

    /**
     * The area's location type; a table when the area has none or an unknown one.
     */
    public static LocationTypeEnum getLocationType(Properties properties) {
        if (properties != null && properties.getLocationType() != null) {
            for (LocationTypeEnum type : values()) {
                // The comparison ignores case, so "Room" and "ROOM" both give ROOM. An
                // unrecognized value such as "desk" falls through to TABLE.
                if (type.key.equalsIgnoreCase(properties.getLocationType())) {
                    return type;
                }
            }
        }
        return TABLE;
    }
}
