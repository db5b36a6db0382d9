/*
 * Rewrites request URLs toward a backend named by a system property, keeping the original host as
 * a path segment; VolleySingleton's HurlStack calls rewrite for every request.
 */
package com.dorrifen.sdk.modules.volley;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The one setting that points every URL the app builds at another server: the Java system
 * property {@value #PROPERTY}, e.g. "http://127.0.0.1:8080". With it set, scheme and host of a
 * request URL are replaced by the setting and the original host becomes the first path segment,
 * so "https://api-lac.example/api/news" goes to "http://127.0.0.1:8080/api-lac.example/api/news".
 * Unset, URLs stay as they are written.
 */
public final class BackendUrl {

    public static final String PROPERTY = "dorrifen.backend.url";

    private BackendUrl() {
    }

    /**
     * Returns url unchanged when the property is unset or empty, url is null, or url already
     * starts with the base, so an already rewritten URL is not rewritten again.
     */
    public static String rewrite(String url) {
        String base = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(base) || url == null || url.startsWith(base)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // A URL with no host, such as a relative one, passes through as given.
        if (uri.getHost() == null) {
            return url;
        }
        String rest = url.substring(url.indexOf(uri.getHost()) + uri.getHost().length());
        if (uri.getPort() != -1) {
            // Drops ":8443", so the port is lost and the result is the base followed by
            // "/h/api/news?x=1".
            rest = rest.substring((":" + uri.getPort()).length());
        }
        // A trailing slash on base is cut so that the join has exactly one slash.
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + "/" + uri.getHost() + escape(rest);
    }

    /**
     * The API's include/sort parameters carry '|', '[' and ']', which the stand-in's HTTP server
     * refuses unescaped.
     */
    private static String escape(String rest) {
        return rest.replace("|", "%7C").replace("[", "%5B").replace("]", "%5D");
    }
}
