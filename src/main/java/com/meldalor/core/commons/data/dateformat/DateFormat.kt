/*
 * Turns millisecond timestamps into display text in a fixed time zone through two variants that
 * share the base calendar and zone helpers. Pattern formats and parses with a single pattern.
 * Verbal compares the timestamp's day with the injected clock's current day. It picks a today,
 * tomorrow or yesterday string, with the time added when a time pattern exists, or otherwise falls
 * back to the full pattern. Every formatting call builds a new SimpleDateFormat, so calls never
 * share a formatter instance.
 */
package com.meldalor.core.commons.data.dateformat

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.StringRes
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.dateformat.IDateFormat
import com.meldalor.core.clock.api.IClock
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

/**
 * Date format converts timestamp to arbitrary string
 */
internal sealed class DateFormat(private val displayTimeZone: TimeZone) : IDateFormat {
    /**
     * The *At ids take the formatted time as their one format argument, and the plain ids take
     * none.
     */
    internal class DateFormatStringRes(
        @StringRes val today: Int,
        @StringRes val todayAt: Int,
        @StringRes val tomorrow: Int,
        @StringRes val tomorrowAt: Int,
        @StringRes val yesterday: Int,
        @StringRes val yesterdayAt: Int
    )

    /**
     * Day and year fields of the returned calendar are read in the display zone, not the device
     * default.
     */
    protected fun getDisplayCalendar(timestampMillis: Long) =
        Calendar.getInstance(displayTimeZone).apply { this.timeInMillis = timestampMillis }

    /**
     * Sets the display zone on a formatter and returns that same instance, so it can be chained
     * after construction.
     */
    protected fun <T : java.text.DateFormat> T.useDisplayTimeZone(): T =
        also { it.timeZone = displayTimeZone }

    /**
     * Date format that converts timestamp to local date using given pattern
     */
    internal class Pattern(
        private val locale: Locale,
        private val pattern: String,
        displayTimeZone: TimeZone
    ) : DateFormat(displayTimeZone) {
        /**
         * A new formatter is made on each call, using the given locale and the display zone.
         */
        private fun getDateFormat(): SimpleDateFormat =
            SimpleDateFormat(pattern, locale).useDisplayTimeZone()

        override fun format(timestampMillis: Long): String =
            getDateFormat().format(getDisplayCalendar(timestampMillis).time)

        override fun formatToVO(timestampMillis: Long): IStringVO =
            IStringVO.Plain(getDateFormat().format(getDisplayCalendar(timestampMillis).time))

        /**
         * An unparseable string is logged and yields -1 instead of throwing.
         */
        override fun parse(source: String): Long = try {
            getDateFormat().parse(source).time
        } catch (e: ParseException) {
            Timber.e(e)
            -1
        }
    }

