/*
 * Keeps the brand's texts in a map filled from one JSON file, loaded from SharedPreferences at
 * init and replaced by downloads. init must run before loadResourcesByTime, which otherwise
 * throws; lookups before init find nothing and return "". A download goes through the app's Volley
 * queue, is parsed off the main thread into StringResource entries, and on delivery either
 * replaces the map and the saved copy or leaves them. The map is guarded by its own lock, so
 * readers on any thread see the old set or the new one, never a half-filled map.
 */
package com.dorrifen.sdk.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dorrifen.sdk.data.local.StringResource;
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants;
import com.dorrifen.sdk.modules.volley.VolleySingleton;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetStringResourcesResponse;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The brand's texts, by key. They come from the brand's string file in the customization bucket
 * (NetworkConstants.GET_STRING_RESOURCES), a JSON object of language code to key/value pairs:
 * {"en": {"welcome": "Welcome {{name}}"}, "es": {...}}. The last file is kept on the device, so the
 * texts are there at the next start before any download.
 * <p>
 * A key is looked up in the device language first, then in the default language ("en"). A key
 * found in neither gives "". Parameters fill {{key}} placeholders.
 */
public class StringResourceManager {

    public static final String DEFAULT_LANGUAGE = "en";

    /**
     * The SharedPreferences file holding the last accepted JSON and its Last-Modified time.
     */
    private static final String PREFERENCE_NAME = "STRING_RESOURCES";
    private static final String KEY_STRINGS_JSON = "STRINGS_JSON";
    private static final String KEY_LAST_MODIFIED = "LAST_MODIFIED";
    private static final String EMPTY = "";
    /**
     * At the top level, a language code maps to a map of key to text.
     */
    private static final Type STRINGS_TYPE = new TypeToken<Map<String, Map<String, String>>>() {}.getType();

    /**
     * Created lazily in get(); init fills in its context and texts.
     */
    private static StringResourceManager instance;

    /**
     * The application context set by init; null until then.
     */
    private Context context;
    /**
     * Keyed by StringResource's compound key, "key-language".
     */
    private final Map<String, String> strings = new HashMap<>();

    private StringResourceManager() {
    }

    public static synchronized StringResourceManager get() {
        if (instance == null) {
            instance = new StringResourceManager();
        }
        return instance;
    }

    /**
     * Keeps the application context and reads the texts saved by the last download.
     */
    public static synchronized void init(Context context) {
        // Class-level synchronized, the same lock as get(), so two init calls do not interleave.
        StringResourceManager manager = get();
        manager.context = context.getApplicationContext();
        String saved = manager.getPreferences().getString(KEY_STRINGS_JSON, null);
        List<StringResource> resources = new ArrayList<>();
        if (saved != null) {
            try {
                resources = parse(saved);
            } catch (JsonParseException e) {
                // Saved text that no longer parses is removed and the map stays empty; the saved
                // Last-Modified time remains, but the next download is taken anyway because no
                // strings exist.
                manager.getPreferences().edit().remove(KEY_STRINGS_JSON).apply();
            }
        }
        // Always replaces the map; with nothing saved it ends up empty.
        manager.setStrings(resources);
    }

    public String getString(String key) {
        return getString(key, new StringResourceParameter[0]);
    }

    public String getString(String key, StringResourceParameter... parameters) {
        String value = findString(key);
        // Also covers keys whose stored value was null, since setStrings leaves those out.
        if (value == null) {
            return EMPTY;
        }
        // Parameters apply in order, each replacing every occurrence of its placeholder; e.g.
        // "Welcome {{name}}" with name=Ann gives "Welcome Ann". A placeholder with no matching
        // parameter stays in the text, and a null value replaces it with "".
        if (parameters != null) {
            for (StringResourceParameter parameter : parameters) {
                if (parameter != null && parameter.getKey() != null) {
                    String replacement = parameter.getValue() != null ? parameter.getValue() : EMPTY;
                    value = value.replace("{{" + parameter.getKey() + "}}", replacement);
                }
            }
        }
        return value;
    }

    public boolean hasString(String key) {
        return findString(key) != null;
    }

    public boolean isStringsExist() {
        synchronized (strings) {
            return !strings.isEmpty();
        }
    }

