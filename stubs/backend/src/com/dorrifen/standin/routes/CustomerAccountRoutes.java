/*
 * Registers six routes for the account in the path, each resolved through Call.requireAccount, and
 * answers each with a JSON object wrapped in Reply.ok. The routes read the users, referrals and
 * orders tables of the shared Store and its referral_program object. The referral code and the
 * till identification code are made on first read and written onto the user's row, so later calls
 * return the same value. For example, the referral code for first name "Anna" with id 42 is
 * "ANNA42". A referral is accepted only if the program is enabled, the code is another user's, the
 * caller has no referral yet and the referrer is under the program's limit.
 */
package com.dorrifen.standin.routes;

import com.dorrifen.standin.ApiError;
import com.dorrifen.standin.Call;
import com.dorrifen.standin.Reply;
import com.dorrifen.standin.Router;
import com.dorrifen.standin.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Locale;

import static com.dorrifen.standin.BackendStandIn.API;

/**
 * The signed-in customer's own account data that the app's comm module reads: referral code,
 * referrals made, referral status, entering a friend's code, order count and the identification
 * code shown at the till. Each path names the account, which must be the caller's.
 */
public final class CustomerAccountRoutes {

    private CustomerAccountRoutes() {
    }

    public static void register(Router r, Store s) {
        r.add(API, "GET", "/api/customer-accounts/{accountId}/referral-code", c -> referralCode(s, c));
        r.add(API, "GET", "/api/customer-accounts/{accountId}/referrals", c -> referrals(s, c));
        r.add(API, "GET", "/api/customer-accounts/{accountId}/referral-status", c -> referralStatus(s, c));
        r.add(API, "POST", "/api/customer-accounts/{accountId}/referral-code-check", c -> enterReferralCode(s, c));
        r.add(API, "GET", "/api/customer-accounts/{accountId}/orders-count", c -> ordersCount(s, c));
        r.add(API, "GET", "/api/customer-accounts/{accountId}/identification-codes", c -> identificationCode(s, c));
    }

    private static String name(JsonObject user) {
        return Store.string(user, "first_name") + " " + Store.string(user, "last_name");
    }

    /** The customer's own code, made once from the name and id. */
    static String codeOf(Store s, long userId) {
        JsonObject user = s.user(userId);
        if (!user.has("referral_code")) {
            String first = Store.string(user, "first_name").toUpperCase(Locale.ROOT);
            user.addProperty("referral_code", first.substring(0, Math.min(4, first.length())) + userId);
        }
        return user.get("referral_code").getAsString();
    }

    private static Reply referralCode(Store s, Call c) throws ApiError {
        long userId = c.requireAccount("accountId");
        JsonObject code = new JsonObject();
        code.addProperty("customer_account_id", userId);
        code.addProperty("code", codeOf(s, userId));
        code.add("referral_program_id", s.object("referral_program").get("id"));
        JsonObject data = new JsonObject();
        data.add("referral_code", code);
        return Reply.ok(data);
    }

    private static Reply referrals(Store s, Call c) throws ApiError {
        long userId = c.requireAccount("accountId");
        JsonArray list = new JsonArray();
        s.filter("referrals", r -> Store.id(r, "referrer_id") == userId).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("referrals", list);
        return Reply.ok(data);
    }

    private static Reply referralStatus(Store s, Call c) throws ApiError {
        long userId = c.requireAccount("accountId");
        JsonObject referral = s.find("referrals", r -> Store.id(r, "referee_id") == userId);
        JsonObject data = new JsonObject();
        data.addProperty("is_referred", referral != null);
        data.addProperty("status", referral == null ? null : Store.string(referral, "status"));
        data.addProperty("referrals_count", s.filter("referrals", r -> Store.id(r, "referrer_id") == userId).size());
        data.addProperty("referral_limit", s.object("referral_program").get("referral_limit").getAsLong());
        return Reply.ok(data);
    }

    /**
     * A friend's code: it must be another customer's, the caller must not have been referred
     * before, and the friend must be under the program's referral limit.
     */
    private static Reply enterReferralCode(Store s, Call c) throws ApiError {
        long userId = c.requireAccount("accountId");
        JsonObject program = s.object("referral_program");
        if (!program.get("is_enabled").getAsBoolean()) {
            throw ApiError.invalid(1030, "referral_program_disabled", "The referral program is not active.");
        }
        String code = Store.string(c.bodyObject(), "code");
        JsonObject referrer = code == null ? null : s.find("users",
                u -> code.trim().equalsIgnoreCase(codeOf(s, Store.id(u, "id"))));
        if (referrer == null || Store.id(referrer, "id") == userId) {
            throw ApiError.invalid(1031, "referral_code_invalid", "This referral code is not valid.");
        }
        if (s.find("referrals", r -> Store.id(r, "referee_id") == userId) != null) {
            throw ApiError.invalid(1032, "referral_already_used", "You have already used a referral code.");
        }
        long referrerId = Store.id(referrer, "id");
        if (s.filter("referrals", r -> Store.id(r, "referrer_id") == referrerId).size() >= program.get("referral_limit").getAsLong()) {
            throw ApiError.invalid(1033, "referral_limit_reached", "This code can't be used any more.");
        }
        JsonObject referral = new JsonObject();
        referral.addProperty("referee_id", userId);
        referral.addProperty("referee_name", name(s.user(userId)));
        referral.add("referral_program_id", program.get("id"));
        referral.addProperty("referrer_id", referrerId);
        referral.addProperty("referrer_name", name(referrer));
        referral.addProperty("status", "pending");
        referral.addProperty("updated_at", Instant.now().toString());
        JsonObject data = new JsonObject();
        data.add("referral", s.insert("referrals", referral));
        return Reply.ok(data);
    }

    private static Reply ordersCount(Store s, Call c) throws ApiError {
        long userId = c.requireAccount("accountId");
        JsonObject data = new JsonObject();
        data.addProperty("order_count", s.filter("orders", o -> Store.id(o, "customer_account_id") == userId).size());
        return Reply.ok(data);
    }

    /** The code the till scans to find the customer; made once per customer. */
    private static Reply identificationCode(Store s, Call c) throws ApiError {
        long userId = c.requireAccount("accountId");
        JsonObject user = s.user(userId);
        if (!user.has("identification_code")) {
            user.addProperty("identification_code", String.format(Locale.ROOT, "%04d%08d", Store.id(s.brand(), "id"), userId * 7919 % 100_000_000));
        }
        JsonObject code = new JsonObject();
        code.add("code", user.get("identification_code"));
        JsonArray codes = new JsonArray();
        codes.add(code);
        JsonObject data = new JsonObject();
        data.add("identification_codes", codes);
        return Reply.ok(data);
    }
}
