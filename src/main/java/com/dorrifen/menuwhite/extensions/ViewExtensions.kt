package com.dorrifen.menuwhite.extensions

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.View

/**
 * This many dp in pixels, at the device's density.
 */
val Int.dpToPx: Int
    @JvmName("intDpToPx") get() = (this * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("intGetDpToPx")
fun Int.getDpToPx(): Int = dpToPx

fun getDpToPx(dp: Int): Int = dp.dpToPx

/**
 * Pulses the view's background between the two colours, back and forth, while the view is shown
 * (the skeleton rows of a loading list).
 */
fun View.colorTransition(fromColor: Int, toColor: Int, duration: Long = 800L) {
    val animator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
        this.duration = duration
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
    }
    animator.start()
    // Off the window (the list has loaded, or the row scrolled away) the pulse pauses, so the
    // animator neither runs on nor keeps the row; it goes on when the row is shown again.
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = animator.resume()
        override fun onViewDetachedFromWindow(v: View) = animator.pause()
    })
}

/**
 * A round ripple drawn over the view (its foreground) when it is touched.
 */
fun View.addForegroundCircleRipple() {
    val color = com.dorrifen.menuwhite.utils.ResourceManager.getLineDark10(context)
    foreground = android.graphics.drawable.RippleDrawable(
        android.content.res.ColorStateList.valueOf(color), null, null
    )
}
