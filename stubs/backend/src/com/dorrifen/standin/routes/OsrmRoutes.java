package com.dorrifen.standin.routes;

import com.dorrifen.standin.Call;
import com.dorrifen.standin.Reply;
import com.dorrifen.standin.Router;
import com.dorrifen.standin.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.dorrifen.standin.BackendStandIn.OSRM;

/**
 * OSRM's table service: the travel time in seconds between coordinate pairs "lon,lat;lon,lat"
 * for a profile (car, bicycle, foot), from the great-circle distance times a road factor at the
 * profile's speed. Answers in OSRM's own shape, {code, durations}.
 */
public final class OsrmRoutes {

    private static final double ROAD_FACTOR = 1.3;

    private OsrmRoutes() {
    }

    public static void register(Router r, Store s) {
        r.add(OSRM, "GET", "/table/v1/{profile}/{coordinates}", OsrmRoutes::table);
    }

    private static double metersPerSecond(String profile) {
        switch (profile) {
            case "car": return 40 / 3.6;
            case "bicycle": return 15 / 3.6;
            case "foot": return 5 / 3.6;
            default: return -1;
        }
    }

    private static Reply invalid(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return Reply.raw(400, body);
    }

    private static Reply table(Call c) {
        double speed = metersPerSecond(c.param("profile"));
        if (speed < 0) {
            return invalid("InvalidValue", "Unknown profile " + c.param("profile"));
        }
        String[] pairs = c.param("coordinates").split(";");
        double[][] points = new double[pairs.length][];
        try {
            for (int i = 0; i < pairs.length; i++) {
                String[] lonLat = pairs[i].split(",");
                double lon = Double.parseDouble(lonLat[0]);
                double lat = Double.parseDouble(lonLat[1]);
                if (lonLat.length != 2 || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                    throw new NumberFormatException(pairs[i]);
                }
                points[i] = new double[]{lat, lon};
            }
        } catch (RuntimeException e) {
            return invalid("InvalidQuery", "Query string malformed close to position " + c.param("coordinates"));
        }
        int[] sources = indexes(c.query.get("sources"), points.length);
        int[] destinations = indexes(c.query.get("destinations"), points.length);
        JsonArray durations = new JsonArray();
        for (int from : sources) {
            JsonArray row = new JsonArray();
            for (int to : destinations) {
                // Each duration here is the distance Geo.meters gives, times 1.3, at a fixed speed
                // for the profile, unlike OSRM, which routes every pair over its road network.
                double meters = Geo.meters(points[from][0], points[from][1], points[to][0], points[to][1]) * ROAD_FACTOR;
                row.add(Math.round(meters / speed * 10) / 10.0);
            }
            durations.add(row);
        }
        // The body holds only code and durations, unlike OSRM's table response, which also lists
        // the snapped sources and destinations waypoints.
        JsonObject body = new JsonObject();
        body.addProperty("code", "Ok");
        body.add("durations", durations);
        return Reply.raw(200, body);
    }

    private static int[] indexes(String param, int count) {
        if (param == null || param.isEmpty() || param.equals("all")) {
            int[] all = new int[count];
            for (int i = 0; i < count; i++) all[i] = i;
            return all;
        }
        String[] parts = param.split(";");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) result[i] = Integer.parseInt(parts[i]);
        return result;
    }
}
