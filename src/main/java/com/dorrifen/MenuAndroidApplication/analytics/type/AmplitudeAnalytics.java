/*
 * Sends the app's analytics to Amplitude through its singleton client, which the constructor
 * initializes with an API key from the app configuration. logEventData picks one of three paths by
 * event type: commerce, profile or regular. Each path copies attribute maps into a JSONObject and
 * logs the event. login and logAdAttributes write Amplitude user properties instead of events, and
 * logScreen logs a prefixed screen-view event. A failure while building the JSON mostly leads to
 * the event being logged without properties, or to nothing being sent.
 */
package com.dorrifen.MenuAndroidApplication.analytics.type;

import android.app.Application;
import android.text.TextUtils;

import com.amplitude.api.Amplitude;
import com.dorrifen.MenuAndroidApplication.Menu;
import com.dorrifen.MenuAndroidApplication.analytics.Analytics;
import com.dorrifen.MenuAndroidApplication.analytics.ProductItem;
import com.dorrifen.MenuAndroidApplication.analytics.ad.AdAnalyticAttributes;
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.menuwhite.models.analytics.EventType;
import com.dorrifen.menuwhite.models.analytics.attributes.ProductAttributes;
import com.dorrifen.menuwhite.utils.ConfigUtils;
import com.dorrifen.sdk.models.CustomerAccount;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeAnalytics extends Analytics {

    public AmplitudeAnalytics(Application application) {
        // Runs setup in the constructor, so Amplitude.getInstance() is ready before any logging
        // method on this object is called.
        initialize(application);
    }

    @Override
    protected void initialize(Application application) {
        // The key is read through Menu.getContext() rather than from the application argument.
        String amplitudeApiKey = ConfigUtils.getConfig(Menu.getContext()).getIntegrations().getAmplitudeIntegration().getApiKey();
        Amplitude.getInstance().initialize(application, amplitudeApiKey).enableForegroundTracking(application);
    }

    @Override
    public void logEventData(String eventName, EventData eventData) {
        // Only COMMERCE and PROFILE get their own paths; every other event type falls through to
        // the regular path.
        if (eventData.getType().getEventType() == EventType.COMMERCE) { // Event Type: COMMERCE
            logCommerceEventData(eventName, eventData);
        } else if (eventData.getType().getEventType() == EventType.PROFILE) { // Event Type: PROFILE
            logProfileEventData(eventName, eventData.getCustomAttributes(), eventData.getUserAttributes());
        } else { // Event Type: REGULAR
            logRegularEventData(eventName, eventData.getCustomAttributes());
        }
    }

    /**
     * Copies each custom attribute into the JSON. A null map throws NullPointerException, which is
     * caught, so the event is still logged. hasAttrs is set only after the loop finishes, so a
     * failure partway leaves it false and a half-filled object is never sent. An empty map also
     * sends null rather than {}.
     */
    private void logRegularEventData(String eventName, Map<String, String> customAttrs) {
        JSONObject jsonData = new JSONObject();
        boolean hasAttrs = false;

        try {
            for (String key : customAttrs.keySet()) {
                jsonData.put(key, customAttrs.get( key ));
            }
            hasAttrs = !customAttrs.isEmpty();
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        Amplitude.getInstance().logEvent(eventName, hasAttrs ? jsonData : null);
    }

    /**
     * Always logs the event, with null properties when the custom map is null or empty. User
     * properties are set only when the user map yields a non-null object.
     */
    private void logProfileEventData(String eventName, Map<String, String> customAttrs, Map<String, String> userAttrs) {
        // Custom Properties
        JSONObject customProperties = attrsToPropertiesJson(customAttrs);
        Amplitude.getInstance().logEvent(eventName, customProperties);

        // User properties
        JSONObject userProperties = attrsToPropertiesJson(userAttrs);
        if (userProperties != null) {
            Amplitude.getInstance().setUserProperties(userProperties);
        }
    }

    private JSONObject attrsToPropertiesJson(Map<String, String> attrs) {
        // Returns null for a null map, an empty map or a failed put, so callers can tell "nothing
        // to send" from real data.
        if (attrs == null || attrs.isEmpty()) { return null; }

        JSONObject properties = new JSONObject();
        try {
            for (String key : attrs.keySet()) {
                properties.put(key, attrs.get(key));
            }
        }catch(JSONException e) {
            return null;
        }

        return properties;
    }

    /**
     * Unlike the other paths, an empty product list sends no event at all; getProductItems builds
     * the list from the currency and cart items. Keys are written in a fixed order: custom, then
     * products, then transaction. A later key overwrites an earlier one with the same name. For
     * example, a transaction attribute named like a product replaces that product's nested object.
     */
    private void logCommerceEventData(String eventName, EventData eventData) {
        List<ProductItem> productItems = getProductItems(eventData.getCurrency(), eventData.getCartItems());
        if ( productItems.isEmpty() ) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        boolean hasAttrs = false;
        try {
            // 1. - Put custom attributes
            for (String key : eventData.getCustomAttributes().keySet()) {
                jsonObject.put(key, eventData.getCustomAttributes().get(key));
            }

            // 2. - Put product attributes
            for (ProductItem product : productItems){
                putProductAttributesTributesInJson(jsonObject, product);
            }

            // 3. - Put transaction attributes
            for (String key : eventData.getTransactionAttributes().keySet()) {
                jsonObject.put(key, eventData.getTransactionAttributes().get(key));
            }

            // Properties are sent whenever any custom, product or transaction data was added.
            hasAttrs = jsonObject.length() > 0;
        } catch (JSONException | NullPointerException ex) {
            // Any failure drops whatever was collected so far, and the event is still logged bare.
            Amplitude.getInstance().logEvent(eventName, null);
            return;
        }

        Amplitude.getInstance().logEvent(eventName, hasAttrs ? jsonObject : null);
    }

    /**
     * Each product becomes a nested object keyed by the product's name. putOpt skips the product
     * when its name is null, and two products with the same name leave only the later one. Field
     * keys are resolved from ProductAttributes against Menu.getContext().
     */
    private void putProductAttributesTributesInJson(JSONObject jsonObject, ProductItem product) throws JSONException {
        // Put product attributes
        JSONObject productProperties = new JSONObject();
        productProperties.put(ProductAttributes.ID.value(Menu.getContext()), product.getId());
        productProperties.put(ProductAttributes.NAME.value(Menu.getContext()), product.getName());
        productProperties.put(ProductAttributes.PRICE.value(Menu.getContext()), product.getPrice());
        productProperties.put(ProductAttributes.QUANTITY.value(Menu.getContext()), product.getQuantity());

        // Put product custom attributes
        putProductCustomAttributes(productProperties, product);

        // Set the properties for the current product
        jsonObject.putOpt(product.getName(), productProperties);
    }

    /**
     * Groups cart, type, currency, parent and subcategory data under a nested "Attributes" object.
     * On Android's JSONObject, put with a null value removes the key, so absent parent data leaves
     * no entry rather than a null.
     */
    private void putProductCustomAttributes(JSONObject productProperties, ProductItem product) throws JSONException {
        // Put product custom attributes
        JSONObject productCustomProperties = new JSONObject();
        productCustomProperties.put(ProductAttributes.CART_ID.value(Menu.getContext()), String.valueOf(product.getCartId()));
        productCustomProperties.put(ProductAttributes.TYPE.value(Menu.getContext()), product.getType().getType());
        productCustomProperties.put(ProductAttributes.CURRENCY.value(Menu.getContext()), product.getCurrency());
        productCustomProperties.put(ProductAttributes.PARENT_ID.value(Menu.getContext()), product.getParentId() != null ? String.valueOf(product.getParentId()) : null);
        productCustomProperties.put(ProductAttributes.PARENT_CART_ID.value(Menu.getContext()), product.getParentId() != null ? String.valueOf(product.getParentCartId()) : null);
        productCustomProperties.put(ProductAttributes.PARENT_TYPE.value(Menu.getContext()), product.getParentType() != null ? product.getParentType().getType() : null);
        productCustomProperties.put(ProductAttributes.ITEM_SUBCATEGORY_NAME.value(Menu.getContext()), product.getCoreSubcategoryName());
        // A subcategory id of 0 is treated as absent and written as null, so the key is dropped.
        productCustomProperties.put(ProductAttributes.ITEM_SUBCATEGORY_ID.value(Menu.getContext()), product.getCoreSubcategoryId() != 0 ? String.valueOf(product.getCoreSubcategoryId()) : null);

        // Custom attributes object
        productProperties.put("Attributes", productCustomProperties);
    }

    @Override
    public void logScreen(String screenName, Map<String, String> attributes) {
        JSONObject jsonData = new JSONObject();
        boolean hasAttrs = false;

        try {
            for (String key : attributes.keySet()) {
                jsonData.put(key, attributes.get( key ));
            }
            hasAttrs = !attributes.isEmpty();
        } catch (JSONException | NullPointerException e) {
            // ignored
        }

        Amplitude.getInstance().logEvent("Viewed "+screenName, hasAttrs ? jsonData : null);
    }

    @Override
    public void login(CustomerAccount customerAccount) {
        // The user id is set before the properties are built, so it stays set even if building
        // them fails and the method returns early.
        Amplitude.getInstance().setUserId(String.valueOf(customerAccount.getId()));
        JSONObject userProperties = new JSONObject();

        try {
            // Keys come from the inherited getString. A null email, name or phone removes that key
            // instead of storing null.
            userProperties.put(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_EMAIL), customerAccount.getEmail());
            userProperties.put(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_FIRST_NAME), customerAccount.getFirstname());
            userProperties.put(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_LAST_NAME), customerAccount.getLastName());
            userProperties.put(getString(AnalyticsCustomAttributes.ACCOUNT_UPDATE_PHONE), customerAccount.getPhoneNumber());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Amplitude.getInstance().setUserProperties(userProperties);
    }

    @Override
    public void logAdAttributes(AdAnalyticAttributes adAnalyticAttributes) {
        if (adAnalyticAttributes == null){
            return;
        }

        JSONObject properties = new JSONObject();
        try {
            if ( !TextUtils.isEmpty( adAnalyticAttributes.getAdPartner() ) ) {
                properties.put( getString( AnalyticsCustomAttributes.BRANCH_DATA_AD_PARTNER ), adAnalyticAttributes.getAdPartner() );
            }
            if( !TextUtils.isEmpty( adAnalyticAttributes.getSecondaryPublisher() ) ) {
                properties.put(getString(AnalyticsCustomAttributes.BRANCH_DATA_SECONDARY_PUBLISHER), adAnalyticAttributes.getSecondaryPublisher());
            }
            if( !TextUtils.isEmpty( adAnalyticAttributes.getCampaign() ) ) {
                properties.put(getString(AnalyticsCustomAttributes.BRANCH_DATA_CAMPAIGN), adAnalyticAttributes.getCampaign());
            }
            if( !TextUtils.isEmpty( adAnalyticAttributes.getChannel() ) ) {
                properties.put(getString(AnalyticsCustomAttributes.BRANCH_DATA_CHANNEL), adAnalyticAttributes.getChannel());
            }
            if( !TextUtils.isEmpty( adAnalyticAttributes.getTags() ) ) {
                properties.put(getString(AnalyticsCustomAttributes.BRANCH_DATA_TAGS), adAnalyticAttributes.getTags());
            }
            if( !TextUtils.isEmpty( adAnalyticAttributes.getPlacement() ) ) {
                properties.put(getString(AnalyticsCustomAttributes.BRANCH_DATA_PLACEMENT), adAnalyticAttributes.getPlacement());
            }
        }catch(JSONException e) {
            e.printStackTrace();
            return;
        }

        Amplitude.getInstance().setUserProperties(properties);
    }
}
