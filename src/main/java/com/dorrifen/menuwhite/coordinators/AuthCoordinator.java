/*
 * Extends the fragment navigation contract with callbacks for login, logout, registration,
 * password changes and payment methods. The payment-method callbacks cover selection, adding,
 * updating, deleting, enabling and card tokenization with CVV entry. Implementers receive each
 * outcome as a call, with any needed data passed as arguments. The interface holds no state.
 */
package com.dorrifen.menuwhite.coordinators;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.android.volley.VolleyError;
import com.dorrifen.sdk.models.PaymentMethod;

import java.util.List;
import java.util.Locale;

public interface AuthCoordinator extends BaseCoordinator {

    /**
     * Has the same signature as the inherited onBackPress, so an implementer writes one method
     * that satisfies both declarations.
     */
    void onBackPress();

    void onLogin();

    void onLogout();

    void onEnterCvvNumber(String cvv);

    void onCancelTokenization();

    void onFailedTokenization();

    void onSaveAccount();

    void onPasswordChanged();

    void onWebPaymentCanceled();

    /**
     * The caller registers the launcher, so the country screen's result goes to that caller's
     * callback and not through this interface.
     */
    void onGoToCountrySelection(ActivityResultLauncher<Intent> launcher, Locale countryLocale);

    void onPaymentMethodTypeSelected(Bundle bundle);

    void onGoToPaymentMethodAdd(Bundle bundle);

    void onGoToPaymentMethodUpdate(Bundle bundle);

    void onPaymentMethodUpdated();

    void onPayPalMethodTypeSelcted();

    void onPaymentMethodEnabling(PaymentMethod.Type paymentMethodType);

    void onPaymentMethodAdded();

    void onPaymentMethodDeleted();

    void onRegisterWithFacebookCompleted();

    void onPaymentMethodSelected();

    void onRegistrationComplete();

    void onPasswordReset(String email, String verificationCode, String newPassword);

    void onGoToChangePassword();

    void onLoginProceedToPMAdd(List<PaymentMethod> paymentMethods);

    void showPasswordlessErrorWithTryAgain(VolleyError error);
}
