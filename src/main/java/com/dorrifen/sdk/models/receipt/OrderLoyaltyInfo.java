/*
 * Holds the loyalty points an order accrued and spent, filled by Gson from the points_accrued and
 * points_spent keys, with plain getters and setters for each.
 */
package com.dorrifen.sdk.models.receipt;

import com.google.gson.annotations.SerializedName;

public class OrderLoyaltyInfo {

    @SerializedName("points_accrued")
    int pointsAccrued;
    @SerializedName("points_spent")
    int pointsSpent;

    public int getPointsAccrued() {
        return pointsAccrued;
    }

    public void setPointsAccrued(int pointsAccrued) {
        this.pointsAccrued = pointsAccrued;
    }

    public int getPointsSpent() {
        return pointsSpent;
    }

    public void setPointsSpent(int pointsSpent) {
        this.pointsSpent = pointsSpent;
    }

}
