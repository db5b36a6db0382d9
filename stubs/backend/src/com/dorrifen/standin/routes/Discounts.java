/*
 * Maps discount and loyalty routes to handlers that read the store's coupons, promotions and
 * rewards tables. Every row leaves through view(), which copies it and renames its reduction
 * fields, so stored rows are never changed. find, reduction and spend are package-level helpers
 * for other callers. Reward points live in the user's "loyalty" object, which account() creates
 * with zero balances on first use. find, status and redeem check that balance against point_cost;
 * redeem and spend take the points off. Codes added through addCoupon go into customer_promotions,
 * which is what unlocks coded promotions in typed().
 */
package com.dorrifen.standin.routes;

import com.dorrifen.standin.ApiError;
import com.dorrifen.standin.Call;
import com.dorrifen.standin.Reply;
import com.dorrifen.standin.Router;
import com.dorrifen.standin.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import static com.dorrifen.standin.BackendStandIn.API;

/**
 * Discounts and the loyalty programs as the order and loyalty modules use them: the lists of
 * promotions, coupons and rewards, a discount's status, redemption and venues, and the punch
 * program (dlc-service) with its rewards, account balance and coupons. Points and banked currency are kept per customer in the user's "loyalty".
 *
 * Discount types (type_id), as the app's DiscountType: 1 coupon, 2 promotion, 3 reward.
 * Reduction types, as its ReductionType: 1 set price, 2 amount, 3 percentage.
 */
final class Discounts {

    static final int COUPON = 1;
    static final int PROMOTION = 2;
    static final int REWARD = 3;

    static final int SET_PRICE = 1;
    static final int AMOUNT = 2;
    static final int PERCENTAGE = 3;

    private Discounts() {
    }

    static void register(Router r, Store s) {
        r.add(API, "POST", "/api/discounts", c -> list(s, c));
        r.add(API, "POST", "/api/discounts/{discountId}/status", c -> status(s, c));
        r.add(API, "POST", "/api/discounts/{discountId}/redeem", c -> redeem(s, c));
        r.add(API, "POST", "/api/discounts/{discountId}/venues", c -> venues(s, c));
        r.add(API, "GET", "/api/discounts/{discountId}/venues/{venueId}/menus/{menuId}/discount-groups", c -> groups(s, c));
        r.add(API, "GET", "/api/discount-tag-groups", c -> tagGroups(s));
        r.add(API, "GET", "/api/dlc-service/loyalty-program", c -> punchProgram(s));
        r.add(API, "GET", "/api/dlc-service/loyalty-rewards", c -> typed(s, REWARD, null));
        r.add(API, "GET", "/api/dlc-service/customer-account-loyalty", c -> accountLoyalty(s, c.requireUser()));
        r.add(API, "POST", "/api/dlc-service/loyalty-coupons", c -> addCoupon(s, c));
    }

    /** The customer's loyalty balance, created empty on first use. */
    static JsonObject account(Store s, long userId) {
        JsonObject user = s.user(userId);
        if (!user.has("loyalty")) {
            JsonObject loyalty = new JsonObject();
            loyalty.addProperty("points", 0);
            loyalty.addProperty("banked_currency", 0.0);
            user.add("loyalty", loyalty);
        }
        return user.getAsJsonObject("loyalty");
    }

    private static String table(int type) {
        return type == REWARD ? "rewards" : type == PROMOTION ? "promotions" : "coupons";
    }

    /**
     * A discount as the app reads it: the row's own discount (promotions keep it under
     * "discount"), with its type and its reduction under the app's field names.
     */
    static JsonObject view(JsonObject row, int type) {
        JsonObject d = row.has("discount") ? row.getAsJsonObject("discount").deepCopy() : row.deepCopy();
        d.addProperty("id", Store.id(row, "id"));
        d.addProperty("type_id", String.valueOf(type));
        if (row.has("code")) {
            d.addProperty("tracking_code", Store.string(row, "code"));
        }
        int reductionType = reductionType(d);
        long amount = d.has("reduction_amount") ? d.get("reduction_amount").getAsLong() : 0;
        if (reductionType != 0) {
            d.addProperty("reduction_type", String.valueOf(reductionType));
            if (reductionType == PERCENTAGE) {
                d.addProperty("reduction_percentage", (float) amount);
                d.remove("reduction_amount");
            } else if (reductionType == SET_PRICE) {
                d.addProperty("reduction_price", amount);
                d.remove("reduction_amount");
            }
        }
        d.remove("reduction_type_id");
        if (!d.has("discount_tags")) {
            d.add("discount_tags", new JsonArray());
        }
        if (!d.has("discount_conditions")) {
            d.add("discount_conditions", new JsonArray());
        }
        return d;
    }

    private static int reductionType(JsonObject d) {
        JsonElement t = d.has("reduction_type_id") ? d.get("reduction_type_id") : d.get("reduction_type");
        return t == null || t.isJsonNull() ? 0 : t.getAsInt();
    }

