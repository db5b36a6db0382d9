/*
 * Evaluates discount conditions for the cart and checkout. isOfType maps a condition's numeric
 * type id onto DiscountCondition.Type, and the other helpers build on it. They find the amount
 * condition, check the order-count rule, list the usable order types and set each condition's
 * fulfilled flag. updateDiscountConditions and getDiscountItemForSubsidy write to the conditions
 * they are given or create; the rest only read. Brand order types and the cart subtotal come from
 * MenuCoreModule, and two helpers format percentages for display.
 */
package com.dorrifen.menuwhite.utils;

import com.dorrifen.sdk.models.ConditionProperties;
import com.dorrifen.sdk.models.DiscountCondition;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.Foodspot;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.modules.MenuCoreModule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads a discount's conditions. A condition's type id is its position in
 * DiscountCondition.Type, counted from 1.
 */
public class DiscountUtils {

    private DiscountUtils() {
    }

    public static boolean isOfType(DiscountCondition condition, DiscountCondition.Type type) {
        // Id 1 matches the first enum constant; 0, negative ids or ids past the last constant
        // match nothing. A null condition never matches. type must not be null, or ordinal()
        // throws.
        return condition != null && condition.getTypeId() == type.ordinal() + 1;
    }

    /**
     * The "order above an amount" condition; null when there is none.
     */
    public static DiscountCondition getDiscountAmountCondition(List<DiscountCondition> conditions) {
        if (conditions != null) {
            for (DiscountCondition condition : conditions) {
                // The first amount condition wins, and any later ones are ignored.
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
        // Every order-count condition must hold. Conditions of other types, or without properties,
        // are skipped, so a discount with none counts as fulfilled.
        for (DiscountCondition condition : discount.getDiscountConditions()) {
            if (isOfType(condition, DiscountCondition.Type.ORDER_COUNT) && condition.getProperties() != null) {
                long count = condition.getProperties().getOrderCount();
                String operator = condition.getProperties().getCompareOperator();
                boolean met;
                if (ConditionProperties.COMPARATOR_LESS.equals(operator)) {
                    // For example "<" with a count of 3 passes users with 0, 1 or 2 orders and
                    // fails a user with 3.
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
                    // Any other operator, null included, is treated as equality, so a count of 0
                    // then matches only a user with no orders.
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
                // Only the first order-type condition with a non-null type array counts.
                if (isOfType(condition, DiscountCondition.Type.SPECIFIC_ORDER_TYPE)
                        && condition.getProperties() != null && condition.getProperties().getOrderTypes() != null) {
                    return condition.getProperties().getOrderTypes();
                }
            }
        }
        OrderType.Type[] brandTypes = MenuCoreModule.get().getBrandOrderTypes();
        // Returns an empty array rather than null when the brand has no order types either.
        return brandTypes != null ? brandTypes : new OrderType.Type[0];
    }

    /**
     * A percentage without trailing zeros: 15.0 gives "15", 12.5 gives "12.5".
     */
    public static String getPercentValueString(float percent) {
        // Float.toString gives the float's shortest decimal form, so 12.5f stays "12.5".
        // stripTrailingZeros turns "15.0" into 1.5E1, which toPlainString writes back as "15".
        return new BigDecimal(Float.toString(percent)).stripTrailingZeros().toPlainString();
    }

    /**
     * Marks each condition met or not for the order as it stands: its venue, order type, subtotal
     * (in cents) and the user's number of earlier orders.
     */
    public static void updateDiscountConditions(List<DiscountCondition> conditions, int venueId, OrderType.Type orderType,
                                                float subtotal, int orderCount) {
        // conditions must not be null. Every condition's flag is overwritten, and types not
        // handled below are marked met.
        for (DiscountCondition condition : conditions) {
            ConditionProperties properties = condition.getProperties();
            if (isOfType(condition, DiscountCondition.Type.CERTAIN_AMOUNT)) {
                // The subtotal and the condition amount are compared as they stand, so both must
                // be in the same unit. With an amount of 1500, a subtotal of 1499.0 is not met.
                condition.setFulFilled(properties != null && subtotal >= properties.getAmount());
            } else if (isOfType(condition, DiscountCondition.Type.SPECIFIC_ORDER_TYPE)) {
                condition.setFulFilled(properties != null && properties.getOrderTypes() != null
                        && java.util.Arrays.asList(properties.getOrderTypes()).contains(orderType));
            } else if (isOfType(condition, DiscountCondition.Type.SPECIFIC_VENUE)) {
                // Venue ids from the properties come first, then those on the condition itself.
                // With neither, the condition is not met.
                int[] venueIds = properties != null && properties.getVenueIds() != null ? properties.getVenueIds() : condition.getVenueIds();
                boolean atVenue = false;
                if (venueIds != null) {
                    for (int id : venueIds) {
                        // The OR keeps the loop going past a match; the result is true when any id
                        // equals venueId.
                        atVenue |= id == venueId;
                    }
                }
                condition.setFulFilled(atVenue);
            } else if (isOfType(condition, DiscountCondition.Type.ORDER_COUNT)) {
                // Wraps the single condition in a throwaway Discount so that
                // isOrderCountConditionFulfilled, which takes a Discount, can judge it alone.
                Discount holder = new Discount();
                holder.setDiscountConditions(Collections.singletonList(condition));
                condition.setFulFilled(isOrderCountConditionFulfilled(holder, orderCount));
            } else {
                condition.setFulFilled(true);
            }
        }
    }

    /**
     * The foodspot's subsidy shown as a discount row: the discount in the cart (or a new one) with
     * the foodspot's minimum order amount as its condition, met once the cart reaches it.
     */
    public static DiscountItem getDiscountItemForSubsidy(DiscountItem discountInCart, Foodspot foodspot) {
        // Starts from copy() of the cart's discount, or from a new DiscountItem when there is
        // none. Its conditions are then replaced wholesale by the single amount condition built
        // below.
        DiscountItem item = discountInCart != null ? discountInCart.copy() : new DiscountItem();
        ConditionProperties properties = new ConditionProperties();
        // The int cast truncates toward zero, so a minimum of 1500.75 is stored as 1500. The
        // fulfilled check below compares against the unrounded value.
        properties.setAmount((int) foodspot.getMinOrderAmount());
        DiscountCondition condition = new DiscountCondition();
        // The id is stored as ordinal plus one, the same convention isOfType reads back.
        condition.setTypeId(DiscountCondition.Type.CERTAIN_AMOUNT.ordinal() + 1);
        condition.setProperties(properties);
        // Fulfilment is judged once, against the cart subtotal at the time of the call. A changed
        // cart needs a new call.
        condition.setFulFilled(MenuCoreModule.get().getCartSubtotalValue(true) >= foodspot.getMinOrderAmount());
        List<DiscountCondition> conditions = new ArrayList<>();
        conditions.add(condition);
        item.setDiscountConditions(conditions);
        return item;
    }

    /**
     * A percentage as shown to the customer, without decimals when it is whole: 10 gives "10%",
     * 12.5 gives "12.5%".
     */
    public static String getPercentageString(float percent) {
        // Comparing with Math.rint detects a whole value, and the long cast then drops the ".0".
        // Other values use String.valueOf(float), so 12.5 gives "12.5%".
        return (percent == Math.rint(percent) ? String.valueOf((long) percent) : String.valueOf(percent)) + "%";
    }
}
