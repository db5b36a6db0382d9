/*
 * Keeps at most one pending deep link in a lazily created, process-wide singleton. setDeepLink
 * turns the link's host into a Type and stores it with the Uri as a DeepLink. getDeepLink hands
 * that pair out, and clearDeepLink drops it once it has been acted on. Each setDeepLink call
 * replaces what was stored, and a link with an unknown host also clears any earlier pending link.
 */
package com.dorrifen.menuwhite.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Holds the deep link the app was opened with until the tab shell acts on it. A link names its
 * target in its host, for example scheme://rewards or scheme://REFERRAL_OFFER.
 */
public class DeepLinkUtils {

    private static DeepLinkUtils instance;

    private DeepLink deepLink;

    private DeepLinkUtils() {
    }

    /**
     * Synchronized so that two first callers cannot create two instances. The deepLink field
     * itself is read and written without locking.
     */
    public static synchronized DeepLinkUtils getInstance() {
        if (instance == null) {
            instance = new DeepLinkUtils();
        }
        return instance;
    }

    /**
     * Keeps the link when its host names a known target; any other link is dropped.
     */
    public void setDeepLink(Uri uri) {
        Type type = uri != null ? Type.fromName(uri.getHost()) : null;
        // A null uri or an unknown host sets the field to null, so an earlier pending link is lost
        // rather than kept.
        deepLink = type != null ? new DeepLink(type, uri) : null;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public void clearDeepLink() {
        deepLink = null;
    }

    public enum Type {
        ORDER, NEWS_LIST, COUPONS_LIST, REWARDS, OFFERS, REFERRAL_LOYALTY, REFERRAL_OFFER, RECEIPTS, INBOX;

        /**
         * The target a link's host names, in any case and with "-" for "_"; null for none.
         */
        static Type fromName(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            // For example " referral-offer" becomes "REFERRAL_OFFER". Locale.ROOT keeps the
            // upper-casing independent of the device language.
            String normalized = name.trim().replace('-', '_').toUpperCase(Locale.ROOT);
            for (Type type : values()) {
                if (type.name().equals(normalized)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * An immutable pair of the matched type and the full Uri, so the link's path and query stay
     * available to whoever acts on it.
     */
    public static class DeepLink {
        private final Type type;
        private final Uri uri;

        public DeepLink(Type type, Uri uri) {
            this.type = type;
            this.uri = uri;
        }

        public Type getType() {
            return type;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
