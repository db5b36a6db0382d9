/*
 * Reads assets/config.json once with Gson into a static Config and answers feature questions from
 * it; the brand config, by contrast, is parsed from preferences on every call. getConfig is
 * synchronized so concurrent first calls read the file once. Most helpers reach it through
 * Menu.getContext().
 */
package com.dorrifen.menuwhite.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorrifen.MenuAndroidApplication.Menu;
import com.dorrifen.menuwhite.models.config.Config;
import com.dorrifen.menuwhite.models.config.MenuLayoutConfig;
import com.dorrifen.sdk.brandresources.BrandConfig;
import com.dorrifen.sdk.utils.Preferences;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The app's own config file (assets/config.json): API key, enabled features, integrations. It is
 * read once and kept.
 */
public class ConfigUtils {

    static final String CONFIG_FILE = "config.json";

    private static Config config;

    private ConfigUtils() {
    }

    public static synchronized Config getConfig(Context context) {
        if (config == null) {
            try (Reader reader = new InputStreamReader(
                    context.getApplicationContext().getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
                config = new Gson().fromJson(reader, Config.class);
            } catch (IOException e) {
                // A missing or unreadable file is fatal: the error is rethrown unchecked, and
                // config stays null so a later call tries again.
                throw new IllegalStateException("The app's " + CONFIG_FILE + " cannot be read", e);
            }
        }
        return config;
    }

    /**
     * The brand's config as the splash screen stored it (colours, legal pages, social networks);
     * null before it is stored.
     */
    public static BrandConfig getBrandConfig(Context context) {
        String json = Preferences.getBrandConfig(context.getApplicationContext());
        // Not cached: each call parses the stored JSON again; empty or missing JSON yields null.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, BrandConfig.class);
    }

    public static boolean isOrderTabEnabled(Context context) {
        return getConfig(context).showOrderTab();
    }

    /**
     * The custom tab's name in the language; null when the app has no custom tab.
     */
    public static String getCustomTabName(String languageCode) {
        Config current = getConfig(Menu.getContext());
        // No enabled-features section means no custom tab, whatever the language.
        return current.getEnabledFeatures() != null ? current.getCustomTab(languageCode) : null;
    }

    public static boolean hasCustomTab(String languageCode) {
        // An empty name counts the same as none.
        return !TextUtils.isEmpty(getCustomTabName(languageCode));
    }

    private static MenuLayoutConfig defaultMenuLayoutConfig;

    /**
     * The menu item layout from the config file's "layout"; without one, the remote config (or the
     * plain list) decides.
     */
    public static MenuLayoutConfig getMenuLayoutConfig() {
        // The file's layout always wins; the shared default is used only when it has none.
        MenuLayoutConfig layoutConfig = getConfig(Menu.getContext()).getMenuLayoutConfig();
        if (layoutConfig != null) {
            return layoutConfig;
        }
        // Created once and then returned to every caller, so all callers get the same instance.
        if (defaultMenuLayoutConfig == null) {
            defaultMenuLayoutConfig = new MenuLayoutConfig();
        }
        return defaultMenuLayoutConfig;
    }

    /**
     * Whether an item's modifier groups can be collapsed, as the config file's enabled features say.
     */
    public static boolean isExpandableGroupsEnabled(Context context) {
        Config current = getConfig(context);
        // A missing features section or expandable-groups feature counts as disabled.
        return current.getEnabledFeatures() != null
                && current.getEnabledFeatures().getExpandableGroupsEnabledFeature() != null
                && current.getEnabledFeatures().getExpandableGroupsEnabledFeature().isExpandableGroupsEnabled();
    }
}
