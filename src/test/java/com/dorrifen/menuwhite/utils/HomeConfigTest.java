/*
 * Checks that Gson turns a JSON array of home blocks into HomeConfig objects, and that a block's
 * title picks its translation from the JVM default locale each time getString is called. It also
 * checks that Utils.buildXDeviceInfo, run against the Robolectric application, starts with the app
 * segment and the platform.
 */
package com.dorrifen.menuwhite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrifen.sdk.modules.Utils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The home screen's blocks, as the brand's home config gives them. */
@RunWith(RobolectricTestRunner.class)
public class HomeConfigTest {

    private static final String HOME = "[{\"type\":\"HERO\",\"has_image\":true,"
            + "\"title\":{\"default\":\"Welcome\",\"translations\":{\"es\":\"Bienvenido\"}}},"
            + "{\"type\":\"SOMETHING_NEW\",\"compact\":true}]";

    @Test
    public void homeBlocksParseWithLocalizedTitlesAndUnknownTypes() {
        HomeConfig[] blocks = new Gson().fromJson(HOME, HomeConfig[].class);
        // The default locale is shared by the whole JVM, so it is saved and then restored in
        // finally; otherwise a failed assertion would leave later tests running in Spanish or
        // French.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es", "AR"));
            assertEquals("Bienvenido", blocks[0].getTitle().getString());
            // The translations have no French entry, so getString returns the default text,
            // "Welcome".
            Locale.setDefault(Locale.FRENCH);
            assertEquals("Welcome", blocks[0].getTitle().getString());
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals(HomeConfig.Type.HERO, blocks[0].getType());
        assertTrue(blocks[0].hasImage());
        // The HERO block has no "compact" key, so isCompact reads false.
        assertFalse(blocks[0].isCompact());
        // "SOMETHING_NEW" names no Type constant, and Gson reads an unknown enum name as null
        // instead of failing, so the rest of that block still parses.
        assertNull(blocks[1].getType());
        assertTrue(blocks[1].isCompact());
    }

    @Test
    public void deviceInfoHeaderNamesTheAppSegmentAndPlatform() {
        String info = Utils.buildXDeviceInfo(RuntimeEnvironment.getApplication());
        assertTrue(info, info.startsWith("MenuAndroidApplication/Android;"));
    }
}
