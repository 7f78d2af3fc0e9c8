/*
 * Models each state a server login process can be in as a sealed hierarchy, so callers must handle
 * every case in an exhaustive when. Every state except Unknown carries the processID.
 * openSessionOnCompleted opens a session only for Completed, using its clientID and fsid.
 */
package com.meldalor.core.session.api.domain.data.authprocess

/**
 * State of one login process on the server, as mapped from session/login/getProcessState.
 */
sealed class AuthProcess {

    data class Processing(val processID: String) : AuthProcess()

    /**
     * The user picks one of allowedAuthMethods, and Set2FAMethodUC sends the chosen AuthMethod
     * back to the process.
     */
    data class Waiting2FAMethod(
        val processID: String,
        val allowedAuthMethods: List<AllowedAuthMethod>,
    ) : AuthProcess()

    data class Waiting2FACode(
        val processID: String,
        val authMethod: AuthMethod?,
        val authContact: String?,
        val checkCodeRemainingAttemptsCount: Int,
        val resendCodeRemainingAttemptsCount: Int,
        val codeSentTime: Long,
        val resendInterval: Long?,
        val codeLength: Int,
    ) : AuthProcess()

    data class WaitingCaptcha(val processID: String) : AuthProcess()

    data class WaitingAcceptRules(val processID: String) : AuthProcess()

    data class Completed(
        val clientID: Long,
        val fsid: String,
        val processID: String,
        val loginIdent: String,
        val loginMethod: LoginMethod?,
    ) : AuthProcess()

    data class Cancelled(val processID: String) : AuthProcess()

    data class Rejected(
        val processID: String,
        val loginIdent: String,
        val rejectionCode: Int,
        val rejectionMessage: String?,
        val rejectionDisplayMessage: String?,
        val rejectionComment: String?,
    ) : AuthProcess()

    /**
     * Unknown is an object, so every unmapped state shares one instance and carries no process id.
     */
    object Unknown : AuthProcess()
}
