/*
 * Shows a redemption code to be scanned at a cash register. One of two newInstance factories packs
 * the arguments, which go to the view model in onCreate. The fragment then draws whatever the view
 * model publishes through LiveData. onCreateView inflates and styles the views before
 * onViewCreated subscribes the observers, so every lateinit view exists before a value arrives. A
 * published code becomes a barcode or QR bitmap via createImage, and a published duration starts a
 * countdown whose end time is kept so pause and resume can rebuild it.
 */
package com.dorrifen.menuwhite.fragments.discounts

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BarcodeFormat
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.extensions.dpToPx
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.BarcodeUtils
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.viewmodels.discounts.RedemptionCodeForCashRegisterViewModel
import com.dorrifen.menuwhite.viewmodels.discounts.RedemptionCodeForCashRegisterViewModelFactory
import com.dorrifen.menuwhite.views.MenuProgressBar
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView
import com.dorrifen.menuwhite.views.elements.imageview.MenuNetworkImageView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.models.Discount
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulesmodels.comresponses.DiscountRedeemResponse

class RedemptionCodeForCashRegisterFragment : BaseFragment() {
    private lateinit var barcodeImage: MenuImageView
    private lateinit var couponImage: MenuNetworkImageView
    private lateinit var progressBar: MenuProgressBar
    private lateinit var couponTitle: MenuTextView
    internal lateinit var couponTimer: MenuTextView
    private lateinit var couponTimerDesc: MenuTextView
    private lateinit var barcodeImageHolder: LinearLayout
    private lateinit var barcodeNumber: MenuTextView
    private lateinit var scanInstructionsMessage: MenuTextView
    private lateinit var cancelButton: MenuButton

    /**
     * Current countdown; onPause cancels it and onResume replaces it, and each startTimer call
     * assigns a new instance here.
     */
    private var timer: CountDownTimer? = null
    /**
     * End of the countdown on the elapsed-realtime clock, which keeps running while the fragment
     * is paused. It stays null until the view model first publishes a duration, so onResume does
     * nothing before then.
     */
    private var timerEndTime: Long? = null