    /**
     * Downloads the brand's string file. The texts are replaced, and saved, only when the file is
     * newer than the one loaded last (by its Last-Modified time); a file without that header is
     * always taken.
     * The listener gets the texts of the file, whether they were newer or not.
     */
    public void loadResourcesByTime(String customizationSetId, final Response.Listener<GetStringResourcesResponse> listener,
                                    final Response.ErrorListener errorListener) {
        // init must come first, because the callbacks read SharedPreferences through context.
        if (context == null) {
            throw new IllegalStateException("StringResourceManager.init(Context) was not called");
        }
        // Fills the constant's pattern with the environment suffix first and the set id second.
        String url = String.format(NetworkConstants.GET_STRING_RESOURCES, getBucketSuffix(), customizationSetId);
        StringFileRequest request = new StringFileRequest(url, response -> {
            long lastSaved = getPreferences().getLong(KEY_LAST_MODIFIED, 0);
            // Taken when the file has no time, is newer than the saved one, or nothing is loaded
            // yet; e.g. saved 1000 and file 900 with texts present keeps the current texts.
            if (response.lastModified == 0 || response.lastModified > lastSaved || !isStringsExist()) {
                setStrings(response.strings);
                // apply writes asynchronously; json and time are saved together, so the next init
                // and the next comparison agree.
                getPreferences().edit().putString(KEY_STRINGS_JSON, response.json)
                        .putLong(KEY_LAST_MODIFIED, response.lastModified).apply();
            }
            if (listener != null) {
                // Built from the downloaded file even when the stored texts were kept.
                listener.onResponse(new GetStringResourcesResponse(response.strings));
            }
        }, error -> {
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        });
        getRequestQueue().add(request);
    }

    private String findString(String key) {
        if (key == null) {
            return null;
        }
        synchronized (strings) {
            // Device language first, then "en"; on an English device both lookups use the same
            // key.
            String value = strings.get(new StringResource(key, Locale.getDefault().getLanguage(), null).getCompoundKey());
            if (value == null) {
                value = strings.get(new StringResource(key, DEFAULT_LANGUAGE, null).getCompoundKey());
            }
            return value;
        }
    }

    private void setStrings(List<StringResource> resources) {
        synchronized (strings) {
            // Cleared and refilled under one lock, so no reader sees a mix of old and new texts.
            strings.clear();
            for (StringResource resource : resources) {
                // Null values are left out, so such keys read as missing and give "".
                if (resource.getValue() != null) {
                    strings.put(resource.getCompoundKey(), resource.getValue());
                }
            }
        }
    }

    private static List<StringResource> parse(String json) {
        // JSON null or an empty text gives a null map and so an empty list; malformed JSON throws
        // JsonParseException to the caller.
        Map<String, Map<String, String>> byLanguage = new Gson().fromJson(json, STRINGS_TYPE);
        List<StringResource> resources = new ArrayList<>();
        if (byLanguage != null) {
            for (Map.Entry<String, Map<String, String>> language : byLanguage.entrySet()) {
                // A language whose value is null contributes no entries.
                if (language.getValue() == null) {
                    continue;
                }
                for (Map.Entry<String, String> entry : language.getValue().entrySet()) {
                    resources.add(new StringResource(entry.getKey(), language.getKey(), entry.getValue()));
                }
            }
        }
        return resources;
    }

    /**
     * The bucket name carries the environment: none for production, "-qa" or "-playground" else.
     */
    private static String getBucketSuffix() {
        String environment = NetworkConstants.getEnvironment();
        // An exact, case-sensitive match; e.g. "QA" gives "-qa", and any other value is lowercased
        // after a dash.
        return "Production".equals(environment) ? EMPTY : "-" + environment.toLowerCase(Locale.US);
    }

    private SharedPreferences getPreferences() {
        // Needs the context from init.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** The app's queue, so the backend URL setting reaches the bucket too. */
    private RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(context).getRequestQueue();
    }

    /**
     * What the worker thread hands to the main thread: the raw text to save, the parsed entries,
     * and Last-Modified (0 when absent).
     */
    private static class StringFile {
        final String json;
        final List<StringResource> strings;
        final long lastModified;

        StringFile(String json, List<StringResource> strings, long lastModified) {
            this.json = json;
            this.strings = strings;
            this.lastModified = lastModified;
        }
    }

    private static class StringFileRequest extends Request<StringFile> {

        private final Response.Listener<StringFile> listener;

        StringFileRequest(String url, Response.Listener<StringFile> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            this.listener = listener;
            setShouldCache(false);
        }

        @Override
        protected Response<StringFile> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decoded as UTF-8 whatever the charset header says.
                String json = new String(response.data, StandardCharsets.UTF_8);
                String lastModifiedHeader = response.headers != null ? response.headers.get("Last-Modified") : null;
                // A missing or empty header gives 0, which loadResourcesByTime always takes.
                long lastModified = TextUtils.isEmpty(lastModifiedHeader) ? 0 : HttpHeaderParser.parseDateAsEpoch(lastModifiedHeader);
                // Parsed here on Volley's worker thread, so the main thread only swaps the map.
                return Response.success(new StringFile(json, parse(json), lastModified), null);
            } catch (JsonParseException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(StringFile response) {
            // No null check: the only caller passes a non-null lambda.
            listener.onResponse(response);
        }
    }
}
