package com.dorrifen.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a route answers: an HTTP status and a JSON body. ok() wraps the payload in the envelope
 * every API answer has, {code, data, serverDate, status}; raw() sends the body as it is, as the
 * customization bucket and OSRM do.
 */
public final class Reply {

    public final int status;
    public final JsonElement body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    public static Reply ok(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        envelope.addProperty("serverDate", Instant.now().toString());
        envelope.addProperty("status", "success");
        return new Reply(200, envelope);
    }

    public static Reply ok() {
        return ok(new JsonObject());
    }

    public static Reply raw(int status, JsonElement body) {
        return new Reply(status, body);
    }

    /** A web page (a processor's approval page), sent as HTML. */
    public static Reply html(String page) {
        return new Reply(200, new com.google.gson.JsonPrimitive(page)).header("Content-Type", "text/html; charset=utf-8");
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static Reply error(ApiError e) {
        JsonObject info = new JsonObject();
        info.addProperty("title", e.title);
        info.addProperty("message", e.getMessage());
        info.addProperty("body", e.getMessage());
        JsonObject data = new JsonObject();
        data.addProperty("code", e.code);
        data.addProperty("error_id", e.errorId);
        data.add("info_message", info);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", e.code);
        envelope.addProperty("status", "error");
        envelope.addProperty("serverDate", Instant.now().toString());
        envelope.addProperty("error_id", e.errorId);
        envelope.add("info_message", info.deepCopy());
        envelope.add("data", data);
        return new Reply(e.httpStatus, envelope);
    }
}
