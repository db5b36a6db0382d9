/*
 * Pairs a push notification's text with its Custom payload and an optional image Uri, and lets the
 * bundle move between Android components as a Parcelable. CREATOR rebuilds it through the public
 * Parcel constructor, which reads the fields in the order writeToParcel writes them and hands the
 * Custom part to that class's own parcelling.
 */
package com.dorrifen.sdk.pushnotifications.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notification message with a custom message.
 */
public class NotificationMessage implements Parcelable {

    // ---------------------------------------------------------------------------------------------
    // public constants
    // ---------------------------------------------------------------------------------------------

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };

    // ---------------------------------------------------------------------------------------------
    // members
    // ---------------------------------------------------------------------------------------------

    /**
     * Custom information attached to the notification message.
     */
    private Custom custom;

    /**
     * Text explaining the notification.
     */
    private String message;

    /**
     * Optional URL to an image to show on the notification.
     */
    private Uri imageUrl;

    // ---------------------------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------------------------

    /**
     * Default constructor.
     */
    public NotificationMessage() {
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
        // The message, custom payload and image URL are parcelled in this order.
        dest.writeString(message);
        // A null custom or imageUrl is written as a null marker by writeParcelable and read back
        // as null.
        dest.writeParcelable(custom, flags);
        dest.writeParcelable(imageUrl, flags);
    }

    // ---------------------------------------------------------------------------------------------
    // getters and setters
    // ---------------------------------------------------------------------------------------------

    public Custom getCustom() {
        return custom;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setCustom(Custom custom) {
        this.custom = custom;
    }

    public void setImageUrl(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Reading must follow the write order exactly: message, then Custom, then Uri. Each nested
     * object uses its own class's loader so its CREATOR can be found.
     */
    public NotificationMessage(Parcel in) {
        message = in.readString();
        // Delegates to Custom.CREATOR, whose constructor reads the event name with valueOf, so the
        // nested bytes must come from Custom.writeToParcel.
        custom = in.readParcelable(Custom.class.getClassLoader());
        imageUrl = in.readParcelable(Uri.class.getClassLoader());
    }
}
