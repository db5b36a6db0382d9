/*
 * Turns a DefaultInputView into an email field by switching its keyboard in every constructor and
 * overriding validate with the platform email pattern.
 */
package com.dorrifen.menuwhite.views.molecules.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Patterns;

/**
 * A DefaultInputView for an email address: an address keyboard, and valid only for text shaped
 * like an address.
 */
public class DefaultInputEmailView extends DefaultInputView {

    public DefaultInputEmailView(Context context) {
        super(context);
        // Every constructor calls init after super, so all three creation paths get the email
        // keyboard.
        init();
    }

    public DefaultInputEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultInputEmailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getInputMenu().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected boolean validate() {
        return Patterns.EMAIL_ADDRESS.matcher(getInputText().trim()).matches();
    }
}
