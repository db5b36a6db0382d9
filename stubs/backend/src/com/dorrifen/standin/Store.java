package com.dorrifen.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in's state. The data file gives the brand's fixed data (brand, venues, menu, strings,
 * configs) and the first rows of the tables; the tables (users, orders, carts, addresses,
 * referrals, rich-message states, ...) then change with the calls. Tokens live only here.
 * The server runs one call at a time, so nothing here needs its own locking.
 */
public final class Store {

    private final JsonObject data;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private long nextId = 10_000;

    public Store(JsonObject data) {
        this.data = data;
    }

    public static Store load(Path file) throws IOException {
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(json).getAsJsonObject());
    }

    /** A fixed part of the data file, e.g. "brand", "brand_config". */
    public JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    /** Any top-level entry of the data file. */
    public JsonElement element(String name) {
        return data.get(name);
    }

    /** A fixed list of the data file, e.g. "manual_locations". */
    public JsonArray array(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    public JsonObject brand() {
        return object("brand");
    }

    /** A table of rows, first filled from the data file's array of the same name. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : array(n)) {
                rows.add(e.getAsJsonObject().deepCopy());
            }
            return rows;
        });
    }

    public JsonObject find(String table, Predicate<JsonObject> test) {
        for (JsonObject row : table(table)) {
            if (test.test(row)) return row;
        }
        return null;
    }

    public List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId());
        }
        table(table).add(row);
        return row;
    }

    public long nextId() {
        return nextId++;
    }

    public JsonObject user(long id) {
        return find("users", u -> u.get("id").getAsLong() == id);
    }

    /** Checks the e-mail and password against the users table; a new token on success, else null. */
    public String login(String email, String password) {
        JsonObject user = find("users", u -> u.get("email").getAsString().equalsIgnoreCase(email));
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return null;
        }
        return issueToken(user.get("id").getAsLong());
    }

    public String issueToken(long userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    public Long userForToken(String token) {
        return tokens.get(token);
    }

    public static long id(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    public static String string(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
