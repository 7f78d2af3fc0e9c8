package com.meldalor.availabilityperiods.impl.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import java.time.DayOfWeek

/** The availability periods screen's rows, shaped from the mapper that builds them. */
internal data class AvailabilityPeriodsTitleVO(val id: String, val text: IStringVO) : IViewObject

/** A schedule (current or next) with its periods. */
internal data class AvailabilityPeriodsStateVO(
    val id: String,
    val title: IStringVO,
    val subtitle: IStringVO?,
    val items: List<AvailabilityPeriodsStateItemVO>,
) : IViewObject

/** One period of a schedule: its time span and the week days it applies on. */
internal data class AvailabilityPeriodsStateItemVO(
    val id: String,
    val title: IStringVO,
    val weekVO: AvailabilityPeriodsWeekVO,
) : IViewObject

internal data class AvailabilityPeriodsWeekVO(
    val id: String,
    val daySettings: List<DaySetting>,
) : IViewObject {
    data class DaySetting(val weekDay: DayOfWeek, val isSelected: Boolean)
}

/** The button that changes the schedule of [periodsType] ("CURRENT_PERIODS" or "NEXT_PERIODS"). */
internal data class AvailabilityPeriodChangeButtonVO(
    val id: String,
    val text: IStringVO,
    val periodsType: String,
) : IViewObject
