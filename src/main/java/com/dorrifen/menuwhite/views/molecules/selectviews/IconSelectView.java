/*
 * Inflates a row with an icon, a title, a description and an info text in the accent colour, plus
 * an additional section made of a container and an instruction text. The two setAdditionalInfo
 * overloads fill that section with a view and an instruction, or with an instruction alone;
 * removeAdditionalInfo clears and hides it. showWarningMessage and hideWarningMessage switch the
 * instruction between the error colour and the 60 font colour. Each call replaces what the section
 * held before.
 */
package com.dorrifen.menuwhite.views.molecules.selectviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

/**
 * A selectable row with an icon, a title, a description and an action text at the end ("add",
 * "remove"). Under it an additional section can show extra content with an instruction, which
 * turns into a warning until its conditions are met.
 */
public class IconSelectView extends BaseLinearLayout {

    private MenuImageView icon;
    private MenuTextView title;
    private MenuTextView description;
    private MenuTextView infoText;
    /**
     * Wraps the container and the instruction; its visibility shows or hides the whole additional
     * section.
     */
    private View additionalInfoLayout;
    /**
     * Holds at most one caller view at a time.
     */
    private FrameLayout additionalInfoContainer;
    private MenuTextView additionalInfoText;

    public IconSelectView(Context context) {
        super(context);
        init();
    }

    public IconSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_icon_select, this);
        icon = findViewById(R.id.icon_select_icon);
        title = findViewById(R.id.icon_select_title);
        description = findViewById(R.id.icon_select_description);
        infoText = findViewById(R.id.icon_select_info);
        additionalInfoLayout = findViewById(R.id.icon_select_additional_layout);
        additionalInfoContainer = findViewById(R.id.icon_select_additional_container);
        additionalInfoText = findViewById(R.id.icon_select_additional_text);
        description.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
        // The info text, such as the action at the row's end, is in the accent colour.
        infoText.setTextColor(ResourceManager.getAccentDefault(getContext()));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleMaxLines(int maxLines) {
        // Ellipsize is set together with the limit, so a title longer than maxLines ends in an
        // ellipsis.
        title.setMaxLines(maxLines);
        title.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setDescriptionText(String text) {
        description.setText(text);
        // Null or empty text collapses the description.
        description.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setInfoText(String text) {
        infoText.setText(text);
    }

    public void setIconDrawable(String url, Drawable placeholder) {
        icon.setImage(url, placeholder);
    }

    public void setTitleContentDescription(String contentDescription) {
        title.setContentDescription(contentDescription);
    }

    public void setDescriptionContentDescription(String contentDescription) {
        description.setContentDescription(contentDescription);
    }

    public void setInfoContentDescription(String contentDescription) {
        infoText.setContentDescription(contentDescription);
    }

    public void setAdditionalInfoContentDescription(String contentDescription) {
        additionalInfoText.setContentDescription(contentDescription);
    }

    /**
     * Shows the view under the row, with the instruction text under it (none when empty).
     */
    public void setAdditionalInfo(View view, String instruction) {
        // Earlier content is removed first, so the container holds only this view. The view must
        // not already have another parent, or addView throws.
        additionalInfoContainer.removeAllViews();
        additionalInfoContainer.addView(view);
        // The container is made visible again here because the text-only overload hides it.
        additionalInfoContainer.setVisibility(View.VISIBLE);
        setAdditionalText(instruction);
        additionalInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only an instruction text under the row.
     */
    public void setAdditionalInfo(String instruction) {
        // The container collapses, so only the instruction remains. If the instruction is also
        // empty, the section is shown but holds nothing visible.
        additionalInfoContainer.removeAllViews();
        additionalInfoContainer.setVisibility(View.GONE);
        setAdditionalText(instruction);
        additionalInfoLayout.setVisibility(View.VISIBLE);
    }

    public void removeAdditionalInfo() {
        additionalInfoContainer.removeAllViews();
        // The text colour is left as it is, so a warning colour stays until hideWarningMessage is
        // called.
        additionalInfoText.setText(null);
        additionalInfoLayout.setVisibility(View.GONE);
    }

    /**
     * The instruction turns into a warning, in the error colour.
     */
    public void showWarningMessage() {
        // The colour stays until hideWarningMessage is called; setting a new instruction does not
        // reset it.
        additionalInfoText.setTextColor(ResourceManager.getSystemError(getContext()));
    }

    public void hideWarningMessage() {
        additionalInfoText.setTextColor(ResourceManager.getFontDefaultColor60(getContext()));
    }

    private void setAdditionalText(String text) {
        additionalInfoText.setText(text);
        // An empty instruction hides the text, so it leaves no blank line.
        additionalInfoText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
