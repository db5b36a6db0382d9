/*
 * Names the attributes of one product row as string resource ids; value reads the text from a
 * Context on each call, and the constant's name and position never reach the output.
 */
package com.dorrifen.menuwhite.models.analytics.attributes;

import android.content.Context;

import com.dorrifen.menuwhite.R;

/**
 * Names of the attributes of one product row of a commerce event.
 */
public enum ProductAttributes {
    CART_ID(R.string.analytics_product_attr_cart_id),
    CURRENCY(R.string.analytics_product_attr_currency),
    ID(R.string.analytics_product_attr_id),
    ITEM_SUBCATEGORY_ID(R.string.analytics_product_attr_item_subcategory_id),
    ITEM_SUBCATEGORY_NAME(R.string.analytics_product_attr_item_subcategory_name),
    NAME(R.string.analytics_product_attr_name),
    PARENT_CART_ID(R.string.analytics_product_attr_parent_cart_id),
    PARENT_ID(R.string.analytics_product_attr_parent_id),
    PARENT_TYPE(R.string.analytics_product_attr_parent_type),
    PRICE(R.string.analytics_product_attr_price),
    QUANTITY(R.string.analytics_product_attr_quantity),
    TYPE(R.string.analytics_product_attr_type);

    /**
     * Resource id of the attribute name, fixed per constant.
     */
    private final int nameRes;

    ProductAttributes(int nameRes) {
        this.nameRes = nameRes;
    }

    /**
     * No caching, so changing the Context's resources or locale changes the text; a null Context
     * throws.
     */
    public String value(Context context) {
        return context.getString(nameRes);
    }
}
