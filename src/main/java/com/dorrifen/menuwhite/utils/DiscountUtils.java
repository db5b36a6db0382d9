package com.dorrifen.menuwhite.utils;

import com.dorrifen.sdk.models.ConditionProperties;
import com.dorrifen.sdk.models.DiscountCondition;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.modules.MenuCoreModule;

import java.util.List;

/**
 * Reads a discount's conditions. A condition's type id is its position in
 * DiscountCondition.Type, counted from 1.
 */
public class DiscountUtils {

    private DiscountUtils() {
    }

    public static boolean isOfType(DiscountCondition condition, DiscountCondition.Type type) {
        return condition != null && condition.getTypeId() == type.ordinal() + 1;
    }

    /**
     * The "order above an amount" condition; null when there is none.
     */
    public static DiscountCondition getDiscountAmountCondition(List<DiscountCondition> conditions) {
        if (conditions != null) {
            for (DiscountCondition condition : conditions) {
                if (isOfType(condition, DiscountCondition.Type.CERTAIN_AMOUNT)) {
                    return condition;
                }
            }
        }
        return null;
    }

    /**
     * False only when the discount has an order-count condition that the user's number of orders
     * does not meet (compared with the condition's operator, for example "<" 3 for the first
     * three orders).
     */
    public static boolean isOrderCountConditionFulfilled(Discount discount, int totalOrders) {
        if (discount == null || discount.getDiscountConditions() == null) {
            return true;
        }
        for (DiscountCondition condition : discount.getDiscountConditions()) {
            if (isOfType(condition, DiscountCondition.Type.ORDER_COUNT) && condition.getProperties() != null) {
                long count = condition.getProperties().getOrderCount();
                String operator = condition.getProperties().getCompareOperator();
                boolean met;
                if (ConditionProperties.COMPARATOR_LESS.equals(operator)) {
                    met = totalOrders < count;
                } else if (ConditionProperties.COMPARATOR_LESS_OR_EQUAL.equals(operator)) {
                    met = totalOrders <= count;
                } else if (ConditionProperties.COMPARATOR_GREATER.equals(operator)) {
                    met = totalOrders > count;
                } else if (ConditionProperties.COMPARATOR_GREATER_OR_EQUAL.equals(operator)) {
                    met = totalOrders >= count;
                } else if (ConditionProperties.COMPARATOR_NOT_EQUAL.equals(operator)) {
                    met = totalOrders != count;
                } else {
                    met = totalOrders == count;
                }
                if (!met) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The order types the discount can be used with: those of its order-type condition, or every
     * order type of the brand when it has none.
     */
    public static OrderType.Type[] getAvailableOrderTypes(Discount discount) {
        if (discount != null && discount.getDiscountConditions() != null) {
            for (DiscountCondition condition : discount.getDiscountConditions()) {
                if (isOfType(condition, DiscountCondition.Type.SPECIFIC_ORDER_TYPE)
                        && condition.getProperties() != null && condition.getProperties().getOrderTypes() != null) {
                    return condition.getProperties().getOrderTypes();
                }
            }
        }
        OrderType.Type[] brandTypes = MenuCoreModule.get().getBrandOrderTypes();
        return brandTypes != null ? brandTypes : new OrderType.Type[0];
    }

    /**
     * A percentage as shown to the customer, without decimals when it is whole: 10 gives "10%",
     * 12.5 gives "12.5%".
     */
    public static String getPercentageString(float percent) {
        return (percent == Math.rint(percent) ? String.valueOf((long) percent) : String.valueOf(percent)) + "%";
    }
}
