/*
 * A compound view that inflates the points-to-currency layout into itself and keeps references to
 * its title, progress bar, points, description and credit text views. Construction inflates the
 * layout, looks up each child, gives each text view its style, sets a rounded bordered background
 * on the points container and fixes the progress bar width. After construction, callers fill the
 * content through the setters, each of which writes straight into one of the views.
 */
package com.dorrifen.menuwhite.views.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.custom.CurrencyBalanceProgress
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView

class PointsConvertToCurrencyComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Every one of these fields is assigned in init, so all of them are set once the constructor
     * returns.
     */
    lateinit var tvTitle: MenuTextView
    lateinit var progress: CurrencyBalanceProgress
    lateinit var tvPoints: MenuTextView
    lateinit var tvOutOfPoints: MenuTextView
    lateinit var tvDescription: MenuTextView
    lateinit var tvCredit: MenuTextView
    lateinit var tvCreditBalance: MenuTextView
    lateinit var clPoints: ConstraintLayout

    init {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_points_convert_to_currency_component, this, true)

        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.setTextViewStyle(1)

        progress = findViewById(R.id.progress)

        tvPoints = findViewById(R.id.tvPoints)
        tvPoints.setTextViewStyle(19)

        tvOutOfPoints = findViewById(R.id.tvOutOfPoints)
        tvOutOfPoints.setTextViewStyle(21)

        tvDescription = findViewById(R.id.tvDescription)
        tvDescription.setTextViewStyle(7)

        tvCredit = findViewById(R.id.tvCredit)
        tvCredit.setTextViewStyle(0)

        tvCreditBalance = findViewById(R.id.tvCreditBalance)
        tvCreditBalance.setTextViewStyle(6)

        clPoints = findViewById(R.id.clPoints)
        // drawableBackground is a getter with no backing field, so it can be used here even though
        // it is declared after init.
        clPoints.background = drawableBackground

        // The progress bar width is fixed at 32f here, regardless of the XML attributes.
        progress.progressWidth = 32f

}

    /**
     * Each access builds a new drawable: the corner radius comes from corner_radius, the fill from
     * the default background color, and a stroke of stroke_height width in the default line color.
     */
    private val drawableBackground: GradientDrawable
        get() {
            val drawable = GradientDrawable()
            drawable.cornerRadius = context.resources.getDimensionPixelSize(R.dimen.corner_radius).toFloat()
            drawable.setColor(ResourceManager.getBackgroundDefault(context))
            drawable.setStroke(
                context.resources.getDimensionPixelSize(R.dimen.stroke_height),
                ResourceManager.getLineDefault(context)
            )
            return drawable
        }

    fun setTitle(title: String){
        tvTitle.text = title
    }

    /**
     * The bar receives both the value and the maximum, but tvPoints shows only the value;
     * setProgress(40, 100) shows "40", and the out-of text is set separately through
     * setOutOfPoints.
     */
    fun setProgress(progress: Int, maxProgress: Int){
        this.progress.setProgress(progress, maxProgress)
        this.tvPoints.text = progress.toString()
    }

    fun setDescription(description: String){
        this.tvDescription.text = description
    }

    fun setCredit(credit: String){
        this.tvCredit.text = credit
    }

    fun setCreditBalanceText(text: String){
        this.tvCreditBalance.text = text
    }

    fun setOutOfPoints(text: String){
        this.tvOutOfPoints.text = text
    }
}
