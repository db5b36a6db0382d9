/*
 * Sends the app's analytics to Huawei HMS Analytics and keeps its user profile in step with the
 * signed-in account. logEventData routes each event by type. Commerce events become one bundle
 * holding per-product bundles, transaction fields and custom attributes. Profile events are logged
 * and also copied into user-profile properties, and every other event is logged as is. The class
 * registers itself for activity lifecycle callbacks: onActivityCreated stores the activity that
 * the opt-in lookups in login and the opt-in callbacks read, and pushes profile attributes as
 * governed by the huaweiAttributes flag. Custom attribute keys pass through filterWithRegex and
 * are lowercased before they reach a bundle.
 */
package com.dorrifen.MenuAndroidApplication.analytics.type;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.dorrifen.MenuAndroidApplication.ActivityLifecycleCallback;
import com.dorrifen.MenuAndroidApplication.Menu;
import com.dorrifen.MenuAndroidApplication.analytics.Analytics;
import com.dorrifen.MenuAndroidApplication.analytics.ProductItem;
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.menuwhite.models.analytics.EventType;
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes;
import com.dorrifen.menuwhite.models.analytics.attributes.OrderAttributes;
import com.dorrifen.menuwhite.models.analytics.type.IType;
import com.dorrifen.menuwhite.models.analytics.type.OrderType;
import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.models.OptinStatus;
import com.dorrifen.sdk.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HuaweiAnalytics extends Analytics implements ActivityLifecycleCallback {

    /**
     * Most recently created activity, used as the context for the Preferences opt-in lookups; it
     * stays null until the first onActivityCreated call.
     */
    private Activity activity;
    /**
     * Set once onActivityCreated has pushed profile attributes; while it is true, a logged-in
     * user's full profile is not pushed again on later activity creations.
     */
    boolean huaweiAttributes = false;

    public HuaweiAnalytics(Application application) {
        // Enables collection and registers for lifecycle callbacks, so onActivityCreated only
        // fires for activities created after construction.
        initialize(application);
    }


    @Override
    protected void initialize(Application application) {
        // The instance comes from Menu.getContext(), not from the application argument, so Menu's
        // context must already be available when this runs.
        HiAnalyticsInstance instance = getHuaweiAnalytics();
        instance.setAnalyticsEnabled(true);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void logEventData(String eventName, EventData eventData) {
            // Requires a non-null type; PROFILE events take two steps, a regular event from the
            // custom attributes and then the profile properties from the user attributes.
            if (eventData.getType().getEventType() == EventType.COMMERCE) {
                logCommerceEventData(eventData);
            } else if (eventData.getType().getEventType() == EventType.PROFILE) {
                logRegularEventData(eventName, eventData.getCustomAttributes());
                logProfileAttributes(eventData.getUserAttributes());
            } else {
                logRegularEventData(eventName, eventData.getCustomAttributes());
            }
    }

    /**
     * Regular event logging
     *
     * @param eventName        String
     * @param customAttributes Map
     */

    private void logRegularEventData(String eventName, Map<String, String> customAttributes) {
            Bundle regularEvent = new Bundle();
            // A null map yields an empty bundle, but the event is still sent.
            List<String> keys = customAttributes != null ? new ArrayList<>(customAttributes.keySet()) : new ArrayList<>();
            for (String key : keys) {
                // Keys are sanitised then lowercased, e.g. "Item Name!" becomes "item_name_"; two
                // keys that sanitise alike share one bundle slot, and the later put wins.
                regularEvent.putString(filterWithRegex(key).toLowerCase(), customAttributes.get(key));
            }
            getHuaweiAnalytics().onEvent(filterWithRegex(eventName).toLowerCase(), regularEvent);
    }

    /**
     * Expects a non-null map; each property is set only when its value is present, so absent
     * fields leave earlier profile values untouched.
     */
    private void logProfileAttributes(Map<String, String> attributes) {

            String email = attributes.get(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_EMAIL));
            String firstname =  attributes.get(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_FIRST_NAME));
            String lastname = attributes.get(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_LAST_NAME));
            String phone = attributes.get(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_PHONE));
            String dob = attributes.get(Attributes.DOB.value( Menu.getContext()));

            if (email != null) {
                getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_EMAIL), email);
            }
            if (firstname != null) {
                // The "$" is stripped from the first- and last-name keys and spaces from the phone
                // key, matching the keys login and onActivityCreated use, so every path writes the
                // same profile properties.
                getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_FIRST_NAME).replace("$", ""), firstname);
            }
            if (lastname != null) {
                getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_LAST_NAME).replace("$", ""), lastname);
            }
            if (phone != null) {
                getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_PHONE).replaceAll(" ", ""), phone);
            }
            if (dob != null) {
                getHuaweiAnalytics().setUserProfile(Attributes.DOB.value( Menu.getContext()), dob);
            }
    }

    private void logCommerceEventData(EventData eventData) {
        List<ProductItem> products = getProductItems(eventData.getCurrency(), eventData.getCartItems());
        Bundle pBundle = new Bundle();
        List<Parcelable> productBundles = getProducts(products);
        // getProducts builds an ArrayList, so this cast holds.
        pBundle.putParcelableArrayList("$ProductList", (ArrayList<? extends Parcelable>) productBundles);

        // Copied because setTransactionParameters removes the keys it consumes; the copy keeps the
        // event's own map unchanged.
        HashMap<String, String> transactionAttributes = new HashMap<>(eventData.getTransactionAttributes());
        setTransactionParameters(pBundle, transactionAttributes);

        List<String> keys = eventData.getCustomAttributes() != null ? new ArrayList<>(eventData.getCustomAttributes().keySet()) : new ArrayList<>();
        for (String key : keys) {
            // Sanitising turns "$" into "_", so custom keys cannot overwrite the "$"-prefixed
            // fields set above.
            pBundle.putString(filterWithRegex(key).toLowerCase(), eventData.getCustomAttributes().get(key));
        }

        String type = getCommerceEventType(eventData.getType());
        // This runs last so that, for cart events, the product totals replace the $Entry and
        // $CurrName written from transaction attributes.
        addValueAndCurrencyToCartEvents(type, productBundles, pBundle);

        // OrderTypes not mapped by getCommerceEventType produce an empty event name here.
        getHuaweiAnalytics().onEvent(type, pBundle);
    }


    private void addValueAndCurrencyToCartEvents(String commerceEventType, List<Parcelable> bundles, Bundle pBundle) {
        // Only add and remove cart events are re-valued; purchases keep the revenue-based $Entry.
        if (commerceEventType.equals("$AddProduct2Cart") || commerceEventType.equals("$DelProductFromCart")) {
            String currency = null;
            double value = 0.0;
            for (Parcelable bundle : bundles) {
                Bundle pdBundle = (Bundle) bundle ;
                // Sums line totals, e.g. products with $Entry 5.0 and 2.5 give 7.5; an empty list
                // leaves 0.0 and a null currency.
                value = value + pdBundle.getDouble("$Entry", 0.0);
                if (currency == null) {
                    // The currency is taken from the first product only; if that product has no
                    // currency string, getString's default "" is kept and later products are not
                    // consulted.
                    currency = pdBundle.getString("$CurrName", "");
                }
            }
            pBundle.putDouble("$Entry", value);
            pBundle.putString("$CurrName", currency);
        }
    }

    private List<Parcelable> getProducts(List<ProductItem> products) {
        List<Parcelable> returnProducts = new ArrayList<>();
        for (ProductItem cartItem : products) {
            Bundle pdBundle = new Bundle();

            // Prices are in hundredths, e.g. 1250 becomes 12.5.
            double price = cartItem.getPrice() / 100.0;

            pdBundle.putLong("$ProductId",cartItem.getId());
            pdBundle.putString("$ProductName",cartItem.getName());
            pdBundle.putDouble("$Price",price);
            pdBundle.putLong("$OrderId",cartItem.getCartId());
            pdBundle.putLong("$Quantity",(long) cartItem.getQuantity());
            pdBundle.putString("$CurrName",cartItem.getCurrency());
            // Line total, e.g. quantity 3 at 12.5 gives 37.5.
            pdBundle.putDouble("$Entry",cartItem.getQuantity() * price);
            pdBundle.putString("$ContentType",cartItem.getType().getType());

            // Optional parent and category fields are left out of the bundle when null, not
            // written as empty values.
            if (cartItem.getParentId() != null) {
                pdBundle.putLong("$LevelId",cartItem.getParentId());
            }
            if (cartItem.getParentCartId() != null) {
                // The parent cart id passes through intValue before being widened back to long, so
                // only its int value is stored.
                pdBundle.putLong("$PlaceId",cartItem.getParentCartId().intValue());
            }
            if (cartItem.getParentType() != null) {
                pdBundle.putString("$Props",cartItem.getParentType().getType());
            }
            if (cartItem.getItemSubcategoryName() != null) {
                pdBundle.putString("$Category",cartItem.getItemSubcategoryName());
            }
            returnProducts.add(pdBundle);
        }
        return returnProducts;
    }

    private void setTransactionParameters(Bundle pBundle, Map<String, String> transactionAttributes) {
        Context context = Menu.getContext();
        // The context is fetched before the null check; a null map adds nothing to the bundle.
        if (transactionAttributes == null) return;

        String transactionId = null;
        if (transactionAttributes.containsKey(OrderAttributes.TRANSACTION_ID.value(context))) {
            transactionId = transactionAttributes.get(OrderAttributes.TRANSACTION_ID.value(context));
        }
        if (transactionId != null) {
            pBundle.putString("$TransactionId", transactionId);
        }
        // Each recognised key is removed after use so that the final loop copies only the
        // remaining attributes.
        transactionAttributes.remove(OrderAttributes.TRANSACTION_ID.value(context));

        String affiliation = null;
        if (transactionAttributes.containsKey(OrderAttributes.AFFILIATION.value(context))) {
            affiliation = transactionAttributes.get(OrderAttributes.AFFILIATION.value(context));
        }
        if (affiliation != null) {
            pBundle.putString("$ExtendParam", affiliation);
        }
        transactionAttributes.remove(OrderAttributes.AFFILIATION.value(context));

        String revenue = null;
        if (transactionAttributes.containsKey(OrderAttributes.REVENUE.value(context))) {
            revenue = transactionAttributes.get(OrderAttributes.REVENUE.value(context));
        }
        // Revenue is in hundredths and parsed as a float, e.g. "1999" gives 19.99; an absent value
        // gives 0.0, and non-numeric text throws NumberFormatException. This key is not removed,
        // so it is also copied as a string by the loop below.
        pBundle.putDouble("$Entry", (revenue != null ? Float.parseFloat(revenue) : 0.0F) / 100.0);

        String currency = null;
        if (transactionAttributes.containsKey(OrderAttributes.CURRENCY.value(context))) {
            currency = transactionAttributes.get(OrderAttributes.CURRENCY.value(context));
        }
        if (currency != null) {
            pBundle.putString("$CurrName", currency);
        }
        transactionAttributes.remove(OrderAttributes.CURRENCY.value(context));

        // Leftover attributes go in under sanitised, lowercased keys, like custom attributes.
        Set<String> set = transactionAttributes.keySet();
        for (String key : set) {
            pBundle.putString(filterWithRegex(key).toLowerCase(), transactionAttributes.get(key));
        }
    }

    @Override
    public void logScreen(String screenName, Map<String, String> customAttributes) {

            Bundle bundle = new Bundle();
            List<String> keys = customAttributes != null ? new ArrayList<>(customAttributes.keySet()) : new ArrayList<>();
            for (String key : keys) {
                bundle.putString(filterWithRegex(key).toLowerCase(), customAttributes.get(key));
            }

            // The screen name is sent under the "$CurrName" key of a $ViewContent event.
            bundle.putString("$CurrName", screenName);

            // The bundle is complete before posting; the event is sent on the main thread after a
            // 100 ms delay, not during this call.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                        getHuaweiAnalytics().onEvent("$ViewContent", bundle);
                    },
                    100);

    }


    @Override
    public void login(CustomerAccount customerAccount) {
        // The account id serves as both the user id and the customer-id profile property.
        getHuaweiAnalytics().setUserId(String.valueOf(customerAccount.getId()));
        getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.CUSTOMER_ID), String.valueOf(customerAccount.getId()));
        getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_EMAIL), customerAccount.getEmail());
        getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_FIRST_NAME).replace("$", ""),customerAccount.getFirstname());
        getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_LAST_NAME).replace("$", ""), customerAccount.getLastName());
        getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_PHONE).replaceAll(" ", ""), customerAccount.getPhoneNumber());
        getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.DEVICE_UUID),Preferences.getUUID(Menu.getContext()));
        getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ANDROID_LOCATION_BACKGROUND_ENABLED),String.valueOf(isBackgroundLocationEnabled()));

            // Reads the stored status through the activity field, so it depends on an activity
            // having been created; any status other than DISABLED is reported as "true".
            boolean isEmailOptedIn = Preferences.getEmailOptInStatus(this.activity) != OptinStatus.DISABLED;
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_MARKETING_EMAILS_FIREBASE),String.valueOf(isEmailOptedIn));

            boolean isPushNotificationOptedIn = Preferences.getPushNotificationOptInStatus(this.activity)!= OptinStatus.DISABLED;
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_MARKETING_PUSH_NOTIFICATIONS_FIREBAE),String.valueOf(isPushNotificationOptedIn));

            // The date of birth is set only when getCustomerDob returns a value.
            String dob = getCustomerDob(customerAccount);
            if (dob != null) getHuaweiAnalytics().setUserProfile(Attributes.DOB.value( Menu.getContext()), dob);
    }

    @Override
    public void logout() {
        // Only the user id is cleared; profile properties set earlier stay as they were.
        getHuaweiAnalytics().setUserId(null);
    }

    // Helper:

    private HiAnalyticsInstance getHuaweiAnalytics() {
        // Looked up on each call rather than cached, always from Menu's context.
        return HiAnalytics.getInstance( Menu.getContext());
    }

    private String filterWithRegex(String messyString) {
        // Every non-alphanumeric character becomes "_", then one left-to-right pass collapses
        // runs; "a--b" gives "a_b", but "a----b" becomes "a____b" and then "a__b".
        return messyString.replaceAll("[^a-zA-Z0-9]", "_").replaceAll("___|__", "_");
    }


    private String getCommerceEventType(IType type) {
        // The type must be an OrderType, or the cast throws ClassCastException; unlisted values
        // return "".
        switch ((OrderType) type) {
            case ADD_ITEM_TO_CART:
            case ADD_COMBO_TO_CART:
            case ADD_DISCOUNT_TO_CART:
                return "$AddProduct2Cart";
            case REMOVE_ITEM_FROM_CART:
            case REMOVE_COMBO_FROM_CART:
            case REMOVE_DISCOUNT_FROM_CART:
                return "$DelProductFromCart";
            case PURCHASE:
                return "$CompletePurchase";
            default:
                return "";
        }
    }

    @Override
    public void onPushNotificationOptIn(OptinStatus optinStatus) {
        // The profile value comes from the stored status read through the activity field, with
        // anything but DISABLED reported as "true".
        getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_MARKETING_PUSH_NOTIFICATIONS_FIREBAE),String.valueOf(Preferences.getPushNotificationOptInStatus(this.activity)!= OptinStatus.DISABLED));
    }


    @Override
    public void onEmailOptIn(OptinStatus optinStatus) {
        // Same rule as the push callback above: the stored email status is read through the
        // activity field, and anything but DISABLED counts as opted in.
        getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_MARKETING_EMAILS_FIREBASE),String.valueOf(Preferences.getEmailOptInStatus(this.activity) != OptinStatus.DISABLED));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Stored before anything else so the opt-in lookups below and in later calls use this
        // activity.
        this.activity = activity;
        boolean isLoggedIn = coreModule.isLoggedIn();
        CustomerAccount customerAccount = coreModule.getAccount();

        // Three outcomes: logged out always pushes device and opt-in properties; logged in with an
        // account and the flag unset pushes the full profile once; logged in with the flag set, or
        // with no account, does nothing.
        if (!isLoggedIn || customerAccount == null || huaweiAttributes) {
            if (!isLoggedIn) {
                getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.DEVICE_UUID),Preferences.getUUID( Menu.getContext()));
                getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ANDROID_LOCATION_BACKGROUND_ENABLED),String.valueOf(isBackgroundLocationEnabled()));

                boolean isEmailOptedIn = Preferences.getEmailOptInStatus(this.activity)!= OptinStatus.DISABLED;
                getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_MARKETING_EMAILS_FIREBASE),String.valueOf(isEmailOptedIn));

                boolean isPushNotificationOptedIn = Preferences.getPushNotificationOptInStatus(this.activity)!= OptinStatus.DISABLED;
                getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_MARKETING_PUSH_NOTIFICATIONS_FIREBAE),String.valueOf(isPushNotificationOptedIn));

                // Setting the flag here also means a later sign-in does not trigger the full push
                // on activity creation; login sets those properties itself.
                huaweiAttributes = true;
            }
        } else {
            // Mirrors login so a session restored at startup gets the same user id and profile
            // properties.
            getHuaweiAnalytics().setUserId(String.valueOf(customerAccount.getId()));
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.CUSTOMER_ID), String.valueOf(customerAccount.getId()));
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_EMAIL),customerAccount.getEmail());
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_FIRST_NAME).replace("$", ""), customerAccount.getFirstname());
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_LAST_NAME).replace("$", ""), customerAccount.getLastName());
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_PHONE).replaceAll(" ", ""), customerAccount.getPhoneNumber());
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.DEVICE_UUID), Preferences.getUUID( Menu.getContext()));
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ANDROID_LOCATION_BACKGROUND_ENABLED), String.valueOf(isBackgroundLocationEnabled()));

            boolean isEmailOptedIn = Preferences.getEmailOptInStatus(this.activity) != OptinStatus.DISABLED;
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_MARKETING_EMAILS_FIREBASE), String.valueOf(isEmailOptedIn));

            boolean isPushNotificationOptedIn = Preferences.getPushNotificationOptInStatus(this.activity) != OptinStatus.DISABLED;
            getHuaweiAnalytics().setUserProfile(getString(AnalyticsCustomAttributes.ACCOUNT_MARKETING_PUSH_NOTIFICATIONS_FIREBAE),String.valueOf(isPushNotificationOptedIn));

            String dob = getCustomerDob(customerAccount);
            if (dob != null) getHuaweiAnalytics().setUserProfile(Attributes.DOB.value( Menu.getContext()), dob);
            // From here on, later activity creations skip the full profile push while the user
            // remains logged in.
            huaweiAttributes = true;
        }
    }
}
