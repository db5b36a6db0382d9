/*
 * Drives start-up. initApplication asks the core module to initialise; on success,
 * loadBrandResources fetches the brand and home configs in parallel, and then openTabs builds the
 * activity stack. The terms flag and the push payload decide what is stacked over the tabs: first
 * the terms screen, then the push target. A failed initialisation shows an error whose button
 * reruns the same call, so retries can repeat with no limit.
 */
package com.dorrifen.MenuAndroidApplication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.IntentCompat;

import com.dorrifen.MenuAndroidApplication.notifications.PushNotificationUtils;
import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.activities.TermsUpdateActivity;
import com.dorrifen.sdk.brandresources.assets.AssetsResourceManager;
import com.dorrifen.sdk.data.local.AssetsResource;
import com.dorrifen.sdk.models.Brand;
import com.dorrifen.sdk.pushnotifications.models.Custom;
import com.dorrifen.sdk.modules.CommModule;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetBrandConfigResponse;
import com.dorrifen.sdk.brandresources.BrandConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The launcher. It initialises the app against the backend (brand, strings, loyalty), then loads
 * the brand's config and home screen and opens the tab shell. When initialisation fails it shows
 * the error; OK tries again.
 */
public class SplashActivity extends AppCompatActivity {

    /** Set when initialisation says the signed-in user must accept updated terms. */
    private boolean termsUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initApplication();
    }

    private void initApplication() {
        // Registered before each init call, so a terms update reported during that call sets the
        // flag that openTabs reads.
        MenuCoreModule.get().setTermsUpdateCallback(() -> termsUpdate = true);
        MenuCoreModule.get().initApplication(
                response -> loadBrandResources(MenuCoreModule.get().getBrand()),
                error -> {
                    // The error arrives asynchronously, so no dialog is shown on an activity that
                    // is finishing or destroyed.
                    if (!isFinishing() && !isDestroyed()) {
                        ErrorHelper.handleError(this, error, view -> initApplication());
                    }
                });
    }

    /**
     * The brand config (colours, assets) and the home screen config; the backend keeps them in
     * the preferences, so the ones saved last are used when a download fails.
     */
    private void loadBrandResources(Brand brand) {
        // Without a brand or a customization set id there is nothing to download, so the tabs open
        // at once.
        String project = brand != null ? brand.getCustomizationSetId() : null;
        if (TextUtils.isEmpty(project)) {
            openTabs();
            return;
        }
        // Counts the two requests. Each callback, success or failure, decrements the count once,
        // and the one that reaches zero opens the tabs. Example: the brand config fails (2 to 1),
        // then the home config succeeds (1 to 0), and openTabs runs once.
        AtomicInteger pending = new AtomicInteger(2);
        Runnable done = () -> {
            if (pending.decrementAndGet() == 0) {
                openTabs();
            }
        };
        CommModule commModule = CommModule.getInstance(this);
        commModule.getBrandConfig(project, response -> done.run(), error -> done.run());
        commModule.getHomeConfig(project, json -> done.run(), error -> done.run());
    }

    /**
     * Fills the brand asset cache from the saved brand config: icons and illustrations, each a URL
     * or an object with "path" and "path_rtl".
     */
    static void updateAssets(String brandConfigJson) {
        // Null or empty input returns before parsing and leaves the asset cache as it was.
        if (TextUtils.isEmpty(brandConfigJson)) {
            return;
        }
        BrandConfig config;
        try {
            config = new Gson().fromJson(brandConfigJson, BrandConfig.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        // Both icons and illustrations must be present; a config missing either one updates
        // nothing.
        if (config == null || config.getIcons() == null || config.getIllustrations() == null) {
            return;
        }
        List<AssetsResource> assets = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : new GetBrandConfigResponse(config).getAllAssets().entrySet()) {
            JsonElement value = entry.getValue();
            // A plain string is the asset URL, with no right-to-left variant.
            if (value.isJsonPrimitive()) {
                assets.add(new AssetsResource(entry.getKey(), value.getAsString(), null));
            } else if (value.isJsonObject()) {
                // An object is read into AssetsResource, and then the map key overwrites
                // internalName. Array and null values are skipped.
                AssetsResource asset = new Gson().fromJson(value, AssetsResource.class);
                asset.internalName = entry.getKey();
                assets.add(asset);
            }
        }
        AssetsResourceManager.Companion.get().updateCache(assets);
    }

    private void openTabs() {
        // Guards against a callback that arrives after the activity has finished.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Reads the config saved in preferences rather than a response, so a failed download still
        // uses the one saved last.
        updateAssets(Preferences.getBrandConfig(this));
        Intent intent = new Intent(this, TabNavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        List<Intent> intents = new ArrayList<>();
        intents.add(intent);
        if (termsUpdate) {
            intents.add(new Intent(this, TermsUpdateActivity.class));
        }
        // A push tapped while no screen was open starts here, its payload in the notification's
        // intent; it opens, over the tabs, the screen a tap with the app open reaches: its order or
        // its feedback page, when it names one.
        PushNotificationUtils push = PushNotificationUtils.getInstance(this);
        Custom custom = IntentCompat.getParcelableExtra(getIntent(), "custom", Custom.class);
        // A launcher start (ACTION_MAIN) is excluded even when the extra is present.
        if (!Intent.ACTION_MAIN.equals(getIntent().getAction()) && custom != null
                && PushNotificationUtils.opensOverTheApp(custom)) {
            intents.add(push.createBringToFrontIntent(custom));
        }
        // startActivities puts the last intent on top, so going back from the push screen or the
        // terms screen leads to the tabs.
        startActivities(intents.toArray(new Intent[0]));
        finish();
    }

}
