/*
 * Builds and drives the screen for adding a payment method, which works in one of four modes
 * chosen once in onAttach from boolean arguments: credit card, gift card, lunch check card, or
 * re-entering the CVV of a preselected card. onViewCreated sets up the 3DS components, creates the
 * view model and subscribes to its LiveData, then shows only the layout for the active mode. The
 * save button sends the entered fields through per-field validation callbacks before storing.
 * Storing goes either to the view model, whose success and error LiveData reset the button and
 * notify authCoordinator, or, when Paystack is available, straight to coreModule with its own
 * callback. Text watchers move focus between fields, format the expiry date and limit CVV length,
 * and they read shared state such as currentLocale, token and shouldShowGiftCardPin.
 */
package com.dorrifen.menuwhite.fragments.paymentmethod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.VolleyError;
import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler;
import com.dorrifen.menuwhite.activities.AuthActivity;
import com.dorrifen.menuwhite.callbacks.ThreeDRedirectCallback;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.menuwhite.models.analytics.LinkLocations;
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes;
import com.dorrifen.menuwhite.models.analytics.type.ProfileType;
import com.dorrifen.menuwhite.utils.AlertDialogUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.viewmodels.payment.AddPaymentMethodViewModel;
import com.dorrifen.menuwhite.viewmodels.payment.AddPaymentMethodViewModelFactory;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.menuwhite.views.molecules.input.CardInputView;
import com.dorrifen.menuwhite.views.molecules.input.DefaultInputView;
import com.dorrifen.menuwhite.views.molecules.input.cardvalidation.CardType;
import com.dorrifen.menuwhite.views.molecules.input.cardvalidation.CardValidationCallback;
import com.dorrifen.menuwhite.views.molecules.input.cardvalidation.CardValidationUtil;
import com.dorrifen.menuwhite.views.molecules.paragraphview.ParagraphView;
import com.dorrifen.menuwhite.views.molecules.simpleitemviews.SimpleItemView;
import com.dorrifen.sdk.models.AllowedPaymentMethod;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.models.payment_processors.PaymentToken;
import com.dorrifen.sdk.modules.modulescallbacks.PaymentProcessorsCallback;
import com.dorrifen.sdk.utils.DateUtils;
import com.dorrifen.sdk.utils.Preferences;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The fragment also receives 3DS redirect intents through ThreeDRedirectCallback. It registers
 * itself for them on the host activity when attached.
 */
public class PaymentMethodAddFragment extends BaseFragment implements ThreeDRedirectCallback {
    
    private CardInputView viewCardNumber;
    private DefaultInputView viewCardExpDate;
    private DefaultInputView viewCVV;
    private SimpleItemView viewCountrySelection;
    private DefaultInputView viewZipCode;
    private ParagraphView viewChargeAmountText;
    private CardInputView viewGiftCardNumber;
    private DefaultInputView viewGiftCardSecurityCode;
    private CardInputView viewLunchCheckNumber;
    private DefaultInputView viewLunchCheckSecurityCode;
    private MenuButton buttonSave;
    private LinearLayout layoutCreditCard;
    private LinearLayout layoutLunchCheck;
    private LinearLayout layoutGiftCard;
    /**
     * Used only during CVV re-entry, when the preselected card is not AMEX; see
     * decideCvvLenghtForPaymentMethodType.
     */
    private static final int STANDARD_CVV_LENGHT = 3;
    /**
     * Used only during CVV re-entry, when the preselected card type is AMEX.
     */
    private static final int AMEX_CVV_LENGHT = 4;
    private AddPaymentMethodViewModel addPaymentMethodViewModel;

    /**
     * Selected billing country. It starts from the SIM country match in onAttach and is replaced
     * by the country picker result. Whether it is the US decides if the ZIP field is shown and
     * validated, and where focus goes after the CVV.
     */
    private Locale currentLocale;
    /**
     * The last token emitted by the view model's getGetToken LiveData, and null until the first
     * emission. The gift card number watcher passes it along to decide whether a PIN is needed.
     */
    private PaymentToken token;
    /**
     * Mirrors the view model's getShouldShowGiftCardPin value. While it is false, the gift card
     * PIN validation passes even when the PIN is empty.
     */
    private boolean shouldShowGiftCardPin;
    /**
     * Mode flags read from the arguments in onAttach; a missing key or missing arguments yields
     * false. When isCreditCard and isParPayGiftCard are both false the screen is in lunch check
     * mode.
     */
    boolean isCreditCard;
    /**
     * When set, saving only forwards the CVV, and the card number and expiry are prefilled from
     * the preselected payment method. handleOnSaveClicked checks this flag before any of the other
     * mode flags.
     */
    boolean isCvvRecollection;

    boolean isParPayGiftCard;


    // US ZIP code, optionally in ZIP+4 form
    private String zipCodeRegex = "(^\\d{5}$)|(^\\d{5}-\\d{4}$)";

