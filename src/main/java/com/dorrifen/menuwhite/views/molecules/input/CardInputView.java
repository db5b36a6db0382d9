/*
 * A card-number input that watches its own edits, reformats the text as the user types, shows the
 * icon of the detected card type and reports the result. The styled attribute read in the
 * constructor selects one of three modes: credit card, lunch check or gift card. The mode fixes
 * the first icon, decides whether the scan/clear action is shown, and picks which handler
 * afterTextChanged runs. beforeTextChanged and onTextChanged record the old text and where the
 * edit began; afterTextChanged uses these to rewrite the field with this watcher detached, then
 * updates the icon, error state and callback. isValid() re-checks the text on demand and moves
 * focus to the field when it fails.
 */
package com.dorrifen.menuwhite.views.molecules.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.inputfields.MenuInput;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.input.cardvalidation.CardType;
import com.dorrifen.menuwhite.views.molecules.input.cardvalidation.CardValidationCallback;
import com.dorrifen.menuwhite.views.molecules.input.cardvalidation.CardValidationUtil;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.models.AllowedPaymentMethod;
import com.dorrifen.sdk.resources.StringResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A view for entering a card number that shows the icon of the detected card type.
 */
public class CardInputView extends InputView implements TextWatcher {

    /**
     * Mode values for the styleCardInput attribute; 0 (credit card) is used when the attribute is
     * missing.
     */
    private static final int CREDIT_CARD = 0;
    private static final int LUNCH_CHECK = 1;
    private static final int GIFT_CARD = 2;

    private StringResourceManager resources = StringResourceManager.get();
    private final BrandResourceManager brandResourceManager = BrandResourceManager.get();
    private MenuImageView imageviewIcon;
    private MenuImageView imageviewAction;
    private MenuTextView textviewTitle;
    private MenuTextView textviewHint;
    private MenuInput inputviewContent;
    /**
     * Last recognised card type. It is null until two characters are typed and becomes ERROR after
     * a failed full-length check. It is compared against the new type so the icon is only reloaded
     * when the type changes.
     */
    private CardType cardType;
    private View viewDivider;
    private boolean isError;
    private boolean isValid;
    /**
     * Only one outside watcher is kept; it is forwarded each event before this view reacts.
     */
    private TextWatcher textWatcher;
    /**
     * Text before the latest edit, used to reformat only when the text grew, so deleting a
     * separator is not undone at once.
     */
    private String previousText;
    /**
     * Offset where the latest edit started, used to place the cursor after the text is rewritten.
     */
    private int onTextChangedStartIndex;
    private CardValidationCallback callback;
    /**
     * Null means no list was given; it is passed as is to isPaymentMethodAllowed.
     */
    private List<AllowedPaymentMethod> allowedPaymentMethods;
    /**
     * Stays 0 (credit card) for the context-only constructor, because the int field is never
     * assigned there.
     */
    private int inputType;

