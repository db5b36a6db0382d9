/*
 * Wraps a multi-line comment input with a divider line and a message line beneath it. When the
 * typed text reaches a character limit, the divider and the message turn to error colours. The
 * layout is inflated and bound in the constructor, and the input asks for focus straight away.
 * Calling setMaximumCharacters installs the length and emoji filters and the focus and text
 * listeners, and writes the limit message; before that call, the stored limit of 120 is applied to
 * nothing. Callers can also set the error state directly, with the limit message or with a message
 * of their own.
 */
package com.dorrifen.menuwhite.views.molecules.textareaview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.FilterEmojisUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.inputfields.MenuInput;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;

public class TextAreaView extends LinearLayout {

    private MenuInput inputComment;
    private MenuTextView errorMenuText;
    private View dividerView;
    private StringResourceManager resources = StringResourceManager.get();
    /**
     * Default limit. The listeners read this field on each event, but the length filter copies it
     * when setMaximumCharacters builds the filters.
     */
    private int maximumCharacters = 120;

    public TextAreaView(final Context context) {

        super(context);
        initViews();
    }

    public TextAreaView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
        initViews();
    }

    public TextAreaView(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Each call rebuilds the filters with the new limit, replaces the focus listener and adds a
     * text watcher, then writes the limit message. For a limit of 40, that is "maximum_characters"
     * with number_of_characters = "40".
     */
    public void setMaximumCharacters(final int maximumCharacters) {

        this.maximumCharacters = maximumCharacters;
        setTextChangeListener();
        StringResourceParameter[] parameters = new StringResourceParameter[1];
        parameters[0] = new StringResourceParameter("number_of_characters", String.valueOf(maximumCharacters));
        errorMenuText.setText(resources.getString("maximum_characters", parameters));
    }

    public void setErrorMenuTextContentDescription(final String contentDescription) {

        errorMenuText.setContentDescription(contentDescription);
    }

    private void initViews() {

        View view = inflate(getContext(), R.layout.text_area_view, this);

        inputComment = view.findViewById(R.id.input_comment);
        inputComment.setHint(resources.getString("comment_hint"));
        inputComment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputComment.requestFocus();

        dividerView = view.findViewById(R.id.divider_view);
        errorMenuText = view.findViewById(R.id.error_text);
    }

    private void setTextChangeListener() {

        // The LengthFilter rejects input beyond the limit, so the text length can reach
        // maximumCharacters but not pass it.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(maximumCharacters), FilterEmojisUtils.getFilter()};
        inputComment.setFilters(inputFilters);

        inputComment.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {

                // The error colour wins over focus. With a limit of 120 and 120 characters typed,
                // gaining or losing focus keeps the error line; at 119 characters the line is
                // active when focused and passive otherwise.
                dividerView.setBackgroundColor(inputComment.getText().length() >= maximumCharacters
                        ? ResourceManager.getLineError(getContext())
                        : hasFocus
                                ? ResourceManager.getInputActive(getContext())
                                : ResourceManager.getInputPassive(getContext()));
            }
        });

        inputComment.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                // empty
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // empty
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Uses >= because the length filter caps the text at the limit, so reaching it is
                // the case that shows the error. Deleting one character drops below the limit and
                // calls removeError.
                if (s.length() >= maximumCharacters) {
                    setErrorMenuText();
                } else {
                    removeError();
                }
            }
        });
    }

    public void setText(final String text) {

        inputComment.setText(text);
    }

    public void setHintText(final String hint) {

        inputComment.setHint(hint);
    }

    public void setInputContentDescription(final String contentDescription) {

        inputComment.setContentDescription(contentDescription);
    }

    public String getInputText() {

        return inputComment.getText().toString();
    }

    /**
     * Switches to the error colours and adds the warning icon but leaves the message text
     * unchanged, so the limit message written by setMaximumCharacters stays.
     */
    public void setErrorMenuText() {

        errorMenuText.setTextColor(ResourceManager.getSystemError(getContext()));
        dividerView.setBackgroundColor(ResourceManager.getLineError(getContext()));

        addWarningIconOnErrorMessage();
    }

    /**
     * Keeps the message visible and its text unchanged, puts it back in the default text colour,
     * removes the icon, and picks the divider colour from the current focus.
     */
    public void removeError() {

        errorMenuText.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
        dividerView.setBackgroundColor(inputComment.isFocused()
                ? ResourceManager.getInputActive(getContext())
                : ResourceManager.getInputPassive(getContext()));

        removeWarningIconOnErrorMessage();
    }

    /**
     * Hides the message line entirely; within this class, only setErrorTextWithMessage makes it
     * visible again.
     */
    public void hideErrorText() {

        errorMenuText.setVisibility(GONE);
        dividerView.setBackgroundColor(inputComment.isFocused()
                ? ResourceManager.getInputActive(getContext())
                : ResourceManager.getInputPassive(getContext()));
    }

    /**
     * Unlike setErrorMenuText, this also makes the message visible and replaces its text with the
     * given message.
     */
    public void setErrorTextWithMessage(final String message) {

        errorMenuText.setVisibility(VISIBLE);
        errorMenuText.setTextColor(ResourceManager.getSystemError(getContext()));
        dividerView.setBackgroundColor(ResourceManager.getLineError(getContext()));

        addWarningIconOnErrorMessage(message);
    }

    private void addWarningIconOnErrorMessage(final String message) {

        errorMenuText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_message_icon, 0, 0, 0);
        errorMenuText.setCompoundDrawablePadding(8);
        errorMenuText.setText(message);
    }

    private void addWarningIconOnErrorMessage() {

        errorMenuText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_message_icon, 0, 0, 0);
        errorMenuText.setCompoundDrawablePadding(8);
    }

    /**
     * Passing 0 for every side removes all compound drawables, not just the warning icon.
     */
    private void removeWarningIconOnErrorMessage() {

        errorMenuText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public MenuInput getInputComment() {
        return inputComment;
    }

    public int getMaximumCharacters() {
        return maximumCharacters;
    }
}
