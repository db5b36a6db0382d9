/*
 * A form input that wraps a MenuInput with a floating label, a clear icon, a divider line and one
 * bottom text used for both helper subtext and error messages. initView looks up the child views,
 * then registers an internal text watcher and a focus listener; each updates this view's own
 * visuals first and then hands the event to at most one outside listener. Validity lives in the
 * nullable isValid field, which validation, setCustomError and removeError write and the focus
 * listener reads to keep the divider in the error color. Editing can be switched off by removing
 * the key listener, which is stored so that setEnableInput(true) can put it back.
 */
package com.dorrifen.menuwhite.views.molecules.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.callbacks.CustomValidationCallback;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.inputfields.MenuInput;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.resources.StringResourceManager;

public class DefaultInputView extends InputView {

    protected StringResourceManager resources;

    private final BrandResourceManager brandResourceManager;
    private MenuTextView inputInfo;
    private MenuInput inputMenu;
    private MenuImageView editTextIcon;
    private MenuTextView errorInputText;
    protected View divider;

    private TextWatcher textWatcher;
    private View.OnFocusChangeListener onFocusChangeListener;
    /**
     * Null means no validation has run yet; the focus listener paints the error line only when
     * this is exactly false.
     */
    protected Boolean isValid;

    private CustomValidationCallback validationCallback;

    public DefaultInputView(Context context) {
        super(context);
        // Each constructor fetches the resource managers before initView, because initView reads
        // brandResourceManager to pick the clear icon.
        resources = StringResourceManager.get();
        brandResourceManager = BrandResourceManager.get();
        initView(R.layout.input_contemporary);
    }

