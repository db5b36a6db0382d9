/*
 * Registers three GET routes that each return one stored JSON element, chosen by name. A request
 * whose project differs from the brand's customization_set_id gets a 403 instead. Every reply is
 * stamped with Last-Modified, formatted from customization_updated_at.
 */
package com.dorrifen.standin.routes;

import com.dorrifen.standin.ApiError;
import com.dorrifen.standin.Call;
import com.dorrifen.standin.Reply;
import com.dorrifen.standin.Router;
import com.dorrifen.standin.Store;
import com.google.gson.JsonElement;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import static com.dorrifen.standin.BackendStandIn.CUSTOMIZATION;

/**
 * The customization bucket: the brand's config (colours, fonts, icons, legal pages ...), its
 * strings per language and its home-screen config, each a JSON file named after the brand's
 * customization set (project). A project other than the brand's is not there, as in the bucket.
 * Each file is sent as the data file holds it, with the bucket's Last-Modified time
 * (customization_updated_at), by which the app tells a changed file.
 */
public final class CustomizationRoutes {

    private CustomizationRoutes() {
    }

    public static void register(Router r, Store s) {
        r.add(CUSTOMIZATION, "GET", "/public/brandingStyles/projects/{project}_MobileAppProject.json", c -> file(s, c, "brand_config"));
        r.add(CUSTOMIZATION, "GET", "/public/i18n/{project}_MobileAppProject.json", c -> file(s, c, "string_resources"));
        r.add(CUSTOMIZATION, "GET", "/public/assets/{project}/MobileApp/configs/home_screen.json", c -> file(s, c, "home_config"));
    }

    private static Reply file(Store s, Call c, String name) throws ApiError {
        if (!c.param("project").equals(Store.string(s.brand(), "customization_set_id"))) {
            throw new ApiError(403, 403, "AccessDenied", "Access Denied", "No such key: " + c.path);
        }
        JsonElement file = s.element(name);
        Instant updated = Instant.parse(s.element("customization_updated_at").getAsString());
        return Reply.raw(200, file).header("Last-Modified",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(updated.atOffset(ZoneOffset.UTC)));
    }
}
