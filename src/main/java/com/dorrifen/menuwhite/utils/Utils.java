/*
 * Static, stateless helpers shared by screens. They hide and show the soft keyboard through
 * InputMethodManager, test whether a view clears the keyboard, and convert dp to pixels. Others
 * list countries as locales, find the user's country from the SIM or the locale, and build
 * attribute maps for analytics events. Null activities and contexts are mostly handled by
 * returning early or falling back to system values.
 */
package com.dorrifen.menuwhite.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers for screens: keyboard, sizes, countries and timers.
 */
public class Utils {

    private Utils() {
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token stands in, since hiding needs only a
        // token from the activity's window.
        hideKeyboardFrom(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboardFrom(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because the input method shows only for the focused view;
        // SHOW_IMPLICIT lets the system decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Whether the view's bottom is still on screen above a keyboard that takes keyboardHeight
     * pixels of the window.
     */
    public static boolean isVisibleWhileSoftKeyboardShowing(View view, int keyboardHeight) {
        Rect visible = new Rect();
        view.getRootView().getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Compares the view's bottom on screen with the root height minus the keyboard: top 1500
        // and height 200 give 1700, which fails against a 2000 root less a 400 keyboard, 1600.
        return location[1] + view.getHeight() <= view.getRootView().getHeight() - keyboardHeight;
    }

    public static int getScreenWidth() {
        // System resources give the whole display's width, independent of any window or context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float convertDpToPx(Context context, float dp) {
        // Without a context the system display metrics are used; at density 2.0, 16 dp gives 32
        // px.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * One locale per country the device knows, sorted by the country's display name.
     */
    public static List<Locale> getAvailableLocales() {
        List<Locale> locales = new ArrayList<>();
        for (String country : Locale.getISOCountries()) {
            // A locale with an empty language and only a country is enough for getDisplayCountry,
            // which names the country in the default locale.
            locales.add(new Locale("", country));
        }
        // String.compareTo orders by character code, not by a locale collator.
        Collections.sort(locales, (a, b) -> a.getDisplayCountry().compareTo(b.getDisplayCountry()));
        return locales;
    }

    /**
     * The SIM's country code in upper case, else the device locale's country.
     */
    public static String getCountrySimCode(Activity activity) {
        String country = null;
        if (activity != null) {
            TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service, country stays null and the locale fallback below takes
            // over.
            country = telephony != null ? telephony.getSimCountryIso() : null;
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Upper-casing in Locale.ROOT keeps the result independent of the device language, for
        // example Turkish dotted and dotless i.
        return country.toUpperCase(Locale.ROOT);
    }

    public static long secondsToMillis(int seconds) {
        // The long literal makes the multiplication happen in long, so 3,000,000 s gives
        // 3,000,000,000 ms without int overflow.
        return seconds * 1000L;
    }

    /**
     * The dialing code of the brand's country (e.g. "+56"), which a phone field starts with; empty
     * when the country isn't known yet.
     */
    public static String getPhoneNumberCode(Context context) {
        // The context is unused; a null country or a null calling code both give an empty string.
        com.dorrifen.sdk.models.Country country = com.dorrifen.sdk.modules.MenuCoreModule.get().getCountry();
        String code = country != null ? country.getCallingCode() : null;
        return code != null ? code : "";
    }

    /**
     * The venue's id and name, as custom attributes of an analytics event; empty without a venue.
     */
    public static java.util.Map<String, String> getAnalyticsAttributesForVenue(Context context,
                                                                             com.dorrifen.sdk.models.Venue venue) {
        // A new HashMap every call; String.valueOf turns the id into text, and a null venue leaves
        // the map empty.
        java.util.Map<String, String> attributes = new java.util.HashMap<>();
        if (venue != null) {
            attributes.put("venue_id", String.valueOf(venue.getId()));
            attributes.put("venue_name", venue.getName());
        }
        return attributes;
    }

    /**
     * The item's id and name, as custom attributes of an analytics event; empty without an item.
     */
    public static java.util.Map<String, String> getAnalyticsAttributesForItem(Context context,
                                                                            com.dorrifen.sdk.models.items.ItemInterface item) {
        // Same shape as the venue map; a null item gives an empty map.
        java.util.Map<String, String> attributes = new java.util.HashMap<>();
        if (item != null) {
            attributes.put("item_id", String.valueOf(item.getId()));
            attributes.put("item_name", item.getName());
        }
        return attributes;
    }

    /**
     * The news item's id and title, as custom attributes of an analytics event.
     */
    public static java.util.Map<String, String> getAnalyticsAttributesForNews(android.app.Application application,
                                                                            com.dorrifen.sdk.models.News news) {
        // The Application argument is unused; a null news item gives an empty map.
        java.util.Map<String, String> attributes = new java.util.HashMap<>();
        if (news != null) {
            attributes.put("news_id", String.valueOf(news.getId()));
            attributes.put("news_title", news.getTitle());
        }
        return attributes;
    }
}
