/*
 * A configurable action button that inflates an inner layout holding a title, an info line, a
 * centred title and an optional start icon. The style chosen in setStyle decides which texts are
 * visible, how they are laid out, whether the icon shows, and which view receives clicks.
 * Attributes from XML are read into fields before init applies them, and the setTitle, setInfo and
 * setTitleCentered calls keep the centred title exclusive with the other two. startProcessing
 * replaces the background with an animated gradient and freezes the height. stopProcessing
 * reapplies the style, the height and the normal background.
 */
package com.dorrifen.menuwhite.views.elements.buttons;

import android.animation.ArgbEvaluator;
import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

public class MenuButton extends BaseLinearLayout {

    /**
     * Style values read from the styleMenuButton attribute, which defaults to 0, so an XML button
     * without it is LARGE.
     */
    public static final int LARGE = 0;
    public static final int LARGE_INFO = 1;
    public static final int LARGE_REGISTRATION = 2;

    public @interface Style {

    }

    private float elevationLevel = getContext().getResources().getDimensionPixelSize(R.dimen.elevation_level);
    private int style;
    private MenuTextView textviewTitle;
    private MenuTextView textviewInfo;
    private MenuTextView textViewCentered;
    private LinearLayout layoutButton;
    private String titleText;
    private String infoText;
    private Drawable icon;
    private boolean isBackgroundGradiented;
    private boolean isFacebookStyle;
    private View.OnClickListener onClickListener;

    /**
     * Leaves the text, icon and flag fields unset, so after init the title and info are hidden, no
     * icon is shown, and the default non-gradient background is used.
     */
    public MenuButton(Context context, @Style int style) {
        super(context);
        this.style = style;
        init(style);
    }

