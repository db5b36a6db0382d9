/*
 * Gson response model whose getOrder returns the order held by the inherited data object, exposing
 * only its code and numeric id.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

public class SimpleOrderResponse extends BaseResponse<SimpleOrderResponse> {

    private SimpleOrder order;

    public SimpleOrder getOrder() {
        return data.order;
    }

    public class SimpleOrder {

        private String code;
        private long id;

        public String getCode() {
            return code;
        }

        public long getId() {
            return id;
        }
    }
}
