/*
 * Combines a text input with an optional label, a description line that also carries the error
 * message, a clear-text icon and a divider, all inflated from one layout into this LinearLayout. A
 * constructor inflates and wires the children, then applies one of three display styles read from
 * the styleMenuInfoMolecule attribute. The view registers itself as the input's text and focus
 * listener: typing shows or hides the clear icon and, while the field is marked invalid, restores
 * the description. Validity is set from outside with setValid; calling isValid() while it is false
 * shows the description line in the error color, carrying whatever setErrorText last wrote.
 */
package com.dorrifen.menuwhite.views.molecules.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.inputfields.MenuInput;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.brandresources.BrandResourceManager;

public class InfoInputView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

    @interface Style {
    }
    @interface Visibility {
    }

    /**
     * Values of the styleMenuInfoMolecule attribute; any value other than 0 or 1 falls to the
     * default branch in setStyle, which hides the label, the description and the divider.
     */
    private static final int STYLE_INPUT_INFO_NO_DESCRIPTION = 0;
    private static final int STYLE_INPUT_INFO_DESCRIPTION = 1;
    private static final int STYLE_INPUT_NO_INFO_NO_UNDERLINE = 2;

    protected MenuInput menuInput;
    protected MenuTextView textViewInfo;
    protected MenuTextView textViewOptionalDescription;
    protected MenuImageView imageViewRemoveText;
    protected MenuImageView imageViewIcon;
    protected LinearLayout layoutInputHolder;

    private View rootView;

    private int style;
    private Drawable iconCancelActive;
    private Drawable iconCancelPassive;

    private boolean isValid;
    /**
     * Kept so removeError can restore the description after setErrorText has overwritten the same
     * text view.
     */
    private String descriptionText = "";

    /**
     * Uses the default style, STYLE_INPUT_INFO_NO_DESCRIPTION.
     */
    public InfoInputView(Context context) {
        super(context);

        initViews();
        setStyle(style);
    }

    public InfoInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();

        // The TypedArray must be recycled after reading; the value goes into the field because
        // removeError and onTextChanged check it later.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.InfoInputView);
        style = typedArray.getInt(R.styleable.InfoInputView_styleMenuInfoMolecule, STYLE_INPUT_INFO_NO_DESCRIPTION);
        typedArray.recycle();
        setStyle(style);
    }

    public InfoInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.InfoInputView);
        style = typedArray.getInt(R.styleable.InfoInputView_styleMenuInfoMolecule, STYLE_INPUT_INFO_NO_DESCRIPTION);
        typedArray.recycle();
        setStyle(style);
    }

    private void initViews() {
        // Inflating with this as parent attaches the layout's children to this view, so rootView
        // is this view itself and the lookups below search the inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.input_info_view, this);
        menuInput = rootView.findViewById(R.id.menu_input_text);
        textViewInfo = rootView.findViewById(R.id.input_molecule_top_text);
        textViewOptionalDescription = rootView.findViewById(R.id.optional_description_text);
        imageViewRemoveText = rootView.findViewById(R.id.input_remove_text_icon);
        imageViewIcon = rootView.findViewById(R.id.input_text_icon);
        layoutInputHolder = rootView.findViewById(R.id.input_holder);

        iconCancelActive = DrawablesUtil.iconClose(getContext());
        // mutate() gives the passive copy its own drawable state, so the alpha set next does not
        // also dim the active icon; 102 of 255 is 40% opacity.
        iconCancelPassive = DrawablesUtil.iconClose(getContext()).mutate();
        iconCancelPassive.setAlpha(102);

        // Listeners are attached only after every child field is assigned, because the callbacks
        // use menuInput, both text views and the icon.
        setListeners();
    }

    /**
     * Reads its argument, not the field, and changes visibility only; removeError keeps using the
     * style value the constructor stored.
     */
    private void setStyle(int style) {
        switch (style){
            case STYLE_INPUT_INFO_NO_DESCRIPTION:
                textViewInfo.setVisibility(VISIBLE);
                textViewOptionalDescription.setVisibility(GONE);
                break;
            case STYLE_INPUT_INFO_DESCRIPTION:
                textViewInfo.setVisibility(VISIBLE);
                textViewOptionalDescription.setVisibility(VISIBLE);
                break;
            default:
                textViewInfo.setVisibility(GONE);
                textViewOptionalDescription.setVisibility(GONE);
                setDividerVisibility(GONE);
                break;
        }
    }

    private void setListeners() {
        menuInput.setOnFocusChangeListener(this);
        menuInput.addTextChangedListener(this);
        imageViewRemoveText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides this icon again because the
                // length is then 0.
                setText("");
            }
        });
    }

    public void setText(String text) {
        menuInput.setText(text);
    }

    public String getText() {
        return menuInput.getText().toString();
    }

    public void setInfoText(String text) {
        textViewInfo.setText(text);
    }

    public void setDescriptionText(String text) {
        descriptionText = text;
        textViewOptionalDescription.setText(text);
    }


    protected void setDividerVisibility(@Visibility int visibility) {
        rootView.findViewById(R.id.view_divider).setVisibility(visibility);
    }

    /**
     * Only writes the message into the description view; it is neither shown nor colored until
     * setError runs, which isValid() does when the field is invalid.
     */
    public void setErrorText(String errorText) {
        textViewOptionalDescription.setText(errorText);
    }

    protected void setError() {
        textViewOptionalDescription.setTextColor(ResourceManager.getSystemError(getContext()));
        textViewOptionalDescription.setVisibility(VISIBLE);
    }

    /**
     * Puts the description back in place of the message. The description stays visible unless the
     * style is STYLE_INPUT_INFO_NO_DESCRIPTION.
     */
    protected void removeError() {
        textViewOptionalDescription.setTextColor(ResourceManager.getFontDefaultColor(getContext()));
        textViewOptionalDescription.setText(descriptionText);
        textViewOptionalDescription.setVisibility(style == STYLE_INPUT_INFO_NO_DESCRIPTION ? GONE : VISIBLE);
    }

    public void setHintText(String text) {
        menuInput.setHint(text);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // With style 0 the description is hidden on every edit, so an error shown there disappears
        // as soon as the user types.
        if (style == STYLE_INPUT_INFO_NO_DESCRIPTION) {
            textViewOptionalDescription.setVisibility(GONE);
        }

        // The flag itself stays false, so the error is cleared on each change until setValid(true)
        // is called, and the next isValid() call shows it again.
        if (!isValid) {
            removeError();
        }
        imageViewRemoveText.setVisibility(charSequence.length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The icon image is swapped only while the field is valid; while invalid it keeps
        // whichever image it last had.
        if (isValid) {
            if (hasFocus) {
                imageViewRemoveText.setImage(BrandResourceManager.get().getAsset(getContext(), "cancel_active"), iconCancelActive);
            } else {
                imageViewRemoveText.setImage(BrandResourceManager.get().getAsset(getContext(), "cancel_passive"), iconCancelPassive);
            }
        }
    }

    protected void removeTextChangedListener(TextWatcher watcher) {
        menuInput.removeTextChangedListener(watcher);
    }

    protected void addTextChangedListener(TextWatcher watcher) {
        menuInput.addTextChangedListener(watcher);
    }

    protected void setSelection(int selection) {
        menuInput.setSelection(selection);
    }

    /**
     * Not a plain getter: a false result also switches on the error display, so calling it is what
     * makes validation feedback visible.
     */
    public boolean isValid() {
        if (!isValid) {
            setError();
        }
        return isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }
}
