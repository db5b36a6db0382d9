/*
 * Feeds push messages to FirebaseMessageService and HuaweiMessageService, built as Robolectric
 * services. It then checks each posted notification through the shadowed NotificationManager and
 * the intent its PendingIntent saves, and builds the named activity to see where a tap leads.
 * postPush compares the tray before and after a push to find the new notification; tap sends a
 * PendingIntent and reads the next started activity; openPush builds the resulting PopupActivity.
 * PushNotificationUtils keeps a static instance, which tests reset by reflection to act like a
 * fresh process. Two further tests check that logCrashlyticsAdditionalData reaches Crashlytics'
 * session keys on disk or, under the Huawei app configuration, the AGConnectCrash log tag.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrifen.MenuAndroidApplication.notifications.FirebaseMessageService;
import com.dorrifen.MenuAndroidApplication.notifications.HuaweiMessageService;
import com.dorrifen.MenuAndroidApplication.notifications.PushNotificationUtils;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.orderfragments.OrderFeedbackFragment;
import com.dorrifen.menuwhite.fragments.receipts.ReceiptInfoFragment;
import com.dorrifen.menuwhite.utils.DeepLinkUtils;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.pushnotifications.models.Custom;
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;
import com.dorrifen.standin.Store;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Push messages from the push services' entry points to the notification and the screen it
 * opens, and crash logs reaching the device's crash reporter.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /**
     * Fails unless exactly one notification was posted in this test's app, so it only suits tests
     * that post a single push.
     */
    private static Notification onlyNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void aDeepLinkPushPostsANotificationThatOpensTheDeepLinkTarget() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ShellTestSupport.launchToTabs();

        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        // The custom entry is a JSON string holding the event, the title and the deep link. The
        // message entry becomes the notification text, as the asserts below check.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("custom", "{\"event\":\"deep_link\",\"title\":\"Your inbox\",\"deep_link_url\":\"dorrifen://INBOX\"}")
                .addData("message", "You have a new message")
                .build());

        Notification notification = onlyNotification();
        assertEquals("Your inbox", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("You have a new message", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The shadow of a PendingIntent exposes the Intent it wraps without sending it, so the
        // target component and its data can be checked directly.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DeepLinkActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("dorrifen://INBOX", opens.getDataString());

        // Building DeepLinkActivity from that intent acts as the tap. It must hand off to
        // TabNavigationActivity and leave a link stored in DeepLinkUtils.
        Robolectric.buildActivity(DeepLinkActivity.class, opens).setup();
        Intent next = ShellTestSupport.awaitStartedActivity(TabNavigationActivity.class, null);
        assertNotNull(next);
        assertNotNull(DeepLinkUtils.getInstance().getDeepLink());
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void aPunchNotificationOpensTheSplashScreen() {
        // Under the Huawei app configuration, the message carries only the key n. It has no title
        // and no payload.
        HuaweiMessageService service = Robolectric.buildService(HuaweiMessageService.class).create().get();
        service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(
                Collections.singletonMap("n", "1"), null));
        // A punch message without its title and payload keys still posts, with them empty.
        Notification notification = onlyNotification();
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // With no order and no link in the message, the tap leads to SplashActivity.
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void orderStatusAndFeedbackPushesOpenTheOrderAndItsFeedbackPage() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ActivityController<TabNavigationActivity> tabs = ShellTestSupport.launchToTabs();
        // login reports through callbacks, which are ignored here; the test polls isLoggedIn
        // instead.
        MenuCoreModule.get().login("ana@dorrifen.example", "Secret123", r -> { }, e -> { });
        assertTrue(ShellTestSupport.await(() -> MenuCoreModule.get().isLoggedIn()));
        PaymentMethodsAndReceiptsTest.placeOrder();
        long orderId = Store.id(standIn.store().table("orders").get(0), "id");
        // The notification helper lives as long as the process: here, as long as this test's app.
        Field helper = PushNotificationUtils.class.getDeclaredField("instance");
        // setAccessible lets the static field be written whatever its access. Setting it to null
        // makes the next push build a new helper.
        helper.setAccessible(true);
        helper.set(null, null);

        // Tapped with no screen open, the push starts the app, which opens the order over the tabs once.
        tabs.pause();
        // With the tabs paused, no screen is in front, so the saved intent is the one that starts
        // the app rather than a popup.
        Intent start = shadowOf(postPush("{\"event\":\"pickup\",\"title\":\"Your order is ready\",\"order_id\":" + orderId + "}")).getSavedIntent();
        Robolectric.buildActivity(SplashActivity.class, start).setup();
        // Splash must start two screens: the receipt popup, carrying the order in its Custom
        // extra, and the tabs.
        Intent receipt = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        assertNotNull(ShellTestSupport.awaitStartedActivity(TabNavigationActivity.class, null));
        assertEquals(orderId, receipt.<Custom>getParcelableExtra("custom").getOrderId());
        // Resuming puts a screen back in front, so the next pushes open their popups directly.
        tabs.resume();

        // With the tabs in front, the pickup push opens ReceiptInfoFragment in a popup. Once
        // loaded, the popup lists the ordered burger.
        PopupActivity status = openPush("{\"event\":\"pickup\",\"title\":\"Your order is ready\",\"order_id\":" + orderId + "}");
        assertTrue(status.getActiveFragment() instanceof ReceiptInfoFragment);
        assertTrue(ShellTestSupport.await(() -> PaymentMethodsAndReceiptsTest.texts(status.getActiveFragment().requireView()).contains("Classic burger")));

        // The survey URL carries the order id, and it must reach the WebView of
        // OrderFeedbackFragment unchanged.
        String survey = "https://feedback.dorrifen.example/survey?order=" + orderId;
        PopupActivity feedback = openPush("{\"event\":\"feedback_request\",\"title\":\"How was it?\",\"feedback_app_url\":\"" + survey + "\"}");
        assertTrue(feedback.getActiveFragment() instanceof OrderFeedbackFragment);
        WebView page = feedback.getActiveFragment().requireView().findViewById(R.id.web_view);
        assertEquals(survey, shadowOf(page).getLastLoadedUrl());
        assertEquals("Rate your order", feedback.getToolbarTitle());
    }

    @Test
    public void eachNotificationOpensItsOwnOrderAppOpenOrClosedAlsoAfterTheProcessEnded() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ActivityController<TabNavigationActivity> tabs = ShellTestSupport.launchToTabs();
        String survey = "https://feedback.dorrifen.example/survey?order=10002";
        // Notification ids are the clock's seconds: a second apart, each push has its own.
        android.app.PendingIntent ready = postPush("{\"event\":\"pickup\",\"title\":\"Fries ready\",\"order_id\":10001}");
        // Without this pause, two pushes could share an id and the second would replace the first
        // in the tray.
        Thread.sleep(1000);
        android.app.PendingIntent rate = postPush("{\"event\":\"feedback_request\",\"title\":\"How was it?\",\"order_id\":10002,\"feedback_app_url\":\"" + survey + "\"}");
        // From here on no screen is in front, so the third push is posted as if the app were
        // closed.
        tabs.pause();
        Thread.sleep(1000);
        android.app.PendingIntent closed = postPush("{\"event\":\"pickup\",\"title\":\"Your order is ready\",\"order_id\":10003}");
        // The process ends before the taps: the notification helper is made anew.
        Field helper = PushNotificationUtils.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);

        // Each tap must return its own push's Custom: order 10001 for the first and the survey URL
        // for the second. This shows each pending intent kept its own extras.
        assertEquals(10001, tap(ready).<Custom>getParcelableExtra("custom").getOrderId());
        assertEquals(survey, tap(rate).<Custom>getParcelableExtra("custom").getFeedbackAppUrl());
        // The closed-app push opens SplashActivity, and building Splash from it must end in the
        // popup for order 10003.
        Robolectric.buildActivity(SplashActivity.class, tap(closed)).setup();
        assertEquals(10003, ShellTestSupport.awaitStartedActivity(PopupActivity.class, null).<Custom>getParcelableExtra("custom").getOrderId());
    }

    @Test
    public void aPushNamingNoOrderOpensTheAppWithNoPopup() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ShellTestSupport.launchToTabs();
        // Clearing the queue drops the starts left over from launching the tabs, so the checks
        // below see only what the tap and splash start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A loyalty system message, posted with the app open.
        Intent opens = tap(postPush(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("n", "1")
                .addData("notification_type", "system").addData("title", "Points").addData("payload", "You earned 20 points").build()));
        // A system message that names no order goes to SplashActivity even while the app is open.
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, opens).setup();
        // peekNextStartedActivity waits for a start without taking it, so the next line can still
        // read it.
        assertTrue(ShellTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // The last screen started is the tabs: no popup over them.
        assertEquals(TabNavigationActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderPushShowsItsTextInAnAlertOnTheScreenInFront() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        ShellTestSupport.launchToTabs();
        // A push with a title and no text shows no alert.
        postPush("{\"event\":\"delivery_ready\",\"title\":\"On its way\",\"order_id\":10003}");
        // Idling runs any dialog work the push posted, so the null check is made only after that
        // work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Here the message entry supplies the text that the alert shows while the app is in front.
        postPush(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("message", "Your fries are ready at the counter")
                .addData("custom", "{\"event\":\"pickup\",\"title\":\"Fries ready\",\"order_id\":10001}").build());
        assertTrue(ShellTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        // android.R.id.message is the text view of the platform alert.
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your fries are ready at the counter", alert.getText().toString());
    }

    /** What tapping the notification starts. */
    private static Intent tap(android.app.PendingIntent notification) throws Exception {
        // Sending records the start with the application's shadow, and getNextStartedActivity
        // takes it from there.
        notification.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A push handed to the Firebase service, and the popup its notification opens while the app is in front. */
    private static PopupActivity openPush(String custom) {
        // The intent is read without sending it, and it must name PopupActivity while the app is
        // in front.
        Intent opens = shadowOf(postPush(custom)).getSavedIntent();
        assertEquals(PopupActivity.class.getName(), opens.getComponent().getClassName());
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, opens).setup().get();
        // Idling lets the popup attach its fragment before callers read getActiveFragment.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /** A push handed to the Firebase service, and what tapping its notification starts. */
    private static android.app.PendingIntent postPush(String custom) {
        // Wraps the JSON under the custom data key of a message addressed as the Firebase service
        // expects.
        return postPush(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("custom", custom).build());
    }

    private static android.app.PendingIntent postPush(RemoteMessage message) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The tray is copied into a new list before the push, so the difference can be taken after
        // it.
        List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
        // Each push gets a freshly created service, and that service handles the one message.
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onMessageReceived(message);
        // The tray is in no order: the push's notification is the one not there before.
        List<Notification> now = new ArrayList<>(shadowOf(manager).getAllNotifications());
        // If the push posted nothing new, the list is empty and get(0) throws, which fails the
        // test.
        now.removeAll(posted);
        return now.get(0).contentIntent;
    }

    @Test
    public void crashLogsReachFirebaseCrashlyticsOnADeviceWithoutHuaweisServices() throws Exception {
        // nanoTime gives a value unlikely to appear in any earlier session's keys, so a match can
        // only come from this call.
        long userId = System.nanoTime();
        ((CrashlyticsLogCallback) RuntimeEnvironment.getApplication()).logCrashlyticsAdditionalData("userId", userId);
        // Crashlytics writes the keys of the session it will report with to the device, under the
        // app it was started with (Firebase's app lives as long as the process: here, the first test's).
        File sessions = new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(),
                ".crashlytics.v3/" + RuntimeEnvironment.getApplication().getPackageName() + "/open-sessions");
        // The keys are written to disk asynchronously, so every open session's keys file is polled
        // until one holds the pair.
        assertTrue(ShellTestSupport.await(() -> {
            File[] open = sessions.listFiles();
            // listFiles returns null while the directory is absent; the empty array turns that
            // case into a retry.
            for (File session : open != null ? open : new File[0]) {
                try {
                    if (new String(Files.readAllBytes(new File(session, "keys").toPath())).contains("\"userId\":\"" + userId + "\"")) {
                        return true;
                    }
                } catch (IOException e) {
                    // A session with no keys yet.
                }
            }
            return false;
        }));
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void aCrashLogCallReachesTheDevicesCrashReporter() {
        ((CrashlyticsLogCallback) RuntimeEnvironment.getApplication()).logCrashlyticsAdditionalData("userId", 42L);
        // Under the Huawei app configuration, the call must log the pair as userId=42 under the
        // AGConnectCrash tag, which ShadowLog reads back.
        assertTrue(ShadowLog.getLogsForTag("AGConnectCrash").stream().anyMatch(l -> "userId=42".equals(l.msg)));
    }
}
