/*
 * Builds an InputFilter that walks the inserted text code point by code point and removes those it
 * treats as emoji, keeping the rest in order.
 */
package com.dorrifen.menuwhite.utils;

import android.text.InputFilter;

/**
 * An input filter that drops emoji and other pictographic symbols from typed text.
 */
public class FilterEmojisUtils {

    private FilterEmojisUtils() {
    }

    public static InputFilter getFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            // kept stays null until the first emoji is found. Input without emoji therefore
            // returns null and is accepted exactly as typed, spans included.
            StringBuilder kept = null;
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                int length = Character.charCount(codePoint);
                int type = Character.getType(codePoint);
                // OTHER_SYMBOL also covers symbols that are not emoji, and an unpaired surrogate
                // counts as well.
                boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                        || (codePoint >= 0x1F000 && codePoint <= 0x1FAFF);
                if (emoji && kept == null) {
                    // On the first emoji, everything before it is copied; each later non-emoji
                    // code point is appended.
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (!emoji && kept != null) {
                    kept.appendCodePoint(codePoint);
                }
                // Advancing by charCount steps over both halves of a surrogate pair at once.
                i += length;
            }
            // When anything was removed, a plain String is returned, so the source's spans are
            // lost.
            return kept != null ? kept.toString() : null;
        };
    }
}
