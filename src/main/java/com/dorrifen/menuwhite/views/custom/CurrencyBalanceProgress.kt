/*
 * Draws a square circular progress ring: two thin concentric background rings with a thicker arc
 * on top that grows clockwise from twelve o'clock. A ValueAnimator moves currentAnimatedProgress
 * toward the target progress and invalidates the view on each frame, and onDraw turns that value
 * into the arc's sweep angle. Attaching to a window resets the animated value, scales
 * progressWidth by screen density, rebuilds the paints and radii in refresh() and replays the
 * sweep; detaching snaps the ring to its target. Callers set progressWidth before attachment and
 * use setProgress to set or change the value.
 */
package com.dorrifen.menuwhite.views.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dorrifen.menuwhite.utils.ResourceManager

class CurrencyBalanceProgress : View {

    private var mRadius = 0f
    private var mSize = 0
    private var mRadiusInner = 0f
    private var mRadiusOuter = 0f
    /**
     * Passed to the animator as milliseconds on each sweep.
     */
    private var animationDuration: Int = 0
    /**
     * Public stroke width of the arc. refresh() treats it as dp and multiplies it by density, so
     * after the first attach it holds pixels.
     */
    var progressWidth = 0f
    /**
     * Remembers the last pixel value refresh() wrote, so that refresh can tell a newly set width
     * from one it has already scaled.
     */
    private var scaledProgressWidth = 0f
    /**
     * The value currently drawn, in the same units as progress. The animator moves it frame by
     * frame toward progress.
     */
    private var currentAnimatedProgress = 0f
    /**
     * A single animator per view, reused by every sweep. It holds the one update listener that
     * setAnimators() adds.
     */
    private val mProgressAnimator: ValueAnimator = ValueAnimator()

    companion object {
        const val BIG_PROGRESS_WIDTH = 32f
        const val SMALL_PROGRESS_WIDTH = 8f
    }

    private var progress: Int = 0


    private var maxProgress: Int = 0


    private var progressColor: Int = ResourceManager.getAccentDefault(context)


    /**
     * Evaluated when the object is built, while progressWidth is still 0, so it stays 0 until
     * refresh() sets it to half of progressWidth.
     */
    private var progressBackgroundWidth: Float = progressWidth / 2
    private var progressBackgroundInnerColor: Int = ResourceManager.getLineDark15(context)
    private var progressBackgroundOuterColor: Int = ResourceManager.getLineDefault6(context)

