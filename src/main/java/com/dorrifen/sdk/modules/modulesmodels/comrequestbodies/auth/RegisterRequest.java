/*
 * Holds the password registration payload on top of the fields that BaseRegisterRequest and its
 * BaseBuilder carry. The builder collects the password and the passwordless code, and the
 * constructor copies them after super(builder) has copied the base fields. The passwordless email
 * has no builder method, so it stays null until setPasswordlessEmail is called on the built
 * object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest extends BaseRegisterRequest {
    private String password;

    @SerializedName("passwordless_code")
    private String passwordlessCode;

    @SerializedName("passwordless_email")
    private String passwordlessEmail;

    /**
     * Private, so instances come only from Builder.build().
     */
    private RegisterRequest(Builder builder) {
        super(builder);
        password = builder.password;
        passwordlessCode = builder.passwordlessCode;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordlessCode() {
        return passwordlessCode;
    }

    public String getPasswordlessEmail() {
        return passwordlessEmail;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordlessCode(String passwordlessCode) {
        this.passwordlessCode = passwordlessCode;
    }

    public void setPasswordlessEmail(String passwordlessEmail) {
        this.passwordlessEmail = passwordlessEmail;
    }

    /**
     * Overrides build() with a covariant return type, so callers get a RegisterRequest rather than
     * the base type.
     */
    public static class Builder extends BaseRegisterRequest.BaseBuilder {
        private String password;
        private String passwordlessCode;

        @Override
        public RegisterRequest build() {
            return new RegisterRequest(this);
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setPasswordlessCode(String passwordlessCode) {
            this.passwordlessCode = passwordlessCode;
            return this;
        }
    }
}
