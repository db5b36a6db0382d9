/*
 * A code entry field with a floating hint, clear icon, colored underline and a fixed error
 * message. initView finds the views and sets up the leading icon, hint, input-field handlers,
 * cancel icon, error text and backgrounds. The isError flag is shared by the focus listener, text
 * watcher, setError, removeError and clear, and it keeps the underline red until the next edit.
 * Input is upper-cased by a filter, each change is forwarded to TextChangedListener, and IME back,
 * Done or Next on an empty code restore the placeholder hint.
 */
package com.dorrifen.menuwhite.views.molecules.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.inputfields.MenuInput;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.resources.StringResourceManager;

public class FoodspotCodeInputView extends InputView implements MenuInput.DismissKeyboardListener {

    /**
     * Receives the full field text after each change. It is registered through
     * setOnCodeInputFocusChangeListener.
     */
    public interface TextChangedListener {
        void onTextChange(String code);
    }
    /**
     * Called only when Done or Next is pressed while the code is empty.
     */
    public interface CodeInputEditorActionListener {
        void onDoneEditorAction();
    }
    private final StringResourceManager resources;
    private final BrandResourceManager brandResourceManager;
    private MenuInput etInputField;
    private MenuImageView ivCancel;
    private MenuTextView tvFloatingHint;
    private MenuTextView tvErrorHint;
    private View inputUnderline;
    private LinearLayout foodSpotCodeLayout;
    private TextChangedListener textChangedListener;
    private CodeInputEditorActionListener editorActionListener;

    private boolean isError = false;