    public CardInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mode must be read before initView, since initView branches on it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardInputView);
        inputType = typedArray.getInt(R.styleable.CardInputView_styleCardInput, CREDIT_CARD);
        typedArray.recycle();
        initView(R.layout.view_card_input);
    }

    public CardInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardInputView);
        inputType = typedArray.getInt(R.styleable.CardInputView_styleCardInput, CREDIT_CARD);
        typedArray.recycle();
        initView(R.layout.view_card_input);
    }

    public CardInputView(Context context) {
        super(context);
        initView(R.layout.view_card_input);
    }

    @Override
    protected void initView(int viewLayoutResId) {
        super.initView(viewLayoutResId);
        imageviewIcon = root.findViewById(R.id.image_view_icon);
        imageviewAction = root.findViewById(R.id.image_view_action);
        textviewTitle = root.findViewById(R.id.text_view_title);
        textviewHint = root.findViewById(R.id.text_view_hint);
        inputviewContent = root.findViewById(R.id.input_view_content);
        viewDivider = root.findViewById(R.id.divider_view);

        // The field takes numeric input with the decimal flag.
        inputviewContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        textviewTitle.setText(resources.getString("card_number"));
        if (inputType == LUNCH_CHECK) {
            imageviewIcon.setImage(CardType.LUNCH_CHECK.getFrontResourceUrl(getContext()), CardType.LUNCH_CHECK.getFrontResourceDrawable(getContext()));
        } else if (inputType == GIFT_CARD) {
            imageviewIcon.setVisibility(View.GONE);
        } else {
            imageviewIcon.setImage(CardType.DEFAULT.getFrontResourceUrl(getContext()), CardType.DEFAULT.getFrontResourceDrawable(getContext()));
        }
        // The camera/clear action is shown only in credit-card mode.
        imageviewAction.setVisibility(inputType == LUNCH_CHECK || inputType == GIFT_CARD ? GONE : VISIBLE);
        imageviewAction.setImage(brandResourceManager.getAsset(getContext(), "camera"), DrawablesUtil.iconCameraFill(getContext()));
        imageviewAction.setContentDescription(AccessibilityHandler.get().getCallback().getScanCardButton());

        // The view registers itself so every edit runs through its own watcher methods.
        inputviewContent.addTextChangedListener(this);

        // Forces left-to-right so digit groups keep their order in right-to-left locales.
        inputviewContent.setTextDirection(View.TEXT_DIRECTION_LTR);
        inputviewContent.setTextAlignment(MenuTextView.TEXT_ALIGNMENT_VIEW_START);

        // The error colour wins over the focus colour while an error is shown.
        inputviewContent.setOnFocusChangeListener((v, hasFocus) -> viewDivider.setBackgroundColor(isError ? ResourceManager.getLineError(getContext())
                : hasFocus ? ResourceManager.getInputActive(getContext()) : ResourceManager.getInputPassive(getContext())));

        // One button does two jobs: it starts a scan when the field is empty and clears it
        // otherwise. Clearing fires afterTextChanged, which swaps the icon back to the camera.
        imageviewAction.setOnClickListener(v -> {
            if (getCreditCardNumber().isEmpty()) {
                callback.onScanCreditCardStarted();
            } else {
                inputviewContent.setText("");
            }
        });

        inputviewContent.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
        viewDivider.setBackgroundColor(ResourceManager.getInputActive(getContext()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
        // Recorded after forwarding, and read later by setInputViewContentSelection.
        onTextChangedStartIndex = start;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The outside watcher sees the text before this view reformats it.
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }

        if (inputType == LUNCH_CHECK) {
            handleLunchCheckCardNumberChanged(s);
        } else if (inputType == GIFT_CARD) {
            handleGiftCardNumberChanged(s);
        } else {
            handleCardNumberTextChanged(s);
        }

        // action icon update
        if (s.toString().isEmpty()) {
            imageviewAction.setImage(brandResourceManager.getAsset(getContext(), "camera"), DrawablesUtil.iconCameraFill(getContext()));
            imageviewAction.setContentDescription(AccessibilityHandler.get().getCallback().getScanCardButton());
        } else {
            imageviewAction.setImage(brandResourceManager.getAsset(getContext(), "cancel_passive"), DrawablesUtil.iconCancelPassive(getContext()));
            imageviewAction.setContentDescription(AccessibilityHandler.get().getCallback().getClearCardButton());
        }
    }

    /**
     * Credit-card handler. It clears any error, detects the type from the first characters,
     * reformats when the text grew, and at full length checks the number and the allowed payment
     * methods. An unknown type exits early, so that text is never reformatted or checked.
     */
    private void handleCardNumberTextChanged(Editable s) {
        String cardNumber = s.toString();
        // The error is cleared on every edit, so it shows only while the current text fails the
        // full-length check.
        removeError();

        if (cardNumber.length() >= 2) {
            CardType searchedCardType = CardValidationUtil.findCardType(cardNumber);

            // Unknown card type: show its icon and stop here.
            if (searchedCardType.equals(CardType.DEFAULT)) {
                isValid = false;
                imageviewIcon.setImage(searchedCardType.getFrontResourceUrl(getContext()), searchedCardType.getFrontResourceDrawable(getContext()));
                return;
            }

            if (cardType != searchedCardType) {
                imageviewIcon.setImage(searchedCardType.getFrontResourceUrl(getContext()), searchedCardType.getFrontResourceDrawable(getContext()));
            }
            cardType = searchedCardType;

            String formattedString = CardValidationUtil.formatForViewing(cardNumber, searchedCardType);
            // Rewrites only when formatting changed something and the edit added characters. A
            // backspace makes previousText longer, so the field is left as the user edited it.
            if ((!cardNumber.equalsIgnoreCase(formattedString)) && (previousText.length() < cardNumber.length())) {
                // Detached while setting text, so this setText does not re-enter afterTextChanged.
                inputviewContent.removeTextChangedListener(this);
                inputviewContent.setText(formattedString);
                inputviewContent.addTextChangedListener(this);
                setInputViewContentSelection(formattedString);
            }

            // The full formatted length expected for this type; shorter text is treated as still
            // being typed.
            int lengthOfFormattedStringForType = CardValidationUtil.lengthOfFormattedStringForType(cardNumber, searchedCardType);
            if (formattedString.length() >= lengthOfFormattedStringForType) {
                // Both the number check and the allowed-methods check must pass; onCardValid fires
                // on each edit that reaches full length and passes.
                if (CardValidationUtil.isValidNumber(formattedString) && searchedCardType.isPaymentMethodAllowed(allowedPaymentMethods)) {
                    isValid = true;
                    if (callback != null) {
                        callback.onCardValid();
                    }
        } else {
                    // A failure shows the error icon and marks cardType as ERROR, so the next
                    // recognised type reloads its icon.
                    isValid = false;
                    isError = true;
                    imageviewIcon.setImage(CardType.ERROR.getFrontResourceUrl(getContext()), CardType.ERROR.getFrontResourceDrawable(getContext()));
                    cardType = CardType.ERROR;
                    setErrorWithText(resources.getString("wrong_card_number_error"));
                }
            } else {
                isError = false;
                removeError();
            }
        } else if (cardType != null) {
            cardType = null;
            imageviewIcon.setImage(CardType.DEFAULT.getFrontResourceUrl(getContext()), CardType.DEFAULT.getFrontResourceDrawable(getContext()));
            removeError();
        }
    }

    /**
     * If the character at the edit start is a space, a separator was put before the typed digit,
     * so the cursor skips two places. Example: start 4 in "4111 2" finds ' ', so the selection is
     * 6, after the "2". An index past the end, as after a paste, puts the cursor at the end.
     */
    private void setInputViewContentSelection(String formattedString) {
        try {
            boolean isItemInsertionWithSpace = ' ' == formattedString.charAt(onTextChangedStartIndex);
            inputviewContent.setSelection(isItemInsertionWithSpace ? onTextChangedStartIndex + 2 : onTextChangedStartIndex + 1);
        } catch (IndexOutOfBoundsException ignored) {
            inputviewContent.setSelection(formattedString.length());
        }
    }

    /**
     * Lunch-check handler. It rewrites whenever formatting differs, even on deletion, and moves
     * the cursor to the end. Each edit that reaches full length sets valid and calls
     * onLunchCheckCardEntered.
     */
    private void handleLunchCheckCardNumberChanged(Editable s) {
        String cardNumber = s.toString();
        String formattedString = CardValidationUtil.formatForViewing(cardNumber, CardType.LUNCH_CHECK);

        if (!cardNumber.equalsIgnoreCase(formattedString)) {
            inputviewContent.removeTextChangedListener(this);
            inputviewContent.setText(formattedString);
            inputviewContent.setSelection(formattedString.length());
            inputviewContent.addTextChangedListener(this);
        }

        int lengthOfFormattedStringForType = CardValidationUtil.lengthOfFormattedStringForType(cardNumber, CardType.LUNCH_CHECK);
        if (formattedString.length() >= lengthOfFormattedStringForType) {
            isValid = true;
            callback.onLunchCheckCardEntered();
        } else {
            isValid = false;
            removeError();
        }
    }

    /**
     * Gift cards are not formatted; any non-empty text counts as valid.
     */
    private void handleGiftCardNumberChanged(Editable s) {
        if (s.toString().length() == 0) {
            isValid = false;
        } else {
            isValid = true;
            removeError();
        }
    }

    /**
     * Shows the error icon and puts red text in the hint, with the divider in the error colour.
     */
    private void setErrorWithText(String errorText) {
        isError = true;
        imageviewIcon.setImage(CardType.ERROR.getFrontResourceUrl(getContext()), CardType.ERROR.getFrontResourceDrawable(getContext()));
        textviewHint.setText(errorText);
        textviewHint.setTextColor(ResourceManager.getSystemError(getContext()));
        viewDivider.setBackgroundColor(ResourceManager.getLineError(getContext()));
    }

    /**
     * Resets the hint and divider, and picks the icon again from the current text, using the
     * lunch-check icon in lunch-check mode.
     */
    private void removeError() {
        isError = false;
        CardType cardType = inputType == LUNCH_CHECK ? CardType.LUNCH_CHECK : CardValidationUtil.findCardType(getCreditCardNumber());
        imageviewIcon.setImage(cardType.getFrontResourceUrl(getContext()), cardType.getFrontResourceDrawable(getContext()));
        textviewHint.setText("");
        textviewHint.setTextColor(ResourceManager.getFontDefaultColor(getContext()));
        viewDivider.setBackgroundColor(inputviewContent.hasFocus() ? ResourceManager.getInputActive(getContext()) : ResourceManager.getInputPassive(getContext()));
    }

    public void setErrorContentDescription(String text) {
        textviewHint.setContentDescription(text);
    }

    /**
     * Runs the check for the current mode and stores its result. On failure the field is focused
     * so the user can correct it.
     */
    public boolean isValid() {
        isValid = inputType == CREDIT_CARD ? validateCreditCard() : inputType == GIFT_CARD ? validateGiftCard() : validateLunchCheck();

        if (!isValid) {
            requestInputFieldFocus();
        }
        return isValid;
    }

    /**
     * This check can only reject. Otherwise it returns the isValid that the last text edit left,
     * so a full-length number passes only if afterTextChanged accepted it.
     */
    private boolean validateCreditCard() {
        CardType cardType = CardValidationUtil.findCardType(getCreditCardNumber());
        int requiredLength = CardValidationUtil.lengthOfFormattedStringForType(getCreditCardNumberFormatted(), cardType);
        if (TextUtils.isEmpty(getCreditCardNumberFormatted())) {
            setErrorWithText(resources.getString("empty_card_number_error"));
            isValid = false;
        } else if (getCreditCardNumberFormatted().length() < requiredLength || TextUtils.isEmpty(getCreditCardNumberFormatted())) {
            setErrorWithText(resources.getString("wrong_card_number_error"));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Rejects short or empty text; otherwise the result of the last edit stands.
     */
    private boolean validateLunchCheck() {
        int requiredLength = CardValidationUtil.lengthOfFormattedStringForType(getCreditCardNumberFormatted(), CardType.LUNCH_CHECK);
        if (getCreditCardNumberFormatted().length() < requiredLength || getCreditCardNumberFormatted().length() == 0) {
            setErrorWithText(resources.getString("wrong_card_number_error"));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Rejects empty text; otherwise the result of the last edit stands.
     */
    private boolean validateGiftCard() {
        if (getCreditCardNumberFormatted().length() == 0) {
            setErrorWithText(resources.getString("empty_card_number_error"));
            isValid = false;
        }
        return isValid;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        // Spaces are stripped; the resulting text change lets afterTextChanged apply this view's
        // own formatting.
        this.inputviewContent.setText(creditCardNumber.replace(" ", ""));
    }

    public String getCreditCardNumber() {
        // Digits without the display spaces, used for type detection and to choose between scan
        // and clear.
        return inputviewContent.getText().toString().replace(" ", "");
    }

    public String getCreditCardNumberFormatted() {
        return inputviewContent.getText().toString();
    }

    public void setAllowedPaymentMethods(AllowedPaymentMethod[] allowedPaymentMethods) {
        // The array is copied into a new list; null stays null.
        this.allowedPaymentMethods = allowedPaymentMethods != null ? new ArrayList<>(Arrays.asList(allowedPaymentMethods)) : null;
    }

    public void setImeOptions(int imeOption) {
        inputviewContent.setImeOptions(imeOption);
    }

    public void requestInputFieldFocus() {
        // The keyboard is shown 100 ms later, after focus has been requested.
        postDelayed(() -> Utils.showKeyboard(getContext(), inputviewContent), 100);
        inputviewContent.requestFocus();
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        inputviewContent.setOnEditorActionListener(listener);
    }

    public void setInputContentDescription(String description) {
        inputviewContent.setContentDescription(description);
    }

    /**
     * Makes the field read-only and dimmed, with the action hidden. The default icon is set after
     * removeError, replacing the type icon that removeError chose.
     */
    public void setDisabled() {
        inputviewContent.setEditable(false);
        imageviewAction.setVisibility(GONE);
        inputviewContent.setTextColor(ResourceManager.getFontDefaultColor40(getContext()));
        removeError();
        imageviewIcon.setImage(CardType.DEFAULT.getFrontResourceUrl(getContext()), CardType.DEFAULT.getFrontResourceDrawable(getContext()));
    }

    /**
     * Replaces any watcher set before.
     */
    public void addOnTextChangedListener(TextWatcher watcher) {
        textWatcher = watcher;
    }

    /**
     * Sets callback for responding to card validation events
     */
    public void setCardValidationCallback(CardValidationCallback callback) {
        this.callback = callback;
    }
}
