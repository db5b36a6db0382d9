/*
 * Turns one order receipt and optional loyalty data into an ordered list of receipt rows for a
 * RecyclerView: a venue header, address or event blocks, one row per ordered item, loyalty,
 * subtotal, total, per-person price, subsidy, cancel, payment and discount-card rows. getData
 * builds the row list of Data entries, each tagged with a ViewType. getItemViewType gives
 * RecyclerView each row's int code. onCreateViewHolder turns that code back into a view built by
 * ViewType.toView. onBindViewHolder sends each row to a handle method that fills in text, prices,
 * spans and accessibility descriptions from the shared receipt and loyalty fields. Because binding
 * reads those fields directly, the row list must be rebuilt (updateData or
 * notifyCustomDataSetChanged) whenever the receipt changes, or positions and bound content drift
 * apart.
 */
package com.dorrifen.menuwhite.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler;
import com.dorrifen.menuwhite.callbacks.OrderStatusListener;
import com.dorrifen.menuwhite.utils.CurrencyUtils;
import com.dorrifen.menuwhite.utils.DiscountUtils;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.FoodspotUtil;
import com.dorrifen.menuwhite.utils.OrderUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.TypefaceProvider;
import com.dorrifen.menuwhite.views.CustomTypefaceSpan;
import com.dorrifen.menuwhite.views.Font;
import com.dorrifen.menuwhite.views.molecules.cancelorder.CancelOrderView;
import com.dorrifen.menuwhite.views.molecules.count.CountView;
import com.dorrifen.menuwhite.views.molecules.headingviews.SmallHeadingView;
import com.dorrifen.menuwhite.views.molecules.input.cardvalidation.CardType;
import com.dorrifen.menuwhite.views.molecules.loyalty.LoyaltyReceiptItem;
import com.dorrifen.menuwhite.views.molecules.sectionsview.SectionView;
import com.dorrifen.menuwhite.views.molecules.summaryView.SummaryView;
import com.dorrifen.menuwhite.views.molecules.venueviews.DefaultVenueView;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.Modifier;
import com.dorrifen.sdk.models.OrderStatus;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.models.PaymentStatus;
import com.dorrifen.sdk.models.discountcards.DiscountCardType;
import com.dorrifen.sdk.models.receipt.OrderComboMeal;
import com.dorrifen.sdk.models.receipt.OrderDiscount;
import com.dorrifen.sdk.models.receipt.OrderItem;
import com.dorrifen.sdk.models.receipt.OrderItemInterface;
import com.dorrifen.sdk.models.receipt.OrderLoyaltyInfo;
import com.dorrifen.sdk.models.receipt.Receipt;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;
import com.dorrifen.sdk.utils.DateUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Holds the receipt state that every bind reads, so all rows show one receipt at a time.
 */
public class ReceiptInfoListAdapter extends RecyclerView.Adapter<ReceiptInfoListAdapter.ViewHolder> {

  /**
   * Shared string lookup used for all labels and formatted messages below; keys are passed as
   * plain strings, some with named parameters.
   */
  private StringResourceManager resources = StringResourceManager.get();

  /**
   * Handed to each CancelOrderView when its holder is created, so cancel actions reach the caller.
   */
  private final OrderStatusListener listener;

  private Context context;
  /**
   * Replaced only by updateData, and only with a non-null receipt.
   */
  private Receipt orderReceipt;
  /**
   * May be null; hasNotLoyaltyInfo and handleCountItem check for null before reading points.
   */
  private OrderLoyaltyInfo orderLoyaltyInfo;

  /**
   * One Data entry per adapter position; getItemViewType, onBindViewHolder and the item and
   * discount-card handlers all index it by position.
   */
  private List<Data> data;

  /**
   * The row list is built at once, so the receipt must be non-null here: getData reads its order
   * type straight away.
   */
  public ReceiptInfoListAdapter(Context context, Receipt orderReceipt, OrderLoyaltyInfo orderLoyaltyInfo, OrderStatusListener listener) {
    this.context = context;
    this.orderReceipt = orderReceipt;
    this.orderLoyaltyInfo = orderLoyaltyInfo;
    this.listener = listener;
    data = getData();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Maps RecyclerView's int back to the enum that getItemViewType produced from the same Data
    // row.
    ViewType viewTypeEnum = ViewType.toViewType(viewType);
    switch (viewTypeEnum) {
      case DELIVERY_INFO:
      case FOODSPOT_INFO:
        // hasNotLoyaltyInfo is passed as isMarginTopNeeded. It only matters for subtotal and
        // subsidy views, which get a top gap when no loyalty row (which has its own top margin)
        // sits above them.
        return new AddressInfoViewHolder(viewTypeEnum.toView(context, hasNotLoyaltyInfo()));
      case CATERING_DELIVERY_DETAILS:
        return new CateringDeliveryInfoViewHolder(viewTypeEnum.toView(context, hasNotLoyaltyInfo()));
      case CANCEL_ORDER:
        return new CancelOrderViewHolder(viewTypeEnum.toView(context, hasNotLoyaltyInfo()));
    }
    // All remaining types use the plain holder, and their binders cast itemView to the class
    // toView built for that type.
    return new ViewHolder(viewTypeEnum != null ? viewTypeEnum.toView(context, hasNotLoyaltyInfo()) : new View(context));
  }

  /**
   * True when the loyalty row should be left out: either there is no loyalty info, or no points
   * were spent or earned and the payment is not cash. Example: 0 spent, 0 earned, cash payment
   * gives false, so the row still appears to show the cash-payment loyalty message.
   */
  private boolean hasNotLoyaltyInfo() {
    return orderLoyaltyInfo == null
      || (orderLoyaltyInfo.getPointsAccrued() == 0
      && orderLoyaltyInfo.getPointsSpent() == 0
      && orderReceipt.getPaymentInfo().getPaymentMethodType() != PaymentMethod.Type.CASH_PAYMENT);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position) {
    // The type comes from the same Data entry that getItemViewType used, so each cast below
    // matches the view toView created for it.
    ViewType viewType = data.get(position).viewType;

    // Each branch casts to a specific view or holder class; changing what toView or
    // onCreateViewHolder builds for a type means changing the matching cast here.
    if (viewType == ViewType.PAYMENT_INFO) handlePaymentInf((SectionView) viewHolder.itemView);
    else if (viewType == ViewType.RESTAURANT_INFO)
      handleRestorauntInfo((DefaultVenueView) viewHolder.itemView);
    else if (viewType == ViewType.SUBTOTAL)
      handleSubtotalPrice((SummaryView) viewHolder.itemView);
    else if (viewType == ViewType.TOTAL) handleTotalPrice((SummaryView) viewHolder.itemView);
    else if (viewType == ViewType.PRICE_PER_PERSON)
      handlePricePerPerson((SummaryView) viewHolder.itemView);
    else if (viewType == ViewType.ITEM)
      handleCountItem((CountView) viewHolder.itemView, position);
    else if (viewType == ViewType.FOODSPOT_INFO)
      handleFoodspotInfo((AddressInfoViewHolder) viewHolder);
    else if (viewType == ViewType.DELIVERY_INFO)
      handleDeliveryInfo((AddressInfoViewHolder) viewHolder);
    else if (viewType == ViewType.CATERING_DELIVERY_DETAILS)
      handleDeliveryCateringInfo((CateringDeliveryInfoViewHolder) viewHolder);
    else if (viewType == ViewType.CANCEL_ORDER)
      handleCancelOrderItem((CancelOrderViewHolder) viewHolder);
    else if (viewType == ViewType.LOYALTY_INFO)
      handleLoyaltyInfo((LoyaltyReceiptItem) viewHolder.itemView);
    else if (viewType == ViewType.SUBSIDY) handleSubsidyInfo((SummaryView) viewHolder.itemView);
    else if (viewType == ViewType.SUBSIDY_TOTAL)
      handleSubsidyTotal((SummaryView) viewHolder.itemView);
    else if (viewType == ViewType.DISCOUNT_CARD)
      handleDiscountCardInfo((SectionView) viewHolder.itemView, position);
  }

