/*
 * Turns an AvailablePeriods domain value into the flat list of view objects the
 * availability-periods screen renders. map either returns a single problem-state item or builds
 * several section lists and flattens them: title, current schedule with its change button, an
 * optional next schedule, and a closing divider. Schedule rows come from mapAvailablePeriodsToVOs,
 * which hands each period to mapAvailablePeriodToVO. Each row carries a week strip in the order
 * given by OrderedWeekDaysFactory. Ids come from fixed strings plus list positions, so the same
 * input always yields the same ids.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.main.mapper

import com.solrerix.feature.availabilityperiods.impl.R
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.availabilityperiods.impl.ui.common.MinutesToTimeFormatter
import com.meldalor.availabilityperiods.impl.ui.common.OrderedWeekDaysFactory
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodChangeButtonVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsStateItemVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsStateVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsTitleVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsWeekVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.client.api.domain.data.AvailablePeriod
import com.meldalor.core.client.api.domain.data.AvailablePeriods
import com.meldalor.core.uikit.widgets.divider.DividerVO
import javax.inject.Inject

/**
 * Keeps no state of its own; the injected helpers only format the next-schedule date, the start
 * and finish times, and the week-day order.
 */
class AvailabilityPeriodsMapper @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
    private val orderedWeekDaysFactory: OrderedWeekDaysFactory,
    private val minutesToTimeFormatter: MinutesToTimeFormatter,
) {

    /**
     * Sections are built as separate lists and flattened, so a missing section contributes
     * nothing. For example, two current periods and a null nextPeriods give six items: the top
     * divider, the title, the state block, the change divider, the change button and the bottom
     * divider.
     */
    fun map(availablePeriods: AvailablePeriods): List<IViewObject> {
        // Only currentPeriods decides between content and the empty state. When it is empty,
        // nextPeriods is ignored even if it holds periods.
        return if (availablePeriods.currentPeriods.isNotEmpty()) {
            // Section order here is the on-screen order. The next block sits between the current
            // block's change button and the bottom divider.
            listOf(
                listOf<IViewObject>(
                    DividerVO.Horizontal(
                        id = "availablePeriods_top_divider",
                        height = ISizeVO.Dip(value = 8),
                    ),
                    AvailabilityPeriodsTitleVO(
                        id = "AvailabilityPeriodsTitleVO",
                        text = IStringVO.Resource(R.string.availability_periods_schedule_title),
                    ),
                ),
                listOf(
                    AvailabilityPeriodsStateVO(
                        id = "currentPeriods",
                        title = IStringVO.Resource(R.string.availability_periods_schedule_current_title),
                        subtitle = null,
                        items = mapAvailablePeriodsToVOs(
                            idPrefix = "currentPeriods",
                            periodsSettings = availablePeriods.currentPeriods,
                        ),
                    ),
                    DividerVO.Horizontal(
                        id = "currentPeriods_change_top_divider",
                        height = ISizeVO.Dip(value = 24),
                    ),
                    AvailabilityPeriodChangeButtonVO(
                        id = "currentPeriods_change",
                        text = IStringVO.Resource(R.string.availability_periods_action_change),
                        periodsType = "CURRENT_PERIODS",
                    ),
                ),
                availablePeriods.nextPeriods?.let { nextPeriods ->
                    listOf(
                        DividerVO.Horizontal(
                            id = "nextPeriods_top_divider",
                            height = ISizeVO.Dip(value = 32),
                        ),
                        AvailabilityPeriodsStateVO(
                            id = "nextPeriods",
                            title = IStringVO.Resource(R.string.availability_periods_schedule_next_title),
                            subtitle = IStringVO.Resource(
                                R.string.availability_periods_schedule_next_subtitle_format,
                                dateFormatFactory.getDateTimeWithoutYear()
                                    .format(nextPeriods.applyTimeMillis),
                            ),
                            items = if (nextPeriods.periods.isNotEmpty()) {
                                // Next-period rows use their own "nextPeriods" id prefix so they
                                // never collide with current-period ids on the same screen.
                                mapAvailablePeriodsToVOs(
                                    idPrefix = "nextPeriods",
                                    periodsSettings = nextPeriods.periods,
                                )
                            } else {
                                // A next schedule with no periods still shows one placeholder row
                                // instead of an empty block.
                                getEmptyAvailabilityPeriodsStateItemVO()
                            },
                        ),
                        DividerVO.Horizontal(
                            id = "nextPeriods_change_top_divider",
                            height = ISizeVO.Dip(value = 24),
                        ),
                        AvailabilityPeriodChangeButtonVO(
                            id = "nextPeriods_change",
                            text = IStringVO.Resource(R.string.availability_periods_action_change),
                            periodsType = "NEXT_PERIODS",
                        ),
                    )
                } ?: emptyList(),
                listOf(
                    DividerVO.Horizontal(
                        id = "availablePeriods_bottom_divider",
                        height = ISizeVO.Dip(value = 16),
                    ),
                ),
            ).flatten()
        } else {
            // Reached when there are no current periods.
            getEmptyState()
        }
    }

    /**
     * The visible button uses the "add" text, which suits a screen with no schedule yet.
     */
    private fun getEmptyState(): List<IViewObject> {
        return listOf(
            ProblemStateVO(
                title = IStringVO.Resource(R.string.availability_periods_empty_title),
                description = IStringVO.Resource(R.string.availability_periods_empty_description),
                isButtonVisible = true,
                buttonText = IStringVO.Resource(R.string.availability_periods_action_add),
            )
        )
    }

    /**
     * Ids depend on list position, such as "currentPeriods_0" and "currentPeriods_1", so
     * reordering periods changes which id each row gets.
     */
    private fun mapAvailablePeriodsToVOs(
        idPrefix: String,
        periodsSettings: List<AvailablePeriod>,
    ): List<AvailabilityPeriodsStateItemVO> {

        return periodsSettings.mapIndexed { index, settings ->
            mapAvailablePeriodToVO(
                id = "${idPrefix}_$index",
                periodSettings = settings,
            )
        }
    }

    /**
     * The week strip's id is derived from the row id by adding "_weekVO", which keeps it unique
     * per row.
     */
    private fun mapAvailablePeriodToVO(
        id: String,
        periodSettings: AvailablePeriod,
    ): AvailabilityPeriodsStateItemVO {

        // The title fills the time-format resource with the formatted start and finish minutes. A
        // day is selected only if a matching entry in days exists and is active. Days with no
        // entry are false, and with duplicate entries the first one wins.
        return AvailabilityPeriodsStateItemVO(
            id = id,
            title = IStringVO.Resource(
                R.string.availability_periods_schedule_item_time_format,
                minutesToTimeFormatter.format(periodSettings.startTimeMinutes),
                minutesToTimeFormatter.format(periodSettings.finishTimeMinutes),
            ),
            weekVO = AvailabilityPeriodsWeekVO(
                id = "${id}_weekVO",
                daySettings = orderedWeekDaysFactory.getOrderedWeekDays().map { weekDay ->
                    AvailabilityPeriodsWeekVO.DaySetting(
                        weekDay = weekDay,
                        isSelected = periodSettings.days
                            .firstOrNull { it.weekDay == weekDay }?.isActive ?: false,
                    )
                }
            ),
        )
    }

    /**
     * Uses fixed ids, so it must appear at most once per list. All days are unselected so the
     * strip still shows the full week in the factory's order.
     */
    private fun getEmptyAvailabilityPeriodsStateItemVO(): List<AvailabilityPeriodsStateItemVO> {
        return listOf(
            AvailabilityPeriodsStateItemVO(
                id = "nextPeriods_empty_schedule_item",
                title = IStringVO.Resource(R.string.availability_periods_schedule_item_title_empty),
                weekVO = AvailabilityPeriodsWeekVO(
                    id = "nextPeriods_empty_schedule_item_weekVO",
                    daySettings = orderedWeekDaysFactory.getOrderedWeekDays().map { weekDay ->
                        AvailabilityPeriodsWeekVO.DaySetting(
                            weekDay = weekDay,
                            isSelected = false,
                        )
                    }
                ),
            )
        )
    }
}
