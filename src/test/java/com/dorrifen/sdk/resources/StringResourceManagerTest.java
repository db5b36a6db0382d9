/*
 * Checks how StringResourceManager serves texts that were saved earlier, with no network at all.
 * init reads the JSON under STRINGS_JSON in STRING_RESOURCES, keyed first by language and then by
 * text key. A lookup follows the default locale's language at the time of the call, falls back to
 * English, and replaces each {{name}} with the value of the matching StringResourceParameter.
 */
package com.dorrifen.sdk.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The brand's texts, as the last download left them on the device. */
@RunWith(RobolectricTestRunner.class)
public class StringResourceManagerTest {

    /**
     * Spanish holds only you_will_be_there, so any other key has to come from English.
     */
    private static final String SAVED_STRINGS = "{\"en\":{"
            + "\"you_will_be_there\":\"You will be there in {{time}}\","
            + "\"select_min_max_rule\":\"Pick {{min_rule_number}} to {{max_rule_number}}\","
            + "\"order_ready\":\"Your order is ready\"},"
            + "\"es\":{\"you_will_be_there\":\"Llegas en {{time}}\"}}";

    @Test
    public void textsFollowTheDeviceLanguageFallBackToEnglishAndFillParameters() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the JSON is in place when init reads it.
        context.getSharedPreferences("STRING_RESOURCES", Context.MODE_PRIVATE).edit()
                .putString("STRINGS_JSON", SAVED_STRINGS).commit();
        StringResourceManager.init(context);
        StringResourceManager strings = StringResourceManager.get();

        Locale saved = Locale.getDefault();
        try {
            // es-AR matches the "es" block by language alone; the region has no block of its own.
            Locale.setDefault(new Locale("es", "AR"));
            assertEquals("Llegas en 12 min",
                    strings.getString("you_will_be_there", new StringResourceParameter("time", "12 min")));
            assertEquals("Your order is ready", strings.getString("order_ready"));
            // Number parameters are written as digits: 1 and 3 give "Pick 1 to 3".
            assertEquals("Pick 1 to 3", strings.getString("select_min_max_rule",
                    new StringResourceParameter("min_rule_number", 1), new StringResourceParameter("max_rule_number", 3)));
        } finally {
            Locale.setDefault(saved);
        }
        assertTrue(strings.isStringsExist());
        assertFalse(strings.hasString("no_such_text"));
        // An unknown key gives an empty string, not the key and not null.
        assertEquals("", strings.getString("no_such_text"));
    }
}
