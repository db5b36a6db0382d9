/*
 * Reuses GsonRequest for content type, parsing and delivery, but overrides the body and header
 * methods, so the superclass's RequestBody slot stays null and its standard-header builder never
 * runs.
 */
package com.dorrifen.sdk.modules.volley.comrequests;

import android.content.Context;

import com.android.volley.Response;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CheckoutRequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.CheckoutResponse;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a card straight to the card processor's token URL (from the payment token's actions) and
 * parses the processor's token answer. It goes to the processor, not to the app's backend, so
 * only the given headers (the processor's public key) are sent, not the app's tokens.
 */
public class CheckoutDirectRequest extends GsonRequest<CheckoutResponse> {

    private final CheckoutRequestBody body;
    private final Map<String, String> headers;

    public CheckoutDirectRequest(Context context, String url, CheckoutRequestBody body, Map<String, String> headers,
                                 Response.Listener<CheckoutResponse> listener, Response.ErrorListener errorListener) {
        // Passes a null RequestBody because the body comes from getBody below; the headers given
        // to super are never read, since getHeaders is overridden.
        super(context, Method.POST, url, null, headers, CheckoutResponse.class, listener, errorListener);
        this.body = body;
        this.headers = headers;
    }

    @Override
    public byte[] getBody() {
        // Serialized with GsonRequest's shared GSON on each call, as UTF-8 JSON.
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Only the caller's map is sent, nothing from SavedSession; a null map sends no custom
        // headers.
        return headers != null ? headers : new HashMap<>();
    }
}
