package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.AuthActivity;
import com.dorrifen.menuwhite.activities.SettingsActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.account.AccountFragment;
import com.dorrifen.menuwhite.fragments.account.VerifyCodeFragment;
import com.dorrifen.menuwhite.fragments.account.VerifyPhoneNumberFragment;
import com.dorrifen.menuwhite.fragments.authfragments.RegistrationDataFragment;
import com.dorrifen.menuwhite.fragments.authfragments.RegistrationEmailFragment;
import com.dorrifen.menuwhite.fragments.authfragments.RegistrationPasswordFragment;
import com.dorrifen.menuwhite.fragments.profile.ProfileFragment;
import com.dorrifen.menuwhite.fragments.settings.GeneralFeedbackFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.menuwhite.views.molecules.textareaview.TextAreaView;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.standin.BackendStandIn;
import com.dorrifen.standin.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Sign-in, registration and the account, from the profile tab, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendStandIn standIn;
    private ActivityController<TabNavigationActivity> tabs;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /** The profile tab of a freshly started app; signed in as the data file's customer when asked. */
    private ProfileFragment profile(boolean signedIn) throws Exception {
        standIn = ShellTestSupport.startStandIn();
        tabs = ShellTestSupport.launchToTabs();
        if (signedIn) {
            MenuCoreModule.get().login("ana@dorrifen.example", "Secret123", r -> { }, e -> { });
            assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().isLoggedIn()));
        }
        TabNavigationView bar = tabs.get().findViewById(R.id.tab_navigation_view);
        bar.changeToTab(TabType.PROFILE);
        shadowOf(Looper.getMainLooper()).idle();
        return (ProfileFragment) tabs.get().getActiveFragment();
    }

    private static LinearLayout links(ProfileFragment profile) {
        return profile.requireView().findViewById(R.id.profile_links);
    }

    /** Taps the profile link with the given text and opens the activity it starts. */
    private <T extends Activity> T openFromProfile(ProfileFragment profile, String text, Class<T> activity) throws Exception {
        LinearLayout links = links(profile);
        View link = null;
        for (int i = 0; i < links.getChildCount(); i++) {
            if (links.getChildAt(i) instanceof TextView && text.equals(((TextView) links.getChildAt(i)).getText().toString())) {
                link = links.getChildAt(i);
            }
        }
        assertNotNull("no link " + text, link);
        link.performClick();
        Intent intent = ShellTestSupport.awaitStartedActivity(activity, null);
        assertNotNull(intent);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** A tap, after the buttons' double-tap guard has passed. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field of the screen on top, once the screen has settled (its transition done). */
    private static void type(Activity activity, int inputId, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DefaultInputView input = ((AuthActivity) activity).getActiveFragment().requireView().findViewById(inputId);
        input.setInputText(text);
    }

    private static View view(AuthActivity activity, int id) {
        return activity.getActiveFragment().requireView().findViewById(id);
    }

    @Test
    public void registeringANewUserByEmailSignsThemInAndTheProfileShowsThem() throws Exception {
        ProfileFragment profile = profile(false);
        AuthActivity auth = openFromProfile(profile, "Sign in", AuthActivity.class);
        assertTrue(auth.getActiveFragment() instanceof RegistrationEmailFragment);

        type(auth, R.id.view_email, "nora@dorrifen.example");
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof RegistrationDataFragment));

        type(auth, R.id.view_first_name, "Nora");
        type(auth, R.id.view_last_name, "Diaz");
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof RegistrationPasswordFragment));

        type(auth, R.id.view_password, "Secret123");
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(auth::isFinishing));

        JsonObject user = standIn.store().find("users", u -> "nora@dorrifen.example".equals(Store.string(u, "email")));
        assertEquals("Nora", Store.string(user, "first_name"));
        assertEquals(Store.id(user, "id"), MenuCoreModule.get().getAccount().getId());

        tabs.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nora Diaz\nnora@dorrifen.example", ((TextView) links(profile).getChildAt(0)).getText().toString());
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void onAHuaweiDeviceSigningInByEmailSendsTheDevicesPushTokenToTheBackend() throws Exception {
        AuthActivity auth = openFromProfile(profile(false), "Sign in", AuthActivity.class);
        type(auth, R.id.view_email, "ana@dorrifen.example");
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof RegistrationPasswordFragment));
        type(auth, R.id.view_password, "Secret123");
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(auth::isFinishing));

        // The token HMS gives for the app id of the app's AppGallery Connect configuration.
        String token = Preferences.getSavedFirebaseToken(auth);
        assertTrue(token, token.startsWith("HCM:104123456:"));
        JsonObject ana = standIn.store().find("users", u -> "ana@dorrifen.example".equals(Store.string(u, "email")));
        assertTrue(ShellTestSupport.await(() -> ana.has("device_info")
                && token.equals(Store.string(ana.getAsJsonObject("device_info"), "push_token"))));
    }

    @Test
    public void anInvalidEmailShowsTheFieldsErrorAndGoesNoFurther() throws Exception {
        AuthActivity auth = openFromProfile(profile(false), "Sign in", AuthActivity.class);

        type(auth, R.id.view_email, "nora.dorrifen.example");
        tap(view(auth, R.id.button_continue));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TextView error = view(auth, R.id.view_email).findViewById(R.id.input_molecule_bottom_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please enter a valid email", error.getText().toString());
        assertTrue(auth.getActiveFragment() instanceof RegistrationEmailFragment);
    }

    @Test
    public void aNewPhoneNumberIsSavedOnlyWithTheCodeTheBackendSent() throws Exception {
        AuthActivity auth = openFromProfile(profile(true), "Account", AuthActivity.class);
        assertTrue(auth.getActiveFragment() instanceof AccountFragment);

        tap(((DefaultInputView) view(auth, R.id.view_phone)).getInputMenu());
        assertTrue(auth.getActiveFragment() instanceof VerifyPhoneNumberFragment);
        type(auth, R.id.view_phone, "+56933334444");
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof VerifyCodeFragment));

        JsonObject user = standIn.store().user(1);
        String code = Store.string(user, "pending_code");
        assertNotNull(code);
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(auth, R.id.view_code, wrong);
        tap(view(auth, R.id.button_continue));
        TextView error = view(auth, R.id.view_code).findViewById(R.id.input_molecule_bottom_text);
        assertTrue(ShellTestSupport.await(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("+56911111111", Store.string(user, "phone_number"));

        type(auth, R.id.view_code, code);
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof AccountFragment));
        assertEquals("+56933334444", Store.string(user, "phone_number"));
        assertEquals("+56933334444", MenuCoreModule.get().getAccount().getPhoneNumber());
        assertNull(Store.string(user, "pending_code"));
    }

    @Test
    public void editingTheAccountsNameSavesIt() throws Exception {
        AuthActivity auth = openFromProfile(profile(true), "Account", AuthActivity.class);

        type(auth, R.id.view_first_name, "Anita");
        tap(view(auth, R.id.button_save));

        JsonObject user = standIn.store().user(1);
        assertTrue(ShellTestSupport.await(() -> "Anita".equals(MenuCoreModule.get().getAccount().getFirstname())));
        assertEquals("Anita", Store.string(user, "first_name"));
        assertEquals("Rojas", Store.string(user, "last_name"));
    }

    @Test
    public void generalFeedbackIsSentToTheBackend() throws Exception {
        profile(true);
        tabs.get().goToGeneralFeedback();
        Intent intent = ShellTestSupport.awaitStartedActivity(SettingsActivity.class, null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertTrue(settings.getActiveFragment() instanceof GeneralFeedbackFragment);

        View screen = settings.getActiveFragment().requireView();
        tap(screen.findViewById(R.id.button_send));
        assertTrue(standIn.store().table("feedback").isEmpty());

        ((TextAreaView) screen.findViewById(R.id.view_feedback)).setText("More vegetarian burgers, please");
        tap(screen.findViewById(R.id.button_send));
        assertTrue(ShellTestSupport.await(() -> !standIn.store().table("feedback").isEmpty()));
        JsonObject row = standIn.store().table("feedback").get(0);
        assertEquals("More vegetarian burgers, please", Store.string(row, "feedback_body"));
        assertEquals(1, Store.id(row, "customer_account_id"));
    }
}
