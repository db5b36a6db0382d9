/*
 * Carries the data of one analytics event: a type plus optional custom, transaction and user
 * attribute maps, cart items and a currency, assembled through the nested Builder. The builder
 * creates each map or list on the first add, so a collection that was never added to stays null in
 * the built event. The only exception is transaction attributes, whose getter returns an empty map
 * instead. build hands over the builder's collections themselves, so adding more through the same
 * builder after build also changes events already built from it.
 */
package com.dorrifen.menuwhite.models.analytics;

import com.dorrifen.menuwhite.models.analytics.type.IType;
import com.dorrifen.sdk.models.items.ItemInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventData implements AnalyticsCustomAttributes {
    private IType type;
    private Map<String, String> customAttributes;
    private Map<String, String> transactionAttributes;
    private Map<String, String> userAttributes;
    private List<ItemInterface> cartItems;
    private String currency;

    private EventData(Builder builder) {
        type = builder.type;
        customAttributes = builder.customAttributes;
        transactionAttributes = builder.transactionAttributes;
        userAttributes = builder.userAttributes;
        cartItems = builder.cartItems;
        currency = builder.currency;
    }

    /**
     * When no transaction attribute was added, each call returns a new empty map, so entries put
     * into it are not kept. The other getters can return null.
     */
    public Map<String, String> getTransactionAttributes() {
        return transactionAttributes == null ? new HashMap<>() : transactionAttributes;
    }

    public List<ItemInterface> getCartItems() {
        return cartItems;
    }

    public String getCurrency() {
        return currency;
    }

    public Map<String, String> getCustomAttributes() {
        return customAttributes;
    }

    public IType getType() {
        return type;
    }

    public Map<String, String> getUserAttributes() {
        return userAttributes;
    }

    /**
     * Construct it with the event type, chain the add methods, then call build.
     * transactionAttributes and userAttributes are public fields, so they can also be assigned
     * directly.
     */
    public static class Builder {
        private IType type;
        private Map<String, String> customAttributes;
        public Map<String, String> transactionAttributes;
        private List<ItemInterface> cartItems;
        private String currency;
        public Map<String, String> userAttributes;

        public Builder(IType type) {
            this.type = type;
        }

        /**
         * Merges into any existing map with putAll, so a key given again replaces its earlier
         * value, and a null map argument throws NullPointerException.
         */
        public Builder addCustomAttributes(Map<String, String> customAttributes) {
            if (this.customAttributes == null) {
                this.customAttributes = new HashMap<>();
            }

            this.customAttributes.putAll(customAttributes);

            return this;
        }

        public Builder addTransactionAttribute(String key, String value) {
            if (this.transactionAttributes == null) {
                this.transactionAttributes = new HashMap<>();
            }

            this.transactionAttributes.put(key, value);

            return this;
        }

        public Builder addTransactionAttributes(Map<String, String> transactionAttributes) {
            if (this.transactionAttributes == null) {
                this.transactionAttributes = new HashMap<>();
            }

            this.transactionAttributes.putAll(transactionAttributes);

            return this;
        }

        public Builder addCustomAttribute(String key, String value) {
            if (this.customAttributes == null) {
                this.customAttributes = new HashMap<>();
            }

            this.customAttributes.put(key, value);

            return this;
        }

        public Builder addUserAttribute(String key, String value) {
            if (this.userAttributes == null) {
                this.userAttributes = new HashMap<>();
            }

            this.userAttributes.put(key, value);

            return this;
        }

        /**
         * Each call overwrites the currency, so the last one wins. For example, addCartItem(a,
         * "USD") then addCartItem(b, "EUR") leaves both items listed with currency "EUR".
         */
        public Builder addCartItem(ItemInterface item, String currency) {
            if (cartItems == null) {
                cartItems = new ArrayList<>();
            }

            cartItems.add(item);
            this.currency = currency;

            return this;
        }

        /**
         * Appends to any items already added instead of replacing them; a null list throws
         * NullPointerException from addAll.
         */
        public Builder addCartItems(List<ItemInterface> cartItems, String currency) {
            if (this.cartItems == null) {
                this.cartItems = new ArrayList<>();
            }

            this.cartItems.addAll(cartItems);
            this.currency = currency;

            return this;
        }

        public EventData build() {
            return new EventData(this);
        }
    }
}