    /**
     * Reads the mode flags and the starting country before any view exists, because inflate
     * already depends on them for visibility.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        isCreditCard   = getArguments() != null && getArguments().containsKey("bundle_payment_type") && getArguments().getBoolean("bundle_payment_type");
        isCvvRecollection = getArguments() != null && getArguments().containsKey("bundle_cvv_recollection") && getArguments().getBoolean("bundle_cvv_recollection");
        isParPayGiftCard = getArguments() != null && getArguments().containsKey("bundle_gift_card") && getArguments().getBoolean("bundle_gift_card");
        // Computed here so that inflate can set the country title and ZIP visibility during
        // onCreateView.
        currentLocale = getCurrentCountryLocale();

        ((AuthActivity) context).setThreeDRedirectCallback(this);
    }

    @Override
    public int getScreenName() {
        // The same string resource becomes the source page attribute in the Paystack success
        // analytics event.
        return R.string.analytics_add_payment_method;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_method_add, container, false);
        // Binds views and wires listeners before returning the root. The view model does not exist
        // yet at this point, so no listener set up here may touch it until user input arrives.
        return inflate(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: initiateAdyenSDK runs before setupViewModel, so the 3DS component
        // fields are in place when observeThreeDComponentChanges checks them. initData runs last
        // because it uses the view model to start gift card token generation.
        super.onViewCreated(view, savedInstanceState);
        initiateAdyenSDK();
        setupViewModel();
        initData();
    }

    private void setupViewModel() {
        // The factory supplies the application, coreModule and analyticsCallback from the base
        // class. Keying the provider on this fragment keeps one view model per fragment instance.
        addPaymentMethodViewModel =
                new ViewModelProvider(this, new AddPaymentMethodViewModelFactory(requireActivity().getApplication(),
                        coreModule, analyticsCallback)).get(AddPaymentMethodViewModel.class);

        observeChanges();
        observeThreeDComponentChanges();
    }

    /**
     * All observers use the view lifecycle owner, so they stop when the view is destroyed and are
     * added again the next time the view is created.
     */
    private void observeChanges() {
        addPaymentMethodViewModel.getShouldShowGiftCardPin().observe(getViewLifecycleOwner(),
                shouldShowGiftCardPin -> {
                    this.shouldShowGiftCardPin = shouldShowGiftCardPin;
                    viewGiftCardSecurityCode.setVisibility(shouldShowGiftCardPin ? View.VISIBLE : View.GONE);
                });

        // Only caches the token. It is used later by cardNumberTextWatcher, not acted on here.
        addPaymentMethodViewModel.getGetToken().observe(getViewLifecycleOwner(), token -> {
            this.token = token;
        });

        // The click listener that finishes the activity is attached only when the view model says
        // the error allows it; otherwise null is passed.
        addPaymentMethodViewModel.getShowResponseErrorMessage().observe(getViewLifecycleOwner(),
                o -> ErrorHelper.handleError(getContext(), o, addPaymentMethodViewModel.shouldOnClickListenerBeEnabled(o) ? v ->
                        authCoordinator.finishActivity() : null));

        addPaymentMethodViewModel.getShowGiftCardPaymentMethodStoringErrorMessage().observe(getViewLifecycleOwner(),
                o -> {
                    // Every store outcome first resets the save button from its "just a moment"
                    // state and restores the layout of that mode. The button was put into that
                    // state in the matching handle method.
                    setProcessingBackground(buttonSave, false,
                            getString("save"), layoutGiftCard);
                    ErrorHelper.handleError(getContext(), o);
                });

        // Only a true emission completes the flow; a false value changes nothing on screen.
        addPaymentMethodViewModel.isGiftCardPaymentMethodStoringSuccessful().observe(getViewLifecycleOwner(),
                isSuccessful -> {
                    if (isSuccessful) {
                        setProcessingBackground(buttonSave, false, getString("save"),
                                layoutGiftCard);
                        authCoordinator.onPaymentMethodAdded();
                    }
                });

        addPaymentMethodViewModel.isCreditCardPaymentMethodStoringSuccessful().observe(getViewLifecycleOwner(),
                isSuccessful -> {
                    if (isSuccessful) {
                        setProcessingBackground(buttonSave, false, getString("save"),
                                layoutCreditCard);
                        authCoordinator.onPaymentMethodAdded();
                    }
                });

        addPaymentMethodViewModel.getShowCreditCardPaymentMethodStoringErrorMessage().observe(getViewLifecycleOwner(),
                o -> {
                    setProcessingBackground(buttonSave, false, getString("save"),
                            layoutCreditCard);
                    ErrorHelper.handleError(getContext(), o, addPaymentMethodViewModel.shouldOnClickListenerBeEnabled(o) ? v ->
                            authCoordinator.finishActivity() : null);
                });

        addPaymentMethodViewModel.isLunchCheckPaymentMethodStoringSuccessful().observe(getViewLifecycleOwner(),
                isSuccessful -> {
                    if (isSuccessful) {
                        setProcessingBackground(buttonSave, false, getString("save"),
                                layoutLunchCheck);
                        authCoordinator.onPaymentMethodAdded();
                    }
                });

        addPaymentMethodViewModel.getShowLunchCheckPaymentMethodStoringErrorMessage().observe(getViewLifecycleOwner(),
                o -> {
                    setProcessingBackground(buttonSave, false,
                            getString("save"), layoutLunchCheck);
                    ErrorHelper.handleError(getContext(), o);
                });

        // When Adyen is available, a cancelled tokenization shows a dialog whose button resets the
        // credit card layout so the user can try again. Without Adyen the cancellation is passed
        // to authCoordinator instead.
        addPaymentMethodViewModel.getCancelTokenization().observe(getViewLifecycleOwner(),
                o -> {
                    if (coreModule.isPaymentProcessorAvailable(PaymentProcessorType.ADYEN)) {
                        AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(requireActivity(),
                                getString("could_not_add_payment_method_dialog_title"),
                                getString("could_not_add_payment_method_dialog_message"),
                                view -> setProcessingBackground(buttonSave, false,
                                        getString("save"), layoutCreditCard));
                    } else {
                        authCoordinator.onCancelTokenization();
                    }
                });
    }

