/*
 * Carries one email, set only by the constructor and never changed afterwards, for serialization
 * as the reset request body.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;

/**
 * Asks for a password reset link for the email address.
 */
public class ResetPasswordRequest extends RequestBody {

    private String email;

    public ResetPasswordRequest(String email) {
        this.email = email;
    }
}