    /**
     * Resource strings are looked up in a context set to the given locale, matching the locale
     * used by the date patterns.
     */
    internal class Verbal(
        private val context: Context,
        private val locale: Locale,
        private val patternTime: String?,
        private val patternFull: String,
        private val clock: IClock,
        displayTimeZone: TimeZone,
        private val dateFormatStringRes: DateFormatStringRes
    ) : DateFormat(displayTimeZone) {
        private val resources: Resources

        /**
         * The configuration is copied before the locale is set, so the caller context's own
         * configuration stays unchanged.
         */
        init {
            val configuration = Configuration(context.resources.configuration).apply {
                setLocale(locale)
            }
            val updatedContext = context.createConfigurationContext(configuration)
            resources = updatedContext.resources
        }

        /**
         * This is null when no time pattern is given, which sends each branch to the plain today,
         * tomorrow or yesterday string.
         */
        private val dateTimeFormat
            get() = if (patternTime == null) null
            else SimpleDateFormat(patternTime, locale).useDisplayTimeZone()
        private val dateFullFormat
            get() = SimpleDateFormat(patternFull, locale).useDisplayTimeZone()

        /**
         * Example: with now at 10:00 on day D in the display zone, 09:00 on D+1 matches
         * tomorrowCalendar and gives tomorrowAt with the time, or tomorrow when patternTime is
         * null. A time on D-1 gives yesterday, and a time on D+2 falls through to patternFull.
         */
        override fun format(timestampMillis: Long): String {
            val now = clock.currentTimeMillis
            val calendarTimestamp = getDisplayCalendar(timestampMillis)

            // Is today?

            if (sameDate(calendarTimestamp, getDisplayCalendar(now))) {
                // The raw millis go to the formatter, which accepts a Number and formats it in the
                // same zone the day comparison used.
                return dateTimeFormat?.let {
                    resources.getString(dateFormatStringRes.todayAt, it.format(timestampMillis))
                } ?: resources.getString(dateFormatStringRes.today)
            }

            // Is tomorrow?

            val tomorrowCalendar = getDisplayCalendar(now).apply {
                // Calendar.add carries over month and year ends, so the last day of a year becomes
                // the first day of the next, and sameDate still matches it.
                add(Calendar.DAY_OF_MONTH, 1)
            }

            if (sameDate(calendarTimestamp, tomorrowCalendar)) {
                return dateTimeFormat?.let {
                    resources.getString(dateFormatStringRes.tomorrowAt, it.format(timestampMillis))
                } ?: resources.getString(dateFormatStringRes.tomorrow)
            }

            // Is yesterday?

            val yesterdayCalendar = getDisplayCalendar(now).apply {
                add(Calendar.DAY_OF_MONTH, -1)
            }

            if (sameDate(calendarTimestamp, yesterdayCalendar)) {
                return dateTimeFormat?.let {
                    resources.getString(dateFormatStringRes.yesterdayAt, it.format(timestampMillis))
                } ?: resources.getString(dateFormatStringRes.yesterday)
            }

            // Any other day, earlier or later, is shown with the full pattern.
            return dateFullFormat.format(calendarTimestamp.time)
        }

        /**
         * Picks the same day case as format, but returns resource references with the time as
         * argument, so the text is resolved wherever the VO is rendered; the locale-set resources
         * from init are not used here.
         */
        override fun formatToVO(timestampMillis: Long): IStringVO {
            val now = clock.currentTimeMillis
            val calendarTimestamp = getDisplayCalendar(timestampMillis)

            // Is today?

            if (sameDate(calendarTimestamp, getDisplayCalendar(now))) {
                return dateTimeFormat?.let {
                    IStringVO.Resource(dateFormatStringRes.todayAt, it.format(timestampMillis))
                } ?: IStringVO.Resource(dateFormatStringRes.today)
            }

            // Is tomorrow?

            val tomorrowCalendar = getDisplayCalendar(now).apply {
                add(Calendar.DAY_OF_MONTH, 1)
            }

            if (sameDate(calendarTimestamp, tomorrowCalendar)) {
                return dateTimeFormat?.let {
                    IStringVO.Resource(dateFormatStringRes.tomorrowAt, it.format(timestampMillis))
                } ?: IStringVO.Resource(dateFormatStringRes.tomorrow)
            }

            // Is yesterday?

            val yesterdayCalendar = getDisplayCalendar(now).apply {
                add(Calendar.DAY_OF_MONTH, -1)
            }

            if (sameDate(calendarTimestamp, yesterdayCalendar)) {
                return dateTimeFormat?.let {
                    IStringVO.Resource(dateFormatStringRes.yesterdayAt, it.format(timestampMillis))
                } ?: IStringVO.Resource(dateFormatStringRes.yesterday)
            }

            // Only this fallback is plain text, already formatted in the given locale.
            return IStringVO.Plain(dateFullFormat.format(calendarTimestamp.time))
        }

        /**
         * Verbal text cannot be parsed back, so every call throws.
         */
        override fun parse(source: String): Long =
            throw UnsupportedOperationException("Cannot parse with verbal date format")

        /**
         * Year and day of year are compared in the display zone, since every calendar passed here
         * comes from getDisplayCalendar.
         */
        private fun sameDate(calendar1: Calendar, calendar2: Calendar) =
            calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                    && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
    }
}
