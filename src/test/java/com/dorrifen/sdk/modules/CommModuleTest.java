/*
 * Calls CommModule methods through BackendRule's call helper, which passes in a success and an
 * error listener and returns the typed response. The tests check the brand data returned at
 * start-up, that brand and home configuration are written to Preferences for the next launch, and
 * that travel-time requests do not depend on the default Locale. The rule's backend also exposes
 * its data store, so saved values can be compared with what the backend holds.
 */
package com.dorrifen.sdk.modules;

import static com.dorrifen.testing.BackendRule.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetBrandConfigResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetETAResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.InitApplicationResponse;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * CommModule against the backend stand-in. (Rich messages, the terms-update error and the strings
 * are covered through the same requests by BackendTransportTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class CommModuleTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Field initializers run for every test, so each test asks CommModule.getInstance with the
     * application context at that point.
     */
    private final CommModule comm = CommModule.getInstance(context);

    @Test
    public void initApplicationReturnsTheBrandOfTheBackend() {
        InitApplicationResponse response = call(InitApplicationResponse.class, comm::initApplication);

        assertEquals(1, response.getBrand().getId());
        assertEquals("Dorrifen Burgers", response.getBrand().getName());
        assertEquals("dorrifen", response.getBrand().getCustomizationSetId());
        assertEquals("CL", response.getCountry().getCode());
    }

    @Test
    public void brandAndHomeConfigAreSavedForTheNextStart() {
        // l and e are the success and error listeners that call hands over for this request.
        GetBrandConfigResponse config = call(GetBrandConfigResponse.class, (l, e) -> comm.getBrandConfig("dorrifen", l, e));
        assertNotNull(config.getColors().get("general_primary"));
        // Fetching the brand config is itself what writes it to Preferences.
        assertNotNull(Preferences.getBrandConfig(context));

        call(String.class, (l, e) -> comm.getHomeConfig("dorrifen", l, e));
        // Both sides are reparsed and printed through Gson, so formatting differences in the saved
        // string do not matter. Only the content of home_config has to match.
        assertEquals(backend.standIn().store().element("home_config").toString(),
                com.google.gson.JsonParser.parseString(Preferences.getHomeConfig(context)).toString());
        // The saved last-update time is compared with a fixed instant rather than the device
        // clock.
        assertEquals(java.time.Instant.parse("2026-12-01T09:00:00Z").toEpochMilli(), Preferences.getLastDateUpdateHomeConfig(context));
    }

    @Test
    public void osrmTravelTimeIsAskedWithLongitudeFirstWhateverTheLocale() {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma. Coordinates formatted with the default
        // locale would therefore break the OSRM request, whose coordinates go longitude first.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Centro to Providencia, about 3.2 km as the crow flies.
            Double car = call(GetETAResponse.class, (l, e) -> comm.getEta(TravelTypeModel.TravelType.DRIVING,
                    -33.4378, -70.6504, -33.4280, -70.6180, l, e)).getDuration();
            Double walk = call(GetETAResponse.class, (l, e) -> comm.getEta(TravelTypeModel.TravelType.WALKING,
                    -33.4378, -70.6504, -33.4280, -70.6180, l, e)).getDuration();
            // Durations are checked against 374 with a margin of 5, and walking is expected to
            // take eight times as long as driving, within the same margin.
            assertEquals(374, car, 5);
            assertEquals(8 * car, walk, 5);
        } finally {
            // Restored in finally, so a failed assertion does not leave the German locale for
            // later tests.
            Locale.setDefault(before);
        }
    }
}
