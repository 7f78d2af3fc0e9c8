package com.solrerix.data.password_recovery.impl.queries.response

import com.meldalor.core.session.api.network.response.BaseResponse

/**
 * The state of a recovery process as every restorePassword call answers it. The code fields come
 * with the state that waits for the code; lastError is the error of the last step, rejectionReason
 * the reason a rejected process ended.
 */
data class PasswordRecoveryProcessResponse(
    val processId: String?,
    val processState: String?,
    val lastError: ErrorInfo?,
    val rejectionReason: RejectionInfo?,
    val checkCodeRemainingAttempts: Int?,
    val resendSmsInterval: Int?,
    val resendSmsRemainingAttempts: Int?,
    val codeLength: Int?,
) : BaseResponse() {

    data class ErrorInfo(
        val errorCode: Int,
        val errorMessage: String?,
        val additionalInfo: String?,
    )

    data class RejectionInfo(
        val rejectionCode: Int,
        val rejectionMessage: String?,
    )
}
