/*
 * Models the errors an email flow can show and converts process and status errors into them. The
 * three fromError overloads take different error sources. Each produces either a generic Simple
 * wrapper around ErrorData or the dedicated wrong-captcha case.
 */
package com.meldalor.email.impl.fon.ui.data

import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.email.impl.fon.ui.viewmodel.data.EmailStatusState
import com.meldalor.process.commons.domain.AbstractProcessState

sealed class EmailProcessError {
    /**
     * Generic error carrying the [errorData] to display
     * */
    class Simple(
        val errorData: ErrorData,
    ) : EmailProcessError()

    /**
     * Wrong captcha answer
     * */
    object WrongCaptchaError : EmailProcessError()

    /**
     * Wrong confirmation code, with the number of remaining check attempts
     * */
    class WrongCodeError(
        val checkCodeRemainingAttempts: Int,
    ) : EmailProcessError()

    companion object {
        const val WRONG_CODE: Int = 10

        /**
         * The message falls back from the display message to the raw error message and then to an
         * empty string, so the resulting Simple always carries text.
         */
        fun fromError(
            error: EmailStatusState.TerminalError
        ): EmailProcessError = Simple(
            ErrorData.Message(
                error.processState.errorCode,
                null,
                (error.processState.errorDisplayMessage ?: error.processState.errorMessage ?: "").asVO(),
            )
        )

        /**
         * Unlike the terminal-status overload, this one has no fallback, so the text is null when
         * errorDisplayMessage is null.
         */
        fun fromError(
            error: AbstractProcessState.Error,
        ): EmailProcessError = Simple(
            ErrorData.Message(
                error.errorCode,
                null,
                error.errorDisplayMessage?.asVO(),
            )
        )

        /**
         * Only an ErrorData.Message with code 19 becomes WrongCaptchaError. Every other error data
         * is wrapped unchanged in Simple, and WrongCodeError is never produced here.
         */
        fun fromError(
            error: EmailStatusState.NonTerminalError
        ): EmailProcessError = when (error.errorData) {
            is ErrorData.Message -> when (error.errorData.errorCode) {
                // Error code 19 means the captcha answer was wrong
                19 -> WrongCaptchaError
                else -> Simple(error.errorData)
            }
            else -> Simple(error.errorData)
        }
    }
}
