/*
 * Carries the custom payload of a push notification: the event it reports, the related order id, a
 * title, optional deep link, feedback and referral values, a notification id and a received
 * timestamp. Gson fills it from JSON, where Event constants map from snake_case strings. It moves
 * between Android components as a Parcelable through writeToParcel and the protected Parcel
 * constructor, which must agree on field order. getEvent substitutes UNKNOWN for a null event, and
 * that non-null name is what gets parcelled, so the reading side always has a constant name to
 * look up.
 */
package com.dorrifen.sdk.pushnotifications.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Custom implements Parcelable {

    // ---------------------------------------------------------------------------------------------
    // public constants
    // ---------------------------------------------------------------------------------------------

    /**
     * Will have a Parcel instance, used when an application/component passes a Parcel through an
     * Intent.
     */
    public static final Creator<Custom> CREATOR = new Creator<Custom>() {
        @Override
        public Custom createFromParcel(Parcel source) {
            return new Custom(source);
        }

        @Override
        public Custom[] newArray(int size) {
            return new Custom[size];
        }
    };

    // ---------------------------------------------------------------------------------------------
    // inner classes
    // ---------------------------------------------------------------------------------------------

    public enum Event {
        /**
         * Has no SerializedName, so Gson matches it by its constant name; getEvent also returns it
         * when no event is set.
         */
        UNKNOWN,
        @SerializedName("pickup")
        PICKUP,
        /**
         * The JSON value cancel maps to CANCELED. Parcels carry the constant name, not this JSON
         * string, so renaming a constant breaks reading parcels written under the previous name.
         */
        @SerializedName("cancel")
        CANCELED,
        @SerializedName("refund")
        REFUND,
        @SerializedName("foodspot_delivery_ready")
        FOODSPOT_DELIVERY_READY,
        @SerializedName("delivery_ready")
        DELIVERY_READY,
        @SerializedName("feedback_request")
        ORDER_FEEDBACK,
        @SerializedName("deep_link")
        DEEPLINK,
        @SerializedName("im_here_nudge")
        I_AM_HERE_NUDGE,
        @SerializedName("in_venue")
        IN_VENUE,
        @SerializedName("referral_success")
        REFERRAL_SUCCESS,
        @SerializedName("pos_pickup_code")
        POS_PICKUP_CODE,
        @SerializedName("order_create")
        ORDER_CREATED,
        @SerializedName("order_fail")
        ORDER_FAILED,
        /**
         * With no SerializedName, Gson matches this constant only by the exact string
         * PUNCH_NOTIFICATION.
         */
        PUNCH_NOTIFICATION,
        @SerializedName("system")
        SYSTEM,
        @SerializedName("smart_order_tracking_reminder")
        SMART_ORDER_TRACKING_REMINDER
    }

    // ---------------------------------------------------------------------------------------------
    // members
    // ---------------------------------------------------------------------------------------------

    @SerializedName("deep_link_url") private String deepLinkUrl;
    @SerializedName("feedback_app_url") private String feedbackAppUrl;
    @SerializedName("order_id") private long orderId;

    /**
     * This field has no SerializedName, and neither do title, notificationId and
     * receivedTimestamp, so Gson reads each from a JSON key spelled exactly like the field.
     */
    private Event event;
    private String title;
    private int notificationId;
    private long receivedTimestamp;
    @SerializedName("referral_benefit_type") private String referralBenefitType;

    // ---------------------------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------------------------

    /**
     * Default constructor.
     */
    public Custom() {
    }

    // ---------------------------------------------------------------------------------------------
    // implemented methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the order id, event name, title, notification id, feedback URL, timestamp, deep
        // link and referral type; the Parcel constructor reads back this same sequence.
        dest.writeLong(orderId);
        // Uses getEvent rather than the field, so a null event is written as UNKNOWN instead of
        // failing on name().
        dest.writeString(getEvent().name());
        dest.writeString(title);
        dest.writeInt(notificationId);
        dest.writeString(feedbackAppUrl);
        dest.writeLong(receivedTimestamp);
        dest.writeString(deepLinkUrl);
        dest.writeString(referralBenefitType);
    }

    // ---------------------------------------------------------------------------------------------
    // getters and setters
    // ---------------------------------------------------------------------------------------------

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getFeedbackAppUrl() {
        return feedbackAppUrl;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public long getOrderId() {
        return orderId;
    }

    public Event getEvent() {
        // For example, a payload without an event key leaves the field null, and this returns
        // UNKNOWN.
        return event == null ? Event.UNKNOWN : event;
    }

    public long getReceivedTimestamp() {
        return receivedTimestamp;
    }

    public String getReferralBenefitType() {
        return referralBenefitType;
    }

    public String getTitle() {
        return title;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setEvent(Event type) {
        this.event = type;
    }

    public void setFeedbackAppUrl(String feedbackAppUrl) {
        this.feedbackAppUrl = feedbackAppUrl;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setReceivedTimestamp(long receivedTimestamp) {
        this.receivedTimestamp = receivedTimestamp;
    }

    public void setReferralBenefitType(String referralBenefitType) {
        this.referralBenefitType = referralBenefitType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param in source.
     */
    protected Custom(Parcel in) {
        orderId = in.readLong();
        // valueOf throws IllegalArgumentException for a name that is not an Event constant; names
        // written by writeToParcel always come from getEvent and so are constants.
        event = Event.valueOf(in.readString());
        title = in.readString();
        notificationId = in.readInt();
        feedbackAppUrl = in.readString();
        receivedTimestamp = in.readLong();
        deepLinkUrl = in.readString();
        referralBenefitType = in.readString();
    }
}
