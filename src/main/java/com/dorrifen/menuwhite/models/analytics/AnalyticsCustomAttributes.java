/*
 * An interface holding only constants. Each field is a string resource id for the name of a custom
 * attribute carried by events, so the values are resource ids fixed by the build, not the names
 * themselves. As interface fields, they are implicitly public, static and final.
 */
package com.dorrifen.menuwhite.models.analytics;

import com.dorrifen.menuwhite.R;

/**
 * String resources of the custom attribute names that events carry.
 */
public interface AnalyticsCustomAttributes {

    /**
     * To get the attribute name text, code passes one of these ids to a Context's getString.
     */
    int ACCOUNT_MARKETING_EMAILS_FIREBASE = R.string.analytics_custom_account_marketing_emails_firebase;
    int ACCOUNT_MARKETING_PUSH_NOTIFICATIONS_FIREBAE = R.string.analytics_custom_account_marketing_push_notifications_firebae;
    int ACCOUNT_UPDATE_EMAIL = R.string.analytics_custom_account_update_email;
    int ACCOUNT_UPDATE_FIRST_NAME = R.string.analytics_custom_account_update_first_name;
    int ACCOUNT_UPDATE_LAST_NAME = R.string.analytics_custom_account_update_last_name;
    int ACCOUNT_UPDATE_PHONE = R.string.analytics_custom_account_update_phone;
    int ANDROID_LOCATION_BACKGROUND_ENABLED = R.string.analytics_custom_android_location_background_enabled;
    int BRANCH_DATA_AD_PARTNER = R.string.analytics_custom_branch_data_ad_partner;
    int BRANCH_DATA_CAMPAIGN = R.string.analytics_custom_branch_data_campaign;
    int BRANCH_DATA_CHANNEL = R.string.analytics_custom_branch_data_channel;
    int BRANCH_DATA_PLACEMENT = R.string.analytics_custom_branch_data_placement;
    int BRANCH_DATA_SECONDARY_PUBLISHER = R.string.analytics_custom_branch_data_secondary_publisher;
    int BRANCH_DATA_TAGS = R.string.analytics_custom_branch_data_tags;
    int CUSTOMER_ID = R.string.analytics_custom_customer_id;
    int DEVICE_UUID = R.string.analytics_custom_device_uuid;
    int LINK_LOCATION = R.string.analytics_custom_link_location;
    int PAYMENT_METHOD_TYPE = R.string.analytics_custom_payment_method_type;
    /**
     * Sign-in has one attribute per method, while sign-up uses a single attribute for all methods.
     */
    int SIGN_IN_METHOD_EMAIL = R.string.analytics_custom_sign_in_method_email;
    int SIGN_IN_METHOD_FACEBOOK = R.string.analytics_custom_sign_in_method_facebook;
    int SIGN_UP_METHOD = R.string.analytics_custom_sign_up_method;
    int SOURCE_PAGE = R.string.analytics_custom_source_page;
}
