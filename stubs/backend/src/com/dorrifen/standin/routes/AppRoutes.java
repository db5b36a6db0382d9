package com.dorrifen.standin.routes;

import com.dorrifen.standin.ApiError;
import com.dorrifen.standin.Call;
import com.dorrifen.standin.Reply;
import com.dorrifen.standin.Router;
import com.dorrifen.standin.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.dorrifen.standin.BackendStandIn.API;

/**
 * The app-wide API: init, brand settings (DLC integration, referral program, loyalty), discount
 * cards, legal terms, promotions, feedback, manual locations, address autocomplete, payment
 * processor status, the CVV re-check and venue working dates.
 */
public final class AppRoutes {

    /** The code the app reads as "the legal terms changed, ask the customer to accept them". */
    public static final int TERMS_UPDATE_CODE = 1016;

    private AppRoutes() {
    }

    public static void register(Router r, Store s) {
        r.add(API, "GET", "/api/init-application", c -> initApplication(s));
        r.add(API, "POST", "/api/onboard-application", c -> onboard(s, c));
        r.add(API, "GET", "/api/brands/{brandId}/dlc-integrations", c -> dlcIntegration(s, c));
        r.add(API, "GET", "/api/brands/{brandId}/referral-program", c -> referralProgram(s, c));
        r.add(API, "GET", "/api/brands/{brandId}/loyalties/{loyaltyId}", c -> loyalty(s, c));
        r.add(API, "GET", "/api/discount-cards", c -> discountCardTypes(s));
        r.add(API, "GET", "/api/legal-agreement-acceptances/check", c -> checkTerms(s, c));
        r.add(API, "POST", "/api/legal-agreement-acceptances", c -> acceptTerms(s, c));
        r.add(API, "POST", "/api/discounts/promotions", c -> addPromotion(s, c));
        r.add(API, "POST", "/api/feedback", c -> feedback(s, c));
        r.add(API, "GET", "/api/feedback-requests", c -> feedbackRequest(s, c));
        r.add(API, "GET", "/api/manual-location-inputs", c -> manualLocations(s));
        r.add(API, "POST", "/api/autocomplete-addresses", c -> autocomplete(s, c));
        r.add(API, "POST", "/api/autocomplete-addresses/details", c -> addressDetails(s, c));
        r.add(API, "POST", "/api/payment-processors/{processorId}/status", c -> processorStatus(s, c));
        r.add(API, "POST", "/api/payment-processors/init-payment/{hash}/cvv", c -> recollectedCvv(s, c));
        r.add(API, "POST", "/api/venues/{venueId}/order-types/{orderTypeId}/working-dates", c -> workingDates(s, c));
    }

    static void requireBrand(Store s, Call c) throws ApiError {
        if (c.paramLong("brandId") != Store.id(s.brand(), "id")) {
            throw ApiError.notFound("Brand " + c.param("brandId"));
        }
    }

    private static Reply initApplication(Store s) {
        JsonObject data = new JsonObject();
        data.add("brand", s.brand());
        data.add("country", s.object("country"));
        JsonArray orderTypes = new JsonArray();
        for (JsonElement type : s.array("order_types")) {
            orderTypes.add(type);
        }
        data.add("order_types", orderTypes);
        data.add("payment_processors", s.array("payment_processors"));
        data.add("allowed_payment_methods", s.array("allowed_payment_methods"));
        return Reply.ok(data);
    }

    private static Reply onboard(Store s, Call c) {
        String uuid = c.headers.getFirst("Device-UUID");
        if (uuid != null && s.find("devices", d -> uuid.equals(Store.string(d, "uuid"))) == null) {
            JsonObject device = new JsonObject();
            device.addProperty("uuid", uuid);
            device.addProperty("info", c.headers.getFirst("x-device-info"));
            s.insert("devices", device);
        }
        return Reply.ok();
    }

    private static Reply dlcIntegration(Store s, Call c) throws ApiError {
        requireBrand(s, c);
        JsonObject data = new JsonObject();
        data.add("dlc_integration", s.object("dlc_integration"));
        return Reply.ok(data);
    }

    private static Reply referralProgram(Store s, Call c) throws ApiError {
        requireBrand(s, c);
        JsonObject data = new JsonObject();
        JsonObject program = s.object("referral_program");
        data.add("referral_program", program == null ? JsonNull.INSTANCE : program);
        return Reply.ok(data);
    }

    private static Reply loyalty(Store s, Call c) throws ApiError {
        requireBrand(s, c);
        long loyaltyId = c.paramLong("loyaltyId");
        JsonObject loyalty = s.find("loyalties", l -> Store.id(l, "id") == loyaltyId);
        if (loyalty == null) {
            throw ApiError.notFound("Loyalty " + loyaltyId);
        }
        JsonObject data = new JsonObject();
        data.add("loyalty", loyalty);
        return Reply.ok(data);
    }

    private static Reply discountCardTypes(Store s) {
        JsonObject data = new JsonObject();
        data.add("discount_card_types", s.array("discount_card_types"));
        return Reply.ok(data);
    }

