/*
 * Names the brand's text faces and gives each the Typeface style constant it uses.
 */
package com.dorrifen.menuwhite.views;

import android.graphics.Typeface;

/**
 * The brand's text faces. ICON_FONT and ICON_IDLE draw the glyphs of the brand's icon font.
 */
public enum Font {
    BODY_REGULAR(Typeface.NORMAL),
    /**
     * Has the same BOLD style as BODY_BOLD, so the style alone cannot tell the two apart.
     */
    BODY_SEMIBOLD(Typeface.BOLD),
    BODY_BOLD(Typeface.BOLD),
    ICON_FONT(Typeface.NORMAL),
    ICON_IDLE(Typeface.NORMAL);

    private final int style;

    Font(int style) {
        this.style = style;
    }

    /**
     * The Typeface style of this face.
     */
    public int getStyle() {
        return style;
    }
}
