/*
 * Holds, as static strings, the HTTP header names and values and the endpoint URL templates used
 * to build requests, plus two small environment queries. Most endpoint fields are built once,
 * during class initialization, by prefixing the fixed API root from getBaseUrl to a path and
 * query. A few templates use their own hosts instead, including a routing host template from
 * getBaseOSRMUrl. Templates hold java.util.Formatter placeholders, either ordinary %s filled in
 * argument order or indexed %n$s filled by position, so callers fill them with String.format. Many
 * fields are plain public statics that any code can reassign at run time; the rest are final.
 */
package com.dorrifen.sdk.modules.modulesconstants.comconstants;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class NetworkConstants {

    /**
     * A static boolean starts as false until something assigns it.
     */
    private static boolean IS_PRODUCTION_URL;
    private static final String TAG = NetworkConstants.class.getSimpleName();

    /**
     * Returns a template whose host contains one ordinary %s. Every URL built from it keeps that
     * placeholder, so formatting must supply the host argument as the first argument.
     */
    private static String getBaseOSRMUrl() {
        return "https://osrm-south-america-%s.example/";
    }

    /**
     * The root ends in "/", so every suffix appended below starts without a slash. It is read once
     * for each endpoint field at class initialization and again on every getEnvironment call.
     */
    private static String getBaseUrl() {
        return "https://api-lac.example/api/";
    }

    /**
     * Checks substrings in a fixed order, and the first match wins. A root containing both
     * "playground" and "qa" reports "Playground". The checks are loose: "qa" matches anywhere in
     * the string, not only as a host label. With the root as written, none of the three substrings
     * occur, so the result is "Production".
     */
    public static String getEnvironment() {
        String baseUrl = getBaseUrl();
        if (baseUrl.contains("playground")) {
            return "Playground";
        } else if (baseUrl.contains("qa")) {
            return "QA";
        } else if (baseUrl.contains("192.168")) {
            return "customLocal";
        } else {
            return "Production";
        }
    }

    /**
     * Reports only the stored flag and never looks at the base URL, so it can disagree with what
     * getEnvironment derives.
     */
    public static boolean isProductionBuild() {
        return IS_PRODUCTION_URL;
    }

    /**
     * These two header names are non-final, unlike the gzip value beside them, so any code can
     * reassign them at run time.
     */
    public static String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    public static String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public final static String HEADER_GZIP_ENCODING = "gzip";
    /**
     * HEADER_API_VERSION further down holds the same header name but is a separate, non-final
     * field. Reassigning that one leaves this one unchanged.
     */
    public final static String HEADER_API_VERSION_KEY = "Api-Version";
    public final static String HEADER_API_VERSION_VALUE = "3.6.0";
    public final static String HEADER_X_QL_ENABLED = "X-QL-ENABLED";

    /**
     * The two ordinary %s placeholders are filled in order. The first argument goes into the host
     * right after "api-customization", and the second goes just before "_MobileAppProject.json".
     * For example, String.format(GET_BRAND_CONFIG, a, b) puts a in the host and b in the file
     * name.
     */
    public final static String GET_BRAND_CONFIG = "https://api-customization%s.s3.eu-central-1.amazonaws.com/public/brandingStyles/projects/%s_MobileAppProject.json";
    /**
     * Uses indexed placeholders in the same two positions as GET_BRAND_CONFIG, so the same two
     * arguments in the same order fill both templates alike.
     */
    public final static String GET_STRING_RESOURCES = "https://api-customization%1$s.s3.eu-central-1.amazonaws.com/public/i18n/%2$s_MobileAppProject.json";
    /**
     * Takes one argument, a path segment under assets. The host has no placeholder here.
     */
    public final static String GET_HOME_CONFIG = "https://api-customization.s3.eu-central-1.amazonaws.com/public/assets/%1$s/MobileApp/configs/home_screen.json";
    /**
     * Takes three indexed arguments: the host part, the tracked id in the path, and the language
     * query value. The order_details flag is fixed to false.
     */
    public final static String DELIVERY_TRACKING_URL = "https://ecs-service-dispatch-core-%1$s.example/app/driver-tracking/%2$s?language=%3$s&order_details=false";
    /**
     * Uses only the first two arguments of the template above. Formatter ignores extra arguments,
     * so passing the same three values still produces a valid result.
     */
    public final static String DELIVERY_TRACKING_URL_V2 = "https://delivery-tracking-%1$s.example/driver-tracking/%2$s";

    /**
     * Header names from here down are non-final statics, so a reassignment anywhere changes them
     * for every later reader.
     */
    public static String HEADER_DEVICE_ID_KEY = "Device-UUID";
    public static String HEADER_AGENT_ID_KEY = "AgentId";
    public static String HEADER_CONTENT_TYPE_KEY = "Content-Type";
    public static String HEADER_ACCEPT_KEY = "Accept";
    public static String HEADER_APP_VERSION_KEY = "App-Version";
    public static String HEADER_LANG = "Accept-Language";
    public static String HEADER_CONTENT_LANGUAGE = "Content-Language";
    public static String HEADER_AUTHORIZATION_KEY = "Authorization";
    public static String HEADER_DLC_AUTHORIZATION = "Dlc-Authorization";
    public static String HEADER_APPLICATION_KEY = "Application";
    public static String HEADER_MOBILE_APPLICATION = "mobile-application";
    public static String HEADER_API_VERSION = "Api-Version";
    public static String HEADER_X_DEVICE_INFO = "x-device-info";
    /**
     * These two hold media type values rather than header names, for use with the Content-Type and
     * Accept names above.
     */
    public static String HEADER_APPLICATION_XML = "application/xml";
    public static String HEADER_APPLICATION_JSON = "application/json";

    /**
     * From here down, each endpoint is the API root plus a suffix, joined once when the class
     * initializes. For example, String.format(GET_VENUE, "42") yields the root followed by
     * "venues/42?view=withNestedEntities".
     */
    public static String GET_VENUE = getBaseUrl() + "venues/%s?view=withNestedEntities";
    /**
     * The include list is comma separated. An entry names a field or relation, optionally followed
     * by "|" and a semicolon-separated list of its subfields. The only placeholder is the venue
     * segment.
     */
    public static String GET_VENUE_V2 = getBaseUrl() + "venues/%s?include=name,description,translations,has_discounts,has_loyalty,has_promotions,state,timezone,address,city,zip,latitude,longitude,code,tax_number,areas,order_types,currency,country,allow_item_comments,menu_languages,serving_times|type_id;date;date_to;working;days;time_from;time_to;reference_type,pickup_time,integration|max_comment_limit,available_payment_methods,days_in_advance,menu_id,is_smart_orders_enabled,phone,image|thumbnail_small;thumbnail_medium;fullsize,calculation_method,cuisine,is_threeds_enabled,phone,tip_default,tip_max,welcome_message,is_open,price_configuration,will_open,company,brand_id,kiosk_receipt_footer,payment_processors,has_delivery_integration";
    public static String DIRECTORY_SEARCH = getBaseUrl() + "directory/search?view=search";
    /**
     * Takes three indexed arguments: the venue segment, the menu segment and the order_type_id
     * value. Results are requested unpaginated and sorted ascending by category and subcategory
     * position.
     */
    public static String GET_CATEGORIES = getBaseUrl() + "venues/%1$s/menus/%2$s/categories?include=name,translations,position,subcategories|name;introduction;translations;position;category_id,subcategories.serving_times|type_id;date;date_to;working;days;time_from;time_to,subcategories.image|thumbnail_small;thumbnail_medium,subcategories.menu_items,subcategories.menu_combo_meals&paginated_results=false&sort[position]=asc&sort[subcategories.position]=asc&order_type_id=%3$s";
    /**
     * Takes the same three arguments as GET_CATEGORIES. The include list adds type and leaves out
     * the subcategory introduction and image fields.
     */
    public static String GET_CATEGORIES_V2 = getBaseUrl() + "venues/%1$s/menus/%2$s/categories?include=name,translations,position,type,subcategories|name;translations;position;category_id,subcategories.serving_times|type_id;date;date_to;working;days;time_from;time_to,subcategories.menu_items,subcategories.menu_combo_meals&paginated_results=false&sort[position]=asc&sort[subcategories.position]=asc&order_type_id=%3$s";
    /**
     * Takes five indexed arguments. Venue, menu, category and subcategory fill the path in that
     * order, and the fifth is the order_type_id value.
     */
    public static String GET_SUBCATEGORY = getBaseUrl() + "venues/%1$s/menus/%2$s/categories/%3$s/subcategories/%4$s?include=category_id,name,introduction,translations,core_subcategory_id,menu_items|name;core_item_id;description;translations;food_type;state;is_in_combo;price_by_order_type,menu_items.image|thumbnail_small;thumbnail_medium,menu_combo_meals|name;core_menu_combo_meal_id;description;translations;position,menu_combo_meals.image|thumbnail_small;thumbnail_medium,menu_combo_meals.main_combo_items|name;translations;price_by_order_type,menu_combo_meals.main_combo_items.menu_item_price_level|price_by_order_type,menu_combo_meals.main_combo_items.menu_item|category_id;subcategory_id,menu_combo_meals.main_combo_items.image|thumbnail_small;thumbnail_medium,menu_combo_meals.main_combo_items.combo_meal|core_combo_meal_id,menu_combo_meals.main_combo_items.combo_meal.combo_groups|type_id,menu_combo_meals.main_combo_items.combo_meal.combo_groups.combo_items|price_by_order_type;core_combo_item_id,menu_combo_meals.main_combo_items.combo_meal.combo_groups.combo_items.menu_item_price_level|price_by_order_type,menu_combo_meals.main_combo_items.combo_meal.combo_groups.combo_items.menu_item|subcategory_id&sort[menu_items.position]=asc&sort[menu_combo_meals.position]=asc&sort[menu_combo_meals.main_combo_items.position_in_cluster]=asc&order_type_id=%5$s";
    /**
     * Takes six arguments: the four path segments of GET_SUBCATEGORY, then the menu item segment,
     * then order_type_id as %6$s.
     */
    public static String GET_MENU_ITEM = getBaseUrl() + "venues/%1$s/menus/%2$s/categories/%3$s/subcategories/%4$s/menu-items/%5$s?include=core_item_id,name,description,translations,food_type,state,allergens,allow_takeout,is_deliverable,is_dine_in_allowed,is_foodspot_allowed,is_catering_delivery_allowed,image|thumbnail_medium;thumbnail_small;fullsize,menu_item_price_levels|name;translations;price_by_order_type;calories,modifier_groups|name;translations;min_selected;max_selected,modifier_groups.modifiers|name;core_modifier_id;translations;pivot;calories;price_by_order_type,modifier_groups.modifiers.allergens,modifier_groups.modifiers.image|thumbnail_small;thumbnail_medium&sort[menu_item_price_levels.price_by_order_type]=asc&sort[modifier_groups.modifiers.position]=asc&sort[modifier_groups.position]=asc&order_type_id=%6$s";
    /**
     * Uses the same six arguments as GET_MENU_ITEM and appends main-combo-items to the item path,
     * with paginated_results=false.
     */
    public static String GET_MENU_ITEM_COMBO_MEALS = getBaseUrl() + "venues/%1$s/menus/%2$s/categories/%3$s/subcategories/%4$s/menu-items/%5$s/main-combo-items?include=name,translations,core_combo_item_id,price_by_order_type,menu_item_price_level|price_by_order_type,image|thumbnail_small;thumbnail_medium,combo_meal|core_combo_meal_id,combo_meal.combo_groups|type_id,combo_meal.combo_groups.combo_items|core_combo_item_id;price_by_order_type;is_preselected,combo_meal.combo_groups.combo_items.menu_item_price_level|price_by_order_type,combo_meal.combo_groups.combo_items.menu_item|subcategory_id&paginated_results=false&order_type_id=%6$s";
    /**
     * A shared tail that starts mid-path, so it is only usable after one of the two prefixes
     * below. It is a non-final static read by simple name in the next two initializers, so it must
     * stay declared above them; otherwise the compiler rejects the illegal forward reference. Its
     * %6$s is the main combo item segment and its %7$s is order_type_id.
     */
    private static String GET_COMBO_MEAL_BASE = "main-combo-items/%6$s?include=name,description,translations,price_by_order_type,core_combo_item_id,menu_item_price_level|price_by_order_type;calories,menu_item|core_item_id;name;description;translations;food_type;allow_takeout;is_deliverable;is_dine_in_allowed;is_foodspot_allowed;is_catering_delivery_allowed,menu_item.allergens,menu_item.image|thumbnail_small;thumbnail_medium;fullsize,menu_item.modifier_groups|name;translations;min_selected;max_selected,menu_item.modifier_groups.modifiers|core_modifier_id;name;translations;pivot;price_by_order_type;calories,menu_item.modifier_groups.modifiers.allergens,menu_item.modifier_groups.modifiers.image|thumbnail_small;thumbnail_medium,image|thumbnail_small;thumbnail_medium,combo_meal|core_combo_meal_id,combo_meal.combo_groups|type_id;name;translations,combo_meal.combo_groups.combo_items|core_combo_item_id;price_by_order_type;is_preselected,combo_meal.combo_groups.combo_items.menu_item_price_level|price_by_order_type;calories,combo_meal.combo_groups.combo_items.menu_item|category_id;subcategory_id;name;description;translations;food_type;allow_takeout;is_deliverable;is_dine_in_allowed;is_foodspot_allowed;core_item_id;is_catering_delivery_allowed,combo_meal.combo_groups.combo_items.menu_item.allergens,combo_meal.combo_groups.combo_items.menu_item.image|thumbnail_small;thumbnail_medium;fullsize,combo_meal.combo_groups.combo_items.menu_item.modifier_groups|name;translations;min_selected;max_selected,combo_meal.combo_groups.combo_items.menu_item.modifier_groups.modifiers|core_modifier_id;name;translations;pivot;price_by_order_type;calories,combo_meal.combo_groups.combo_items.menu_item.modifier_groups.modifiers.allergens,combo_meal.combo_groups.combo_items.menu_item.modifier_groups.modifiers.image|thumbnail_small;thumbnail_medium&sort[combo_meal.combo_groups.combo_items.menu_item.modifier_groups.modifiers.position]=asc&sort[combo_meal.combo_groups.combo_items.menu_item.modifier_groups.position]=asc&sort[menu_item.modifier_groups.modifiers.position]=asc&sort[menu_item.modifier_groups.position]=asc&sort[combo_groups.combo_items.position]=asc&order_type_id=%7$s";
    /**
     * Takes seven arguments in total: five from this prefix, with %5$s under menu-combo-meals,
     * then the two from the shared tail.
     */
    public static String GET_COMBO_MEAL_FROM_CLUSTER = getBaseUrl() + "venues/%1$s/menus/%2$s/categories/%3$s/subcategories/%4$s/menu-combo-meals/%5$s/" + GET_COMBO_MEAL_BASE;
    /**
     * Matches the cluster variant argument for argument, except that %5$s sits under menu-items.
     * The two URLs differ only in that path segment.
     */
    public static String GET_COMBO_MEAL_FROM_UPSELL = getBaseUrl() + "venues/%1$s/menus/%2$s/categories/%3$s/subcategories/%4$s/menu-items/%5$s/" + GET_COMBO_MEAL_BASE;
    /**
     * Takes the same six arguments and path as GET_MENU_ITEM, but the include list requests only
     * price fields.
     */
    public static String GET_MENU_ITEM_PRICE = getBaseUrl() + "venues/%1$s/menus/%2$s/categories/%3$s/subcategories/%4$s/menu-items/%5$s?include=menu_item_price_levels|price_by_order_type,modifier_groups.modifiers|price_by_order_type&order_type_id=%6$s";
    /**
     * Takes seven arguments: the five path segments of GET_MENU_ITEM_COMBO_MEALS, the main combo
     * item as %6$s and order_type_id as %7$s.
     */
    public static String GET_MENU_COMBO_PRICE = getBaseUrl() + "venues/%1$s/menus/%2$s/categories/%3$s/subcategories/%4$s/menu-items/%5$s/main-combo-items/%6$s?include=price_by_order_type,menu_item_price_level|price_by_order_type,menu_item.modifier_groups.modifiers|price_by_order_type,combo_meal.combo_groups.combo_items|price_by_order_type,combo_meal.combo_groups.combo_items.menu_item_price_level|price_by_order_type,combo_meal.combo_groups.combo_items.menu_item.modifier_groups.modifiers|price_by_order_type&order_type_id=%7$s";
    /**
     * Takes four indexed arguments: the discount segment, the venue segment, the menu segment and
     * order_type_id as %4$s.
     */
    public static String GET_DISCOUNT_GROUPS = getBaseUrl() + "discounts/%1$s/venues/%2$s/menus/%3$s/discount-groups?include=id,name,translations,type_id,discount_objects.menu_item|name;description;translations;food_type;state;category_id;subcategory_id;allow_takeout;is_deliverable;is_dine_in_allowed;is_foodspot_allowed;is_catering_delivery_allowed,discount_objects.menu_item.image|thumbnail_small;thumbnail_medium,discount_objects.menu_item.modifier_groups|min_selected;name;translations;max_selected,discount_objects.menu_item.modifier_groups.modifiers|name;translations;pivot;price_by_order_type;calories,discount_objects.menu_item.modifier_groups.modifiers.allergens,discount_objects.menu_item.modifier_groups.modifiers.image|thumbnail_small;thumbnail_medium,discount_objects.menu_item_price_level|price_by_order_type;calories,discount_objects.main_combo_item|core_combo_item_id;state;name;description;translations;price_by_order_type,discount_objects.main_combo_item.menu_item_price_level|price_by_order_type;calories,discount_objects.main_combo_item.menu_item|name;translations;category_id;subcategory_id;allow_takeout;is_deliverable;is_dine_in_allowed;is_foodspot_allowed;is_catering_delivery_allowed,discount_objects.main_combo_item.menu_item.image|thumbnail_small;thumbnail_medium,discount_objects.main_combo_item.menu_item.modifier_groups|min_selected;name;translations;max_selected,discount_objects.main_combo_item.menu_item.modifier_groups.modifiers|name;translations;price_by_order_type;pivot,discount_objects.main_combo_item.image|thumbnail_small;thumbnail_medium,discount_objects.main_combo_item.menu_item.modifier_groups.modifiers.allergens,discount_objects.main_combo_item.combo_meal.combo_groups|type_id;name;translations,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items|state;price_by_order_type;is_preselected;core_combo_item_id,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items.menu_item_price_level|price_by_order_type;calories,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items.menu_item|name;translations;subcategory_id;allow_takeout;is_deliverable;is_dine_in_allowed;is_foodspot_allowed;is_catering_delivery_allowed,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items.menu_item.image|thumbnail_small;thumbnail_medium,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items.menu_item.modifier_groups|min_selected;name;translations;max_selected,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items.menu_item.modifier_groups.modifiers|name;translations;price_by_order_type;pivot;calories,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items.menu_item.modifier_groups.modifiers.allergens,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items.menu_item.modifier_groups.modifiers.image|thumbnail_small;thumbnail_medium&order_type_id=%4$s";
    /**
     * Takes the same four arguments as GET_DISCOUNT_GROUPS, so the same values that fetch the
     * groups also fetch their price fields only.
     */
    public static String GET_DISCOUNT_GROUPS_PRICE = getBaseUrl() + "discounts/%1$s/venues/%2$s/menus/%3$s/discount-groups?include=id,discount_objects.menu_item.modifier_groups.modifiers|price_by_order_type,discount_objects.menu_item_price_level|price_by_order_type,discount_objects.main_combo_item|core_combo_item_id;price_by_order_type,discount_objects.main_combo_item.menu_item_price_level|price_by_order_type,discount_objects.main_combo_item.menu_item.modifier_groups.modifiers|price_by_order_type,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items|price_by_order_type,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items.menu_item_price_level|price_by_order_type,discount_objects.main_combo_item.combo_meal.combo_groups.combo_items.menu_item.modifier_groups.modifiers|price_by_order_type&order_type_id=%4$s";
    /**
     * The page size is fixed at 10 and only the page is variable. For example, account "a" and
     * page "2" give "customer-accounts/a/receipts?view=list&per_page=10&page=2".
     */
    public static String GET_ORDERS_PAGINATION = getBaseUrl() + "customer-accounts/%1$s/receipts?view=list&per_page=10&page=%2$s";
    public static String GET_RECEIPT = getBaseUrl() + "customer-accounts/%1$s/receipts/%2$s";
    public static String POST_CROSS_SELLING = getBaseUrl() + "venues/%1$s/menus/%2$s/cross-sellings";
    /**
     * Has no placeholder, so it can be used as is or through String.format with no arguments.
     */
    public static String POST_DISCOUNTS = getBaseUrl() + "discounts";
    public static String POST_DISCOUNTS_STATUS = getBaseUrl() + "discounts/%1$s/status";
    public static String POST_DISCOUNTS_REDEEM = getBaseUrl() + "discounts/%1$s/redeem";
    public static String POST_DISCOUNTS_VENUES = getBaseUrl() + "discounts/%1$s/venues?view=search";
    public static String GET_NEWS = getBaseUrl() + "news";
    public static String GET_ANNOUNCEMENT = getBaseUrl() + "news/announcement";
    public static String POST_PROMOTION = getBaseUrl() + "discounts/promotions";
    public static String GET_DISCOUNT_TAG_GROUPS = getBaseUrl() + "discount-tag-groups";
    /**
     * Takes two indexed arguments: the order segment and the order_type_id value.
     */
    public static String GET_REORDERING_CART = getBaseUrl() + "orders/%1$s/reorder?order_type_id=%2$s";
    public static String POST_PICKUP_TIMES = getBaseUrl() + "orders/pickup-times";
    public static String INIT_APPLICATION_GET = getBaseUrl() + "init-application";
    public static String INIT_ONBOARD_APPLICATION = getBaseUrl() + "onboard-application";
    public static String DEVICE_INFO_UPDATE = getBaseUrl() + "customer-accounts/%s/device-info";
    public static String POST_CALCULATIONS = getBaseUrl() + "orders/calculate";
    public static String CHECK_EMAIL = getBaseUrl() + "customers/check-email";
    public static String RECAPTCHA_KEY = getBaseUrl() + "recaptcha-key";
    public static String CHECK_PHONE_NUMBER = getBaseUrl() + "customers/check-phone-number";
    public static String GET_GENERATE_TOKENS = getBaseUrl() + "payment-processors/generate-tokens";
    /**
     * This path text is repeated exactly by DELETE_PAYMENT_METHOD, PUT_UPDATE_PAYMENT_METHOD and
     * POST_PAYPAL_PAYMENT_METHOD, up to the second segment. Each is a separate field, so editing
     * one does not change the others.
     */
    public static String GET_PAYMENT_METHOD = getBaseUrl() + "customers/%1$s/stored-payment-methods";
    public static String DELETE_PAYMENT_METHOD = getBaseUrl() + "customers/%1$s/stored-payment-methods/%2$s";
    public static String PUT_UPDATE_PAYMENT_METHOD = getBaseUrl() + "customers/%1$s/stored-payment-methods/%2$s";
    public static String POST_PAYPAL_PAYMENT_METHOD = getBaseUrl() + "customers/%1$s/stored-payment-methods";
    public static String POST_ORDER_CREATE = getBaseUrl() + "orders";
    public static String GET_PENDING_ORDERS = getBaseUrl() + "orders/pending";
    /**
     * A single ordinary %s and a single %1$s format identically with one argument, so the mixed
     * styles in this group all take just the order segment.
     */
    public static String GET_ORDER = getBaseUrl() + "orders/%s";
    public static String POST_ORDER_CUSTOMER_ARRIVED = getBaseUrl() + "orders/%1$s/customer-arrived";
    public static String POST_ORDER_CANCEL = getBaseUrl() + "orders/%s/cancel";
    public static String POST_ORDER_UPDATE_ETA = getBaseUrl() + "orders/%s/update-eta";
    public static String VERIFY_EMAIL_UPDATE = getBaseUrl() + "customer-accounts/%s/verify-email-update";
    public static String VERIFY_PHONE_NUMBER_UPDATE = getBaseUrl() + "customer-accounts/%s/verify-phone-number-update";
    public final static String POST_FOODSPOT_CODE = getBaseUrl() + "orders/foodspots";
    /**
     * The two ordinary %s placeholders are filled in order: first the brand segment, then the
     * loyalty segment.
     */
    public final static String GET_LOYALTY_FOR_BRAND = getBaseUrl() + "brands/%s/loyalties/%s";
    public static String LOGIN = getBaseUrl() + "customers/login";
    public static String LOGOUT = getBaseUrl() + "customers/invalidate-login";
    public static String REGISTER = getBaseUrl() + "customers/register";
    public static String REFRESH_TOKEN = getBaseUrl() + "customers/refresh";
    public static String SWAP_TOKEN = getBaseUrl() + "customers/token-swap";
    public static String RESET_PASSWORD = getBaseUrl() + "customers/password/request-reset";
    public static String SOCIAL_CHECK = getBaseUrl() + "customers/social-check";
    public static String SOCIAL_SIGN_UP = getBaseUrl() + "customers/social-sign-up";
    /**
     * Has the same path as GET_PAYMENT_METHOD, written with %s instead of %1$s. Both produce the
     * same URL from one argument.
     */
    public static String ADD_PAYMENT_METHOD = getBaseUrl() + "customers/%s/stored-payment-methods";
    /**
     * UPDATE_ACCOUNT, GET_ACCOUNT and DELETE_USER_ACCOUNT have identical text but are distinct
     * fields.
     */
    public static String UPDATE_ACCOUNT = getBaseUrl() + "customer-accounts/%1$s";
    public static String GET_ACCOUNT = getBaseUrl() + "customer-accounts/%1$s";
    public static String POST_PASSWORDLESS_REQUEST_CODE = getBaseUrl() + "customers/passwordless-request";
    public static String POST_PASSWORDLESS_AUTHORIZATION_CODE = getBaseUrl() + "customers/passwordless-authorize";

    /**
     * Fields from here to the end are final, so their URLs are fixed once class initialization
     * finishes.
     */
    public static final String GET_CUSTOMER_ACCOUNT_LOYALTY = getBaseUrl() + "customer-accounts/%s/loyalty";
    public static final String CUSTOMER_DELIVERY_ADDRESSES = getBaseUrl() + "customer-accounts/%s/delivery-addresses";
    /**
     * The update and delete address templates have identical text. Both take the account segment,
     * then the address segment, filled in order.
     */
    public static final String UPDATE_CUSTOMER_DELIVERY_ADDRESSES = getBaseUrl() + "customer-accounts/%s/delivery-addresses/%s";
    public static final String DELETE_CUSTOMER_DELIVERY_ADDRESS = getBaseUrl() + "customer-accounts/%s/delivery-addresses/%s";
    public static final String CUSTOMER_ACCOUNT_VEHICLE = getBaseUrl() + "customer-accounts/%s/vehicles";
    /**
     * Fills the same two positions as the vehicles path pattern above, using indexed placeholders:
     * account first, vehicle second.
     */
    public static final String UPDATE_CUSTOMER_ACCOUNT_VEHICLE = getBaseUrl() + "customer-accounts/%1$s/vehicles/%2$s";
    public static final String GET_IDENTIFICATION_CODES = getBaseUrl() + "customer-accounts/%s/identification-codes";
    public static final String DELIVERY_VENUES = getBaseUrl() + "delivery/venues";
    public static final String DELIVERY_DELIVERY_TIMES = getBaseUrl() + "delivery/delivery-times";
    public static final String DELIVERY_AUTOCOMPLETE_ADDRESSES = getBaseUrl() + "autocomplete-addresses";
    public static final String DELIVERY_AUTOCOMPLETE_ADDRESS_DETAILS = getBaseUrl() + "autocomplete-addresses/details";
    public static final String INIT_PAYMENT = getBaseUrl() + "payment-processors/init-payment";
    /**
     * Takes one argument, the segment whose status is queried. PAYMENT_PROCESSORS_STATUS below
     * does the same with an ordinary %s.
     */
    public static final String INIT_PAYMENT_STATUS = getBaseUrl() + "payment-processors/init-payment/%1$s/status";
    public static final String QUERY_ORDER_STATUS = getBaseUrl() + "orders/%1$s/poll";
    public static final String AUTH_PAYMENT = getBaseUrl() + "payment-processors/auth-payment";
    public static final String AUTH_TOKENIZATION = getBaseUrl() + "payment-processors/auth-tokenization";
    public static final String PAYMENT_PROCESSORS_STATUS = getBaseUrl() + "payment-processors/%s/status";
    public static final String GET_MANUAL_LOCATION = getBaseUrl() + "manual-location-inputs";
    public static final String POST_GENERAL_FEEDBACK = getBaseUrl() + "feedback";
    /**
     * The ordinary %s inherited from the routing host consumes the first argument. The indexed
     * %2$s takes a profile from the constants below, and %3$f to %6$f take two coordinate pairs,
     * placed in the path in the OSRM table service format. %f prints six decimal places, using the
     * default locale's decimal separator unless a Locale is passed to String.format. With
     * sources=0 and destinations=1, the result is a single entry from the first point to the
     * second.
     */
    public static final String GET_OSRM_ETA = getBaseOSRMUrl() + "table/v1/%2$s/%3$f,%4$f;%5$f,%6$f?skip_waypoints=true&sources=0&destinations=1";
    /**
     * These three values fill the %2$s profile slot of GET_OSRM_ETA.
     */
    public static final String PATH_OSRM_TYPE_CAR = "car";
    public static final String PATH_OSRM_TYPE_BICYCLE = "bicycle";
    public static final String PATH_OSRM_TYPE_FOOT = "foot";
    public static final String GET_FOODSPOTS_URL = getBaseUrl() + "customer-accounts/%1$s/foodspots";
    /**
     * Has no placeholder and is posted as is.
     */
    public static final String POST_FOODSPOT_TIMES = getBaseUrl()+ "orders/foodspot-times";
    public final static String GET_REWARD_TIERS = getBaseUrl() + "discounts/reward-tiers";
    public final static String DELETE_USER_ACCOUNT = getBaseUrl() + "customer-accounts/%1$s";
    public final static String REFERRAL_CODE = getBaseUrl() + "customer-accounts/%1$s/referral-code";
    /**
     * Each of these customer-account templates takes one ordinary %s for the account segment.
     */
    public final static String GET_REFERRALS_HISTORY = getBaseUrl() + "customer-accounts/%s/referrals";
    public final static String GET_REFERRALS_FOR_BRAND = getBaseUrl() + "brands/%s/referral-program";
    public final static String GET_ORDERS_COUNT = getBaseUrl() + "customer-accounts/%s/orders-count";
    public final static String GET_REFERRAL_CODE_STATUS = getBaseUrl() + "customer-accounts/%s/referral-status";
    public final static String POST_REFERRAL_CODE = getBaseUrl() + "customer-accounts/%s/referral-code-check";
    public final static String CHECK_TERMS_UPDATE = getBaseUrl() + "legal-agreement-acceptances/check";
    public final static String ACCEPT_TERMS = getBaseUrl() + "legal-agreement-acceptances";
    public final static String GET_DISCOUNT_CARD_TYPES = getBaseUrl() + "discount-cards";
    /**
     * Takes one argument, the brand segment.
     */
    public final static String GET_DLC_INTEGRATION = getBaseUrl() + "brands/%s/dlc-integrations";
    /**
     * Has no placeholders, like the other templates under dlc-service here, so these are used as
     * written.
     */
    public final static String GET_PUNCH_LOYALTY_PROGRAM = getBaseUrl() + "dlc-service/loyalty-program";
    public final static String GET_EXTERNAL_LOYALTY_REWARDS = getBaseUrl() + "dlc-service/loyalty-rewards";
    public final static String GET_EXTERNAL_CUSTOMER_ACCOUNT_LOYALTY = getBaseUrl() + "dlc-service/customer-account-loyalty";
    public final static String GET_EXTERNAL_LOYALTY_PROMOTIONS = getBaseUrl() + "dlc-service/loyalty-promotions";
    public final static String POST_PUNCH_PROMOTION = getBaseUrl() + "dlc-service/loyalty-coupons";
    public final static String REDEEM_PROMOTION = getBaseUrl() + "dlc-service/discounts/redeem";
    public final static String LOYALTY_CHECK_IN = getBaseUrl() + "dlc-service/loyalty/checkin";
    public final static String FEEDBACK_REQUEST = getBaseUrl() + "feedback-requests";
    public final static String POST_DELIVERY_PROMISE = getBaseUrl() + "dispatch-service/promises";
    /**
     * Takes two indexed arguments: the venue segment, then the order-type segment.
     */
    public final static String GET_WORKING_DATES = getBaseUrl() + "venues/%1$s/order-types/%2$s/working-dates";
    public final static String GET_RICH_MESSAGES = getBaseUrl() + "dlc-service/messages";
    /**
     * Takes one argument, the message segment. The mark-as-read endpoint below has no placeholder.
     */
    public final static String DELETE_RICH_MESSAGES = getBaseUrl() + "dlc-service/messages/%s";
    public final static String MARK_RICH_MESSAGE_AS_READ = getBaseUrl() + "dlc-service/messages/mark-as-read";
}
