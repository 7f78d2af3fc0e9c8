/*
 * Defines the closed set of events the password recovery UI can receive, split into bare outcomes,
 * rejections and errors. Each rejection carries a title and a message, while each error carries
 * only a message, except UnknownError. Because the hierarchy is sealed, a `when` over it can be
 * exhaustive, so an exhaustive `when` used as an expression must handle any new subtype.
 */
package com.solrerix.ui.password_recovery.impl.common.data

import com.solrerix.ui.core.common.vo.IStringVO

sealed class PasswordRecoveryUIEvent {

    object CancelProcess : PasswordRecoveryUIEvent()

    object CompleteProcess : PasswordRecoveryUIEvent()

    /**
     * This payload-free object differs from ProcessRejection.ProcessTimeout, so qualify the name
     * wherever both are in scope.
     */
    object ProcessTimeout : PasswordRecoveryUIEvent()

    sealed class ProcessRejection : PasswordRecoveryUIEvent() {

        data class InternalError(val title: IStringVO, val errorMessage: IStringVO) : ProcessRejection()

        data class ProcessTimeout(val title: IStringVO, val errorMessage: IStringVO) : ProcessRejection()

        data class ClientNotFound(val title: IStringVO, val errorMessage: IStringVO) : ProcessRejection()

        data class PreviousProcessNotFinished(val title: IStringVO, val errorMessage: IStringVO) : ProcessRejection()

        data class WrongCodeAttemptsExceeded(val title: IStringVO, val errorMessage: IStringVO) : ProcessRejection()

        data class RestoreAttemptsExceeded(val title: IStringVO, val errorMessage: IStringVO) : ProcessRejection()

    }

    sealed class ProcessError : PasswordRecoveryUIEvent() {

        data class InvalidCommand(val errorMessage: IStringVO) : ProcessError()

        data class InvalidCaptcha(val errorMessage: IStringVO) : ProcessError()

        data class WrongCode(val errorMessage: IStringVO) : ProcessError()

        data class PasswordMatchCurrent(val errorMessage: IStringVO) : ProcessError()

        data class PasswordRequirementsViolated(val errorMessage: IStringVO) : ProcessError()

        data class ResendAttemptsExceeded(val errorMessage: IStringVO) : ProcessError()

        data class ResendSmsTimeNotExpired(val errorMessage: IStringVO) : ProcessError()

        data class CaptchaRequired(val errorMessage: IStringVO) : ProcessError()

        /**
         * Unlike the other errors, UnknownError also carries a title.
         */
        data class UnknownError(val title: IStringVO, val errorMessage: IStringVO) : ProcessError()

    }
}
