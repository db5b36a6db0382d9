/*
 * Hosts the sign-in, account and payment-method screens as fragments and acts as their
 * coordinator. onCreate builds the AuthViewModel and picks the first screen from the AuthFlow
 * extra. Later screens are pushed with addFragment, either as the view model's events fire or as
 * fragments call the coordinator methods. Outcomes return to the caller through
 * finishActivity(RESULT_OK, data), for example the re-entered CVV, while steps inside a flow pop
 * the back stack instead. A 3-D Secure redirect arrives through onNewIntent and is handed to the
 * callback a payment screen registered.
 */
package com.dorrifen.menuwhite.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.VolleyError;
import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.callbacks.ThreeDRedirectCallback;
import com.dorrifen.menuwhite.coordinators.AuthCoordinator;
import com.dorrifen.menuwhite.flows.PopupFlow;
import com.dorrifen.menuwhite.fragments.account.AccountFragment;
import com.dorrifen.menuwhite.fragments.account.VerifyCodeFragment;
import com.dorrifen.menuwhite.fragments.account.VerifyEnterEmailFragment;
import com.dorrifen.menuwhite.fragments.account.VerifyPhoneNumberFragment;
import com.dorrifen.menuwhite.fragments.authfragments.PasswordlessCodeFragment;
import com.dorrifen.menuwhite.fragments.authfragments.RegistrationDataFragment;
import com.dorrifen.menuwhite.fragments.authfragments.RegistrationEmailFragment;
import com.dorrifen.menuwhite.fragments.authfragments.RegistrationPasswordFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.PaymentMethodAddFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.WebPaymentMethodCCVFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.WebPaymentMethodCybersourceFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.WebPaymentMethodMenuPayFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.WebPaymentMethodPowerTranzFragment;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.menuwhite.fragments.paymentmethod.PaymentMethodEnablingFragment;
import com.dorrifen.menuwhite.fragments.paymentmethod.PaymentMethodsFragment;
import com.dorrifen.menuwhite.viewmodels.auth.AuthViewModel;
import com.dorrifen.menuwhite.viewmodels.auth.AuthViewModelFactory;
import com.dorrifen.menuwhite.views.Animation;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.resources.StringResourceManager;

import java.util.List;
import java.util.Locale;

/**
 * Sign-in, account and payment methods, as its Intent says (BaseActivity.AuthFlow). Without a
 * flow it signs the customer in: the email step, then registration data and a password, or a
 * password for an existing account.
 */
public class AuthActivity extends BaseActivity implements AuthCoordinator {

