/*
 * A tip slider made of a title text and a seek bar whose track, fill and thumb are all drawn in
 * code. setProgressBounds sets the starting position from the core module's stored tip percent, or
 * from the given default when that value is -1. When min equals max it hides the whole view
 * instead. Each seek bar change writes the value back to the core module, rewrites the title and
 * forwards the value to the one registered listener, so the stored tip and the shown title stay in
 * step. Two flags record whether a touch drag has begun or ended.
 */
package com.dorrifen.menuwhite.views.molecules.slider;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;

public class SliderDefaultView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    @FunctionalInterface
    public interface OnProgressChangeListener {
        void onProgressChanged(int tipPercent);
    }

    private MenuTextView textviewTitle;
    private AppCompatSeekBar seekbar;

    /**
     * Both singletons are fetched once per view; the core module holds the current tip percent
     * that this view both reads in setProgressBounds and writes on every change.
     */
    private StringResourceManager resources = StringResourceManager.get();
    private MenuCoreModule coreModule = MenuCoreModule.get();

    /**
     * minProgress is only compared with maxProgress, to decide whether the view is hidden; it is
     * never passed to the seek bar.
     */
    int minProgress = 0;
    int maxProgress = 100;
    int progress = 0;
    /**
     * Used only when the core module reports no stored tip (-1).
     */
    int defaultProgress;

    private boolean isSwipingStopped = false;
    private boolean isSwipingStarted = false;

    private OnProgressChangeListener listener;

    public SliderDefaultView(Context context) {
        super(context);
        initViews();
    }

    public SliderDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SliderDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout to this LinearLayout. The change listener is
     * registered before any setProgress call, so later programmatic changes also run
     * onProgressChanged.
     */
    private void initViews() {
        View view = inflate(getContext(), R.layout.view_slider_default, this);
        textviewTitle = view.findViewById(R.id.text_view_title);
        seekbar = view.findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(this);
        seekbar.setProgressDrawable(getProgressDrawable());
        seekbar.setThumb(getThumbDrawable());
        seekbar.setThumbOffset(0);
    }

    /**
     * Layer 0 is the idle-colored track and layer 1 is the accent fill wrapped in a left-anchored
     * horizontal ClipDrawable. The background and progress ids let the seek bar find the layers
     * and set the clip level from its progress: 25 of 100 gives level 2500 of 10000, showing the
     * left quarter. getMeasuredWidth is still 0 here because this runs from the constructor.
     */
    private Drawable getProgressDrawable() {
        GradientDrawable progressDrawableBackground = new GradientDrawable();
        progressDrawableBackground.setShape(GradientDrawable.RECTANGLE);
        progressDrawableBackground.setCornerRadius(20f);
        progressDrawableBackground.setColor(ResourceManager.getIconIdle(getContext()));
        progressDrawableBackground.setSize(getMeasuredWidth(), (int) (Utils.convertDpToPx(getContext(), 2)));
        // 10 px on Lollipop and earlier and 0 above; the fill's stroke uses the same condition
        // written the other way round.
        progressDrawableBackground.setStroke(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP ? 10 : 0, ResourceManager.getBackgroundDefault(getContext()));

        GradientDrawable progress = new GradientDrawable();
        progress.setShape(GradientDrawable.RECTANGLE);
        progress.setCornerRadius(20f);
        progress.setColor(ResourceManager.getAccentDefault(getContext()));
        progress.setSize(getMeasuredWidth(), (int) (Utils.convertDpToPx(getContext(), 2)));
        progress.setStroke(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? 0 : 10, ResourceManager.getBackgroundDefault(getContext()));

        ClipDrawable progressDrawable = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                progressDrawableBackground,
                progressDrawable});

        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        return layerDrawable;
    }

    /**
     * A 26 dp circle filled with the background color and outlined by a 1 dp ring in the idle icon
     * color.
     */
    private Drawable getThumbDrawable() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ResourceManager.getBackgroundDefault(getContext()));
        circle.setSize((int) Utils.convertDpToPx(getContext(), 26), (int) Utils.convertDpToPx(getContext(), 26));
        circle.setStroke((int)Utils.convertDpToPx(getContext(), 1), ResourceManager.getIconIdle(getContext()));

        return circle;
    }

    /**
     * Example: bounds 0..30, default 15 and stored tip -1 give progress 15 and title "15". A
     * stored 20 gives 20 instead. Bounds 10..10 set progress to 10 and hide the view, leaving the
     * title, the seek bar and the core module untouched.
     */
    public void setProgressBounds(int min, int max, int defaultProgress) {
        this.minProgress = min;
        this.maxProgress = max;
        this.defaultProgress = defaultProgress;
        int previousTip = coreModule.getCurrentTipPercent();

        if (minProgress == maxProgress) {
            progress = minProgress;
            setVisibility(View.GONE);
        } else {
            progress = defaultProgress;
            if (previousTip != -1){
                progress = previousTip;
            }
            textviewTitle.setText(resources.getString("tip_with_percentage", new StringResourceParameter(
                    "value",
                    String.valueOf(progress))
            ));

            // When the value differs from the seek bar's current one, this fires
            // onProgressChanged, which stores it in the core module and notifies the listener; an
            // equal value fires nothing.
            seekbar.setProgress(progress);
            seekbar.setMax(max);
        }
    }

    /**
     * fromUser is ignored, so programmatic and dragged changes take the same path. Resetting
     * isSwipingStarted here means it stays true only from touch start until the first value
     * change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        coreModule.setCurrentTipPercent(progress);
        textviewTitle.setText(resources.getString("tip_with_percentage", new StringResourceParameter(
                "value",
                String.valueOf(this.progress))
        ));

        if (listener != null) {
            listener.onProgressChanged(progress);
        }

        isSwipingStarted = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSwipingStopped = false;
        isSwipingStarted = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSwipingStopped = true;
        isSwipingStarted = false;
        // Replays the last stored value so the core module, title and listener receive it once
        // more when the finger lifts, even if the drag ended without a new change.
        onProgressChanged(seekBar, progress, true);
    }

    public void setTitleContentDescription(String value) {
        textviewTitle.setContentDescription(value);
    }

    public void setProgressBarContentDescription(String value) {
        seekbar.setContentDescription(value);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void addOnProgressChangedListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the last value stored by setProgressBounds or the change callback, not a fresh read
     * of the seek bar.
     */
    public int getProgress() {
        return progress;
    }

    public boolean isSwipingStarted() {
        return isSwipingStarted;
    }

    public boolean isSwipingStopped() {
        return isSwipingStopped;
    }
}
