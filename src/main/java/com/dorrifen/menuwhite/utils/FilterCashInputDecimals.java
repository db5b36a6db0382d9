/*
 * An InputFilter for amount fields. It builds the text the edit would produce and rejects the edit
 * when that text breaks the digit limits; otherwise it leaves the edit unchanged.
 */
package com.dorrifen.menuwhite.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An input filter for amounts: at most the given number of digits before the decimal separator
 * and the given number after it.
 */
public class FilterCashInputDecimals implements InputFilter {

    private final int digitsBeforeSeparator;
    private final int digitsAfterSeparator;

    public FilterCashInputDecimals(int digitsBeforeSeparator, int digitsAfterSeparator) {
        this.digitsBeforeSeparator = digitsBeforeSeparator;
        this.digitsAfterSeparator = digitsAfterSeparator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The would-be text is the kept prefix, then the inserted characters, then the kept suffix
        // after the replaced range.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // Either "." or "," counts as the separator. With limits 5 and 2, "12345,67", "12." and
        // the empty text are accepted, while "123456" and "1.234" are rejected.
        String pattern = "\\d{0," + digitsBeforeSeparator + "}([.,]\\d{0," + digitsAfterSeparator + "})?";
        // Returning null keeps the edit, and "" drops the inserted text. A deletion inserts
        // nothing anyway, so it always goes through.
        return result.matches(pattern) ? null : "";
    }
}