    public FoodspotCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = StringResourceManager.get();
        // The managers are fetched before initView, which reads both of them.
        brandResourceManager = BrandResourceManager.get();
        initView(R.layout.view_foodspot_code_input);
    }

    @Override
    protected void initView(int layout) {
        super.initView(layout);
        MenuImageView menuImageView = root.findViewById(R.id.foodspot_enter_code_icon);
        etInputField = root.findViewById(R.id.foodspot_code_input_field);
        ivCancel = root.findViewById(R.id.foodspot_code_cancel);
        tvFloatingHint = root.findViewById(R.id.foodspot_floating_hint);
        tvErrorHint = root.findViewById(R.id.foodspot_error_hint);
        inputUnderline = root.findViewById(R.id.foodspot_input_underline);
        foodSpotCodeLayout = root.findViewById(R.id.foodspot_code_input_layout);

        menuImageView.setImage(brandResourceManager.getAsset(getContext(),"promo_code"), DrawablesUtil.getIconPromoCode(getContext()));

        tvFloatingHint.setText(resources.getString("enter_code"));

        setupInputField();
        setupCancelIcon();
        setupErrorHint();
        setupBackground();
    }

    private void setupBackground() {
        foodSpotCodeLayout.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
        etInputField.setBackgroundColor(ResourceManager.getBackgroundDefault(getContext()));
        inputUnderline.setBackgroundColor(ResourceManager.getInputPassive(getContext()));
    }

    private void setupInputField() {
        etInputField.setHint(resources.getString("enter_code"));
        // On focus the placeholder hint is cleared and the floating label is shown. On blur the
        // placeholder returns and the label hides, even when text is present. The underline stays
        // red while isError is set.
        etInputField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etInputField.setHint("");
                tvFloatingHint.setVisibility(View.VISIBLE);
                inputUnderline.setBackgroundColor(isError ? ResourceManager.getLineError(getContext()) :
                        ResourceManager.getInputActive(getContext()));
            } else {
                etInputField.setHint(resources.getString("enter_code"));
                tvFloatingHint.setVisibility(View.INVISIBLE);
                inputUnderline.setBackgroundColor(isError ? ResourceManager.getLineError(getContext()) : ResourceManager.getInputPassive(getContext()));
            }
        });
        // Characters are upper-cased as they enter the field, so "ab12" becomes "AB12".
        etInputField.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        // Lets MenuInput call onImeBack on this view.
        etInputField.setOnDismissKeyboardListener(this);
        etInputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a shown error, so the message hides as soon as the user corrects
                // the code.
                if (isError) removeError();
                handleTextChange(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // On Done or Next, an empty code resets the field before notifying the listener
        etInputField.setOnEditorActionListener((v, actionId, event) -> {
            // Masking with IME_MASK_ACTION keeps flag bits out of the comparison. The action is
            // handled only when a listener is set; otherwise false is returned and default
            // handling applies.
            if (((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE
                    || (actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_NEXT) && editorActionListener != null) {
                if(isCodeNullOrEmpty()) {
                    resetInput();
                    editorActionListener.onDoneEditorAction();
                }

                // The keyboard is hidden and the action consumed whether or not the code was
                // empty. A non-empty code does not notify the listener here.
                Utils.hideKeyboardFrom(getContext(), FoodspotCodeInputView.this);

                return true;
            }

            return false;
        });
    }

    private void handleTextChange(String text) {
        // INVISIBLE keeps the icon's space, so the field width does not change as text appears.
        ivCancel.setVisibility(text.isEmpty() ? INVISIBLE : VISIBLE);
        if(textChangedListener != null)
            textChangedListener.onTextChange(text);
    }

    private void setupCancelIcon() {
        ivCancel.setImage(brandResourceManager.getAsset(getContext(),"cancel_active"), DrawablesUtil.iconCancelActive(getContext()));
        // setText("") fires the watcher, which hides this icon and sends "" to
        // textChangedListener.
        ivCancel.setOnClickListener(v -> etInputField.setText(""));
    }

    private void setupErrorHint() {
        // The error text and color are set once here; setError and removeError only toggle
        // visibility.
        addWarningIconOnErrorMessage(resources.getString("foodspot_code_error"));
        tvErrorHint.setTextColor(ResourceManager.getSystemError(getContext()));
    }

    private void addWarningIconOnErrorMessage(String text) {
        tvErrorHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_message_icon, 0, 0, 0);
        tvErrorHint.setCompoundDrawablePadding(8);
        tvErrorHint.setText(text);
    }

    public String getInputFieldText() {
        // Returns "" when the Editable is null or empty.
        return !isCodeNullOrEmpty() ? etInputField.getText().toString() : "";
    }

    public void setInputContentDescription(String contentDescription) {
        etInputField.setContentDescription(contentDescription);
    }

    public void setCancelIconContentDescription(String contentDescription) {
        ivCancel.setContentDescription(contentDescription);
    }

    public void setErrorTextContentDescription(String contentDescription) {
        tvErrorHint.setContentDescription(contentDescription);
    }

    public void setInputInfoContentDescription(String contentDescription) {
        tvFloatingHint.setContentDescription(contentDescription);
    }

    public void clear() {
        // Focus is cleared first so the focus listener restores the placeholder. The text is set
        // only when non-empty, which avoids an extra watcher callback. The underline is then
        // forced passive, because removeError painted it active.
        if (hasFocus()) clearFocus();
        if (isError) removeError();
        if (!etInputField.getText().toString().isEmpty()) etInputField.setText("");

        inputUnderline.setBackgroundColor(ResourceManager.getInputPassive(getContext()));
        Utils.hideKeyboardFrom(getContext(), FoodspotCodeInputView.this);
    }

    /**
     * Restores the placeholder state without touching the text; it is used only when the code is
     * empty.
     */
    private void resetInput() {
        etInputField.setHint(resources.getString("enter_code"));
        etInputField.clearFocus();
        tvFloatingHint.setVisibility(View.INVISIBLE);
    }

    /**
     * After marking the error, the keyboard opens and the caret goes to the end for correction, so
     * "AB12" gets selection 4.
     */
    public void setError() {
        isError = true;
        inputUnderline.setBackgroundColor(ResourceManager.getLineError(getContext()));
        tvErrorHint.setVisibility(View.VISIBLE);

        Utils.showKeyboard(getContext(), etInputField);
        etInputField.requestFocus();
        etInputField.setSelection(etInputField.getText().length());
    }

    public void removeError() {
        isError = false;
        // The active color is used regardless of focus, since edits are the usual caller; clear()
        // overrides it with passive.
        inputUnderline.setBackgroundColor(ResourceManager.getInputActive(getContext()));
        tvErrorHint.setVisibility(View.INVISIBLE);
    }

    /**
     * True for a null Editable or "".
     */
    public boolean isCodeNullOrEmpty() {
        return etInputField.getText() == null || etInputField.getText().toString().isEmpty();
    }

    @Override
    public void onImeBack() {
        // A non-empty code keeps the floating label when the keyboard is dismissed with back.
        if(isCodeNullOrEmpty())
            resetInput();
    }

    public void setOnCodeInputFocusChangeListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    public void setOnEditorActionListener(CodeInputEditorActionListener editorActionListener) {
        this.editorActionListener = editorActionListener;
    }
}
