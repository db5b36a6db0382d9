package com.dorrifen.standin.routes;

import com.dorrifen.standin.ApiError;
import com.dorrifen.standin.Call;
import com.dorrifen.standin.Reply;
import com.dorrifen.standin.Router;
import com.dorrifen.standin.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.dorrifen.standin.BackendStandIn.API;

/**
 * Venues and menus: the directory search (venues nearest-first from the request's point, by
 * order type), the venues that deliver to a point and their delivery promises, a venue, its menu
 * (categories, a subcategory, an item, combo items, with prices for the request's order type) and
 * foodspots by code and their delivery slots.
 */
public final class VenueRoutes {

    /** The order type id of delivery. */
    static final String DELIVERY = "7";

    /** How the app's JSON writes a moment: to the second, with the offset. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private static final String MENU = "/api/venues/{venueId}/menus/{menuId}/categories";
    private static final String SUBCATEGORY = MENU + "/{categoryId}/subcategories/{subcategoryId}";
    private static final String ITEM = SUBCATEGORY + "/menu-items/{itemId}";

    private VenueRoutes() {
    }

    public static void register(Router r, Store s) {
        r.add(API, "POST", "/api/directory/search", c -> directorySearch(s, c));
        r.add(API, "POST", "/api/delivery/venues", c -> deliveryVenues(s, c));
        r.add(API, "POST", "/api/dispatch-service/promises", c -> deliveryPromises(s, c));
        r.add(API, "GET", "/api/venues/{venueId}", c -> Reply.ok(wrap("venue", withPaymentMethods(s, served(s, venue(s, c.paramLong("venueId")))))));
        r.add(API, "GET", MENU, c -> categories(s, c));
        r.add(API, "GET", SUBCATEGORY, c -> subcategory(s, c));
        r.add(API, "GET", ITEM, c -> item(s, c));
        r.add(API, "GET", ITEM + "/main-combo-items", c -> mainComboItems(s, c));
        r.add(API, "GET", ITEM + "/main-combo-items/{comboItemId}", c -> mainComboItem(s, c));
        r.add(API, "GET", SUBCATEGORY + "/menu-combo-meals/{comboMealId}/main-combo-items/{comboItemId}",
                c -> mainComboItem(s, c));
        r.add(API, "POST", "/api/orders/foodspots", c -> foodspotByCode(s, c));
        r.add(API, "POST", "/api/orders/foodspot-times", c -> foodspotTimes(s, c));
    }

    /** The brand's payment methods and the venue's own, as the venue's available ones. */
    private static JsonObject withPaymentMethods(Store s, JsonObject venue) {
        com.google.gson.JsonArray methods = new com.google.gson.JsonArray();
        for (JsonObject allowed : s.table("allowed_payment_methods")) {
            if (!"venue".equals(Store.string(allowed, "parent_type")) || Store.id(allowed, "parent_id") == Store.id(venue, "id")) {
                methods.add(allowed.deepCopy());
            }
        }
        venue.add("available_payment_methods", methods);
        return venue;
    }

    /** The payload under the one name the app's response reads. */
    private static JsonObject wrap(String name, JsonElement payload) {
        JsonObject data = new JsonObject();
        data.add(name, payload);
        return data;
    }

    // ---- venues ----

    static JsonObject venue(Store s, long id) throws ApiError {
        JsonObject venue = s.find("venues", v -> Store.id(v, "id") == id);
        if (venue == null) {
            throw ApiError.notFound("Venue " + id);
        }
        return venue;
    }

    /** A copy of the venue as the API gives it: with its currency object joined from currency_id. */
    private static JsonObject served(Store s, JsonObject venue) {
        JsonObject copy = venue.deepCopy();
        copy.add("currency", OrderRoutes.currencyOf(s, venue));
        return copy;
    }

