/*
 * Registers the customer routes on the Router and answers each one from the shared Store's tables.
 * Sign-in and registration add a row to "sessions" through startSession, refresh and logout remove
 * it through endSession, and account checks the token age before each account route. Saving a card
 * takes two calls: createCardToken or hostedCardPage first puts a row in "card_tokens", then
 * storePaymentMethod finds that row by its token, removes it and writes a "payment_methods" row.
 * Because of that removal, each card token can be stored only once. Gift cards skip the token step
 * and are checked against the PIN ranges instead.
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

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static com.dorrifen.standin.BackendStandIn.API;

/**
 * The customer module's side of the stand-in: sign-in and tokens, the account, stored payment
 * methods, delivery addresses, vehicles, account loyalty, foodspots and reward tiers.
 *
 * Sessions: every token is a row of the "sessions" table with the time it was issued; it is good
 * for {@link #TOKEN_TTL} minutes and can be traded for a new one for {@link #REFRESH_TTL} minutes.
 * Refreshing and logging out revoke the old token.
 *
 * Cards: a card is tokenised as a payment processor does it (Checkout.com style, the processor's
 * CREATE_TOKEN action). The token keeps only the BIN, the last four digits and the expiry; the
 * stored payment method is made from the token, never from a card number.
 */
public final class CustomerRoutes {

    public static final int TOKEN_TTL = 60;
    public static final int REFRESH_TTL = 43_200;

    /**
     * The code the app reads as a wrong confirmation code for an email or phone change, and as an
     * error whose title and message come from the backend (ErrorHelper): sign-in and registration
     * errors use it too.
     */
    public static final int WRONG_CONFIRMATION_CODE = 1000;
    public static final int INVALID_CREDENTIALS = WRONG_CONFIRMATION_CODE;
    public static final int EMAIL_TAKEN = WRONG_CONFIRMATION_CODE;
    public static final int TOKEN_EXPIRED = 1003;
    public static final int INVALID_CODE = WRONG_CONFIRMATION_CODE;
    public static final int CARD_DECLINED = 1005;

    /** Processor types whose tokenisation the stand-in performs (PaymentProcessorType ids). */
    static final String CHECKOUT_TYPE = "4";
    static final String TOKEN_HOST = "https://api.checkout-standin.example";
    /** Processors that take cards on their own hosted page (CCV, CyberSource, PowerTranz, MenuPay). */
    static final String CCV_TYPE = "6";
    static final String CYBERSOURCE_TYPE = "8";
    /** The gift card processor, which also takes lunch checks (PaymentProcessorType 12). */
    static final String GIFT_CARD_TYPE = "12";
    /**
     * The host of each processor's hosted card page, by type id. The page is served by this
     * stand-in under that host segment, on the base URL the app reached the stand-in at.
     */
    static final Map<String, String> HOSTED_PAGE_HOSTS = Map.of(CCV_TYPE, "pay.ccv-standin.example",
            CYBERSOURCE_TYPE, "secureacceptance.cybersource-standin.example",
            "10", "gateway.powertranz-standin.example", "3", "pay.menupay-standin.example");

    private CustomerRoutes() {
    }