    /**
     * Nothing here is wired unless both components are non-null. Without them, 3DS actions from
     * the view model are never handled on this screen.
     */
    private void observeThreeDComponentChanges() {
        if (threeDComponent != null && redirectThreeDComponent != null) {
            // Results and errors from each component go back into the view model. The view model
            // then emits the storing success or error already observed in observeChanges.
            threeDComponent.observe(getViewLifecycleOwner(), actionComponentData -> addPaymentMethodViewModel.handleActionComponentData(actionComponentData));
            threeDComponent.observeErrors(getViewLifecycleOwner(), componentError -> addPaymentMethodViewModel.handleActionComponentError());
            // The redirect component is observed with the fragment as owner, not the view
            // lifecycle. It stays subscribed until the fragment itself is destroyed, which can
            // outlast the view while the user is away in a redirect.
            redirectThreeDComponent.observe(this, actionComponentData -> addPaymentMethodViewModel.handleActionRedirectComponentData(actionComponentData));
            redirectThreeDComponent.observeErrors(this, componentError -> addPaymentMethodViewModel.handleActionRedirectComponentError());
            // The view model decides when a 3DS action must run, and the component performs it
            // against the hosting activity.
            addPaymentMethodViewModel.getHandleActionThreeDComponent().observe(getViewLifecycleOwner(),
                    action -> threeDComponent.handleAction(requireActivity(), action));

            addPaymentMethodViewModel.getHandleActionRedirectThreeDComponent().observe(getViewLifecycleOwner(),
                    action -> redirectThreeDComponent.handleAction(requireActivity(), action));
        }
    }

    @Override
    public void notifyRedirectComponent(Intent intent) {
        // Called by the host activity with the intent that returns from a 3DS redirect. It assumes
        // redirectThreeDComponent was set, as it is dereferenced without a check.
        redirectThreeDComponent.handleIntent(intent);
    }