    private AuthViewModel authViewModel;
    private ThreeDRedirectCallback threeDRedirectCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to run before setActionbarBack, because the back button that call changes
        // is only found in initViews.
        initViews(savedInstanceState);
        setActionbarBack();
        // The view model is created before observeSignIn registers its observers, with this
        // activity as owner, so it survives recreation and its events reach the observers below.
        authViewModel = new ViewModelProvider(this, new AuthViewModelFactory()).get(AuthViewModel.class);
        observeSignIn();
        // Only a fresh start places the first screen. After recreation the fragment manager
        // restores the screens that were showing, and placing one here again would replace the
        // restored one.
        if (savedInstanceState == null) {
            // Null when the Intent carries no AuthFlow extra, which selects the plain sign-in
            // path.
            AuthFlow flow = AuthFlow.detachFrom(getIntent());
            if (flow == AuthFlow.ACCOUNT) {
                replaceFragment(new AccountFragment(), Animation.ACTIVITY_SLIDE);
            } else if (flow == AuthFlow.PAYMENT_METHODS && getIntent().getBooleanExtra("bundle_cvv_recollection", false)) {
                // Checkout asks the customer for the preselected card's CVV again.
                PaymentMethodAddFragment cvvFragment = new PaymentMethodAddFragment();
                // The fragment gets all of the Intent's extras, so it sees the recollection flag
                // and every other extra checkout put on the Intent.
                cvvFragment.setArguments(getIntent().getExtras());
                replaceFragment(cvvFragment, Animation.ACTIVITY_SLIDE);
            } else if (flow == AuthFlow.PAYMENT_METHODS) {
                replaceFragment(new PaymentMethodsFragment(), Animation.ACTIVITY_SLIDE);
            } else if (flow == null) {
                replaceFragment(new RegistrationEmailFragment(), Animation.ACTIVITY_SLIDE);
            }
        }
    }

    /**
     * The sign-in steps move on through the activity-scoped AuthViewModel.
     */
    private void observeSignIn() {
        // Each event pushes a new screen onto the back stack, so Back from a step returns to the
        // step before it. The observers follow this activity's lifecycle.
        authViewModel.getOnGoToRegistrationData().observe(this,
                v -> addFragment(new RegistrationDataFragment(), Animation.ACTIVITY_SLIDE));
        authViewModel.getOnGoToPasswordScreen().observe(this,
                v -> addFragment(RegistrationPasswordFragment.Companion.newInstance(null), Animation.ACTIVITY_SLIDE));
        // Passing null or the email is the only difference between this route to the password step
        // and the previous one.
        authViewModel.getOnGoToLogin().observe(this,
                email -> addFragment(RegistrationPasswordFragment.Companion.newInstance(email), Animation.ACTIVITY_SLIDE));
        // Passwordless: the code sent to the email, whether the customer follows the mail's link or
        // types its code.
        authViewModel.getOnGoToMagicLink().observe(this,
                v -> addFragment(new PasswordlessCodeFragment(), Animation.ACTIVITY_SLIDE));
        authViewModel.getOnGoToPasswordlessCode().observe(this,
                v -> addFragment(new PasswordlessCodeFragment(), Animation.ACTIVITY_SLIDE));
    }

    // Account: verify a new phone number or email

    @Override
    public void onGoToVerifyPhone() {
        // The flag is true only when an account is loaded and already has a phone number; no
        // account counts as no number.
        addFragment(VerifyPhoneNumberFragment.Companion.newInstance(coreModule.getAccount() != null
                && coreModule.getAccount().getPhoneNumber() != null), Animation.ACTIVITY_SLIDE);
    }

    @Override
    public void goToVerifyPhoneEnterCode(String phone) {
        addFragment(VerifyCodeFragment.Companion.forPhone(phone), Animation.ACTIVITY_SLIDE);
    }

    @Override
    public void onGoToVerifyEmail() {
        addFragment(new VerifyEnterEmailFragment(), Animation.ACTIVITY_SLIDE);
    }

    @Override
    public void onGoToDemographicPopup(long venueId) {
        // The popup opens on the DEMOGRAPHIC_DATA flow carried on its Intent, with no other
        // extras.
        Intent intent = new Intent(this, PopupActivity.class);
        PopupFlow.DEMOGRAPHIC_DATA.attachTo(intent);
        startActivity(intent);
    }

    /**
     * Asks once more, then deletes the account and forgets the customer on this device.
     */
    @Override
    public void onGoToDeleteAccountScreen() {
        StringResourceManager strings = StringResourceManager.get();
        new AlertDialog.Builder(this)
                .setTitle(strings.getString("delete_account"))
                .setMessage(strings.getString("delete_account_message"))
                .setNegativeButton(strings.getString("cancel"), null)
                .setPositiveButton(strings.getString("delete"), (dialog, which) -> {
                    // The overlay covers the screen while the request runs, and both outcomes hide
                    // it again.
                    showProgressOverlay(true);
                    coreModule.deleteCustomerAccount(response -> {
                        showProgressOverlay(false);
                        // Local account data is cleared only after the server confirms. A failed
                        // request leaves the customer signed in on this device and shows the error
                        // instead.
                        coreModule.deleteCustomerAccountData();
                        finishActivity(RESULT_OK, null);
                    }, error -> {
                        showProgressOverlay(false);
                        ErrorHelper.Companion.handleError(this, error, null);
                    });
                })
                .show();
    }

    /**
     * A verified change leaves the verify steps and goes back to the account.
     */
    @Override
    public void finishActivity() {
        // In the account flow, popping inclusively with a null name empties the whole back stack
        // and returns to the AccountFragment placed by replaceFragment, whatever verify step is on
        // top. For example, Account, then verify phone, then enter code: both stacked entries go.
        // With an empty stack, or in another flow, the activity closes.
        if (AuthFlow.detachFrom(getIntent()) == AuthFlow.ACCOUNT
                && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            super.finishActivity();
        }
    }

    // Sign-in done

    @Override
    public void onRegistrationComplete() {
        onLogInComplete(false);
    }

    @Override
    public void onLogin() {
        onLogInComplete(false);
    }

    @Override
    public void onLogInComplete(boolean isFromDeepLink) {
        // Every sign-in path ends here: the activity finishes with RESULT_OK and no data, whatever
        // isFromDeepLink says.
        finishActivity(RESULT_OK, null);
    }

    @Override
    public void onSaveAccount() {
    }

    @Override
    public void onLogout() {
        finishActivity(RESULT_OK, null);
    }

    @Override
    public void onRegisterWithFacebookCompleted() {
        onLogInComplete(false);
    }

    @Override
    public void onPasswordChanged() {
    }

    @Override
    public void onPasswordReset(String email, String verificationCode, String newPassword) {
    }

    @Override
    public void onGoToChangePassword() {
    }

    @Override
    public void showPasswordlessErrorWithTryAgain(VolleyError error) {
        ErrorHelper.Companion.handleError(this, error, null);
    }

    // Payment methods (AuthFlow.PAYMENT_METHODS)

    /**
     * The screen waiting for a 3-D Secure redirect; the redirect comes back as a new Intent.
     */
    public void setThreeDRedirectCallback(ThreeDRedirectCallback callback) {
        threeDRedirectCallback = callback;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent without data is ignored, and so is every Intent while no screen has
        // registered a callback.
        if (threeDRedirectCallback != null && intent.getData() != null) {
            threeDRedirectCallback.notifyRedirectComponent(intent);
        }
    }

    /**
     * The CVV entered again goes back to checkout, which sends it with the payment.
     */
    @Override
    public void onEnterCvvNumber(String cvv) {
        com.dorrifen.menuwhite.utils.Utils.hideKeyboard(this);
        // The keyboard is hidden first so it does not stay up over checkout. The CVV goes back
        // under the same key checkout used to ask for it.
        finishActivity(RESULT_OK, new Intent().putExtra("bundle_cvv_recollection", cvv));
    }

    @Override
    public void onCancelTokenization() {
        // Pops exactly one entry, the screen on top of the stack.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The hosted card page failed: back to the screen before it.
     */
    @Override
    public void onFailedTokenization() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onWebPaymentCanceled() {
    }

    @Override
    public void onGoToCountrySelection(ActivityResultLauncher<Intent> launcher, Locale countryLocale) {
    }

    @Override
    public void onPaymentMethodTypeSelected(Bundle bundle) {
        onGoToPaymentMethodAdd(bundle);
    }

    @Override
    public void onGoToPaymentMethodAdd(Bundle bundle) {
        // The hosted page is chosen only when the bundle's flag is set and the bundle is not a CVV
        // recollection. A null bundle, or no hosted page for the brand, falls back to the in-app
        // form with the bundle as its arguments.
        androidx.fragment.app.Fragment hostedCardPage = bundle != null && bundle.getBoolean("bundle_payment_type")
                && !bundle.getBoolean("bundle_cvv_recollection") ? hostedCardPage() : null;
        if (hostedCardPage != null) {
            addFragment(hostedCardPage, Animation.ACTIVITY_SLIDE);
            return;
        }
        PaymentMethodAddFragment fragment = new PaymentMethodAddFragment();
        fragment.setArguments(bundle);
        addFragment(fragment, Animation.ACTIVITY_SLIDE);
    }

    /**
     * A card for a processor that takes cards on its own hosted page is added on that page; null
     * when the brand's processors take them in the app's form.
     */
    private androidx.fragment.app.Fragment hostedCardPage() {
        // The order sets precedence. With CCV and POWERTRANZ both available, CCV's page wins, and
        // MENUPAY's page is used only when the core reports no card tokenization support.
        if (coreModule.isPaymentProcessorAvailable(PaymentProcessorType.CCV)) {
            return new WebPaymentMethodCCVFragment();
        } else if (coreModule.isPaymentProcessorAvailable(PaymentProcessorType.CYBERSOURCE)) {
            return new WebPaymentMethodCybersourceFragment();
        } else if (coreModule.isPaymentProcessorAvailable(PaymentProcessorType.POWERTRANZ)) {
            return new WebPaymentMethodPowerTranzFragment();
        } else if (coreModule.isPaymentProcessorAvailable(PaymentProcessorType.MENUPAY) && !coreModule.isCardTokenizationSupported()) {
            return new WebPaymentMethodMenuPayFragment();
        }
        return null;
    }

    @Override
    public void onGoToPaymentMethodUpdate(Bundle bundle) {
    }

    @Override
    public void onPaymentMethodUpdated() {
    }

    @Override
    public void onPayPalMethodTypeSelcted() {
        onPaymentMethodEnabling(PaymentMethod.Type.PAY_PAL);
    }

    @Override
    public void onPaymentMethodEnabling(PaymentMethod.Type paymentMethodType) {
        Bundle bundle = new Bundle();
        // The type travels as its ordinal, so its meaning depends on PaymentMethod.Type keeping
        // its declaration order.
        bundle.putInt("bundle_payment_type", paymentMethodType.ordinal());
        PaymentMethodEnablingFragment fragment = new PaymentMethodEnablingFragment();
        fragment.setArguments(bundle);
        addFragment(fragment, Animation.ACTIVITY_SLIDE);
    }

    /**
     * Back to the list of payment methods, which reads them again; opened for anything else, the
     * flow ends.
     */
    @Override
    public void onPaymentMethodAdded() {
        // In the payment-methods flow with a screen stacked, the keyboard is hidden and the add
        // screen popped, returning to the list. Otherwise the activity closes with RESULT_OK, for
        // example when it opened straight on the CVV screen with nothing stacked.
        if (AuthFlow.detachFrom(getIntent()) == AuthFlow.PAYMENT_METHODS
                && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            com.dorrifen.menuwhite.utils.Utils.hideKeyboard(this);
            getSupportFragmentManager().popBackStack();
        } else {
            finishActivity(RESULT_OK, null);
        }
    }

    /**
     * Deleted from a screen over the list: back to the list, which reads the methods again.
     */
    @Override
    public void onPaymentMethodDeleted() {
        // With nothing on the back stack the current screen stays as it is.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onPaymentMethodSelected() {
    }

    @Override
    public void onLoginProceedToPMAdd(List<PaymentMethod> paymentMethods) {
    }
}
