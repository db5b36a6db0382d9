/*
 * Holds order-level transaction attribute names as string resource ids; value reads the text from
 * a Context on each call.
 */
package com.dorrifen.menuwhite.models.analytics.attributes;

import android.content.Context;

import com.dorrifen.menuwhite.R;

/**
 * Names of the transaction attributes of an order.
 */
public enum OrderAttributes {
    AFFILIATION(R.string.analytics_order_attr_affiliation),
    COMPANY_NAME(R.string.analytics_order_attr_company_name),
    CURRENCY(R.string.analytics_order_attr_currency),
    IS_REORDER(R.string.analytics_order_attr_is_reorder),
    NIT_NUMBER(R.string.analytics_order_attr_nit_number),
    ORDER_ID(R.string.analytics_order_attr_order_id),
    PAYMENT_METHOD_TYPE(R.string.analytics_order_attr_payment_method_type),
    POINTS_ACCRUED(R.string.analytics_order_attr_points_accrued),
    REVENUE(R.string.analytics_order_attr_revenue),
    TRANSACTION_ID(R.string.analytics_order_attr_transaction_id);

    /**
     * Set once by the constructor and never changed.
     */
    private final int nameRes;

    OrderAttributes(int nameRes) {
        this.nameRes = nameRes;
    }

    /**
     * The same lookup as the other attribute enums, but with its own resource ids, so CURRENCY
     * here and CURRENCY in ProductAttributes may resolve to different strings.
     */
    public String value(Context context) {
        return context.getString(nameRes);
    }
}