    public DefaultInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = StringResourceManager.get();
        brandResourceManager = BrandResourceManager.get();
        initView(R.layout.input_contemporary);
    }

    public DefaultInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resources = StringResourceManager.get();
        brandResourceManager = BrandResourceManager.get();
        initView(R.layout.input_contemporary);
    }

    @Override
    protected void initView(int layout) {
        // The superclass setup runs before the lookups because they read root, which this class
        // never assigns.
        super.initView(layout);

        inputInfo = root.findViewById(R.id.input_molecule_top_text);
        inputMenu = root.findViewById(R.id.menu_input_text);
        editTextIcon = root.findViewById(R.id.input_remove_text_icon);
        errorInputText = root.findViewById(R.id.input_molecule_bottom_text);
        divider = root.findViewById(R.id.view_divider);

        setInputStyle();
        setListeners();
        setOnFocusChange();
        // The icon follows the current focus, using the same active and passive asset pair that
        // the focus listener later switches between.
        if (getInputMenu().hasFocus()){
            setIcon(brandResourceManager.getAsset(getContext(),"cancel_active"), DrawablesUtil.iconCancelActive(getContext()));
        } else {
            setIcon(brandResourceManager.getAsset(getContext(),"cancel_passive"), DrawablesUtil.iconCancelPassive(getContext()));
        }
        // The divider starts in the default line color, not the active or passive input colors
        // that focus and error handling use later.
        divider.setBackgroundColor(ResourceManager.getLineDefault(getContext()));
    }


    /**
     * This watcher is registered once in setListeners and delegates each callback to textWatcher,
     * so swapping the outside watcher through addOnTextChangeListener needs no re-registration.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (textWatcher != null)
                textWatcher.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any text shows the clear icon and the floating label. With empty text the icon is
            // GONE but the label is only INVISIBLE, so the label keeps its space. This also undoes
            // hideClearIcon on the next edit.
            editTextIcon.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            inputInfo.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE );
            // Every edit clears the error state, so a message set by setError or
            // setDescriptionSubtext disappears as soon as the user types.
            removeError();
            if (textWatcher != null)
                textWatcher.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textWatcher != null)
                textWatcher.afterTextChanged(s);
        }
    };

    private void setListeners() {
        inputMenu.addTextChangedListener(mTextWatcher);

        // Clearing the Editable fires mTextWatcher, which then hides the icon and the label.
        // setOnIconClickListnener replaces this click behavior entirely.
        editTextIcon.setOnClickListener(view -> inputMenu.getText().clear());
    }

    public void setContentDescriptionForEditTextIcon(String description) {
        editTextIcon.setContentDescription(description);
    }

    public void setInputContentDescription(String contentDescription) {
        inputMenu.setContentDescription(contentDescription);
    }

    public void hideClearIcon() {
        editTextIcon.setVisibility(GONE);
    }

    public String getInputText() {
        return inputMenu.getText() != null ? inputMenu.getText().toString() : "";
    }

    public void setIsValid(boolean valid) {
        isValid = valid;
    }

    protected void setIcon(String asset, Drawable drawableIcon){
        editTextIcon.setImage(asset, drawableIcon);
    }

    public void setOnIconClickListnener(OnClickListener onClickListener){
        editTextIcon.setOnClickListener(onClickListener);
    }

    /**
     * Shows whatever text errorInputText already holds, so a message must be set first, as
     * addWarningIconOnErrorMessage(String) does. isValid is left unchanged.
     */
    protected void setError(){
        divider.setBackgroundColor(ResourceManager.getLineError(getContext()));
        errorInputText.setVisibility(VISIBLE);
        errorInputText.setTextColor(ResourceManager.getSystemError(getContext()));
        addWarningIconOnErrorMessage();
    }

    public void setCustomError(String message){
        // Marking the field invalid makes the focus listener keep the error line when focus
        // changes, until an edit or removeError resets it.
        isValid = false;
        addWarningIconOnErrorMessage(message);
    }

    /**
     * The public overload is reused to reset the divider, text color and icon while keeping the
     * current text. The bottom text is then hidden anyway: for "Required", removeError("Required")
     * makes it VISIBLE, and the next line makes it INVISIBLE.
     */
    private void removeError() {
        String texts = null;
        if (errorInputText.getText() != null) {
            texts = errorInputText.getText().toString();
        }

        removeError(texts);
        errorInputText.setVisibility(INVISIBLE);
        removeWarningIconOnErrorMessage();
    }

    public void removeError(String message) {
        isValid = true;
        // The divider returns to the active or passive color according to the current focus.
        divider.setBackgroundColor(inputMenu.hasFocus() ? ResourceManager.getInputActive(getContext()) : ResourceManager.getInputPassive(getContext()));
        // A null or empty message hides the bottom text. INVISIBLE keeps its height, so the layout
        // does not shift.
        errorInputText.setVisibility(message != null && !message.isEmpty() ? VISIBLE : INVISIBLE);
        errorInputText.setText(message);
        errorInputText.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
        removeWarningIconOnErrorMessage();
    }

    protected void setOnFocusChange() {
        // This replaces any focus listener on the MenuInput. Outside code has to register through
        // addOnFocusChangeListener, which this listener calls last.
        getInputMenu().setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setIcon(brandResourceManager.getAsset(getContext(),"cancel_active"), DrawablesUtil.iconCancelActive(getContext()));
            } else {
                // The context must be an Activity here. On blur with a destroyed activity the
                // listener returns early and skips the icon, divider, cursor and outside-listener
                // steps.
                Activity activity = (Activity) getContext();
                if (activity == null || activity.isDestroyed()) return;
                setIcon(brandResourceManager.getAsset(getContext(),"cancel_passive"), DrawablesUtil.iconCancelPassive(getContext()));
            }
            // The error color wins only when isValid is FALSE; otherwise focus picks active or
            // passive, and null counts as not invalid.
            divider.setBackgroundColor(isValid != null && !isValid ? ResourceManager.getLineError(getContext()) : hasFocus ? ResourceManager.getInputActive(getContext()) : ResourceManager.getInputPassive(getContext()));

            String text = null;

            if (inputMenu.getText() != null) {
                text = inputMenu.getText().toString();
            }
            // The cursor goes to the end on both gain and loss of focus. For "abc" the selection
            // becomes 3, and a null Editable gives 0.
            inputMenu.setSelection(text != null ? text.length() : 0);
            if (hasFocus) {
                inputMenu.requestFocus();
            }
            if (onFocusChangeListener != null)
                onFocusChangeListener.onFocusChange(v, hasFocus);
        });
    }

    protected void setInputStyle() {
        String text = inputMenu.getText().toString();
        // Style 0 is used when text is present and style 1 when the field is empty. In this class
        // the style is applied only from initView, so later edits do not change it.
        inputMenu.setStyle(text.length() > 0 ? 0 : 1);
    }

    /**
     * The hint also becomes the floating label, which appears once the field holds text.
     */
    public void setHintText(String text) {
        inputMenu.setHint(text);
        inputInfo.setText(text);
    }

    /**
     * Helper subtext shares the error view and uses the muted default color. It is hidden again by
     * the next edit through removeError().
     */
    public void setDescriptionSubtext(String text) {
        errorInputText.setText(text);
        errorInputText.setVisibility(VISIBLE);
        errorInputText.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
    }


    public void setImeOptions(int imeOptions) {
        inputMenu.setImeOptions(imeOptions);
    }

    public void setInputInfo(String inputInfoText) {
        inputInfo.setText(inputInfoText);
    }

    public void setInputInfoContentDescription(String inputInfoContentDescription) {
        inputInfo.setContentDescription(inputInfoContentDescription);
    }

    public void setInputText(String inputText) {
        inputMenu.setText(inputText);
        // setText fires mTextWatcher, which clears any error; the cursor then moves to the end,
        // and a null text gives 0.
        setSelection(inputText != null ? inputText.length() : 0);
    }

    /**
     * Shows the message with the warning icon and error visuals without touching isValid, so a
     * later focus change repaints the divider from focus alone.
     */
    public void setErrorText(String errorText) {
        addWarningIconOnErrorMessage(errorText);
    }

    public void setErrorTextWithWarningIcon(String errorText) {
        addWarningIconOnErrorMessage(errorText);
    }

    /**
     * The icon, padding and text are set first, then setError recolors the divider and text and
     * makes the message visible. The padding of 8 is in pixels.
     */
    private void  addWarningIconOnErrorMessage(String text){
        errorInputText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_message_icon, 0, 0, 0);
        errorInputText.setCompoundDrawablePadding(8);
        errorInputText.setText(text);
        setError();
    }

    private void addWarningIconOnErrorMessage() {
        errorInputText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_message_icon, 0, 0, 0);
        errorInputText.setCompoundDrawablePadding(8);
    }

    private void removeWarningIconOnErrorMessage() {
        errorInputText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * A null errorText throws at toString().
     */
    public void setErrorText(CharSequence errorText) {
        addWarningIconOnErrorMessage(errorText.toString());
    }

    public void setErrorTextContentDescription(String errorTextContentDescription) {
        errorInputText.setContentDescription(errorTextContentDescription);
    }

    public void showErrorMessage() {
        setError();
    }

    public void setInputType(int value) {
        inputMenu.setInputType(value);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {
        inputMenu.setOnEditorActionListener(actionListener);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        inputMenu.setOnKeyListener(keyListener);
    }

    public void setSelection(int length){
        if(inputMenu != null) {
            inputMenu.setSelection(length);
        }
    }

    /**
     * The default rule treats any non-empty text as valid; subclasses can override it.
     */
    protected boolean validate(){
        return !getInputMenu().getText().toString().isEmpty();
    }

    public boolean isValidate(){
        // When a callback is set, its result is stored and returned, and no error visuals are
        // shown.
        if (validationCallback != null) {
            isValid = validationCallback.isValid();
            return isValid;
        }

        // Without a callback, empty text shows the error and stores false, while "abc" stores true
        // with no visual change.
        if(!validate()){
            setError();
        }

        isValid = validate();
        return isValid;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // The caret moves to the end before the focus request, so focusing never leaves it
        // mid-text.
        setSelection(getInputText().length());
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    private KeyListener keyListener;

    /**
     * Disabling stores the current key listener and removes it so typing is blocked. Enabling puts
     * it back if one was stored and reinstalls the focus listener.
     */
    public void setEnableInput(boolean enable){
        if(enable){

            if(keyListener != null){
                inputMenu.setKeyListener(keyListener);
            }
            inputMenu.setEllipsize(null);
            setOnFocusChange();
            divider.setVisibility(VISIBLE);
        } else {
            inputMenu.setEllipsize(TextUtils.TruncateAt.END);
            // This guard keeps the previously stored listener when the field is already disabled,
            // so disabling twice does not lose it.
            if(inputMenu.getKeyListener() != null){
                keyListener = inputMenu.getKeyListener();
            }
            inputMenu.setKeyListener(null);
            divider.setVisibility(GONE);
        }
        inputMenu.setEditable(enable);
    }

    public void setDividerVisibility(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The argument only picks the text color: true gives the full default color and false the 40
     * variant. Editing is blocked either way, and the divider is left as it is.
     */
    public void setDisabled(boolean disable) {
        inputMenu.setEllipsize(TextUtils.TruncateAt.END);
        if(inputMenu.getKeyListener() != null){
            keyListener = inputMenu.getKeyListener();
        }
        inputMenu.setKeyListener(null);
        inputMenu.setEditable(false);
        inputMenu.setTextColor(disable ? ResourceManager.getFontDefaultColor(getContext()) : ResourceManager.getFontDefaultColor40(getContext()));
        hideClearIcon();
    }

    public void setEllipsize(TextUtils.TruncateAt truncateAt){
        inputMenu.setEllipsize(truncateAt);
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void addOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener){
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public void addOnTextChangeListener(TextWatcher textListener){
        this.textWatcher = textListener;
    }

    public MenuInput getInputMenu(){
        return inputMenu;
    }

    public void removeTextChangeListener() {
        // mTextWatcher stays registered, so icon, label and error updates continue; only
        // forwarding stops.
        this.textWatcher = null;
    }

    public void setCustomValidationCallback(CustomValidationCallback callback) {
        // When set, this callback takes precedence over validate() in isValidate.
        validationCallback = callback;
    }
}
