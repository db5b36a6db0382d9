/*
 * A password field built on DefaultInputView, with an eye icon that switches between masked and
 * visible text. Clicking the icon flips isPasswordVisible and applies the state again for the
 * current focus. Focus changes first go to the public listener, then run the same update.
 * applyFocusState picks one of four icons from visibility and focus, and sets the input type,
 * description, divider colour and masking. validate() rejects empty text and otherwise applies a
 * letter-and-digit rule.
 */
package com.dorrifen.menuwhite.views.molecules.input;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;

public class DefaultInputPasswordView extends DefaultInputView {

    /**
     * Starts masked, which matches the passive closed-eye icon set in initViews.
     */
    private boolean isPasswordVisible = false;
    private Drawable eyeOpenActive;
    private Drawable eyeOpenPassive;
    private Drawable eyeClosedActive;
    private Drawable eyeClosedPassive;
    private BrandResourceManager brandResourceManager = BrandResourceManager.get();

    /**
     * A single outside listener, also set through addOnFocuChangeListener; it is called before
     * this view's own focus handling.
     */
    public OnFocusChangeListener listener;

    public DefaultInputPasswordView(Context context) {
        super(context);
        initViews();
    }

    public DefaultInputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DefaultInputPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        eyeOpenActive = DrawablesUtil.iconEyeOpen(getContext());
        eyeOpenPassive = DrawablesUtil.iconEyeOpenPassive(getContext());
        eyeClosedActive = DrawablesUtil.iconEyeClosed(getContext());
        eyeClosedPassive = DrawablesUtil.iconEyeClosedPassive(getContext());
        // The hint text is built with the required-field marker passed as the "required"
        // parameter.
        setHintText(resources.getString("password", new StringResourceParameter("required", ResourceManager.getRequiredFieldString())));
        setIcon(brandResourceManager.getAsset(getContext(), "eye_closed_passive"), eyeClosedPassive);
        getInputMenu().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        getInputMenu().setStyle(Typeface.NORMAL);
        getInputMenu().setTransformationMethod(new PasswordTransformationMethod());
        setOnIconClickListnener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state, then applies the current focus so the icon matches both
                // visibility and focus.
                isPasswordVisible = !isPasswordVisible;
                applyFocusState(hasFocus());
            }
        });

        addOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
                applyFocusState(hasFocus);
            }
        });
    }

    private void applyFocusState(boolean focused) {
        if (focused) {
            setActiveIcons();
        } else {
            setPassiveIcons();
        }
        setContentDescriptionForEditTextIcon(isPasswordVisible ?
                resources.getString("hide_password") : resources.getString("show_password"));
        // Uses the visible-password variation while shown and the masked one while hidden.
        getInputMenu().setInputType(InputType.TYPE_CLASS_TEXT
                | (isPasswordVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        divider.setBackgroundColor(focused
                ? ResourceManager.getInputActive(getContext())
                : ResourceManager.getInputPassive(getContext()));
        getInputMenu().setStyle(Typeface.NORMAL);
        // The masking transformation is applied again only while the password is hidden.
        if (!isPasswordVisible) {
            getInputMenu().setTransformationMethod(new PasswordTransformationMethod());
        }
        // Keeps the cursor after the last character once the type and style have been reset.
        getInputMenu().setSelection(getInputMenu().getText().toString().length());
    }

    private void setActiveIcons() {
        if (isPasswordVisible) {
            setIcon(brandResourceManager.getAsset(getContext(), "eye_open_active"), eyeOpenActive);
        } else {
            setIcon(brandResourceManager.getAsset(getContext(), "eye_closed_active"), eyeClosedActive);
        }
    }

    private void setPassiveIcons() {
        if (isPasswordVisible) {
            setIcon(brandResourceManager.getAsset(getContext(), "eye_open_passive"), eyeOpenPassive);
        } else {
            setIcon(brandResourceManager.getAsset(getContext(), "eye_closed_passive"), eyeClosedPassive);
        }
    }

    @Override
    protected boolean validate() {
        if (getInputText() == null || getInputText().isEmpty()) {
            setErrorText(resources.getString("add_password"));
            return false;
        } else {
            // Requires an ASCII letter, a digit and at least seven characters. For example,
            // "abc1234" passes, while "abcdefg" fails because it has no digit.
            boolean valid = getInputText().matches("^(?=.*[a-zA-Z])(?=.*[0-9]).{7,}");
            if (!valid) {
                setErrorText(resources.getString("error_password_validation"));
            }
            return valid;
        }
    }

    /**
     * Stores the one listener, replacing any set before.
     */
    public void addOnFocuChangeListener(OnFocusChangeListener listener) {
        this.listener = listener;
    }

}
