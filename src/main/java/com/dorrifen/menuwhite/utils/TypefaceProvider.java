/*
 * Builds each Font's Typeface once, from the system default face in that Font's style, and hands
 * back the same instance on later calls. The context argument is never used.
 */
package com.dorrifen.menuwhite.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.dorrifen.menuwhite.views.Font;

import java.util.EnumMap;
import java.util.Map;

/**
 * Gives each Font its Typeface, the system face in the Font's style, cached per Font.
 */
public class TypefaceProvider {

    private static final Map<Font, Typeface> cache = new EnumMap<>(Font.class);

    private TypefaceProvider() {
    }

    /**
     * Synchronized because EnumMap itself is not; without it, two callers could both miss the
     * cache and build separate faces for one Font.
     */
    public static synchronized Typeface getTypeFace(Context context, Font font) {
        Typeface typeface = cache.get(font);
        if (typeface == null) {
            typeface = Typeface.create(Typeface.DEFAULT, font.getStyle());
            cache.put(font, typeface);
        }
        return typeface;
    }
}
