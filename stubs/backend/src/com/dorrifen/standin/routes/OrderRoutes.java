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
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static com.dorrifen.standin.BackendStandIn.API;

/**
 * Ordering: pickup and delivery times, the price calculation, orders (created from the
 * cart, moved one status on at each poll, cancelled within the regret window), pending orders,
 * receipts, re-ordering, cross-selling, news and the payment steps.
 *
 * Order statuses follow STATUS_FLOW; a cancelled order stays CANCELED. The cancel window ends
 * CANCEL_WINDOW_SECONDS after creation (regret_cancel_until) and at READY, whichever comes first.
 */
public final class OrderRoutes {

    /**
     * Statuses an order passes through in order, as the app's OrderStatus names them on the wire.
     * An order for a later time starts held back (send_delayed); an order for now starts at
     * send_tried.
     */
    static final String[] STATUS_FLOW = {"send_delayed", "send_tried", "sent", "ready"};
    static final String STATUS_READY = "ready";
    static final String STATUS_CANCELED = "canceled";
    static final String PAYMENT_PAID = "paid";
    static final String PAYMENT_REFUNDED = "refunded_fully";

    static final long CANCEL_WINDOW_SECONDS = 120;
    static final int SLOT_MINUTES = 15;
    static final int MAX_SLOTS = 12;
    static final int RECEIPTS_PER_PAGE = 10;

    private OrderRoutes() {
    }

    /** Now to the second, the precision of the app's date format. */
    static Instant now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    public static void register(Router r, Store s) {
        r.add(API, "POST", "/api/orders/pickup-times", c -> pickupTimes(s, c));
        r.add(API, "POST", "/api/delivery/delivery-times", c -> deliveryTimes(s, c));
        r.add(API, "POST", "/api/orders/calculate", c -> calculate(s, c));
        r.add(API, "POST", "/api/orders", c -> create(s, c));
        r.add(API, "GET", "/api/orders/pending", c -> pending(s, c));
        r.add(API, "GET", "/api/orders/{orderId}", c -> orderReply(view(s, order(s, c, c.param("orderId")))));
        r.add(API, "GET", "/api/orders/{orderId}/poll", c -> poll(s, c));
        r.add(API, "POST", "/api/orders/{orderId}/customer-arrived", c -> customerArrived(s, c));
        r.add(API, "POST", "/api/orders/{orderId}/cancel", c -> cancel(s, c));
        r.add(API, "POST", "/api/orders/{orderId}/update-eta", c -> updateEta(s, c));
        r.add(API, "GET", "/api/orders/{orderId}/reorder", c -> reorder(s, c));
        r.add(API, "POST", "/api/venues/{venueId}/menus/{menuId}/cross-sellings", c -> crossSelling(s, c));
        r.add(API, "GET", "/api/customer-accounts/{accountId}/receipts", c -> receipts(s, c));
        r.add(API, "GET", "/api/customer-accounts/{accountId}/receipts/{orderId}", c -> receipt(s, c));
        r.add(API, "GET", "/api/news", c -> news(s, false));
        r.add(API, "GET", "/api/news/announcement", c -> news(s, true));
        r.add(API, "POST", "/api/payment-processors/init-payment", c -> initPayment(s, c));
        r.add(API, "GET", "/api/payment-processors/init-payment/{hash}/status", c -> initPaymentStatus(s, c));
        r.add(API, "POST", "/api/payment-processors/auth-payment", c -> authPayment(s, c));
        r.add(API, "POST", "/api/payment-processors/auth-tokenization", c -> authTokenization(s, c));
        r.add(API, "GET", "/web-approval/{hash}", c -> approvalPage(s, c));
        r.add(API, "GET", "/web-approval/{hash}/success", c -> approvalEnd(s, c, true));
        r.add(API, "GET", "/web-approval/{hash}/fail", c -> approvalEnd(s, c, false));
        Discounts.register(r, s);
    }

    // TIMES

    private static JsonObject venueOfSingularPoint(Store s, long singularPointId) throws ApiError {
        for (JsonObject v : s.table("venues")) {
            for (JsonElement area : arrayOf(v, "areas")) {
                if (hasSingularPoint(area.getAsJsonObject(), singularPointId)) {
                    return v;
                }
            }
        }
        throw ApiError.notFound("Singular point " + singularPointId);
    }

    /** Whether the singular point is the area's own or one of its tables'. */
    static boolean hasSingularPoint(JsonObject area, long singularPointId) {
        boolean found = Store.id(area, "singular_point_id") == singularPointId;
        for (JsonElement table : arrayOf(area, "tables")) {
            found |= Store.id(table.getAsJsonObject(), "singular_point_id") == singularPointId;
        }
        return found;
    }