    private static int termsVersion(Store s) {
        return s.object("legal_agreement").get("version").getAsInt();
    }

    /** A guest has nothing to accept; a customer who accepted an older version gets code 1016. */
    private static Reply checkTerms(Store s, Call c) throws ApiError {
        Long userId = c.userId();
        if (userId != null) {
            JsonObject user = s.user(userId);
            int accepted = user.has("accepted_terms_version") ? user.get("accepted_terms_version").getAsInt() : 0;
            if (accepted < termsVersion(s)) {
                JsonObject agreement = s.object("legal_agreement");
                throw new ApiError(409, TERMS_UPDATE_CODE, "legal_agreement_update_required",
                        Store.string(agreement, "title"), Store.string(agreement, "message"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", termsVersion(s));
        return Reply.ok(data);
    }

    private static Reply acceptTerms(Store s, Call c) throws ApiError {
        JsonObject user = s.user(c.requireUser());
        user.addProperty("accepted_terms_version", termsVersion(s));
        JsonObject data = new JsonObject();
        data.addProperty("version", termsVersion(s));
        data.addProperty("accepted_at", Instant.now().toString());
        return Reply.ok(data);
    }

    /** Adds a promotion by its code to the customer's wallet, once. */
    private static Reply addPromotion(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        String code = Store.string(c.bodyObject(), "code");
        JsonObject promotion = code == null ? null
                : s.find("promotions", p -> code.trim().equalsIgnoreCase(Store.string(p, "code")));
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
        data.add("discount", promotion.getAsJsonObject("discount"));
        return Reply.ok(data);
    }

    private static Reply feedback(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        String text = Store.string(body, "feedback_body");
        if (text == null || text.isBlank()) {
            throw ApiError.invalid(422, "feedback_body_required", "Please write your feedback.");
        }
        JsonObject row = new JsonObject();
        row.addProperty("type_id", body.has("type_id") ? body.get("type_id").getAsInt() : 0);
        row.addProperty("feedback_body", text);
        Long userId = c.userId();
        if (userId != null) {
            row.addProperty("customer_account_id", userId);
        }
        row.addProperty("created_at", Instant.now().toString());
        return Reply.ok(s.insert("feedback", row));
    }

    /** The customer's feedback survey link: the brand's survey address with the customer's id. */
    private static Reply feedbackRequest(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        JsonObject settings = s.brand().getAsJsonObject("feedback_settings");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", userId);
        feedback.addProperty("feedback_app_url", Store.string(settings, "url") + "?customer_account_id=" + userId);
        JsonObject data = new JsonObject();
        data.add("feedback", feedback);
        return Reply.ok(data);
    }

    private static Reply manualLocations(Store s) {
        List<JsonElement> locations = new ArrayList<>();
        s.array("manual_locations").forEach(locations::add);
        locations.sort(Comparator.comparingInt(l -> l.getAsJsonObject().get("position").getAsInt()));
        JsonArray sorted = new JsonArray();
        locations.forEach(sorted::add);
        JsonObject data = new JsonObject();
        data.add("manual_location_inputs", sorted);
        return Reply.ok(data);
    }

    /**
     * Known addresses whose text holds every word of the input, 10 a page, nearest to the
     * customer first when their location is sent.
     */
    private static Reply autocomplete(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        String input = Store.string(body, "input");
        String[] words = input == null ? new String[0] : input.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        List<JsonObject> found = s.filter("addresses", a -> {
            // Like a geocoder, the address's locality, region and country match too.
            String text = (Store.string(a, "place") + " " + Store.string(a, "locality") + " "
                    + Store.string(a, "administrative_area") + " " + Store.string(a, "country")).toLowerCase(Locale.ROOT);
            for (String w : words) {
                if (!text.contains(w)) return false;
            }
            return words.length > 0 && !words[0].isEmpty();
        });
        JsonObject location = body.has("customer_location") && body.get("customer_location").isJsonObject()
                ? body.getAsJsonObject("customer_location") : null;
        if (location != null) {
            double lat = location.get("latitude").getAsDouble();
            double lng = location.get("longitude").getAsDouble();
            found.sort(Comparator.comparingDouble(a -> Geo.meters(lat, lng,
                    a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble())));
        }
        int page = body.has("page") ? Math.max(1, body.get("page").getAsInt()) : 1;
        JsonArray addresses = new JsonArray();
        found.stream().skip((page - 1) * 10L).limit(10).forEach(addresses::add);
        JsonObject data = new JsonObject();
        data.addProperty("location_provider", "standin");
        data.add("addresses", addresses);
        return Reply.ok(data);
    }

    /** The details of one address, by its id or as the nearest known address to a position. */
    private static Reply addressDetails(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        JsonObject address;
        String id = Store.string(body, "address_id");
        if (id != null) {
            address = s.find("addresses", a -> id.equals(Store.string(a, "id")));
        } else if (body.has("latitude") && body.has("longitude")) {
            double lat = body.get("latitude").getAsDouble();
            double lng = body.get("longitude").getAsDouble();
            address = s.table("addresses").stream()
                    .min(Comparator.comparingDouble(a -> Geo.meters(lat, lng,
                            a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble())))
                    .orElse(null);
        } else {
            throw ApiError.invalid(422, "address_required", "An address id or a position is required.");
        }
        if (address == null) {
            throw ApiError.notFound("Address");
        }
        JsonObject data = new JsonObject();
        data.add("address", address);
        return Reply.ok(data);
    }

    /** The payment methods a processor takes, for the venue when one is sent. */
    private static Reply processorStatus(Store s, Call c) throws ApiError {
        long processorId = c.paramLong("processorId");
        JsonObject processor = s.find("payment_processors", p -> Store.id(p, "id") == processorId);
        if (processor == null) {
            throw ApiError.notFound("Payment processor " + processorId);
        }
        JsonObject body = c.body.isJsonObject() ? c.body.getAsJsonObject() : new JsonObject();
        long venueId = Store.id(body, "venue_id");
        JsonArray types = new JsonArray();
        for (JsonObject allowed : s.table("allowed_payment_methods")) {
            if (Store.id(allowed, "payment_processor_id") != processorId) continue;
            if (venueId != 0 && "venue".equals(Store.string(allowed, "parent_type"))
                    && Store.id(allowed, "parent_id") != venueId) continue;
            JsonObject type = new JsonObject();
            type.add("id", allowed.get("payment_method_id"));
            types.add(type);
        }
        JsonObject data = new JsonObject();
        data.addProperty("payment_processor_id", processorId);
        data.add("payment_processor_type_id", processor.get("type_id"));
        data.add("payment_method_types", types);
        return Reply.ok(data);
    }

    /**
     * The CVV a payment asked for again: a 3 or 4 digit CVV passes, and the payment goes on to its
     * approval page (redirect_url), where the customer approves it.
     */
    private static Reply recollectedCvv(Store s, Call c) throws ApiError {
        String hash = c.param("hash");
        JsonObject payment = s.find("payments", p -> hash.equals(Store.string(p, "hash")));
        if (payment == null) {
            throw ApiError.notFound("Payment " + hash);
        }
        JsonObject authInfo = c.bodyObject().getAsJsonObject("auth_info");
        String cvv = authInfo == null ? null : Store.string(authInfo, "cvv");
        if (cvv == null || !cvv.matches("\\d{3,4}")) {
            throw ApiError.invalid(1008, "invalid_cvv", "The security code is not valid.");
        }
        JsonObject additionalInfo = new JsonObject();
        additionalInfo.addProperty("redirect_url", OrderRoutes.webApprovalUrl(c, hash));
        JsonObject data = new JsonObject();
        data.addProperty("payment_init_hash", hash);
        data.add("additional_info", additionalInfo);
        return Reply.ok(data);
    }

    /**
     * Each date from today for the venue's days_in_advance, and whether the venue serves the
     * order type that day: a weekday in a serving time of that type, unless a dated closure covers it.
     */
    private static Reply workingDates(Store s, Call c) throws ApiError {
        long venueId = c.paramLong("venueId");
        long orderTypeId = c.paramLong("orderTypeId");
        JsonObject venue = s.find("venues", v -> Store.id(v, "id") == venueId);
        if (venue == null) {
            throw ApiError.notFound("Venue " + venueId);
        }
        ZoneId zone = ZoneId.of(Store.string(venue.getAsJsonObject("timezone"), "name"));
        LocalDate today = LocalDate.now(zone);
        int days = venue.has("days_in_advance") ? venue.get("days_in_advance").getAsInt() : 0;
        JsonArray dates = new JsonArray();
        for (int i = 0; i <= days; i++) {
            LocalDate date = today.plusDays(i);
            JsonObject day = new JsonObject();
            day.addProperty("date", date.toString());
            day.addProperty("working", servesOn(venue, orderTypeId, date));
            dates.add(day);
        }
        JsonObject data = new JsonObject();
        data.add("working_dates", dates);
        return Reply.ok(data);
    }

    static boolean servesOn(JsonObject venue, long orderTypeId, LocalDate date) {
        boolean serves = false;
        DayOfWeek day = date.getDayOfWeek();
        for (JsonElement e : venue.getAsJsonArray("serving_times")) {
            JsonObject time = e.getAsJsonObject();
            if (time.has("date") && !time.get("date").isJsonNull()) {
                LocalDate from = LocalDate.parse(time.get("date").getAsString());
                LocalDate to = time.has("date_to") && !time.get("date_to").isJsonNull()
                        ? LocalDate.parse(time.get("date_to").getAsString()) : from;
                if (!date.isBefore(from) && !date.isAfter(to) && !time.get("working").getAsBoolean()) {
                    return false;
                }
                continue;
            }
            if (Store.id(time, "type_id") != orderTypeId) continue;
            for (JsonElement d : time.getAsJsonArray("days")) {
                if (d.getAsInt() == day.getValue() && time.get("working").getAsBoolean()) {
                    serves = true;
                }
            }
        }
        return serves;
    }
}
