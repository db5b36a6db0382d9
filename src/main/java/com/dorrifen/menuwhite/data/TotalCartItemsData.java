/*
 * Holds a total as a double and a list of Android string Pairs, both fixed at construction. The
 * list reference is kept as passed in.
 */
package com.dorrifen.menuwhite.data;

import android.util.Pair;

import java.util.List;

public class TotalCartItemsData {

    private double total;
    private List<Pair<String, String>> pairs;

    public TotalCartItemsData(double total, List<Pair<String, String>> pairs) {
        this.total = total;
        this.pairs = pairs;
    }

    public List<Pair<String, String>> getPairs() {
        return pairs;
    }

    public double getTotal() {
        return total;
    }
}
