/*
 * Wraps one large text field with an error line and a divider that appears only in the error
 * state. Each constructor inflates the input_large layout and installs an internal text watcher
 * that forwards every callback to one optional listener, set through setOnTextChangeListener, and
 * clears the error after each change. setErrorWithText puts a warning icon and a message on the
 * error line, then shows it together with the divider in error colors.
 */
package com.dorrifen.menuwhite.views.molecules.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.inputfields.MenuInput;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

public class LargeInputView extends InputView {

    private TextWatcher textWatcher;
    private MenuInput largeInput;
    private MenuTextView errorText;
    private DividerView dividerView;

    public LargeInputView(Context context) {
        super(context);
        // initView has to run before any other method here, because every child field stays null
        // until it does.
        initView(R.layout.input_large);
    }

    public LargeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(R.layout.input_large);
    }

    public LargeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(R.layout.input_large);
    }

    @Override
    protected void initView(int id) {
        super.initView(id);
        largeInput = root.findViewById(R.id.large_input);
        dividerView = root.findViewById(R.id.divider_view);
        errorText = root.findViewById(R.id.error_text);
        // Hidden but not gone, so the divider keeps its space and showing an error later does not
        // shift the layout.
        dividerView .setVisibility(View.INVISIBLE);

        largeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null )
                    textWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null ) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
                // Runs after the forwarded onTextChanged, so an error set from inside that
                // callback is hidden at once; one set in afterTextChanged stays visible.
                removeError();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(editable);
                }
            }
        });

    }

    private void setError() {
        errorText.setVisibility(VISIBLE);
        dividerView.setVisibility(VISIBLE);
        dividerView.setBackgroundColor(ResourceManager.getLineError(getContext()));
        errorText.setTextColor(ResourceManager.getSystemError(getContext()));
    }

    public void removeError() {
        // INVISIBLE rather than GONE keeps the space of both views; the text, icon and colors stay
        // as they were until the next error overwrites them.
        errorText.setVisibility(View.INVISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
    }

    public void setErrorWithText(String error) {
        addWarningIconOnErrorMessage(error);
    }

    private void addWarningIconOnErrorMessage(String error) {
        // The icon goes on the left of the text (first argument), 0 leaves the other three sides
        // empty, and DRAWABLE_PADDING puts 8 pixels between icon and message.
        errorText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_message_icon,0,0,0);
        errorText.setCompoundDrawablePadding(DRAWABLE_PADDING);
        errorText.setText(error);
        setError();
    }

    public void setHint(String hint) {
        largeInput.setHint(hint);
    }

    public void setMaxLength() {
        largeInput.setMaxLength();
    }

    public void setText(String text) {
        largeInput.setText(text);
    }

    public String getInputText() {
        return largeInput.getText().toString();
    }

    public void setInputContentDescription(String contentDescription) {
        largeInput.setContentDescription(contentDescription);
    }

    public void setEms(int ems) {
        largeInput.setEms(ems);
    }

    public void setImeiOptions(int imeiOptions) {
        largeInput.setImeOptions(imeiOptions);
    }

    public void setSelection(int pos) {
        largeInput.setSelection(pos);
    }

    public void setInputType(@inputType int inputType) {
        largeInput.setInputType(inputType);
    }

    public void setInputTypeNumbersWithDecimals(@inputType int inputType) {
        // The decimal flag is OR-ed onto the given type: TYPE_CLASS_NUMBER (0x2) becomes 0x2002, a
        // number field that also accepts a decimal point.
        largeInput.setInputType(inputType | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void setAllCapsFilter(InputFilter[] inputFilters) {
        // Replaces every filter on the field with the given array, whatever that array contains.
        largeInput.setFilters(inputFilters);
    }

    public void setEnabledInput(boolean enabled, int color) {
        largeInput.setEnabled(enabled);
        largeInput.setTextColor(color);
    }

    public MenuInput getInputView() {
        return largeInput;
    }

    public void setOnTextChangeListener(TextWatcher inputText) {
        // Only one listener is kept; a new call replaces the previous one, and null stops the
        // forwarding.
        this.textWatcher = inputText;
    }

    /**
     * Marker annotation with no members, used only to label the inputType parameters; it checks
     * nothing.
     */
    @interface inputType{}
}
