/*
 * Handles inbox messages, check-in and redemption. visible() filters rich_messages by owner,
 * launch and take-down window and a per-customer state row, then sorts them by rank. state() finds
 * those rows in rich_message_states and creates them only when asked to, for mark-as-read and
 * delete. Check-in and redeem both change the user's "loyalty" object, creating it with zero
 * balances first. Check-in adds punch_program's points_per_check_in, at most once per venue per
 * UTC day. Redeem takes points or banked currency and writes a 15-minute code to the same
 * "redemptions" table that Discounts uses.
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
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static com.dorrifen.standin.BackendStandIn.API;

/**
 * The loyalty service ("dlc-service"): rich messages (the inbox), loyalty check-in at a venue and
 * redemption of points or banked currency for a code the till accepts.
 */
public final class DlcRoutes {

    private static final double CHECK_IN_RADIUS_METERS = 500;

    private DlcRoutes() {
    }

    public static void register(Router r, Store s) {
        r.add(API, "GET", "/api/dlc-service/messages", c -> messages(s, c));
        r.add(API, "POST", "/api/dlc-service/messages/mark-as-read", c -> markAsRead(s, c));
        r.add(API, "DELETE", "/api/dlc-service/messages/{messageId}", c -> deleteMessage(s, c));
        r.add(API, "POST", "/api/dlc-service/loyalty/checkin", c -> checkIn(s, c));
        r.add(API, "POST", "/api/dlc-service/discounts/redeem", c -> redeem(s, c));
    }

    /** The per-customer state of one message: read_at and deleted. */
    private static JsonObject state(Store s, long userId, long messageId, boolean create) {
        JsonObject state = s.find("rich_message_states", m -> Store.id(m, "customer_account_id") == userId
                && Store.id(m, "message_id") == messageId);
        if (state == null && create) {
            state = new JsonObject();
            state.addProperty("customer_account_id", userId);
            state.addProperty("message_id", messageId);
            state.addProperty("deleted", false);
            s.insert("rich_message_states", state);
        }
        return state;
    }

