package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;

/**
 * Common type of the bodies that store a payment method.
 */
public abstract class AddPaymentMethodRequestBody extends RequestBody {
}
