/*
 * Sealed set of status outcomes for the deposit limits process. Terminal errors and rejections
 * keep their ProcessState, and rejections add an integer code. Non-terminal errors carry
 * ErrorData, while Cancelled and Processing hold no data.
 */
package com.meldalor.process.android.depositlimits.ui.viewmodel.data

import com.meldalor.core.commons.data.ErrorData
import com.meldalor.process.depositlimits.DepositLimitsHandle

sealed class DepositLimitsStatusState {

    class TerminalError(val processState: DepositLimitsHandle.ProcessState) : DepositLimitsStatusState()
    class NonTerminalError(val errorData: ErrorData) : DepositLimitsStatusState()
    class Rejected(
        val rejectionCode: Int,
        val processState: DepositLimitsHandle.ProcessState,
    ) : DepositLimitsStatusState()

    object Cancelled : DepositLimitsStatusState()
    object Processing : DepositLimitsStatusState()
}