    private static double coordinate(JsonObject body, String name) throws ApiError {
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) {
            throw ApiError.invalid(422, "invalid_" + name, "The " + name + " is required.");
        }
        try {
            return Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            throw ApiError.invalid(422, "invalid_" + name, "The " + name + " is not a number.");
        }
    }

    /** Whether the venue has an active order type of one of the type ids. */
    static boolean offers(JsonObject venue, Set<String> typeIds) {
        for (JsonElement e : venue.getAsJsonArray("order_types")) {
            JsonObject type = e.getAsJsonObject();
            if (typeIds.contains(Store.string(type, "type_id")) && "active".equals(Store.string(type, "state"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The venues around the body's point, nearest first, each with its distance in meters. An
     * order_type list keeps only the venues that offer one of its types; a radius (meters) keeps
     * only the venues within it.
     */
    private static Reply directorySearch(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        double lat = coordinate(body, "latitude");
        double lng = coordinate(body, "longitude");
        Set<String> types = new HashSet<>();
        if (body.has("order_type") && body.get("order_type").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("order_type")) {
                types.add(e.getAsString());
            }
        }
        Double radius = body.has("radius") && !body.get("radius").isJsonNull() ? body.get("radius").getAsDouble() : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject venue : s.table("venues")) {
            double distance = Geo.meters(lat, lng, venue.get("latitude").getAsDouble(), venue.get("longitude").getAsDouble());
            if ((types.isEmpty() || offers(venue, types)) && (radius == null || distance <= radius)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("distance", distance);
                entry.add("venue", served(s, venue));
                found.add(entry);
            }
        }
        found.sort(Comparator.comparingDouble(e -> e.get("distance").getAsDouble()));
        JsonArray venues = new JsonArray();
        found.forEach(venues::add);
        JsonObject data = new JsonObject();
        data.add("directory_venues", venues);
        return Reply.ok(data);
    }

    /** The venue's delivery area, if it delivers and the point lies inside it; else null. */
    static JsonObject deliveryAreaFor(JsonObject venue, double lat, double lng) {
        JsonElement area = venue.get("delivery_area");
        if (area == null || !area.isJsonObject() || !offers(venue, Set.of(DELIVERY))) {
            return null;
        }
        JsonObject center = area.getAsJsonObject().getAsJsonObject("center");
        double distance = Geo.meters(lat, lng, center.get("latitude").getAsDouble(), center.get("longitude").getAsDouble());
        return distance <= area.getAsJsonObject().get("radius_meters").getAsDouble() ? area.getAsJsonObject() : null;
    }

    /** Whether the venue serves the order type at that moment of its own time zone. */
    static boolean servesAt(JsonObject venue, String typeId, ZonedDateTime at) {
        if (!AppRoutes.servesOn(venue, Long.parseLong(typeId), at.toLocalDate())) {
            return false;
        }
        DayOfWeek day = at.getDayOfWeek();
        LocalTime time = at.toLocalTime();
        for (JsonElement e : venue.getAsJsonArray("serving_times")) {
            JsonObject serving = e.getAsJsonObject();
            if (!typeId.equals(Store.string(serving, "type_id")) || !serving.get("working").getAsBoolean()
                    || Store.string(serving, "time_from") == null) {
                continue;
            }
            boolean onDay = false;
            for (JsonElement d : serving.getAsJsonArray("days")) {
                onDay |= d.getAsInt() == day.getValue();
            }
            LocalTime from = LocalTime.parse(Store.string(serving, "time_from"));
            LocalTime to = LocalTime.parse(Store.string(serving, "time_to"));
            if (onDay && !time.isBefore(from) && time.isBefore(to)) {
                return true;
            }
        }
        return false;
    }

    static ZoneId zone(JsonObject venue) {
        return ZoneId.of(Store.string(venue.getAsJsonObject("timezone"), "name"));
    }

    /**
     * The venues whose delivery area holds the body's point, nearest first, with their fee,
     * minimum order and delivery time. A venue delivers now while it serves delivery, and later
     * when it takes orders in advance.
     */
    private static Reply deliveryVenues(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        double lat = coordinate(body, "latitude");
        double lng = coordinate(body, "longitude");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject venue : s.table("venues")) {
            JsonObject area = deliveryAreaFor(venue, lat, lng);
            if (area == null) {
                continue;
            }
            ZonedDateTime now = ZonedDateTime.now(zone(venue));
            int minutes = area.get("delivery_minutes").getAsInt();
            JsonObject entry = new JsonObject();
            entry.add("venue", served(s, venue));
            entry.addProperty("deliver_now", servesAt(venue, DELIVERY, now));
            entry.addProperty("deliver_later", venue.has("days_in_advance") && venue.get("days_in_advance").getAsInt() > 0);
            entry.addProperty("relative_time", minutes);
            entry.addProperty("absolute_time", now.plusMinutes(minutes).format(TIME));
            entry.addProperty("delivery_fee", area.get("fee").getAsDouble());
            entry.addProperty("minimal_order_amount", area.get("minimum_order").getAsLong());
            entry.addProperty("distance", Geo.meters(lat, lng, venue.get("latitude").getAsDouble(), venue.get("longitude").getAsDouble()));
            found.add(entry);
        }
        found.sort(Comparator.comparingDouble(e -> e.get("distance").getAsDouble()));
        JsonArray venues = new JsonArray();
        for (JsonObject entry : found) {
            entry.remove("distance");
            venues.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("delivery_venues", venues);
        return Reply.ok(data);
    }

    /**
     * One promise for each asked store that delivers to the point: the expected time, or the
     * earliest the store can make it when that is later.
     */
    private static Reply deliveryPromises(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        double lat = coordinate(body, "latitude");
        double lng = coordinate(body, "longitude");
        JsonArray promises = new JsonArray();
        if (body.has("store_ids") && body.get("store_ids").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("store_ids")) {
                JsonObject venue = s.find("venues", v -> Store.id(v, "id") == id.getAsLong());
                JsonObject area = venue == null ? null : deliveryAreaFor(venue, lat, lng);
                if (area == null) {
                    continue;
                }
                OffsetDateTime earliest = ZonedDateTime.now(zone(venue)).plusMinutes(area.get("delivery_minutes").getAsInt())
                        .toOffsetDateTime();
                OffsetDateTime estimate = earliest;
                String expected = Store.string(body, "expected_delivery_time");
                if (expected != null) {
                    try {
                        OffsetDateTime asked = OffsetDateTime.parse(expected);
                        estimate = asked.isAfter(earliest) ? asked : earliest;
                    } catch (DateTimeParseException e) {
                        throw ApiError.invalid(422, "invalid_expected_delivery_time", "The expected delivery time is not ISO 8601.");
                    }
                }
                JsonObject promise = new JsonObject();
                promise.addProperty("token", UUID.randomUUID().toString());
                promise.addProperty("store_id", id.getAsLong());
                promise.addProperty("estimated_delivery_time", estimate.format(TIME));
                promises.add(promise);
            }
        }
        JsonObject data = new JsonObject();
        data.add("promises", promises);
        return Reply.ok(data);
    }

    // ---- menus ----

    /** The menu of the venue; the menu id in the path must be the venue's. */
    static JsonObject menu(Store s, Call c) throws ApiError {
        JsonObject venue = venue(s, c.paramLong("venueId"));
        long menuId = c.paramLong("menuId");
        JsonObject menu = Store.id(venue, "menu_id") == menuId ? s.find("menus", m -> Store.id(m, "id") == menuId) : null;
        if (menu == null) {
            throw ApiError.notFound("Menu " + menuId);
        }
        return menu;
    }

    private static JsonObject child(JsonObject parent, String list, long id, String what) throws ApiError {
        if (parent.has(list)) {
            for (JsonElement e : parent.getAsJsonArray(list)) {
                if (Store.id(e.getAsJsonObject(), "id") == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw ApiError.notFound(what + " " + id);
    }

    /** The request's order type id, or null for none (-1 or absent). */
    static String orderType(Call c) {
        String type = c.query.get("order_type_id");
        return type == null || type.isEmpty() || type.startsWith("-") ? null : type;
    }

    /**
     * A copy of the menu part with every price_by_order_type map turned into the price of the
     * order type (the first listed price when no order type is asked). Items and combo items
     * without a price for the order type are dropped. An item priced by level is listed at its
     * lowest level's price.
     */
    static JsonElement priced(JsonElement element, String orderType) {
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                JsonElement p = priced(e, orderType);
                if (p != null) {
                    out.add(p);
                }
            }
            return out;
        }
        if (!element.isJsonObject()) {
            return element.deepCopy();
        }
        JsonObject in = element.getAsJsonObject();
        if (in.has("menu_item_price_levels")) {
            boolean any = false;
            for (JsonElement level : in.getAsJsonArray("menu_item_price_levels")) {
                any |= price(level.getAsJsonObject().get("price_by_order_type"), orderType) != null;
            }
            if (!any) {
                return null;
            }
        }
        JsonObject out = new JsonObject();
        if (in.has("menu_item_price_levels") && !in.has("price_by_order_type")) {
            JsonElement lowest = null;
            for (JsonElement level : in.getAsJsonArray("menu_item_price_levels")) {
                JsonElement price = price(level.getAsJsonObject().get("price_by_order_type"), orderType);
                lowest = price == null || lowest != null && lowest.getAsLong() <= price.getAsLong() ? lowest : price;
            }
            out.add("price_by_order_type", lowest);
        }
        for (Map.Entry<String, JsonElement> field : in.entrySet()) {
            if (field.getKey().equals("price_by_order_type") && field.getValue().isJsonObject()) {
                JsonElement price = price(field.getValue(), orderType);
                if (price == null) {
                    return null;
                }
                out.add(field.getKey(), price);
            } else {
                JsonElement p = priced(field.getValue(), orderType);
                if (p != null) {
                    out.add(field.getKey(), p);
                }
            }
        }
        return out;
    }

    private static JsonElement price(JsonElement prices, String orderType) {
        if (prices == null || !prices.isJsonObject() || prices.getAsJsonObject().size() == 0) {
            return null;
        }
        JsonObject map = prices.getAsJsonObject();
        return orderType == null ? map.entrySet().iterator().next().getValue() : map.get(orderType);
    }

    private static Reply categories(Store s, Call c) throws ApiError {
        JsonObject data = new JsonObject();
        data.add("categories", priced(menu(s, c).getAsJsonArray("categories"), orderType(c)));
        return Reply.ok(data);
    }

    private static JsonObject findSubcategory(Store s, Call c) throws ApiError {
        JsonObject category = child(menu(s, c), "categories", c.paramLong("categoryId"), "Category");
        return child(category, "subcategories", c.paramLong("subcategoryId"), "Subcategory");
    }

    private static Reply subcategory(Store s, Call c) throws ApiError {
        // Its combo meals carry their menu items, as the menu lists them.
        JsonObject subcategory = findSubcategory(s, c).deepCopy();
        withMenuItems(menu(s, c), subcategory);
        return Reply.ok(wrap("subcategory", priced(subcategory, orderType(c))));
    }

    private static JsonObject pricedOrMissing(JsonObject part, Call c, String what) throws ApiError {
        JsonElement p = priced(part, orderType(c));
        if (p == null) {
            throw ApiError.notFound(what + " " + Store.id(part, "id") + " for order type " + orderType(c));
        }
        return p.getAsJsonObject();
    }

    /**
     * A menu item. An include that asks for no names (the price refresh) gets only the ids and
     * prices of the item, its price levels and its modifiers.
     */
    private static Reply item(Store s, Call c) throws ApiError {
        JsonObject item = pricedOrMissing(child(findSubcategory(s, c), "menu_items", c.paramLong("itemId"), "Menu item"), c, "Menu item");
        String include = c.query.getOrDefault("include", "");
        if (!include.contains("name")) {
            item = pricesOnly(item);
        }
        return Reply.ok(wrap("menu_item", item));
    }

    private static JsonObject pricesOnly(JsonObject in) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> field : in.entrySet()) {
            String key = field.getKey();
            JsonElement value = field.getValue();
            if (key.equals("id") || key.equals("price_by_order_type")) {
                out.add(key, value.deepCopy());
            } else if (value.isJsonArray()) {
                JsonArray list = new JsonArray();
                for (JsonElement e : value.getAsJsonArray()) {
                    if (e.isJsonObject()) {
                        list.add(pricesOnly(e.getAsJsonObject()));
                    }
                }
                if (list.size() > 0) {
                    out.add(key, list);
                }
            } else if (value.isJsonObject() && !key.equals("image")) {
                out.add(key, pricesOnly(value.getAsJsonObject()));
            }
        }
        return out;
    }

    /** The menu item with that id anywhere in the menu, or null. */
    static JsonObject menuItem(JsonObject menu, long id) {
        for (JsonElement category : menu.getAsJsonArray("categories")) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subcategories")) {
                for (JsonElement item : sub.getAsJsonObject().getAsJsonArray("menu_items")) {
                    if (Store.id(item.getAsJsonObject(), "id") == id) {
                        JsonObject copy = item.getAsJsonObject().deepCopy();
                        copy.addProperty("category_id", Store.id(category.getAsJsonObject(), "id"));
                        copy.addProperty("subcategory_id", Store.id(sub.getAsJsonObject(), "id"));
                        return copy;
                    }
                }
            }
        }
        return null;
    }

    /** Every main combo item of the menu's combo meals, each with its menu item filled in. */
    static List<JsonObject> allMainComboItems(JsonObject menu) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement category : menu.getAsJsonArray("categories")) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subcategories")) {
                for (JsonElement meal : sub.getAsJsonObject().getAsJsonArray("menu_combo_meals")) {
                    for (JsonElement main : meal.getAsJsonObject().getAsJsonArray("main_combo_items")) {
                        JsonObject copy = main.getAsJsonObject().deepCopy();
                        copy.addProperty("menu_combo_meal_id", Store.id(meal.getAsJsonObject(), "id"));
                        withMenuItems(menu, copy);
                        all.add(copy);
                    }
                }
            }
        }
        return all;
    }

    /** Fills menu_item beside each menu_item_id inside the part. */
    private static void withMenuItems(JsonObject menu, JsonObject part) {
        for (Map.Entry<String, JsonElement> field : new ArrayList<>(part.entrySet())) {
            if (field.getValue().isJsonObject()) {
                withMenuItems(menu, field.getValue().getAsJsonObject());
            } else if (field.getValue().isJsonArray()) {
                for (JsonElement e : field.getValue().getAsJsonArray()) {
                    if (e.isJsonObject()) {
                        withMenuItems(menu, e.getAsJsonObject());
                    }
                }
            }
        }
        if (part.has("menu_item_id") && !part.has("menu_item")) {
            JsonObject item = menuItem(menu, Store.id(part, "menu_item_id"));
            if (item != null) {
                part.add("menu_item", item);
            }
        }
    }

    /** The combo offers of a menu item: the main combo items built on it. */
    private static Reply mainComboItems(Store s, Call c) throws ApiError {
        JsonObject menu = menu(s, c);
        child(findSubcategory(s, c), "menu_items", c.paramLong("itemId"), "Menu item");
        long itemId = c.paramLong("itemId");
        JsonArray items = new JsonArray();
        for (JsonObject main : allMainComboItems(menu)) {
            if (Store.id(main, "menu_item_id") == itemId) {
                JsonElement p = priced(main, orderType(c));
                if (p != null) {
                    items.add(p);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("main_combo_items", items);
        return Reply.ok(data);
    }

    /**
     * One main combo item, reached from its combo meal (cluster) or from its menu item (upsell,
     * price refresh); the path's meal or item must be the combo item's.
     */
    private static Reply mainComboItem(Store s, Call c) throws ApiError {
        JsonObject menu = menu(s, c);
        findSubcategory(s, c);
        long comboItemId = c.paramLong("comboItemId");
        for (JsonObject main : allMainComboItems(menu)) {
            boolean samePath = c.param("comboMealId") != null
                    ? Store.id(main, "menu_combo_meal_id") == c.paramLong("comboMealId")
                    : Store.id(main, "menu_item_id") == c.paramLong("itemId");
            if (Store.id(main, "id") == comboItemId && samePath) {
                return Reply.ok(wrap("main_combo_item", pricedOrMissing(main, c, "Combo item")));
            }
        }
        throw ApiError.notFound("Combo item " + comboItemId);
    }

    // ---- foodspots ----

    /** The foodspot with the body's code (case ignored). */
    private static Reply foodspotByCode(Store s, Call c) throws ApiError {
        String code = Store.string(c.bodyObject(), "code");
        JsonObject foodspot = code == null ? null : s.find("foodspots", f -> code.trim().equalsIgnoreCase(Store.string(f, "code")));
        if (foodspot == null) {
            throw ApiError.invalid(422, "invalid_foodspot_code", "There is no foodspot with this code.");
        }
        return Reply.ok(wrap("foodspot", foodspot.deepCopy()));
    }

    /** Minutes of one foodspot delivery slot. */
    private static final int SLOT_MINUTES = 30;

    /**
     * The foodspot's delivery slots on the asked day (in_advance_date, yyyy-MM-dd) or today, in
     * its venue's time zone: each working serving time of that weekday cut into slots, delivered
     * at the slot's end; slots already over are left out. A serving time that ends at or before
     * its start ends the next day.
     */
    private static Reply foodspotTimes(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        long id = body.has("foodspot_id") ? body.get("foodspot_id").getAsLong() : 0;
        JsonObject foodspot = s.find("foodspots", f -> Store.id(f, "id") == id);
        if (foodspot == null) {
            throw ApiError.notFound("Foodspot " + id);
        }
        ZoneId zone = zone(venue(s, Store.id(foodspot, "venue_id")));
        ZonedDateTime now = ZonedDateTime.now(zone);
        String asked = Store.string(body, "in_advance_date");
        java.time.LocalDate day;
        try {
            day = asked == null ? now.toLocalDate() : java.time.LocalDate.parse(asked.substring(0, Math.min(10, asked.length())));
        } catch (DateTimeParseException e) {
            throw ApiError.invalid(422, "invalid_in_advance_date", "The date is not yyyy-MM-dd.");
        }
        JsonArray times = new JsonArray();
        for (JsonElement e : foodspot.getAsJsonArray("serving_times")) {
            JsonObject serving = e.getAsJsonObject();
            boolean onDay = false;
            for (JsonElement d : serving.getAsJsonArray("days")) {
                onDay |= d.getAsInt() == day.getDayOfWeek().getValue();
            }
            if (!onDay || !serving.get("working").getAsBoolean()) {
                continue;
            }
            ZonedDateTime start = day.atTime(LocalTime.parse(Store.string(serving, "time_from"))).atZone(zone);
            ZonedDateTime end = day.atTime(LocalTime.parse(Store.string(serving, "time_to"))).atZone(zone);
            if (!end.isAfter(start)) {
                end = end.plusDays(1);
            }
            for (ZonedDateTime slot = start;
                 !slot.plusMinutes(SLOT_MINUTES).isAfter(end); slot = slot.plusMinutes(SLOT_MINUTES)) {
                if (slot.plusMinutes(SLOT_MINUTES).isBefore(now)) {
                    continue;
                }
                JsonObject time = new JsonObject();
                time.addProperty("serving_time_id", Store.id(serving, "id"));
                time.addProperty("start_at", slot.format(TIME));
                time.addProperty("finish_at", slot.plusMinutes(SLOT_MINUTES).format(TIME));
                time.addProperty("delivery_at", slot.plusMinutes(SLOT_MINUTES).format(TIME));
                times.add(time);
            }
        }
        JsonObject data = new JsonObject();
        data.add("foodspot_times", times);
        return Reply.ok(data);
    }
}
