/*
 * Collects an order for a price calculation: the order type, the tip, cart lines sorted by kind,
 * discount cards and a tax flag, each sent under the JSON key given by SerializedName. Callers
 * create it with a brand id, then call the setters and the add methods in any order. The order
 * type, the tip and every list are created only when first needed, so anything never added stays
 * null. It is also Parcelable, and writeToParcel and the Parcel constructor share one field
 * sequence that must stay in step.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.CalculationItem;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.DiscountGroup;
import com.dorrifen.sdk.models.DiscountObject;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.Tip;
import com.dorrifen.sdk.models.UnpaidItem;
import com.dorrifen.sdk.models.discountcards.DiscountCardType;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.modules.MenuCoreModule;

import java.util.ArrayList;
import java.util.List;

public class CalculationsRequest extends RequestBody implements Parcelable{
    @SerializedName("order_type")
    private OrderType orderType;

    private Tip tip;

    @SerializedName("menu_items")
    private List<CalculationItem> items;

    @SerializedName("pos_items")
    private List<CalculationItem> posItems;

    @SerializedName("combo_meals")
    private List<CalculationItem> comboMeals;

    @SerializedName("discounts")
    private List<CalculationItem> discounts;

    @SerializedName("discount_cards")
    private List<DiscountCardType> discountCards;

    /**
     * Taken from the constructor's brandID argument and sent as singular_point_id.
     */
    @SerializedName("singular_point_id")
    private int singularPointId;

    /**
     * Defaults to true; only setCalculateAccurateTax changes it, and the Parcel constructor
     * restores it from a byte.
     */
    @SerializedName("calculate_accurate_tax")
    private boolean calculateAccurateTax = true;

    public CalculationsRequest(int brandID) {
        this.singularPointId = brandID;
    }

    /**
     * setOrderTypeId, setDeliveryInfo and setFoodspotId all share one lazily created OrderType, so
     * they can run in any order and each fills only its own part.
     */
    public void setOrderTypeId(int orderTypeId){
        if (orderType == null)
            orderType = new OrderType();
        orderType.setId(orderTypeId);
    }

    public void setDeliveryInfo(DeliveryAddress deliveryAddress){
        if (orderType == null)
            orderType = new OrderType();
        orderType.setDeliveryInfo(deliveryAddress);
    }

    public void setFoodspotId(long foodspotId) {
        if (orderType == null)
            orderType = new OrderType();
        // Negative ids such as -1 are ignored, but the OrderType has already been created, so
        // order_type is non-null even then.
        if (foodspotId > -1)
            orderType.setFoodspotId(foodspotId);
    }

    /**
     * Creates the Tip on first use; a later call overwrites only the rate.
     */
    public void setTipRate(int rate) {
        if (tip == null) {
            tip = new Tip();
        }
        tip.setRate(rate);
    }

    /**
     * Routes each item into exactly one list by its runtime type: Item to menu_items,
     * MainComboItem to combo_meals, UnpaidItem to pos_items, DiscountItem to discounts; any other
     * type is ignored and adds nothing.
     */
    public void addItem(ItemInterface itemInterface) {
        if (itemInterface instanceof  Item){
            if (items == null)
                items = new ArrayList<>();
            items.add(itemInterface.getCalculationItem());
        }
        else if(itemInterface instanceof  MainComboItem){
            if (comboMeals == null)
                comboMeals = new ArrayList<>();
            comboMeals.add(itemInterface.getCalculationItem());
        }
        else if(itemInterface instanceof UnpaidItem){
            if (posItems == null)
                posItems = new ArrayList<>();
            posItems.add(itemInterface.getCalculationItem());
        }
        else if(itemInterface instanceof DiscountItem){
            if (discounts == null)
                discounts = new ArrayList<>();
            discounts.add(itemInterface.getCalculationItem());

            //Add Items/Combos based on if there are Links to Punch Loyalty discount
            if (MenuCoreModule.get().isPunchLoyaltyProgram()) {
                // Only checked objects count. For example, a discount whose group holds one
                // checked Item and one unchecked combo adds two lines: the discount itself in
                // discounts, and one menu_items line built by addMenuItemToDiscount.
                DiscountItem discountItem = (DiscountItem) itemInterface;
                // With null groups, only the discount line itself is kept.
                if (discountItem.getDiscountGroups() != null) {
                    for (DiscountGroup discountGroup : discountItem.getDiscountGroups()) {
                        for (DiscountObject discountObject : discountGroup.getItems()) {
                            if(discountObject.isChecked() && discountObject.getItem() instanceof Item) {
                               if (items == null)
                                   items = new ArrayList<>();
                               CalculationItem calculationItem=CalculationItem.addMenuItemToDiscount(discountObject.getMenuItem());
                               items.add(calculationItem);
                            }else if (discountObject.isChecked() && discountObject.getItem() instanceof  MainComboItem){
                                if (comboMeals == null)
                                    comboMeals = new ArrayList<>();
                                CalculationItem calculationItem=CalculationItem.addMainComboItemToDiscount(discountObject.getMainComboItem());
                                comboMeals.add(calculationItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Banked currency and promo codes go into the same discounts list as discount items, each as a
     * new CalculationItem, in the order the calls are made.
     */
    public void addBankedCurrency(double currencyAmount){
        CalculationItem calculationItem = new CalculationItem();
        calculationItem.addBankedCurrency(currencyAmount);
        if (discounts == null)
            discounts = new ArrayList<>();
        discounts.add(calculationItem);
    }

    public void addDirectPromoCode(String promoCode) {
        CalculationItem calculationItem = new CalculationItem();
        calculationItem.addRedemptionCode(promoCode);
        if (discounts == null)
            discounts = new ArrayList<>();
        discounts.add(calculationItem);
    }



    /**
     * Keeps the caller's list reference, so later changes to that list appear in this request.
     */
    public void setDiscountCards(List<DiscountCardType> discountCards) {
        this.discountCards = discountCards;
    }

    public void setCalculateAccurateTax(boolean calculateAccurateTax) {
        this.calculateAccurateTax = calculateAccurateTax;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in exactly this sequence and read back in the same sequence, so a new
        // field has to be added at the same place in both methods.
        dest.writeInt(this.singularPointId);
        dest.writeParcelable(this.orderType, flags);
        dest.writeParcelable(this.tip, flags);
        // A list that was never created is written as null and comes back from
        // createTypedArrayList as null, so the lazy-null state survives the round trip.
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.posItems);
        dest.writeTypedList(this.comboMeals);
        dest.writeTypedList(this.discounts);
        dest.writeTypedList(this.discountCards);
        // The boolean is written as one byte, 1 for true, and any non-zero byte is read back as
        // true.
        dest.writeByte(this.calculateAccurateTax ? (byte) 1 : (byte) 0);
    }

    protected CalculationsRequest(Parcel in) {
        this.singularPointId = in.readInt();
        this.orderType = in.readParcelable(OrderType.class.getClassLoader());
        this.tip = in.readParcelable(Tip.class.getClassLoader());
        this.items = in.createTypedArrayList(CalculationItem.CREATOR);
        this.posItems = in.createTypedArrayList(CalculationItem.CREATOR);
        this.comboMeals = in.createTypedArrayList(CalculationItem.CREATOR);
        this.discounts = in.createTypedArrayList(CalculationItem.CREATOR);
        this.discountCards = in.createTypedArrayList(DiscountCardType.CREATOR);
        this.calculateAccurateTax = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CalculationsRequest> CREATOR = new Parcelable.Creator<CalculationsRequest>() {
        @Override
        public CalculationsRequest createFromParcel(Parcel source) {
            return new CalculationsRequest(source);
        }

        @Override
        public CalculationsRequest[] newArray(int size) {
            return new CalculationsRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
