/*
 * Builds a card-style composite view that shows a greeting, a reward image, a points figure with
 * its "out of" text, a linear progress bar and a description. Every constructor inflates the same
 * layout into this ConstraintLayout, looks up the child views, applies text styles, gives the
 * container a rounded background drawn in code and colours the progress bar. After that, callers
 * fill the card through the plain setters, each of which writes straight to one child view.
 */
package com.dorrifen.menuwhite.views.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.views.elements.imageview.MenuNetworkImageView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView

class PointsConvertToRewardsComponent : ConstraintLayout {

    /**
     * Public lateinit references to the inflated children. Each constructor assigns all seven
     * before it returns, so any access after construction finds them set. The layout must contain
     * every referenced id, because a missing one makes the assignment to the non-null field throw.
     */
    lateinit var tvGreetingMessage: MenuTextView
    lateinit var clContainer: ConstraintLayout
    lateinit var ivRewardImage: MenuNetworkImageView
    lateinit var tvPoints: MenuTextView
    lateinit var tvOutOfPoints: MenuTextView
    lateinit var progressBar: LinearProgressIndicator
    lateinit var tvDescription: MenuTextView

    /**
     * The three constructors run the same steps. A change to one must be copied into the others so
     * that views built from code and from XML look alike.
     */
    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(
            R.layout.view_points_convert_to_rewards_component,
            this,
            true
        )

        tvGreetingMessage = findViewById(R.id.tvGreetingMessage)
        tvGreetingMessage.setTextViewStyle(1)
        clContainer = findViewById(R.id.clContainer)
        // The container's background is built in code rather than taken from the layout, so its
        // stroke colour comes from ResourceManager at construction time.
        clContainer.background = getCardBackground()
        ivRewardImage = findViewById(R.id.ivRewardImage)
        tvPoints = findViewById(R.id.tvPoints)
        tvPoints.setTextViewStyle(23)
        tvOutOfPoints = findViewById(R.id.tvOutOfPoints)
        tvOutOfPoints.setTextViewStyle(7)
        progressBar = findViewById(R.id.progress)
        tvDescription = findViewById(R.id.tvDescription)
        tvDescription.setTextViewStyle(7)
        // initProgress reads progressBar, so it has to run after progressBar has been looked up.
        initProgress()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
            R.layout.view_points_convert_to_rewards_component,
            this,
            true
        )

        tvGreetingMessage = findViewById(R.id.tvGreetingMessage)
        tvGreetingMessage.setTextViewStyle(1)
        clContainer = findViewById(R.id.clContainer)
        clContainer.background = getCardBackground()
        ivRewardImage = findViewById(R.id.ivRewardImage)
        tvPoints = findViewById(R.id.tvPoints)
        tvPoints.setTextViewStyle(23)
        tvOutOfPoints = findViewById(R.id.tvOutOfPoints)
        tvOutOfPoints.setTextViewStyle(7)
        progressBar = findViewById(R.id.progress)
        tvDescription = findViewById(R.id.tvDescription)
        tvDescription.setTextViewStyle(7)
        initProgress()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(
            R.layout.view_points_convert_to_rewards_component,
            this,
            true
        )

        tvGreetingMessage = findViewById(R.id.tvGreetingMessage)
        tvGreetingMessage.setTextViewStyle(1)
        clContainer = findViewById(R.id.clContainer)
        clContainer.background = getCardBackground()
        ivRewardImage = findViewById(R.id.ivRewardImage)
        tvPoints = findViewById(R.id.tvPoints)
        tvPoints.setTextViewStyle(23)
        tvOutOfPoints = findViewById(R.id.tvOutOfPoints)
        tvOutOfPoints.setTextViewStyle(7)
        progressBar = findViewById(R.id.progress)
        tvDescription = findViewById(R.id.tvDescription)
        tvDescription.setTextViewStyle(7)
        initProgress()
    }

    /**
     * Returns a new white rectangle drawable on each call, outlined with a stroke_height-wide line
     * in ResourceManager's line colour. The corner radius is the margin_8 pixel offset passed
     * through Utils.convertDpToPx.
     */
    private fun getCardBackground(): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(Color.WHITE)
        shape.setStroke(
            context.resources.getDimensionPixelSize(R.dimen.stroke_height),
            ResourceManager.getLineDefault(context)
        )
        shape.cornerRadius =
            Utils.convertDpToPx(context, resources.getDimensionPixelOffset(R.dimen.margin_8).toFloat())
        return shape
    }

    fun setGreetingMessage(message: String) {
        tvGreetingMessage.text = message
    }

    fun setImage(imageUrl: String) {
        ivRewardImage.setImageUrl(imageUrl, true)
    }

    /**
     * The text is shown as given and nothing is formatted here, so callers pass the finished
     * points string.
     */
    fun setPoints(points: String) {
        tvPoints.text = points
    }

    fun setOutOfPoints(outOfPointsText: String) {
        tvOutOfPoints.text = outOfPointsText
    }

    /**
     * The value is applied as is and read against the indicator's max, as set in the layout or
     * left at its default. With a max of 100, a value of 45 fills just under half the track.
     */
    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun setDescription(text: String) {
        tvDescription.text = text
    }

    /**
     * Colours the filled part with ResourceManager's accent colour and the unfilled track with its
     * LineDark10 colour.
     */
    private fun initProgress() {
        progressBar.setIndicatorColor(ResourceManager.getAccentDefault(context))
        progressBar.trackColor = ResourceManager.getLineDark10(context)
    }
}
