/*
 * Contract between the deposit limits screen and its view model. The screen observes LiveData for
 * loading, current and pending limits, the three editable limits, alerts, errors and one-shot
 * events. It sends edits, submission, logout and back presses through the methods.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.responsiblegaming.commons.fon.ui.models.AlertWidgetState
import com.meldalor.responsiblegaming.commons.fon.ui.models.ErrorDialogState
import com.meldalor.responsiblegaming.commons.fon.ui.widget.CurrentLimitsVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDatesVO
import com.meldalor.responsiblegaming.commons.network.dto.DepositLimitKind

interface IDepositLimitsViewModel : IViewModel, IFooterVMDelegate {

    val userCurrency: ICurrency
    val fracSize: Int
    val isLoading: LiveData<Boolean>
    val currentLimits: LiveData<CurrentLimitsVO>
    val nextLimitsDates: LiveData<NextLimitDatesVO>
    val dailyLimit: LiveData<DepositLimit>
    val weeklyLimit: LiveData<DepositLimit>
    val monthyLimit: LiveData<DepositLimit>
    val isSubmitEnabled: LiveData<Boolean>
    val openSureDialogEvent: LiveData<Unit>
    val depositLimitsCloseEvent: LiveData<DepositLimitsCloseEvent>
    /**
     * Carries the limits a save left pending with their start dates, unlike openSureDialogEvent,
     * which carries nothing.
     */
    val limitsUpdated: LiveData<LimitsUpdatedEvent>
    val errorData: LiveData<ErrorDialogState>
    val attentionAlertState: LiveData<AlertWidgetState>
    val serviceAlertState: LiveData<AlertWidgetState>

    fun setDevPrototype(devPrototype: Boolean)
    fun submit()
    /**
     * Edits address one limit by its DepositLimitKind; switching it and entering a value are
     * separate calls.
     */
    fun toggleDepositLimitSwitch(kind: DepositLimitKind, isChecked: Boolean)
    fun updateDepositLimitsValue(kind: DepositLimitKind, value: Double)
    fun setupDepositLimits()
    fun logout()
    fun handleBackPressed()
}
