/*
 * Carries a payment start request: a venue id plus payment, order and optional device info, each
 * under a snake_case JSON key. The two constructors differ only in whether device info is set, and
 * setDeviceInfo can supply it later.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.DeviceInfo;
import com.dorrifen.sdk.models.OrderInfo;
import com.dorrifen.sdk.models.PaymentInfo;

public class PaymentInitRequestBody extends RequestBody {

    @SerializedName("venue_id")
    private int venueId;
    @SerializedName("payment_info")
    private PaymentInfo paymentInfo;
    @SerializedName("order_info")
    private OrderInfo orderInfo;
    @SerializedName("device_info")
    private DeviceInfo deviceInfo;

    /**
     * Leaves deviceInfo null; a Gson serializer with default settings then omits device_info from
     * the JSON.
     */
    public PaymentInitRequestBody(int venueId, PaymentInfo paymentInfo, OrderInfo orderInfo) {
        this.venueId = venueId;
        this.paymentInfo = paymentInfo;
        this.orderInfo = orderInfo;
    }

    /**
     * Stores the given objects by reference, so later changes to them show up in the serialized
     * body.
     */
    public PaymentInitRequestBody(int venueId, PaymentInfo paymentInfo, OrderInfo orderInfo, DeviceInfo deviceInfo) {
        this.venueId = venueId;
        this.paymentInfo = paymentInfo;
        this.orderInfo = orderInfo;
        this.deviceInfo = deviceInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public int getVenueId() {
        return venueId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }
}
