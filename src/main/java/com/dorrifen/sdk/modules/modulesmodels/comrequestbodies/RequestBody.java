/*
 * Empty base type; subclasses add the fields that the JSON actually carries.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

/**
 * Base of every request body. GsonRequest serialises the body with Gson and sends it as JSON.
 */
public class RequestBody {

    public RequestBody() {
    }
}
