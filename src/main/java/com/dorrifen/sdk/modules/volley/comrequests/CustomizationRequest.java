/*
 * A Volley GET for a bucket file that hands the raw text to a Parser supplied by the caller and
 * wraps the result, the text and the Last-Modified time in a File. Parsing runs in
 * parseNetworkResponse, off the main thread, and delivery to the listener follows; any exception
 * the parser throws becomes a ParseError for the error listener.
 */
package com.dorrifen.sdk.modules.volley.comrequests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

/**
 * Reads a file of the customization bucket (brand config, strings, home config): a plain JSON
 * file, not the API envelope. The parser turns its text into T on Volley's worker thread; the
 * listener gets T, the text and the file's Last-Modified time (0 when the bucket sends none).
 */
public class CustomizationRequest<T> extends Request<CustomizationRequest.File<T>> {

    public interface Parser<T> {
        T parse(String json) throws Exception;
    }

    /**
     * Keeps the raw json beside the parsed content, so callers have both the object and the text
     * as it came.
     */
    public static final class File<T> {
        public final T content;
        public final String json;
        public final long lastModified;

        File(T content, String json, long lastModified) {
            this.content = content;
            this.json = json;
            this.lastModified = lastModified;
        }
    }

    private final Parser<T> parser;
    private final Response.Listener<File<T>> listener;

    public CustomizationRequest(String url, Parser<T> parser, Response.Listener<File<T>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.parser = parser;
        this.listener = listener;
        // Caching is off, so no cached copy is ever served and every call goes to the network.
        setShouldCache(false);
    }

    @Override
    protected Response<File<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoded as UTF-8 whatever charset the response header names.
            String json = new String(response.data, StandardCharsets.UTF_8);
            String lastModified = response.headers != null ? response.headers.get("Last-Modified") : null;
            // Volley's parseDateAsEpoch also yields 0 for a date it cannot parse, so 0 means no
            // usable time.
            long time = lastModified != null ? HttpHeaderParser.parseDateAsEpoch(lastModified) : 0;
            // A null cache entry means nothing from this answer goes into Volley's cache.
            return Response.success(new File<>(parser.parse(json), json, time), null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(File<T> response) {
        // A null listener just drops the result.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
