/*
 * Runs the app once from start to finish so a person can look at it; nothing is asserted. It
 * starts a BackendStandIn and launches to the tab shell through ShellTestSupport. It then forces a
 * layout of the window, prints the visible texts and draws the window into a PNG under target. The
 * server is stopped and the backend URL property cleared in a finally block, so a failure partway
 * through leaves neither behind for later tests in the same JVM.
 */
package com.dorrifen.MenuAndroidApplication;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README): starts the backend stand-in, runs the app from its launcher
 * with its Application to the tab shell, prints the texts on screen and saves a screenshot to
 * target/start-screenshot.png. Run with: mvn -B -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStandIn standIn = ShellTestSupport.startStandIn();
        try {
            System.out.println("Backend stand-in at " + standIn.baseUrl());
            TabNavigationActivity activity = ShellTestSupport.launchToTabs().get();

            View root = activity.getWindow().getDecorView();
            // The decor view may not have been laid out yet, so a width or height of 0 falls back
            // to 1080 by 2400; EXACTLY makes the measured size exactly those numbers.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());

            System.out.println("Screen: " + activity.getClass().getSimpleName()
                    + " showing " + activity.getActiveFragment().getClass().getSimpleName());
            printTexts(root, "");

            // Uses the size from the layout just above; without it a zero width would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target", "start-screenshot.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            standIn.stop();
            System.clearProperty(BackendUrl.PROPERTY);
        }
    }

    /**
     * Walks the view tree depth first and prints the text of each TextView that has any; a view
     * that isn't VISIBLE is skipped together with its whole subtree.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
