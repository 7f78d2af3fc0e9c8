package com.solrerix.data.password_recovery.impl.mappers

import com.solrerix.core.common.data.IError
import com.solrerix.data.password_recovery.impl.queries.response.PasswordRecoveryProcessResponse
import com.solrerix.domain.password_recovery.model.PasswordRecoveryErrorEvent
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import javax.inject.Inject

/**
 * Reads the process answers of the restorePassword calls into the domain's state and error events.
 */
class PasswordRecoveryRepositoryMapper @Inject constructor() {

    /**
     * The state the process is in. A process that asks for a captcha before it starts waits for
     * the captcha; a rejected, cancelled or unknown process is back at the start.
     */
    fun mapState(response: PasswordRecoveryProcessResponse): PasswordRecoveryProcessState {
        if (response.lastError?.errorCode == PasswordRecoveryErrorEvent.ERROR_CODE_CAPTCHA_REQUIRED ||
            response.lastError?.errorCode == PasswordRecoveryErrorEvent.ERROR_CODE_INVALID_CAPTCHA
        ) {
            return PasswordRecoveryProcessState.WaitForCaptcha
        }
        val processId = response.processId ?: return PasswordRecoveryProcessState.Initial
        return when (response.processState) {
            STATE_PROCESSING -> PasswordRecoveryProcessState.Processing(processId)
            STATE_WAITING_CODE -> PasswordRecoveryProcessState.WaitForSmsCode(
                processId = processId,
                checkCodeRemainingAttempts = response.checkCodeRemainingAttempts ?: 0,
                resendSmsInterval = response.resendSmsInterval ?: 0,
                resendSmsRemainingAttempts = response.resendSmsRemainingAttempts ?: 0,
                codeLength = response.codeLength ?: 0,
            )
            STATE_WAITING_PASSWORD -> PasswordRecoveryProcessState.WaitForPassword(processId)
            STATE_COMPLETED -> PasswordRecoveryProcessState.Completed(processId)
            else -> PasswordRecoveryProcessState.Initial
        }
    }

    /** The rejection of a rejected process, else the error of its last step, else none. */
    fun mapErrorEvent(response: PasswordRecoveryProcessResponse): PasswordRecoveryErrorEvent? {
        response.rejectionReason?.takeIf { response.processState == STATE_REJECTED }?.let {
            return PasswordRecoveryErrorEvent.Rejected(it.rejectionCode, it.rejectionMessage.orEmpty())
        }
        return response.lastError?.let {
            PasswordRecoveryErrorEvent.ProcessError(it.errorCode, it.errorMessage.orEmpty(), it.additionalInfo)
        }
    }

    /** A call that failed as a whole: the server's code and text, or the exception's message. */
    fun mapCommonError(error: IError): PasswordRecoveryErrorEvent.CommonError = when (error) {
        is IError.ServerResponseError -> PasswordRecoveryErrorEvent.CommonError(error.errorCode, error.errorMessage.orEmpty())
        is IError.CommonError -> PasswordRecoveryErrorEvent.CommonError(null, error.throwable.message.orEmpty())
        else -> PasswordRecoveryErrorEvent.CommonError(null, error.toString())
    }

    fun isFinished(response: PasswordRecoveryProcessResponse): Boolean =
        response.processState in FINISHED_STATES

    private companion object {
        const val STATE_PROCESSING = "processing"
        const val STATE_WAITING_CODE = "waitingCode"
        const val STATE_WAITING_PASSWORD = "waitingPassword"
        const val STATE_COMPLETED = "completed"
        const val STATE_REJECTED = "rejected"
        const val STATE_CANCELLED = "cancelled"
        val FINISHED_STATES = setOf(STATE_COMPLETED, STATE_REJECTED, STATE_CANCELLED)
    }
}
