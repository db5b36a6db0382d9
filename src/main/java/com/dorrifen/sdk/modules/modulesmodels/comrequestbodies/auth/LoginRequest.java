/*
 * Holds login data for two flows. The three-argument constructor takes an email and password; the
 * no-argument constructor is followed by chained setters for a passwordless code plus an email or
 * phone number. build(deviceInfo) attaches device info and returns the same object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.DeviceInfo;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;

public class LoginRequest extends RequestBody {

    @SerializedName("passwordless_email")
    private String passwordlessEmail;
    @SerializedName("phone_number")
    private String phoneNumber;
    private String email;
    private String password;
    @SerializedName("passwordless_code")
    private String passwordlessCode;
    @SerializedName("device_info")
    private DeviceInfo deviceInfo;

    public LoginRequest(String email, String password, DeviceInfo deviceInfo) {
        this.email = email;
        this.password = password;
        this.deviceInfo = deviceInfo;
    }

    public LoginRequest() {
        passwordlessCode = passwordlessCode;
        deviceInfo = deviceInfo;
    }

    /**
     * Sets device info on this instance instead of making a new one, so calling it twice keeps
     * only the last value.
     */
    public LoginRequest build(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    /**
     * Each fluent setter returns this and leaves the other fields as they were.
     */
    public LoginRequest setPasswordlessCode(String confirmationCode) {
        passwordlessCode = confirmationCode;
        return this;
    }

    public LoginRequest setPasswordlessEmail(String email) {
        passwordlessEmail = email;
        return this;
    }

    public LoginRequest setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

}
