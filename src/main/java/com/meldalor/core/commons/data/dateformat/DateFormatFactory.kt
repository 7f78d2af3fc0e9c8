/*
 * Builds date formats on demand from fixed patterns, each with the device's current default locale
 * and time zone. Plain patterns become DateFormat.Pattern. The verbal ones become
 * DateFormat.Verbal, which also gets the context, the clock and one shared set of string resources
 * for today, tomorrow and yesterday, with and without a time. Every getter makes a new format
 * object, so the defaults are read again on each call.
 */
package com.meldalor.core.commons.data.dateformat

import android.content.Context
import com.meldalor.core.api.data.dateformat.IDateFormat
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.R
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * The app's date formats, in the device's language and time zone. The "verbal" ones name today,
 * tomorrow and yesterday in words ("Today at 18:30") and show other days by their pattern.
 */
class DateFormatFactory @Inject constructor(
    private val context: Context,
    private val clock: IClock,
) : IDateFormatFactory {

    /**
     * These are getters, not stored values, so a change of the device language or time zone
     * reaches every format created after it.
     */
    private val locale: Locale get() = Locale.getDefault()
    private val timeZone: TimeZone get() = TimeZone.getDefault()

    private val verbalWords = DateFormat.DateFormatStringRes(
        today = R.string.date_format_today,
        todayAt = R.string.date_format_today_at,
        tomorrow = R.string.date_format_tomorrow,
        tomorrowAt = R.string.date_format_tomorrow_at,
        yesterday = R.string.date_format_yesterday,
        yesterdayAt = R.string.date_format_yesterday_at,
    )

    private fun pattern(pattern: String): IDateFormat = DateFormat.Pattern(locale, pattern, timeZone)

    private fun verbal(patternTime: String?, patternFull: String): IDateFormat =
        DateFormat.Verbal(context, locale, patternTime, patternFull, clock, timeZone, verbalWords)

    /**
     * For example, 5 March at 18:30 gives "05.03" here, "05" from getDateOnly and "18:30" from
     * getTimeOnly; month and day names follow the locale.
     */
    override fun getDate(): IDateFormat = pattern("dd.MM")
    override fun getDateOnly(): IDateFormat = pattern("dd")
    override fun getDateMonth(): IDateFormat = pattern("d MMMM")
    override fun getDateWithYear(): IDateFormat = pattern("dd.MM.yyyy")
    override fun getDateWithoutYearVerbal(): IDateFormat = verbal(null, "d MMMM")
    override fun getDateWithFullStringMonthWithoutYear(): IDateFormat = pattern("d MMMM")
    override fun getDayName(): IDateFormat = pattern("EEEE")
    override fun getWeekdayWithDate(): IDateFormat = pattern("EE, d MMMM")
    override fun getTimeOnly(): IDateFormat = pattern("HH:mm")
    override fun getDateTimeFormat(): IDateFormat = pattern("dd.MM HH:mm")
    override fun getDateTimeWithYear(): IDateFormat = pattern("dd.MM.yyyy HH:mm")
    /**
     * Same pattern as getDateTimeFormat, so both give e.g. "05.03 18:30"; likewise getDateMonth
     * and getDateWithFullStringMonthWithoutYear share "d MMMM".
     */
    override fun getDateTimeWithoutYear(): IDateFormat = pattern("dd.MM HH:mm")
    override fun getDateTimeWithoutYearVerbal(): IDateFormat = verbal("HH:mm", "d MMMM HH:mm")
    override fun getDateTimeWithSecondsWithoutYear(): IDateFormat = pattern("dd.MM HH:mm:ss")
    override fun getDateTimeFullTimeOnly(): IDateFormat = pattern("HH:mm:ss")
    override fun getDateTimeFullStringMonthWithoutYearVerbal(): IDateFormat = verbal("HH:mm", "d MMMM, HH:mm")
}
