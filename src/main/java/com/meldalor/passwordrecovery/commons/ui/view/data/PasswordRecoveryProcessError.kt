/*
 * Turns password-recovery screen states and status errors into the error the view shows: a Simple
 * wrapper around ErrorData, or one of two special cases for a wrong confirmation code or a wrong
 * captcha. fromState chooses a case from the screen state and hands the rest to the fromError
 * overloads, which differ only in where they read the code and message.
 */
package com.meldalor.passwordrecovery.commons.ui.view.data

import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.passwordrecovery.commons.ui.viewmodel.data.PasswordRecoveryScreenState
import com.meldalor.passwordrecovery.commons.ui.viewmodel.data.PasswordRecoveryStatusState
import com.meldalor.process.commons.domain.AbstractProcessState

sealed class PasswordRecoveryProcessError {

    class Simple(val errorData: ErrorData) : PasswordRecoveryProcessError()

    class WrongConfirmationCode(val checkCodeRemainingAttempts: Int) : PasswordRecoveryProcessError()

    object WrongCaptcha : PasswordRecoveryProcessError()

    companion object {

        /**
         * Returns null for the two states that have no error field, and also when a SendCodeState
         * or SetPasswordState holds a null error.
         */
        fun fromState(state: PasswordRecoveryScreenState) = when (state) {
            is PasswordRecoveryScreenState.Init,
            is PasswordRecoveryScreenState.CreateProcessState -> {
                null
            }

            is PasswordRecoveryScreenState.SendCodeState -> {
                state.error?.let {
                    // For example, a SendCodeState with errorCode 10 and
                    // checkCodeRemainingAttempts 2 gives WrongConfirmationCode(2); any other code
                    // goes to the generic mapping.
                    if (it.errorCode == WRONG_CONFIRMATION_CODE) {
                        WrongConfirmationCode(state.checkCodeRemainingAttempts)
                    } else {
                        fromError(it)
                    }
                }
            }

            is PasswordRecoveryScreenState.SetPasswordState -> {
                state.error?.let { fromError(it) }
            }
        }

        /**
         * The message falls back from the display message to the raw error message and then to an
         * empty string, so this overload always sets a message.
         */
        fun fromError(error: PasswordRecoveryStatusState.TerminalError) = Simple(
            ErrorData.Message(error.processState.errorCode, null, message = (error.processState.errorDisplayMessage ?: error.processState.errorMessage ?: "").asVO())
        )

        fun fromError(error: PasswordRecoveryStatusState.NonTerminalError) = when (error.errorCode) {
            WRONG_CAPTCHA -> WrongCaptcha
            else -> Simple(error.errorData)
        }

        /**
         * This overload has no fallback, so a missing display message leaves the message null.
         */
        fun fromError(error: AbstractProcessState.Error) = Simple(
            ErrorData.Message(error.errorCode, null, message = error.errorDisplayMessage?.asVO())
        )

        private const val WRONG_CAPTCHA = 19
        private const val WRONG_CONFIRMATION_CODE = 10

    }

}