    public static void register(Router r, Store s) {
        r.add(API, "POST", "/api/customers/login", c -> login(s, c));
        r.add(API, "POST", "/api/customers/invalidate-login", c -> logout(s, c));
        r.add(API, "POST", "/api/customers/register", c -> register(s, c, false));
        r.add(API, "POST", "/api/customers/social-sign-up", c -> register(s, c, true));
        r.add(API, "POST", "/api/customers/social-check", c -> exists(s, c, "email"));
        r.add(API, "POST", "/api/customers/check-email", c -> exists(s, c, "email"));
        r.add(API, "POST", "/api/customers/check-phone-number", c -> exists(s, c, "phone_number"));
        r.add(API, "POST", "/api/customers/refresh", c -> refresh(s, c));
        r.add(API, "POST", "/api/customers/passwordless-request", c -> passwordlessRequest(s, c));
        r.add(API, "POST", "/api/customers/passwordless-authorize", c -> passwordlessAuthorize(s, c));
        r.add(API, "POST", "/api/customers/password/request-reset", c -> Reply.ok());
        r.add(API, "GET", "/api/recaptcha-key", c -> recaptchaKey());

        r.add(API, "GET", "/api/customer-accounts/{accountId}", c -> Reply.ok(accountData(s, account(s, c))));
        r.add(API, "PUT", "/api/customer-accounts/{accountId}", c -> updateAccount(s, c));
        r.add(API, "DELETE", "/api/customer-accounts/{accountId}", c -> deleteAccount(s, c));
        r.add(API, "POST", "/api/customer-accounts/{accountId}/verify-email-update", c -> verifyUpdate(s, c, "email"));
        r.add(API, "POST", "/api/customer-accounts/{accountId}/verify-phone-number-update", c -> verifyUpdate(s, c, "phone_number"));
        r.add(API, "POST", "/api/customer-accounts/{accountId}/device-info", c -> deviceInfo(s, c));

        r.add(API, "GET", "/api/payment-processors/generate-tokens", c -> generateTokens(s, c));
        r.add(API, "POST", "/tokens", c -> createCardToken(s, c));
        r.add(API, "POST", "/hosted-card-page/{token}", c -> hostedCardPage(s, c));
        r.add(API, "GET", "/api/customers/{accountId}/stored-payment-methods", c -> paymentMethods(s, c));
        r.add(API, "POST", "/api/customers/{accountId}/stored-payment-methods", c -> storePaymentMethod(s, c));
        r.add(API, "DELETE", "/api/customers/{accountId}/stored-payment-methods/{methodId}", c -> deletePaymentMethod(s, c));

        r.add(API, "GET", "/api/customer-accounts/{accountId}/delivery-addresses", c -> addresses(s, c));
        r.add(API, "POST", "/api/customer-accounts/{accountId}/delivery-addresses", c -> storeAddress(s, c));
        r.add(API, "PUT", "/api/customer-accounts/{accountId}/delivery-addresses/{addressId}", c -> updateAddress(s, c));
        r.add(API, "DELETE", "/api/customer-accounts/{accountId}/delivery-addresses/{addressId}", c -> deleteAddress(s, c));

        r.add(API, "GET", "/api/customer-accounts/{accountId}/vehicles", c -> vehicles(s, c));
        r.add(API, "POST", "/api/customer-accounts/{accountId}/vehicles", c -> saveVehicle(s, c, null));
        r.add(API, "PUT", "/api/customer-accounts/{accountId}/vehicles/{vehicleId}", c -> saveVehicle(s, c, c.param("vehicleId")));

        r.add(API, "GET", "/api/customer-accounts/{accountId}/loyalty", c -> loyalty(s, c));
        r.add(API, "GET", "/api/customer-accounts/{accountId}/foodspots", c -> foodspots(s, c));
        r.add(API, "GET", "/api/discounts/reward-tiers", c -> list("reward_tiers", s.filter("reward_tiers", t -> true)));
    }

    //region Sessions

    private static String bearer(Call c) {
        String value = c.headers.getFirst("Authorization");
        if (value == null) return null;
        return value.startsWith("Bearer ") ? value.substring(7).trim() : value.trim();
    }

    private static JsonObject session(Store s, String token) {
        return token == null ? null : s.find("sessions", row -> token.equals(Store.string(row, "token")));
    }