    @Override
    public void onUpdateView() {
        super.onUpdateView();
        // CVV re-entry takes priority over the gift card title, and the generic "add payment
        // method" title is the fallback.
        authCoordinator.setToolbarTitle((isCvvRecollection ? getString("validate_cvv") : isParPayGiftCard ? getString("add_gift_card") : getString("add_payment_method")));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds every view of all three layouts, whatever the mode, so later code can reference any
     * field. initData then hides the layouts that do not apply.
     */
    private View inflate(View view) {
        viewCardNumber        = view.findViewById(R.id.view_card_number);
        viewCardExpDate       = view.findViewById(R.id.view_card_exp_date);
        viewCVV               = view.findViewById(R.id.view_card_cvv);
        viewCountrySelection  = view.findViewById(R.id.view_country_selection);
        viewZipCode           = view.findViewById(R.id.view_zip_code);
        viewChargeAmountText   = view.findViewById(R.id.view_charge_amount_text);
        viewGiftCardNumber    = view.findViewById(R.id.view_gift_card_number);
        viewGiftCardSecurityCode = view.findViewById(R.id.view_gift_card_security_code);
        viewLunchCheckNumber = view.findViewById(R.id.view_lunch_check_number);
        viewLunchCheckSecurityCode = view.findViewById(R.id.view_lunch_check_security_code);
        buttonSave            = view.findViewById(R.id.button_save);
        // In CVV re-entry mode, setCvvRecollection later retitles this button to "confirm".
        buttonSave.setTitle(getString("add"));

        buttonSave.setButtonContentDescription(AccessibilityHandler.get().getCallback().getAddCardButton());

        layoutCreditCard      = view.findViewById(R.id.layout_credit_card);
        layoutLunchCheck      = view.findViewById(R.id.layout_lunch_check);
        layoutGiftCard        = view.findViewById(R.id.layout_gift_card);

        buttonSave.setOnClickListener(view1 -> handleOnSaveClicked());

        viewCardNumber.setNextFocusDownId(viewCardExpDate.getId());

        viewCardNumber.setInputContentDescription(AccessibilityHandler.get().getCallback().getCardInputField());
        viewCardNumber.setErrorContentDescription(AccessibilityHandler.get().getCallback().getCardBottomLabel());

        // Moving right from expiry goes to CVV. Card number moves down to expiry, which gives the
        // keyboard order number, expiry, CVV.
        viewCardExpDate.setNextFocusRightId(viewCVV.getId());
        viewCardExpDate.setHintText(getString("credit_card_expiration_date"));
        viewCardExpDate.setDescriptionSubtext(getString("credit_card_expiration_hint"));
        // setExpDateCustomValidation later switches this field to a datetime input type, replacing
        // the number type set here.
        viewCardExpDate.setInputType(InputType.TYPE_CLASS_NUMBER);

        viewCardExpDate.setInputContentDescription(AccessibilityHandler.get().getCallback().getExpiryDateInputField());
        viewCardExpDate.setErrorTextContentDescription(AccessibilityHandler.get().getCallback().getExpiryDateBottomLabel());
        viewCardExpDate.setContentDescriptionForEditTextIcon(AccessibilityHandler.get().getCallback().getExpiryDateClearButton());

        viewCVV.setHintText(getString("credit_card_security_code"));
        viewCVV.setDescriptionSubtext(getString("credit_card_cvv_hint"));
        viewCVV.setInputType(InputType.TYPE_CLASS_NUMBER);

        viewCVV.setInputContentDescription(AccessibilityHandler.get().getCallback().getSecurityCodeInputField());
        viewCVV.setErrorTextContentDescription(AccessibilityHandler.get().getCallback().getSecurityCodeBottomLabel());
        viewCVV.setContentDescriptionForEditTextIcon(AccessibilityHandler.get().getCallback().getSecurityCodeClearButton());

        viewGiftCardSecurityCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        viewGiftCardSecurityCode.setHintText(getString("security_code_pin"));

        viewCountrySelection.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(getContext()));
        // The title falls back to an empty string when no country locale is set.
        viewCountrySelection.setTitle(currentLocale != null ? currentLocale.getDisplayCountry() : "");
        // The country picker only applies to credit cards; the other modes never show it.
        viewCountrySelection.setVisibility(isCreditCard ? View.VISIBLE : View.GONE);
        viewCountrySelection.setContentDescription(AccessibilityHandler.get().getCallback().getPaymentMethodCountry());

        String textMessage = getString("payment_card_authorization_disclaimer");
        viewChargeAmountText.setBackground(ResourceManager.getBackgroundDefaultToColorPressed(getContext()));
        // The disclaimer is hidden when the resource is empty, equals "unknown", or is literally
        // two double-quote characters. Each of these means there is no real text to show.
        viewChargeAmountText.setVisibility(TextUtils.isEmpty(textMessage) || textMessage.equals("unknown") || textMessage.equals("\"\"") ? View.GONE : View.VISIBLE);

        viewChargeAmountText.setTitle(!TextUtils.isEmpty(textMessage) ? textMessage : "");
        viewChargeAmountText.setTitleContentDescription(AccessibilityHandler.get().getCallback().getDisclaimerText());

        viewZipCode.setHintText(getString("zip_code"));
        // The ZIP field appears only when the starting country is the US. onCountrySelected
        // applies the same rule after the user picks a country.
        viewZipCode.setVisibility(currentLocale.getCountry().equalsIgnoreCase(Locale.US.getCountry()) ? View.VISIBLE : View.GONE);
        viewZipCode.setInputContentDescription(AccessibilityHandler.get().getCallback().getPaymentMethodZipCode());
        viewZipCode.setErrorTextContentDescription(AccessibilityHandler.get().getCallback().getZipCodeBottomLabel());
        viewZipCode.setContentDescriptionForEditTextIcon(AccessibilityHandler.get().getCallback().getZipCodeClearButton());

        viewLunchCheckSecurityCode.setHintText(getString("credit_card_security_code"));
        viewLunchCheckSecurityCode.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Called after all views are bound, since it attaches validators and watchers to several
        // of them.
        initCardFields();

        // The keyboard "next" handler is set only on the number field of the active mode. In each
        // mode it jumps from the number straight to the following input.
        if (isCreditCard) {
            viewCardNumber.setOnEditorActionListener((view1, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    viewCardExpDate.getInputMenu().requestFocus();
                    return true;
                }
                return false;
            });
        } else if (isParPayGiftCard) {
            viewGiftCardNumber.setOnEditorActionListener((view1, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    viewGiftCardSecurityCode.getInputMenu().requestFocus();
                    return true;
                }
                return false;
            });
        } else {
            viewLunchCheckNumber.setOnEditorActionListener((view1, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    viewLunchCheckSecurityCode.getInputMenu().requestFocus();
                    return true;
                }
                return false;
            });
        }

        // The keyboard is hidden before navigating to the picker. The picker result comes back
        // through countrySelectionLauncher.
        viewCountrySelection.setOnClickListener(view12 -> {
            Utils.hideKeyboard(getActivity());
            authCoordinator.onGoToCountrySelection(countrySelectionLauncher, currentLocale);
        });

        // The last field of each mode uses DONE and the others use NEXT. onCountrySelected later
        // changes the CVV action to NEXT when the ZIP field follows it.
        viewCardNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        viewCardExpDate.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        viewCVV.setImeOptions(EditorInfo.IME_ACTION_DONE);
        viewLunchCheckNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        viewLunchCheckSecurityCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        viewGiftCardNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        viewGiftCardSecurityCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The window resizes around the keyboard, and the keyboard is asked to show on entry, so
        // the focused field requested below stays visible.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Initial focus goes to the number field of the active mode.
        if (isCreditCard) {
            viewCardNumber.requestInputFieldFocus();
        } else if (isParPayGiftCard) {
            viewGiftCardNumber.requestInputFieldFocus();
        }
        else {
            viewLunchCheckNumber.requestInputFieldFocus();
        }

        view.findViewById(R.id.add_payment_method_layout).setBackgroundColor(ResourceManager.getBackgroundPoop(getContext()));
        view.findViewById(R.id.card_layout).setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));

        setBackground();

        return view;
    }

    private void setBackground() {
        viewZipCode.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
        layoutLunchCheck.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
        layoutGiftCard.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
    }

    /**
     * Both launchers are registered in field initializers because registerForActivityResult must
     * be called before the fragment is created. Calling it later throws.
     */
    ActivityResultLauncher<Intent> cardScannerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                // A cancelled scan, or a result with no scan extra, is ignored and the fields keep
                // what they had.
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                    handleCardScanResult(scanResult);
                }
            });


    ActivityResultLauncher<Intent> countrySelectionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only RESULT_OK results update the country. The locale comes from the
                // "bundle_country_locale_selected" extra and is null when the result has no data.
                if (result.getResultCode() == Activity.RESULT_OK) {
                   Locale locale = result.getData() != null ? (Locale) result.getData().getSerializableExtra("bundle_country_locale_selected") : null;
                   onCountrySelected(locale);
                }
            });

    /**
     * Matches the SIM country code against the available locales, case-insensitively. The loop
     * does not stop early, so if several locales share that country the last one in the list wins.
     * With no SIM code or no match, the first available locale is used, which requires the list to
     * be non-empty.
     */
    private Locale getCurrentCountryLocale() {
        List<Locale> locales = Utils.getAvailableLocales();
        String countrySimCode = Utils.getCountrySimCode(getActivity());
        Locale currentCountryLocale = null;
        for (Locale locale : locales) {
            if (countrySimCode != null && countrySimCode.equalsIgnoreCase(locale.getCountry())) {
                currentCountryLocale = locale;
            }
        }

        if (currentCountryLocale == null) {
            currentCountryLocale = locales.get(0);
        }

        return currentCountryLocale;
    }

    /**
     * This watcher is added to both the credit card and gift card number fields, but it does
     * something only in gift card mode.
     */
    private TextWatcher cardNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isParPayGiftCard) {
                String cardNumber = editable.toString();

                // On every gift card number edit the view model re-decides whether a PIN is
                // needed. It answers through getShouldShowGiftCardPin, which toggles the PIN
                // field.
                addPaymentMethodViewModel.decideIfSecurityCodeIsRequired(token, cardNumber);
            }

        }
    };

    /**
     * Returns without wiring anything if coreModule reports no allowed methods. In that case no
     * validators or watchers are attached to any field, and each input validates only by its own
     * built-in rules.
     */
    private void initCardFields() {
        AllowedPaymentMethod[] allowedPaymentMethods = coreModule.getAllAllowedPaymentMethods();

        //if no payment methods are available do not configure the view
        if (allowedPaymentMethods == null) return;

        viewCardNumber.setAllowedPaymentMethods(allowedPaymentMethods);
        // A recognised valid number moves focus to expiry, and the scan action inside the card
        // input starts the card.io scanner.
        viewCardNumber.setCardValidationCallback(new CardValidationCallback() {
            @Override
            public void onCardValid() {
                viewCardExpDate.getInputMenu().requestFocus();
            }

            @Override
            public void onScanCreditCardStarted() {
                handleOnScanCardClicked();
            }

        });
        viewCardNumber.addOnTextChangedListener(cardNumberTextWatcher);
        // The expiry, CVV and ZIP validators are set even outside credit card mode; they only take
        // effect when those fields are validated.
        setExpDateCustomValidation();
        setCVVCustomValidation();
        setZipCodeCustomValidation();

        viewLunchCheckNumber.setAllowedPaymentMethods(allowedPaymentMethods);
        viewLunchCheckNumber.setCardValidationCallback(new CardValidationCallback() {
            @Override
            public void onLunchCheckCardEntered() {
                // Once the card input reports a full lunch check number, focus moves to the
                // security code.
                viewLunchCheckSecurityCode.requestFocus();
            }
        });
        setLunchCheckSecurityCustomValidation();


        viewGiftCardNumber.setAllowedPaymentMethods(allowedPaymentMethods);
        viewGiftCardNumber.addOnTextChangedListener(cardNumberTextWatcher);
        setGiftCardPinCustomValidation();
    }

    private void initData() {
        // Exactly one layout is visible: lunch check when neither the credit card flag nor the
        // gift card flag is set.
        layoutLunchCheck.setVisibility(!isCreditCard && !isParPayGiftCard ? View.VISIBLE : View.GONE);
        layoutCreditCard.setVisibility(isCreditCard ? View.VISIBLE : View.GONE);
        layoutGiftCard.setVisibility(isParPayGiftCard ? View.VISIBLE : View.GONE);
        // CVV re-entry reuses the credit card layout, so it assumes isCreditCard was also passed.
        if(isCvvRecollection) setCvvRecollection();
        if (isParPayGiftCard) {
            // The token request starts as soon as the gift card screen opens, so a token can
            // arrive before the user types a number.
            addPaymentMethodViewModel.startGenerateToken();
        }
    }

    private void handleOnScanCardClicked() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

        // The scanner is asked for expiry and CVV but not a postal code. handleCardScanResult
        // fills exactly the number, expiry and CVV fields.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);

        cardScannerLauncher.launch(scanIntent);
    }

    /**
     * Branch order decides the mode when flags overlap: CVV re-entry first, then gift card, then
     * credit card, and lunch check last.
     */
    private void handleOnSaveClicked() {
        if (isCvvRecollection) {
            handleCvvRecollection();
        } else if (isParPayGiftCard) {
            // The raw number and PIN go to the view model before the duplicate and validity checks
            // in handleParPayGiftCard run.
            addPaymentMethodViewModel.passPaymentData(viewGiftCardNumber.getCreditCardNumber(), viewGiftCardSecurityCode.getInputText());
            handleParPayGiftCard();
        } else if (isCreditCard) {
            handleCreditCard();
        } else {
            handleLunchCheck();
        }
    }

    private void handleCreditCard() {
        // The card type is derived from the number here, before validation, and is later passed to
        // the store call and the analytics event.
        CardType cardType = CardValidationUtil.findCardType(viewCardNumber.getCreditCardNumber());

        // The duplicate check runs only for a number that already validates. An invalid number
        // skips it and then fails in the combined check below.
        if (viewCardNumber.isValid()) {
            boolean validateNewCreditCard =
                    addPaymentMethodViewModel.validateNewCreditCard(viewCardNumber.getCreditCardNumber(),
                            viewCardExpDate.getInputText());

            if (!validateNewCreditCard) {
                AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(getContext(), getString("payment_already_added_title"),
                        getString("payment_already_added_message"));
                return;
            }
        }

        // The && chain stops at the first field that fails, in the order ZIP, CVV, expiry, number,
        // so later fields are not checked in that pass. The ZIP check passes at once for non-US
        // countries.
        if(viewZipCode.isValidate() && viewCVV.isValidate() && viewCardExpDate.isValidate() && viewCardNumber.isValid()) {
            // The button shows a processing state until a success or error callback resets it.
            setProcessingBackground(buttonSave, true, getString("just_a_moment"),
                    layoutCreditCard);

            String cardDate = viewCardExpDate.getInputText();
            //To payment processors other than paystack
            if (!coreModule.isPaymentProcessorAvailable(PaymentProcessorType.PAYSTACK)) {
                // For non-Paystack processors the view model stores the card. The outcome arrives
                // through the credit card storing LiveData observed in observeChanges, or through
                // the 3DS flow.
                addPaymentMethodViewModel.initiateStoreCreditCardPaymentMethod(viewCardNumber.getCreditCardNumber(), viewCVV.getInputText(),
                        viewCardExpDate.getInputText(), currentLocale.getCountry(), viewZipCode.getInputText(), cardType);
            } else {
                //To paystack payment processor
                com.dorrifen.sdk.models.CreditCard card = new com.dorrifen.sdk.models.CreditCard(coreModule.getAccount().getFirstname(),
                        coreModule.getAccount().getLastName(), viewCardNumber.getCreditCardNumber(),
                        viewCVV.getInputText(), addPaymentMethodViewModel.getMonth(cardDate), DateUtils.getFullYear(cardDate),
                        cardType.type, currentLocale.getCountry(), viewZipCode.getInputText());

                coreModule.addPaymentMethod(getActivity(), Preferences.getUserId(getContext()),
                        card, new PaymentProcessorsCallback() {
                            @Override
                            public void onSuccess() {
                                setProcessingBackground(buttonSave, false, getString("save"),
                                        layoutCreditCard);

                                analyticsCallback.logEventData(
                                        new EventData.Builder(ProfileType.ADD_PAYMENT_METHOD_SUCCESS)
                                                .addCustomAttribute(Attributes.SOURCE_PAGE.value(getApplicationContext()), getString(getScreenName()))
                                                .addCustomAttribute(Attributes.LINK_LOCATION.value(getApplicationContext()), LinkLocations.ADD_BUTTON.value(getApplicationContext()))
                                                .addCustomAttribute(getString(AnalyticsCustomAttributes.PAYMENT_METHOD_TYPE), cardType.name)
                                                .build()
                                );

                                // After a card is added on this path, PayPal is cleared as the
                                // default before the coordinator is told the method was added.
                                coreModule.setPayPalDefault(getContext(), false);
                                authCoordinator.onPaymentMethodAdded();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Resets the button and reports the error. Finishing the activity
                                // on click is offered only when the view model allows it for this
                                // error.
                                setProcessingBackground(buttonSave, false,
                                        getString("save"), layoutCreditCard);
                                ErrorHelper.handleError(
                                        getContext(),
                                        error,
                                        addPaymentMethodViewModel.shouldOnClickListenerBeEnabled(error) ?
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        authCoordinator.finishActivity();
                                                    }
                                                } :
                                                null);
                            }
                        });
            }
        }
    }

    /**
     * Unlike the credit card flow, the duplicate check runs before any field validation, so it may
     * see an incomplete number or code.
     */
    private void handleLunchCheck() {
        boolean isAlreadyAdded =
                !addPaymentMethodViewModel.validateNewSwissLunchCardCheck(viewLunchCheckNumber.getCreditCardNumber(),
                        viewLunchCheckSecurityCode.getInputText());

        if (isAlreadyAdded) {
            AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(getContext(), getString("payment_already_added_title"),
                    getString("payment_already_added_message"));
            return;
        }

        // Storing starts only when both the number and the security code validate. The result
        // comes back through the lunch check LiveData observers.
        if (viewLunchCheckNumber.isValid() && viewLunchCheckSecurityCode.isValidate()) {
            setProcessingBackground(buttonSave, true, getString("just_a_moment"), layoutLunchCheck);
            addPaymentMethodViewModel.initiateStoreLunchCardPaymentMethod(viewLunchCheckNumber.getCreditCardNumber(),
                    viewLunchCheckSecurityCode.getInputText());
        }
    }

    /**
     * The duplicate check runs first, then validation. The PIN validation passes even when empty
     * if no PIN is required.
     */
    private void handleParPayGiftCard() {
        boolean isAlreadyAdded =
                !addPaymentMethodViewModel.validateNewGiftCardCheck(viewGiftCardNumber.getCreditCardNumber(),
                        viewGiftCardSecurityCode.getInputText());

        if (isAlreadyAdded) {
            AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(getContext(), getString("payment_already_added_title"),
                    getString("payment_already_added_message"));
            return;
        }

        if (viewGiftCardNumber.isValid() && viewGiftCardSecurityCode.isValidate()) {
            setProcessingBackground(buttonSave, true, getString("just_a_moment"), layoutGiftCard);
            addPaymentMethodViewModel.initiateStoreGiftCardPaymentMethod(viewGiftCardNumber.getCreditCardNumber(),
                    viewGiftCardSecurityCode.getInputText());
        }
    }

    /**
     * Runs after every CVV edit. It resets the length filter from the current card type, so
     * changing the number between AMEX and other cards also changes the allowed CVV length.
     */
    private TextWatcher cvvTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            CardType cardType = CardValidationUtil.findCardType(viewCardNumber.getCreditCardNumber());
            int cvvLenght = decideCvvLenghtForPaymentMethodType(cardType);
            viewCVV.getInputMenu().setFilters(new InputFilter[] {new InputFilter.LengthFilter(cvvLenght)});

            // At the exact length, focus moves to the ZIP field in the US; elsewhere the keyboard
            // is hidden, since CVV is the last field. Text longer than the length, which the
            // filter normally prevents, shows an error, and shorter text clears any error.
            if(editable.length() == cvvLenght) {
                if(currentLocale.getCountry().equalsIgnoreCase(Locale.US.getCountry())) {
                    viewZipCode.getInputMenu().requestFocus();
                } else {
                    InputMethodManager inputManager =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (inputManager != null && getActivity() != null && getActivity().getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                }
            } else if(editable.length() > cvvLenght) {
                viewCVV.setErrorText(getString("empty_cvv_error"));
            } else {
                viewCVV.removeError(getString("credit_card_cvv_hint"));
            }
        }
    };

    /**
     * Hides the keyboard once the lunch check code reaches the required length, since this is the
     * last field in that mode.
     */
    private TextWatcher lunchcheckSecurityCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int cvvLenght = CardValidationUtil.securityCodeValid(CardType.LUNCH_CHECK);

            if(editable.length() >= cvvLenght) {
                InputMethodManager inputManager =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputManager != null && getActivity() != null && getActivity().getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
    };

    /**
     * Validation requires exactly the length for the current card type, not a minimum. An empty
     * field gets the empty error and any other wrong length gets the wrong-length error, and focus
     * returns to the CVV field either way.
     */
    private void setCVVCustomValidation() {
        viewCVV.setInputType(InputType.TYPE_CLASS_NUMBER);
        viewCVV.addOnTextChangeListener(cvvTextWatcher);

        viewCVV.setCustomValidationCallback(() -> {
            int cvvLenght = CardValidationUtil.securityCodeValid(CardValidationUtil.findCardType(
                    viewCardNumber.getCreditCardNumber()));

            boolean isCvvLenghtValid = viewCVV.getInputText().length() == cvvLenght;

            if (!isCvvLenghtValid) {
                viewCVV.setErrorText(getString(TextUtils.isEmpty(viewCVV.getInputText()) ? "empty_cvv_error"
                        : "wrong_cvv_error"));
                viewCVV.getInputMenu().requestFocus();
            } else {
                viewCVV.removeError(getString("credit_card_cvv_hint"));
            }

            return isCvvLenghtValid;
        });
    }

    /**
     * The expiry must be exactly 5 characters in MM/YY form and pass isExpDateValid. For example,
     * "12/2" has length 4 and shows the empty-style error, while a 5-character entry that fails
     * the date check shows the expired error.
     */
    private void setExpDateCustomValidation() {
        // This replaces the number input type set in inflate.
        viewCardExpDate.setInputType(InputType.TYPE_CLASS_DATETIME);
        viewCardExpDate.addOnTextChangeListener(expDateTextWatcher);
        viewCardExpDate.setCustomValidationCallback(() -> {
            boolean isExpDateLenght = viewCardExpDate.getInputText().length() < 5;
            boolean isExpLenghtAndDateValid = viewCardExpDate.getInputText().length() == 5 &&
                    CardValidationUtil.isExpDateValid(viewCardExpDate.getInputText());

            if (!isExpLenghtAndDateValid) {
                viewCardExpDate.setErrorText(getString(isExpDateLenght ? "card_expired_empty_error" : "card_expired"));
                viewCardExpDate.getInputMenu().requestFocus();
            } else {
                viewCardExpDate.removeError(getString("credit_card_expiration_hint"));
            }

            return isExpLenghtAndDateValid;
        });
    }

    /**
     * Non-US countries always pass. For the US the input must match the ZIP pattern: an empty
     * field gets "add_zip_code", other mismatches such as "1234" get "wrong_zip_code", and focus
     * returns to the ZIP field.
     */
    private void setZipCodeCustomValidation() {
        viewZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        viewZipCode.setCustomValidationCallback(() -> {
            // Starts true and becomes false on either failure branch. The value of this flag is
            // what the validator returns.
            boolean validBrazilLength = true;

            if (!currentLocale.getCountry().equalsIgnoreCase(Locale.US.getCountry())) return validBrazilLength;

            boolean isZipCodeValid = Pattern.matches(zipCodeRegex, viewZipCode.getInputText());

            if (viewZipCode.getInputText().isEmpty()) {
                viewZipCode.setErrorText(getString("add_zip_code"));
                requestFocus(viewZipCode);
                validBrazilLength = false;
            } else if (!isZipCodeValid) {
                viewZipCode.setErrorText(getString("wrong_zip_code"));
                requestFocus(viewZipCode);
                validBrazilLength = false;
            } else {
                viewZipCode.removeError("");
            }

            return validBrazilLength;
        });
    }

    /**
     * The error text depends only on whether the PIN is empty. The return value also honours
     * shouldShowGiftCardPin, so a hidden PIN never blocks saving.
     */
    private void setGiftCardPinCustomValidation() {
        viewGiftCardSecurityCode.setCustomValidationCallback(() -> {
            boolean isPinValid = viewGiftCardSecurityCode.getInputText().length() != 0;
            if (!isPinValid) {
                viewGiftCardSecurityCode.setErrorText(getString("enter_security_number_error"));
            } else {
                viewGiftCardSecurityCode.removeError("");
            }

            return !shouldShowGiftCardPin || isPinValid;
        });
    }

    /**
     * The same required length is used as a hard input cap, as the keyboard-hide threshold and as
     * the validation minimum, so a valid code has exactly that length.
     */
    private void setLunchCheckSecurityCustomValidation() {
        int cvvLenght = CardValidationUtil.securityCodeValid(CardType.LUNCH_CHECK);

        viewLunchCheckSecurityCode.getInputMenu().setFilters(new InputFilter[] {new InputFilter.LengthFilter(cvvLenght)});
        viewLunchCheckSecurityCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        viewLunchCheckSecurityCode.addOnTextChangeListener(lunchcheckSecurityCodeTextWatcher);

        viewLunchCheckSecurityCode.setCustomValidationCallback(() -> {
            int cardSecurityLenght = CardValidationUtil.securityCodeValid(CardType.LUNCH_CHECK);
            boolean isCvvLenghtValid = viewLunchCheckSecurityCode.getInputText().length() >= cardSecurityLenght;

            if (!isCvvLenghtValid) {
                viewLunchCheckSecurityCode.setErrorText(getString("empty_cvv_error"));
            } else {
                viewLunchCheckSecurityCode.removeError("");
            }

            return isCvvLenghtValid;
        });
    }

    /**
     * previousText is captured before each edit, so afterTextChanged can tell whether the text
     * grew or shrank.
     */
    private TextWatcher expDateTextWatcher = new TextWatcher() {
        private String previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only growing edits are reformatted; deletions just clear the error. This way
            // backspacing is not undone by the formatter putting characters back.
            if (editable.toString().length() > previousText.length()) {
                String textWithCorrectFormat = CardValidationUtil.formatExpirationDate(editable.toString());
                // The watcher is taken off while the formatted text is written back, so
                // setInputText does not trigger this watcher again. It is re-added with this same
                // instance afterwards.
                viewCardExpDate.removeTextChangeListener();
                viewCardExpDate.setInputText(textWithCorrectFormat);
                // The cursor moves to the end of the formatted text, because rewriting the text
                // would otherwise leave it at an arbitrary position.
                viewCardExpDate.setSelection(textWithCorrectFormat.length());
                viewCardExpDate.addOnTextChangeListener(this);

                viewCardExpDate.removeError(getString("credit_card_expiration_hint"));

                // Once the full 5-character MM/YY value validates, focus moves on to the CVV.
                if (editable.toString().length() == 5 && viewCardExpDate.isValidate()) {
                    viewCVV.getInputMenu().requestFocus();
                }
            } else {
                viewCardExpDate.removeError(getString("credit_card_expiration_hint"));
            }
        }
    };

    /**
     * Updates the country, its title and ZIP visibility. The CVV keyboard action becomes NEXT in
     * the US, where the ZIP follows, and DONE elsewhere.
     */
    private void onCountrySelected(Locale locale) {
        currentLocale = locale;
        viewCountrySelection.setTitle(currentLocale != null ? currentLocale.getDisplayCountry() : "");
        boolean isUS = currentLocale.getCountry().equalsIgnoreCase(Locale.US.getCountry());
        viewZipCode.setVisibility(isUS ? View.VISIBLE : View.GONE);
        viewCVV.setImeOptions(isUS ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Fills the credit card fields from a card.io result. The month is zero-padded, so 7 becomes
     * "07" and 11 stays "11", and the year keeps everything after its first two digits, giving
     * "MM/YY" for a four-digit year.
     */
    private void handleCardScanResult(CreditCard scanResult) {
        viewCardNumber.setCreditCardNumber(scanResult.getFormattedCardNumber());
        viewCardExpDate.setInputText(String.format("%s/%s",
                scanResult.expiryMonth < 10 ? "0" + scanResult.expiryMonth : scanResult.expiryMonth,
                String.valueOf(scanResult.expiryYear).substring(2, String.valueOf(scanResult.expiryYear).length())));
        viewCVV.setInputText(scanResult.cvv);

        // The capture is logged through logForterEventData rather than logEventData.
        analyticsCallback.logForterEventData(new EventData.Builder(ProfileType.CARD_CAMERA_CAPTURED).build());
    }

    @Override
    public boolean onBackPressed() {
        // The keyboard is hidden before the base class decides whether it handled the back press.
        Utils.hideKeyboard(getActivity());
        return super.onBackPressed();
    }

    /**
     * Focus passes to the save button first, so the target gains focus anew even when it already
     * held it.
     */
    private void requestFocus(View view) {
        buttonSave.requestFocus();
        view.requestFocus();
    }

    /**
     * During CVV re-entry the length comes from the preselected method, 4 for AMEX and 3
     * otherwise. Otherwise it comes from the type detected from the typed number.
     */
    private int decideCvvLenghtForPaymentMethodType(CardType cardType) {

        return isCvvRecollection && coreModule.getPreselectedPaymentMethod().getPaymentMethodType() == PaymentMethod.Type.AMEX ?
                AMEX_CVV_LENGHT : isCvvRecollection ? STANDARD_CVV_LENGHT : CardValidationUtil.securityCodeValid(cardType);
    }

    /**
     * Prefills the number and expiry from the preselected payment method, disables the number
     * field, hides the country picker and retitles the button. It expects coreModule to have a
     * preselected method.
     */
    private void setCvvRecollection() {
        setCardNumber(coreModule.getPreselectedPaymentMethod());
        viewCVV.requestFocus();
        viewCountrySelection.setVisibility(View.GONE);
        buttonSave.setTitle(getString("confirm"));
        viewCardNumber.setDisabled();
        viewCardExpDate.setDisabled(false);
    }

    private void setCardNumber(PaymentMethod paymentMethod) {
        // Shows the stored masked number and formatted expiry, not values the user typed.
        viewCardNumber.setCreditCardNumber(paymentMethod.getProperties().getMaskedNumber());
        viewCardExpDate.setInputText(paymentMethod.getProperties().getExpirationDateFormatted());
    }

    /**
     * Only the CVV text goes to the coordinator, and none of the field validators are invoked on
     * this path.
     */
    private void handleCvvRecollection() {
        authCoordinator.onEnterCvvNumber(viewCVV.getInputText());
    }
}
