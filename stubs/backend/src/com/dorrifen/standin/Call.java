package com.dorrifen.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

/**
 * One incoming request as the routes see it: method, the original host (kept as the first path
 * segment by the app's URL setting), the path below it, the path and query parameters, the
 * headers and the JSON body.
 */
public final class Call {

    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> query;
    public final Headers headers;
    public final JsonElement body;
    final Store store;
    Map<String, String> params;

    Call(String method, String host, String path, Map<String, String> query, Headers headers, JsonElement body, Store store) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body == null ? JsonNull.INSTANCE : body;
        this.store = store;
    }

    /** The stand-in's own address, as this call reached it, for the pages it hands out. */
    public String baseUrl() {
        return "http://" + headers.getFirst("Host");
    }

    public String param(String name) {
        return params.get(name);
    }

    public long paramLong(String name) throws ApiError {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            throw ApiError.notFound(name + " " + params.get(name));
        }
    }

    public JsonObject bodyObject() throws ApiError {
        if (!body.isJsonObject()) {
            throw ApiError.invalid(422, "invalid_body", "A JSON object body is required.");
        }
        return body.getAsJsonObject();
    }

    /** The signed-in customer's id from the Authorization (or Dlc-Authorization) header, or null. */
    public Long userId() {
        for (String header : new String[]{"Authorization", "Dlc-Authorization"}) {
            String value = headers.getFirst(header);
            if (value != null) {
                String token = value.startsWith("Bearer ") ? value.substring(7).trim() : value.trim();
                Long id = store.userForToken(token);
                if (id != null) {
                    return id;
                }
            }
        }
        return null;
    }

    public long requireUser() throws ApiError {
        Long id = userId();
        if (id == null) {
            throw ApiError.unauthorized();
        }
        return id;
    }

    /** The signed-in customer, who must be the account named in the path parameter. */
    public long requireAccount(String param) throws ApiError {
        long user = requireUser();
        if (paramLong(param) != user) {
            throw ApiError.forbidden();
        }
        return user;
    }

    public String language() {
        String value = headers.getFirst("Accept-Language");
        return value == null || value.isEmpty() ? "en" : value.substring(0, Math.min(2, value.length())).toLowerCase();
    }
}
