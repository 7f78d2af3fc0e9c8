/*
 * Contract for the bet sum limits screen. The view calls setupBetSumLimits, changes each limit
 * kind through toggleBetSumLimitSwitch and updateBetSumLimitsValue, and then calls submit. Results
 * come back only through the LiveData members: limit state per kind, current progress, next dates,
 * loading, errors and alerts.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.responsiblegaming.commons.fon.ui.models.AlertWidgetState
import com.meldalor.responsiblegaming.commons.fon.ui.models.ErrorDialogState
import com.meldalor.responsiblegaming.commons.fon.ui.widget.LimitProgressVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDatesVO
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitKind

interface IBetSumLimitsViewModel: IViewModel, IFooterVMDelegate {

    val userCurrency: ICurrency
    val fracSize: Int
    val limitsUpdated: LiveData<LimitsUpdatedEvent>
    val currentLimits: LiveData<Map<BetSumLimitKind, LimitProgressVO>>
    val nextLimitsDates: LiveData<NextLimitDatesVO>

    /**
     * Each of these four streams holds one BetSumLimit; its actualValue gives the amount only
     * while that limit's switch is on.
     */
    val singleLimit: LiveData<BetSumLimit>
    val dailyLimit: LiveData<BetSumLimit>
    val weeklyLimit: LiveData<BetSumLimit>
    val monthyLimit: LiveData<BetSumLimit>
    val isSubmitEnabled: LiveData<Boolean>
    /**
     * Carries Unit, so it only signals that the dialog should open and passes no data.
     */
    val openSureDialogEvent: LiveData<Unit>
    val isLoading: LiveData<Boolean>
    val errorData: LiveData<ErrorDialogState>
    val attentionAlertState: LiveData<AlertWidgetState>
    val serviceAlertState: LiveData<AlertWidgetState>

    fun setupBetSumLimits()
    fun setDevPrototype(devPrototype: Boolean)
    fun toggleBetSumLimitSwitch(kind: BetSumLimitKind, isChecked: Boolean)
    /**
     * The value may be null, which matches a BetSumLimit whose amount is unset.
     */
    fun updateBetSumLimitsValue(kind: BetSumLimitKind, value: Double?)
    fun submit()

}
