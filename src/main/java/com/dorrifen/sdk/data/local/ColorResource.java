/*
 * Stores one color value under a compound key built from a key and an optional context. Its public
 * fields and no-argument constructor let the fields also be filled directly.
 */
package com.dorrifen.sdk.data.local;

import android.text.TextUtils;

public class ColorResource {

    public String compoundKey;

    public String key1;
    public String key2;

    public String value;

    public ColorResource() {}

    public ColorResource(String key, String context, String value) {
        // An empty or null context leaves just the key; otherwise key "primary" with context
        // "dark" gives "primary_dark".
        compoundKey = TextUtils.isEmpty(context) ? String.format("%s", key) : String.format("%s_%s", key, context);
        this.key1 = key;
        this.key2 = context;
        this.value = value;
    }

    @Override
    public String toString() {
        return "ColorResource{" +
                "compoundKey='" + compoundKey + '\'' +
                ", key1='" + key1 + '\'' +
                ", key2='" + key2 + '\'' +
                ", value=" + value +
                '}';
    }

    public String getCompoundKey() {
        return compoundKey;
    }

    public String getValue() {
        return value;
    }
}