  /**
   * The holder re-checks cancellability and refreshes the deadline on every bind.
   */
  private void handleCancelOrderItem(CancelOrderViewHolder viewHolder) {
    viewHolder.updateUI(orderReceipt);
  }

  /**
   * Fills the venue header: name, order type with date and time, creation date, thumbnail and a
   * status tag, each with its accessibility description.
   */
  private void handleRestorauntInfo(DefaultVenueView restorauntInfo) {
    restorauntInfo.setBackgroundColor(ResourceManager.getBackgroundDefault(context));
    restorauntInfo.setTitle(orderReceipt.getVenueInfo().getName());
    restorauntInfo.setTitleContentDescription(AccessibilityHandler.get().getCallback().getReceiptVenueName());
    restorauntInfo.setInfoText(getDescriptionString(orderReceipt));
    restorauntInfo.setInfoTextContentDescription(AccessibilityHandler.get().getCallback().getReceiptOrderTypeAndTime());
    restorauntInfo.setDescription(orderReceipt.getCreatedAtFormatted());
    restorauntInfo.setDescriptionContentDescription(AccessibilityHandler.get().getCallback().getReceiptDateAndTime());
    restorauntInfo.setImageUrl(orderReceipt.getVenueInfo().getImage().getThumbnailSmall());
    // getTagText can return null when no tag applies.
    restorauntInfo.setTagText(getTagText(orderReceipt));
    // The tag is coloured with the success colour only when the order has been sent (or a send is
    // pending or was tried) and the payment is paid or reserved.
    if (shouldColorTagPreparing(orderReceipt))
      restorauntInfo.setTagColor(ResourceManager.getSystemSuccess(context));
    restorauntInfo.setTagTextContentDescription(AccessibilityHandler.get().getCallback().getReceiptRefundedLabel());
  }

  /**
   * Same status and payment pair as the "preparing" branch of getTagText, without the order-type
   * check.
   */
  private boolean shouldColorTagPreparing(Receipt orderReceipt) {
    return (orderReceipt.getStatus() == OrderStatus.SEND_DELAYED
      || orderReceipt.getStatus() == OrderStatus.SEND_TRIED
      || orderReceipt.getStatus() == OrderStatus.SENT)
      && (orderReceipt.getPaymentInfo().getStatus() == PaymentStatus.PAID
      || orderReceipt.getPaymentInfo().getStatus() == PaymentStatus.RESERVED);
  }

  /**
   * Checked in priority order: a cancelled order always says "cancelled", even if refunded;
   * otherwise a partial or full refund says "refunded"; otherwise a non-catering order that is
   * sent or being sent and is paid or reserved says "preparing". Every other case returns null.
   */
  private String getTagText(Receipt orderReceipt) {
    if (orderReceipt.getStatus() == OrderStatus.CANCELED)
      return resources.getString("cancelled");
    else if (orderReceipt.getPaymentInfo().getStatus() == PaymentStatus.REFUNDED_PARTIALLY
      || orderReceipt.getPaymentInfo().getStatus() == PaymentStatus.REFUNDED_FULLY)
      return resources.getString("refunded");
    else if (orderReceipt.getOrderType() != OrderType.Type.CATERING_DELIVERY)
      if ((orderReceipt.getStatus() == OrderStatus.SEND_DELAYED
        || orderReceipt.getStatus() == OrderStatus.SEND_TRIED
        || orderReceipt.getStatus() == OrderStatus.SENT)
        && (orderReceipt.getPaymentInfo().getStatus() == PaymentStatus.PAID
        || orderReceipt.getPaymentInfo().getStatus() == PaymentStatus.RESERVED))
        return resources.getString("preparing");
    // Catering delivery orders and unpaid or not-yet-sent orders fall through to here.
    return null;
  }

  /**
   * Configures the loyalty row. Each sub-row is shown only for a non-zero point count, and the
   * cash or scheduled message is chosen by payment type and scheduling.
   */
  private void handleLoyaltyInfo(LoyaltyReceiptItem loyaltyInfo) {
    // Guard for a bind where the loyalty condition no longer holds; the view is collapsed instead
    // of showing zeros.
    if (hasNotLoyaltyInfo()) {
      loyaltyInfo.setVisibility(View.GONE);
    } else {
      // Hidden when no points were spent, so an order that only earned points shows just the
      // earned line.
      loyaltyInfo.setVisibilityPointsUsed(orderLoyaltyInfo.getPointsSpent() == 0 ? View.GONE : View.VISIBLE);
      loyaltyInfo.setVisibilityPointsEarned(orderLoyaltyInfo.getPointsAccrued() == 0 ? View.GONE : View.VISIBLE);
      // No divider when both counts are zero, even for cash. Otherwise the divider appears only
      // when a message line follows it, meaning a cash payment or a scheduled order.
      loyaltyInfo.setDividerCashVisibility(orderLoyaltyInfo.getPointsSpent() == 0 && orderLoyaltyInfo.getPointsAccrued() == 0 ? false
        : orderReceipt.getPaymentInfo().getPaymentMethodType() == PaymentMethod.Type.CASH_PAYMENT || orderReceipt.isScheduled());
      // Same condition as the divider's second half, so the message and its divider appear
      // together whenever points exist.
      loyaltyInfo.setVisibilityPaymentLoyaltyMessage(orderReceipt.isScheduled()
        || orderReceipt.getPaymentInfo().getPaymentMethodType() == PaymentMethod.Type.CASH_PAYMENT);
      loyaltyInfo.setNumberOfPointsEarned(String.valueOf(orderLoyaltyInfo.getPointsAccrued()));
      loyaltyInfo.setNumberOfPointsUsed(String.valueOf(orderLoyaltyInfo.getPointsSpent()));
      // Both icons get the brand's "coin" asset together with a drawable resource id from
      // DrawablesUtil.
      loyaltyInfo.setImageViewEarnedIcon(BrandResourceManager.get().getAsset(context, "coin"), DrawablesUtil.iconCoin16ResId(context));
      loyaltyInfo.setImageViewUsedIcon(BrandResourceManager.get().getAsset(context, "coin"), DrawablesUtil.iconCoin16ResId(context));
      // Both titles insert the plural points name, under a different parameter key for each
      // string.
      loyaltyInfo.setTitleLoyaltyEarned(resources.getString("points_earned", new StringResourceParameter("points", resources.getString("points_plural"))));
      loyaltyInfo.setTitleLoyaltyUsed(resources.getString("points_used", new StringResourceParameter("number", resources.getString("points_plural"))));
      loyaltyInfo.setCashPaymentLoyaltyMessageStyle(6);
      loyaltyInfo.setCashPaymentLoyaltyMessageTextColor(ResourceManager.getFontDefaultColor60(context));
      // Scheduled orders get the scheduled-ordering message. Otherwise the balance-update message
      // appears only when the menu loyalty program is active, and an empty string is used in every
      // other case.
      loyaltyInfo.setCashPaymentLoyaltyMessage(orderReceipt.isScheduled() ? resources.getString("points_will_be_added_schedule_ordering",
        new StringResourceParameter("loyalty_points_name", resources.getString("points_plural")))
        : MenuCoreModule.get().isMenuLoyaltyProgram() ? resources.getString("update_loyalty_balance_info_receipt",
        new StringResourceParameter("points", resources.getString("points_plural"))) : "");

    }
  }

