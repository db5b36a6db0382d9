/*
 * Holds everything passed in for one web payment step: a request code, the payment method, an
 * approval URL, a 3-D Secure flag, the total, a parameter string and a processor type id. All are
 * fixed at construction and exposed read-only.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.sdk.models.PaymentMethod;

public class WebPaymentMethodData {

    private String approvalUrl;
    private String params;
    private PaymentMethod paymentMethod;
    private int paymentProcessorTypeId;
    private int requestCode;
    private double total;
    private boolean isThreeDSecure;

    /**
     * The seven parameters mix ints, strings, a double and a boolean. requestCode and
     * paymentProcessorTypeId are both ints at opposite ends of the list, so swapping them would
     * compile silently. Nothing is validated.
     */
    public WebPaymentMethodData(int requestCode, PaymentMethod paymentMethod, String approvalUrl, boolean isThreeDSecure, double total, String params, int paymentProcessorTypeId) {
        this.requestCode = requestCode;
        this.paymentMethod = paymentMethod;
        this.approvalUrl = approvalUrl;
        this.isThreeDSecure = isThreeDSecure;
        this.total = total;
        this.params = params;
        this.paymentProcessorTypeId = paymentProcessorTypeId;
    }

    public String getApprovalUrl() {
        return approvalUrl;
    }

    public String getParams() {
        return params;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public int getPaymentProcessorTypeId() {
        return paymentProcessorTypeId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public double getTotal() {
        return total;
    }

    public boolean isThreeDSecure() {
        return isThreeDSecure;
    }
}
