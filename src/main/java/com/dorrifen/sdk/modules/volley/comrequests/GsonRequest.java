/*
 * Turns a RequestBody into UTF-8 JSON, builds the header set on each send, and parses the answer
 * with one shared Gson into the requested class. Volley calls getHeaders and getBody when it
 * sends, so tokens are read from SavedSession at that moment, not when the request was built.
 * buildErrorResponse gives callers an ErrorResponse even from answers that are not JSON.
 * CheckoutDirectRequest shares the GSON instance and the parsing but replaces body and headers.
 */
package com.dorrifen.sdk.modules.volley.comrequests;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorrifen.sdk.modules.Utils;
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ErrorResponse;
import com.dorrifen.sdk.modules.volley.SavedSession;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A request to the backend whose body is a {@link RequestBody} sent as JSON and whose answer is
 * parsed with Gson into {@code clazz} (for Void, the body is not read). The standard headers
 * (API version, device, app version, language, and the session's tokens as Preferences saved
 * them, read through {@link SavedSession})
 * go with every request; {@code headers} adds to or overrides them.
 */
public class GsonRequest<T> extends Request<T> {

    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * Shared by all requests and subclasses; Dates are read and written with an ISO 8601 offset as
     * the zone, such as "+02:00" or "Z".
     */
    static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")
            .create();

    /**
     * A null context means no device, version or session headers are sent.
     */
    private final Context context;
    private final RequestBody body;
    private final Map<String, String> headers;
    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public GsonRequest(@Nullable Context context, int method, String url, @Nullable RequestBody body,
                       @Nullable Map<String, String> headers, Class<T> clazz,
                       @Nullable Response.Listener<T> listener, @Nullable Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.context = context;
        this.body = body;
        this.headers = headers;
        this.clazz = clazz;
        this.listener = listener;
        // Volley's cache is never used, so each request goes to the network.
        setShouldCache(false);
    }

    /**
     * Parses an error answer's body ({code, error_id, info_message, data}) into an ErrorResponse.
     * A body that is not JSON gives an ErrorResponse with the HTTP status as its code.
     */
    public static ErrorResponse buildErrorResponse(NetworkResponse networkResponse) {
        ErrorResponse errorResponse = null;
        if (networkResponse.data != null) {
            try {
                // The charset comes from Content-Type, UTF-8 when none is named.
                errorResponse = GSON.fromJson(new String(networkResponse.data,
                        HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8")), ErrorResponse.class);
            } catch (JsonSyntaxException | java.io.UnsupportedEncodingException e) {
                errorResponse = null;
            }
        }
        // An empty body, for which Gson returns null, ends here too; e.g. a 502 with an HTML body
        // fails to parse and yields an ErrorResponse built from {"code":502}.
        if (errorResponse == null) {
            errorResponse = GSON.fromJson("{\"code\":" + networkResponse.statusCode + "}", ErrorResponse.class);
        }
        return errorResponse;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built fresh on every call, so a token saved after the request was created is still sent.
        Map<String, String> all = new HashMap<>();
        all.put(NetworkConstants.HEADER_API_VERSION_KEY, NetworkConstants.HEADER_API_VERSION_VALUE);
        all.put(NetworkConstants.HEADER_ACCEPT_KEY, NetworkConstants.HEADER_APPLICATION_JSON);
        // The device locale's language code at send time, e.g. "en".
        all.put(NetworkConstants.HEADER_LANG, Locale.getDefault().getLanguage());
        all.put(NetworkConstants.HEADER_APPLICATION_KEY, NetworkConstants.HEADER_MOBILE_APPLICATION);
        // Without a context, only the four fixed headers above plus the caller's headers are sent.
        if (context != null) {
            String uuid = SavedSession.uuid(context);
            // An unset or empty UUID leaves the device header out instead of sending an empty
            // value.
            if (!TextUtils.isEmpty(uuid)) {
                all.put(NetworkConstants.HEADER_DEVICE_ID_KEY, uuid);
            }
            // If the package cannot be found, the app-version header is left out and the request
            // still goes.
            try {
                all.put(NetworkConstants.HEADER_APP_VERSION_KEY,
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // no version to send
            }
            all.put(NetworkConstants.HEADER_X_DEVICE_INFO, Utils.buildXDeviceInfo(context));
            String token = SavedSession.token(context);
            // Sent as "Bearer " plus the token; with no saved token, no Authorization header is
            // sent.
            if (!TextUtils.isEmpty(token)) {
                all.put(NetworkConstants.HEADER_AUTHORIZATION_KEY, "Bearer " + token);
            }
            String dlcToken = SavedSession.dlcToken(context);
            if (!TextUtils.isEmpty(dlcToken)) {
                all.put(NetworkConstants.HEADER_DLC_AUTHORIZATION, "Bearer " + dlcToken);
            }
        }
        // Caller headers go last, so they override any standard header with the same name, e.g. a
        // different Authorization.
        if (headers != null) {
            all.putAll(headers);
        }
        return all;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body sends no body at all; otherwise the body is serialized again with the shared
        // GSON on each call.
        return body == null ? null : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Void, a null body or an empty body all succeed with null, so the listener must
            // accept null; nothing is parsed then.
            if (clazz == Void.class || response.data == null || response.data.length == 0) {
                return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            }
            // The charset comes from Content-Type, defaulting to UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Cache headers are parsed, but with caching off Volley does not store them.
            return Response.success(GSON.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException | java.io.UnsupportedEncodingException e) {
            // Malformed JSON or an unknown charset becomes a ParseError for the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener the parsed value is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