  /**
   * Fills the delivery address block. Missing address info or missing fields become empty strings,
   * so no null reaches the format call.
   */
  private void handleDeliveryInfo(AddressInfoViewHolder deliveryInfoView) {
    DeliveryAddress additionalInfo = orderReceipt.getDeliveryAdditionalInfo();

    String formattedAddress = additionalInfo != null && additionalInfo.getFormattedAddress() != null ? additionalInfo.getFormattedAddress() : "";
    String place = additionalInfo != null && additionalInfo.getPlace() != null ? additionalInfo.getPlace() : "";

    deliveryInfoView.setSectionTitle(StringResourceManager.get().getString("delivery_address").toUpperCase());
    deliveryInfoView.setContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoDeliveryAddressHeaderCell());
    deliveryInfoView.setTitleContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoDeliveryAddressHeaderTextLabel());
    // Joins address and place with a comma, e.g. "A" and "B" give "A, B"; when both are empty the
    // title is just ", ".
    deliveryInfoView.setTitle(String.format("%s, %s", formattedAddress, place));
    deliveryInfoView.setInfo(getDeliveryAddressDetails(orderReceipt));
    deliveryInfoView.setHeadingContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoAddressCell());
    deliveryInfoView.setHeadingTitleContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoAddressTitleLabel());
    deliveryInfoView.setHeadingParagraphContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoAddressParagraphLabel());
  }

  /**
   * Builds the detail line below the address from the apartment number and notes. The fallback "no
   * details" text is used when both are missing or empty.
   */
  private String getDeliveryAddressDetails(Receipt orderReceipt) {
    DeliveryAddress additionalInfo = orderReceipt.getDeliveryAdditionalInfo();
    String apartmentNumber = additionalInfo != null && additionalInfo.getApartmentNumber() != null ? additionalInfo.getApartmentNumber() : "";
    String notes = additionalInfo != null && additionalInfo.getNotes() != null ? additionalInfo.getNotes() : "";

    // The newline goes in only when both parts are present: apartment "4" with no notes gives "4",
    // and both give "4", a newline, then the notes.
    if (notes.isEmpty() && apartmentNumber.isEmpty())
      return resources.getString("no_details");
    else
      return String.format("%s%s%s", apartmentNumber, apartmentNumber.isEmpty() || notes.isEmpty() ? "" : "\n", notes).trim();
  }

  /**
   * Same holder and layout as delivery, filled with the foodspot name and address from
   * FoodspotUtil instead of the delivery address.
   */
  private void handleFoodspotInfo(AddressInfoViewHolder deliveryInfoView) {
    deliveryInfoView.setSectionTitle(StringResourceManager.get().getString("foodspot_address").toUpperCase());
    deliveryInfoView.setContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoDeliveryAddressHeaderCell());
    deliveryInfoView.setTitleContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoDeliveryAddressHeaderTextLabel());
    deliveryInfoView.setTitle(FoodspotUtil.getFoodspotName(orderReceipt));
    deliveryInfoView.setInfo(FoodspotUtil.getFoodspotAddress(orderReceipt));
    deliveryInfoView.setHeadingContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoAddressCell());
    deliveryInfoView.setHeadingTitleContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoAddressTitleLabel());
    deliveryInfoView.setHeadingParagraphContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoAddressParagraphLabel());
  }

  /**
   * The people-count line comes from a resource string with the count inserted as "number",
   * followed by the special instructions on their own line when present.
   */
  private String getCateringDeliveryDetails(Receipt orderReceipt) {
    String numberOfPeople = resources.getString("event_details_component_number_of_people", new StringResourceParameter("number", orderReceipt.getNumberOfPeople()));
    String notes = orderReceipt.getSpecialInstructions() != null ? orderReceipt.getSpecialInstructions() : "";
    // The newline is added only when notes are non-empty. Null notes are treated as an empty
    // string, so nothing follows the people count.
    return String.format("%s%s%s", numberOfPeople, TextUtils.isEmpty(notes) ? "" : "\n", notes).trim();
  }

  /**
   * The content description is built from an Android string resource formatted with the people
   * count and the instructions; the visible text comes from getCateringDeliveryDetails.
   */
  private void handleDeliveryCateringInfo(CateringDeliveryInfoViewHolder cateringInfoView) {
    String contentDescription = context.getString(R.string.content_catering_delivery_event_details);
    // The format string receives the people count and the special instructions, empty when null.
    cateringInfoView.setHeadingContentDescription(AccessibilityHandler.get().getCallback().getDeliveryCateringEventDetails(String.format(contentDescription, String.valueOf(orderReceipt.getNumberOfPeople()), orderReceipt.getSpecialInstructions() != null ? orderReceipt.getSpecialInstructions() : "")));
    cateringInfoView.setTitle(StringResourceManager.get().getString("event_details_component_title"));
    cateringInfoView.setInfo(getCateringDeliveryDetails(orderReceipt));
  }

  /**
   * Header date for pickup-based orders. Without a pickup time the calendar keeps its current
   * time, so "now" is shown. The time is shifted by the venue's timezone offset before formatting.
   */
  private static String createTimeForPickup(Receipt orderReceipt) {
    Calendar calendar = Calendar.getInstance();
    if (orderReceipt.getPickupAt() != null) {
      calendar.setTime(orderReceipt.getPickupAt());
    }
    return DateUtils.formatStatusOrderingInAdvanceHeader(DateUtils.getDateWithTimezone(orderReceipt.getVenueInfo().getTimezone().getOffset(), calendar.getTime()), false);
  }

  /**
   * Same as createTimeForPickup but reads the delivery time; used for delivery, catering delivery
   * and foodspot orders.
   */
  private static String createTimeForDeliveryAndFoodspot(Receipt orderReceipt) {
    Calendar calendar = Calendar.getInstance();
    if (orderReceipt.getDeliveryAt() != null) {
      calendar.setTime(orderReceipt.getDeliveryAt());
    }
    return DateUtils.formatStatusOrderingInAdvanceHeader(DateUtils.getDateWithTimezone(orderReceipt.getVenueInfo().getTimezone().getOffset(), calendar.getTime()), false);
  }

  /**
   * Returns the venue-local pickup Date, falling back to now, for the separate short time format
   * in the header text.
   */
  private Date formatPickupAtWithTimeZone(Receipt orderReceipt) {
    Calendar calendar = Calendar.getInstance();
    if (orderReceipt.getPickupAt() != null) {
      calendar.setTime(orderReceipt.getPickupAt());
    }
    return DateUtils.getDateWithTimezone(orderReceipt.getVenueInfo().getTimezone().getOffset(), calendar.getTime());
  }

  /**
   * Delivery counterpart of formatPickupAtWithTimeZone, with the same fallback to now when no
   * delivery time is set.
   */
  private Date formatDeliveryAtWithTimeZone(Receipt orderReceipt) {
    Calendar calendar = Calendar.getInstance();
    if (orderReceipt.getDeliveryAt() != null) {
      calendar.setTime(orderReceipt.getDeliveryAt());
    }
    return DateUtils.getDateWithTimezone(orderReceipt.getVenueInfo().getTimezone().getOffset(), calendar.getTime());
  }

  /**
   * Chooses the header line for the order type. Pickup-style types use pickup time, and
   * delivery-style types use delivery time. Any other type, including full-service dine-in, gets a
   * plain label with no date or time.
   */
  private String getDescriptionString(Receipt orderReceipt) {
    StringBuilder description = new StringBuilder();
    switch (orderReceipt.getOrderType()) {
      case TAKEOUT:
        description.append(prepareOutsideString("takeout"));
        break;
      case CURBSIDE:
        description.append(prepareOutsideString("order_type_curbside"));
        break;
      case DINEIN_QS:
        description.append(prepareOutsideString("dine_in_qs"));
        break;
      case DELIVERY:
        description.append(prepareDeliveryString());
        break;
      case FOODSPOT:
        description.append(prepareFoodspotString());
        break;
      case CATERING_DELIVERY:
        description.append(prepareDeliveryCateringString("order_type_catering_delivery"));
        break;
      default:
        description.append(resources.getString("dine_in_fs"));
    }
    return description.toString();
  }


  /**
   * The string key depends on isAsap. The order-type label comes from the given key, and date and
   * time both come from the pickup time in venue time, with the time in the locale's short format.
   */
  private StringBuilder prepareOutsideString(String orderType) {
    StringBuilder outSideDescription = new StringBuilder();

    outSideDescription.append(resources.getString(
      orderReceipt.isAsap() ? "receipt_order_settings_date_asap" : "receipt_order_settings_date_scheduled",
      new StringResourceParameter("order_type", resources.getString(orderType)),
      new StringResourceParameter("date", createTimeForPickup(orderReceipt)),
      new StringResourceParameter("time", DateFormat.getTimeInstance(DateFormat.SHORT).format(formatPickupAtWithTimeZone(orderReceipt)))));
    return outSideDescription;
  }

  /**
   * Like prepareOutsideString but uses delivery time; used only for catering delivery.
   */
  private StringBuilder prepareDeliveryCateringString(String orderType) {
    StringBuilder outSideDescription = new StringBuilder();

    outSideDescription.append(resources.getString(
      orderReceipt.isAsap() ? "receipt_order_settings_date_asap" : "receipt_order_settings_date_scheduled",
      new StringResourceParameter("order_type", resources.getString(orderType)),
      new StringResourceParameter("date", createTimeForDeliveryAndFoodspot(orderReceipt)),
      new StringResourceParameter("time", DateFormat.getTimeInstance(DateFormat.SHORT).format(formatDeliveryAtWithTimeZone(orderReceipt)))));
    return outSideDescription;
  }

  /**
   * Delivery version with a fixed "delivery" label and delivery time; the ASAP choice works as in
   * the other builders.
   */
  private StringBuilder prepareDeliveryString() {
    StringBuilder deliveryDescription = new StringBuilder();

    deliveryDescription.append(
      resources.getString(
        orderReceipt.isAsap() ? "receipt_order_settings_date_asap" : "receipt_order_settings_date_scheduled",
        new StringResourceParameter("order_type", resources.getString("delivery")),
        new StringResourceParameter("date", createTimeForDeliveryAndFoodspot(orderReceipt)),
        new StringResourceParameter("time", DateFormat.getTimeInstance(DateFormat.SHORT).format(formatDeliveryAtWithTimeZone(orderReceipt)))));
    return deliveryDescription;
  }

  /**
   * Foodspot orders always use the scheduled string, whatever isAsap returns.
   */
  private StringBuilder prepareFoodspotString() {
    StringBuilder foodspotDescription = new StringBuilder();

    foodspotDescription.append(resources.getString("receipt_order_settings_date_scheduled",
      new StringResourceParameter("order_type", resources.getString("foodspot")),
      new StringResourceParameter("date", createTimeForDeliveryAndFoodspot(orderReceipt)),
      new StringResourceParameter("time", DateFormat.getTimeInstance(DateFormat.SHORT).format(formatDeliveryAtWithTimeZone(orderReceipt)))));
    return foodspotDescription;
  }

  /**
   * Builds the name/value pairs of the subtotal block in display order: subtotal, VAT, exemption,
   * discount, delivery fee, minimum-order surcharge, tip, refund. Optional lines appear only when
   * their amount is above zero.
   */
  private void handleSubtotalPrice(SummaryView subtotalView) {
    List<Pair<String, String>> subtotalPair = new ArrayList<>();
    subtotalPair.add(new Pair<>(resources.getString("subtotal"), CurrencyUtils.getFormattedLocalizedCurrency(orderReceipt.getSubtotal(), context, orderReceipt.getVenueInfo())));
    float taxExemption = orderReceipt.getTaxExemption();

    if (ResourceManager.showVatOnCalculations(context)) {
      // VAT is shown before exemption, so the exemption is added back here and subtracted on its
      // own line. Example: tax 1.50, exemption 0.50 gives VAT 2.00, then an exemption line of
      // -0.50.
      float vat = orderReceipt.getTax() + taxExemption;
      subtotalPair.add(new Pair<>(
        createVatString(orderReceipt),
        CurrencyUtils.getFormattedLocalizedCurrency(vat, context, orderReceipt.getVenueInfo())));
    }
    if (taxExemption > 0) {
      subtotalPair.add(new Pair<>(resources.getString("vat_exemption"),
        "-" + CurrencyUtils.getFormattedLocalizedCurrency(taxExemption, context, orderReceipt.getVenueInfo())));
    }
    // getDiscountLabel decides whether the line reads as a plain discount or as discount cards.
    if (orderReceipt.getDiscount() > 0) {
      subtotalPair.add(new Pair<>(getDiscountLabel(), String.format("- %s",
        CurrencyUtils.getFormattedLocalizedCurrency((float) orderReceipt.getDiscount(), context, orderReceipt.getVenueInfo()))));
    }
    // Every delivery-style order shows a fee line, reading "free" for a zero fee rather than a
    // zero amount.
    if (orderReceipt.getOrderType() == OrderType.Type.DELIVERY || orderReceipt.getOrderType() == OrderType.Type.FOODSPOT || orderReceipt.getOrderType() == OrderType.Type.CATERING_DELIVERY) {
      subtotalPair.add(new Pair<>(resources.getString("delivery_fee"),
        orderReceipt.getDeliveryFee() == 0 ? resources.getString("price_free") :
          CurrencyUtils.getFormattedLocalizedCurrency(orderReceipt.getDeliveryFee(), context, orderReceipt.getVenueInfo())));
    }
    // The minimum-order surcharge applies only to plain delivery, and its label includes the
    // formatted minimum order amount.
    if (orderReceipt.getOrderType() == OrderType.Type.DELIVERY &&
      orderReceipt.getMinimumSurcharge() > 0) {
      subtotalPair.add(new Pair<>(resources.getString("fee_for_orders_below", new StringResourceParameter("minimum_amount",
        CurrencyUtils.getFormattedLocalizedCurrency(orderReceipt.getMinimalOrderAmount(), context, orderReceipt.getVenueInfo()))),
        CurrencyUtils.getFormattedLocalizedCurrency(orderReceipt.getMinimumSurcharge(), context, orderReceipt.getVenueInfo())));
    }
    if (orderReceipt.getTip() > 0) {
      subtotalPair.add(new Pair<>(resources.getString("tip"), CurrencyUtils.getFormattedLocalizedCurrency(orderReceipt.getTip(), context, orderReceipt.getVenueInfo())));
    }
    // Refunds are shown as a negative value with "- " in front.
    if (orderReceipt.getRefunded() > 0) {
      subtotalPair.add(new Pair<>(resources.getString("refunded"), String.format("- %s", CurrencyUtils.getFormattedLocalizedCurrency(orderReceipt.getRefunded(), context, orderReceipt.getVenueInfo()))));
    }

    subtotalView.setNameAndValue(subtotalPair);
    subtotalView.setDividerStyle(3);
    subtotalView.setContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoSubtotalCell());
  }

  /**
   * The catering per-person price is the receipt total divided by the people count, e.g. 120 over
   * 8 people gives 15 per person.
   */
  private void handlePricePerPerson(SummaryView pricePerPersonInfo) {
    List<Pair<String, String>> pricePerPersonInfoPair = new ArrayList<>();
    float pricePerPerson = orderReceipt.getTotal() / orderReceipt.getNumberOfPeople();
    pricePerPersonInfoPair.add(new Pair<>(resources.getString("number_of_people_price_calculation"), CurrencyUtils.getFormattedLocalizedCurrency(pricePerPerson, context, orderReceipt.getVenueInfo())));

    pricePerPersonInfo.setNameAndValue(pricePerPersonInfoPair);
    pricePerPersonInfo.setDividerStyle(3);
    // The spoken text uses the raw float, e.g. "15.0", followed by the venue currency symbol
    // rather than the localized currency format.
    final String pricePerPersonString = resources.getString("number_of_people_price_calculation") + " " + pricePerPerson + " " + orderReceipt.getVenueInfo().getCurrency().getSymbol();
    pricePerPersonInfo.setContentDescription(AccessibilityHandler.get().getCallback().getDeliveryCateringPricePerPerson(pricePerPersonString));
  }

  /**
   * Without discount cards the label is the generic "discount". With cards it is the cards label,
   * plus the first card's percentage in parentheses when that value is above zero.
   */
  private String getDiscountLabel() {
    if (CollectionUtils.isEmpty(orderReceipt.getDiscountCards())) {
      return resources.getString("discount");
    }

    double discountValue = orderReceipt.getDiscountCards().get(0).getDiscountValue();
    String discountText = discountValue > 0 ? String.format(" (%s)", DiscountUtils.getPercentageString((float) discountValue)) : "";
    return resources.getString("discount_cards") + discountText;
  }

  /**
   * The subsidy appears as a deduction below the total; the row exists only when getData saw a
   * subsidy above zero.
   */
  private void handleSubsidyInfo(SummaryView subsidyInfo) {
    List<Pair<String, String>> subsidyPair = new ArrayList<>();
    subsidyPair.add(new Pair<>(resources.getString("subsidy"),
      String.format("- %s", CurrencyUtils.getFormattedLocalizedCurrency(orderReceipt.getSubsidy(), context, orderReceipt.getVenueInfo()))));

    subsidyInfo.setNameAndValue(subsidyPair);
    subsidyInfo.setDividerStyle(3);
  }

  /**
   * Shows what was actually paid after the subsidy: a total of 20 with a subsidy of 5 shows 15.
   */
  private void handleSubsidyTotal(SummaryView subsidyTotalInfo) {
    subsidyTotalInfo.setBackgroundColor(ResourceManager.getBackgroundDefault(context));
    // The top margin is cleared so this row sits flush against the row above it.
    if (subsidyTotalInfo.getLayoutParams() != null) {
      ((RecyclerView.LayoutParams) subsidyTotalInfo.getLayoutParams()).topMargin = 0;
      subsidyTotalInfo.requestLayout();
    }
    List<Pair<String, String>> subsidyTotalPair = new ArrayList<>();
    subsidyTotalPair.add(new Pair<>(resources.getString("paid"),
      CurrencyUtils.getFormattedLocalizedCurrency(orderReceipt.getTotal() - orderReceipt.getSubsidy(), context, orderReceipt.getVenueInfo())));

    subsidyTotalInfo.setNameAndValue(subsidyTotalPair);
    subsidyTotalInfo.setDividerStyle(2);

  }

  /**
   * Joins the tax rates with "% & " between them and nothing after the last one, e.g. rates 7 and
   * 19 give "7% & 19". That text fills the "vat_values" parameter; an empty list gives an empty
   * string.
   */
  private String createVatString(Receipt orderReceipt) {
    StringBuilder vatRatesDescription = new StringBuilder();
    for (int i = 0; i < orderReceipt.getTaxRates().size(); i++) {
      vatRatesDescription.append(orderReceipt.getTaxRates().get(i));
      if (i != orderReceipt.getTaxRates().size() - 1) {
        vatRatesDescription.append("% & ");
      }
    }
    return resources.getString("vat", new StringResourceParameter("vat_values", vatRatesDescription.toString()));
  }

  /**
   * Shows the total, or zero for a cancelled order. The divider style depends on which rows come
   * next: subsidy rows, price per person for catering, or neither.
   */
  private void handleTotalPrice(SummaryView totalInfo) {
    totalInfo.setBackgroundColor(ResourceManager.getBackgroundDefault(context));
    // Layout params exist once the view is attached; the top margin is set to zero to keep this
    // row flush against the one above.
    if (totalInfo.getLayoutParams() != null) {
      ((RecyclerView.LayoutParams) totalInfo.getLayoutParams()).topMargin = 0;
      totalInfo.requestLayout();
    }
    List<Pair<String, String>> totalPair = new ArrayList<>();
    totalPair.add(new Pair<>(resources.getString("total"),
      CurrencyUtils.getFormattedLocalizedCurrency(orderReceipt.getStatus() != OrderStatus.CANCELED ? orderReceipt.getTotal() : 0, context, orderReceipt.getVenueInfo())));
    totalInfo.setNameAndValue(totalPair);
    totalInfo.setDividerStyle(orderReceipt.getSubsidy() > 0 ? 1 : orderReceipt.getOrderType() != OrderType.Type.CATERING_DELIVERY ? 2 : 3);
    totalInfo.setContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoTotalCell());
  }

  /**
   * Binds one ordered item from its Data entry. Price and row are struck through and disabled when
   * the item is fully refunded or the whole order is cancelled.
   */
  private void handleCountItem(CountView countView, int position) {
    OrderItemInterface item = data.get(position).orderItem;
    countView.setTitle(item.getName());
    countView.setTitleContentDescription(AccessibilityHandler.get().getCallback().getReceiptItemName());
    countView.setInfo(getSpannedInfo(item.isFullyRefunded() || orderReceipt.getStatus() == OrderStatus.CANCELED,
      CurrencyUtils.getFormattedLocalizedCurrency(item.getSubtotal(), context, orderReceipt.getVenueInfo())));
    countView.setInfoContentDescription(AccessibilityHandler.get().getCallback().getReceiptItemPrice());
    countView.setDescriptionTextColor(ResourceManager.getFontDefaultColor(context));
    countView.setDescription(getSpannedDescription(item));
    countView.setDescriptionContentDescription(getSpannedContentDescription(item));
    countView.setCounterText(item.getQuantity());
    countView.setCounterTextContentDescription(AccessibilityHandler.get().getCallback().getReceiptItemQuantity());
    countView.setTagText("");
    // For discount items, the points component shows when loyalty points were spent, and the
    // discount icon shows when loyalty info exists but no points were spent. Without loyalty info
    // neither appears.
    countView.setUsePointsComponent(item.isDiscount() && orderLoyaltyInfo != null && orderLoyaltyInfo.getPointsSpent() != 0, orderLoyaltyInfo != null ? orderLoyaltyInfo.getPointsSpent() : 0);
    countView.setDiscountIcon(item.isDiscount() && orderLoyaltyInfo != null && orderLoyaltyInfo.getPointsSpent() == 0);
    countView.setEnabled(!(item.isFullyRefunded() || orderReceipt.getStatus() == OrderStatus.CANCELED));
  }

  /**
   * Builds a single span across the whole string, so the price text is struck through from first
   * to last character.
   */
  private CharSequence getSpannedInfo(boolean setStrikethroughText, String information) {
    SpannableString content = new SpannableString(information);
    if (setStrikethroughText) {
      content.setSpan(new StrikethroughSpan(), 0, information.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return content;
  }

  /**
   * Combo meals and discounts have their own layouts. Any other OrderItemInterface is treated as
   * an OrderItem, so new item types must extend OrderItem or get their own branch.
   */
  private CharSequence getSpannedDescription(OrderItemInterface orderItem) {
    if (orderItem instanceof OrderComboMeal) {
      return getComboMealDescription((OrderComboMeal) orderItem);
    } else if (orderItem instanceof OrderDiscount) {
      return getOrderDiscountItemDescription((OrderDiscount) orderItem);
    } else return getOrderItemDescription((OrderItem) orderItem, false, true);
  }

  /**
   * Builds the spoken description from fixed accessibility labels for price level, modifiers and
   * comment, joined with ":" once earlier text is present. Combos and discounts get an empty
   * description.
   */
  private CharSequence getSpannedContentDescription(OrderItemInterface orderItem) {
    CharSequence contentDescription = "";
    if (orderItem instanceof OrderItem) {
      OrderItem item = (OrderItem) orderItem;
      if (!TextUtils.isEmpty(item.getPriceLevel().getTranslatedName())) {
        contentDescription = TextUtils.concat(contentDescription, AccessibilityHandler.get().getCallback().getReceiptInfoItemPriceLevel());
      }
      if (!ArrayUtils.isEmpty(item.getModifiers())) {
        contentDescription = TextUtils.concat(contentDescription, contentDescription.length() > 1 ? ":" : "", AccessibilityHandler.get().getCallback().getReceiptInfoItemModifier());
      }
      if (!TextUtils.isEmpty(item.getComment())) {
        contentDescription = TextUtils.concat(contentDescription, contentDescription.length() > 1 ? ":" : "", AccessibilityHandler.get().getCallback().getReceiptInfoItemComment());
      }
    }
    return contentDescription;
  }

  /**
   * Lists each combo component on its own line, bold name first, with modifiers and comment but
   * without the price level. The whole block is muted, and the leading newline is trimmed.
   */
  private CharSequence getComboMealDescription(OrderComboMeal comboMeal) {
    CharSequence charSequence = "";
    for (OrderItem orderItem : comboMeal.getOrderItems()) {
      charSequence = TextUtils.concat(charSequence, "\n", getOrderItemDescription(orderItem, true, false));
    }
    SpannableString spannableString = new SpannableString(charSequence);
    spannableString.setSpan(new ForegroundColorSpan(ResourceManager.getFontDefaultColor60(context)), 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return trim(spannableString);
  }

  /**
   * Builds an item's description. It can start with the bold item name and the price level, then
   * lists modifiers and the quoted comment, each on a new line, all in the muted colour.
   */
  private CharSequence getOrderItemDescription(OrderItem item, boolean addItemName, boolean addPriceLevel) {
    CharSequence description = "";
    if (addItemName) {
      SpannableString spannableString = new SpannableString(item.getName());
      spannableString.setSpan(new CustomTypefaceSpan(TypefaceProvider.getTypeFace(context, Font.BODY_BOLD)),
        0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      description = TextUtils.concat(description, spannableString);
    }
    if (addPriceLevel && !TextUtils.isEmpty(item.getPriceLevel().getTranslatedName())) {
      // The price level needs a newline only after a name; with no name it is the first text.
      description = TextUtils.concat(description, addItemName ? "\n" : "", item.getPriceLevel().getTranslatedName());
    }
    for (Modifier modifier : item.getModifiers()) {
      CharSequence modifierData = "";
      CharSequence priceText = "";
      // A priced modifier gets its formatted price in parentheses after the name, e.g. a newline,
      // "Cheese", then " (1.00)". Free modifiers show the name alone.
      int modifierPrice = modifier.getPrice();
      if (modifierPrice > 0) {
        String price = String.format(" (%s)", CurrencyUtils.getFormattedLocalizedCurrency(modifierPrice, context, orderReceipt.getVenueInfo()));
        priceText = TextUtils.concat(priceText, price);
      }
      CharSequence modifierName = "";
      if (!modifier.getTranslatedName().isEmpty()) {
        modifierName = TextUtils.concat(modifierName, "\n", modifier.getTranslatedName());
      }
      modifierData = TextUtils.concat(modifierData, modifierName, priceText);
      // Refunded modifiers stay visible, struck through and faded to an alpha of 51 out of 255,
      // about 20% opacity.
      if (!modifier.isRefunded()) {
        description = TextUtils.concat(description, modifierData);
      } else {
        SpannableString spannableString = new SpannableString(modifierData);
        spannableString.setSpan(new StrikethroughSpan(), 0, modifierData.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.setAlphaComponent(ResourceManager.getFontDefaultColor80(context), 51)), 0, modifierData.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        description = TextUtils.concat(description, spannableString);
      }
    }
    // The comment goes on its own line inside double quotes.
    if (item.getComment() != null && !item.getComment().isEmpty()) {
      description = TextUtils.concat(description, "\n", String.format("\"%s\"", item.getComment()));
    }
    // The muted colour span covers the whole description, and trim then drops one leading newline,
    // which appears when no name or price level comes before the first modifier.
    SpannableString spannableString = new SpannableString(description);
    spannableString.setSpan(new ForegroundColorSpan(ResourceManager.getFontDefaultColor60(context)), 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return trim(spannableString);
  }

  /**
   * Lists everything a discount covers: combo meals first, then menu items. Each starts with the
   * highlighted discount name, and its details go on the next line only when there are details.
   */
  private CharSequence getOrderDiscountItemDescription(OrderDiscount orderItem) {

    CharSequence description = "";

    for (OrderComboMeal orderComboMeal : orderItem.getComboMeals()) {
      CharSequence comboMealData = "";
      // The combo's description is built twice, once to decide whether a separating newline is
      // needed and once to append it.
      comboMealData = TextUtils.concat(comboMealData, "\n", spanDiscountObjectName(orderComboMeal), getComboMealDescription(orderComboMeal).length() > 0 ? "\n" : "", getComboMealDescription(orderComboMeal));
      description = TextUtils.concat(description, comboMealData);
    }

    for (OrderItem orderComboMeal : orderItem.getMenuItems()) {
      CharSequence orderItemData = "";
      // Menu items get modifiers and comment only, without their name or price level, since the
      // highlighted name already comes first.
      orderItemData = TextUtils.concat(orderItemData, "\n", spanDiscountObjectName(orderComboMeal), getOrderItemDescription(orderComboMeal, false, false).length() > 0 ? "\n" : "", getOrderItemDescription(orderComboMeal, false, false));
      description = TextUtils.concat(description, orderItemData);
    }

    // Only the leading newline from the first entry is removed.
    return trim(description);
  }

  /**
   * Wraps the item name in a resource format string. Bold and the default text colour run from the
   * first occurrence of the sparkles resource to the start of its last occurrence, or over the
   * whole string when there is none.
   */
  private CharSequence spanDiscountObjectName(OrderItemInterface orderComboMeal) {
    String name = String.format(context.getString(R.string.discount_name_inside_sparkles_format), orderComboMeal.getName());
    int startSparkle = 0;
    int lastSparkle;

    if (name.contains(context.getString(R.string.misc_sparkles))) {
      startSparkle = name.indexOf(context.getString(R.string.misc_sparkles));
    }
    if (name.contains(context.getString(R.string.misc_sparkles))) {
      lastSparkle = name.lastIndexOf(context.getString(R.string.misc_sparkles));
    } else lastSparkle = name.length();

    SpannableString spannableName = new SpannableString(name);
    spannableName.setSpan(new CustomTypefaceSpan(TypefaceProvider.getTypeFace(context, Font.BODY_BOLD)), startSparkle, lastSparkle,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableName.setSpan(new ForegroundColorSpan(ResourceManager.getFontDefaultColor(context)), startSparkle, lastSparkle,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableName;
  }

  /**
   * Removes at most one newline from each end; other whitespace and further newlines are kept.
   */
  private CharSequence trim(CharSequence charSequence) {
    if (charSequence.length() > 0 && charSequence.charAt(0) == '\n') {
      charSequence = charSequence.subSequence(1, charSequence.length());
    }
    if (charSequence.length() > 0 && charSequence.charAt(charSequence.length() - 1) == '\n') {
      charSequence = charSequence.subSequence(0, charSequence.length() - 1);
    }
    return charSequence;
  }

  /**
   * Fills the payment row and, as its description, the venue's tax number. Title cases are checked
   * in order: no method gives an empty title, a zero total gives the zero-amount label, non-card
   * methods give their type name, and cards give brand plus last four digits.
   */
  private void handlePaymentInf(SectionView paymentInfView) {
    PaymentMethod.Type cardType = orderReceipt.getPaymentInfo().getPaymentMethodType();
    paymentInfView.setTitleTextAllCaps(false);
    paymentInfView.setTitleContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoCardInfo());
    paymentInfView.setContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoTableFooterView());
    paymentInfView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));
    if (cardType == null) {
      paymentInfView.setTitle("");
    } else if (orderReceipt.getTotal() == 0) {
      paymentInfView.setTitle(resources.getString("zero_amount_order"));
    } else if (PaymentMethod.isNonCreditCardPaymentMethod(cardType)) {
      // Non-card method names are limited to one line and ellipsized.
      paymentInfView.setTitleNumberOfLines(1);
      paymentInfView.setTitleEllipsize();
      paymentInfView.setTitle(cardType.getTypeName());
    } else {
      // A card type with no known brand leaves only the space and the digits, e.g. " (1234)".
      CardType card = CardType.getCardType(cardType);
      paymentInfView.setTitle(String.format("%s %s",
        card != null ? card.name : "", "(" + orderReceipt.getPaymentInfo().getLastFourDigits() + ")"));
    }
    paymentInfView.setDescription(orderReceipt.getVenueInfo().getTaxNumber());
    paymentInfView.setDescriptionContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoTaxNumber());
    paymentInfView.setDividerStyle(2);
  }

  /**
   * Shows one discount card from its Data entry: name as title and the first field value as
   * description.
   */
  private void handleDiscountCardInfo(SectionView discountCardInfo, int position) {
    DiscountCardType discountCard = data.get(position).discountCard;
    discountCardInfo.setContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoDiscountCardCell());
    discountCardInfo.setTitleTextAllCaps(false);
    discountCardInfo.setTitleContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoDiscountCardType());
    discountCardInfo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));
    discountCardInfo.setTitle(discountCard.getName());
    discountCardInfo.setDescription(discountCard.getFirstFieldValue());
    discountCardInfo.setDescriptionContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoDiscountCardValue());
    discountCardInfo.setDividerStyle(2);
  }

  @Override
  public int getItemCount() {
    // Guards against a call before the list exists.
    return data == null ? 0 : data.size();
  }

  @Override
  public int getItemViewType(int position) {
    return data.get(position).viewType.toInt();
  }

  /**
   * Rebuilds the rows, then redraws everything, because rows can be added or removed and positions
   * shift.
   */
  public void notifyCustomDataSetChanged(Receipt orderReceipt) {
    updateData(orderReceipt);
    notifyDataSetChanged();
  }

  /**
   * Does not notify RecyclerView, so a caller that uses this directly must notify afterwards. A
   * null receipt keeps the current one but the list is still rebuilt.
   */
  public void updateData(Receipt orderReceipt) {
    if (orderReceipt != null)
      this.orderReceipt = orderReceipt;
    data = getData();
  }

  /**
   * Row order is fixed here and sets the screen layout. Example: a delivery order with two items,
   * no loyalty row, no subsidy, no cancel option and no cards gives RESTAURANT_INFO,
   * DELIVERY_INFO, ITEM, ITEM, SUBTOTAL, TOTAL, PAYMENT_INFO.
   */
  private List<Data> getData() {
    List<Data> dataList = new ArrayList<>();
    dataList.add(new Data(ViewType.RESTAURANT_INFO));
    if (orderReceipt.getOrderType() == OrderType.Type.CATERING_DELIVERY)
      dataList.add(new Data(ViewType.CATERING_DELIVERY_DETAILS));
    // Catering delivery gets both the event-details block and the delivery address block.
    if (orderReceipt.getOrderType() == OrderType.Type.DELIVERY || orderReceipt.getOrderType() == OrderType.Type.CATERING_DELIVERY)
      dataList.add(new Data(ViewType.DELIVERY_INFO));
    if (orderReceipt.getOrderType() == OrderType.Type.FOODSPOT)
      dataList.add(new Data(ViewType.FOODSPOT_INFO));
    List<OrderItemInterface> orderItems = orderReceipt.getOrderItems();
    for (OrderItemInterface orderItem : orderItems) {
      dataList.add(new Data(ViewType.ITEM).setOrderItem(orderItem));
    }
    // Uses the same test as the margin flag in onCreateViewHolder, so the subtotal gap and the
    // loyalty row stay consistent.
    if (!hasNotLoyaltyInfo())
      dataList.add(new Data(ViewType.LOYALTY_INFO));
    dataList.add(new Data(ViewType.SUBTOTAL));
    dataList.add(new Data(ViewType.TOTAL));
    if (orderReceipt.getOrderType() == OrderType.Type.CATERING_DELIVERY)
      dataList.add(new Data(ViewType.PRICE_PER_PERSON));
    // Subsidy and the paid-after-subsidy row always come as a pair, and only when the subsidy is
    // above zero.
    if (orderReceipt.getSubsidy() > 0) {
      dataList.add(new Data(ViewType.SUBSIDY));
      dataList.add(new Data(ViewType.SUBSIDY_TOTAL));
    }
    // Both the receipt's own flag and the status/deadline check must pass;
    // CancelOrderViewHolder.updateUI repeats the deadline check at each bind.
    if (orderReceipt.isAbleToCancel() && OrderUtil.orderCanBeCanceled(orderReceipt.getStatus(), orderReceipt.getCancelUntil()))
      dataList.add(new Data(ViewType.CANCEL_ORDER));
    dataList.add(new Data(ViewType.PAYMENT_INFO));
    // An empty or null list adds no card rows.
    List<DiscountCardType> discountCards = orderReceipt.getDiscountCardsSorted();
    if (!CollectionUtils.isEmpty(discountCards)) {
      for (DiscountCardType discountCard : discountCards) {
        dataList.add(new Data(ViewType.DISCOUNT_CARD).setDiscountCard(discountCard));
      }
    }
    return dataList;
  }

  /**
   * One row of the list. orderItem is set only for ITEM rows and discountCard only for
   * DISCOUNT_CARD rows; the setters return the same object so they chain right after the
   * constructor.
   */
  private static class Data {
    private ViewType viewType;
    private OrderItemInterface orderItem;
    private DiscountCardType discountCard;

    public Data(ViewType viewType) {
      this.viewType = viewType;
    }

    public Data setDiscountCard(DiscountCardType discountCard) {
      this.discountCard = discountCard;
      return this;
    }

    public Data setOrderItem(OrderItemInterface orderItem) {
      this.orderItem = orderItem;
      return this;
    }
  }

  /**
   * The int codes are the view types RecyclerView uses to pool and reuse views. Each must be
   * unique, since toViewType returns the first match.
   */
  private enum ViewType {
    RESTAURANT_INFO(0),
    ITEM(1),
    SUBTOTAL(2),
    TOTAL(3),
    PAYMENT_INFO(4),
    DELIVERY_INFO(5),
    CANCEL_ORDER(6),
    FOODSPOT_INFO(7),
    LOYALTY_INFO(8),
    SUBSIDY(9),
    SUBSIDY_TOTAL(10),
    DISCOUNT_CARD(11),
    CATERING_DELIVERY_DETAILS(12),
    PRICE_PER_PERSON(13);

    int type;

    ViewType(int i) {
      this.type = i;
    }

    /**
     * Linear search over the values; an unknown code returns null.
     */
    public static ViewType toViewType(int viewType) {
      for (ViewType type : ViewType.values()) {
        if (type.type == viewType)
          return type;
      }
      return null;
    }

    /**
     * Creates a new, unbound view for each type. isMarginTopNeeded affects only the subtotal and
     * subsidy views.
     */
    public View toView(Context context, boolean isMarginTopNeeded) {
      switch (this) {
        case RESTAURANT_INFO:
          DefaultVenueView venueInfo = new DefaultVenueView(context);
          venueInfo.setLayoutParams(new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
          ((RecyclerView.LayoutParams) venueInfo.getLayoutParams()).bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_8);
          // The venue header keeps a bottom gap and a divider below it.
          venueInfo.setDividerStyle(2);
          return venueInfo;
        case PAYMENT_INFO:
          return new SectionView(context, 0);
        case DELIVERY_INFO:
        case FOODSPOT_INFO:
          // AddressInfoViewHolder reads the children by index: child 0 must be the SectionView
          // label and child 1 the SmallHeadingView.
          LinearLayout container = new LinearLayout(context);
          container.setOrientation(LinearLayout.VERTICAL);
          container.setBackgroundColor(ResourceManager.getBackgroundDefault(context));
          LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
          containerParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_8);
          container.setLayoutParams(containerParams);
          SectionView deliveryAddressLabel = new SectionView(context, 0);
          // The label and the heading under it get different divider styles.
          deliveryAddressLabel.setDividerStyle(1);
          SmallHeadingView deliveryAddressInfo = new SmallHeadingView(context);
          int paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.margin_24);
          deliveryAddressInfo.setPadding(paddingLeftRight, context.getResources().getDimensionPixelSize(R.dimen.margin_5),
            paddingLeftRight, 0);
          deliveryAddressInfo.setDividerStyle(2);
          deliveryAddressInfo.setBackgroundColor(ResourceManager.getBackgroundDefault(context));
          container.addView(deliveryAddressLabel);
          container.addView(deliveryAddressInfo);
          return container;
        case CATERING_DELIVERY_DETAILS:
          // CateringDeliveryInfoViewHolder expects the SmallHeadingView as the only child, at
          // index 0.
          LinearLayout cateringInfoContainer = new LinearLayout(context);
          cateringInfoContainer.setOrientation(LinearLayout.VERTICAL);
          cateringInfoContainer.setBackgroundColor(ResourceManager.getBackgroundDefault(context));
          LinearLayout.LayoutParams cateringInfoContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
          cateringInfoContainerParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_8);
          cateringInfoContainer.setLayoutParams(cateringInfoContainerParams);
          SmallHeadingView cateringInfo = new SmallHeadingView(context);
          int cateringInfoPadding = context.getResources().getDimensionPixelSize(R.dimen.margin_24);
          cateringInfo.setPadding(cateringInfoPadding, 0, cateringInfoPadding, 0);
          cateringInfo.setDividerStyle(2);
          cateringInfo.setBackgroundColor(ResourceManager.getBackgroundDefault(context));
          cateringInfoContainer.addView(cateringInfo);
          return cateringInfoContainer;
        case CANCEL_ORDER:
          return new CancelOrderView(context);
        case LOYALTY_INFO:
          LoyaltyReceiptItem loyaltyReceiptItem = new LoyaltyReceiptItem(context);
          loyaltyReceiptItem.setBackgroundColor(ResourceManager.getBackgroundDefault(context));
          loyaltyReceiptItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
          ((RecyclerView.LayoutParams) loyaltyReceiptItem.getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_8);
          return loyaltyReceiptItem;
        case SUBSIDY:
        case SUBTOTAL:
          SummaryView subtotalInfo = new SummaryView(context, 1);
          subtotalInfo.setBackgroundColor(ResourceManager.getBackgroundDefault(context));
          subtotalInfo.setLayoutParams(new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
          // Adds the gap only when no loyalty row sits above, since that row already has its own
          // top margin.
          if (isMarginTopNeeded)
            ((RecyclerView.LayoutParams) subtotalInfo.getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_8);
          return subtotalInfo;
        case PRICE_PER_PERSON:
          SummaryView pricePerPersonInfo = new SummaryView(context, 1);
          pricePerPersonInfo.setLayoutParams(new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
          // Per-person price ends the catering block, so it gets extra padding below.
          int pricePerPersonPaddingBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_24);
          pricePerPersonInfo.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.margin_5), 0, pricePerPersonPaddingBottom);
          pricePerPersonInfo.setBackgroundColor(ResourceManager.getBackgroundDefault(context));
          return pricePerPersonInfo;
        // TOTAL and SUBSIDY_TOTAL share one layout; their binders clear the top margin and set
        // divider and background.
        case SUBSIDY_TOTAL:
        case TOTAL:
          SummaryView totalInfo = new SummaryView(context, 0);
          totalInfo.setLayoutParams(new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
          return totalInfo;
        case DISCOUNT_CARD:
          return new SectionView(context, 0);
        // Reached for ITEM, the only type without its own case.
        default:
          CountView countView = new CountView(context);
          countView.setLayoutParams(new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
          countView.setDividerStyle(2);
          return countView;
      }
    }

    /**
     * This value is what getItemViewType returns and what onCreateViewHolder receives back.
     */
    public int toInt() {
      return this.type;
    }
  }

  /**
   * Base holder; non-static so subclasses can read the adapter's receipt and listener.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    ViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Caches the two children of the address container so the delivery and foodspot binders can fill
   * them without lookups.
   */
  class AddressInfoViewHolder extends ViewHolder {
    private SmallHeadingView heading;
    private SectionView sectionTitle;

    AddressInfoViewHolder(View itemView) {
      super(itemView);
      LinearLayout container = (LinearLayout) itemView;
      sectionTitle = (SectionView) container.getChildAt(0);
      heading = (SmallHeadingView) container.getChildAt(1);
    }

    void setSectionTitle(String title) {
      sectionTitle.setTitle(title);
    }

    void setTitle(String title) {
      heading.setTitle(title);
    }

    void setInfo(String info) {
      heading.setDescription(info);
    }

    /**
     * Applies to the section label, not the whole container.
     */
    void setContentDescription(String contentDescription) {
      sectionTitle.setContentDescription(contentDescription);
    }

    void setTitleContentDescription(String titleContentDescription) {
      sectionTitle.setTitleContentDescription(titleContentDescription);
    }

    void setHeadingContentDescription(String headingContentDescription) {
      heading.setContentDescription(headingContentDescription);
    }

    void setHeadingTitleContentDescription(String headingTitleContentDescription) {
      heading.setTitleContentDescription(headingTitleContentDescription);
    }

    void setHeadingParagraphContentDescription(String headingParagraphContentDescription) {
      heading.setDescriptionContentDescription(headingParagraphContentDescription);
    }
  }

  /**
   * Caches the single heading inside the catering container built by toView.
   */
  class CateringDeliveryInfoViewHolder extends ViewHolder {
    private SmallHeadingView heading;

    CateringDeliveryInfoViewHolder(View itemView) {
      super(itemView);
      LinearLayout container = (LinearLayout) itemView;
      heading = (SmallHeadingView) container.getChildAt(0);
    }

    void setTitle(String title) {
      heading.setTitle(title);
    }

    void setInfo(String info) {
      heading.setDescription(info);
    }

    void setHeadingContentDescription(String headingContentDescription) {
      heading.setContentDescription(headingContentDescription);
    }
  }

  /**
   * Sets up the cancel view when the holder is created, using the receipt's id and cancel deadline
   * from that moment and the adapter's listener.
   */
  public class CancelOrderViewHolder extends ViewHolder {
    CancelOrderViewHolder(View itemView) {
      super(itemView);
      // Checked because the holder accepts any View, while setup exists only on CancelOrderView.
      if (itemView instanceof CancelOrderView) {
        CancelOrderView cancelOrderView = (CancelOrderView) itemView;
        cancelOrderView.setup(orderReceipt.getUuid(), orderReceipt.getCancelUntil(), listener);
      }
    }

    /**
     * Shows the row only while the status and deadline still allow cancelling, and then refreshes
     * the displayed deadline; otherwise the row collapses.
     */
    public void updateUI(Receipt orderReceipt) {
      boolean canCancel = OrderUtil.orderCanBeCanceled(orderReceipt.getStatus(), orderReceipt.getCancelUntil());
      itemView.setVisibility(canCancel ? View.VISIBLE : View.GONE);
      itemView.setContentDescription(AccessibilityHandler.get().getCallback().getReceiptInfoCancelOrderCell());
      if (canCancel) {
        ((CancelOrderView) itemView).updateCancelDate(orderReceipt.getCancelUntil());
      }
    }

    /**
     * Maps a flag to VISIBLE or GONE, so a hidden row takes no space.
     */
    public void setVisibility(boolean isViewVisible) {
      if (isViewVisible) {
        itemView.setVisibility(View.VISIBLE);
      } else {
        itemView.setVisibility(View.GONE);
      }
    }
  }
}
