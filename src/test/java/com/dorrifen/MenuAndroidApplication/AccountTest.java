package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.AuthActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.activities.SettingsActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.account.AccountFragment;
import com.dorrifen.menuwhite.fragments.account.DemographicDataFragment;
import com.dorrifen.menuwhite.fragments.account.VerifyCodeFragment;
import com.dorrifen.menuwhite.fragments.account.VerifyPhoneNumberFragment;
import com.dorrifen.menuwhite.fragments.authfragments.PasswordlessCodeFragment;
import com.dorrifen.menuwhite.fragments.authfragments.RegistrationDataFragment;
import com.dorrifen.menuwhite.fragments.authfragments.RegistrationEmailFragment;
import com.dorrifen.menuwhite.fragments.authfragments.RegistrationPasswordFragment;
import com.dorrifen.menuwhite.fragments.profile.ProfileFragment;
import com.dorrifen.menuwhite.fragments.settings.FollowPagesFragment;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Sign-in, registration and the account, from the profile tab, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set by profile(). It is null only when a test failed before starting it, which tearDown
     * checks.
     */
    private BackendStandIn standIn;
    /**
     * Once profile() returns, the active fragment of this activity is the profile tab.
     */
    private ActivityController<TabNavigationActivity> tabs;
    /** The activity the last profile link opened. */
    private ActivityController<? extends Activity> opened;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        // Cleared every time, so no backend setting carries over into the next test.
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /** The profile tab of a freshly started app; signed in as the data file's customer when asked. */
    private ProfileFragment profile(boolean signedIn) throws Exception {
        return profile(signedIn, store -> { });
    }

    /** The same, with the stand-in's data changed first. */
    private ProfileFragment profile(boolean signedIn, Consumer<Store> setUp) throws Exception {
        // The data is changed before the app launches, so everything the app loads at start
        // already sees the change.
        standIn = ShellTestSupport.startStandIn();
        setUp.accept(standIn.store());
        tabs = ShellTestSupport.launchToTabs();
        if (signedIn) {
            // Both callbacks are ignored. The test polls isLoggedIn instead, and the assertion
            // fails if await gives up before the sign-in completes.
            MenuCoreModule.get().login("ana@dorrifen.example", "Secret123", r -> { }, e -> { });
            assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().isLoggedIn()));
        }
        TabNavigationView bar = tabs.get().findViewById(R.id.tab_navigation_view);
        bar.changeToTab(TabType.PROFILE);
        // The tab change is posted to the main looper. Idling runs it, so getActiveFragment
        // returns the profile and not the earlier tab.
        shadowOf(Looper.getMainLooper()).idle();
        return (ProfileFragment) tabs.get().getActiveFragment();
    }

    private static LinearLayout links(ProfileFragment profile) {
        return profile.requireView().findViewById(R.id.profile_links);
    }

    /** The texts of a list of links. */
    private static List<String> texts(LinearLayout links) {
        List<String> texts = new ArrayList<>();
        // Only TextView children count as links. Other child views are skipped, so the positions
        // used here count texts, not children.
        for (int i = 0; i < links.getChildCount(); i++) {
            if (links.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) links.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    /** Taps the link with the given text. */
    private static void tapLink(LinearLayout links, String text) {
        // The index is the link's position among TextViews. For example, with children [text A,
        // other view, text B], "B" has index 1.
        int index = texts(links).indexOf(text);
        assertTrue("no link " + text, index >= 0);
        View link = null;
        // The loop walks the children but counts only TextViews. In that example, texts goes from
        // -1 to 0 at child 0, skips child 1 and reaches 1 at child 2, which becomes the link; the
        // assertion above ensures the loop ends.
        for (int i = 0, texts = -1; link == null; i++) {
            if (links.getChildAt(i) instanceof TextView && ++texts == index) {
                link = links.getChildAt(i);
            }
        }
        tap(link);
    }

    /** Taps the profile link with the given text and opens the activity it starts. */
    private <T extends Activity> T openFromProfile(ProfileFragment profile, String text, Class<T> activity) throws Exception {
        tapLink(links(profile), text);
        // Under Robolectric the tap only records the started intent, and the assertion fails when
        // none for that class appears.
        Intent intent = ShellTestSupport.awaitStartedActivity(activity, null);
        assertNotNull(intent);
        // Building from the captured intent and running setup gives the activity the same extras
        // it gets in the app; the controller is kept in opened.
        opened = Robolectric.buildActivity(activity, intent).setup();
        return activity.cast(opened.get());
    }

    /** A tap, after the buttons' double-tap guard has passed. */
    private static void tap(View view) {
        // The main looper is paused under Robolectric, so its clock must be moved on a second for
        // an earlier tap's guard time to pass; without this a second tap can be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Idling after the click runs what it posted, such as fragment changes and callbacks that
        // are already due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field of the screen on top, once the screen has settled (its transition done). */
    private static void type(Activity activity, int inputId, String text) {
        // The wait lets a fragment transition finish, so the active fragment is the new screen and
        // not the one leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only AuthActivity screens can be typed into; any other activity fails the cast.
        DefaultInputView input = ((AuthActivity) activity).getActiveFragment().requireView().findViewById(inputId);
        input.setInputText(text);
    }

    private static View view(AuthActivity activity, int id) {
        // The lookup goes through the active fragment, so after a screen change the same id finds
        // the new screen's view.
        return activity.getActiveFragment().requireView().findViewById(id);
    }

    @Test
    public void registeringANewUserByEmailSignsThemInAndTheProfileShowsThem() throws Exception {
        ProfileFragment profile = profile(false);
        // A guest's profile offers no account link, and Sign in opens the auth flow at the email
        // screen.
        assertFalse("a guest has no account to show", texts(links(profile)).contains("Account"));
        AuthActivity auth = openFromProfile(profile, "Sign in", AuthActivity.class);
        assertTrue(auth.getActiveFragment() instanceof RegistrationEmailFragment);

        type(auth, R.id.view_email, "nora@dorrifen.example");
        tap(view(auth, R.id.button_continue));
        // An unknown email leads to the data screen; a known one goes straight to the password, as
        // the next test shows.
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof RegistrationDataFragment));

        type(auth, R.id.view_first_name, "Nora");
        type(auth, R.id.view_last_name, "Diaz");
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof RegistrationPasswordFragment));

        type(auth, R.id.view_password, "Secret123");
        tap(view(auth, R.id.button_continue));
        // AuthActivity finishing is the sign that registration also signed the customer in.
        assertTrue(ShellTestSupport.await(auth::isFinishing));

        JsonObject user = standIn.store().find("users", u -> "nora@dorrifen.example".equals(Store.string(u, "email")));
        assertEquals("Nora", Store.string(user, "first_name"));
        assertEquals(Store.id(user, "id"), MenuCoreModule.get().getAccount().getId());

        // The tabs are paused and resumed so the profile is checked only after it comes back to
        // the front.
        tabs.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The first link holds the full name and the email on two lines.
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
        // The saved token must begin with this fixed prefix; on failure the token itself is the
        // message.
        assertTrue(token, token.startsWith("HCM:104123456:"));
        JsonObject ana = standIn.store().find("users", u -> "ana@dorrifen.example".equals(Store.string(u, "email")));
        // The token reaches the backend in its own request after sign-in, so the test waits until
        // the stored row carries the very token the app saved.
        assertTrue(ShellTestSupport.await(() -> ana.has("device_info")
                && token.equals(Store.string(ana.getAsJsonObject("device_info"), "push_token"))));
        // With the device id the app made at its start.
        String uuid = Store.string(ana.getAsJsonObject("device_info"), "device_uuid");
        // A UUID in text form is 36 characters of hex digits and hyphens, and it must equal the
        // one in the app's preferences.
        assertTrue(uuid, uuid.matches("[0-9a-f-]{36}") && uuid.equals(Preferences.getUUID(auth)));
    }

    @Test
    public void anInvalidEmailShowsTheFieldsErrorAndGoesNoFurther() throws Exception {
        AuthActivity auth = openFromProfile(profile(false), "Sign in", AuthActivity.class);

        // Text with no "@" is refused on the device before any request is made.
        type(auth, R.id.view_email, "nora.dorrifen.example");
        tap(view(auth, R.id.button_continue));
        // The wait lets the validation run and its error text appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TextView error = view(auth, R.id.view_email).findViewById(R.id.input_molecule_bottom_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please enter a valid email", error.getText().toString());
        // Still on the email screen, so the flow did not move on.
        assertTrue(auth.getActiveFragment() instanceof RegistrationEmailFragment);
    }

    @Test
    public void aNewPhoneNumberIsSavedOnlyWithTheCodeTheBackendSent() throws Exception {
        AuthActivity auth = openFromProfile(profile(true), "Account", AuthActivity.class);
        assertTrue(auth.getActiveFragment() instanceof AccountFragment);

        // The phone field is not edited in place; tapping its menu opens the verification screen.
        tap(((DefaultInputView) view(auth, R.id.view_phone)).getInputMenu());
        assertTrue(auth.getActiveFragment() instanceof VerifyPhoneNumberFragment);
        type(auth, R.id.view_phone, "+56933334444");
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof VerifyCodeFragment));

        // user(1) is the customer that profile(true) signs in, the same id the feedback test
        // checks.
        JsonObject user = standIn.store().user(1);
        String code = Store.string(user, "pending_code");
        assertNotNull(code);
        // Always differs from the real code: "000000" gets "111111", and any other code gets
        // "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(auth, R.id.view_code, wrong);
        tap(view(auth, R.id.button_continue));
        TextView error = view(auth, R.id.view_code).findViewById(R.id.input_molecule_bottom_text);
        assertTrue(ShellTestSupport.await(() -> error.getVisibility() == View.VISIBLE));
        // After the wrong code the row still holds the data file's number.
        assertEquals("+56911111111", Store.string(user, "phone_number"));

        type(auth, R.id.view_code, code);
        tap(view(auth, R.id.button_continue));
        // The right code returns to the account screen, and the new number then shows on screen,
        // in the row and in the core module's account.
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof AccountFragment));
        assertEquals("+56933334444", ((DefaultInputView) view(auth, R.id.view_phone)).getInputText());
        assertEquals("+56933334444", Store.string(user, "phone_number"));
        assertEquals("+56933334444", MenuCoreModule.get().getAccount().getPhoneNumber());
        // The pending code is removed once used, so it cannot be used twice.
        assertNull(Store.string(user, "pending_code"));
    }

    @Test
    public void editingTheAccountsNameSavesIt() throws Exception {
        AuthActivity auth = openFromProfile(profile(true), "Account", AuthActivity.class);
        assertEquals("First name *", ((DefaultInputView) view(auth, R.id.view_first_name)).getInputMenu().getHint().toString());

        type(auth, R.id.view_first_name, "Anita");
        tap(view(auth, R.id.button_save));

        JsonObject user = standIn.store().user(1);
        assertTrue(ShellTestSupport.await(() -> "Anita".equals(MenuCoreModule.get().getAccount().getFirstname())));
        assertEquals("Anita", Store.string(user, "first_name"));
        // Only the edited field changes; the last name keeps its earlier value.
        assertEquals("Rojas", Store.string(user, "last_name"));
    }

    @Test
    public void generalFeedbackIsSentToTheBackend() throws Exception {
        SettingsActivity settings = openFromProfile(profile(true), "Settings", SettingsActivity.class);
        // tapLink works on any list of links, here the settings screen's own list.
        tapLink(settings.getActiveFragment().requireView().findViewById(R.id.settings_links), "General feedback");
        assertTrue(settings.getActiveFragment() instanceof GeneralFeedbackFragment);

        View screen = settings.getActiveFragment().requireView();
        tap(screen.findViewById(R.id.button_send));
        // Sending with the text area empty writes no feedback row.
        assertTrue(standIn.store().table("feedback").isEmpty());

        ((TextAreaView) screen.findViewById(R.id.view_feedback)).setText("More vegetarian burgers, please");
        tap(screen.findViewById(R.id.button_send));
        assertTrue(ShellTestSupport.await(() -> !standIn.store().table("feedback").isEmpty()));
        JsonObject row = standIn.store().table("feedback").get(0);
        assertEquals("More vegetarian burgers, please", Store.string(row, "feedback_body"));
        // The row is tied to the signed-in customer's id.
        assertEquals(1, Store.id(row, "customer_account_id"));
        // A confirmation dialog follows the send, and confirming it finishes the settings
        // activity.
        confirmDialog();
        assertTrue(settings.isFinishing());
    }

    private static void confirmDialog() throws Exception {
        // Waits for a dialog that exists and is shown, presses its positive button, then idles so
        // the button's action runs.
        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() throws Exception {
        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        // android.R.id.message is the view that shows an AlertDialog's message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String browsed() {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the oldest unread started intent, so each call reads one
        // link's intent in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // External pages open through ACTION_VIEW, with the page's address as the intent's data.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void settingsListTheBrandsPagesAndSignTheCustomerOut() throws Exception {
        ProfileFragment profile = profile(true);
        SettingsActivity settings = openFromProfile(profile, "Settings", SettingsActivity.class);
        LinearLayout links = settings.getActiveFragment().requireView().findViewById(R.id.settings_links);
        // The settings list must show exactly these links, in this order.
        assertEquals(List.of("General feedback", "Follow us", "Terms of service", "Privacy policy", "Sign out"), texts(links));

        tapLink(links, "Privacy policy");
        assertEquals("https://www.dorrifen.example/privacy", browsed());
        tapLink(links, "Follow us");
        assertTrue(settings.getActiveFragment() instanceof FollowPagesFragment);
        LinearLayout pages = settings.getActiveFragment().requireView().findViewById(R.id.social_links);
        assertEquals(List.of("Instagram", "Facebook"), texts(pages));
        tapLink(pages, "Instagram");
        assertEquals("https://www.instagram.com/dorrifenburgers/", browsed());
        // Back from the pages screen returns to the settings list, so links belongs to the shown
        // screen again.
        tap(settings.findViewById(R.id.toolbar_back));

        tapLink(links, "Sign out");
        confirmDialog();
        assertTrue(ShellTestSupport.await(settings::isFinishing));
        assertFalse(MenuCoreModule.get().isLoggedIn());
        assertTrue(standIn.store().table("sessions").isEmpty());
        tabs.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the profile is back in front, its first link offers Sign in again.
        assertEquals("Sign in", texts(links(profile)).get(0));
    }

    @Test
    public void aWrongPasswordShowsTheBackendsReasonAndAWeakNewOneTheRule() throws Exception {
        AuthActivity auth = openFromProfile(profile(false), "Sign in", AuthActivity.class);
        type(auth, R.id.view_email, "ana@dorrifen.example");
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof RegistrationPasswordFragment));
        type(auth, R.id.view_password, "Wrong1234");
        tap(view(auth, R.id.button_continue));
        // The dialog carries the backend's message; startsWith allows more text after it.
        assertTrue(dialogMessage().startsWith("The email or password is not correct."));
        assertFalse(MenuCoreModule.get().isLoggedIn());

        // After the failed attempt the profile is still the active tab, so a second sign-in starts
        // from there.
        AuthActivity signUp = openFromProfile((ProfileFragment) tabs.get().getActiveFragment(), "Sign in", AuthActivity.class);
        type(signUp, R.id.view_email, "nora@dorrifen.example");
        tap(view(signUp, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> signUp.getActiveFragment() instanceof RegistrationDataFragment));
        type(signUp, R.id.view_first_name, "Nora");
        type(signUp, R.id.view_last_name, "Diaz");
        tap(view(signUp, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> signUp.getActiveFragment() instanceof RegistrationPasswordFragment));
        // "abcdefgh" is long enough but has no digit, so the password rule is shown.
        type(signUp, R.id.view_password, "abcdefgh");
        tap(view(signUp, R.id.button_continue));
        TextView error = view(signUp, R.id.view_password).findViewById(R.id.input_molecule_bottom_text);
        assertEquals("Use at least 7 characters with a letter and a digit", error.getText().toString());
        // The weak password created no user row.
        assertNull(standIn.store().find("users", u -> "nora@dorrifen.example".equals(Store.string(u, "email"))));
    }

    /** The profile tab of a brand whose customers sign in with a code sent to their email. */
    private AuthActivity passwordlessSignIn(String email) throws Exception {
        AuthActivity auth = openFromProfile(profile(false, store -> store.brand().addProperty("auth_type_id", 2)),
                "Sign in", AuthActivity.class);
        type(auth, R.id.view_email, email);
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof PasswordlessCodeFragment));
        return auth;
    }

    @Test
    public void passwordlessSignInRegistersANewCustomerWithTheCodeSentToTheirEmail() throws Exception {
        AuthActivity auth = passwordlessSignIn("nora@dorrifen.example");
        String code = Store.string(standIn.store().find("passwordless_codes",
                row -> "nora@dorrifen.example".equals(Store.string(row, "email"))), "passwordless_code");
        type(auth, R.id.view_code, code.equals("000000") ? "111111" : "000000");
        tap(view(auth, R.id.button_continue));
        TextView error = view(auth, R.id.view_code).findViewById(R.id.input_molecule_bottom_text);
        assertTrue(ShellTestSupport.await(() -> error.getVisibility() == View.VISIBLE));
        // The backend's rejection is shown under the code field.
        assertEquals("The code is not valid.", error.getText().toString());

        type(auth, R.id.view_code, code);
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(() -> auth.getActiveFragment() instanceof RegistrationDataFragment));
        // The email is already known from the first screen, so the data screen hides its field.
        assertEquals(View.GONE, view(auth, R.id.view_email).getVisibility());
        type(auth, R.id.view_first_name, "Nora");
        type(auth, R.id.view_last_name, "Diaz");
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(auth::isFinishing));
        JsonObject user = standIn.store().find("users", u -> "nora@dorrifen.example".equals(Store.string(u, "email")));
        assertEquals("Diaz", Store.string(user, "last_name"));
        assertEquals(Store.id(user, "id"), MenuCoreModule.get().getAccount().getId());
    }

    @Test
    public void passwordlessSignInSignsAnExistingCustomerInWithTheCode() throws Exception {
        AuthActivity auth = passwordlessSignIn("ana@dorrifen.example");
        type(auth, R.id.view_code, Store.string(standIn.store().user(1), "passwordless_code"));
        tap(view(auth, R.id.button_continue));
        assertTrue(ShellTestSupport.await(auth::isFinishing));
        assertEquals(1, MenuCoreModule.get().getAccount().getId());
        assertNull(Store.string(standIn.store().user(1), "passwordless_code"));
    }

    @Test
    public void demographicsAreShownEditedAndSavedOnTheAccount() throws Exception {
        ProfileFragment profile = profile(true, store -> {
            // Three demographics are set up, and 12 is required with a numeric format. The
            // assertions below link 12 to the identification number field, 13 to the company name
            // and 11 to the birthday.
            store.brand().add("demographics", JsonParser.parseString("[{\"id\": 11, \"type_id\": 1, \"is_enabled\": true},"
                    + " {\"id\": 12, \"type_id\": 2, \"is_enabled\": true, \"is_required\": true, \"format\": \"Numeric\"},"
                    + " {\"id\": 13, \"type_id\": 3, \"is_enabled\": true}]"));
            // The customer has already answered 13. The phone number is removed so the account
            // screen must show an empty phone field.
            store.user(1).add("demographics", JsonParser.parseString("[{\"demographic_id\": 13, \"value\": \"Rojas SpA\"}]"));
            store.user(1).remove("phone_number");
        });
        AuthActivity auth = openFromProfile(profile, "Account", AuthActivity.class);
        DefaultInputView companyName = (DefaultInputView) view(auth, R.id.view_company_name);
        DefaultInputView identificationNumber = (DefaultInputView) view(auth, R.id.view_identification_number);
        assertEquals("Rojas SpA", companyName.getInputText());
        // A required demographic's hint ends with "(Required)".
        assertEquals("Identification number (Required)", identificationNumber.getInputMenu().getHint().toString());
        assertEquals("", ((DefaultInputView) view(auth, R.id.view_phone)).getInputText());

        type(auth, R.id.view_company_name, "Rojas Ltda");
        type(auth, R.id.view_identification_number, "12345678");
        tap(view(auth, R.id.button_save));
        JsonObject user = standIn.store().user(1);
        // The test waits on 12 because the save is a request, then checks 13 directly, since one
        // save sends both.
        assertTrue(ShellTestSupport.await(() -> "12345678".equals(answer(user, 12))));
        assertEquals("Rojas Ltda", answer(user, 13));
        // The app keeps the account that the save answers with, which the birthday popup reads.
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().getAccount().findDemographicById(13) != null
                && "Rojas Ltda".equals(MenuCoreModule.get().getAccount().findDemographicById(13).getDemographicValue())));

        LinearLayout links = (LinearLayout) view(auth, R.id.account_links);
        tapLink(links, "Birthday");
        Intent intent = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        assertTrue(popup.getActiveFragment() instanceof DemographicDataFragment);
        LinearLayout fields = popup.getActiveFragment().requireView().findViewById(R.id.demographic_fields);
        // The third field shows the newly saved company name, so the popup reads the account the
        // save returned.
        assertEquals("Rojas Ltda", ((DefaultInputView) fields.getChildAt(2)).getInputText());
        ((DefaultInputView) fields.getChildAt(0)).setInputText("1990-05-01");
        tap(popup.getActiveFragment().requireView().findViewById(R.id.button_save));
        assertTrue(ShellTestSupport.await(popup::isFinishing));
        assertEquals("1990-05-01", answer(user, 11));

        // opened is the account screen, and pausing and resuming it brings its links up to date.
        opened.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The first account link now shows the birthday after its label.
        assertEquals("Birthday: 1990-05-01", texts(links).get(0));
    }

    /**
     * Gives the customer's answer to that demographic, or null when there is no demographics array
     * or no answer with that id.
     */
    private String answer(JsonObject user, long demographicId) {
        // Read as the stand-in writes: under its store's lock.
        synchronized (standIn.store()) {
            if (!user.has("demographics")) {
                return null;
            }
            for (JsonElement answer : user.getAsJsonArray("demographics")) {
                // The first answer with a matching id is returned.
                if (Store.id(answer.getAsJsonObject(), "demographic_id") == demographicId) {
                    return Store.string(answer.getAsJsonObject(), "value");
                }
            }
        }
        return null;
    }
}
