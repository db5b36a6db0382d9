/*
 * Turns a list of past-order receipts into home-screen cards built in code as DefaultVenueView,
 * and passes taps to an optional coordinator. onCreateViewHolder builds and sizes an empty card.
 * onBindViewHolder goes through handleReceiptViewType to prepareCardData, which styles the card,
 * fills title, info and description according to the HomeConfig list flags, picks a status tag or
 * reorder link, and sets two click listeners. One string manager, fetched when the adapter is
 * created, serves every bind.
 */
package com.dorrifen.menuwhite.adapters.home

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.coordinators.BaseCoordinator
import com.dorrifen.menuwhite.modelenums.OrderTypeEnum
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.menuwhite.utils.HomeConfig
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.views.molecules.venueviews.DefaultVenueView
import com.dorrifen.sdk.models.Images
import com.dorrifen.sdk.models.OrderStatus
import com.dorrifen.sdk.models.PaymentStatus
import com.dorrifen.sdk.models.receipt.Receipt
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.resources.StringResourceParameter

/**
 * Adapter for list of Order Receipt. These receipt represent past orders.
 */
class HomeReceiptAdapter(
    private val config: HomeConfig?,
    private val receipts: List<Receipt>,
    private val coordinator: BaseCoordinator?
) :
    RecyclerView.Adapter<HomeReceiptAdapter.ViewHolder>() {

    /**
     * Fetched once per adapter and used for every localized string: the tag labels, the reorder
     * link and the order-type-with-price line.
     */
    private var resources: StringResourceManager = StringResourceManager.get()
    /**
     * Minimum card height in dp; getCardLayout converts it to pixels for the device, so the same
     * 140 dp yields more pixels on a denser screen.
     */
    private var minimalViewHeight: Float = 140f


    /**
     * Every card is the same code-built view, so viewType is ignored and all per-receipt content
     * is applied later, during binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context;
        val cardLayout = getCardLayout(context)
        return ViewHolder(cardLayout);
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        handleReceiptViewType(holder, position)
    }

    override fun getItemCount(): Int {
        return receipts.size
    }

    /**
     * The cast depends on onCreateViewHolder having made the item view; the accessibility label
     * set here is later replaced by the receipt-cell label in prepareCardData.
     */
    private fun handleReceiptViewType(holder: ViewHolder, position: Int) {
        holder.itemView.let { itemView ->
            // prepare card data
            val homeVenueView = (itemView as DefaultVenueView)
            // The position indexes straight into receipts, so it must lie in 0 until
            // getItemCount().
            val receipt = receipts[position]

            homeVenueView.contentDescription = AccessibilityHandler.get().callback.homeScreenNearestCell
            homeVenueView.imageview.visibility = View.GONE

            receipt?.let {
                prepareCardData(homeVenueView, receipt)
            }
            // redraw if necessary
            (itemView as View).requestLayout();
            itemView.invalidate();
        }
    }


    /**
     * Holds no references of its own; binding reads everything back from itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Update Default View
     */
    private fun prepareCardData(homeVenueView: DefaultVenueView, receipt: Receipt) {
        // background
        setBackground(homeVenueView, homeVenueView.context)

        /**
         * Each flag either sets or clears its text, so a recycled card does not keep the previous
         * receipt's title, info or description; a null config or list fails every check and clears
         * all three.
         */
        if (config?.list?.hasTitle() == true)
            // setup name
            homeVenueView.setTitle(receipt.venueInfo.name)
        else homeVenueView.setTitle(null)

        if (config?.list?.hasInfo() == true)
            // setup info text
            homeVenueView.setInfoText(getDescriptionString(receipt, homeVenueView))
        else homeVenueView.setInfoText(null)

        if (config?.list?.hasDescription() == true)
            // setup description
            homeVenueView.setDescription(getReceiptItemDescription(receipt))
        else homeVenueView.setDescription(null)
        if (config?.list?.hasTag() == true) {// keep the receipt as view tag
            homeVenueView.tag = receipt
        } else homeVenueView.tag = null

        /**
         * Only the first order item's image is used; a null or empty item list skips this call.
         */
        getReceiptItemImage(receipt)?.let { image ->
            homeVenueView.setImageUrl(image.thumbnailMedium)
        }

        // set tag button if present
        getTag(homeVenueView, receipt)

        homeVenueView.setMaxLines(1)

        // keep the receipt as view tag
        homeVenueView.tag = receipt

        homeVenueView.contentDescription = AccessibilityHandler.get().callback.receiptListCell

        // Setting click listener for the button link
        homeVenueView.textViewButtonLink.setOnClickListener {
            // The order-again link passes the receipt and venue ids narrowed to Int plus the order
            // type, while a tap on the card itself passes the receipt id unchanged.
            coordinator?.onOrderAgainClickFromHome(
                receipt.id.toInt(),
                receipt.venueInfo.id.toInt(),
                receipt.orderType
            )
        }
        // setup listening click
        homeVenueView.setOnClickListener {
            coordinator?.onSelectedReceipt(receipt.id)
        }
    }

    private fun getReceiptItemImage(receipt: Receipt): Images? =
        receipt.orderItems?.getOrNull(0)?.image

    /**
     * Joins every item name in order, so items Burger and Fries give "Burger, Fries", and no items
     * give an empty string.
     */
    private fun getReceiptItemDescription(receipt: Receipt): String =
        receipt.orderItems.joinToString(", ") { orderItem -> orderItem.name }

    /**
     * Default view is created and customized by code to different look
     */
    private fun getCardLayout(context: Context): DefaultVenueView {
        // create view
        val homeVenueView = DefaultVenueView(context)
        // Width is the screen width minus margin_24 on each side, so a 1080 px screen with
        // margin_24 at 48 px gives 1080 − 96 = 984 px, while the height wraps the content.
        homeVenueView.layoutParams = LinearLayout.LayoutParams(
            (Utils.getScreenWidth() - (context.resources.getDimensionPixelSize(R.dimen.margin_24) * 2)),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        homeVenueView.minimumHeight = Utils.convertDpToPx(context, minimalViewHeight).toInt()

        // setup max lines
        homeVenueView.setDescriptionMaxLines(1)

        // set style
        homeVenueView.setDividerStyle(3)
        return homeVenueView
    }

    /**
     * Tag and link text are always set together, so whichever one a getTag branch passes as null
     * is cleared on the reused view.
     */
    private fun setTagText(
        defaultVenueView: DefaultVenueView,
        tag: String?,
        link: String?
    ) {
        // assign tag text
        defaultVenueView.setTagText(tag)
        defaultVenueView.setButtonLinkText(link)
    }

    /**
     * Get order type and formatted price string from receipt
     */
    private fun getDescriptionString(
        orderReceipt: Receipt,
        view: DefaultVenueView
    ): String {
        // An order type with no matching OrderTypeEnum falls back to the delivery name instead of
        // failing.
        val orderTypeEnum = OrderTypeEnum.getTypeByEnum(orderReceipt.orderType)
        var title = OrderTypeEnum.DELIVERY.getName()
        if (orderTypeEnum != null) {
            title = orderTypeEnum.getName()
        }

        // Fills the order_type_with_price template with the type name and the total, which
        // CurrencyUtils formats using the receipt's venue info.
        return resources.getString(
            "order_type_with_price",
            StringResourceParameter("order_type", title),
            StringResourceParameter(
                "price",
                CurrencyUtils.getFormattedLocalizedCurrency(
                    orderReceipt.total,
                    view.context, orderReceipt.venueInfo
                )
            )
        )
    }

    /**
     * Create and assign tag for button
     */
    private fun getTag(defaultVenueView: DefaultVenueView, receipt: Receipt) {
        // Branches are checked top to bottom and the first match wins. A cancelled order that was
        // also refunded therefore shows "cancelled". Only an order that is sent, delayed or tried
        // and is also paid or reserved shows "preparing" in the success colour. Any other receipt
        // gets no tag and shows the reorder link.
        when {
            receipt.status == OrderStatus.CANCELED -> {
                setTagText(
                    defaultVenueView,
                    resources.getString("cancelled"),
                    null
                )
            }

            receipt.paymentInfo.status == PaymentStatus.REFUNDED_PARTIALLY || receipt.paymentInfo.status == PaymentStatus.REFUNDED_FULLY -> {
                setTagText(
                    defaultVenueView,
                    resources.getString("refunded"),
                    null
                )
            }

            (receipt.status == OrderStatus.SEND_DELAYED || receipt.status == OrderStatus.SEND_TRIED || receipt.status == OrderStatus.SENT)
                    && (receipt.paymentInfo.status == PaymentStatus.PAID || receipt.paymentInfo.status == PaymentStatus.RESERVED) -> {
                setTagText(
                    defaultVenueView,
                    resources.getString("preparing"),
                    null
                )
                defaultVenueView.setTagColor(ResourceManager.getSystemSuccess(defaultVenueView.context))
            }

            else ->
                // default button order again
                setTagText(
                    defaultVenueView,
                    null,
                    resources.getString("reorder_cta")
                )

        }
    }

    /**
     * Get background for card
     */
    private fun getRoundedBackground(context: Context): GradientDrawable {
        // A new drawable is built on each bind, filled with the default background colour, rounded
        // to corner_radius and outlined with a stroke_height line in the dark line colour.
        val shape = GradientDrawable()

        shape.setColor(ResourceManager.getBackgroundDefault(context))
        shape.cornerRadius =
            context.resources.getDimensionPixelSize(R.dimen.corner_radius).toFloat()
        shape.setStroke(
            context.resources.getDimensionPixelSize(R.dimen.stroke_height),
            ResourceManager.getLineDark10(context)
        )

        return shape
    }

    private fun setBackground(view: View, context: Context) {
        view.also {
            it.background = getRoundedBackground(context)
            // Only the top padding is set, and the left, right and bottom padding are reset to
            // zero.
            it.setPadding(0, context.resources.getDimensionPixelSize(R.dimen.margin_7), 0, 0)
        }
    }
}
