package com.meldalor.availabilityperiods.impl.ui.widget

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.client.api.domain.data.AvailablePeriod
import com.meldalor.core.uikit.widgets.divider.DividerVO

/** One editable period of the settings screen: its week days, start and finish times and error. */
internal data class AvailabilityPeriodsSettingsItemVO(
    val id: String,
    val week: AvailabilityPeriodsWeekVO,
    val startTime: TimeVO,
    val finishTime: TimeVO,
    val isDeleteEnabled: Boolean,
    val errorText: IStringVO?,
    val rawPeriod: AvailablePeriod,
) : IViewObject {
    data class TimeVO(val text: IStringVO, val textColor: IColorVO, val dividerVO: DividerVO)
}
