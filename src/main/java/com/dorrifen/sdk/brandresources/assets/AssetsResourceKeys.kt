/*
 * Holds the string names used to look up brand assets, as compile-time constants that the comments
 * sort into navigation, payment, misc, system and icon groups. Each value is a plain lowercase
 * string. AssetsResourceManager.getAsset matches its key exactly against a resource's internal
 * name, so a constant resolves only after updateCache has loaded a resource whose internal name
 * equals it character for character. One key covers both layout directions, because getAsset picks
 * the right-to-left path itself.
 */
package com.dorrifen.sdk.brandresources.assets

/**
 * Has no instance members: every constant is reached through the companion as
 * AssetsResourceKeys.NAME, and internal visibility keeps the keys inside this module.
 */
internal class AssetsResourceKeys {
    /**
     * These are const val, so their values are inlined into calling code at compile time, and a
     * changed value reaches only code rebuilt against it. The grouping comments have no effect on
     * the code.
     */
    companion object {
        // Navigation Icons
        const val CATERING_INACTIVE: String = "catering_inactive"
        /**
         * A trailing underscore is not part of the value: CATERING_ looks up "catering", which is
         * separate from CATERING_INACTIVE's "catering_inactive". A state variant is its own key
         * and is not built from the base key.
         */
        const val CATERING_: String = "catering"
        const val CURBSIDE_IDLE: String = "curbside_idle"
        const val CURBSIDE_ILLUSTRATION: String = "curbside_illustration"
        /**
         * Fill and line pairs such as DELIVERY_FILL and DELIVERY_LINE are separate entries, and
         * nothing here maps one style to the other, so the caller chooses which key to pass.
         */
        const val DELIVERY_FILL: String = "delivery_fill"
        const val DELIVERY_INACTIVE: String = "delivery_inactive"
        const val DELIVERY_: String = "delivery"
        const val DELIVERY_LINE: String = "delivery_line"
        const val DELIVERY_LOCATION: String = "delivery_location"
        const val DINEIN_INACTIVE: String = "dinein_inactive"
        const val DINEIN_: String = "dinein"
        const val FOODSPOT_INACTIVE: String = "foodspot_inactive"
        const val FOODSPOT_: String = "foodspot"
        const val LOYALTY_FILL: String = "loyalty_fill"
        const val LOYALTY_LINE: String = "loyalty_line"
        const val ORDER_FILL: String = "order_fill"
        const val ORDER_LINE: String = "order_line"
        const val PROMOTION_: String = "promotion"
        const val RESTAURANT_IDLE: String = "restaurant_idle"
        const val TAKEOUT_INACTIVE: String = "takeout_inactive"
        const val TAKEOUT_: String = "takeout"
        const val PROFILE_LINE: String = "profile_line"
        const val PROFILE_FILL: String = "profile_fill"
        const val VEHICLE_ILLUSTRATION: String = "vehicle_illustration"
        const val HOME_FILL: String = "home_fill"
        const val HOME_LINE: String = "home_line"

        // Payment Logo
        const val GOOGLEPAY: String = "googlepay"
        const val PAYPAL: String = "paypal"

        // Misc
        const val CAR: String = "car"
        const val CLOCK: String = "clock"
        const val MAP_: String = "map"
        const val RESTAURANT: String = "restaurant"
        const val CYCLING: String = "cycling"
        const val DRIVING: String = "driving"
        const val WALKING: String = "walking"
        /**
         * Here the value differs from the name: ICON_MAIL looks up "mail" and ICON_PLAY_BUTTON
         * looks up "play", so searching the assets by constant name will not find them.
         */
        const val ICON_MAIL: String = "mail"
        const val ICON_PLAY_BUTTON: String = "play"
        const val ZELLE: String = "zelle"
        const val USER_PASSIVE: String = "user_passive"

        // Payment Gateway
        const val CASH: String = "cash"
        const val MOBILE_PAYMENT_C2P: String = "mobile_payment_c2p"
        const val MOBILE_PAYMENT_P2C: String = "mobile_payment_p2c"
        const val MERCADOPAGO: String = "mercadopago"
        const val BANPLUS_PAY: String = "banplus_pay"
        /**
         * The Paystack keys share the paystack_ prefix but are looked up one by one. PAYSTACK
         * alone is "paystack" and matches none of the prefixed names.
         */
        const val PAYSTACK_BANK: String = "paystack_bank"
        const val PAYSTACK_QR_CODE: String = "paystack_qr_code"
        const val PAYSTACK_TRANSFER: String = "paystack_transfer"
        const val PAYSTACK_USSD: String = "paystack_ussd"
        const val PAYSTACK: String = "paystack"
        const val PAYMAYA_: String = "paymaya"
        const val SECURE_: String = "secure"
        const val GIFT_CARD: String = "gift_card"
        const val GCASH_: String = "gcash"
        const val IDEAL_: String = "ideal"
        const val INSTAGRAM: String = "instagram"
        const val FACEBOOK: String = "facebook"
        const val FACEBOOK_INVERT: String = "facebook_invert"
        const val TWITTER: String = "twitter"
        const val TIKTOK: String = "tiktok"
        const val YOUTUBE: String = "youtube"
        const val CAMERA: String = "camera"

        // System
        const val ONBOARDING: String = "onboarding"

        // Icons
        const val CHECKBOX_PASSIVE: String = "checkbox_passive"
        /**
         * CHECKBOX_PASSIVE, CHECKBOX_ACTIVE and CHECKBOX_EXPIRED are three separate keys, and the
         * caller makes any choice of key by state.
         */
        const val CHECKMARK: String = "checkmark"
        const val CHECKBOX_ACTIVE: String = "checkbox_active"
        const val CHECKBOX_EXPIRED: String = "checkbox_expired"
        const val PIN_SHADOW: String = "pin_shadow"
        const val CALENDAR: String = "calendar"
        const val DEMOGRAPHIC: String = "demographic"
        const val COUPON_FILL: String = "coupon_fill"
        const val SCAN_COUPON: String = "scan_coupon"
        const val FRESH_ORDERS: String = "fresh_orders"
        const val LIST: String = "list"
        const val LOCATE_USER: String = "locate_user"
        const val LOCATED_USER: String = "located_user"
        /**
         * There are four eye keys, open or closed and each passive or active. The active pair is
         * listed further down at EYE_OPEN_ACTIVE.
         */
        const val EYE_OPEN_PASSIVE: String = "eye_open_passive"
        const val EYE_CLOSED_PASSIVE: String = "eye_closed_passive"
        const val CLEAR_16: String = "clear_16"
        const val CLOSE: String = "close"
        const val COG_LINE: String = "cog_line"
        const val COUPON_LINE: String = "coupon_line"
        const val COMMENT: String = "comment"
        const val USER_LOCATION_INDICATOR: String = "user_location_indicator"
        const val DISCOUNT_CARD: String = "discount_card"
        const val DROPDOWN_16: String = "dropdown_16"
        const val FILTER_16: String = "filter_16"
        const val DISCOUNT: String = "discount"
        const val BULLET: String = "bullet"
        const val BULLET_NEGATIVE: String = "bullet_negative"
        const val EYE_OPEN_ACTIVE: String = "eye_open_active"
        const val EYE_CLOSED_ACTIVE: String = "eye_closed_active"
        const val MINUS_BUTTON: String = "minus_button"
        const val SLIP_LINE: String = "slip_line"
        const val COIN: String = "coin"
        const val PLUS_BUTTON: String = "plus_button"
        const val REFERRAL_INSTRUCTIONS: String = "referral_instructions"
        const val SCAN_INSTRUCTIONS: String = "scan_instructions"
        const val REFERRAL: String = "referral"
        const val PROMO_CODE: String = "promo_code"
        const val TICK_LARGE: String = "tick_large"
        const val FEEDBACK: String = "feedback"
        const val INFO: String = "info"
        const val GOOGLE_MOBILE: String = "google_mobile"
        const val LOCK: String = "lock"
        const val LOCK_16: String = "lock_16"
        const val UNLOCK: String = "unlock"
        const val UNLOCK_16: String = "unlock_16"
        const val LINKEDIN: String = "linkedin"
        const val MAGIC_LINK: String = "magic_link"
        const val CANCEL_PASSIVE: String = "cancel_passive"
        const val CANCEL_ACTIVE: String = "cancel_active"
        const val BACK: String = "back"
        const val CLOSE_CENTRED: String = "close_centred"
        const val BARCODE_32: String = "barcode_32"
        const val BAR_CODE: String = "bar_code"
        const val REFERRAL_32: String = "referral_32"
        const val SPOTIFY: String = "spotify"
        const val COMPACT_CARDBG: String = "compact_cardbg"
        const val DEPOSIT: String = "deposit"
        const val ONLINE_COUPON: String = "online_coupon"
        const val OFFLINE_COUPON: String = "offline_coupon"
        /**
         * The _SMALL travel-mode keys are separate from DRIVING, CYCLING and WALKING in the Misc
         * group. Each set needs its own loaded resources, or getAsset returns an empty string for
         * it.
         */
        const val DRIVING_SMALL: String = "driving_small"
        const val CYCLING_SMALL: String = "cycling_small"
        const val WALKING_SMALL: String = "walking_small"
        const val DISCLOSURE_16: String = "disclosure_16"
        const val DISCLOSURE: String = "disclosure"
        const val CARDS_LINE: String = "cards_line"
        const val EDIT: String = "edit"
        const val WIFI: String = "wifi"
        /**
         * The three headings differ only in their last digit, so heading n uses the value
         * "loyalty_desc_heading" followed by n, for n from 1 to 3. No key for a fourth heading
         * exists.
         */
        const val LOYALTY_DESC_HEADING1: String = "loyalty_desc_heading1"
        const val LOYALTY_DESC_HEADING2: String = "loyalty_desc_heading2"
        const val LOYALTY_DESC_HEADING3: String = "loyalty_desc_heading3"
        const val CARDBG: String = "cardbg"
        const val PRIVACY: String = "privacy"
        const val LOYALTY_CARD_LOGO: String = "loyalty_card_logo"
        const val USER_LOCATION: String = "user_location"
        /**
         * Venue pin keys form a two-by-three set: plain or selected_, each open, closed or
         * unavailable. That gives six values, such as "selected_venue_location_closed".
         */
        const val VENUE_LOCATION_OPEN: String = "venue_location_open"
        const val VENUE_LOCATION_CLOSED: String = "venue_location_closed"
        const val VENUE_LOCATION_UNAVAILABLE: String = "venue_location_unavailable"
        const val SELECTED_VENUE_LOCATION_OPEN: String = "selected_venue_location_open"
        const val SELECTED_VENUE_LOCATION_CLOSED: String = "selected_venue_location_closed"
        const val SELECTED_VENUE_LOCATION_UNAVAILABLE: String = "selected_venue_location_unavailable"
        /**
         * As with the icon keys above, these values do not follow the constant names:
         * NOTIFICATIONS_PERMISSION is "notifications" and LOCATION_PERMISSION_ is "location".
         */
        const val NOTIFICATIONS_PERMISSION: String = "notifications"
        const val LOCATION_PERMISSION_: String = "location"
        const val FINAL_TIER: String = "final_tier"
        const val IMMEDIATE_CREDIT: String = "immediate_credit"
        const val OFFER_CART: String = "offer_cart"
        const val SMART_ORDERS: String = "smart_orders"
        const val CURBSIDE_: String = "curbside"
        const val KIOSK_COUPON: String = "kiosk_coupon"
        const val LOCATION_TRACKING: String = "location_tracking"
        const val LOGIN_: String = "login"
        const val UPDATE_: String = "update"
        const val REDCOMPRA: String = "redcompra"
        /**
         * Every card brand key starts with card_. CARD_DEFAULT and CARD_BROKEN are ordinary
         * entries in this list, and nothing in this file falls back to them for an unknown brand.
         */
        const val CARD_CARNET: String = "card_carnet"
        const val CARD_MASTER: String = "card_master"
        const val CARD_VISA: String = "card_visa"
        const val CARD_AMEX: String = "card_amex"
        const val CARD_JCB: String = "card_jcb"
        const val CARD_DINERS: String = "card_diners"
        const val CARD_MAESTRO: String = "card_maestro"
        const val CARD_IDEAL: String = "card_ideal"
        const val CARD_DISCOVER: String = "card_discover"
        const val CARD_REDCOMPRA: String = "card_redcompra"
        const val CARD_MERCADOPAGO: String = "card_mercadopago"
        const val CARD_PAYMAYA: String = "card_paymaya"
        const val CARD_PAYPAL: String = "card_paypal"
        const val CARD_DEFAULT: String = "card_default"
        const val CARD_LUNCHCHECK: String = "card_lunchcheck"
        /**
         * If a key is missing from the loaded cache, getAsset returns an empty string rather than
         * null, so a card key with no resource gives no path instead of throwing.
         */
        const val CARD_BROKEN: String = "card_broken"
    }
}
