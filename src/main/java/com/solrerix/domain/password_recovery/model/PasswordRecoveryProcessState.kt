/*
 * Steps of a password recovery process form one sealed hierarchy, so a when over it can be
 * exhaustive. Only Initial and WaitForCaptcha carry a null processId, and every other state
 * overrides it with a non-null String. The SMS step also carries attempt counters, the resend
 * interval and the code length.
 */
package com.solrerix.domain.password_recovery.model

sealed class PasswordRecoveryProcessState(open val processId: String?) {

    object Initial : PasswordRecoveryProcessState(null)

    object WaitForCaptcha : PasswordRecoveryProcessState(null)

    data class Processing(
        override val processId: String
    ) : PasswordRecoveryProcessState(processId)

    data class WaitForSmsCode(
        override val processId: String,
        val checkCodeRemainingAttempts: Int,
        val resendSmsInterval: Int,
        val resendSmsRemainingAttempts: Int,
        val codeLength: Int,
    ) : PasswordRecoveryProcessState(processId)

    data class WaitForPassword(
        override val processId: String
    ) : PasswordRecoveryProcessState(processId)

    data class Completed(
        override val processId: String
    ) : PasswordRecoveryProcessState(processId)
}