    private val mForegroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mBackgroundInnerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mBackgroundOuterPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starting from 0 makes every attach replay the sweep from an empty ring whenever progress
        // is above 0.
        currentAnimatedProgress = 0f
        refresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Snaps the ring to its target and cancels any running animation, so a detached view stops
        // receiving frame updates.
        stopAnimation()
    }

    constructor(context: Context) : super(context) {
        // init() can read the colour fields because Kotlin runs property initializers before a
        // secondary constructor's body.
        init()
        setAnimators()
    }

    /**
     * Both constructors register the update listener, so the ring gets frame updates while
     * animating.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
        setAnimators()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawOutlineArc(canvas)
    }

    /**
     * Draws the outer ring, then the inner ring, then the arc, so the arc paints over both. The
     * arc's rect is inset so that its stroke centre lies on mRadius. For example, progress 30 of
     * maxProgress 120 gives 30 * 360 / 120 = 90 degrees, a quarter ring from twelve to three
     * o'clock.
     */
    private fun drawOutlineArc(canvas: Canvas) {
        canvas.drawCircle(
            mSize / 2f,
            mSize / 2f,
            mRadiusOuter,
            mBackgroundOuterPaint
        )
        canvas.drawCircle(
            mSize / 2f,
            mSize / 2f,
            mRadiusInner,
            mBackgroundInnerPaint
        )
        val inset = ((mSize / 2).toFloat()) - mRadius
        val arcRect = RectF(inset, inset, mSize - inset, mSize - inset)
        mForegroundPaint.setStrokeCap(Paint.Cap.ROUND)
        canvas.drawArc(
            arcRect,
            -90f,
            (currentAnimatedProgress * 360 / maxProgress), false, mForegroundPaint
        )


    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Only the width spec is read, and the same value is set for both dimensions, so the view
        // is always square and the height spec is ignored.
        mSize = MeasureSpec.getSize(widthMeasureSpec)
        // These radii use the widths known at measure time. refresh() recomputes them as well.
        mRadius = (mSize.toFloat() - progressWidth) / 2
        // With mSize 200 and progressWidth 32, the background width is 16, giving mRadius 84,
        // inner 76 and outer 92. The inner stroke covers radii 68 to 84 and the outer stroke 84 to
        // 100, so the 32-wide arc over 68 to 100 lies over both.
        mRadiusInner = (mSize - 3 * progressBackgroundWidth) / 2
        mRadiusOuter = (mSize - progressBackgroundWidth) / 2

        setMeasuredDimension(mSize, mSize)
    }


    /**
     * Sets up the three paints as anti-aliased strokes in their colours. Their stroke widths stay
     * unset until refresh().
     */
    private fun init() {

        mForegroundPaint.setAntiAlias(true)
        mBackgroundOuterPaint.setAntiAlias(true)
        mBackgroundInnerPaint.setAntiAlias(true)
        mForegroundPaint.setStyle(Paint.Style.STROKE)
        mBackgroundOuterPaint.setStyle(Paint.Style.STROKE)
        mBackgroundInnerPaint.setStyle(Paint.Style.STROKE)
        mBackgroundOuterPaint.setColor(progressBackgroundOuterColor)
        mBackgroundInnerPaint.setColor(progressBackgroundInnerColor)
        mForegroundPaint.setColor(progressColor)

    }

    private fun setAnimators() {
        // At construction progress is 0, and sweep() overwrites these values before every start.
        mProgressAnimator.setFloatValues(0f, progress.toFloat())
        mProgressAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            currentAnimatedProgress = animation.animatedValue.toString().toFloat()
            invalidate()
        })
    }

    /**
     * Rebuilds everything derived from progressWidth and the colour fields, then either animates
     * or redraws. It runs only from onAttachedToWindow, so a progressWidth changed while the view
     * is attached takes effect on the next attach.
     */
    private fun refresh() {
        // Multiplies in place once per newly set width, so a later attach does not scale
        // progressWidth by density again.
        if (progressWidth != scaledProgressWidth) {
            // For example, progressWidth 32 on a density-2 screen becomes 64 and
            // scaledProgressWidth becomes 64. A later refresh then finds them equal and leaves the
            // width at 64.
            progressWidth *= context.resources.displayMetrics.density
            scaledProgressWidth = progressWidth
        }
        progressBackgroundWidth = progressWidth / 2
        mBackgroundOuterPaint.setStrokeWidth(progressBackgroundWidth)
        mBackgroundInnerPaint.setStrokeWidth(progressBackgroundWidth)
        mForegroundPaint.setStrokeWidth(progressWidth)
        mBackgroundOuterPaint.setColor(progressBackgroundOuterColor)
        mBackgroundInnerPaint.setColor(progressBackgroundInnerColor)
        mForegroundPaint.setColor(progressColor)
        mBackgroundOuterPaint.setStrokeWidth(progressBackgroundWidth)
        mBackgroundInnerPaint.setStrokeWidth(progressBackgroundWidth)
        mForegroundPaint.setStrokeWidth(progressWidth)
        mRadius = (mSize.toFloat() - progressWidth) / 2
        mRadiusInner = (mSize - 3 * progressBackgroundWidth) / 2
        mRadiusOuter = (mSize - progressBackgroundWidth) / 2
        // After an attach currentAnimatedProgress is 0, so any positive progress starts a sweep,
        // while progress 0 just redraws an empty ring.
        if (progress != currentAnimatedProgress.toInt()) {
            sweep()
        } else {
            currentAnimatedProgress = progress.toFloat()
            invalidate()
        }
    }

    private fun stopAnimation() {
        // Setting the target first means the next draw shows the final ring even when the
        // animation is cut off midway.
        currentAnimatedProgress = progress.toFloat()
        if (mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel()

        }
        invalidate()
    }

    /**
     * Animates from the value now drawn to progress. If the drawn value already matches the
     * target, compared as whole numbers, the sweep restarts from 0 so that it replays in full. For
     * example, moving from 40 to 70 animates 40 to 70, and calling again at 70 animates 0 to 70.
     */
    fun sweep() {
        if (currentAnimatedProgress.toInt() == progress) {
            currentAnimatedProgress = 0F
        }
        mProgressAnimator.setFloatValues(currentAnimatedProgress, progress.toFloat())
        mProgressAnimator.setDuration(animationDuration.toLong())
        mProgressAnimator.start()
    }

    /**
     * Stores both values and starts the sweep at once, even before the view is attached.
     * maxProgress is set here because onDraw divides by it, and the next attach still resets the
     * drawn value to 0 and replays the sweep.
     */
    fun setProgress(progress: Int, maxProgress: Int) {
        this.progress = progress
        this.maxProgress = maxProgress
        sweep()
    }


}
