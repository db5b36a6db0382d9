/*
 * A row with an icon, a title, optional link text and a switch, plus a second section below it
 * that slides open and shut by animating its height. showExpandedSection and hideExpandedSection
 * drive the animation and switch the divider between two styles: 1 while open, 3 while closed. The
 * text setters hide a label when given null or empty text and show it otherwise. The getters and
 * setters at the end hand out or swap the bound child references; swapping one only redirects
 * later calls and does not move views in the layout.
 */
package com.dorrifen.menuwhite.views.molecules.tracking;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

public class ExpandedItemView extends BaseLinearLayout {

    /**
     * Length of both the open and the close animation, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 200;

    /**
     * Kept from the constructor to read the expanded height dimension in expand.
     */
    private final Context context;

    private MenuImageView icon;
    private MenuImageView expandedIcon;
    private MenuTextView title;
    private MenuTextView expandedTitle;
    private MenuTextView link;
    private SwitchCompat switchCompat;
    private DividerView dividerView;
    private RelativeLayout expandedLayout;

    public ExpandedItemView(final Context context) {

        super(context);
        this.context = context;
        initViews();
    }

    public ExpandedItemView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ExpandedItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // Inflating into this view attaches the row layout as its children, so the lookups below
        // search this view's own tree.
        View view = inflate(getContext(), R.layout.view_item_expanded, this);

        this.icon = view.findViewById(R.id.imageView);
        this.expandedIcon = view.findViewById(R.id.image_view_extended);
        this.title = view.findViewById(R.id.text_view_title);
        this.expandedTitle = view.findViewById(R.id.text_view_title_extended);
        this.switchCompat = view.findViewById(R.id.switch_indicator);
        this.link = view.findViewById(R.id.text_view_optional_info);
        this.expandedLayout = view.findViewById(R.id.layout_extended_wrapper);

        dividerView = view.findViewById(R.id.view_divider);
        // Same style that hideExpandedSection sets, so the first divider matches the closed state.
        dividerView.setDividerStyle(3);
    }

    public void hideExpandedSection() {

        // This only starts the animation, which runs for 200 ms after the call returns, so the
        // divider style below changes at once, ahead of the height.
        collapse(expandedLayout);
        dividerView.setDividerStyle(3);
    }

    public void showExpandedSection() {

        // The divider switches to style 1 immediately; the height then grows over 200 ms.
        dividerView.setDividerStyle(1);
        expand(expandedLayout);
    }

    public void setCheckChangedLister(final CompoundButton.OnCheckedChangeListener listener) {

        switchCompat.setOnCheckedChangeListener(listener);
    }

    public void setTitle(final String titleText) {

        // TextUtils.isEmpty treats null and "" alike, so either one hides the title. The text is
        // still set afterwards, so getTitleText reflects this call.
        title.setVisibility(!TextUtils.isEmpty(titleText) ? View.VISIBLE : View.GONE);
        title.setText(titleText);
    }

    public void setTitle(final CharSequence titleText) {

        title.setVisibility(!TextUtils.isEmpty(titleText) ? View.VISIBLE : View.GONE);
        title.setText(titleText);
    }

    public CharSequence getTitleText() {

        return title.getText();
    }

    public void setLinkText(final String linkTitle) {

        link.setVisibility(!TextUtils.isEmpty(linkTitle) ? View.VISIBLE : View.GONE);
        link.setText(linkTitle);
    }

    public void setLinkText(final CharSequence linkTitle) {

        link.setVisibility(!TextUtils.isEmpty(linkTitle) ? View.VISIBLE : View.GONE);
        link.setText(linkTitle);
    }

    public CharSequence getLinkText() {

        return link.getText();
    }

    public void setIconResource(final int imageResource) {

        icon.setImageResource(imageResource);
    }

    public void setIconDrawable(final String imageUrl, final Drawable defaultDrawable) {

        icon.setImage(imageUrl, defaultDrawable);
    }

    public void setDividerStyle(final int style) {

        dividerView.setDividerStyle(style);
    }

    public void setDividerVisibility(final int visibility) {

        dividerView.setVisibility(visibility);
    }

    public void setExpandedTitle(final String titleText) {

        expandedTitle.setVisibility(!TextUtils.isEmpty(titleText) ? View.VISIBLE : View.GONE);
        expandedTitle.setText(titleText);
    }

    public void setExpandedTitle(final CharSequence titleText) {

        expandedTitle.setVisibility(!TextUtils.isEmpty(titleText) ? View.VISIBLE : View.GONE);
        expandedTitle.setText(titleText);
    }

    public CharSequence getExpandedTitleText() {

        return expandedTitle.getText();
    }

    public void setExpandedIconDrawable(final String imageUrl, final Drawable defaultDrawable) {

        expandedIcon.setImage(imageUrl, defaultDrawable);
    }

    private void expand(final View expandedView) {

        // Starts from the section's current laid-out height and grows to the expanded_item_height
        // dimension, so a partly closed section resumes from where it is rather than jumping to 0.
        int startHeight = expandedView.getHeight();
        // Made visible before the animation so the growing height is drawn from the first frame.
        expandedView.setVisibility(VISIBLE);
        ValueAnimator slideAnimator = ValueAnimator.ofInt(startHeight, context.getResources().getDimensionPixelOffset(R.dimen.expanded_item_height));
        // Each frame writes the animated value into the existing layout params and requests a
        // layout. The params object is changed in place, so no setLayoutParams call is needed.
        slideAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = expandedView.getLayoutParams();
            layoutParams.height = value;
            expandedView.requestLayout();
        });

        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(ANIMATION_DURATION);
        slideAnimator.start();
    }

    private void collapse(final View expandedView) {

        // Shrinks from the measured height to 0. Visibility is left as it is, so the zero height
        // is what hides the section.
        ValueAnimator slideAnimator = ValueAnimator.ofInt(expandedView.getMeasuredHeight(), 0);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = expandedView.getLayoutParams();
            layoutParams.height = value;
            expandedView.requestLayout();
        });

        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(ANIMATION_DURATION);
        slideAnimator.start();
    }

    public void setSwitchContentDescription(final String contentDescription) {

        switchCompat.setContentDescription(contentDescription);
    }

    public DividerView getDividerView() {
        return dividerView;
    }

    public MenuImageView getExpandedIcon() {
        return expandedIcon;
    }

    public RelativeLayout getExpandedLayout() {
        return expandedLayout;
    }

    public MenuTextView getExpandedTitle() {
        return expandedTitle;
    }

    public MenuImageView getIcon() {
        return icon;
    }

    public MenuTextView getLink() {
        return link;
    }

    public SwitchCompat getSwitchCompat() {
        return switchCompat;
    }

    public MenuTextView getTitle() {
        return title;
    }

    /**
     * Only replaces the reference. hideExpandedSection, showExpandedSection and the divider
     * setters then act on the passed view, which this method does not add to the layout.
     */
    public void setDividerView(DividerView dividerView) {
        this.dividerView = dividerView;
    }

    public void setIcon(MenuImageView icon) {
        this.icon = icon;
    }

    public void setLink(MenuTextView link) {
        this.link = link;
    }

    public void setTitle(MenuTextView title) {
        this.title = title;
    }
}
