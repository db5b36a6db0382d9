package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorrifen.MenuAndroidApplication.notifications.FirebaseMessageService;
import com.dorrifen.MenuAndroidApplication.notifications.HuaweiMessageService;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.utils.DeepLinkUtils;
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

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
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("custom", "{\"event\":\"deep_link\",\"title\":\"Your inbox\",\"deep_link_url\":\"dorrifen://INBOX\"}")
                .addData("message", "You have a new message")
                .build());

        Notification notification = onlyNotification();
        assertEquals("Your inbox", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("You have a new message", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DeepLinkActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("dorrifen://INBOX", opens.getDataString());

        Robolectric.buildActivity(DeepLinkActivity.class, opens).setup();
        Intent next = ShellTestSupport.awaitStartedActivity(TabNavigationActivity.class, null);
        assertNotNull(next);
        assertNotNull(DeepLinkUtils.getInstance().getDeepLink());
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void aPunchNotificationOpensTheSplashScreen() {
        HuaweiMessageService service = Robolectric.buildService(HuaweiMessageService.class).create().get();
        service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(
                Collections.singletonMap("n", "1"), null));
        // A punch message without its title and payload keys still posts, with them empty.
        Notification notification = onlyNotification();
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    @Config(application = HuaweiDeviceMenu.class)
    public void aCrashLogCallReachesTheDevicesCrashReporter() {
        ((CrashlyticsLogCallback) RuntimeEnvironment.getApplication()).logCrashlyticsAdditionalData("userId", 42L);
        assertTrue(ShadowLog.getLogsForTag("AGConnectCrash").stream().anyMatch(l -> "userId=42".equals(l.msg)));
    }
}
