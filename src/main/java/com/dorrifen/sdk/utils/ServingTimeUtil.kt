/*
 * Decides whether a list of ServingTime entries covers the moment chosen for the current order,
 * and formats those entries as display text. Each public check first derives that moment through
 * getSelectedDateUTC from MenuCoreModule state: delivery time, pickup time, or the current UTC
 * date. Special-date entries that match the selected day take precedence over regular weekly
 * entries. The remaining entries are then tested for date and weekday time window. MenuCoreModule
 * is read again on every call, so results follow whatever order type and times it holds at that
 * moment.
 */
package com.dorrifen.sdk.utils

import com.dorrifen.sdk.models.OrderType
import com.dorrifen.sdk.models.ServingTime
import com.dorrifen.sdk.modules.MenuCoreModule

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object ServingTimeUtil {

    /**
     * Checks if the `selectedDate` provided in the order parameter is in the [ServingTime] bounds.
     *
     * @param servingTimes: Specify the serving times to check.
     * @return the current working status.
     */
    fun isSelectedDateInServingTimes(servingTimes: List<ServingTime>): Boolean {
        // An empty list means the item has no restriction, so it counts as served.
        if (servingTimes.isEmpty()) return true

        val selectedDateUTC = getSelectedDateUTC()
        for (servingTime in servingTimes) {
            // An entry must be served on the selected date before its time window is checked, and
            // the first entry that passes both returns true.
            if (servingTime.isServedInDate(
                    selectedDateUTC,
                    MenuCoreModule.get().orderingAdvanceDate
                )
            ) {
                if (isSelectedTimeInServingTime(
                        servingTime,
                        selectedDateUTC
                    )
                ) return true
            }
        }
        return false
    }


    /**
     * Formats the serving times of the selected date as "from - to" ranges joined by " · ".
     *
     * @param servingTimes: Specify the serving times to parse.
     * @return the string with the parsed times.
     */
    fun servingTimesFromToAsString(servingTimes: List<ServingTime>): String {

        val selectedDateUTC = getSelectedDateUTC()
        val specialSelectedDateServingTimes =
            specialDateServingTimesForDate(servingTimes, selectedDateUTC)

        // Special-date entries for the selected day replace the regular ones entirely, so only
        // those ranges are shown; the result can be an empty string.
        return if (specialSelectedDateServingTimes.isNotEmpty())
            createServingTimeString(specialSelectedDateServingTimes, selectedDateUTC)
        else createServingTimeString(servingTimes, selectedDateUTC)
    }


    /**
     * Verifies if the subcategory or item is in serving time.
     *
     * @param servingTimes: Specify the serving times to check.
     * @return is in serving time.
     */
    fun isInServingTimes(servingTimes: List<ServingTime>): Boolean {
        // Also true when the input is empty or when filtering leaves nothing, for example when the
        // only entries are special dates for other days.
        return isSelectedDateInServingTimes(servingTimesToCheck(servingTimes))
                || servingTimes.isEmpty() || servingTimesToCheck(servingTimes).isEmpty()
    }


    /**
     * Verifies if the subcategory is served on the selected date.
     *
     * @param servingTimes: Specify the serving times to check.
     * @return is served.
     */
    fun isSubcategoryServed(servingTimes: List<ServingTime>): Boolean {
        if (servingTimes.isEmpty()) return true
        val selectedDateUTC = getSelectedDateUTC()
        val specialDateServingTimes =
            specialDateServingTimesForDate(
                servingTimes,
                selectedDateUTC
            )

        // On a special date, every matching entry must be working; otherwise a single regular
        // weekly entry served on the date is enough.
        if (specialDateServingTimes.isNotEmpty()) return specialDateServingTimes.all { it.isWorking }
        return servingTimes.any { it.isWeekServingTimeServedInDate(selectedDateUTC, MenuCoreModule.get().orderingAdvanceDate) }
    }


    /**
     * Returns the special-date entries for the selected day, or all non-special entries when none
     * match.
     */
    private fun servingTimesToCheck(servingTimes: List<ServingTime>): List<ServingTime> {
        val selectedDateUTC = getSelectedDateUTC()
        var servingTimesToCheck =
            specialDateServingTimesForDate(
                servingTimes,
                selectedDateUTC
            )
        if (servingTimesToCheck.isEmpty()) {
            servingTimesToCheck = notSpecialDateServingTimes(servingTimes)
        }
        return servingTimesToCheck
    }


    private fun notSpecialDateServingTimes(servingTimes: List<ServingTime>): List<ServingTime> {
        return servingTimes.filter { !it.isSpecialDate }
    }


    private fun specialDateServingTimesForDate(
        servingTimes: List<ServingTime>,
        selectedDate: Calendar
    ): List<ServingTime> {
        return servingTimes.filter { it.isSpecialDateInDate(selectedDate) }
    }


    private fun createServingTimeString(
        servingTimes: List<ServingTime>,
        selectedDateUTC: Calendar
    ): String {
        return servingTimes
            .filter {
                // Entries without both display times, or not served on the selected date, are left
                // out of the text.
                it.timeFromShow.isNotEmpty()
                        && it.timeToShow.isNotEmpty()
                        && (it.isServedInDate(
                    selectedDateUTC,
                    MenuCoreModule.get().orderingAdvanceDate
                ))
            }
            .joinToString(" · ") { "${it.timeFromShow} - ${it.timeToShow}" }
    }


    private fun isSelectedTimeInServingTime(
        servingTime: ServingTime,
        selectedTimeUTC: Calendar
    ): Boolean {
        val venue = MenuCoreModule.get().currentVenue
        val offset = venue.timezone.offset
        val timeFrom: Date? = servingTime.getTimeFrom(offset)
        // A missing start or end bound is treated as no time restriction.
        if (timeFrom == null || servingTime.getTimeTo(offset) == null) {
            return true
        }
        val days: List<Int> = servingTime.days

        // The window is tested once per listed day, and a match on any day is enough.
        for (day: Int in days) {
            if (isInServingTime(
                    offset,
                    servingTime,
                    day,
                    selectedTimeUTC
                )
            ) return true
        }
        return false
    }


    private fun isInServingTime(
        offset: String,
        servingTime: ServingTime,
        day: Int,
        selectedTimeUTC: Calendar
    ): Boolean {

        val startCal = Calendar.getInstance()
        startCal.time = DateUtils.getDateWithUTC(offset, servingTime.rawTimeFrom)
        val endCal = Calendar.getInstance()
        endCal.time = DateUtils.getDateWithUTC(offset, servingTime.rawTimeTo)

        // Moves both bounds from their parsed weekday to `day` by the same amount, keeping the
        // window length. For example, startCalDay 3 and day 4 give dayDiff 1, so both bounds move
        // forward 2 days.
        val startCalDay = startCal[Calendar.DAY_OF_WEEK]
        val dayDiff = day - startCalDay
        startCal.add(Calendar.DAY_OF_WEEK, dayDiff + 1)
        endCal.add(Calendar.DAY_OF_WEEK, dayDiff + 1)

        // Rolls the window forward in whole weeks until its start is less than 7 local days before
        // the selected moment. For example, day indexes 20000 and 19986 differ by 14, so two weeks
        // are added.
        while (localDayIndex(selectedTimeUTC) - localDayIndex(startCal) >= 7) {
            startCal.add(Calendar.WEEK_OF_YEAR, 1)
            endCal.add(Calendar.WEEK_OF_YEAR, 1)
        }

        // Both bounds are inclusive.
        return (selectedTimeUTC.after(startCal) || selectedTimeUTC == startCal)
                && (selectedTimeUTC.before(endCal) || selectedTimeUTC == endCal)
    }


    /**
     * Counts days since the epoch in the calendar's own zone by adding the zone and DST offsets
     * before truncating to whole days.
     */
    private fun localDayIndex(cal: Calendar): Long =
        TimeUnit.MILLISECONDS.toDays(cal.timeInMillis + cal[Calendar.ZONE_OFFSET] + cal[Calendar.DST_OFFSET])


    private fun getSelectedDateUTC(): Calendar {
        val instance = MenuCoreModule.get()
        val orderType = instance.currentOrderType
        // Dine-in uses no chosen time, delivery uses the selected delivery time, and every other
        // type, including a null order type, uses the pickup time.
        val calendarDate = when (orderType?.type) {
            OrderType.Type.DINEIN -> null
            OrderType.Type.DELIVERY -> instance.selectedDeliveryTime
            else -> instance.pickupTimeSelected
        }?.run {
            // For FOODSPOT orders, the venue's pickupTime in minutes is added to the chosen pickup
            // date.
            if (date != null && orderType?.type == OrderType.Type.FOODSPOT) {
                Calendar.getInstance()
                    .apply { time = date }
                    .apply { add(Calendar.MINUTE, instance.currentVenue.pickupTime) }
                    .time
            } else date
        }


        // Falls back to the current UTC date when no time was chosen or its date is null.
        val dateUTC = calendarDate ?: DateUtils.getCurrentUTCDate()
        return Calendar.getInstance().apply {
            time = dateUTC
        }
    }
}
