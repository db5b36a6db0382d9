/*
 * Deserializes receipts with Gson from one fixed order: three units of a combo and two of a
 * discount, plus a given list of refunds. getOrderItems is then flattened into "name xN" strings,
 * with " refunded" appended to fully refunded entries. The tests compare the resulting split
 * between what remains of each combo or discount and what was refunded of it.
 */
package com.dorrifen.sdk.models.receipt;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The receipt's lines after refunds: what is left of each combo and discount, and what was
 * refunded of it.
 */
public class ReceiptTest {

    @Test
    public void refundAfterOneWithoutCombosOrDiscountsCounts() {
        Receipt receipt = receipt("[{\"items\":[]},"
                + "{\"items\":[],\"combo_meals\":[{\"id\":7,\"quantity\":1}],\"discounts\":[{\"id\":5,\"quantity\":1}]}]");

        // The first refund carries only items, but the second still counts. One combo and one
        // discount refunded leave Combo x2 and Promo x1, each followed by a refunded line of one.
        assertEquals(Arrays.asList("Combo x2", "Combo x1 refunded", "Promo x1", "Promo x1 refunded"), lines(receipt));
    }

    @Test
    public void refundsOfTheSameComboAddUp() {
        Receipt receipt = receipt("[{\"items\":[],\"combo_meals\":[{\"id\":7,\"quantity\":1}]},"
                + "{\"items\":[],\"combo_meals\":[{\"id\":7,\"quantity\":1}]},"
                + "{\"items\":[],\"combo_meals\":[{\"id\":7,\"quantity\":1}]}]");

        // Three refunds of one combo each add up to all 3, so only a refunded combo line remains
        // and the discount keeps its 2.
        assertEquals(Arrays.asList("Combo x3 refunded", "Promo x2"), lines(receipt));
    }

    @Test
    public void refundsOfTheSameDiscountAddUp() {
        Receipt receipt = receipt("[{\"items\":[],\"discounts\":[{\"id\":5,\"quantity\":1}]},"
                + "{\"items\":[],\"discounts\":[{\"id\":5,\"quantity\":1}]}]");

        // Two refunds of one discount each use up both, so the discount shows only as refunded
        // while the combo keeps its 3.
        assertEquals(Arrays.asList("Combo x3", "Promo x2 refunded"), lines(receipt));
    }

    /** An order of 3 combos (id 7) and a discount taken twice (id 5), with the given refunds. */
    private static Receipt receipt(String refunds) {
        // The refunds text is spliced in raw, so it must already be a valid JSON array.
        return new Gson().fromJson("{\"order_items\":[],\"combo_meals\":[{\"id\":7,\"name\":\"Combo\",\"quantity\":3}],"
                + "\"discounts\":[{\"id\":5,\"name\":\"Promo\",\"quantity\":2}],\"refunds\":" + refunds + "}", Receipt.class);
    }

    private static List<String> lines(Receipt receipt) {
        List<String> lines = new ArrayList<>();
        for (OrderItemInterface item : receipt.getOrderItems()) {
            // A line carries only name, quantity and whether that entry is fully refunded, so
            // ordering and counts are what the assertions compare.
            lines.add(item.getName() + " x" + item.getQuantity() + (item.isFullyRefunded() ? " refunded" : ""));
        }
        return lines;
    }
}