    /** The discount a cart line names: by id and type, or a promotion by its code. */
    static JsonObject find(Store s, JsonObject line, Long userId) throws ApiError {
        String code = Store.string(line, "redemption_code");
        if (code != null) {
            JsonObject promotion = s.find("promotions", p -> code.trim().equalsIgnoreCase(Store.string(p, "code")));
            return promotion == null ? null : view(promotion, PROMOTION);
        }
        int type = line.has("type_id") ? line.get("type_id").getAsInt() : PROMOTION;
        long id = Store.id(line, "id");
        JsonObject row = s.find(table(type), d -> Store.id(d, "id") == id);
        if (row == null) {
            return null;
        }
        if (type == REWARD) {
            if (userId == null) {
                throw ApiError.unauthorized();
            }
            int cost = row.has("point_cost") ? row.get("point_cost").getAsInt() : 0;
            if (cost > account(s, userId).get("points").getAsInt()) {
                throw ApiError.invalid(1051, "insufficient_points", "You don't have enough points.");
            }
        }
        return view(row, type);
    }

    /**
     * What a discount takes off the amount it applies to. A reward without a reduction makes its
     * items free.
     */
    static long reduction(JsonObject discount, long base) {
        switch (reductionType(discount)) {
            case PERCENTAGE:
                double percentage = discount.has("reduction_percentage") ? discount.get("reduction_percentage").getAsDouble() : 0;
                return Math.round(base * percentage / 100.0);
            case AMOUNT:
                return Math.min(base, discount.get("reduction_amount").getAsLong());
            case SET_PRICE:
                return Math.max(0, base - discount.get("reduction_price").getAsLong());
            default:
                return Store.id(discount, "type_id") == REWARD ? base : 0;
        }
    }

    /** Spends a reward's points when an order uses it. */
    static void spend(Store s, long userId, JsonObject discountLine) {
        if (Store.id(discountLine, "type_id") == REWARD) {
            JsonObject reward = s.find("rewards", r -> Store.id(r, "id") == Store.id(discountLine, "id"));
            JsonObject loyalty = account(s, userId);
            int cost = reward != null && reward.has("point_cost") ? reward.get("point_cost").getAsInt() : 0;
            loyalty.addProperty("points", loyalty.get("points").getAsInt() - cost);
        }
    }

    /**
     * The discounts of a type. A promotion with a code is the customer's only once they added the
     * code (customer_promotions); one without a code is everyone's.
     */
    private static Reply typed(Store s, int type, Long userId) {
        JsonArray discounts = new JsonArray();
        for (JsonObject row : s.table(table(type))) {
            if (type != PROMOTION || !row.has("code") || userId != null && s.find("customer_promotions",
                    p -> Store.id(p, "customer_account_id") == userId && Store.id(p, "promotion_id") == Store.id(row, "id")) != null) {
                discounts.add(view(row, type));
            }
        }
        JsonObject data = new JsonObject();
        data.add("discounts", discounts);
        return Reply.ok(data);
    }

    private static Reply list(Store s, Call c) throws ApiError {
        JsonObject body = c.body.isJsonObject() ? c.body.getAsJsonObject() : new JsonObject();
        int type = body.has("type_id") ? body.get("type_id").getAsInt() : PROMOTION;
        if (type < COUPON || type > REWARD) {
            throw ApiError.invalid(422, "discount_type_invalid", "Unknown discount type.");
        }
        return typed(s, type, c.userId());
    }

    private static JsonObject discountById(Store s, long id) throws ApiError {
        for (int type = COUPON; type <= REWARD; type++) {
            JsonObject row = s.find(table(type), d -> Store.id(d, "id") == id);
            if (row != null) {
                return view(row, type);
            }
        }
        throw ApiError.notFound("Discount " + id);
    }

    /** Whether the customer can use the discount now: a reward needs its points. */
    private static Reply status(Store s, Call c) throws ApiError {
        JsonObject discount = discountById(s, c.paramLong("discountId"));
        boolean available = true;
        if (Store.id(discount, "type_id") == REWARD) {
            Long userId = c.userId();
            available = userId != null && discount.has("point_cost")
                    && discount.get("point_cost").getAsInt() <= account(s, userId).get("points").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.id(discount, "id"));
        data.addProperty("is_available", available);
        return Reply.ok(data);
    }

    /**
     * Redeems a discount at the till: a reward spends its points; the customer gets a code valid
     * 15 minutes.
     */
    private static Reply redeem(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        JsonObject discount = discountById(s, c.paramLong("discountId"));
        if (Store.id(discount, "type_id") == REWARD) {
            int cost = discount.has("point_cost") ? discount.get("point_cost").getAsInt() : 0;
            JsonObject loyalty = account(s, userId);
            int points = loyalty.get("points").getAsInt();
            if (cost > points) {
                throw ApiError.invalid(1051, "insufficient_points", "You don't have enough points.");
            }
            loyalty.addProperty("points", points - cost);
        }
        JsonObject redemption = new JsonObject();
        redemption.addProperty("customer_account_id", userId);
        redemption.addProperty("discount_id", Store.id(discount, "id"));
        redemption.addProperty("redemption_code", String.format(Locale.ROOT, "R%06d", s.nextId() % 1_000_000));
        redemption.addProperty("expiring_at", OrderRoutes.now().plus(15, ChronoUnit.MINUTES).toString());
        s.insert("redemptions", redemption);
        JsonObject data = redemption.deepCopy();
        data.remove("customer_account_id");
        return Reply.ok(data);
    }

