/*
 * Styles an EditText as a single-line, background-free input field in one of three text styles,
 * with an emoji filter and a hook for the keyboard back key. The constructors read the style from
 * the styleInputField XML attribute (INPUT_FIELD when absent) or take it directly, then call
 * initViews. initViews resets the base settings and applies size, colour, font and the input
 * filter; setStyle re-runs it, so it also replaces any filter set earlier. onKeyPreIme notifies
 * the listener registered through setOnDismissKeyboardListener when the back key is released.
 */
package com.dorrifen.menuwhite.views.elements.inputfields;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatEditText;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.FilterCashInputDecimals;
import com.dorrifen.menuwhite.utils.FilterEmojisUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.TypefaceProvider;
import com.dorrifen.menuwhite.views.Font;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class responsible for setting the look of EditText that acts as an input
 * field.
 */
public class MenuInput extends AppCompatEditText {

    public static final int INPUT_FIELD = 0;
    public static final int INPUT_HINT = 1;
    public static final int INPUT_LARGE = 2;

    private DismissKeyboardListener keyboardListener;

    /**
     * Source-only retention: lint checks the int values at compile time, but nothing enforces them
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({INPUT_FIELD, INPUT_HINT, INPUT_LARGE})
    @interface EditTextViewStyle {
    }

    public MenuInput(Context context, @EditTextViewStyle int styleInputField) {
        super(context);
        initViews(styleInputField);
    }

    public MenuInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuInput);
        @EditTextViewStyle int styleInputField = typedArray.getInt(R.styleable.MenuInput_styleInputField,
                INPUT_FIELD);
        // Recycled right after the single read so the TypedArray is returned to the framework's
        // pool.
        typedArray.recycle();
        initViews(styleInputField);
    }

    public MenuInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuInput);
        @EditTextViewStyle int styleInputField = typedArray.getInt(R.styleable.MenuInput_styleInputField,
                INPUT_FIELD);
        typedArray.recycle();
        initViews(styleInputField);
    }


    private void initViews(@EditTextViewStyle int styleInputField) {
        this.setSingleLine();
        this.setBackgroundResource(0);
        // Replaces any input type given in XML; later calls to initViews reset it again.
        this.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.setPadding(0, 0, 0, 0);
        this.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        // An int outside the three constants matches no case, so only the base settings above are
        // applied and the text style stays unchanged.
        switch (styleInputField) {
            case INPUT_FIELD:
                // getDimension keeps the fractional pixel value, while the other two cases use
                // getDimensionPixelSize, which gives a whole number of pixels.
                setEditTextStyle(getResources().getDimension(R.dimen.text_size_s),
                        ResourceManager.getFontDefaultColor(getContext()),
                        Font.BODY_SEMIBOLD);
                break;
            case INPUT_HINT:
                setEditTextStyle(getResources().getDimensionPixelSize(R.dimen.text_size_s),
                        ResourceManager.getFontDefaultColor(getContext()),
                        Font.BODY_SEMIBOLD);
                break;
            case INPUT_LARGE:
                setEditTextStyle(getResources().getDimensionPixelSize(R.dimen.text_size_l),
                        ResourceManager.getFontDefaultColor(getContext()),
                        Font.BODY_BOLD);
                break;
        }
    }

    private void setEditTextStyle(float textSize, @ColorInt int textColor, Font font) {
        // The dimensions are already in pixels, so the PX unit prevents them from being scaled a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
        setTypeface(TypefaceProvider.getTypeFace(getContext(), font));
        setHintTextColor(ResourceManager.getFontDefaultColor20(getContext()));
        // Replaces the whole filter array, dropping any filter set before, such as the one from
        // setMaxLength.
        setFilters(new InputFilter[]{FilterEmojisUtils.getFilter()});
    }

    public void setStyle(@EditTextViewStyle int inputFieldStyle) {
        initViews(inputFieldStyle);
    }

    public void setEditable(boolean isEditable) {
        setEnabled(isEditable);
        setFocusableInTouchMode(isEditable);
        setFocusable(isEditable);
    }

    public void setMaxLength(){
        // Replaces the emoji filter set in initViews, so after this call emojis are no longer
        // filtered; calling setStyle afterwards swaps it back.
        setFilters(new InputFilter[]{new FilterCashInputDecimals(15,2)});
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Checking ACTION_UP only means the listener fires once per back press, not on both down
        // and up events.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (keyboardListener != null) {
                keyboardListener.onImeBack();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public interface DismissKeyboardListener{
        void onImeBack();
    }

    public void setOnDismissKeyboardListener(DismissKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }
}
