/*
 * Turns phone-change screen and status states into one of three UI error cases: a wrong captcha
 * code, a wrong confirmation code, or a simple error carrying ErrorData. fromState reads only the
 * SMS-code screen state and hands any other error to the fromError overloads. Those overloads
 * either build an ErrorData.Message or pick a special case by error code.
 */
package com.meldalor.phonechange.commons.fon.ui.view.data

import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.phonechange.commons.fon.ui.viewmodel.data.TsupisPhoneChangeScreenState
import com.meldalor.phonechange.commons.fon.ui.viewmodel.data.TsupisPhoneChangeStatusState
import com.meldalor.process.commons.domain.AbstractProcessState

sealed class PhoneChangeProcessError {

    object WrongCaptchaCode : PhoneChangeProcessError()

    object WrongConfirmationCode : PhoneChangeProcessError()

    class Simple(val errorData: ErrorData) : PhoneChangeProcessError()

    companion object {

        private const val WRONG_CONFIRMATION_CODE = 12

        /**
         * Returns null for every screen state other than SendSmsCodeState, and for a
         * SendSmsCodeState whose error is null. Code 12 gives WrongConfirmationCode, while any
         * other code goes to the AbstractProcessState.Error overload, because that is the declared
         * type of state.error.
         */
        fun fromState(state: TsupisPhoneChangeScreenState): PhoneChangeProcessError? {
            return when (state) {
                is TsupisPhoneChangeScreenState.SendSmsCodeState -> {
                    state.error?.let { error ->
                        if (error.errorCode == WRONG_CONFIRMATION_CODE) {
                            WrongConfirmationCode
                        } else {
                            fromError(error)
                        }
                    }
                }
                else -> null
            }
        }

        /**
         * The text falls back from errorDisplayMessage to errorMessage to an empty string, so it
         * is never null. The AbstractProcessState.Error overload below differs: it passes null
         * when there is no display message.
         */
        fun fromError(error: TsupisPhoneChangeStatusState.TerminalError): PhoneChangeProcessError {
            return Simple(
                ErrorData.Message(
                    error.processState.errorCode,
                    null,
                    (error.processState.errorDisplayMessage ?: error.processState.errorMessage ?: "").asVO()
                )
            )
        }

        fun fromError(error: AbstractProcessState.Error): PhoneChangeProcessError {
            return Simple(
                ErrorData.Message(
                    error.errorCode,
                    null,
                    error.errorDisplayMessage?.let { it.asVO() }
                )
            )
        }

        /**
         * Only an ErrorData.Message with code 19 becomes WrongCaptchaCode. Any other code, and
         * every other ErrorData subtype, is wrapped unchanged in Simple.
         */
        fun fromError(error: TsupisPhoneChangeStatusState.NonTerminalError): PhoneChangeProcessError {
            return when(error.errorData) {
                is ErrorData.Message -> {
                    // Error code 19 means a wrong captcha code
                    if (error.errorData.errorCode == 19) {
                        WrongCaptchaCode
                    } else {
                        Simple(error.errorData)
                    }
                }
                else -> {
                    Simple(error.errorData)
                }
            }
        }

    }

}