    /** The venues where the discount can be used, as a directory search answers. */
    private static Reply venues(Store s, Call c) throws ApiError {
        long discountId = c.paramLong("discountId");
        discountById(s, discountId);
        JsonArray ids = s.brand().has("discount_venue_ids") ? s.brand().getAsJsonArray("discount_venue_ids") : new JsonArray();
        // A discount named in "discount_venues" is valid at its own venues only.
        JsonObject ownVenues = s.object("discount_venues");
        if (ownVenues != null && ownVenues.has(String.valueOf(discountId))) {
            ids = ownVenues.getAsJsonArray(String.valueOf(discountId));
        }
        JsonArray venues = new JsonArray();
        for (JsonObject v : s.table("venues")) {
            if (ids.size() == 0 || ids.contains(v.get("id"))) {
                JsonObject entry = new JsonObject();
                entry.add("venue", v);
                venues.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("venues", venues);
        // The app reads the answer as a directory search (GetDirectorySearchResponse).
        data.add("directory_venues", venues);
        return Reply.ok(data);
    }

    /**
     * The discount's groups at the venue's menu ("discount_groups": discount id to groups naming
     * the menu items to pick from), each item as the menu prices it for the order type.
     */
    private static Reply groups(Store s, Call c) throws ApiError {
        JsonObject menu = VenueRoutes.menu(s, c);
        JsonObject all = s.object("discount_groups");
        String discountId = c.param("discountId");
        JsonArray groups = new JsonArray();
        if (all != null && all.has(discountId)) {
            for (JsonElement e : all.getAsJsonArray(discountId)) {
                JsonObject group = e.getAsJsonObject().deepCopy();
                JsonArray objects = new JsonArray();
                for (JsonElement id : group.remove("menu_item_ids").getAsJsonArray()) {
                    JsonObject item = VenueRoutes.menuItem(menu, id.getAsLong());
                    JsonElement priced = item == null ? null : VenueRoutes.priced(item, VenueRoutes.orderType(c));
                    if (priced != null) {
                        JsonObject object = new JsonObject();
                        object.add("id", id);
                        object.add("discount_group_id", group.get("id"));
                        object.add("menu_item", priced);
                        objects.add(object);
                    }
                }
                group.add("discount_objects", objects);
                groups.add(group);
            }
        }
        JsonObject data = new JsonObject();
        data.add("discount_groups", groups);
        return Reply.ok(data);
    }

    private static Reply tagGroups(Store s) {
        JsonObject data = new JsonObject();
        data.add("discount_tag_groups", s.array("discount_tag_groups"));
        return Reply.ok(data);
    }

    /**
     * The account's balance. For the punch program the banked currency grows by the program's
     * conversion: every threshold of points would earn its amount.
     */
    private static Reply accountLoyalty(Store s, long userId) {
        JsonObject loyalty = account(s, userId).deepCopy();
        JsonObject program = s.object("punch_program");
        if (program != null && program.has("points_conversion_threshold")) {
            loyalty.add("points_conversion_threshold", program.get("points_conversion_threshold"));
            loyalty.add("currency_will_earned", program.get("currency_per_threshold"));
        }
        JsonObject data = new JsonObject();
        data.add("customer_account_loyalty", loyalty);
        return Reply.ok(data);
    }

    /** The punch program: the brand loyalty with the program's type and scanner code. */
    private static Reply punchProgram(Store s) {
        JsonObject program = s.object("punch_program");
        JsonObject loyalty = s.table("loyalties").isEmpty() ? new JsonObject() : s.table("loyalties").get(0).deepCopy();
        JsonObject data = new JsonObject();
        data.add("loyalty", loyalty);
        if (program != null) {
            data.add("program_type", program.get("program_type"));
            data.add("scanner_code_type", program.get("scanner_code_type"));
        }
        return Reply.ok(data);
    }

    /** A coupon code entered in the punch program: a promotion with that code, added once. */
    private static Reply addCoupon(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        String code = Store.string(c.bodyObject(), "code");
        JsonObject promotion = code == null ? null : s.find("promotions", p -> code.trim().equalsIgnoreCase(Store.string(p, "code")));
        if (promotion == null) {
            throw ApiError.invalid(1013, "promotion_code_invalid", "This code is not valid.");
        }
        long promotionId = Store.id(promotion, "id");
        if (s.find("customer_promotions", p -> Store.id(p, "customer_account_id") == userId
                && Store.id(p, "promotion_id") == promotionId) != null) {
            throw ApiError.invalid(1014, "promotion_already_added", "This code was already added.");
        }
        JsonObject row = new JsonObject();
        row.addProperty("customer_account_id", userId);
        row.addProperty("promotion_id", promotionId);
        s.insert("customer_promotions", row);
        JsonObject data = new JsonObject();
        data.add("discount", view(promotion, PROMOTION));
        return Reply.ok(data);
    }
}
