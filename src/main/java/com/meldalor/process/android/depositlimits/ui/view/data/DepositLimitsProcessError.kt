/*
 * Turns deposit limits states into errors the pages can show. A wrong code on the code step
 * becomes WrongConfirmationCode with the attempts left. Any other failure becomes Simple with
 * displayable error data.
 */
package com.meldalor.process.android.depositlimits.ui.view.data

import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.process.android.depositlimits.ui.viewmodel.data.DepositLimitsScreenState
import com.meldalor.process.android.depositlimits.ui.viewmodel.data.DepositLimitsStatusState

sealed class DepositLimitsProcessError {

    class Simple(val errorData: ErrorData) : DepositLimitsProcessError()

    class WrongConfirmationCode(val checkCodeRemainingAttempts: Int) : DepositLimitsProcessError()

    companion object {
        /**
         * The code-step error code for a wrong confirmation code; any other code on that step
         * becomes Simple.
         */
        const val WRONG_CODE: Int = 10

        /** The wrong code of a code step, null for a step without an error. */
        fun fromState(state: DepositLimitsScreenState): DepositLimitsProcessError? =
            (state as? DepositLimitsScreenState.WaitForCodeState)?.error?.let { error ->
                when (error.errorCode) {
                    // Missing attempt info counts as zero attempts left.
                    WRONG_CODE -> WrongConfirmationCode(state.confirmationCodeInfo?.checkCodeRemainingAttemptsCount ?: 0)
                    else -> Simple(ErrorData.Message(error.errorCode, null, error.errorDisplayMessage?.asVO()))
                }
            }

        /**
         * Non-terminal errors already carry their ErrorData and pass through unchanged.
         */
        fun fromError(error: DepositLimitsStatusState.NonTerminalError): DepositLimitsProcessError = Simple(error.errorData)

        /**
         * The text is the display message, else the raw message, else an empty string.
         */
        fun fromError(error: DepositLimitsStatusState.TerminalError): DepositLimitsProcessError = Simple(
            ErrorData.Message(
                error.processState.errorCode,
                null,
                (error.processState.errorDisplayMessage ?: error.processState.errorMessage ?: "").asVO(),
            )
        )
    }
}
