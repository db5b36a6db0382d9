/*
 * Builds an order search body from an optional code and a list of statuses without duplicates.
 * Each built request also gets a newly created Sort.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.dorrifen.sdk.models.OrderStatus;
import com.dorrifen.sdk.models.Sort;

import java.util.ArrayList;
import java.util.List;

public class OrdersSearchRequest extends RequestBody {

    private String code;
    private List<OrderStatus> statuses;
    private Sort sort;

    public static class Builder {

        private String code;
        private List<OrderStatus> statuses = new ArrayList<>();

        /**
         * Skips a status that is already present by equals, so adding the same status twice leaves
         * one entry; null is accepted once.
         */
        public Builder addStatus(OrderStatus status) {
            if (!statuses.contains(status)) {
                statuses.add(status);
            }
            return this;
        }

        public OrdersSearchRequest build() {
            return new OrdersSearchRequest(this);
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }
    }

    /**
     * Takes the builder's list itself, not a copy, so further addStatus calls on the same builder
     * also change this request.
     */
    private OrdersSearchRequest(Builder builder) {
        statuses = builder.statuses;
        code = builder.code;
        sort = new Sort();
    }

}
