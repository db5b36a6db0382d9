package com.dorrifen.standin.routes;

import com.dorrifen.standin.ApiError;
import com.dorrifen.standin.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Prices a cart the way the app sends it (the calculation and order-creation bodies): menu items
 * at their price level plus chosen modifiers, combo meals at the main combo item's price plus the
 * chosen combo items and all their modifiers, each times its quantity, for the order type's
 * price; then discounts, banked currency, tip and delivery fee. Prices are in the currency's
 * minor units, as in the data file's menu.
 *
 * Besides the totals ("calculations") it gives the priced lines an order and its receipt list.
 */
final class Pricing {

    /** Tip rates are percentages of the subtotal, capped at the order type's maximum when set. */
    static final int DEFAULT_TIP_MAX = 30;

    final JsonObject calculations = new JsonObject();
    final JsonArray orderItems = new JsonArray();
    final JsonArray comboMeals = new JsonArray();
    final JsonArray discounts = new JsonArray();
    JsonObject venue;
    String orderTypeId;

    private final Store store;
    private final Map<Long, JsonObject> menuItems = new HashMap<>();
    private final Map<Long, JsonObject> mainComboItems = new HashMap<>();
    private final Map<Long, JsonObject> comboItems = new HashMap<>();
    private final Map<Long, JsonObject> comboMealsById = new HashMap<>();
    private long nextLineId = 1;

    private Pricing(Store store) {
        this.store = store;
        for (JsonElement menu : store.array("menus")) {
            index(menu, null);
        }
    }

