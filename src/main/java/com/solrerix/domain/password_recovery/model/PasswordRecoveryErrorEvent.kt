/*
 * Describes how a password recovery attempt can fail: a process error with a numeric code, a
 * rejection of the whole process, or a common error whose code may be absent. The companion holds
 * the known numeric codes for the first two kinds.
 */
package com.solrerix.domain.password_recovery.model

sealed class PasswordRecoveryErrorEvent {

    data class ProcessError(
        val errorCode: Int,
        val errorMessage: String,
        val additionalInfo: String? = null
    ) : PasswordRecoveryErrorEvent()

    data class Rejected(
        val rejectionCode: Int,
        val rejectionReason: String
    ) : PasswordRecoveryErrorEvent()

    data class CommonError(
        val errorCode: Int?,
        val errorMessage: String,
    ) : PasswordRecoveryErrorEvent()

    companion object {

        // Error codes
        const val ERROR_CODE_INVALID_COMMAND = 1

        const val ERROR_CODE_WRONG_CODE = 10
        const val ERROR_CODE_RESEND_SMS_TIME_NOT_EXPIRED = 11
        const val ERROR_CODE_RESEND_ATTEMPTS_EXCEEDED = 12
        const val ERROR_CODE_PASSWORD_REQUIREMENTS_VIOLATED = 13
        const val ERROR_CODE_PASSWORD_MATCH_CURRENT = 14

        const val ERROR_CODE_INVALID_OBJECT_ID = 16
        const val ERROR_CODE_CAPTCHA_REQUIRED = 18
        const val ERROR_CODE_INVALID_CAPTCHA = 19

        // Rejection codes
        const val REJECTION_CODE_INTERNAL_ERROR = 1
        /**
         * Rejection codes reuse the values 1, 10, 11 and 12 that error codes also use, so a number
         * has meaning only together with the variant that carries it. Compare rejectionCode, not
         * errorCode, against these.
         */
        const val REJECTION_CODE_PROCESS_TIMEOUT = 2
        const val REJECTION_CODE_PREVIOUS_PROCESS_NOT_FINISHED = 4
        const val REJECTION_CODE_CLIENT_NOT_FOUND = 10
        const val REJECTION_CODE_WRONG_CODE_ATTEMPTS_EXCEEDED = 11
        const val REJECTION_CODE_RESTORE_ATTEMPTS_EXCEEDED = 12
    }
}
