/*
 * Carries sign-up data: names, email, phone, a payment method, device info and opt-in choices for
 * email and push notifications. Callers fill a BaseBuilder by chaining its setters, and build()
 * passes the builder to the package-private constructor, which copies each value. The built
 * request also has public setters, so any field can still change before it is sent. JSON keys are
 * snake_case, except email, which Gson writes under its field name.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.DeviceInfo;
import com.dorrifen.sdk.models.OptinStatus;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;

public class BaseRegisterRequest extends RequestBody {

    /**
     * Static nested and not final, so it can be subclassed. Each setter overwrites its field and
     * returns this, and fields that are never set stay null.
     */
    public static class BaseBuilder {

        private String email;
        private String firstName;
        private String lastName;
        private String phoneNumber;
        /**
         * Held by reference, so the same PaymentMethod object ends up in the built request.
         */
        private PaymentMethod paymentMethod;
        /**
         * The two opt-in choices are independent, and either one can be left null.
         */
        private OptinStatus optinStatusPushNotifications;
        private OptinStatus optinStatusEmail;
        private DeviceInfo deviceInfo;

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public BaseRegisterRequest build() {
            return new BaseRegisterRequest(this);
        }

        public BaseBuilder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public BaseBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        public BaseBuilder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public BaseBuilder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public BaseBuilder setOptinStatusEmail(OptinStatus optinStatusEmail) {
            this.optinStatusEmail = optinStatusEmail;
            return this;
        }

        public BaseBuilder setOptinStatusPushNotifications(OptinStatus optinStatusPushNotifications) {
            this.optinStatusPushNotifications = optinStatusPushNotifications;
            return this;
        }

        public BaseBuilder setPaymentMethod(PaymentMethod paymentMethod) {
            this.paymentMethod = paymentMethod;
            return this;
        }

        public BaseBuilder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }
    }

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;
    @SerializedName("device_info")
    private DeviceInfo deviceInfo;
    @SerializedName("optin_status_email")
    private OptinStatus optinStatusEmail;
    /**
     * Written under the short key optin_status_pn, not the full field name.
     */
    @SerializedName("optin_status_pn")
    private OptinStatus optinStatusPushNotifications;

    /**
     * Package-private, so code outside this package gets instances only through
     * BaseBuilder.build(). No field is validated or required here.
     */
    BaseRegisterRequest(BaseBuilder builder) {
        firstName = builder.firstName;
        lastName = builder.lastName;
        email = builder.email;
        phoneNumber = builder.phoneNumber;
        paymentMethod = builder.paymentMethod;
        deviceInfo = builder.deviceInfo;
        optinStatusEmail = builder.optinStatusEmail;
        optinStatusPushNotifications = builder.optinStatusPushNotifications;
    }

    /**
     * The getters return the stored references without copying them.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public OptinStatus getOptinStatusEmail() {
        return optinStatusEmail;
    }

    public OptinStatus getOptinStatusPushNotifications() {
        return optinStatusPushNotifications;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * The setters replace a value after build with no checks, and passing null clears that value.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOptinStatusEmail(OptinStatus optinStatusEmail) {
        this.optinStatusEmail = optinStatusEmail;
    }

    public void setOptinStatusPushNotifications(OptinStatus optinStatusPushNotifications) {
        this.optinStatusPushNotifications = optinStatusPushNotifications;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