    /** Brand messages and the customer's own, live now, not deleted, by rank. */
    private static java.util.List<JsonObject> visible(Store s, long userId) {
        Instant now = Instant.now();
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject m : s.table("rich_messages")) {
            boolean own = "customer_account".equals(Store.string(m, "type"));
            if (own && Store.id(m, "customer_account_id") != userId) continue;
            String launch = Store.string(m, "launch_time");
            String takeDown = Store.string(m, "take_down_time");
            if (launch != null && Instant.parse(launch).isAfter(now)) continue;
            if (takeDown != null && !Instant.parse(takeDown).isAfter(now)) continue;
            JsonObject state = state(s, userId, Store.id(m, "id"), false);
            if (state != null && state.get("deleted").getAsBoolean()) continue;
            list.add(m);
        }
        list.sort(java.util.Comparator.comparingInt(m -> m.has("rank") ? m.get("rank").getAsInt() : Integer.MAX_VALUE));
        return list;
    }

    private static Reply messages(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        JsonArray messages = new JsonArray();
        for (JsonObject m : visible(s, userId)) {
            JsonObject copy = m.deepCopy();
            copy.remove("customer_account_id");
            JsonObject state = state(s, userId, Store.id(m, "id"), false);
            copy.addProperty("read_at", state == null ? null : Store.string(state, "read_at"));
            messages.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("messages", messages);
        return Reply.ok(data);
    }

    /** Marks the given messages read (all visible ones when no ids are sent); unknown ids are refused. */
    private static Reply markAsRead(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        JsonObject body = c.body.isJsonObject() ? c.body.getAsJsonObject() : new JsonObject();
        Set<Long> visibleIds = new HashSet<>();
        visible(s, userId).forEach(m -> visibleIds.add(Store.id(m, "id")));
        Set<Long> ids = new HashSet<>();
        if (body.has("ids") && body.get("ids").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("ids")) {
                if (!visibleIds.contains(id.getAsLong())) {
                    throw ApiError.notFound("Message " + id.getAsLong());
                }
                ids.add(id.getAsLong());
            }
        } else {
            ids.addAll(visibleIds);
        }
        String now = Instant.now().toString();
        for (long id : ids) {
            JsonObject state = state(s, userId, id, true);
            if (!state.has("read_at")) {
                state.addProperty("read_at", now);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("marked", ids.size());
        return Reply.ok(data);
    }

    /** Deletes one of the customer's own dismissable messages; brand messages stay. */
    private static Reply deleteMessage(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        long messageId = c.paramLong("messageId");
        JsonObject message = visible(s, userId).stream().filter(m -> Store.id(m, "id") == messageId).findFirst().orElse(null);
        if (message == null) {
            throw ApiError.notFound("Message " + messageId);
        }
        if (!"customer_account".equals(Store.string(message, "type"))
                || !message.has("dismissable") || !message.get("dismissable").getAsBoolean()) {
            throw new ApiError(403, 403, "message_not_dismissable", "Not allowed", "This message can't be deleted.");
        }
        state(s, userId, messageId, true).addProperty("deleted", true);
        return Reply.ok();
    }

    private static JsonObject account(Store s, long userId) {
        JsonObject user = s.user(userId);
        if (!user.has("loyalty")) {
            JsonObject loyalty = new JsonObject();
            loyalty.addProperty("points", 0);
            loyalty.addProperty("banked_currency", 0.0);
            user.add("loyalty", loyalty);
        }
        return user.getAsJsonObject("loyalty");
    }

    /**
     * A check-in with a venue's code: within 500 m of the venue unless entered by hand, once per
     * venue and day; it earns the loyalty program's check-in points.
     */
    private static Reply checkIn(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        JsonObject body = c.bodyObject();
        String code = Store.string(body, "code");
        JsonObject venue = code == null ? null : s.find("venues",
                v -> code.trim().equalsIgnoreCase(Store.string(v, "check_in_code")));
        if (venue == null) {
            throw ApiError.invalid(1040, "check_in_code_invalid", "This code doesn't belong to a restaurant.");
        }
        boolean manual = body.has("is_manual") && body.get("is_manual").getAsBoolean();
        if (!manual) {
            if (!body.has("latitude") || body.get("latitude").isJsonNull()) {
                throw ApiError.invalid(1041, "check_in_location_required", "Your location is needed to check in.");
            }
            double meters = Geo.meters(body.get("latitude").getAsDouble(), body.get("longitude").getAsDouble(),
                    venue.get("latitude").getAsDouble(), venue.get("longitude").getAsDouble());
            if (meters > CHECK_IN_RADIUS_METERS) {
                throw ApiError.invalid(1042, "check_in_too_far", "You need to be at the restaurant to check in.");
            }
        }
        long venueId = Store.id(venue, "id");
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        if (s.find("check_ins", k -> Store.id(k, "customer_account_id") == userId && Store.id(k, "venue_id") == venueId
                && today.equals(Store.string(k, "date"))) != null) {
            throw ApiError.invalid(1043, "check_in_already_done", "You already checked in here today.");
        }
        int points = s.object("punch_program").get("points_per_check_in").getAsInt();
        JsonObject loyalty = account(s, userId);
        loyalty.addProperty("points", loyalty.get("points").getAsInt() + points);
        JsonObject row = new JsonObject();
        row.addProperty("customer_account_id", userId);
        row.addProperty("venue_id", venueId);
        row.addProperty("date", today);
        row.addProperty("type", Store.string(body, "type"));
        s.insert("check_ins", row);
        JsonObject data = new JsonObject();
        data.addProperty("points_earned", points);
        data.add("points_balance", loyalty.get("points"));
        data.addProperty("venue_name", Store.string(venue, "name"));
        return Reply.ok(data);
    }

    /**
     * Redeems banked currency (no type), a reward (the app's DiscountType 3: its point cost) or
     * an offer (a promotion) for a code valid 15 minutes.
     */
    private static Reply redeem(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        JsonObject body = c.bodyObject();
        int type = body.has("type_id") && !body.get("type_id").isJsonNull() ? body.get("type_id").getAsInt() : 0;
        JsonObject loyalty = account(s, userId);
        if (type == 0) {
            double amount = body.has("banked_currency") && !body.get("banked_currency").isJsonNull() ? body.get("banked_currency").getAsDouble() : 0;
            double balance = loyalty.get("banked_currency").getAsDouble();
            if (amount <= 0 || amount > balance) {
                throw ApiError.invalid(1050, "insufficient_banked_currency", "You don't have enough credit.");
            }
            loyalty.addProperty("banked_currency", balance - amount);
        } else {
            long discountId = body.has("discount_id") && !body.get("discount_id").isJsonNull() ? body.get("discount_id").getAsLong() : 0;
            JsonObject reward = s.find(type == 3 ? "rewards" : "promotions", r -> Store.id(r, "id") == discountId);
            if (reward == null) {
                throw ApiError.notFound("Discount " + discountId);
            }
            int cost = reward.has("point_cost") ? reward.get("point_cost").getAsInt() : 0;
            int points = loyalty.get("points").getAsInt();
            if (cost > points) {
                throw ApiError.invalid(1051, "insufficient_points", "You don't have enough points.");
            }
            loyalty.addProperty("points", points - cost);
        }
        JsonObject redemption = new JsonObject();
        redemption.addProperty("customer_account_id", userId);
        redemption.addProperty("redemption_code", String.format(Locale.ROOT, "R%06d", s.nextId() % 1_000_000));
        redemption.addProperty("message", "Show this code at the till.");
        redemption.addProperty("expiring_at", Instant.now().plus(15, ChronoUnit.MINUTES).toString());
        s.insert("redemptions", redemption);
        JsonObject data = redemption.deepCopy();
        data.remove("customer_account_id");
        return Reply.ok(data);
    }
}