    private static long minutesSince(JsonObject session) {
        return TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - session.get("issued_at").getAsLong());
    }

    /** The signed-in customer, who must own the account in the path, with a token still in its ttl. */
    static long account(Store s, Call c) throws ApiError {
        JsonObject session = session(s, bearer(c));
        if (session != null && minutesSince(session) >= session.get("ttl").getAsInt()) {
            throw new ApiError(401, TOKEN_EXPIRED, "token_expired", "Session expired", "The token has expired.");
        }
        return c.requireAccount("accountId");
    }

    private static JsonObject startSession(Store s, long userId) {
        String token = s.issueToken(userId);
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("customer_account_id", userId);
        session.addProperty("issued_at", System.currentTimeMillis());
        session.addProperty("ttl", TOKEN_TTL);
        session.addProperty("refresh_ttl", REFRESH_TTL);
        s.insert("sessions", session);

        JsonObject value = new JsonObject();
        value.addProperty("value", token);
        value.addProperty("ttl", TOKEN_TTL);
        value.addProperty("refresh_ttl", REFRESH_TTL);
        JsonObject data = accountData(s, userId);
        data.add("token", value);
        return data;
    }

    private static void endSession(Store s, String token) {
        s.revokeToken(token);
        s.table("sessions").removeIf(row -> token.equals(Store.string(row, "token")));
    }

    private static JsonObject accountData(Store s, long userId) {
        JsonObject account = s.user(userId).deepCopy();
        for (String hidden : new String[]{"password", "loyalty", "delivery_addresses", "passwordless_code", "pending_code", "device_info"}) {
            account.remove(hidden);
        }
        JsonObject data = new JsonObject();
        data.add("customer_account", account);
        return data;
    }

    private static String text(JsonObject body, String field) {
        JsonElement e = body.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject userBy(Store s, String field, String value) {
        return value == null ? null : s.find("users", u -> value.equalsIgnoreCase(Store.string(u, field)));
    }

    /**
     * Email and password; or a passwordless code for an email or a phone number.
     */
    private static Reply login(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        String code = text(body, "passwordless_code");
        JsonObject user;
        if (code != null) {
            user = text(body, "phone_number") != null ? userBy(s, "phone_number", text(body, "phone_number"))
                    : userBy(s, "email", text(body, "passwordless_email"));
            if (user == null || !code.equals(Store.string(user, "passwordless_code"))) {
                throw new ApiError(401, INVALID_CODE, "invalid_code", "Wrong code", "The code is not valid.");
            }
            user.remove("passwordless_code");
        } else {
            user = userBy(s, "email", text(body, "email"));
            if (user == null || !String.valueOf(text(body, "password")).equals(Store.string(user, "password"))) {
                throw new ApiError(401, INVALID_CREDENTIALS, "invalid_credentials", "Sign-in failed", "The email or password is not correct.");
            }
        }
        return Reply.ok(startSession(s, Store.id(user, "id")));
    }

    private static Reply logout(Store s, Call c) throws ApiError {
        c.requireUser();
        endSession(s, bearer(c));
        return Reply.ok();
    }

    private static Reply register(Store s, Call c, boolean social) throws ApiError {
        JsonObject body = c.bodyObject();
        String email = text(body, "email");
        String code = text(body, "passwordless_code");
        if (email == null || !email.contains("@") || (!social && code == null && (text(body, "password") == null || text(body, "password").length() < 6))) {
            throw ApiError.invalid(422, "invalid_registration", "An email and a password of at least 6 characters are required.");
        }
        if (userBy(s, "email", email) != null) {
            throw new ApiError(422, EMAIL_TAKEN, "email_taken", "Email already registered", "An account with this email already exists.");
        }
        if (!social && code != null) {
            // Passwordless: the code mailed to the new address stands for the password.
            JsonObject pending = s.find("passwordless_codes", row -> email.equalsIgnoreCase(Store.string(row, "email")));
            if (pending == null || !code.equals(Store.string(pending, "passwordless_code"))) {
                throw ApiError.invalid(INVALID_CODE, "invalid_code", "The code is not valid.");
            }
            s.table("passwordless_codes").remove(pending);
        }
        JsonObject user = new JsonObject();
        for (String field : new String[]{"email", "password", "first_name", "last_name", "phone_number", "optin_status_email", "optin_status_pn"}) {
            if (body.has(field)) user.add(field, body.get(field));
        }
        if (social && body.has("provider")) user.add("provider", body.get("provider"));
        s.insert("users", user);
        return Reply.ok(startSession(s, Store.id(user, "id")));
    }

    private static Reply exists(Store s, Call c, String field) throws ApiError {
        JsonObject data = new JsonObject();
        data.addProperty("exists", userBy(s, field, text(c.bodyObject(), field)) != null);
        return Reply.ok(data);
    }

    /**
     * Trades a token for a new one while the refresh time lasts; the old token stops working.
     */
    private static Reply refresh(Store s, Call c) throws ApiError {
        String token = bearer(c);
        JsonObject session = session(s, token);
        if (session == null || s.userForToken(token) == null) {
            throw ApiError.unauthorized();
        }
        if (minutesSince(session) >= session.get("refresh_ttl").getAsInt()) {
            endSession(s, token);
            throw new ApiError(401, TOKEN_EXPIRED, "token_expired", "Session expired", "Please sign in again.");
        }
        endSession(s, token);
        return Reply.ok(startSession(s, Store.id(session, "customer_account_id")));
    }

    /**
     * Makes the code the customer would get by email or SMS; it stays on the user's row, or, for an
     * email with no account yet, on a row of "passwordless_codes" until it registers the account.
     */
    private static Reply passwordlessRequest(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        JsonObject user = text(body, "phone_number") != null ? userBy(s, "phone_number", text(body, "phone_number"))
                : codeHolder(s, text(body, "email"));
        if (user == null && text(body, "phone_number") == null && text(body, "email") != null) {
            user = new JsonObject();
            user.addProperty("email", text(body, "email"));
            s.insert("passwordless_codes", user);
        }
        if (user != null) {
            user.addProperty("passwordless_code", String.format(Locale.ROOT, "%06d", Math.abs(UUID.randomUUID().hashCode()) % 1_000_000));
        }
        return Reply.ok();
    }

    /** The user, or the pending sign-up, with this email: the row its passwordless code is kept on. */
    private static JsonObject codeHolder(Store s, String email) {
        JsonObject user = userBy(s, "email", email);
        return user != null || email == null ? user
                : s.find("passwordless_codes", row -> email.equalsIgnoreCase(Store.string(row, "email")));
    }

    private static Reply passwordlessAuthorize(Store s, Call c) throws ApiError {
        JsonObject body = c.bodyObject();
        JsonObject user = codeHolder(s, text(body, "email") != null ? text(body, "email") : text(body, "passwordless_email"));
        if (user == null || !String.valueOf(text(body, "passwordless_code")).equals(Store.string(user, "passwordless_code"))) {
            throw ApiError.invalid(INVALID_CODE, "invalid_code", "The code is not valid.");
        }
        return Reply.ok();
    }

    private static Reply recaptchaKey() {
        JsonObject data = new JsonObject();
        // This is a fixed string, not a key issued by Google reCAPTCHA. A reCAPTCHA widget given
        // it reports an invalid site key instead of showing a challenge.
        data.addProperty("recaptcha_key", "standin-recaptcha-site-key");
        return Reply.ok(data);
    }

    //endregion

    //region Account

    /**
     * A new email or phone number waits, with a code, until it is verified; the code is on the
     * user's row ("pending_code"), where a test reads it as the customer would from the message.
     * A social account's first phone number is set at once, and so are names and demographic answers.
     */
    private static Reply updateAccount(Store s, Call c) throws ApiError {
        long userId = account(s, c);
        JsonObject body = c.bodyObject();
        JsonObject user = s.user(userId);
        String email = text(body, "email");
        if (email != null && !email.equalsIgnoreCase(Store.string(user, "email"))) {
            if (userBy(s, "email", email) != null) {
                throw new ApiError(422, EMAIL_TAKEN, "email_taken", "Email already registered", "An account with this email already exists.");
            }
            user.addProperty("pending_email", email);
            user.addProperty("pending_code", String.format(Locale.ROOT, "%06d", Math.abs(UUID.randomUUID().hashCode()) % 1_000_000));
        }
        String phone = text(body, "phone_number");
        if (phone != null && !phone.equals(Store.string(user, "phone_number"))) {
            if (user.has("provider") && Store.string(user, "phone_number") == null) {
                user.addProperty("phone_number", phone);
            } else {
                user.addProperty("pending_phone_number", phone);
                user.addProperty("pending_code", String.format(Locale.ROOT, "%06d", Math.abs(UUID.randomUUID().hashCode()) % 1_000_000));
            }
        }
        for (String field : new String[]{"first_name", "last_name"}) {
            String value = text(body, field);
            if (value != null) {
                if (value.isBlank()) {
                    throw ApiError.invalid(422, "invalid_" + field, "The " + field.replace('_', ' ') + " can't be empty.");
                }
                user.addProperty(field, value.trim());
            }
        }
        if (body.has("demographics")) {
            // The answers to the brand's demographic questions, one per demographic id.
            JsonArray answers = user.has("demographics") ? user.getAsJsonArray("demographics") : new JsonArray();
            for (JsonElement e : body.getAsJsonArray("demographics")) {
                long id = Store.id(e.getAsJsonObject(), "demographic_id");
                answers.asList().removeIf(a -> Store.id(a.getAsJsonObject(), "demographic_id") == id);
                JsonObject answer = new JsonObject();
                answer.addProperty("demographic_id", id);
                answer.add("value", e.getAsJsonObject().get("value"));
                answers.add(answer);
            }
            user.add("demographics", answers);
        }
        return Reply.ok(accountData(s, userId));
    }

    private static Reply verifyUpdate(Store s, Call c, String field) throws ApiError {
        long userId = account(s, c);
        JsonObject user = s.user(userId);
        String code = text(c.bodyObject(), "confirmation_code");
        if (code == null || !code.equals(Store.string(user, "pending_code"))) {
            throw ApiError.invalid(WRONG_CONFIRMATION_CODE, "wrong_code", "The code is not valid.");
        }
        String pending = "email".equals(field) ? "pending_email" : "pending_phone_number";
        if (user.has(pending)) {
            user.add(field, user.remove(pending));
        }
        user.remove("pending_code");
        return Reply.ok(accountData(s, userId));
    }

    private static Reply deviceInfo(Store s, Call c) throws ApiError {
        s.user(account(s, c)).add("device_info", c.bodyObject());
        return Reply.ok();
    }

    private static Reply deleteAccount(Store s, Call c) throws ApiError {
        long userId = account(s, c);
        s.table("users").removeIf(u -> Store.id(u, "id") == userId);
        for (JsonObject session : s.filter("sessions", row -> Store.id(row, "customer_account_id") == userId)) {
            endSession(s, Store.string(session, "token"));
        }
        return Reply.ok();
    }

    //endregion

    //region Payment methods

    /**
     * One token per processor that stores cards here; its CREATE_TOKEN action is where the app
     * sends the card.
     */
    private static Reply generateTokens(Store s, Call c) throws ApiError {
        long userId = c.requireUser();
        JsonArray tokens = new JsonArray();
        for (JsonElement e : s.array("payment_processors")) {
            JsonObject processor = e.getAsJsonObject();
            if (GIFT_CARD_TYPE.equals(Store.string(processor, "type_id"))) {
                if (s.find("allowed_payment_methods", m -> "32".equals(Store.string(m, "payment_method_id"))
                        || "4".equals(Store.string(m, "payment_method_id"))) != null) {
                    JsonObject token = new JsonObject();
                    token.addProperty("pp_id", Store.id(processor, "id"));
                    token.addProperty("type_id", GIFT_CARD_TYPE);
                    token.add("bin_ranges", s.array("gift_card_bin_ranges"));
                    tokens.add(token);
                }
                continue;
            }
            String pageHost = HOSTED_PAGE_HOSTS.get(Store.string(processor, "type_id"));
            if (pageHost != null) {
                String session = "page_" + userId + "_" + UUID.randomUUID().toString().replace("-", "");
                JsonObject page = new JsonObject();
                page.addProperty("token", session);
                page.addProperty("type_id", Store.string(processor, "type_id"));
                s.insert("hosted_card_pages", page);
                JsonObject token = new JsonObject();
                token.addProperty("pp_id", Store.id(processor, "id"));
                token.addProperty("type_id", Store.string(processor, "type_id"));
                token.addProperty("token", session);
                token.addProperty("approval_url", hostedPageUrl(c, pageHost, session));
                tokens.add(token);
                continue;
            }
            if (!CHECKOUT_TYPE.equals(Store.string(processor, "type_id"))) {
                continue;
            }
            JsonObject additionalInfo = new JsonObject();
            additionalInfo.addProperty("api_public_key", "pk_standin_" + Store.id(processor, "id"));
            JsonObject action = new JsonObject();
            action.addProperty("type", "create_token");
            action.addProperty("method", "POST");
            action.addProperty("url", TOKEN_HOST + "/tokens");
            JsonArray actions = new JsonArray();
            actions.add(action);
            JsonObject token = new JsonObject();
            token.addProperty("pp_id", Store.id(processor, "id"));
            token.addProperty("type_id", CHECKOUT_TYPE);
            token.addProperty("token", "sess_" + userId + "_" + UUID.randomUUID());
            token.add("additional_info", additionalInfo);
            token.add("actions", actions);
            tokens.add(token);
        }
        JsonObject data = new JsonObject();
        data.add("tokens", tokens);
        return Reply.ok(data);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * The processor's side: a card becomes a one-time token. Only BIN, last four digits and
     * expiry are kept with it. Answers like the processor does, without the API envelope.
     */
    private static Reply createCardToken(Store s, Call c) throws ApiError {
        String key = bearer(c);
        if (key == null || !key.startsWith("pk_standin_")) {
            throw ApiError.unauthorized();
        }
        JsonObject body = c.bodyObject();
        String number = String.valueOf(text(body, "number")).replaceAll("\\s", "");
        int month = body.has("expiry_month") ? body.get("expiry_month").getAsInt() : 0;
        int year = body.has("expiry_year") ? body.get("expiry_year").getAsInt() : 0;
        // This check only requires the year to be 2000 or later and never compares the date with
        // today, so a card that has already expired is tokenised here. Checkout.com rejects an
        // expired card with a card_expired error.
        if (!number.matches("\\d{12,19}") || !luhn(number) || month < 1 || month > 12 || year < 2000) {
            throw ApiError.invalid(CARD_DECLINED, "card_number_invalid", "The card details are not valid.");
        }
        JsonObject card = new JsonObject();
        card.addProperty("type", "card");
        // The token returned here has no expiry, and its copy in "card_tokens" stays until
        // storePaymentMethod uses it. A Checkout.com token expires after a short time, and its
        // response carries an expires_on field that this reply does not have.
        card.addProperty("token", "tok_" + UUID.randomUUID().toString().replace("-", ""));
        card.addProperty("bin", number.substring(0, 6));
        card.addProperty("last4", number.substring(number.length() - 4));
        card.addProperty("expiry_month", month);
        card.addProperty("expiry_year", year);
        // The scheme comes from the first digit only. A Mastercard in the 2-series range, such as
        // one starting 2221, is reported here as "Card", and so is every other scheme.
        // Checkout.com works out the scheme from the BIN.
        card.addProperty("scheme", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "Mastercard" : "Card");
        s.insert("card_tokens", card.deepCopy());
        return Reply.raw(201, card);
    }

    /** A hosted card page's address: its processor's host segment on the stand-in's own base URL. */
    private static String hostedPageUrl(Call c, String pageHost, String session) {
        return c.baseUrl() + "/" + pageHost + "/hosted-card-page/" + session;
    }

    /**
     * The hosted card page's form, for a page handed out by generate-tokens; each page takes one
     * card. The card entered there is kept under the page's session token, which the app then
     * stores as the payment method, and the page goes on to its success URL. CyberSource's page
     * keeps it under a new transient token instead, which its success URL carries. A card that
     * is not valid sends the page to its fail URL.
     */
    private static Reply hostedCardPage(Store s, Call c) throws ApiError {
        String session = c.param("token");
        JsonObject page = s.find("hosted_card_pages", p -> session.equals(Store.string(p, "token")));
        if (page == null) {
            throw ApiError.notFound("Card page " + session);
        }
        String pageUrl = hostedPageUrl(c, c.host, session);
        JsonObject body = c.bodyObject();
        String number = String.valueOf(text(body, "number")).replaceAll("\\s", "");
        int month = body.has("expiry_month") ? body.get("expiry_month").getAsInt() : 0;
        int year = body.has("expiry_year") ? body.get("expiry_year").getAsInt() : 0;
        JsonObject data = new JsonObject();
        if (!number.matches("\\d{12,19}") || !luhn(number) || month < 1 || month > 12 || year < 2000) {
            data.addProperty("redirect_url", pageUrl + "/fail");
            return Reply.ok(data);
        }
        s.table("hosted_card_pages").remove(page);
        boolean transientToken = CYBERSOURCE_TYPE.equals(Store.string(page, "type_id"));
        String token = transientToken ? "tt_" + UUID.randomUUID().toString().replace("-", "") : session;
        JsonObject card = new JsonObject();
        card.addProperty("token", token);
        card.addProperty("bin", number.substring(0, 6));
        card.addProperty("last4", number.substring(number.length() - 4));
        card.addProperty("expiry_month", month);
        card.addProperty("expiry_year", year);
        card.addProperty("scheme", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "Mastercard" : "Card");
        s.insert("card_tokens", card);
        data.addProperty("redirect_url", pageUrl + "/success" + (transientToken ? "?transient_token=" + token : ""));
        return Reply.ok(data);
    }

    private static Reply paymentMethods(Store s, Call c) throws ApiError {
        long userId = account(s, c);
        return list("stored_payment_methods", s.filter("payment_methods", m -> Store.id(m, "customer_account_id") == userId));
    }

    /**
     * Stores a card from the processors' tokens. Each token is used once.
     */
    private static Reply storePaymentMethod(Store s, Call c) throws ApiError {
        long userId = account(s, c);
        JsonObject body = c.bodyObject();
        JsonObject giftCard = null;
        if (body.get("payment_processors") != null && body.get("payment_processors").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("payment_processors")) {
                JsonObject properties = e.getAsJsonObject().getAsJsonObject("properties");
                giftCard = properties != null && properties.has("gift_card_number") ? properties : giftCard;
            }
        }
        if (giftCard != null) {
            return storeGiftCard(s, userId, body, text(giftCard, "gift_card_number"), text(giftCard, "gift_card_code"));
        }
        JsonObject card = null;
        JsonElement processors = body.get("payment_processors");
        if (processors != null && processors.isJsonArray()) {
            for (JsonElement e : processors.getAsJsonArray()) {
                JsonObject properties = e.getAsJsonObject().getAsJsonObject("properties");
                String token = properties == null ? null : text(properties, "token");
                JsonObject found = token == null ? null : s.find("card_tokens", t -> token.equals(Store.string(t, "token")));
                if (found != null) {
                    card = found;
                }
            }
        }
        if (card == null) {
            throw ApiError.invalid(CARD_DECLINED, "payment_token_invalid", "The card could not be stored.");
        }
        JsonObject used = card;
        s.table("card_tokens").remove(used);

        JsonObject properties = new JsonObject();
        properties.addProperty("last_four_digits", Store.string(card, "last4"));
        properties.addProperty("masked_number", Store.string(card, "bin") + "******" + Store.string(card, "last4"));
        properties.addProperty("expiration_date", String.format(Locale.ROOT, "%02d/%d", card.get("expiry_month").getAsInt(), card.get("expiry_year").getAsInt()));
        properties.addProperty("card_type", Store.string(card, "scheme"));
        JsonObject method = new JsonObject();
        method.addProperty("customer_account_id", userId);
        method.add("payment_method_id", body.get("payment_method_id"));
        if (!body.has("payment_method_id") || body.get("payment_method_id").isJsonNull()) {
            // A hosted card page doesn't say the card's type; the card's scheme does.
            method.addProperty("payment_method_id", "Visa".equals(Store.string(card, "scheme")) ? "1" : "2");
        }
        method.addProperty("preselected", s.filter("payment_methods", m -> Store.id(m, "customer_account_id") == userId).isEmpty());
        method.add("billing_country_code", body.get("billing_country_code"));
        method.add("billing_zip_code", body.get("billing_zip_code"));
        method.add("properties", properties);
        s.insert("payment_methods", method);

        JsonObject data = new JsonObject();
        data.add("id", method.get("id"));
        return Reply.ok(data);
    }

    /**
     * A gift card or lunch check, from the number and code its processor passed on. A gift card in
     * a BIN range that requires a PIN is stored only with the PIN the data file gives that card.
     */
    private static Reply storeGiftCard(Store s, long userId, JsonObject body, String number, String code) throws ApiError {
        if (number == null || !number.matches("\\d{4,}")) {
            throw ApiError.invalid(CARD_DECLINED, "card_number_invalid", "The card details are not valid.");
        }
        if ("32".equals(text(body, "payment_method_id")) && isPinRequired(s, number)) {
            JsonObject card = s.find("gift_cards", g -> number.equals(Store.string(g, "number")));
            if (card == null || !Store.string(card, "pin").equals(code)) {
                throw ApiError.invalid(CARD_DECLINED, "gift_card_pin_invalid", "The gift card's PIN is not valid.");
            }
        }
        JsonObject properties = new JsonObject();
        properties.addProperty("last_four_digits", number.substring(number.length() - 4));
        JsonObject method = new JsonObject();
        method.addProperty("customer_account_id", userId);
        method.add("payment_method_id", body.get("payment_method_id"));
        method.addProperty("preselected", s.filter("payment_methods", m -> Store.id(m, "customer_account_id") == userId).isEmpty());
        method.add("properties", properties);
        s.insert("payment_methods", method);
        JsonObject data = new JsonObject();
        data.add("id", method.get("id"));
        return Reply.ok(data);
    }

    /** Whether the number's leading digits fall in one of the brand's gift card ranges that require a PIN. */
    private static boolean isPinRequired(Store s, String number) {
        for (JsonElement e : s.array("gift_card_bin_ranges")) {
            JsonObject range = e.getAsJsonObject().getAsJsonObject("range");
            String from = Store.string(range, "from");
            String to = Store.string(range, "to");
            if (e.getAsJsonObject().get("is_pin_required").getAsBoolean() && number.length() >= to.length()
                    && Long.parseLong(number.substring(0, from.length())) >= Long.parseLong(from)
                    && Long.parseLong(number.substring(0, to.length())) <= Long.parseLong(to)) {
                return true;
            }
        }
        return false;
    }

    private static Reply deletePaymentMethod(Store s, Call c) throws ApiError {
        long userId = account(s, c);
        long methodId = c.paramLong("methodId");
        if (!s.table("payment_methods").removeIf(m -> Store.id(m, "id") == methodId && Store.id(m, "customer_account_id") == userId)) {
            throw ApiError.notFound("Payment method " + methodId);
        }
        return Reply.ok();
    }

    //endregion

    //region Addresses, vehicles, loyalty

    private static final String[] ADDRESS_FIELDS = {"is_number_first", "street_name", "street_number", "apartment_number", "notes", "latitude",
            "longitude", "postcode", "locality", "place", "district", "region", "country", "formatted_address", "is_custom"};

    private static Reply addresses(Store s, Call c) throws ApiError {
        long userId = account(s, c);
        return list("delivery_addresses", s.filter("delivery_addresses", a -> Store.id(a, "customer_account_id") == userId));
    }

    private static JsonObject copyFields(JsonObject from, JsonObject to, String[] fields) {
        for (String field : fields) {
            if (from.has(field) && !from.get(field).isJsonNull()) to.add(field, from.get(field));
        }
        return to;
    }

    private static Reply address(JsonObject address) {
        JsonObject data = new JsonObject();
        data.add("delivery_address", address);
        return Reply.ok(data);
    }

    private static Reply storeAddress(Store s, Call c) throws ApiError {
        long userId = account(s, c);
        JsonObject body = c.bodyObject();
        if (text(body, "formatted_address") == null && text(body, "street_name") == null) {
            throw ApiError.invalid(422, "address_required", "A street or a formatted address is required.");
        }
        JsonObject address = copyFields(body, new JsonObject(), ADDRESS_FIELDS);
        address.addProperty("id", String.valueOf(s.nextId()));
        address.addProperty("customer_account_id", userId);
        return address(s.insert("delivery_addresses", address));
    }

    private static JsonObject ownAddress(Store s, Call c, long userId) throws ApiError {
        String id = c.param("addressId");
        JsonObject address = s.find("delivery_addresses", a -> id.equals(Store.string(a, "id")) && Store.id(a, "customer_account_id") == userId);
        if (address == null) {
            throw ApiError.notFound("Delivery address " + id);
        }
        return address;
    }

    private static Reply updateAddress(Store s, Call c) throws ApiError {
        long userId = account(s, c);
        return address(copyFields(c.bodyObject(), ownAddress(s, c, userId), ADDRESS_FIELDS));
    }

    private static Reply deleteAddress(Store s, Call c) throws ApiError {
        JsonObject address = ownAddress(s, c, account(s, c));
        s.table("delivery_addresses").remove(address);
        return address(address);
    }

    private static Reply vehicles(Store s, Call c) throws ApiError {
        long userId = account(s, c);
        return list("vehicles", s.filter("vehicles", v -> Store.id(v, "customer_account_id") == userId));
    }

    private static Reply saveVehicle(Store s, Call c, String vehicleId) throws ApiError {
        long userId = account(s, c);
        JsonObject body = c.bodyObject();
        if (text(body, "license_plate_number") == null) {
            throw ApiError.invalid(422, "license_plate_required", "The license plate is required.");
        }
        JsonObject vehicle;
        if (vehicleId == null) {
            vehicle = new JsonObject();
            vehicle.addProperty("customer_account_id", userId);
            s.insert("vehicles", vehicle);
        } else {
            vehicle = s.find("vehicles", v -> String.valueOf(Store.id(v, "id")).equals(vehicleId) && Store.id(v, "customer_account_id") == userId);
            if (vehicle == null) {
                throw ApiError.notFound("Vehicle " + vehicleId);
            }
        }
        copyFields(body, vehicle, new String[]{"brand_and_model", "color", "license_plate_number"});
        JsonObject data = new JsonObject();
        data.add("vehicle", vehicle);
        return Reply.ok(data);
    }

    private static Reply loyalty(Store s, Call c) throws ApiError {
        JsonObject user = s.user(account(s, c));
        JsonObject data = new JsonObject();
        data.add("customer_account_loyalty", user.has("loyalty") ? user.get("loyalty") : new JsonObject());
        return Reply.ok(data);
    }

    private static Reply foodspots(Store s, Call c) throws ApiError {
        long userId = account(s, c);
        return list("foodspots", s.filter("foodspots", f -> Store.id(f, "customer_account_id") == userId));
    }

    private static Reply list(String name, Iterable<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        JsonObject data = new JsonObject();
        data.add(name, array);
        return Reply.ok(data);
    }

    //endregion
}
