/*
 * Carries a passwordless sign-in step: an email, a confirmation code, an optional passwordless
 * email and phone, and an optional reCAPTCHA token sent under the key g-recaptcha-response. One
 * constructor includes the token and one leaves it out, and the no-argument form relies on the
 * setters.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;

public class PasswordlessRequest extends RequestBody {

    private String email;
    @SerializedName("passwordless_code")
    private String passwordlessCode;
    @SerializedName("passwordless_email")
    private String passwordlessEmail;
    @SerializedName("g-recaptcha-response")
    private String recaptchaToken;
    @SerializedName("phone_number")
    private String phoneNumber;

    public PasswordlessRequest(String email,
                               String confirmationCode,
                               String recaptchaToken
    ) {
        this.email = email;
        passwordlessCode = confirmationCode;
        this.recaptchaToken = recaptchaToken;
    }

    /**
     * Leaves recaptchaToken null, so under default Gson settings g-recaptcha-response is omitted.
     */
    public PasswordlessRequest(String email,
                               String confirmationCode
    ) {
        this.email = email;
        passwordlessCode = confirmationCode;
    }

    public PasswordlessRequest() {
    }

    public String getRecaptchaToken() {
        return recaptchaToken;
    }

    /**
     * The setters return void, unlike the setters of LoginRequest, so calls cannot be chained.
     */
    public void setPasswodlessEmail(String passwordlessEmail) {
        this.passwordlessEmail = passwordlessEmail;
    }

    public void setPasswordlessCode(String passwordlessCode) {
        this.passwordlessCode = passwordlessCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRecaptchaToken(String recaptchaToken) {
        this.recaptchaToken = recaptchaToken;
    }
}
