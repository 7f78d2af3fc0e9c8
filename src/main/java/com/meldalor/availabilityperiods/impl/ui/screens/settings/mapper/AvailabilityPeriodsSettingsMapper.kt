/*
 * Builds the settings editor's rows from the periods being edited. map keeps the periods in order
 * and gives each one item VO whose ids all derive from the period id. A single add button always
 * comes last, so an empty list yields only that button. timeVO styles each time slot.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.settings.mapper

import com.solrerix.feature.availabilityperiods.impl.R
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.availabilityperiods.impl.ui.common.MinutesToTimeFormatter
import com.meldalor.availabilityperiods.impl.ui.common.OrderedWeekDaysFactory
import com.meldalor.availabilityperiods.impl.ui.screens.settings.isEmpty
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodChangeButtonVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsSettingsItemVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsWeekVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.client.api.domain.data.AvailablePeriod
import com.meldalor.core.uikit.widgets.divider.DividerVO
import javax.inject.Inject

/**
 * The settings screen's rows: one per period (days in the locale's week order, times as "HH:mm" or
 * a placeholder while not set, the error of a wrong span in red), then the button adding a period.
 */
class AvailabilityPeriodsSettingsMapper @Inject constructor(
    private val minutesToTimeFormatter: MinutesToTimeFormatter,
    private val orderedWeekDaysFactory: OrderedWeekDaysFactory,
) {

    /**
     * A period with any error paints both times and their dividers in the negative colour, not
     * only the time that is wrong.
     */
    fun map(periods: List<AvailablePeriod>): List<IViewObject> =
        periods.map { period ->
            val isWrong = period.errorState != AvailablePeriod.ErrorState.NO_ERROR
            // Delete is off only for a lone period with no times and no active day. A second
            // period, any time set or any active day turns it on.
            AvailabilityPeriodsSettingsItemVO(
                id = "period_${period.id}",
                week = AvailabilityPeriodsWeekVO(
                    id = "period_${period.id}_week",
                    daySettings = orderedWeekDaysFactory.getOrderedWeekDays().map { day ->
                        AvailabilityPeriodsWeekVO.DaySetting(day, period.days.any { it.weekDay == day && it.isActive })
                    },
                ),
                startTime = timeVO("period_${period.id}_start", period.startTimeMinutes, isWrong),
                finishTime = timeVO("period_${period.id}_finish", period.finishTimeMinutes, isWrong),
                isDeleteEnabled = periods.size > 1 || !period.isEmpty,
                errorText = when (period.errorState) {
                    AvailablePeriod.ErrorState.NO_ERROR -> null
                    AvailablePeriod.ErrorState.ERROR_EQUAL ->
                        IStringVO.Resource(R.string.availability_periods_settings_error_equal)
                    AvailablePeriod.ErrorState.ERROR_START_GT_FINISH ->
                        IStringVO.Resource(R.string.availability_periods_settings_error_start_gt_finish)
                },
                rawPeriod = period,
            )
        } + AvailabilityPeriodChangeButtonVO(
            id = "add_more",
            text = IStringVO.Resource(R.string.availability_periods_settings_action_add_more),
            periodsType = "ADD_NEW",
        )

    /**
     * The text and its one-dip divider take the same colour attribute: negative accent when the
     * period is wrong, grey otherwise.
     */
    private fun timeVO(id: String, minutes: Int, isWrong: Boolean): AvailabilityPeriodsSettingsItemVO.TimeVO {
        val color = IColorVO.Attribute(if (isWrong) R.attr.color_accent_negative_100 else R.attr.color_grey_500_100)
        return AvailabilityPeriodsSettingsItemVO.TimeVO(
            text = if (minutes == AvailablePeriod.NOT_SET) {
                IStringVO.Resource(R.string.availability_periods_settings_time_not_set)
            } else {
                // Set minutes are shown as HH:mm, so 570 gives "09:30". NOT_SET shows the
                // placeholder string instead.
                IStringVO.Plain(minutesToTimeFormatter.format(minutes))
            },
            textColor = color,
            dividerVO = DividerVO.Horizontal(id = "${id}_divider", color = color, height = ISizeVO.Dip(1)),
        )
    }
}
