package com.dorrifen.menuwhite.viewmodels.order

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.data.FoodspotOrderConfigData
import com.dorrifen.menuwhite.data.OrderInAdvanceData
import com.dorrifen.menuwhite.modelenums.OrderTypeEnum
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.analytics.type.OrderType
import com.dorrifen.sdk.models.AvailableDate
import com.dorrifen.sdk.models.FoodspotTime
import com.dorrifen.sdk.models.Venue
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.FoodspotTimesRequestBody
import com.dorrifen.sdk.utils.DateUtils

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * The ViewModel coordinates actions between the [View] and the [coreModule] (SDK).
 */
@Suppress("Unused")
class FoodspotOrderViewModel(application: Application,
                             private val coreModule: MenuCoreModule,
                             private val analyticsCallback: AnalyticsCallback )
    : AndroidViewModel(application) {

    private val applicationContext: Context
        get() = getApplication()

    /**
     * Foodspot pickup times configuration
     */
    private val _foodspotConfigData: MutableLiveData<FoodspotOrderConfigData> = MutableLiveData()

    val foodspotConfigData: LiveData<FoodspotOrderConfigData>
        get() = _foodspotConfigData

    /**
     * Error getting the foodspot times
     */
    private val _showFoodspotTimesError: SingleLiveEvent<VolleyError> = SingleLiveEvent()

    val showFoodspotTimesError: LiveData<VolleyError>
        get() = _showFoodspotTimesError

    private val _onConfigurationSaved = SingleLiveEvent<Boolean>()

    val onConfigurationSaved: LiveData<Boolean>
        get() = _onConfigurationSaved

    /**
     * The soonest calendar date that has delivery
     */
    private lateinit var firstAvailableDateInCalendar: Calendar

    //The date that was selected
    private var selectedDate: Date? = null

    /***    Show the calendar selection   */

    private val _workingDays: MutableLiveData<OrderInAdvanceData> = MutableLiveData()

    val workingDays: LiveData<OrderInAdvanceData>
        get() = _workingDays

    private val _showWorkingDaysError: SingleLiveEvent<VolleyError> = SingleLiveEvent()

    val showWorkingDaysError: LiveData<VolleyError>
        get() = _showWorkingDaysError

    private val _progressBarVisible: SingleLiveEvent<Boolean> = SingleLiveEvent()

    val progressBarVisible: LiveData<Boolean>
        get() = _progressBarVisible

    fun getScreenName(): Int {
        return R.string.analytics_order_configuration
    }

    fun initCalendarDates() {
        firstAvailableDateInCalendar = Calendar.getInstance()
    }

    /**
     * Request foodspot pickup times and posts them as [FoodspotOrderConfigData]
     * @param date Date selected or null
     */
    fun initData(date: Date?) {
        selectedDate = date
        // A chosen date that is the same as today is cleared, so the request asks for the nearest
        // times instead of an in-advance date.
        if (DateUtils.compareDates(date, Calendar.getInstance().time)) {
            selectedDate = null
        }

        val requestBody = FoodspotTimesRequestBody(coreModule.currentFoodspot.id)
        selectedDate?.let {
            requestBody.inAdvanceDate = DateUtils.dateToDateWithNoTimeAdvanceString(it)
        }

        coreModule.postFoodspotTimes(requestBody, { foodspotBiddingTimesResponse ->

            // Validate previous delivery date against  next delivery date
            val previousFoodspotTime = coreModule.selectedFoodspotTime
            // When times come back, the first one replaces the stored selection only if nothing
            // was selected yet or it is later than the stored time; an earlier first time never
            // overrides the current choice.
            if (foodspotBiddingTimesResponse.foodspotTimes.isNotEmpty()) {
                val nextFoodspotTime = foodspotBiddingTimesResponse.foodspotTimes[0]
                if (previousFoodspotTime == null || nextFoodspotTime.deliveryAt.after(previousFoodspotTime.deliveryAt)) {
                    coreModule.selectedFoodspotTime = nextFoodspotTime
                }
            } else {
                // This branch runs only when the list is empty, so the isNotEmpty checks here are
                // always false and the outcome depends on the venue and foodspot flags alone.
                if ((foodspotBiddingTimesResponse.foodspotTimes?.isNotEmpty() == true)
                        || coreModule.currentVenue.isOpenOrWillBeOpen
                        || !coreModule.currentVenue.isAvailableOrderingInAdvance) {

                    // With no times, the selection is cleared when the venue is closed and won't
                    // open, cannot take advance orders, or the foodspot is open; otherwise the
                    // calendar is loaded so the user can pick another day.
                    if ((foodspotBiddingTimesResponse.foodspotTimes?.isNotEmpty() == true)
                            || !coreModule.currentVenue.isOpenOrWillBeOpen
                            || !coreModule.currentVenue.isAvailableOrderingInAdvance
                            || coreModule.isFoodspotOpen) {
                        coreModule.selectedFoodspotTime = null
                    } else {
                        prepareCalendarDates()
                    }
                } else {
                    prepareCalendarDates()
                }
            }

            // Posted on every success, including after the calendar request starts, so observers
            // get the times list and the selected time even when it is null.
            _foodspotConfigData.postValue(FoodspotOrderConfigData(
                    foodspotBiddingTimesResponse.foodspotTimes,
                    coreModule.selectedFoodspotTime,
                    selectedDate
            ))
        },
                { error ->
                    _showFoodspotTimesError.postValue(error)
                })
    }


    /**
     * Method that returns [Date] preference to deliver
     * @param selectedDate [Date] chosen in calendar fragment
     * @param currentVenue [Venue] to get it's working days and hours
     * @param selectedTime [FoodspotTime] nearest pickup available time
     * @return [Date] preference to deliver
     */
    private fun getDateInAdvance(selectedDate: Date?, currentVenue: Venue, selectedTime: FoodspotTime?): Date? {
        var dateInAdvance = selectedDate
        if (dateInAdvance == null) {
            // Without a calendar date, an advance date is taken from the chosen time only while
            // the venue is closed; an open venue with no date gives null.
            if (!currentVenue.isOpen && selectedTime != null && selectedTime.deliveryAt != null) {
                dateInAdvance = selectedTime.deliveryAt
            }
        }
        return dateInAdvance
    }

    /**
     * Save on local options selected by user
     * @param selectedTime [FoodspotTime] nearest pickup available time
     */
    fun onSaveConfiguration(selectedTime: FoodspotTime?) {
        val orderingInAdvanceDate = getDateInAdvance(selectedDate, coreModule.currentVenue, selectedTime)
        // The advance date is stored before the time so that the analytics below still sees the
        // previous selectedFoodspotTime.
        coreModule.setOrderingInAdvanceSelected(orderingInAdvanceDate)

        //Log order configuration date according to changes and previous date
        logOrderConfigurationSaved(coreModule.selectedFoodspotTime, selectedTime)

        // Save selected Delivery time
        coreModule.setSelectedFoodspotTime(selectedTime)

        // One-shot event, so a screen rotation does not deliver the save signal again.
        _onConfigurationSaved.call()
    }

    /**
     * Log analytics data for when the order configuration was updated
     */
    private fun logOrderConfigurationSaved(previousFoodspotTime: FoodspotTime?, selectedFoodspotTime: FoodspotTime?) {

        // Missing times are logged as empty strings rather than left out.
        val previousOrderTime = previousFoodspotTime?.deliveryAt?.let { DateUtils.dateToTimeString(it) } ?: ""
        val selectedOrderTime = selectedFoodspotTime?.deliveryAt?.let { DateUtils.dateToTimeString(it) } ?: ""

        val eventData = EventData.Builder(OrderType.SAVE_ORDER_CONFIGURATION)
                .addCustomAttribute(Attributes.SOURCE_PAGE.value(applicationContext),
                        applicationContext.getString(getScreenName()))
                .addCustomAttribute(Attributes.LINK_LOCATION.value(applicationContext),
                        LinkLocations.SAVE_BUTTON.value(applicationContext))
                .addCustomAttribute(Attributes.ORDER_TYPE_PREVIOUS.value(applicationContext),
                        OrderTypeEnum.FOODSPOT.getName())
                .addCustomAttribute(Attributes.ORDER_TYPE_NEW.value(applicationContext),
                        OrderTypeEnum.FOODSPOT.getName())
                .addCustomAttribute(Attributes.PREVIOUS_ORDER_DATE.value(applicationContext),
                        pickupDateToString(previousFoodspotTime))
                .addCustomAttribute(Attributes.NEW_ORDER_DATE.value(applicationContext),
                        pickupDateToString(selectedFoodspotTime))
                .addCustomAttribute(Attributes.ORDER_TIME_PREVIOUS.value(applicationContext), previousOrderTime)
                .addCustomAttribute(Attributes.ORDER_TIME_NEW.value(applicationContext), selectedOrderTime)
                .build()
        analyticsCallback.logEventData(eventData)
    }

    /**
     * Method that returns [pickupTime] preference to deliver in [String]
     * @param pickupTime [FoodspotTime] delivery time to change to [String]
     * @return [String] date preference to deliver
     */
    private fun pickupDateToString(pickupTime: FoodspotTime?): String {
        // Falls back to an empty timezone when there is no current venue.
        val timezone = if (coreModule.currentVenue != null) coreModule.currentVenue.timezone.offset else ""

        // Converted to the venue timezone before formatting, so the logged date is the venue's
        // calendar day, not the device's.
        return if (pickupTime == null || pickupTime.deliveryAt == null) "" else DateUtils.dateToDateWithNoTimeAdvanceString(DateUtils.getDateWithTimezone(timezone,
                pickupTime.deliveryAt))
    }

    /**
     * Prepare all Working Days and non working days between the current date and current date plus [daysInAdvance] of current restaurant
     */
    fun prepareCalendarDates() {
        // Shown here and hidden on both success and the error path in handleError.
        _progressBarVisible.postValue(true)

        val requestBody = FoodspotTimesRequestBody(coreModule.currentFoodspot.id)

        coreModule.getWorkingDays(requestBody, coreModule.currentVenue.id, coreModule.currentOrderType.getTypeId(), { workingDaysResponse ->
            val data = workingDaysResponse.workingDays
            // The cast assumes the response list is mutable; a read-only list fails here at
            // runtime.
            val listDates = data as MutableList<AvailableDate>
            val disabledDays = ArrayList<Calendar>()

            // Disabled days must be filled before the highlighted date is chosen; both read the
            // same list of working days.
            prepareSpecialDates(listDates, disabledDays)
            prepareHighlightedDate(listDates)

            val highlightedDays = ArrayList<Calendar>()
            // Depends on prepareHighlightedDate having just set firstAvailableDateInCalendar.
            prepareFirstAvailableDate(highlightedDays)

            val minDate = minDate()
            val maxDate = maxDate()

            _workingDays.postValue(
                    OrderInAdvanceData(
                            minDate = minDate,
                            maxDate = maxDate,
                            disabledDates = disabledDays,
                            highlighted = highlightedDays,
                            firstAvailableDateInCalendar = firstAvailableDateInCalendar
                    )
            )
            _progressBarVisible.postValue(false)
        },
                { error ->
                    handleError(error)
                })
    }

    /**
     * Method for adding non working days into [disabledDays]
     * @param listDates Current listed dates
     * @param disabledDays Current disabledDays dates
     */
    private fun prepareSpecialDates(listDates: MutableList<AvailableDate>, disabledDays: MutableList<Calendar>) {
        // Today is disabled when the venue neither is open nor will open today, or when the venue
        // is available but the foodspot is closed.
        if (!coreModule.currentVenue.isOpen && !coreModule.currentVenue.isWillOpen) {
            //The venue is closed and won't open today: disable today
            val dateTomorrow = Calendar.getInstance()
            disabledDays.add(dateTomorrow)
        } else {
            //The Foodspot was closed
            if (!coreModule.isFoodspotOpen) {
                val dateTomorrow = Calendar.getInstance()
                disabledDays.add(dateTomorrow)
            }
        }
        //Disable the dates without active delivery hours
        for (availableDate in listDates) {
            // Days the response marks as not working are disabled as well, so today may be added
            // twice.
            if (!availableDate.working) {
                val deliveryDate = toCalendar(availableDate.date)
                disabledDays.add(deliveryDate)
            }
        }
    }

    /**
     * Method for setting and select date on the calendar view
     * @param listDates Current listed dates
     */
    private fun prepareHighlightedDate(listDates: List<AvailableDate>) {
        // Without a chosen date, today is highlighted if the venue is open or will open today;
        // otherwise the first working day from the response is used.
        if (coreModule.currentVenue.isOpen && selectedDate == null) {
            firstAvailableDateInCalendar = Calendar.getInstance()
        } else if (selectedDate == null) {
            if (!coreModule.currentVenue.isOpen && coreModule.currentVenue.isWillOpen) {
                firstAvailableDateInCalendar = Calendar.getInstance()
            } else {
                // If no day is working, the previous value stays, which is the one from
                // initCalendarDates; that must have run first or the lateinit property throws.
                for (availableDate in listDates) {
                    if (availableDate.working) {
                        firstAvailableDateInCalendar = toCalendar(availableDate.date)
                        break
                    }
                }
            }
        } else {
            // A chosen date always wins over the computed soonest date.
            firstAvailableDateInCalendar = toCalendar(selectedDate!!)
        }
    }

    /**
     * Method for setting and select date on the calendar view
     * @param highlightedDays List for creating [firstAvailableDateInCalendar] with [selectedDate]
     */
    private fun prepareFirstAvailableDate(highlightedDays: MutableList<Calendar>) {
        if (selectedDate != null) {
            //Highlight selected date
            val highlightCalendar = toCalendar(selectedDate!!)
            highlightedDays.add(highlightCalendar)
        } else {
            //Highlight the soonest active date
            highlightedDays.add(firstAvailableDateInCalendar)
        }
    }

    /**
     * @return Yesterday's date
     */
    private fun minDate(): Calendar {
        val minDate = Calendar.getInstance()
        // One day back so that today itself stays selectable in the calendar.
        minDate.add(Calendar.DATE, -1)
        return minDate
    }

    /**
     * Method that receives a [Date] and return a [Calendar]
     * @param venueDatetime [Date] that will be returned as [Calendar] object
     * @return [Calendar] object of [venueDatetime]
     */
    private fun toCalendar(venueDatetime: Date?): Calendar {
        val cal = Calendar.getInstance()
        // A null date yields the current time instead of failing.
        if (venueDatetime != null) {
            cal.time = venueDatetime!!
        }
        return cal
    }

    /**
     * @return Calendar Maximum of days in advance
     */
    private fun maxDate(): Calendar {
        val maxDate = Calendar.getInstance()
        // Example: with daysInAdvance of 7 and today the 10th, the last selectable day is the
        // 17th.
        maxDate.add(Calendar.DATE, coreModule.currentVenue.daysInAdvance)
        return maxDate
    }

    /**
     * @return [Boolean] order in advance [Date] already configured
     */
    fun isOrderingInAdvanceSelected(): Boolean {
        return coreModule.orderingAdvanceDate != null
    }

    fun handleError(error: VolleyError) {
        _showWorkingDaysError.postValue(error)
        _progressBarVisible.postValue(false)
    }

    /**
     * @return [Boolean] no working days for current order type
     */
    fun allDaysDisabled(numDisabledDays: Int, orderingInAdvanceDays: Int): Boolean {
        // True when the disabled count reaches or passes the advance window, e.g. 7 disabled days
        // of 7 leaves nothing to pick.
        return numDisabledDays >= orderingInAdvanceDays
    }
}