    private static JsonArray arrayOf(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    /**
     * Slots every SLOT_MINUTES from the venue's preparation time on, within today's serving time
     * of the order type in the venue's time zone (or of the advance date asked for). A serving
     * time that ends at or before its start ends the next day.
     */
    static JsonArray slots(JsonObject venue, int orderType, String inAdvanceDate, int leadMinutes) {
        ZoneId zone = VenueRoutes.zone(venue);
        ZonedDateTime now = ZonedDateTime.now(zone);
        LocalDate day = inAdvanceDate != null ? LocalDate.parse(inAdvanceDate.substring(0, 10)) : now.toLocalDate();
        JsonArray slots = new JsonArray();
        for (JsonElement e : arrayOf(venue, "serving_times")) {
            JsonObject servingTime = e.getAsJsonObject();
            if (servingTime.get("type_id").getAsInt() != orderType || !servingTime.get("working").getAsBoolean()
                    || !arrayOf(servingTime, "days").contains(new com.google.gson.JsonPrimitive(day.getDayOfWeek().getValue()))) {
                continue;
            }
            ZonedDateTime open = day.atTime(LocalTime.parse(servingTime.get("time_from").getAsString())).atZone(zone);
            ZonedDateTime close = day.atTime(LocalTime.parse(servingTime.get("time_to").getAsString())).atZone(zone);
            if (!close.isAfter(open)) {
                close = close.plusDays(1);
            }
            ZonedDateTime earliest = now.plusMinutes(leadMinutes);
            ZonedDateTime slot = earliest.isAfter(open) ? earliest : open.plusMinutes(leadMinutes);
            int minute = slot.getMinute();
            slot = slot.truncatedTo(ChronoUnit.HOURS).plusMinutes(((minute + SLOT_MINUTES - 1) / SLOT_MINUTES) * SLOT_MINUTES);
            while (!slot.isAfter(close) && slots.size() < MAX_SLOTS) {
                slots.add(slot.toInstant().toString());
                slot = slot.plusMinutes(SLOT_MINUTES);
            }
        }
        return slots;
    }

    private static Reply pickupTimes(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        JsonObject venue = venueOfSingularPoint(s, Store.id(body, "singular_point_id"));
        int pickup = venue.has("pickup_time") ? venue.get("pickup_time").getAsInt() : 15;
        JsonArray times = slots(venue, 6, Store.string(body, "in_advance_date"), pickup);
        JsonObject data = new JsonObject();
        data.add("pickup_times", times);
        return Reply.ok(data);
    }

    private static Reply deliveryTimes(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        JsonObject venue = venueOfSingularPoint(s, Store.id(body, "singular_point_id"));
        JsonObject area = venue.has("delivery_area") ? venue.getAsJsonObject("delivery_area") : null;
        if (area == null || Geo.meters(body.get("latitude").getAsDouble(), body.get("longitude").getAsDouble(),
                area.getAsJsonObject("center").get("latitude").getAsDouble(),
                area.getAsJsonObject("center").get("longitude").getAsDouble()) > area.get("radius_meters").getAsDouble()) {
            throw ApiError.invalid(1006, "address_out_of_delivery_area", "This venue does not deliver to that address.");
        }
        JsonArray times = slots(venue, 7, Store.string(body, "in_advance_date"), area.get("delivery_minutes").getAsInt());
        JsonObject data = new JsonObject();
        data.add("delivery_times", times);
        return Reply.ok(data);
    }

    // ORDERS

    private static Reply calculate(Store s, Call c) throws ApiError {
        Pricing pricing = Pricing.of(s, c.bodyObject(), c.userId());
        JsonObject data = new JsonObject();
        data.add("calculations", pricing.calculations);
        return Reply.ok(data);
    }

    /**
     * Prices the cart again, spends the points of any reward in it and the banked currency used,
     * and stores the order as its first status, paid.
     */
    private static Reply create(Store s, Call c) throws ApiError {
        Long userId = c.userId();
        JsonObject body = c.bodyObject();
        Pricing pricing = Pricing.of(s, body, userId);
        JsonObject calculations = pricing.calculations;
        if (userId != null) {
            for (JsonElement discount : pricing.discounts) {
                Discounts.spend(s, userId, discount.getAsJsonObject());
            }
            long banked = calculations.get("banked_currency_used").getAsLong();
            if (banked > 0) {
                JsonObject loyalty = Discounts.account(s, userId);
                loyalty.addProperty("banked_currency", loyalty.get("banked_currency").getAsDouble() - banked);
            }
            JsonObject loyalty = Discounts.account(s, userId);
            loyalty.addProperty("points", loyalty.get("points").getAsLong()
                    + calculations.getAsJsonObject("loyalty_info").get("points_accrued").getAsLong());
        }
        Instant now = OrderRoutes.now();
        JsonObject orderType = body.has("order_type") && body.get("order_type").isJsonObject()
                ? body.getAsJsonObject("order_type") : new JsonObject();
        JsonObject order = new JsonObject();
        long id = s.nextId();
        order.addProperty("id", id);
        order.addProperty("uuid", UUID.randomUUID().toString());
        order.addProperty("code", String.format(Locale.ROOT, "%s%03d",
                pricing.venue != null ? Store.string(pricing.venue, "code") : "ORD", id % 1000));
        order.addProperty("receipt_number", String.valueOf(id));
        if (userId != null) {
            order.addProperty("customer_account_id", userId);
        }
        order.addProperty("venue_id", pricing.venue != null ? Store.id(pricing.venue, "id") : 0);
        order.addProperty("order_type", pricing.orderTypeId);
        boolean asap = !orderType.has("pickup_at") || orderType.get("pickup_at").isJsonNull();
        order.addProperty("status", STATUS_FLOW[asap ? 1 : 0]);
        order.addProperty("payment_status", PAYMENT_PAID);
        order.addProperty("trigger_type", orderType.has("trigger_type") ? orderType.get("trigger_type").getAsString() : "1");
        order.addProperty("created_at", now.toString());
        int lead = pricing.venue != null && pricing.venue.has("pickup_time") ? pricing.venue.get("pickup_time").getAsInt() : 15;
        order.addProperty("pickup_at", orderType.has("pickup_at") && !orderType.get("pickup_at").isJsonNull()
                ? orderType.get("pickup_at").getAsString() : now.plus(lead, ChronoUnit.MINUTES).toString());
        order.addProperty("is_asap", asap);
        JsonObject properties = new JsonObject();
        properties.addProperty("type_id", pricing.orderTypeId);
        properties.addProperty("pickup_asap", asap);
        properties.addProperty("delivery_asap", asap);
        order.add("order_type_properties", properties);
        order.addProperty("regret_cancel_until", now.plusSeconds(CANCEL_WINDOW_SECONDS).toString());
        order.addProperty("is_customer_arrived", false);
        for (String field : new String[]{"total", "subtotal", "discount", "tip", "tip_rate", "delivery_fee", "tax"}) {
            order.add(field, calculations.get(field));
        }
        order.add("tax_rates", calculations.get("tax_rates"));
        order.add("order_items", pricing.orderItems);
        order.add("combo_meals", pricing.comboMeals);
        order.add("discounts", pricing.discounts);
        if (pricing.venue != null) {
            JsonObject venueInfo = new JsonObject();
            venueInfo.addProperty("id", Store.id(pricing.venue, "id"));
            venueInfo.addProperty("name", Store.string(pricing.venue, "name"));
            venueInfo.addProperty("address", Store.string(pricing.venue, "address"));
            venueInfo.add("timezone", pricing.venue.get("timezone"));
            venueInfo.add("latitude", pricing.venue.get("latitude"));
            venueInfo.add("longitude", pricing.venue.get("longitude"));
            venueInfo.add("currency", currencyOf(s, pricing.venue));
            venueInfo.add("image", pricing.venue.get("image"));
            venueInfo.add("tax_number", pricing.venue.get("tax_number"));
            order.add("venue_info", venueInfo);
        }
        if (orderType.has("delivery_info")) {
            order.add("additional_delivery_info", orderType.get("delivery_info"));
        }
        order.add("payment_info", receiptPaymentInfo(s, body));
        // Nothing of a new order is refunded yet.
        order.add("refunds", new JsonArray());
        JsonObject initInfo = body.has("payment_info") && body.get("payment_info").isJsonObject() ? body.getAsJsonObject("payment_info") : null;
        String initHash = initInfo != null ? Store.string(initInfo, "payment_init_hash") : null;
        JsonObject initiated = initHash == null ? null : s.find("payments", p -> initHash.equals(Store.string(p, "hash")));
        if (initiated != null && "pending_authorization".equals(Store.string(initiated, "order_flow_status"))
                && (initiated.has("approval_action") || initiated.has("approval_url"))) {
            throw ApiError.invalid(PAYMENT_DECLINED, "payment_not_authorized", "The payment was not approved.");
        }
        s.insert("orders", order);
        JsonObject paymentInfo = body.has("payment_info") && body.get("payment_info").isJsonObject()
                ? body.getAsJsonObject("payment_info") : null;
        String hash = paymentInfo != null ? Store.string(paymentInfo, "payment_init_hash") : null;
        JsonObject payment = hash == null ? null : s.find("payments", p -> hash.equals(Store.string(p, "hash")));
        if (payment != null) {
            payment.addProperty("order_flow_status", PAYMENT_PAID);
            payment.addProperty("order_id", id);
        }
        return orderReply(view(s, order));
    }

    /** The venue's currency: the brand's when its id is the venue's currency_id. */
    static JsonObject currencyOf(Store s, JsonObject venue) {
        JsonObject currency = s.brand().has("currency") ? s.brand().getAsJsonObject("currency") : null;
        return currency != null && Store.id(currency, "id") == Store.id(venue, "currency_id") ? currency : null;
    }

    /**
     * How a receipt says the order was paid: the method of the order's payment info (or of the
     * payment it names by hash), the stored card's last digits, and paid.
     */
    private static JsonObject receiptPaymentInfo(Store s, JsonObject body) {
        JsonObject info = body.has("payment_info") && body.get("payment_info").isJsonObject()
                ? body.getAsJsonObject("payment_info") : new JsonObject();
        String hash = Store.string(info, "payment_init_hash");
        JsonObject payment = hash == null ? null : s.find("payments", p -> hash.equals(Store.string(p, "hash")));
        if (payment != null && payment.has("payment_info") && payment.get("payment_info").isJsonObject()) {
            info = payment.getAsJsonObject("payment_info");
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("status", PAYMENT_PAID);
        receipt.add("payment_method_id", info.get("payment_method_id"));
        if (info.has("stored_payment_method_id") && !info.get("stored_payment_method_id").isJsonNull()) {
            long methodId = info.get("stored_payment_method_id").getAsLong();
            JsonObject method = s.find("payment_methods", m -> Store.id(m, "id") == methodId);
            if (method != null && method.has("properties")) {
                receipt.add("last_four_digits", method.getAsJsonObject("properties").get("last_four_digits"));
            }
        }
        return receipt;
    }

    /** The order by id, or by uuid, when it is the caller's (a guest's order has no owner). */
    private static JsonObject order(Store s, Call c, String idOrUuid) throws ApiError {
        JsonObject order = s.find("orders", o -> idOrUuid.equals(Store.string(o, "uuid"))
                || idOrUuid.equals(String.valueOf(Store.id(o, "id"))));
        if (order == null) {
            throw ApiError.notFound("Order " + idOrUuid);
        }
        if (order.has("customer_account_id") && !Long.valueOf(Store.id(order, "customer_account_id")).equals(c.userId())) {
            throw ApiError.forbidden();
        }
        return order;
    }

    /** The stored order as the app reads it, with whether it can still be cancelled. */
    static JsonObject view(Store s, JsonObject order) {
        JsonObject view = order.deepCopy();
        view.remove("customer_account_id");
        view.addProperty("ableToCancel", cancellable(order));
        return view;
    }

    static boolean cancellable(JsonObject order) {
        String status = Store.string(order, "status");
        return !STATUS_CANCELED.equals(status) && statusIndex(status) < statusIndex(STATUS_READY)
                && OrderRoutes.now().isBefore(Instant.parse(Store.string(order, "regret_cancel_until")));
    }

    private static int statusIndex(String status) {
        for (int i = 0; i < STATUS_FLOW.length; i++) {
            if (STATUS_FLOW[i].equals(status)) {
                return i;
            }
        }
        return STATUS_FLOW.length;
    }

    private static Reply orderReply(JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("order", order);
        return Reply.ok(data);
    }

    /** Each poll moves the order one status on, until it is ready or cancelled. */
    private static Reply poll(Store s, Call c) throws ApiError {
        JsonObject order = order(s, c, c.param("orderId"));
        int index = statusIndex(Store.string(order, "status"));
        if (index + 1 < STATUS_FLOW.length) {
            order.addProperty("status", STATUS_FLOW[index + 1]);
            order.addProperty("status_changed_at", OrderRoutes.now().toString());
            if ("sent".equals(STATUS_FLOW[index + 1])) {
                order.addProperty("send_at", OrderRoutes.now().toString());
            }
        }
        return orderReply(view(s, order));
    }

    private static Reply pending(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        JsonArray orders = new JsonArray();
        for (JsonObject o : s.filter("orders", o -> Store.id(o, "customer_account_id") == userId
                && !STATUS_CANCELED.equals(Store.string(o, "status")))) {
            orders.add(view(s, o));
        }
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        return Reply.ok(data);
    }

    private static Reply customerArrived(Store s, Call c) throws ApiError {
        JsonObject order = order(s, c, c.param("orderId"));
        if (STATUS_CANCELED.equals(Store.string(order, "status"))) {
            throw ApiError.invalid(1031, "order_canceled", "This order was cancelled.");
        }
        order.addProperty("is_customer_arrived", true);
        return orderReply(view(s, order));
    }

    /** Refused once the regret window has passed or the order is ready; refunds the payment. */
    private static Reply cancel(Store s, Call c) throws ApiError {
        JsonObject order = order(s, c, c.param("orderId"));
        if (!cancellable(order)) {
            throw ApiError.invalid(1030, "order_cancel_not_allowed", "This order can no longer be cancelled.");
        }
        order.addProperty("status", STATUS_CANCELED);
        order.addProperty("payment_status", PAYMENT_REFUNDED);
        order.addProperty("status_changed_by", "customer");
        order.add("refunded", order.get("total"));
        return orderReply(view(s, order));
    }

    private static Reply updateEta(Store s, Call c) throws ApiError {
        JsonObject order = order(s, c, c.param("orderId"));
        double eta = c.bodyObject().get("eta").getAsDouble();
        if (eta < 0) {
            throw ApiError.invalid(422, "eta_invalid", "The arrival time is not valid.");
        }
        order.addProperty("customer_eta_minutes", eta);
        order.addProperty("pickup_at", OrderRoutes.now().plusSeconds(Math.round(eta * 60)).toString());
        return orderReply(view(s, order));
    }

    /**
     * A past order as a cart again, for the order type asked (else the order's own): each line's
     * menu item or combo as the venue's menu serves it now for that type, its price level,
     * modifiers and combo choices of the order marked "selected", with the line's quantity. A line
     * the menu no longer has for the type is left out (ITEMS_NOT_AVAILABLE); lines priced now
     * otherwise than paid give PRICES_CHANGED.
     */
    private static Reply reorder(Store s, Call c) throws ApiError {
        JsonObject order = order(s, c, c.param("orderId"));
        String type = c.query.containsKey("order_type_id") ? c.query.get("order_type_id") : Store.string(order, "order_type");
        JsonObject venue = VenueRoutes.venue(s, Store.id(order, "venue_id"));
        JsonObject menu = s.find("menus", m -> Store.id(m, "id") == Store.id(venue, "menu_id"));
        JsonObject cart = new JsonObject();
        JsonObject orderType = new JsonObject();
        orderType.addProperty("type_id", type);
        cart.add("order_type", orderType);
        cart.add("venue_id", order.get("venue_id"));
        JsonArray cartItems = new JsonArray();
        JsonArray cartCombos = new JsonArray();
        cart.add("menu_items", cartItems);
        cart.add("combo_meals", cartCombos);
        JsonArray items = new JsonArray();
        JsonArray paid = new JsonArray();
        boolean missing = false;
        for (JsonElement e : arrayOf(order, "order_items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = menu == null ? null : VenueRoutes.menuItem(menu, Store.id(line, "menu_item_id"));
            JsonElement priced = item == null ? null : VenueRoutes.priced(chosen(item, line), type);
            if (priced == null) {
                missing = true;
                continue;
            }
            priced.getAsJsonObject().add("quantity", line.get("quantity"));
            priced.getAsJsonObject().add("comment", line.get("comment"));
            items.add(priced);
            paid.add(line.get("subtotal"));
            JsonObject cartLine = new JsonObject();
            cartLine.addProperty("id", Store.id(item, "id"));
            if (line.has("price_level")) {
                cartLine.add("price_level_id", line.getAsJsonObject("price_level").get("id"));
            }
            cartLine.add("modifiers", ids(line));
            cartItems.add(cartLine);
        }
        JsonArray combos = new JsonArray();
        for (JsonElement e : arrayOf(order, "combo_meals")) {
            JsonObject line = e.getAsJsonObject();
            JsonArray lineItems = arrayOf(line, "items");
            JsonObject main = null;
            for (JsonObject m : menu == null || lineItems.size() == 0 ? new ArrayList<JsonObject>() : VenueRoutes.allMainComboItems(menu)) {
                if (Store.id(m, "id") == Store.id(lineItems.get(0).getAsJsonObject(), "combo_item_id")) {
                    main = m;
                }
            }
            JsonObject cartLine = new JsonObject();
            JsonArray comboItems = new JsonArray();
            for (JsonElement i : lineItems) {
                JsonObject cartItem = new JsonObject();
                cartItem.add("id", i.getAsJsonObject().get("combo_item_id"));
                cartItem.add("modifiers", ids(i.getAsJsonObject()));
                comboItems.add(cartItem);
            }
            if (main != null) {
                chosen(main.getAsJsonObject("menu_item"), lineItems.get(0).getAsJsonObject());
                JsonObject comboMeal = main.getAsJsonObject("combo_meal");
                for (JsonElement group : arrayOf(comboMeal, "combo_groups")) {
                    for (JsonElement comboItem : arrayOf(group.getAsJsonObject(), "combo_items")) {
                        for (JsonElement i : lineItems) {
                            if (Store.id(i.getAsJsonObject(), "combo_item_id") == Store.id(comboItem.getAsJsonObject(), "id")) {
                                comboItem.getAsJsonObject().addProperty("selected", true);
                                chosen(comboItem.getAsJsonObject().getAsJsonObject("menu_item"), i.getAsJsonObject());
                            }
                        }
                    }
                }
                cartLine.add("id", comboMeal != null ? comboMeal.get("id") : null);
            }
            JsonElement priced = main == null ? null : VenueRoutes.priced(main, type);
            if (priced == null) {
                missing = true;
                continue;
            }
            priced.getAsJsonObject().add("quantity", line.get("quantity"));
            combos.add(priced);
            paid.add(line.get("subtotal"));
            cartLine.add("items", comboItems);
            cartCombos.add(cartLine);
        }
        Pricing now = Pricing.of(s, cart, null);
        JsonArray lines = new JsonArray();
        lines.addAll(now.orderItems);
        lines.addAll(now.comboMeals);
        boolean changed = false;
        for (int i = 0; i < lines.size(); i++) {
            changed |= !lines.get(i).getAsJsonObject().get("subtotal").equals(paid.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("main_combo_items", combos);
        // A reward or banked credit is spent with its order; it is not ordered again.
        data.add("discounts", new JsonArray());
        data.addProperty("order_type_id", type);
        data.add("venue_id", order.get("venue_id"));
        data.add("delivery_address", order.get("additional_delivery_info"));
        data.addProperty("validation_check_code", missing ? "ITEMS_NOT_AVAILABLE" : changed ? "PRICES_CHANGED" : null);
        return Reply.ok(data);
    }

    /** The menu item with the price level and modifiers of the order's line marked selected. */
    private static JsonObject chosen(JsonObject menuItem, JsonObject line) {
        if (menuItem == null) {
            return null;
        }
        JsonArray modifiers = ids(line);
        long level = line.has("price_level") ? Store.id(line.getAsJsonObject("price_level"), "id") : -1;
        for (JsonElement l : arrayOf(menuItem, "menu_item_price_levels")) {
            l.getAsJsonObject().addProperty("selected", Store.id(l.getAsJsonObject(), "id") == level);
        }
        for (JsonElement group : arrayOf(menuItem, "modifier_groups")) {
            for (JsonElement m : arrayOf(group.getAsJsonObject(), "modifiers")) {
                m.getAsJsonObject().addProperty("selected", modifiers.contains(m.getAsJsonObject().get("id")));
            }
        }
        return menuItem;
    }

    /** The ids of the line's modifiers. */
    private static JsonArray ids(JsonObject line) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : arrayOf(line, "modifiers")) {
            ids.add(e.getAsJsonObject().get("id"));
        }
        return ids;
    }

    /** Items of the menu that are not in the cart yet, ones in combos first. */
    private static Reply crossSelling(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        JsonArray inCart = arrayOf(body, "menu_item_ids");
        Pricing menu = Pricing.of(s, new JsonObject(), null);
        List<JsonObject> offers = new ArrayList<>();
        for (JsonObject item : menu.allMenuItems()) {
            if (!inCart.contains(item.get("id"))) {
                offers.add(item);
            }
        }
        offers.sort(Comparator.comparing((JsonObject i) -> !(i.has("is_in_combo") && i.get("is_in_combo").getAsBoolean())));
        JsonArray items = new JsonArray();
        offers.stream().limit(3).forEach(items::add);
        JsonObject data = new JsonObject();
        data.add("menu_items", items);
        return Reply.ok(data);
    }

    // RECEIPTS

    private static List<JsonObject> receiptsOf(Store s, long userId) {
        List<JsonObject> orders = s.filter("orders", o -> Store.id(o, "customer_account_id") == userId);
        orders.sort(Comparator.comparing((JsonObject o) -> Store.string(o, "created_at"))
                .thenComparing(o -> Store.id(o, "id")).reversed());
        return orders;
    }

    private static Reply receipts(Store s, Call c) throws ApiError {
        long userId = c.requireAccount("accountId");
        int perPage = c.query.containsKey("per_page") ? Integer.parseInt(c.query.get("per_page")) : RECEIPTS_PER_PAGE;
        int page = c.query.containsKey("page") ? Math.max(1, Integer.parseInt(c.query.get("page"))) : 1;
        List<JsonObject> all = receiptsOf(s, userId);
        JsonArray receipts = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            receipts.add(view(s, all.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("current_page", page);
        data.addProperty("last_page", Math.max(1, (all.size() + perPage - 1) / perPage));
        data.add("receipts", receipts);
        return Reply.ok(data);
    }

    private static Reply receipt(Store s, Call c) throws ApiError {
        long userId = c.requireAccount("accountId");
        long orderId = c.paramLong("orderId");
        JsonObject order = s.find("orders", o -> Store.id(o, "id") == orderId && Store.id(o, "customer_account_id") == userId);
        if (order == null) {
            throw ApiError.notFound("Receipt " + orderId);
        }
        JsonObject data = new JsonObject();
        data.add("receipt", view(s, order));
        return Reply.ok(data);
    }

    // NEWS

    private static Reply news(Store s, boolean announcement) {
        JsonObject data = new JsonObject();
        if (announcement) {
            JsonObject latest = null;
            for (JsonObject n : s.table("news")) {
                if (n.get("is_announcement").getAsBoolean()
                        && (latest == null || Store.string(n, "created_at").compareTo(Store.string(latest, "created_at")) > 0)) {
                    latest = n;
                }
            }
            data.add("announcement", latest);
        } else {
            JsonArray news = new JsonArray();
            s.table("news").stream().filter(n -> !n.get("is_announcement").getAsBoolean()).forEach(news::add);
            data.add("news", news);
        }
        return Reply.ok(data);
    }

    // PAYMENTS

    /** Starts a payment for an order body: priced now, awaiting authorization. */
    /** The processor's test card number that is always declined. */
    static final String DECLINED_TEST_CARD = "4000000000000002";
    /** The code the app shows as a declined payment. */
    static final int PAYMENT_DECLINED = 1001;

    /**
     * A stored card paid with is authorised by its processor token; the declined test card is
     * refused, and its payment stays unpaid.
     */
    private static void authorise(Store s, JsonObject body, JsonObject payment) throws ApiError {
        JsonObject info = body.has("payment_info") && body.get("payment_info").isJsonObject()
                ? body.getAsJsonObject("payment_info") : null;
        if (info == null || !info.has("stored_payment_method_id") || info.get("stored_payment_method_id").isJsonNull()) {
            return;
        }
        long methodId = info.get("stored_payment_method_id").getAsLong();
        JsonObject method = s.find("payment_methods", m -> Store.id(m, "id") == methodId);
        JsonObject properties = method != null && method.has("properties") ? method.getAsJsonObject("properties") : null;
        String masked = properties != null ? Store.string(properties, "masked_number") : null;
        if (method == null || (DECLINED_TEST_CARD.substring(0, 6) + "******" + DECLINED_TEST_CARD.substring(12)).equals(masked)) {
            payment.addProperty("order_flow_status", "declined");
            throw ApiError.invalid(PAYMENT_DECLINED, "card_declined", "The card was declined.");
        }
        payment.addProperty("order_flow_status", "authorized");
    }

    /** The card issuer's 3-D Secure page, where the customer approves the payment. */
    static final String THREE_D_SECURE_HOST = "https://acs.issuer-standin.example";

    /**
     * A stored card the data file lists under "three_d_secure_cards" must be approved on its
     * issuer's page first: the payment waits for authorization with a redirect action (Base64 JSON,
     * as the processor gives it), and the approval's result comes back through auth-payment.
     */
    private static void askForThreeDSecure(Store s, JsonObject body, JsonObject payment) {
        JsonObject info = body.has("payment_info") && body.get("payment_info").isJsonObject()
                ? body.getAsJsonObject("payment_info") : null;
        if (info == null || !info.has("stored_payment_method_id") || info.get("stored_payment_method_id").isJsonNull()) {
            return;
        }
        long methodId = info.get("stored_payment_method_id").getAsLong();
        JsonObject method = s.find("payment_methods", m -> Store.id(m, "id") == methodId);
        JsonObject properties = method != null && method.has("properties") ? method.getAsJsonObject("properties") : null;
        String masked = properties != null ? Store.string(properties, "masked_number") : null;
        for (JsonElement card : s.array("three_d_secure_cards")) {
            String number = card.getAsString();
            if ((number.substring(0, 6) + "******" + number.substring(12)).equals(masked)) {
                String hash = Store.string(payment, "hash");
                JsonObject action = new JsonObject();
                action.addProperty("type", "redirect");
                action.addProperty("method", "GET");
                action.addProperty("url", THREE_D_SECURE_HOST + "/approve/" + hash);
                action.addProperty("paymentData", hash);
                action.addProperty("paymentMethodType", "scheme");
                payment.addProperty("order_flow_status", "pending_authorization");
                payment.addProperty("approval_action", java.util.Base64.getEncoder()
                        .encodeToString(action.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                return;
            }
        }
    }

    private static Reply initPayment(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        JsonObject payment = new JsonObject();
        payment.addProperty("hash", UUID.randomUUID().toString().replace("-", ""));
        payment.addProperty("venue_id", Store.id(body, "venue_id"));
        payment.addProperty("order_flow_status", "pending_authorization");
        Long userId = c.userId();
        if (userId != null) {
            payment.addProperty("customer_account_id", userId);
        }
        if (body.has("order_info") && body.get("order_info").isJsonObject()) {
            payment.add("order_info", body.get("order_info"));
        }
        if (body.has("payment_info") && body.get("payment_info").isJsonObject()) {
            payment.add("payment_info", body.get("payment_info"));
        }
        s.insert("payments", payment);
        authorise(s, body, payment);
        askForThreeDSecure(s, body, payment);
        askForWebApproval(s, c, body, payment);
        JsonObject data = new JsonObject();
        data.addProperty("payment_init_hash", Store.string(payment, "hash"));
        data.addProperty("init_hash", Store.string(payment, "hash"));
        data.addProperty("order_flow_status", Store.string(payment, "order_flow_status"));
        if (payment.has("approval_action") || payment.has("approval_url")) {
            JsonObject additionalInfo = new JsonObject();
            additionalInfo.add("approval_action", payment.get("approval_action"));
            additionalInfo.add("approval_url", payment.get("approval_url"));
            data.add("additional_info", additionalInfo);
        }
        return Reply.ok(data);
    }

    /**
     * Payments the customer approves on a web page the stand-in serves (at its own address, as the
     * request reached it): a stored method of a type the data file lists under
     * "web_approval_methods" (PayPal) opens the page at once; a stored card listed under
     * "cvv_recollection_cards" first has its CVV entered again, whose check (AppRoutes) answers the
     * page. Until approved there, the payment waits for authorization and no order is placed.
     */
    private static void askForWebApproval(Store s, Call c, JsonObject body, JsonObject payment) {
        JsonObject info = body.has("payment_info") && body.get("payment_info").isJsonObject()
                ? body.getAsJsonObject("payment_info") : new JsonObject();
        long methodId = info.has("stored_payment_method_id") && !info.get("stored_payment_method_id").isJsonNull()
                ? info.get("stored_payment_method_id").getAsLong() : -1;
        JsonObject method = s.find("payment_methods", m -> Store.id(m, "id") == methodId);
        if (method == null) {
            return;
        }
        String masked = method.has("properties") ? Store.string(method.getAsJsonObject("properties"), "masked_number") : null;
        String hash = Store.string(payment, "hash");
        if (s.array("web_approval_methods").contains(method.get("payment_method_id"))) {
            payment.addProperty("approval_url", webApprovalUrl(c, hash));
        }
        for (JsonElement card : s.array("cvv_recollection_cards")) {
            String number = card.getAsString();
            if ((number.substring(0, 6) + "******" + number.substring(12)).equals(masked)) {
                payment.addProperty("approval_action", "cvv_recollection");
                payment.addProperty("approval_url", c.baseUrl() + "/" + c.host
                        + "/api/payment-processors/init-payment/" + hash + "/cvv");
            }
        }
        if (payment.has("approval_url")) {
            payment.addProperty("order_flow_status", "pending_authorization");
        }
    }

    /** The payment's approval page, on the stand-in at the address the call reached it. */
    static String webApprovalUrl(Call c, String hash) {
        return c.baseUrl() + "/" + c.host + "/web-approval/" + hash;
    }

    /** The processor's approval page: approving ends on a "success" URL, declining on a "fail" one. */
    private static Reply approvalPage(Store s, Call c) throws ApiError {
        JsonObject payment = payment(s, c.param("hash"));
        String here = "/" + c.host + "/web-approval/" + Store.string(payment, "hash");
        return Reply.html("<html><body><h1>Approve your payment</h1>"
                + "<a href=\"" + here + "/success?token=" + Store.string(payment, "hash") + "\">Approve</a> "
                + "<a href=\"" + here + "/fail\">Decline</a></body></html>");
    }

    /** The end of the approval page: approved authorizes the payment; declined leaves it unpaid. */
    private static Reply approvalEnd(Store s, Call c, boolean approved) throws ApiError {
        JsonObject payment = payment(s, c.param("hash"));
        if ("pending_authorization".equals(Store.string(payment, "order_flow_status"))) {
            payment.addProperty("order_flow_status", approved ? "authorized" : "declined");
        }
        return Reply.html("<html><body>" + (approved ? "Payment approved" : "Payment declined") + "</body></html>");
    }

    private static JsonObject payment(Store s, String hash) throws ApiError {
        JsonObject payment = s.find("payments", p -> hash != null && hash.equals(Store.string(p, "hash")));
        if (payment == null) {
            throw ApiError.notFound("Payment " + hash);
        }
        return payment;
    }

    private static Reply initPaymentStatus(Store s, Call c) throws ApiError {
        JsonObject payment = payment(s, c.param("hash"));
        JsonObject status = new JsonObject();
        status.add("order_flow_status", payment.get("order_flow_status"));
        status.add("order_id", payment.get("order_id"));
        JsonObject data = new JsonObject();
        data.add("payment_initialization_status", status);
        return Reply.ok(data);
    }

    /** Authorizes an initialized payment once; its order is then created from the order info. */
    private static Reply authPayment(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        JsonObject payment = payment(s, Store.string(body, "payment_init_hash"));
        if (!"pending_authorization".equals(Store.string(payment, "order_flow_status"))) {
            throw ApiError.invalid(1060, "payment_already_authorized", "This payment was already processed.");
        }
        JsonObject authInfo = body.has("auth_info") && body.get("auth_info").isJsonObject() ? body.getAsJsonObject("auth_info") : null;
        if (payment.has("approval_action") && (authInfo == null || Store.string(authInfo, "action_result") == null)) {
            throw ApiError.invalid(PAYMENT_DECLINED, "payment_not_approved", "The payment was not approved.");
        }
        payment.addProperty("order_flow_status", "authorized");
        payment.remove("approval_action");
        JsonObject data = new JsonObject();
        data.addProperty("payment_init_hash", Store.string(payment, "hash"));
        data.addProperty("init_hash", Store.string(payment, "hash"));
        data.addProperty("order_flow_status", "authorized");
        data.add("additional_info", new JsonObject());
        return Reply.ok(data);
    }

    private static Reply authTokenization(Store s, Call c) throws ApiError {
        c.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("status", "authorized");
        data.addProperty("approval_url", (String) null);
        return Reply.ok(data);
    }
}
