/*
 * Maps password change screen and status states to UI error models: a plain message error with a
 * contact flag, a wrong captcha marker, or a wrong confirmation code with the remaining attempts.
 * fromState reads the screen state's error and either builds WrongConfirmationCode itself or
 * passes the error to a fromError overload. Each overload turns a different error source into
 * ErrorData.Message or reuses the ErrorData it is given.
 */
package com.meldalor.passwordchange.commons.ui.view.data

import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.passwordchange.commons.ui.viewmodel.data.PasswordChangeScreenState
import com.meldalor.passwordchange.commons.ui.viewmodel.data.PasswordChangeStatusState
import com.meldalor.process.commons.domain.AbstractProcessState

sealed class PasswordChangeProcessError {
    class Simple(val errorData: ErrorData, val isContactNeeded: Boolean = false) : PasswordChangeProcessError()
    object WrongCaptchaCode : PasswordChangeProcessError()
    class WrongConfirmationCode(val checkCodeRemainingAttempts: Int) : PasswordChangeProcessError()

    companion object {
        /**
         * Error code on the enter-code state that means the confirmation code was wrong.
         */
        private const val WRONG_CONFIRMATION_CODE = 10

        /**
         * Returns null for any other state, and for enter-code or set-password states that hold no
         * error.
         */
        fun fromState(state: PasswordChangeScreenState): PasswordChangeProcessError? = when (state) {
            is PasswordChangeScreenState.EnterCodeState -> {
                state.error?.let { error ->
                    if (error.errorCode == WRONG_CONFIRMATION_CODE) {
                        // A missing auth code or attempt count gives zero remaining attempts.
                        state.authCode?.checkCodeRemainingAttemptsCount.let { attemptsCount ->
                            WrongConfirmationCode(attemptsCount ?: 0)
                        }
                    } else {
                        fromError(error)
                    }
                }
            }
            is PasswordChangeScreenState.SetPasswordState -> {
                // Set-password errors always ask for contact, while other enter-code errors keep
                // the default of false.
                state.error?.let { error ->
                    val isContactNeeded = true

                    fromError(error, isContactNeeded)
                }
            }
            else -> null
        }

        fun fromError(
            error: AbstractProcessState.Error,
            isContactNeeded: Boolean = false
        ): PasswordChangeProcessError {
            val errorCode = error.errorCode
            val errorShortText = error.retrieveUiErrorMessage()?.asVO()

            val errorData = ErrorData.Message(errorCode, null, errorShortText)

            return Simple(errorData, isContactNeeded)
        }

        fun fromError(
            error: PasswordChangeStatusState.NonTerminalError,
            isContactNeeded: Boolean = false
        ): PasswordChangeProcessError {
            // 19 is the server's wrong captcha error code
            val result = if ((error.errorData as? ErrorData.Message)?.errorCode == 19) {
                // Only a Message error with code 19 maps here; other ErrorData kinds and other
                // codes stay Simple.
                WrongCaptchaCode
            } else {
                Simple(error.errorData, isContactNeeded)
            }

            return result
        }

        fun fromError(
            error: PasswordChangeStatusState.TerminalError,
            isContactNeeded: Boolean = false
        ): PasswordChangeProcessError {
            // Prefers the display message, then the raw message, then an empty string, so the text
            // is never null.
            val errorShortText = (error.processState.errorDisplayMessage
                ?: error.processState.errorMessage
                ?: "")
                .asVO()
            val errorCode = error.processState.errorCode
            val errorData = ErrorData.Message(errorCode, null, errorShortText)

            return Simple(errorData, isContactNeeded)
        }
    }
}
