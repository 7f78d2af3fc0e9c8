/*
 * The settings editor's view model. It exposes live data for the title, rows, save-button state,
 * loading flag and events, plus the handlers the screen's rows and buttons call.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.settings

import androidx.lifecycle.LiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsSettingsItemVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsWeekVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

internal interface IAvailabilityPeriodsSettingsViewModel : IViewModel {
    val title: LiveData<IStringVO>
    val items: LiveData<List<IViewObject>>
    val savingState: LiveData<SavingState>
    val isLoading: LiveData<Boolean>
    val event: LiveData<AvailabilityPeriodsChangingEvent>

    fun onAddMoreClick()
    fun onItemDeleteClick(item: AvailabilityPeriodsSettingsItemVO)
    fun onItemWeekDayClick(item: AvailabilityPeriodsSettingsItemVO, daySetting: AvailabilityPeriodsWeekVO.DaySetting)
    fun onItemStartTimeClick(item: AvailabilityPeriodsSettingsItemVO)
    fun onItemFinishTimeClick(item: AvailabilityPeriodsSettingsItemVO)
    /**
     * Names the period by its id rather than its VO. The time arrives as separate hour and minute,
     * with the type saying whether start or finish was picked.
     */
    fun onTimePicked(
        periodId: String,
        timeType: AvailabilityPeriodsChangingEvent.TimeChangeEvent.Type,
        hourOfDay: Int,
        minute: Int
    )
    fun onSaveClick()
    fun onUpdateConfirmClick()
    fun onRetryClick()
    fun onLogOutClick()
}
