/*
 * Describes the calendar for advance ordering: the date range, disabled and highlighted days, and
 * the first available day.
 */
package com.dorrifen.menuwhite.data

import java.util.Calendar

open class OrderInAdvanceData(val minDate : Calendar, val maxDate : Calendar, val disabledDates: List<Calendar>,
                          val highlighted: List<Calendar>, val firstAvailableDateInCalendar : Calendar)
