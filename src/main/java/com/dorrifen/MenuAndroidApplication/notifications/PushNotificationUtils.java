/*
 * Builds and posts the app's push notifications, both for incoming RemoteMessages and for a
 * locally made in-venue order message, and decides where a tap on each one leads. parseMessage
 * turns the message data into a NotificationMessage with a Custom and a fresh id.
 * getNotificationCompatBuilder then sets the title, body, style and tap intent. showNotification
 * posts the result, broadcasts app events inside the app and stops location tracking for cancelled
 * or refunded orders. A lazily created singleton keeps the application context and mutable state:
 * the last title and body, and the last routed Custom, which getCustom exposes and
 * clearNotification resets. It also builds the ongoing notification for background location
 * tracking.
 */
package com.dorrifen.MenuAndroidApplication.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.dorrifen.MenuAndroidApplication.DeepLinkActivity;
import com.dorrifen.MenuAndroidApplication.Menu;
import com.dorrifen.MenuAndroidApplication.R;
import com.dorrifen.MenuAndroidApplication.SplashActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.flows.PopupFlow;
import com.dorrifen.menuwhite.utils.DeepLinkUtils;
import com.dorrifen.sdk.models.OptinStatus;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.pushnotifications.models.Custom;
import com.dorrifen.sdk.pushnotifications.models.NotificationMessage;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.utils.Preferences;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class PushNotificationUtils {

    /**
     * On API 26 and up, these literal strings become the channel's id and the name that system
     * settings shows.
     */
    private static String MENU_CHANNEL_ID = "MENU_CHANNEL_ID";
    private static String MENU_CHANNEL_NAME = "MENU_CHANNEL_NAME";
    private static String MENU_SILENT_CHANNEL_ID = "MENU_SILENT_CHANNEL_ID";
    private static String MENU_SILENT_CHANNEL_NAME = "MENU_SILENT_CHANNEL_NAME";
    /**
     * A data key whose value decides whether a punch message is treated as a SYSTEM event.
     */
    private static final String PUNCH_NOTIFICATION_TYPE = "notification_type";

    private static final String NOTIFICATION_KEY_CUSTOM = "custom";
    private static final String NOTIFICATION_KEY_MESSAGE = "message";
    private static final String NOTIFICATION_KEY_TITLE = "title";
    private static final String NOTIFICATION_KEY_PAYLOAD = "payload"; //Punch message msg body
    /**
     * The presence of this data key marks a message as a punch message (see parseMessage).
     */
    private static final String NOTIFICATION_KEY_N = "n";
    private static final String NOTIFICATION_KEY_BADGE = "badge";

    /**
     * Always the application context. createIntent and createBroadcastIntent cast it to Menu, so
     * the app's Application class must be Menu.
     */
    private Context context;
    private static PushNotificationUtils instance;
    /**
     * The body of the last notification built; createBroadcastIntent sends this text in its
     * broadcast.
     */
    protected String body;
    private String title;
    private StringResourceManager resources = StringResourceManager.get();
    private MenuCoreModule coreModule = MenuCoreModule.get();
    /**
     * The Custom most recently routed by a create*Intent method, or broadcast while no activity
     * was open. It is read through getCustom and nulled by clearNotification.
     */
    private Custom custom;

    private PushNotificationUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Not synchronized. The first caller's application context is kept, and contexts passed later
     * are ignored.
     */
    public static PushNotificationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationUtils(context);
        }
        return instance;
    }

    /**
     * Builds an IN_VENUE message with the localized "welcome" title and "expect_notification"
     * text. The order id lets a tap open that order's popup when an activity is open.
     */
    public void showNotificationArrivedSmartOrder(Context context, long orderId) {
        Custom custom = new Custom();
        custom.setEvent(Custom.Event.IN_VENUE);
        custom.setTitle(resources.getString("welcome"));
        custom.setOrderId(orderId);
        custom.setNotificationId(generateNotificationId());

        NotificationMessage notificationMessage = new NotificationMessage();
        notificationMessage.setCustom(custom);
        notificationMessage.setMessage(resources.getString("expect_notification"));

        showNotification(context, notificationMessage, custom.getTitle(), notificationMessage.getMessage());
    }

    public void showNotification(Context context, RemoteMessage remoteMessage) {
        // The title and body from the notification part are only fallbacks; a non-empty Custom
        // title and a non-null message take priority in getNotificationCompatBuilder.
        showNotification(context, parseMessage(remoteMessage), remoteMessage.getNotificationTitle(), remoteMessage.getNotificationBody());
    }

    private void showNotification(Context context, NotificationMessage notificationMessage, String title, String message) {

        NotificationCompat.Builder builder = getNotificationCompatBuilder(notificationMessage, title, message);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and up, a notification must have an existing channel, so the high-importance
        // channel is created before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager);
        }
        // Known events are posted without checking the opt-in status. UNKNOWN events go through
        // modifyAndNotifyUnknownNotification, which skips the post when opt-in is DISABLED.
        if (notificationMessage.getCustom() != null && notificationMessage.getCustom().getEvent() != Custom.Event.UNKNOWN && notificationManager != null) {
            notificationManager.notify(notificationMessage.getCustom().getNotificationId(), builder.build());
        } else {
            modifyAndNotifyUnknownNotification(notificationMessage, builder);
        }
        // A broadcast is sent only for app events; UNKNOWN, SYSTEM, I_AM_HERE_NUDGE and
        // REFERRAL_SUCCESS are excluded. It stays in the app, for the screen in front (BaseActivity).
        if (notificationMessage.getCustom() != null && notificationMessage.getCustom().getEvent() != Custom.Event.UNKNOWN && notificationMessage.getCustom().getEvent() != Custom.Event.SYSTEM && notificationMessage.getCustom().getEvent() != Custom.Event.I_AM_HERE_NUDGE && notificationMessage.getCustom().getEvent() != Custom.Event.REFERRAL_SUCCESS) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(createBroadcastIntent(notificationMessage.getCustom()));
        }
        // Runs for every message, whichever of the branches above was taken.
        checkForCancelledOrder(notificationMessage);
    }

    private void checkForCancelledOrder(NotificationMessage notificationMessage) {
        if (notificationMessage.getCustom() != null) {
            Custom.Event notificationEvent = notificationMessage.getCustom().getEvent();
            long orderId = notificationMessage.getCustom().getOrderId();
            // Only CANCELED and REFUND stop tracking, and only for the order id carried in the
            // Custom.
            if (notificationEvent == Custom.Event.CANCELED || notificationEvent == Custom.Event.REFUND) {
                coreModule.stopAnyLocationTracking(orderId);
            }
        }
    }

    private void modifyAndNotifyUnknownNotification(NotificationMessage notificationMessage, NotificationCompat.Builder builder) {
        builder.setContentIntent(createIntent(notificationMessage.getCustom()));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only DISABLED blocks the post; every other opt-in status counts as allowed.
        boolean allow = Preferences.getPushNotificationOptInStatus(context) != OptinStatus.DISABLED;
        if (notificationManager != null && allow) {
            notificationManager.notify(notificationMessage.getCustom().getNotificationId(), builder.build());
        }
    }

    private NotificationCompat.Builder getNotificationCompatBuilder(NotificationMessage notificationMessage, String title, String message) {
        long ts = Calendar.getInstance().getTimeInMillis();
        // Each build stamps the Custom with the time it was received on this device, in epoch
        // milliseconds.
        notificationMessage.getCustom().setReceivedTimestamp(ts);
        NotificationCompat.Style bigPictureStyle = null;
        if (notificationMessage.getImageUrl() != null) {
            // getBitmapfromUrl downloads on the calling thread and returns null on any failure.
            bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(getBitmapfromUrl(notificationMessage.getImageUrl()));
        } else {
            bigPictureStyle = new NotificationCompat.BigTextStyle().bigText(notificationMessage.getMessage());
        }
        // A non-empty Custom title wins; otherwise the passed title is used. Example: a punch
        // message without "title" gets "" here, so the notification's own title is shown.
        this.title = notificationMessage.getCustom() == null || TextUtils.isEmpty(notificationMessage.getCustom().getTitle()) ? title : notificationMessage.getCustom().getTitle();
        // Unlike the title, only a null message falls back. An empty payload "" from a punch
        // message stays empty even when the notification has a body.
        body = notificationMessage.getMessage() == null ? message : notificationMessage.getMessage();
        // Priority is set for devices below API 26; from 26 up, the channel's IMPORTANCE_HIGH
        // governs instead.
        return new NotificationCompat.Builder(context, MENU_CHANNEL_ID)
                .setContentIntent(createIntent(notificationMessage.getCustom()))
                .setContentTitle(this.title)
                .setContentText(body)
                .setSmallIcon(getSmallIcon())
                .setColor(context.getResources().getColor(R.color.icLauncherBackground))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLights(0xFF6600, 200, 1000)
                .setAutoCancel(true)
                .setStyle(bigPictureStyle)
                .setPriority(Notification.PRIORITY_HIGH);
    }

    /**
     * Any exception, whether a malformed URL or an I/O or HTTP failure, yields null rather than
     * propagating.
     */
    public Bitmap getBitmapfromUrl(Uri imageUrl) {
        try {
            URL url = new URL(imageUrl.toString());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            return null;
        }
    }

    private void createNotificationChannel(NotificationManager notificationManager) {
        // IMPORTANCE_HIGH is passed to the constructor and set again on the next line.
        NotificationChannel channel = new NotificationChannel(MENU_CHANNEL_ID, MENU_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);
    }

    private void createSilentNotificationChannel(NotificationManager notificationManager) {
        // Low importance, so the ongoing tracking notification is posted without sound.
        NotificationChannel channel = new NotificationChannel(MENU_SILENT_CHANNEL_ID, MENU_SILENT_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);

        notificationManager.createNotificationChannel(channel);
    }

    private NotificationMessage parseMessage(RemoteMessage remoteMessage) {
        NotificationMessage notificationMessage = new NotificationMessage();
        // The checks run in order: "custom" first, then "n", then a plain notification. Data
        // holding both "custom" and "n" is therefore parsed as a data message.
        if (remoteMessage.getData().containsKey(NOTIFICATION_KEY_CUSTOM)) {
            initDataMessage(notificationMessage, remoteMessage);
        } else if (remoteMessage.getData().containsKey(NOTIFICATION_KEY_N)) {
            initPunchMessage(notificationMessage, remoteMessage);
        } else {
            initNotificationMessage(notificationMessage, remoteMessage);
        }
        // Every parsed message gets a fresh id, which replaces any id that came in the "custom"
        // JSON.
        notificationMessage.getCustom().setNotificationId(generateNotificationId());
        return notificationMessage;
    }

    private void initPunchMessage(NotificationMessage notificationMessage, RemoteMessage remoteMessage) {
        Custom custom = new Custom();
        custom.setTitle(remoteMessage.getData().containsKey(NOTIFICATION_KEY_TITLE) ? remoteMessage.getData().get(NOTIFICATION_KEY_TITLE) : "");
        // SYSTEM only when notification_type equals the enum name case-insensitively ("system"
        // also matches); any other value, or no key at all, gives PUNCH_NOTIFICATION.
        custom.setEvent(remoteMessage.getData().containsKey(PUNCH_NOTIFICATION_TYPE) && remoteMessage.getData().get(PUNCH_NOTIFICATION_TYPE).equalsIgnoreCase(Custom.Event.SYSTEM.name()) ? Custom.Event.SYSTEM : Custom.Event.PUNCH_NOTIFICATION);
        notificationMessage.setCustom(custom);
        notificationMessage.setMessage(remoteMessage.getData().containsKey(NOTIFICATION_KEY_PAYLOAD) ? remoteMessage.getData().get(NOTIFICATION_KEY_PAYLOAD) : "");
    }

    private void initNotificationMessage(NotificationMessage notificationMessage, RemoteMessage remoteMessage) {
        Custom custom = new Custom();
        custom.setTitle(remoteMessage.getNotificationTitle());
        // Plain notification messages become UNKNOWN, so they are posted only after the opt-in
        // check and send no broadcast.
        custom.setEvent(Custom.Event.UNKNOWN);
        notificationMessage.setImageUrl(remoteMessage.getNotificationImageUrl());
        notificationMessage.setMessage(remoteMessage.getNotificationBody());
        notificationMessage.setCustom(custom);
    }

    private void initDataMessage(NotificationMessage notificationMessage, RemoteMessage remoteMessage) {
        // Gson maps the JSON string under "custom" onto Custom. A missing "message" leaves the
        // message null, so the body falls back to the notification body.
        notificationMessage.setCustom(remoteMessage.getData().containsKey(NOTIFICATION_KEY_CUSTOM) ? new Gson().fromJson(remoteMessage.getData().get(NOTIFICATION_KEY_CUSTOM), Custom.class) : null);
        notificationMessage.setMessage(remoteMessage.getData().containsKey(NOTIFICATION_KEY_MESSAGE) ? remoteMessage.getData().get(NOTIFICATION_KEY_MESSAGE) : null);
    }

    private PendingIntent createIntent(Custom custom) {
        // Called while the builder is being made, not when the user taps, so whether an activity
        // is open is fixed when the notification is posted.
        boolean activityOpen = ((Menu) context).getCurrentActivity() != null;
        // DEEPLINK and REFERRAL_SUCCESS open a deep link; punch notifications, pushes naming no order
        // and no feedback page, or any event with no activity open, restart from the splash screen;
        // otherwise a popup comes to the front.
        // The notification id is the request code, so each notification keeps its own intent and
        // extras; FLAG_UPDATE_CURRENT only refreshes a notification posted again with the same id.
        return PendingIntent.getActivity(context, custom.getNotificationId(), (custom.getEvent() == Custom.Event.DEEPLINK || custom.getEvent() == Custom.Event.REFERRAL_SUCCESS) ?
                createDeepLinkIntent(custom) : (!activityOpen || !opensOverTheApp(custom)) ?
                createActivityIntent(custom) : createBringToFrontIntent(custom), getIntentFlags());
    }

    /**
     * Whether a tap on the push opens a screen over the app (createBringToFrontIntent): its order
     * or its feedback page. Deep links, referrals and punch notifications have routes of their own.
     */
    public static boolean opensOverTheApp(Custom custom) {
        // Example: a non-deep-link, non-referral, non-punch event with order id 42 returns true.
        // The same event with order id 0 and no feedback URL returns false and is routed through
        // the splash screen.
        return custom.getEvent() != Custom.Event.DEEPLINK && custom.getEvent() != Custom.Event.REFERRAL_SUCCESS
                && custom.getEvent() != Custom.Event.PUNCH_NOTIFICATION
                && (custom.getOrderId() != 0 || custom.getFeedbackAppUrl() != null);
    }

    private Intent createBroadcastIntent(Custom custom) {
        // While an activity is open, the Custom goes to the core module; otherwise it is kept here
        // for getCustom. The broadcast itself carries only the body text.
        boolean activityOpen = ((Menu) context).getCurrentActivity() != null;
        Intent intent = new Intent("notification_receiver");
        intent.putExtra("notification_body_message", body);
        if (activityOpen) {
            coreModule.setNotificationMessage(custom);
        } else {
            this.custom = custom;
        }
        return intent;
    }

    public Intent createBringToFrontIntent(Custom custom) {
        // Because createIntent runs while the notification is built, this overwrites the stored
        // Custom as soon as a notification is posted, before any tap.
        this.custom = custom;
        Intent intent = new Intent(context, PopupActivity.class);
        // A feedback URL selects the ORDER_FEEDBACK popup flow; anything else, including a null
        // Custom, gets STATUS.
        if (this.custom != null && this.custom.getFeedbackAppUrl() != null) {
            PopupFlow.ORDER_FEEDBACK.attachTo(intent);
        } else {
            PopupFlow.STATUS.attachTo(intent);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("custom", custom);
        return intent;
    }

    private Intent createActivityIntent(Custom custom) {
        this.custom = custom;
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The payload travels in this notification's intent, past later pushes and the process's end.
        intent.putExtra("custom", custom);
        return intent;
    }

    private Intent createDeepLinkIntent(Custom custom) {
        this.custom = custom;
        Intent intent = new Intent(context, DeepLinkActivity.class);
        // Referrals get a URI built locally; other deep links parse the URL sent in the payload.
        if (custom.getEvent() == Custom.Event.REFERRAL_SUCCESS) {
            intent.setData(createCustomDeeplinkForReferral(custom));
        } else {
            intent.setData(Uri.parse(custom.getDeepLinkUrl()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    private Uri createCustomDeeplinkForReferral(Custom custom) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("bk.com.co");
        // The match is exact and case-sensitive. Any other benefit type becomes REFERRAL_OFFER,
        // with the enum's name as the authority.
        if (custom.getReferralBenefitType().equals("LoyaltyPoints")) {
            builder.authority(DeepLinkUtils.Type.REFERRAL_LOYALTY.name());
            return builder.build();
        } else {
            builder.authority(DeepLinkUtils.Type.REFERRAL_OFFER.name());
            return builder.build();
        }
    }

    private int generateNotificationId() {
        // The cast to int keeps only the low 32 bits of the millisecond count, so the value can be
        // negative and wraps about every 49.7 days. The division then turns it into seconds. Two
        // messages in the same second share an id, so the second notification replaces the first,
        // along with its PendingIntent extras.
        long current = (int) System.currentTimeMillis();
        return (int) (current / 1000);
    }

    /**
     * Builds an ongoing notification on the silent channel with a bold title and a "stop_tracking"
     * action that fires the given PendingIntent. It is returned without being posted, so the
     * caller must post it.
     */
    public Notification createNotificationForBgLocation(PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createSilentNotificationChannel(notificationManager);
        }
        SpannableString textToSpannable = new SpannableString(resources.getString("freshest_meal"));
        // The bold span covers the whole string, from 0 to its length.
        textToSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, textToSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new NotificationCompat.Builder(context, MENU_SILENT_CHANNEL_ID)
                .setContentTitle(textToSpannable)
                .setTicker(textToSpannable)
                .setSmallIcon(R.mipmap.small_notification_icon)
                .setOngoing(true)
                .addAction(android.R.drawable.ic_delete, resources.getString("stop_tracking"), pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(resources.getString("we_tracking_location")))
                .build();
    }

    private int getIntentFlags() {
        // From API 23 up, FLAG_IMMUTABLE keeps the receiver of the PendingIntent from changing its
        // intent. FLAG_UPDATE_CURRENT replaces extras when the request code repeats.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;
    }

    private int getSmallIcon() {
        return R.mipmap.small_notification_icon;
    }

    /**
     * Only forgets the stored Custom; notifications already posted stay shown.
     */
    public void clearNotification() {
        custom = null;
    }

    public Custom getCustom() {
        return custom;
    }
}
