package com.dorrifen.menuwhite.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Keeps emoji (and other pictographs and symbol characters) out of text fields.
 */
public class FilterEmojisUtils {

    private FilterEmojisUtils() {
    }

    public static InputFilter getFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = null;
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                int length = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source, i, i + length);
                }
                i += length;
            }
            if (kept == null) {
                return null;
            }
            if (source instanceof Spanned) {
                return new SpannableStringBuilder(kept);
            }
            return kept;
        };
    }

    private static boolean isEmoji(int codePoint) {
        int type = Character.getType(codePoint);
        return type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                || (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || codePoint == 0x200D || codePoint == 0xFE0F;
    }
}
