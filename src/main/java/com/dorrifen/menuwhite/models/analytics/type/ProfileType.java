/*
 * Lists profile, account and sign-in events with their name resources and send modes.
 * UPDATE_ACCOUNT_INFO is the only PROFILE constant; every other one is regular, and none of them
 * is a commerce event.
 */
package com.dorrifen.menuwhite.models.analytics.type;

import android.content.Context;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.models.analytics.EventType;

/**
 * Events of the profile tab, account and sign-in. PROFILE is for the events whose callers give the
 * user's attributes (HuaweiAnalytics reads them).
 */
public enum ProfileType implements IType {
    ACCOUNT_INFO(R.string.analytics_profile_account_info, EventType.REGULAR),
    ADD_PAYMENT_METHOD_SUCCESS(R.string.analytics_profile_add_payment_method_success, EventType.REGULAR),
    CARD_CAMERA_CAPTURED(R.string.analytics_profile_card_camera_captured, EventType.REGULAR),
    COMPLETE_ACCOUNT_CREATION(R.string.analytics_profile_complete_account_creation, EventType.REGULAR),
    EMAIL_INPUT_ERROR(R.string.analytics_profile_email_input_error, EventType.REGULAR),
    /**
     * EMAIL_SING_IN is used as spelt; the event text comes from its string resource, not from the
     * constant name.
     */
    EMAIL_SING_IN(R.string.analytics_profile_email_sing_in, EventType.REGULAR),
    /**
     * Changing this to REGULAR would send it as a plain event that no longer updates the user's
     * profile.
     */
    UPDATE_ACCOUNT_INFO(R.string.analytics_profile_update_account_info, EventType.PROFILE),
    VIEW_CREATE_ACCOUNT_OR_LOGIN_OVERLAY(R.string.analytics_profile_view_create_account_or_login_overlay, EventType.REGULAR),
    VIEW_PAYMENT_METHODS(R.string.analytics_profile_view_payment_methods, EventType.REGULAR),
    VIEW_RECEIPTS(R.string.analytics_profile_view_receipts, EventType.REGULAR);

    private final int nameRes;
    /**
     * Fixed per constant and returned unchanged by getEventType.
     */
    private final EventType eventType;

    ProfileType(int nameRes, EventType eventType) {
        this.nameRes = nameRes;
        this.eventType = eventType;
    }

    @Override
    public String value(Context context) {
        return context.getString(nameRes);
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }
}
