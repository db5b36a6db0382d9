/*
 * Turns an incoming link into app navigation. The intent's data URI is stored with DeepLinkUtils
 * first, so whichever screen opens next can find it. Then the tab shell or the splash starts, and
 * this screen finishes so it never stays in the back stack.
 */
package com.dorrifen.MenuAndroidApplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.utils.DeepLinkUtils;
import com.dorrifen.sdk.modules.MenuCoreModule;

/**
 * Entry for links into the app (push notifications, the brand's URL scheme). It keeps the link
 * for the tab shell, which acts on it when it resumes, and brings the shell to the front; when the
 * app has not been initialised yet it starts from the launcher instead.
 */
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkUtils.getInstance().setDeepLink(getIntent().getData());

        boolean initialised = MenuCoreModule.get() != null && MenuCoreModule.get().getBrand() != null;
        Intent intent = new Intent(this, initialised ? TabNavigationActivity.class : SplashActivity.class);
        // CLEAR_TOP with SINGLE_TOP hands the intent to a target that is already running instead
        // of stacking a second copy above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
