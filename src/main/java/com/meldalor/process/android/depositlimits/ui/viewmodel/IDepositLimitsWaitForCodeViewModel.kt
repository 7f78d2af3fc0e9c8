package com.meldalor.process.android.depositlimits.ui.viewmodel

import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.IBackendDigitalCode

/** The code page of the deposit limits process: the code field, sending it and leaving. */
interface IDepositLimitsWaitForCodeViewModel : IBaseDepositLimitsViewModel<DepositLimitsViewState.WaitForCodeViewState> {
    val codeField: IBackendDigitalCode

    fun updateState(state: DepositLimitsViewState.WaitForCodeViewState)

    fun submit()

    fun cancelProcess()
}