    /**
     * The attributes must be read before init, because init applies titleText, infoText, icon and
     * both flags straight from these fields.
     */
    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuButton);
        style = a.getInt(R.styleable.MenuButton_styleMenuButton, 0);
        titleText = a.getString(R.styleable.MenuButton_titleText);
        infoText = a.getString(R.styleable.MenuButton_infoText);
        icon = a.getDrawable(R.styleable.MenuButton_icon);
        isBackgroundGradiented = a.getBoolean(R.styleable.MenuButton_gradientBackground, false);
        isFacebookStyle = a.getBoolean(R.styleable.MenuButton_facebookButtonStyle, false);
        a.recycle();

        init(style);
    }

    public MenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuButton);
        style = a.getInt(R.styleable.MenuButton_styleMenuButton, 0);
        titleText = a.getString(R.styleable.MenuButton_titleText);
        infoText = a.getString(R.styleable.MenuButton_infoText);
        icon = a.getDrawable(R.styleable.MenuButton_icon);
        isBackgroundGradiented = a.getBoolean(R.styleable.MenuButton_gradientBackground, false);
        isFacebookStyle = a.getBoolean(R.styleable.MenuButton_facebookButtonStyle, false);
        a.recycle();

        init(style);
    }

    /**
     * setStyle runs before setIconDrawable because the icon is shown only for some styles.
     * setIconDrawable runs last and hides the centred title, so after init only the title and info
     * views can be visible.
     */
    private void init(@Style int style) {
        View v = inflate(getContext(), R.layout.view_button, this);
        textviewTitle = v.findViewById(R.id.text_view_title);
        textviewInfo = v.findViewById(R.id.text_view_info);
        textViewCentered = v.findViewById(R.id.text_view_title_centered);
        layoutButton = v.findViewById(R.id.layout_button);
        setStyle(style);
        layoutButton.setBackground(!isFacebookStyle ? getButtonDrawable() : getFacebookStyleButtonDrawable());
        if (isBackgroundGradiented) {
            setBackground(getGradientDrawable());
        }
        textviewTitle.setTextColor(getTextColor());
        textviewInfo.setTextColor(getTextColor());

        // Inheriting alignment lets the gravity set in setStyle decide where text sits.
        textviewTitle.setTextAlignment(TEXT_ALIGNMENT_INHERIT);
        textviewInfo.setTextAlignment(TEXT_ALIGNMENT_INHERIT);

        setTitle(titleText);
        setInfo(infoText);
        setIconDrawable(icon);
    }

    /**
     * Only the margins change here, setting top 0 and 12 on the other sides; no background is
     * removed.
     */
    public void removeGradientBackground(){
        LayoutParams params = (LayoutParams) layoutButton.getLayoutParams();
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_12),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.margin_12),
                    getResources().getDimensionPixelSize(R.dimen.margin_12));
        layoutButton.requestLayout();
    }

    /**
     * Adds a 24 top margin, leaving room above the inner button for the fading gradient set on
     * this outer view.
     */
    public void setGradientBackground() {
        LayoutParams params = (LayoutParams) layoutButton.getLayoutParams();
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_12),
                getResources().getDimensionPixelSize(R.dimen.margin_24),
                getResources().getDimensionPixelSize(R.dimen.margin_12),
                getResources().getDimensionPixelSize(R.dimen.margin_12));
        layoutButton.requestLayout();
    }

    /**
     * Creates match-width, wrap-height params first if none exist yet, so the top margin can be
     * set before the view has been laid out.
     */
    public void setButtonTopMargine(int topMargine) {
        if (layoutButton.getLayoutParams() == null) {
            layoutButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        LayoutParams params = (LayoutParams) layoutButton.getLayoutParams();
        params.topMargin = topMargine;
        layoutButton.requestLayout();
    }

    /**
     * The view picks the first matching state set, so unpressed text uses the light font colour
     * and pressed text uses the 40 variant.
     */
    private ColorStateList getTextColor() {
        return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_pressed}
                },
                new int[]{
                        ResourceManager.getLightFontColor(getContext()),
                        ResourceManager.getLightFontColor40(getContext())
                });
    }

    /**
     * Has no disabled entry, so a disabled button in this style keeps its normal colour. The empty
     * state set is added last because it matches every state and acts as the fallback.
     */
    private Drawable getFacebookStyleButtonDrawable() {
        GradientDrawable gd_pressed = new GradientDrawable();
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ResourceManager.getNativeFacebookColor(getContext()));
        gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_8));

        gd_pressed.setShape(GradientDrawable.RECTANGLE);
        gd_pressed.setColor(ResourceManager.getNativeFacebookPressed(getContext()));
        gd_pressed.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_8));

        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed},
                gd_pressed);
        sld.addState(new int[]{},
                gd);
        return sld;
    }

    /**
     * The order of addState matters: pressed is checked first, then not-enabled, then the empty
     * set, which matches anything and so must stay last.
     */
    private Drawable getButtonDrawable() {
        GradientDrawable gd = new GradientDrawable();
        GradientDrawable gd_pressed = new GradientDrawable();
        GradientDrawable gd_disabled = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ResourceManager.getButtonDefault(getContext()));
        gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_8));

        gd_pressed.setShape(GradientDrawable.RECTANGLE);
        gd_pressed.setColor(ResourceManager.getButtonPressed(getContext()));
        gd_pressed.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_8));

        gd_disabled.setShape(GradientDrawable.RECTANGLE);
        gd_disabled.setColor(ResourceManager.getButtonDisabled(getContext()));
        gd_disabled.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_8));

        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed},
                gd_pressed);
        sld.addState(new int[]{-android.R.attr.state_enabled},
                gd_disabled);
        sld.addState(new int[]{},
                gd);
        return sld;
    }

    /**
     * A single flat drawable with no pressed or disabled states. stopProcessing later replaces it
     * with the default state-list drawable.
     */
    public void setButtonSecondary() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ResourceManager.getButtonSecondary(getContext()));
        gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_8));
        layoutButton.setBackground(gd);
    }

    public void setButtonTitleTextColor(int color){
        textviewTitle.setTextColor(color);
    }

    public void setButtonTitleCenterTextColor(int color){
        textViewCentered.setTextColor(color);
    }

    /**
     * A vertical fade from transparent to the default background colour, applied to this outer
     * view behind the inner button.
     */
    private Drawable getGradientDrawable() {
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.TRANSPARENT,
                        ResourceManager.getBackgroundDefault(getContext())
                });
        return gd;
    }

    /**
     * Stores the style last, and setIconDrawable, setOnClickListener, performClick and
     * stopProcessing all read it later. Styles other than the three constants only get the
     * padding.
     */
    public void setStyle(@Style int style) {
        textviewTitle.setPadding(
                getResources().getDimensionPixelSize(R.dimen.margin_24),
                0,
                getResources().getDimensionPixelSize(R.dimen.margin_24),
                0);

        textViewCentered.setPadding(
                getResources().getDimensionPixelSize(R.dimen.margin_24),
                0,
                getResources().getDimensionPixelSize(R.dimen.margin_24),
                0);

        if (style == LARGE_INFO) {
            setLargeInfoStyle();
        } else if (style == LARGE) {
            setLargeStyle();
        } else if (style == LARGE_REGISTRATION) {
            textViewCentered.setVisibility(GONE);
            textviewInfo.setVisibility(GONE);
            textViewCentered.setGravity(Gravity.CENTER);
            textviewTitle.setGravity(Gravity.CENTER);
            layoutButton.setGravity(Gravity.CENTER);
            // The listener removes itself first so it runs once, just before the first draw. It
            // sets 12 side margins and zero top and bottom margins, then returns true so that
            // frame still draws.
            layoutButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    layoutButton.getViewTreeObserver().removeOnPreDrawListener(this);
                    LayoutParams params = (LayoutParams) layoutButton.getLayoutParams();
                    params.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.margin_12),
                            0,
                            getContext().getResources().getDimensionPixelSize(R.dimen.margin_12),
                            0);
                    layoutButton.requestLayout();
                    return true;
                }
            });
        }

        textviewTitle.setPadding(
                getResources().getDimensionPixelSize(R.dimen.margin_24),
                0,
                getResources().getDimensionPixelSize(R.dimen.margin_24),
                0);

        textViewCentered.setPadding(
                getResources().getDimensionPixelSize(R.dimen.margin_24),
                0,
                getResources().getDimensionPixelSize(R.dimen.margin_24),
                0);

        this.style = style;
    }

    /**
     * The title gets width 0 and weight 1, so it fills whatever the wrap-width info leaves and is
     * pushed to the end, next to the info. Info is made visible here whatever its text.
     */
    private void setLargeInfoStyle() {
        textViewCentered.setVisibility(GONE);

        textviewInfo.setVisibility(VISIBLE);
        textviewInfo.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.margin_24),
                0, 0, 0);
        textviewInfo.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));
        textviewTitle.setLayoutParams(new LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
        ));
        ((LayoutParams) textviewTitle.getLayoutParams()).weight = 1;
        textviewTitle.setGravity(Gravity.END);
    }

    /**
     * Width 0 with weight 1 makes the title span the row so horizontal centring applies across the
     * whole button.
     */
    private void setLargeStyle() {
        textViewCentered.setVisibility(GONE);

        textviewInfo.setVisibility(GONE);
        textviewTitle.setLayoutParams(new LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
        ));
        ((LayoutParams) textviewTitle.getLayoutParams()).weight = 1;
        textviewTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * A null or empty title hides the view instead of leaving an empty gap. Any title call also
     * hides the centred title.
     */
    public void setTitle(String text) {
        textviewTitle.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        textviewTitle.setText(text);
        textViewCentered.setVisibility(View.GONE);
    }

    public void setTitle(CharSequence text) {
        textviewTitle.setVisibility(text == null || text.toString().isEmpty() ? GONE : VISIBLE);
        textviewTitle.setText(text);
        textViewCentered.setVisibility(View.GONE);
    }

    /**
     * An id of 0 counts as no text: the view is hidden and its text is cleared instead of being
     * looked up.
     */
    public void setTitle(int id) {
        textviewTitle.setVisibility(id == 0 ? GONE : VISIBLE);
        textviewTitle.setText(id == 0 ? null : getResources().getString(id));
        textViewCentered.setVisibility(View.GONE);
    }

    public CharSequence getTitle() {
        return textviewTitle.getText();
    }

    /**
     * The reverse of setTitle and setInfo: showing centred text hides both the title and the info
     * line.
     */
    public void setTitleCentered(CharSequence text) {
        textViewCentered.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        textViewCentered.setText(text);
        textviewTitle.setVisibility(GONE);
        textviewInfo.setVisibility(GONE);
    }

    /**
     * Same visibility rule as setTitle. An empty info hides the view, which in LARGE_INFO lets the
     * weighted title take the full row.
     */
    public void setInfo(String text) {
        textviewInfo.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        textviewInfo.setText(text);
        textViewCentered.setVisibility(View.GONE);
    }

    public void setInfo(CharSequence text) {
        textviewInfo.setVisibility(text == null || text.toString().isEmpty() ? GONE : VISIBLE);
        textviewInfo.setText(text);
        textViewCentered.setVisibility(View.GONE);
    }

    public void setInfo(int id) {
        textviewInfo.setVisibility(id == 0 ? GONE : VISIBLE);
        textviewInfo.setText(id == 0 ? null : getResources().getString(id));
        textViewCentered.setVisibility(View.GONE);
    }

    public CharSequence getInfo() {
        return textviewInfo.getText();
    }

    /**
     * Uses the current style, so in LARGE_INFO any icon is cleared. Calling setStyle later does
     * not re-apply the icon; call this again after changing style.
     */
    public void setIconDrawable(Drawable icon) {
        textviewTitle.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.margin_12));
        textviewTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(style == LARGE || style == LARGE_REGISTRATION ? icon : null, null, null, null);
        textViewCentered.setVisibility(View.GONE);
    }

    public void setButtonBackground(Drawable drawable) {
        layoutButton.setBackground(drawable);
    }

    public void setButtonTitleColor(int color) {
        setButtonTitleColor(ColorStateList.valueOf(color));
    }

    public void setButtonTitleColor(ColorStateList colors) {
        textviewTitle.setTextColor(colors);
    }

    public void setButtonContentDescription(String description){
        layoutButton.setContentDescription(description);
    }

    /**
     * The listener is kept in a field, and the installed wrapper reads it on each click, so
     * replacing it needs no re-registration and null makes clicks do nothing. The target view is
     * chosen from the current style at call time, so set the style first. Clicks are forwarded
     * only when the inherited isSingleClick() returns true.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        onClickListener = l;
        if (style == LARGE_REGISTRATION) {
            super.setOnClickListener(view -> {
                if (isSingleClick() && onClickListener != null) {
                    onClickListener.onClick(view);
                }
            });
        } else {
            layoutButton.setOnClickListener(view -> {
                if (isSingleClick() && onClickListener != null) {
                    onClickListener.onClick(view);
                }
            });
        }
    }

    /**
     * Routes to the same view that setOnClickListener registered on, so programmatic clicks reach
     * the wrapped listener.
     */
    @Override
    public boolean performClick() {
        return style != LARGE_REGISTRATION ? layoutButton.performClick() : super.performClick();
    }

    @Override
    public boolean callOnClick() {
        return style != LARGE_REGISTRATION ? layoutButton.callOnClick() : super.callOnClick();
    }

    /**
     * The inner layout must be disabled as well so its state-list background shows the disabled
     * colour and its own click listener stops firing.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        layoutButton.setEnabled(enabled);
    }

    /**
     * Shared by startProcessing, stopProcessing and the attach and detach hooks, and null until
     * processing first starts.
     */
    private ValueAnimator processingAnimator;

    /**
     * Swaps the button into a loading look: info is hidden, the title is centred, and a
     * left-to-right gradient is animated by shifting an 8-stop window along a colour ramp.
     */
    public void startProcessing() {
        int color1 = ResourceManager.getSystemProcess1(getContext());
        int color2 = ResourceManager.getSystemProcess2(getContext());

        int[] gradientColors = new int[]{color1, color2};
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setColors(gradientColors);
        gradientDrawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.margin_8));
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        textviewInfo.setVisibility(GONE);
        ((LayoutParams) textviewTitle.getLayoutParams()).gravity = Gravity.CENTER;
        textviewTitle.setGravity(Gravity.CENTER);

        layoutButton.setBackground(gradientDrawable);
        // Pins the current measured height so the background swap cannot resize the button.
        // stopProcessing restores WRAP_CONTENT.
        layoutButton.getLayoutParams().height = layoutButton.getHeight();

        // Color ramp from color1 to color2 and back, cycled by the animator
        final int pixelCount = (int) Math.ceil(7.5);
        final int[] colors = new int[14];

        for (int i = 0; i < colors.length; i++) {
            if (i < pixelCount) {
                colors[i] = (Integer) evaluator.evaluate((float) i / (float) (pixelCount - 1),
                        color1, color2);
            } else {
                // Entries 8 to 13 mirror the rise: i=8 takes colors[6] and i=13 takes colors[1],
                // so the ramp climbs to color2 and falls back without repeating either end.
                colors[i] = colors[colors.length - i];
            }
        }

        // Cancelling first stops an earlier animator from writing to its own drawable alongside
        // the new one when processing is restarted.
        if (processingAnimator != null) {
            processingAnimator.cancel();
        }
        // One linear pass per second, restarting forever, until stopProcessing cancels it.
        processingAnimator = TimeAnimator.ofFloat(0, 1);
        processingAnimator.setInterpolator(new LinearInterpolator());
        processingAnimator.setDuration(1000);
        processingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        processingAnimator.setRepeatMode(ValueAnimator.RESTART);
        processingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the fraction onto the 14 ramp entries. For example, 0.5 gives factor 7.0,
                // so the window starts at colors[7]. Because of the modulo 14, a fraction of 1.0
                // (index 14) wraps to 0 instead of overflowing.
                float factor = animation.getAnimatedFraction() * colors.length;
                int colorIndex = (int) Math.floor(factor);
                int[] gradientColors = new int[pixelCount];

                // The fractional part blends each stop toward its next ramp entry, so the window
                // slides smoothly between whole indices rather than jumping.
                float colorFactor = factor - colorIndex;
                for (int i = 0; i < pixelCount; i++) {
                    int colorIndex1 = (colorIndex + i) % colors.length;
                    int colorIndex2 = (colorIndex1 + 1) % colors.length;
                    gradientColors[i] = (Integer) evaluator.evaluate(colorFactor,
                            colors[colorIndex1], colors[colorIndex2]);
                }
                gradientDrawable.setColors(gradientColors);
            }
        });
        processingAnimator.start();
    }

    /**
     * Resumes only an animator that onDetachedFromWindow paused, so a stopped or never-started one
     * stays idle.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (processingAnimator != null && processingAnimator.isPaused()) {
            processingAnimator.resume();
        }
    }

    /**
     * Pausing rather than cancelling keeps the processing state so it continues when the view is
     * attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (processingAnimator != null && processingAnimator.isRunning()) {
            processingAnimator.pause();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Undoes startProcessing in reverse. The style is reapplied to reset the visibility and
     * gravity changes, the height goes back to wrapping, and the normal background replaces any
     * secondary or custom one.
     */
    public void stopProcessing() {
        if (processingAnimator != null && processingAnimator.isRunning()) {
            processingAnimator.cancel();
        }

        setStyle(style);

        layoutButton.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        layoutButton.setBackground(!isFacebookStyle ? getButtonDrawable() : getFacebookStyleButtonDrawable());
    }
}
