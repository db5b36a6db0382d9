/*
 * Inflates a sign-in choice layout with two MenuButtons, one for Facebook and one for a plain
 * continue, above a terms-of-service text, and exposes setters and getters for them. Each
 * constructor runs initViews, which caches the child views and then fills both buttons'
 * accessibility descriptions from AccessibilityHandler's callback. That callback must therefore
 * exist before this view is created, including when it is inflated from XML. After that, the
 * public methods only forward titles, texts, backgrounds and margins to the cached views, and
 * callers handle clicks through the getters.
 */
package com.dorrifen.menuwhite.views.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler;
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

/**
 * A component that shows "Continue with Facebook & continue with Email" buttons,
 * and shows the terms of service.
 *
 * The component width is {@code match_parent} and height is {@code wrap_content}. However, you can override the margins
 * by calling {@code setComponentMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin)};
 */
public class LoyaltyUserAuthComponent extends LinearLayout {

    private Context context;
    private View root;
    private MenuButton buttonContinueWithFacebook;
    private MenuButton buttonContinue;
    private MenuTextView textviewTermsOfService;
    private ViewGroup layoutLoginContainer;
    private FrameLayout layoutGlobalAuthContainer;
    private Boolean builtIn = true;

    public LoyaltyUserAuthComponent(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LoyaltyUserAuthComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LoyaltyUserAuthComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // The layout is inflated into this view, so root is this component itself;
        // setComponentMargin relies on that to change the component's own layout params.
        root = inflate(getContext(), R.layout.fragment_auth_selection, this);

        layoutGlobalAuthContainer = root.findViewById(R.id.layout_global_container);
        buttonContinueWithFacebook = root.findViewById(R.id.button_facebook_continue);
        buttonContinue = root.findViewById(R.id.button_continue);
        layoutLoginContainer = root.findViewById(R.id.layout_container);
        textviewTermsOfService = root.findViewById(R.id.text_view_registration_terms);

        setAuthButtonsContentDescriptions();
    }

    /**
     * The same Drawable object is set on both the outer frame and the inner container.
     */
    public void setComponentBackground(Drawable drawable) {
        layoutLoginContainer.setBackground(drawable);
        layoutGlobalAuthContainer.setBackground(drawable);
    }

    public void setFacebooButtonTitle(String title) {
        buttonContinueWithFacebook.setTitle(title);
    }

    public void setContinueButtonTitle(String title) {
        buttonContinue.setTitle(title);
    }

    /**
     * Uses View's setContentDescription, which is a separate call from the
     * setButtonContentDescription that initViews uses for the same button.
     */
    public void setContinueButtonContentDescription(String contentDescription) {
        buttonContinue.setContentDescription(contentDescription);
    }

    public void setTermsOfServiceText(String text) {
        textviewTermsOfService.setText(text);
    }

    /**
     * This overload keeps the Spannable's spans, such as style ranges, whereas the String overload
     * sets plain text.
     */
    public void setTermsOfServiceText(Spannable text) {
        textviewTermsOfService.setText(text);
    }

    public void setTermsOfServiceTextColor(int colorHex) {
        textviewTermsOfService.setTextColor(colorHex);
    }

    /**
     * Margins are in pixels. The new params replace the component's current ones with match_parent
     * width and wrap_content height, so any width or weight given by the parent's XML is lost.
     * Example: (0, 24, 0, 0) leaves only a 24 px top margin.
     */
    public void setComponentMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
        root.setLayoutParams(layoutParams);
    }

    /**
     * It needs AccessibilityHandler to have a callback set before construction.
     */
    private void setAuthButtonsContentDescriptions(){
        // Both descriptions are read from the callback once, at construction; a later change of
        // the callback does not update them.
        buttonContinueWithFacebook.setButtonContentDescription(AccessibilityHandler.get().getCallback()
                .loginAndRegisterWithFacebookButton());
        buttonContinue.setButtonContentDescription(AccessibilityHandler.get().getCallback()
                .loginAndRegisterWithEmailButton());
    }

    public MenuButton getButtonContinue(){
        return buttonContinue;
    }

    public MenuButton getButtonFacebook(){
        return buttonContinueWithFacebook;
    }

    public MenuTextView getTermsOfServiceText(){
        return textviewTermsOfService;
    }
}