    /** Indexes every menu entity of the tree by the key it sits under. */
    private void index(JsonElement element, String key) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                index(e, key);
            }
        } else if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            if (key != null && o.has("id") && o.get("id").isJsonPrimitive() && o.getAsJsonPrimitive("id").isNumber()) {
                long id = Store.id(o, "id");
                switch (key) {
                    case "menu_items":
                        menuItems.putIfAbsent(id, o);
                        break;
                    case "main_combo_items":
                        mainComboItems.putIfAbsent(id, o);
                        break;
                    case "combo_items":
                        comboItems.putIfAbsent(id, o);
                        break;
                    case "combo_meal":
                        comboMealsById.putIfAbsent(id, o);
                        break;
                    default:
                        break;
                }
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                index(e.getValue(), e.getKey());
            }
        }
    }

    JsonObject menuItemOrNull(long id) {
        return menuItems.get(id);
    }

    java.util.Collection<JsonObject> allMenuItems() {
        return menuItems.values();
    }

    static Pricing of(Store store, JsonObject body, Long userId) throws ApiError {
        Pricing pricing = new Pricing(store);
        pricing.price(body, userId);
        return pricing;
    }

    /** The price for the order type: a number, or a map by order type id. */
    private long price(JsonObject priced) {
        if (priced == null) {
            return 0;
        }
        JsonElement p = priced.get("price_by_order_type");
        if (p == null || p.isJsonNull()) {
            p = priced.get("price");
        }
        if (p == null || p.isJsonNull()) {
            return 0;
        }
        if (p.isJsonPrimitive()) {
            return p.getAsLong();
        }
        JsonObject byType = p.getAsJsonObject();
        JsonElement forType = byType.get(orderTypeId);
        if (forType == null) {
            forType = byType.entrySet().iterator().next().getValue();
        }
        return forType.getAsLong();
    }

    private JsonObject menuItem(long id) throws ApiError {
        JsonObject item = menuItems.get(id);
        if (item == null) {
            throw ApiError.invalid(1020, "menu_item_not_found", "An item in your cart is no longer on the menu.");
        }
        return item;
    }

    private static JsonArray array(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static long longOr(JsonObject o, String name, long fallback) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : fallback;
    }

    /** The chosen modifiers of a menu item, each checked against the item's own groups. */
    private JsonArray modifiers(JsonObject menuItem, JsonObject line, long[] sum) throws ApiError {
        JsonArray chosen = new JsonArray();
        for (JsonElement idElement : array(line, "modifiers")) {
            long id = idElement.getAsLong();
            JsonObject found = null;
            for (JsonElement group : array(menuItem, "modifier_groups")) {
                for (JsonElement modifier : array(group.getAsJsonObject(), "modifiers")) {
                    if (Store.id(modifier.getAsJsonObject(), "id") == id) {
                        found = modifier.getAsJsonObject();
                    }
                }
            }
            if (found == null) {
                throw ApiError.invalid(1021, "modifier_not_found", "A choice in your cart is no longer available.");
            }
            long price = price(found);
            sum[0] += price;
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            out.addProperty("name", Store.string(found, "name"));
            out.addProperty("price", price);
            chosen.add(out);
        }
        return chosen;
    }

    /** One menu item line: its price level (the chosen one, else the first) plus modifiers. */
    private long priceMenuItem(JsonObject line, JsonArray into) throws ApiError {
        JsonObject item = menuItem(Store.id(line, "id"));
        long levelId = longOr(line, "price_level_id", 0);
        JsonObject level = null;
        for (JsonElement l : array(item, "menu_item_price_levels")) {
            if (level == null || Store.id(l.getAsJsonObject(), "id") == levelId) {
                level = l.getAsJsonObject();
            }
            if (Store.id(level, "id") == levelId) {
                break;
            }
        }
        long quantity = Math.max(1, longOr(line, "quantity", 1));
        long[] unit = {level != null ? price(level) : price(item)};
        JsonArray modifiers = modifiers(item, line, unit);
        JsonObject out = new JsonObject();
        out.addProperty("id", nextLineId++);
        out.addProperty("menu_item_id", Store.id(item, "id"));
        out.addProperty("name", Store.string(item, "name"));
        out.addProperty("quantity", quantity);
        out.addProperty("subtotal", unit[0]);
        out.addProperty("total", unit[0] * quantity);
        out.addProperty("comment", Store.string(line, "comment"));
        if (level != null) {
            JsonObject priceLevel = new JsonObject();
            priceLevel.addProperty("id", Store.id(level, "id"));
            priceLevel.addProperty("name", Store.string(level, "name"));
            priceLevel.addProperty("price", price(level));
            out.add("price_level", priceLevel);
        }
        out.add("modifiers", modifiers);
        out.add("image", item.get("image"));
        into.add(out);
        return unit[0] * quantity;
    }

    /**
     * One combo meal line: items[0] is the main combo item, the rest the chosen combo items.
     * The main combo item's price covers the meal; each chosen combo item adds its own price (the
     * extra over the group's base choice) and every item adds its chosen modifiers.
     */
    private long priceComboMeal(JsonObject line, JsonArray into) throws ApiError {
        JsonArray items = array(line, "items");
        if (items.size() == 0) {
            throw ApiError.invalid(1022, "combo_meal_empty", "A combo meal in your cart has no items.");
        }
        JsonObject mainLine = items.get(0).getAsJsonObject();
        JsonObject main = mainComboItems.get(Store.id(mainLine, "id"));
        if (main == null) {
            throw ApiError.invalid(1020, "menu_item_not_found", "A combo meal in your cart is no longer on the menu.");
        }
        JsonObject comboMeal = main.has("combo_meal") ? main.getAsJsonObject("combo_meal") : null;
        if (comboMeal != null && Store.id(line, "id") != 0 && Store.id(comboMeal, "id") != Store.id(line, "id")) {
            throw ApiError.invalid(1022, "combo_meal_mismatch", "A combo meal in your cart does not match the menu.");
        }
        long quantity = Math.max(1, longOr(line, "quantity", 1));
        long[] unit = {price(main)};
        JsonArray lineItems = new JsonArray();
        lineItems.add(comboLineItem(main, mainLine, price(main), unit));
        for (int i = 1; i < items.size(); i++) {
            JsonObject itemLine = items.get(i).getAsJsonObject();
            JsonObject comboItem = comboItems.get(Store.id(itemLine, "id"));
            if (comboItem == null || comboMeal == null || !belongsTo(comboMeal, Store.id(comboItem, "id"))) {
                throw ApiError.invalid(1021, "combo_item_not_found", "A choice in your combo meal is no longer available.");
            }
            long extra = price(comboItem);
            unit[0] += extra;
            lineItems.add(comboLineItem(comboItem, itemLine, extra, unit));
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", nextLineId++);
        out.addProperty("name", Store.string(main, "name"));
        out.addProperty("quantity", quantity);
        out.addProperty("subtotal", unit[0]);
        out.addProperty("total", unit[0] * quantity);
        out.add("items", lineItems);
        into.add(out);
        return unit[0] * quantity;
    }

    private static boolean belongsTo(JsonObject comboMeal, long comboItemId) {
        for (JsonElement group : array(comboMeal, "combo_groups")) {
            for (JsonElement item : array(group.getAsJsonObject(), "combo_items")) {
                if (Store.id(item.getAsJsonObject(), "id") == comboItemId) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject comboLineItem(JsonObject entry, JsonObject line, long price, long[] unit) throws ApiError {
        JsonObject menuItem = entry.has("menu_item") && entry.get("menu_item").isJsonObject()
                ? entry.getAsJsonObject("menu_item") : menuItems.get(Store.id(entry, "menu_item_id"));
        long[] modifiersSum = {0};
        JsonArray modifiers = menuItem != null ? modifiers(menuItems.getOrDefault(Store.id(menuItem, "id"), menuItem), line, modifiersSum)
                : new JsonArray();
        unit[0] += modifiersSum[0];
        JsonObject out = new JsonObject();
        out.addProperty("id", nextLineId++);
        out.addProperty("combo_item_id", Store.id(entry, "id"));
        out.addProperty("menu_item_id", menuItem != null ? Store.id(menuItem, "id") : 0);
        out.addProperty("name", menuItem != null ? Store.string(menuItem, "name") : Store.string(entry, "name"));
        out.addProperty("quantity", 1);
        out.addProperty("subtotal", price + modifiersSum[0]);
        out.addProperty("total", price + modifiersSum[0]);
        out.add("modifiers", modifiers);
        return out;
    }

    /** The venue of the singular point (an area's or a table's), else the only venue the menu serves. */
    private JsonObject venueOf(long singularPointId) {
        for (JsonObject v : store.table("venues")) {
            for (JsonElement area : array(v, "areas")) {
                if (OrderRoutes.hasSingularPoint(area.getAsJsonObject(), singularPointId)) {
                    return v;
                }
            }
        }
        return store.table("venues").isEmpty() ? null : store.table("venues").get(0);
    }

    private void price(JsonObject body, Long userId) throws ApiError {
        JsonObject orderType = body.has("order_type") && body.get("order_type").isJsonObject()
                ? body.getAsJsonObject("order_type") : new JsonObject();
        orderTypeId = orderType.has("type_id") ? orderType.get("type_id").getAsString()
                : String.valueOf(longOr(orderType, "id", 1));
        venue = body.has("venue_id") ? store.find("venues", v -> Store.id(v, "id") == body.get("venue_id").getAsLong())
                : venueOf(longOr(body, "singular_point_id", -1));

        long subtotal = 0;
        for (JsonElement line : array(body, "menu_items")) {
            subtotal += priceMenuItem(line.getAsJsonObject(), orderItems);
        }
        for (JsonElement line : array(body, "combo_meals")) {
            subtotal += priceComboMeal(line.getAsJsonObject(), comboMeals);
        }

        long discount = 0;
        double bankedCurrency = 0;
        long pointsSpent = 0;
        for (JsonElement e : array(body, "discounts")) {
            JsonObject line = e.getAsJsonObject();
            if (line.has("discount_amount") && !line.get("discount_amount").isJsonNull()) {
                bankedCurrency += line.get("discount_amount").getAsDouble();
                continue;
            }
            JsonObject found = Discounts.find(store, line, userId);
            if (found == null) {
                throw ApiError.invalid(1023, "discount_not_available", "A discount in your cart is no longer available.");
            }
            long discountItems = 0;
            JsonArray discountLines = new JsonArray();
            for (JsonElement item : array(line, "menu_items")) {
                discountItems += priceMenuItem(item.getAsJsonObject(), discountLines);
            }
            for (JsonElement item : array(line, "combo_meals")) {
                discountItems += priceComboMeal(item.getAsJsonObject(), discountLines);
            }
            subtotal += discountItems;
            pointsSpent += longOr(found, "point_cost", 0);
            long reduction = Discounts.reduction(found, discountItems > 0 ? discountItems : subtotal);
            discount += reduction;
            JsonObject out = new JsonObject();
            out.addProperty("id", Store.id(found, "id"));
            out.addProperty("name", Store.string(found, "name"));
            out.addProperty("type_id", Store.id(found, "type_id"));
            out.addProperty("quantity", 1);
            out.addProperty("discount", reduction);
            out.add("order_items", discountLines);
            discounts.add(out);
        }
        if (bankedCurrency > 0 && userId != null) {
            double balance = Discounts.account(store, userId).get("banked_currency").getAsDouble();
            if (bankedCurrency > balance) {
                throw ApiError.invalid(1050, "insufficient_banked_currency", "You don't have enough credit.");
            }
        }
        discount = Math.min(subtotal, discount + Math.round(bankedCurrency));

        long tipRate = 0;
        if (body.has("tip") && body.get("tip").isJsonObject()) {
            tipRate = longOr(body.getAsJsonObject("tip"), "rate", 0);
            long tipMax = longOr(orderType, "tip_max", 0) > 0 ? longOr(orderType, "tip_max", 0) : DEFAULT_TIP_MAX;
            if (tipRate < 0 || tipRate > tipMax) {
                throw ApiError.invalid(1024, "tip_rate_invalid", "This tip is not allowed.");
            }
        }
        long tip = Math.round((subtotal - discount) * tipRate / 100.0);

        long deliveryFee = 0;
        if ("7".equals(orderTypeId) && venue != null && venue.has("delivery_area")) {
            JsonObject area = venue.getAsJsonObject("delivery_area");
            long minimum = longOr(area, "minimum_order", 0);
            if (subtotal < minimum) {
                throw ApiError.invalid(1025, "minimum_order_not_reached", "The order is below the delivery minimum.");
            }
            deliveryFee = longOr(area, "fee", 0);
        }

        long total = subtotal - discount + tip + deliveryFee;
        calculations.addProperty("calculation_method", venue != null && venue.has("calculation_method")
                ? Store.string(venue, "calculation_method") : "gross");
        calculations.addProperty("subtotal", subtotal);
        calculations.addProperty("discount", discount);
        calculations.addProperty("tip", tip);
        calculations.addProperty("tip_rate", tipRate);
        calculations.addProperty("delivery_fee", deliveryFee);
        calculations.addProperty("tax", 0);
        calculations.add("tax_rates", new JsonObject());
        calculations.addProperty("total", total);
        calculations.addProperty("amount_for_payment", total);
        calculations.addProperty("banked_currency_used", Math.round(bankedCurrency));
        JsonObject loyaltyInfo = new JsonObject();
        loyaltyInfo.addProperty("points_spent", pointsSpent);
        loyaltyInfo.addProperty("points_accrued", pointsAccrued(total));
        loyaltyInfo.addProperty("available_loyalty_points", userId != null ? Discounts.account(store, userId).get("points").getAsLong() : 0);
        calculations.add("loyalty_info", loyaltyInfo);
    }

    /** The brand's loyalty program gives points_per_unit for every whole unit of the total paid. */
    long pointsAccrued(long total) {
        long loyaltyId = Store.id(store.brand(), "loyalty_id");
        for (JsonElement e : store.array("loyalties")) {
            JsonObject loyalty = e.getAsJsonObject();
            if (Store.id(loyalty, "id") == loyaltyId && longOr(loyalty, "unit", 0) > 0) {
                return total / longOr(loyalty, "unit", 0) * longOr(loyalty, "points_per_unit", 0);
            }
        }
        return 0;
    }
}