    /**
     * Built on first access, which is in onCreate. The factory needs the host activity's
     * application, so this must not be touched before the fragment is attached.
     */
    private val viewModel: RedemptionCodeForCashRegisterViewModel by lazy {
        val viewModelFactory = RedemptionCodeForCashRegisterViewModelFactory(
            requireActivity().application, stringResources, coreModule
        )
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(RedemptionCodeForCashRegisterViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel.hasImage()
        val view = inflater.inflate(R.layout.fragment_use_credit_on_cash_register, container, false)
        return initView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hands over the Bundle built by newInstance before the view model's own onCreate is
        // called; the two calls keep this order.
        viewModel.onAttach(arguments)
        viewModel.onCreate()
    }

    /**
     * With no image, the left action bar button overlay is transparent, the image view is removed
     * from layout and the title gets a fixed 88dp top margin in its place. Otherwise the image is
     * shaped and sized by handleCouponImage.
     */
    private fun setActionAndStatusBar(noImage: Boolean) {
        popupCordinator.setLeftActionbarButtonColorOverlay(if (noImage) Color.TRANSPARENT else ResourceManager.getBackgroundDefault(context))
        popupCordinator.setStatusbarStyle(noImage)

        couponImage.visibility = if (noImage) View.GONE else View.VISIBLE

        if (noImage) {
            (couponTitle.layoutParams as LinearLayout.LayoutParams).run {
                topMargin = 88.dpToPx
                couponTitle.layoutParams = this
            }
        } else {
            handleCouponImage()
        }
    }

    /**
     * Only finds, styles and colours views; texts, visibility and images come later from the view
     * model observers.
     */
    private fun initView(root: View): View {
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(context))
        popupCordinator.setStatusbarColor(Color.TRANSPARENT)

        progressBar = root.findViewById(R.id.progress_bar)

        couponImage = root.findViewById(R.id.coupon_img)

        couponTitle = root.findViewById(R.id.coupon_title)
        couponTitle.setTextViewStyle(1)

        couponTimer = root.findViewById(R.id.coupon_timer)
        couponTimer.setTextViewStyle(0)

        couponTimerDesc = root.findViewById(R.id.coupon_timer_desc)
        couponTimerDesc.setTextViewStyle(16)
        couponTimerDesc.setTextColor(ResourceManager.getFontDefaultColor80(context))

        barcodeImageHolder = root.findViewById(R.id.barcode_image_holder)
        barcodeImageHolder.background = getBarcodeBackground()

        barcodeImage = root.findViewById(R.id.image_bar_code)
        barcodeNumber = root.findViewById(R.id.barcode_number)
        barcodeNumber.setTextViewStyle(27)

        scanInstructionsMessage = root.findViewById(R.id.scan_instructions_message)
        scanInstructionsMessage.setTextViewStyle(7)

        cancelButton = root.findViewById(R.id.cancel_button)
        cancelButton.setButtonSecondary()
        cancelButton.setTitle(getString("cancel"))
        cancelButton.setButtonTitleColor(ResourceManager.getFontDefaultColor(context))

        return root
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and never
     * reach views from an earlier inflation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.noImage.observe(viewLifecycleOwner, Observer { noImage: Boolean ->
            setActionAndStatusBar(
                noImage
            )
        })
        viewModel.title.observe(viewLifecycleOwner, Observer { title: String? -> couponTitle.text = title })
        viewModel.timerDesc.observe(viewLifecycleOwner, Observer { str: String? -> couponTimerDesc.text = str })
        viewModel.scanInstructionsMessage.observe(viewLifecycleOwner, Observer { str: String? ->
            scanInstructionsMessage.text = str
        })

        viewModel.cancelButtonVisible.observe(viewLifecycleOwner, Observer { visibility: Int ->
            cancelButton.visibility = visibility
        })

        // A new code replaces both the printed number and the bitmap; if createImage returns null,
        // the image view is cleared.
        viewModel.redemptionCode.observe(viewLifecycleOwner, Observer<String> {
            barcodeNumber.text = it
            barcodeImage.setImageBitmap(createImage(it))
        })

        // Every published duration starts a fresh countdown through startTimer.
        viewModel.timer.observe(viewLifecycleOwner, Observer<Long> { value: Long -> startTimer(value) })
        viewModel.couponImage.observe(viewLifecycleOwner, Observer<String> { url: String? ->
            couponImage.setImageUrlCenterFit(url, false)
        })

        viewModel.hideProgressbar.observe(viewLifecycleOwner, Observer { progressBar.visibility = View.GONE})
        // ErrorHelper receives a callback that performs back navigation on this screen.
        viewModel.showError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) { popupCordinator.onBackPress() } }
    }

    /**
     * Rounded 8dp rectangle outlined with the default line colour, used as the frame around the
     * barcode.
     */
    private fun getBarcodeBackground(): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = Utils.convertDpToPx(context, 8f)
        setStroke(
            resources.getDimensionPixelSize(R.dimen.stroke_height),
            ResourceManager.getLineDefault(context)
        )
    }

    private fun handleCouponImage() {
        couponImage.setRectangleShapeImage()
        couponImage.useHeroOverlay()
        // Screen width is read once layout has happened, and the listener removes itself so the
        // height is set only on the first pass. Example: a 1080px wide screen gives 1080 / 1.5 =
        // 720px.
        couponImage.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Image height follows a 3:2 aspect ratio of the screen width
                val couponImgHeight = (Utils.getScreenWidth() / 1.5).toInt()
                couponImage.layoutParams.height = couponImgHeight
                couponImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Records the absolute end time before counting, so a later onResume can work out the time
     * left. Ticks arrive about every second.
     */
    private fun startTimer(millsFuture: Long) {
        timerEndTime = SystemClock.elapsedRealtime() + millsFuture
        timer = object : CountDownTimer(millsFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 125400 ms left gives 125 s, shown as 02:05.
                val totalSeconds = millisUntilFinished / 1000
                couponTimer.text = String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60)
            }

            override fun onFinish() {
                // The last tick can fall before zero, so the finished state is written explicitly
                // as 00:00.
                couponTimer.text = String.format("%02d:%02d", 0, 0)
            }
        }.also { it.start() }
    }

    /**
     * Stops ticks while the fragment is not in the foreground; timerEndTime is kept so the
     * countdown can be rebuilt later.
     */
    override fun onPause() {
        timer?.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The countdown resumes from the time still left until its original end.
        timerEndTime?.let { endTime ->
            timer?.cancel()
            // If the end passed while paused, the difference is negative and is clamped to 0, so
            // the timer finishes at once and shows 00:00.
            startTimer(maxOf(0L, endTime - SystemClock.elapsedRealtime()))
        }
    }

    companion object {
        /**
         * The code drawn as the brand's card code type: the redemption code here, the identification
         * code on the loyalty card.
         */
        fun createImage(redemptionCode: String): Bitmap? {
            // Holder width is the screen width minus 24dp on each side. The barcode height is 80dp
            // + 24dp = 104dp.
            val screenWidthHolder = Utils.getScreenWidth() - 24.dpToPx * 2
            val additionalHeight = 80.dpToPx + 24.dpToPx

            // Linear barcode spans the holder width; QR code is a fixed square
            return BarcodeUtils.encodeAsBitmap(redemptionCode,
                if (MenuCoreModule.get().cardCodeType == "barcode")
                    BarcodeFormat.CODE_128
                else
                    BarcodeFormat.QR_CODE,
                if (MenuCoreModule.get().cardCodeType == "barcode")
                    screenWidthHolder - 12.dpToPx * 2
                else
                    150.dpToPx,
                if (MenuCoreModule.get().cardCodeType == "barcode")
                    additionalHeight
                else
                    150.dpToPx
            )
        }

        /**
         * Discount flow: both parcelables are stored as given, and either may be null.
         */
        fun newInstance(
            discountObject: Discount?,
            discountRedeemResponseObject: DiscountRedeemResponse?,
        ): RedemptionCodeForCashRegisterFragment {
            val arguments = Bundle().apply {
                putParcelable("bundle_discount_object", discountObject)
                putParcelable("bundle_discount_redeem_object", discountRedeemResponseObject)
            }
            return RedemptionCodeForCashRegisterFragment().apply { setArguments(arguments) }
        }

        /**
         * Credit flow: stores the amount and sets bundle_use_credit to true. No discount object is
         * included, unlike the other factory.
         */
        fun newInstance(
            creditAmount: Double,
            discountRedeemResponseObject: DiscountRedeemResponse?,
        ): RedemptionCodeForCashRegisterFragment {
            val arguments = Bundle().apply {
                putDouble("bundle_credit_amount", creditAmount)
                putParcelable("bundle_discount_redeem_object", discountRedeemResponseObject)
                putBoolean("bundle_use_credit", true)
            }
            return RedemptionCodeForCashRegisterFragment().apply { setArguments(arguments) }
        }
    }

}
