/*
 * Turns a bonus expiry timestamp into a countdown label, reading the current time from the
 * injected clock. calculateTimerData picks the largest whole unit that is above zero, using days
 * only from 1 to 4. getTimer then maps that unit to a fixed or plural string resource, and
 * getIndexForPluralString picks the plural form. calculateIsAboutToExpire is a separate check for
 * less than one day left.
 */
package com.solrerix.ui.bonuses.impl.main.mapper

import com.solrerix.ui.bonuses.impl.R
import com.solrerix.ui.bonuses.impl.main.data.TimerData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.clock.api.IClock
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.Instant
import org.joda.time.Minutes
import org.joda.time.Seconds
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Класс для мапинга таймера (отколько бонус / скидка действительны)
 */
class TimerMapper @Inject constructor(
    private val clock: IClock
) {
    /**
     * Рассчитывает информацию для таймера и маппит её в строку для отрисовки
     */
    fun getTimer(expireTimeMillis: Long): IStringVO? {
        val timerData = calculateTimerData(
            currentTime = Instant(clock.currentTimeMillis),
            toTime = Instant(expireTimeMillis)
        )
        // Null timer data falls through to else and gives no label. This happens when the bonus
        // has expired, has five or more days left, or has less than a second left.
        return when (timerData?.unit) {
            // Every count under a minute shows the same fixed text, so no amount is passed.
            TimeUnit.SECONDS -> IStringVO.Resource(R.string.bonuses_rewards_item_timer_less_than_minute)
            TimeUnit.MINUTES -> IStringVO.QuantityResource(
                id = R.plurals.bonuses_rewards_item_timer_minutes_format,
                pluralIndex = getIndexForPluralString(timerData.amount),
                arg = timerData.amount
            )
            TimeUnit.HOURS -> IStringVO.QuantityResource(
                id = R.plurals.bonuses_rewards_item_timer_hours_format,
                pluralIndex = getIndexForPluralString(timerData.amount),
                arg = timerData.amount
            )
            TimeUnit.DAYS -> IStringVO.QuantityResource(
                id = R.plurals.bonuses_rewards_item_timer_days_format,
                pluralIndex = getIndexForPluralString(timerData.amount),
                arg = timerData.amount
            )
            else -> null
        }
    }

    fun calculateIsAboutToExpire(expireTimeMillis: Long): Boolean {
        val currentTimeMillis = clock.currentTimeMillis
        val diff = expireTimeMillis - currentTimeMillis
        // An expired bonus gives a negative diff, so it also counts as about to expire; exactly 24
        // hours left does not.
        return diff < TimeUnit.DAYS.toMillis(1)
    }

    private fun calculateTimerData(currentTime: Instant, toTime: Instant): TimerData? {
        // An expiry equal to or before now gives no timer.
        if (!currentTime.isBefore(toTime)) return null

        // daysBetween counts whole days only, so 4 days 23 hours gives 4 and shows as 4 days. A
        // value of 5 or more matches neither branch and gives no timer.
        val daysDiff = Days.daysBetween(currentTime, toTime).days
        if (daysDiff in 1 until 5) {
            return TimerData(
                amount = daysDiff, unit = TimeUnit.DAYS
            )
        } else if (daysDiff == 0) {
            // Show hours if no days
            Hours.hoursBetween(currentTime, toTime).hours.takeIf { it > 0 }?.let { hoursDiff ->
                return TimerData(
                    amount = hoursDiff, unit = TimeUnit.HOURS
                )
            }
            // Show minutes if no hours
            Minutes.minutesBetween(currentTime, toTime).minutes.takeIf { it > 0 }?.let { minutesDiff ->
                return TimerData(
                    amount = minutesDiff, unit = TimeUnit.MINUTES
                )
            }
            // Show seconds if no minutes
            Seconds.secondsBetween(currentTime, toTime).seconds.takeIf { it > 0 }?.let { secondsDiff ->
                return TimerData(
                    amount = secondsDiff, unit = TimeUnit.SECONDS
                )
            }
        }
        // This is reached when five or more days remain, or when less than one second remains
        // (e.g. 500 ms), since every unit then rounds down to zero.
        return null
    }

    /**
     * Индекс для поиска соответствующей строки в файле с ресурсами plurals
     */
    private fun getIndexForPluralString(timeAmount: Int): Int {
        // Amounts from 10 to 20 use index 0, and other amounts use their last digit: 13 gives 0,
        // 21 gives 1 and 25 gives 5.
        return if (timeAmount in 10..20) 0
        else timeAmount % 10
    }
}
