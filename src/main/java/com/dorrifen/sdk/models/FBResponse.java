/*
 * Gson fills the id, e-mail, first name and last name from the profile JSON, with snake_case keys
 * for the two names.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * The Facebook profile read at a social sign-in, handed to the registration form.
 */
public class FBResponse {
    private String id;
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
}
