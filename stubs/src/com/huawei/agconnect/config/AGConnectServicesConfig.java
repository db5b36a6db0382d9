/*
 * Stand-in for Huawei AppGallery Connect's services config, not the real SDK. Only the members the
 * app calls: values read from the app's agconnect-services.json asset, by "section/key" path.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {

    private final JsonObject config;

    private AGConnectServicesConfig(JsonObject config) {
        this.config = config;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        JsonObject config = new JsonObject();
        try (Reader reader = new InputStreamReader(context.getAssets().open("agconnect-services.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception ignored) {
            // No config bundled: every value is null.
        }
        return new AGConnectServicesConfig(config);
    }

    public String getString(String path) {
        JsonElement element = config;
        for (String part : path.split("/")) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(part);
        }
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
