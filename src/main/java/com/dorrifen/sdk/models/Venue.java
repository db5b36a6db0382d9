/*
 * Holds one venue as read from JSON through Gson field names, and passes it between Android
 * components as a Parcelable. Text getters prefer a non-empty value from the attached Translation
 * and fall back to the venue's own field. Order-type queries filter and rank the raw order-type
 * array, and area lookups walk the areas array. Opening checks turn the server date into
 * venue-local time with the timezone offset, split the serving times into today's regular and
 * today's special shifts, and let the special shifts decide over the regular ones whenever there
 * are any. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

public class Venue implements Parcelable {
    /**
     * Hour count added to or subtracted from a shift boundary with Date.setHours when a shift
     * crosses midnight; java.util.Date rolls the extra hours into the next or previous day.
     */
    private static final int ONE_DAY = 24;
    /**
     * Rebuilds a Venue through the protected Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel source) {
            return new Venue(source);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
    private int id;
    private String name;
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("currency_id")
    private int currencyId;
    @SerializedName("language_id")
    private int languageId;
    private Timezone timezone;
    private String description;
    @SerializedName("welcome_message")
    private String welcomeMessage;
    private String address;
    @SerializedName("allow_item_comments")
    private boolean allowItemComments;
    private State state;
    @SerializedName("is_demo")
    private boolean isDemo;
    private String city;
    private String zip;
    private double latitude;
    private double longitude;
    @SerializedName("tax_number")
    private String taxNumber;
    @SerializedName("order_types")
    private OrderType[] orderTypes;
    @SerializedName("serving_times")
    private ServingTime[] servingTimes;
    private String phone;
    private String cuisine;
    @SerializedName("tray_charge")
    private float trayCharge;
    @SerializedName("calculation_method")
    private String calculationMethod;
    private Images image;
    @SerializedName("available_payment_methods")
    private AvailablePaymentMethod[] availablePaymentMethods;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    private Country country;
    private Currency currency;
    private Area[] areas;
    @SerializedName("menu_languages")
    private MenuLanguage[] menuLanguages;
    private Translation translations;
    private Taxes[] taxes;
    @SerializedName("pickup_time")
    private int pickupTime;
    /**
     * Reference time for all opening checks; it is shifted by the timezone offset rather than read
     * from the device clock. It is parceled as milliseconds, or -1 when null.
     */
    private Date serverDate;
    private String imprint;
    @SerializedName("has_discounts")
    private boolean hasDiscounts;
    @SerializedName("has_loyalty")
    private boolean hasLoyalty;
    @SerializedName("has_promotions")
    private boolean hasPromotions;
    @SerializedName("is_smart_orders_enabled")
    private boolean isSmartOrdersEnabled;
    /**
     * Orders serving times by raw start time, earliest first. When either start is null or both
     * are equal it reports 0, so such shifts keep their relative order under Collections.sort,
     * which is stable.
     */
    private static Comparator<ServingTime> comparator = (servingTime1, servingTime2) -> {
        Date servingDateTime1 = servingTime1.getRawTimeFrom();
        Date servingDateTime2 = servingTime2.getRawTimeFrom();
        if (servingDateTime1 != null && servingDateTime2 != null &&
                !servingDateTime1.equals(servingDateTime2)) {
            return servingDateTime1.before(servingDateTime2) ? -1 : 1;
        }
        return 0;
    };
    private String code;
    private boolean isPreorderEnabled;
    /**
     * Parceled and restored, but not read by isTakeoutEnabled(), which derives its answer from the
     * active order types instead.
     */
    private boolean isTakeoutEnabled;
    private Integration integration;
    @SerializedName("use_pos_order_number")
    private boolean usePosOrderCode = false;
    @SerializedName("has_delivery_integration")
    private boolean hasDeliveryIntegration;
    @SerializedName("days_in_advance")
    private int daysInAdvance;
    @SerializedName("menu_id")
    private int menuId;

    public Venue() {
    }

    /**
     * Two venues are equal when their ids match and every other field is ignored, so an updated
     * copy of a venue equals the older one. hashCode hashes the same id to stay consistent with
     * this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Venue)) return false;

        Venue venue = (Venue) o;

        return getId() == venue.getId();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Returns the name of the venue
     *
     * @return name of the venue
     */
    public String getName() {
        // Falls back to the plain name when there is no translation or when its name is null or
        // empty.
        if (translations != null) {
            if (translations.getName() != null && !translations.getName().isEmpty()) {
                return translations.getName();
            }
        }
        return name;
    }

    /**
     * Returns the order types who can order
     *
     * @return list of order types who can order
     */
    public List<OrderType> getOrderTypes() {
        // A fresh list is built on every call, so callers may change it without touching the
        // venue's array.
        List<OrderType> list = new ArrayList<>();

        // Fixed ranking used by the sort below. A type missing from this list gets index -1 and is
        // placed before all ranked types.
        List<OrderType.Type> typeOrderSort = new ArrayList<>();
        typeOrderSort.add(OrderType.Type.DINEIN);
        typeOrderSort.add(OrderType.Type.DINEIN_QS);
        typeOrderSort.add(OrderType.Type.TAKEOUT);
        typeOrderSort.add(OrderType.Type.CURBSIDE);

        if (orderTypes == null) {
            return list;
        }
        for (OrderType orderType : orderTypes) {
            // Only ACTIVE order types are kept, so every caller of this method sees active types
            // only.
            if (orderType.getState() == State.ACTIVE) {
                list.add(orderType);
            }
        }

        // Example: active types [CURBSIDE, DINEIN, TAKEOUT] get indexes 3, 0 and 2 and come out as
        // [DINEIN, TAKEOUT, CURBSIDE].
        Collections.sort(list, (type1, type2) -> Integer.compare(typeOrderSort.indexOf(type1.getType()),
                typeOrderSort.indexOf(type2.getType())));
        return list;
    }

    /**
     * Checks is curbside enaled
     *
     * @return false = if not enabled
     */
    public boolean isCurbsideEnabled() {
        // Goes through getOrderTypes, so an inactive CURBSIDE entry does not count.
        for (OrderType orderType : getOrderTypes()) {
            if (orderType.getType() == OrderType.Type.CURBSIDE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if takeout is enaled
     *
     * @return false = if not enabled
     */
    public boolean isTakeoutEnabled() {
        for (OrderType orderType : getOrderTypes()) {
            if (orderType.getType() == OrderType.Type.TAKEOUT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks is curbside exists and takeout is enaled
     *
     * @return false = if not enabled one of order types
     */
    public boolean isCurbsideAndTakeoutEnabled() {
        // Both flags must be set by active entries; a venue with only TAKEOUT or only CURBSIDE
        // active returns false.
        boolean isHasCurbside = false;
        boolean isHasTakeout = false;
        for (OrderType orderType : getOrderTypes()) {
            if (orderType.getType() == OrderType.Type.CURBSIDE) {
                isHasCurbside = true;
            } else if (orderType.getType() == OrderType.Type.TAKEOUT) {
                isHasTakeout = true;
            }
        }
        return isHasCurbside && isHasTakeout;
    }

    /**
     * Returns the venue description
     *
     * @return venue description
     */
    public String getDescription() {
        // Same translation-first rule as getName: a null or empty translated description falls
        // back to the venue's own description.
        if (translations != null) {
            if (translations.getDescription() != null && !translations.getDescription().isEmpty()) {
                return translations.getDescription();
            }
        }
        return description;
    }

    /**
     * Returns the wellcome message from the venue
     *
     * @return wellcome message from the venue
     */
    public String getWelcomeMessage() {
        if (translations != null) {
            if (translations.getWelcomeMessage() != null && !translations.getWelcomeMessage().isEmpty()) {
                return translations.getWelcomeMessage();
            }
        }
        return welcomeMessage;
    }

    /**
     * Checks if the state is disabled
     *
     * @return true - if the state disabled
     */
    public boolean isDisabled() {
        // AUTO_DISABLED counts as disabled too, while ORDERING_DISABLED is checked separately by
        // isOrderingDisabled.
        return state == State.DISABLED || state == State.AUTO_DISABLED;
    }

    /**
     * Returns the number of active menu languages
     *
     * @return number of active menu languages
     */
    public int getLenghtOfEnabledMenuLanguages() {
        // The menu languages must be set before this is called; a null array cannot be iterated.
        MenuLanguage[] menuLanguages = getMenuLanguages();

        int count = 0;
        for (MenuLanguage menuLanguage : menuLanguages) {
            // Only ACTIVE languages are counted, and repeated entries in the array are each
            // counted.
            if (menuLanguage.getState() == State.ACTIVE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Checks if the state is ordering disabled
     *
     * @return true - if the state ordering disabled
     */
    public boolean isOrderingDisabled() {
        return state == State.ORDERING_DISABLED;
    }

    /**
     * Returns the venue images
     *
     * @return images of the venue
     */
    public Images getImages() {
        // When no images were set, a new empty Images is returned on each call and is not stored,
        // so changes made to it are not kept on the venue.
        return image == null ? new Images() : image;
    }

    /**
     * Checks is open venue
     *
     * @return true = if venue is opened
     */
    public boolean isOpen() {
        return calculateIsOpen();
    }

    /**
     * Returns the area by order type
     *
     * @param type of order
     * @return area of order
     */
    public Area getAreaByOrderType(OrderType.Type type) {
        // Returns the first area, in array order, that lists an order type of the given type;
        // neither the area's state nor the order type's state is checked.
        if (areas == null) {
            return null;
        }
        for (Area a : areas) {
            for (OrderType ot : a.getOrderTypes()) {
                if (ot.getType() == type)
                    return a;
            }
        }
        return null;
    }

    /**
     * Checks whether any active order type matches one of the given types
     *
     * @return true = if an active order type matches
     */
    public boolean contains(OrderType.Type... types) {
        // Unlike getOrderTypes, this scans the raw array and checks the state inline; a call with
        // no arguments matches nothing and returns false.
        if (types == null || orderTypes == null) {
            return false;
        }

        for (OrderType ot : orderTypes) {
            for (OrderType.Type type : types) {
                if (ot.getType() == type && ot.getState() == State.ACTIVE)
                    return true;
            }
        }
        return false;
    }

    /**
     * Checks is the order types are only on restaurant level
     *
     * @return true = if the order types are only on restaurant level
     */
    public boolean isOnlyOnRestaurantLevel(OrderType.Type type) {
        // Returns true when every ACTIVE order type equals the given type. Inactive entries are
        // ignored, so an array with no active entry, or an empty array, also returns true, while a
        // null array returns false.
        if (orderTypes == null) {
            return false;
        }

        for (OrderType ot : orderTypes) {
            if (ot.getState() == State.ACTIVE && ot.getType() != type)
                return false;
        }
        return true;
    }

    /**
     * Returns the area containing an order type with the same ID
     *
     * @return area of the order type
     */
    public Area getAreaByOrderTypeId(OrderType ot) {
        // Matches by id rather than by type or object identity, so an order type obtained
        // elsewhere still finds its area. The first match in array order wins.
        if (areas == null || ot == null) {
            return null;
        }
        for (Area a : areas) {
            for (OrderType orderType : a.getOrderTypes()) {
                if (orderType.getId() == ot.getId())
                    return a;
            }
        }
        return null;
    }

    /**
     * Returns the area by area type
     *
     * @return the area by area type
     */
    public Area getAreaByAreaType(Area.Type areaType) {
        // Area state is not checked here; contains(Area.Type) is the variant that requires ACTIVE.
        if (areas == null) {
            return null;
        }
        for (Area area : areas) {
            if (area.getAreaType() == areaType)
                return area;
        }
        return null;
    }

    /**
     * Check the area type and the state of the area
     *
     * @return true = if this is active area
     */
    public boolean contains(Area.Type areaType) {
        if (areas == null) {
            return false;
        }
        for (Area area : areas) {
            if (area.getAreaType() == areaType && area.getState() == State.ACTIVE)
                return true;
        }
        return false;
    }

    /**
     * Checks is open soon
     *
     * @return true = if open soon
     */
    public boolean isWillOpen() {
        return calculateWillOpen();
    }

    // Open now or later today
    public boolean isOpenOrWillBeOpen() {
        // The will-open check runs first; the is-open check only runs when it returns false.
        return calculateWillOpen() || calculateIsOpen();
    }

    /**
     * Checks is the venue visit only
     *
     * @return true = if this is visit only
     */
    public boolean isVenueVisitOnly() {
        // Scans active types in ranked order. Example: [DINEIN, CURBSIDE] returns true; [DINEIN,
        // TAKEOUT] returns false once TAKEOUT is reached; [CURBSIDE] alone returns false because
        // no DINEIN was seen.
        boolean hasDineIn = false;
        for (OrderType orderType : getOrderTypes()) {
            if (orderType.getType() == OrderType.Type.TAKEOUT || orderType.getType() == OrderType.Type.DINEIN_QS) {
                return false;
            }
            if (orderType.getType() == OrderType.Type.DINEIN) {
                hasDineIn = true;
            }
        }
        return hasDineIn;
    }

    /**
     * Checks if the venue has no enabled order types
     *
     * @return true = if there are no order types or all are disabled
     */
    public boolean noOrderTypes() {
        if (orderTypes == null || orderTypes.length == 0) {
            return true;
        }
        for (OrderType orderType : orderTypes) {
            // Uses the order type's own isDisabled rather than a state comparison, so the outcome
            // follows how OrderType defines disabled.
            if (!orderType.isDisabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the venue has exactly one order type of the given type
     *
     * @return true = if the only order type is the given type
     */
    public boolean hasOnlyOrderType(OrderType.Type type) {
        // Checks the raw array, so the single entry counts even when it is not active.
        return !ArrayUtils.isEmpty(orderTypes) && orderTypes.length == 1 && orderTypes[0].getType() == type;
    }

    /**
     * Checks if the venue order types are exactly the given types
     *
     * @return true = if the order types match the given types
     */
    public boolean hasOnlyOrderTypes(OrderType.Type... types) {
        // Compares the lengths, then checks that each stored type appears among the given types;
        // state is not checked. Example: stored [TAKEOUT, TAKEOUT] against (TAKEOUT, DINEIN)
        // passes both tests and returns true.
        return !ArrayUtils.isEmpty(orderTypes) && orderTypes.length == types.length
                && Arrays.stream(orderTypes).allMatch(orderType -> Arrays.asList(types).contains(orderType.getType()));
    }

    public boolean allowItemComments() {
        return allowItemComments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public Area[] getAreas() {
        return areas;
    }

    public OrderType[] getArrayOfOrderTypes() {
        return orderTypes;
    }

    public AvailablePaymentMethod[] getAvailablePaymentMethods() {
        return availablePaymentMethods;
    }

    public String getCalculationMethod() {
        return calculationMethod;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public Country getCountry() {
        return country;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCuisine() {
        return cuisine;
    }

    public Currency getCurrency() {
        return currency;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public int getDaysInAdvance() {
        return daysInAdvance;
    }

    public int getId() {
        return id;
    }

    public String getImprint() {
        return imprint;
    }

    public Integration getIntegration() {
        return integration;
    }

    public int getLanguageId() {
        return languageId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMenuId() {
        return menuId;
    }

    public MenuLanguage[] getMenuLanguages() {
        return menuLanguages;
    }

    public String getPhone() {
        return phone;
    }

    public int getPickupTime() {
        return pickupTime;
    }

    public Date getServerDate() {
        return serverDate;
    }

    public ServingTime[] getServingTimes() {
        return servingTimes;
    }

    public State getState() {
        return state;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public Taxes[] getTaxes() {
        return taxes;
    }

    public Timezone getTimezone() {
        return timezone;
    }

    public Translation getTranslation() {
        return translations;
    }

    public float getTrayCharge() {
        return trayCharge;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getZip() {
        return zip;
    }

    public boolean hasDiscounts() {
        return hasDiscounts;
    }

    public boolean hasLoyalty() {
        return hasLoyalty;
    }

    public boolean hasPromotions() {
        return hasPromotions;
    }

    public boolean isAvailableOrderingInAdvance() {
        // Any positive number of days enables ordering in advance; zero or a negative value
        // disables it.
        return daysInAdvance > 0;
    }

    public boolean isDemo() {
        return isDemo;
    }

    public boolean isHasDeliveryIntegration() {
        return hasDeliveryIntegration;
    }

    public boolean isSmartOrdersEnabled() {
        return isSmartOrdersEnabled;
    }

    public boolean isUsePosOrderCode() {
        return usePosOrderCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreas(Area[] areas) {
        this.areas = areas;
    }

    public void setAvailablePaymentMethods(AvailablePaymentMethod[] availablePaymentMethods) {
        this.availablePaymentMethods = availablePaymentMethods;
    }

    public void setCalculationMethod(String calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setDaysInAdvance(int daysInAdvance) {
        this.daysInAdvance = daysInAdvance;
    }

    public void setDemo(boolean demo) {
        isDemo = demo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasDeliveryIntegration(boolean hasDeliveryIntegration) {
        this.hasDeliveryIntegration = hasDeliveryIntegration;
    }

    public void setHasDiscounts(boolean hasDiscounts) {
        this.hasDiscounts = hasDiscounts;
    }

    public void setHasLoyalty(boolean hasLoyalty) {
        this.hasLoyalty = hasLoyalty;
    }

    public void setHasPromotions(boolean hasPromotions) {
        this.hasPromotions = hasPromotions;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(Images images) {
        this.image = images;
    }

    public void setImprint(String imprint) {
        this.imprint = imprint;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMenuLanguages(MenuLanguage[] menuLanguages) {
        this.menuLanguages = menuLanguages;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the raw array that every order-type query reads.
     */
    public void setOrderType(OrderType[] orderType) {
        this.orderTypes = orderType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPickupTime(int pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }

    public void setServingTimes(ServingTime[] servingTimes) {
        this.servingTimes = servingTimes;
    }

    public void setSmartOrdersEnabled(boolean smartOrdersEnabled) {
        isSmartOrdersEnabled = smartOrdersEnabled;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setTaxes(Taxes[] taxes) {
        this.taxes = taxes;
    }

    public void setTimezone(Timezone timezone) {
        this.timezone = timezone;
    }

    public void setTranslation(Translation translation) {
        this.translations = translation;
    }

    public void setTrayCharge(float trayCharge) {
        this.trayCharge = trayCharge;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUsePosOrderCode(boolean usePosOrderCode) {
        this.usePosOrderCode = usePosOrderCode;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    private boolean calculateIsOpen() {
        // Both timezone and servingTimes must be set; DateUtils derives the local time from
        // serverDate and the timezone offset.
        Date localTime = DateUtils.getDateWithTimezone(timezone.getOffset(), serverDate);
        // Starts as true, so a regular shift without a start time leaves the venue open, because
        // isOpenTime returns the passed flag in that case.
        boolean venueIsOpened = true;
        boolean dailyHours = true;
        List<ServingTime> serviceTimes = new ArrayList<>();
        List<ServingTime> specialServiceTimes = new ArrayList<>();

        List<ServingTime> personalizedShifts = new ArrayList<>();
        for (ServingTime servingTime : getServingTimes()) {
            // Shifts whose type id is 2 are collected only to decide the early return below; they
            // take no other part in this check.
            if (servingTime.getTypeId() == 2) {
                personalizedShifts.add(servingTime);
            }
        }

        for (ServingTime servingTime : getServingTimes()) {
            // A shift for today's special date goes to the special list. A regular shift only
            // counts when it is served today and is not tied to a special date, so special-date
            // shifts for other days are dropped.
            if (servingTime.isSpecialDateToday()) {
                specialServiceTimes.add(servingTime);
            } else if (servingTime.isServedToday() && !servingTime.isSpecialDate()) {
                serviceTimes.add(servingTime);
            }
        }

        // With no type-2 shifts and no special date today, the venue counts as open whatever the
        // regular shifts say.
        if (personalizedShifts.isEmpty() && specialServiceTimes.isEmpty()) {
            return true;
        }

        // Sorting by start time makes the loops below test the earliest shift first.
        Collections.sort(serviceTimes, comparator);
        Collections.sort(specialServiceTimes, comparator);

        // Stops at the first regular shift that contains the local time; if none does,
        // venueIsOpened holds the result for the last shift tested.
        for (ServingTime servingTime : serviceTimes) {
            venueIsOpened = isOpenTime(localTime, venueIsOpened, servingTime);
            if (venueIsOpened) {
                break;
            }
        }

        for (ServingTime specialServingTime : specialServiceTimes) {
            // The shift is tested before its working flag is read, so a non-working special shift
            // returns false even if it would have matched, while one sorted after a matching shift
            // is never reached because of the break.
            dailyHours = isOpenTime(localTime, dailyHours, specialServingTime);
            if (!specialServingTime.isWorking()) {
                return false;
            }
            if (dailyHours) {
                break;
            }
        }

        // Special dates for today override the regular hours
        if (serviceTimes.isEmpty()) {
            venueIsOpened = false;
        }
        if (specialServiceTimes.isEmpty()) {
            dailyHours = false;
        } else {
            venueIsOpened = false;
        }
        // At most one of the two flags is still true here: dailyHours when special shifts exist,
        // venueIsOpened otherwise.
        return venueIsOpened || dailyHours;
    }

    /**
     * Returns the passed-in flag unchanged when the shift has no start time. Otherwise it answers
     * whether local time lies within the shift, both ends inclusive. A shift that crosses midnight
     * ends the next day once it has started, and otherwise started the day before.
     */
    private boolean isOpenTime(Date localTime, boolean dailyHours, ServingTime servingTime) {
        if (servingTime.getTimeFrom("") != null) {
            Date timeFrom = servingTime.getTimeFrom("");
            timeFrom.setHours(servingTime.getTimeFrom("").getHours());
            timeFrom.setMinutes(servingTime.getTimeFrom("").getMinutes());
            // timeTo starts as a copy of timeFrom, so both ends share the same calendar day and
            // only the end's hours and minutes come from getTimeTo.
            Date timeTo = new Date(timeFrom.getTime());
            timeTo.setHours(servingTime.getTimeTo("").getHours());
            timeTo.setMinutes(servingTime.getTimeTo("").getMinutes());

            // Shift crosses midnight
            if (timeFrom.getTime() > timeTo.getTime()) {
                // Example: a shift from 22:00 to 02:00. At local 23:00 the start has passed, so
                // the end moves to 02:00 the next day; at local 01:00 the start is still ahead, so
                // it moves to 22:00 the day before. Either way the local time lies inside.
                if (timeFrom.getTime() < localTime.getTime()) {
                    timeTo.setHours(timeTo.getHours() + ONE_DAY);
                }
                if (timeFrom.getTime() > localTime.getTime()) {
                    timeFrom.setHours(timeFrom.getHours() - ONE_DAY);
                }
            }

            return !localTime.before(timeFrom) && !localTime.after(timeTo);


        }
        return dailyHours;
    }

    private boolean calculateWillOpen() {
        // Derives local time the same way as calculateIsOpen and has the same need for timezone
        // and servingTimes to be set.
        Date localTime = DateUtils.getDateWithTimezone(timezone.getOffset(), serverDate);
        // Unlike calculateIsOpen, there is no early return for venues without special or type-2
        // shifts, so regular hours always take part here.
        boolean venueWillOpened = false;
        boolean dailyHours = true;
        List<ServingTime> serviceTimes = new ArrayList<>();
        List<ServingTime> specialServiceTimes = new ArrayList<>();
        for (ServingTime servingTime : getServingTimes()) {
            if (servingTime.isSpecialDateToday()) {
                specialServiceTimes.add(servingTime);
            } else if (servingTime.isServedToday() && !servingTime.isSpecialDate()) {
                serviceTimes.add(servingTime);
            }
        }

        Collections.sort(serviceTimes, comparator);
        Collections.sort(specialServiceTimes, comparator);

        // There is no break, so each shift overwrites the flag and, after sorting, the
        // latest-starting regular shift of today decides. Example: shifts 08:00 to 11:00 and 18:00
        // to 22:00 at local 12:00 give false and then true, so the result is true.
        for (ServingTime servingTime : serviceTimes) {
            venueWillOpened = willOpenTime(localTime, servingTime);
        }

        for (ServingTime specialServingTime : specialServiceTimes) {
            dailyHours = willOpenTime(localTime, specialServingTime);
            // As in calculateIsOpen, a non-working special shift for today returns false at once;
            // no break comes before it, so any non-working special shift in the list closes the
            // day.
            if (!specialServingTime.isWorking()) {
                return false;
            }
        }

        // Same override rule as calculateIsOpen: when there are special shifts today only they
        // decide, otherwise only the regular ones do.
        if (serviceTimes.isEmpty()) {
            venueWillOpened = false;
        }
        if (specialServiceTimes.isEmpty()) {
            dailyHours = false;
        } else {
            venueWillOpened = false;
        }
        return venueWillOpened || dailyHours;
    }

    private boolean willOpenTime(Date localTime, ServingTime servingTime) {
        // True when the shift has no raw start or the local time has not passed the raw end. It
        // does not check whether the start is still ahead, so a shift already in progress also
        // counts.
        return servingTime.getRawTimeFrom() == null || !localTime.after(servingTime.getRawTimeTo());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must be matched by a read of the same type at the same position in the Parcel
        // constructor; adding, removing or moving a field on one side only shifts every later
        // field.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.countryId);
        dest.writeInt(this.currencyId);
        dest.writeInt(this.languageId);
        dest.writeParcelable(this.timezone, flags);
        dest.writeString(this.description);
        dest.writeString(this.welcomeMessage);
        dest.writeString(this.address);
        dest.writeByte(this.allowItemComments ? (byte) 1 : (byte) 0);
        // State is stored by ordinal, with -1 for null, so changing the order of the State
        // constants changes what a stored value means.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeByte(this.isDemo ? (byte) 1 : (byte) 0);
        dest.writeString(this.city);
        dest.writeString(this.zip);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.taxNumber);
        // Typed arrays are written with their length, and createTypedArray reads them back through
        // each element type's CREATOR; a null array is restored as null.
        dest.writeTypedArray(this.orderTypes, flags);
        dest.writeTypedArray(this.servingTimes, flags);
        dest.writeString(this.phone);
        dest.writeString(this.cuisine);
        dest.writeFloat(this.trayCharge);
        dest.writeString(this.calculationMethod);
        dest.writeParcelable(this.image, flags);
        dest.writeTypedArray(this.availablePaymentMethods, flags);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeParcelable(this.country, flags);
        dest.writeParcelable(this.currency, flags);
        dest.writeTypedArray(this.areas, flags);
        dest.writeTypedArray(this.menuLanguages, flags);
        dest.writeParcelable(this.translations, flags);
        dest.writeTypedArray(this.taxes, flags);
        dest.writeInt(this.pickupTime);
        // A null date is written as -1, and the constructor maps -1 back to null.
        dest.writeLong(this.serverDate != null ? this.serverDate.getTime() : -1);
        dest.writeString(this.imprint);
        dest.writeByte(this.hasDiscounts ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasLoyalty ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasPromotions ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartOrdersEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.code);
        dest.writeByte(this.isPreorderEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTakeoutEnabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.integration, flags);
        dest.writeByte(this.usePosOrderCode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDeliveryIntegration ? (byte) 1 : (byte) 0);
        dest.writeInt(this.daysInAdvance);
        dest.writeInt(this.menuId);
    }

    /**
     * Restores a venue from a Parcel written by writeToParcel; CREATOR reaches it through
     * createFromParcel.
     */
    protected Venue(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.countryId = in.readInt();
        this.currencyId = in.readInt();
        this.languageId = in.readInt();
        // Each nested Parcelable is read with its own type's class loader, so its class can be
        // found while unparceling.
        this.timezone = in.readParcelable(Timezone.class.getClassLoader());
        this.description = in.readString();
        this.welcomeMessage = in.readString();
        this.address = in.readString();
        this.allowItemComments = in.readByte() != 0;
        int tmpState = in.readInt();
        // Mirrors writeToParcel: -1 becomes null, and any other value indexes State.values().
        this.state = tmpState == -1 ? null : State.values()[tmpState];
        this.isDemo = in.readByte() != 0;
        this.city = in.readString();
        this.zip = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.taxNumber = in.readString();
        this.orderTypes = in.createTypedArray(OrderType.CREATOR);
        this.servingTimes = in.createTypedArray(ServingTime.CREATOR);
        this.phone = in.readString();
        this.cuisine = in.readString();
        this.trayCharge = in.readFloat();
        this.calculationMethod = in.readString();
        this.image = in.readParcelable(Images.class.getClassLoader());
        this.availablePaymentMethods = in.createTypedArray(AvailablePaymentMethod.CREATOR);
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.currency = in.readParcelable(Currency.class.getClassLoader());
        this.areas = in.createTypedArray(Area.CREATOR);
        this.menuLanguages = in.createTypedArray(MenuLanguage.CREATOR);
        this.translations = in.readParcelable(Translation.class.getClassLoader());
        this.taxes = in.createTypedArray(Taxes.CREATOR);
        this.pickupTime = in.readInt();
        long tmpServerDate = in.readLong();
        this.serverDate = tmpServerDate == -1 ? null : new Date(tmpServerDate);
        this.imprint = in.readString();
        this.hasDiscounts = in.readByte() != 0;
        this.hasLoyalty = in.readByte() != 0;
        this.hasPromotions = in.readByte() != 0;
        this.isSmartOrdersEnabled = in.readByte() != 0;
        this.code = in.readString();
        this.isPreorderEnabled = in.readByte() != 0;
        this.isTakeoutEnabled = in.readByte() != 0;
        this.integration = in.readParcelable(Integration.class.getClassLoader());
        this.usePosOrderCode = in.readByte() != 0;
        this.hasDeliveryIntegration = in.readByte() != 0;
        this.daysInAdvance = in.readInt();
        this.menuId = in.readInt();
    }
}
