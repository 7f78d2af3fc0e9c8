/*
 * Turns an auth-process state response into the matching AuthProcess domain state by switching on
 * the processState string. Each known state copies the process id plus only the fields that state
 * uses. An unrecognised state yields AuthProcess.Unknown, and so does a "completed" response
 * without a session.
 */
package com.meldalor.core.session.impl.fon.network.mapper

import com.meldalor.core.session.api.domain.data.authprocess.AllowedAuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.meldalor.core.session.impl.fon.network.query.v2.AuthProcessStateResponse
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class AuthProcessRequestMapper @Inject constructor() {
    /**
     * In waiting2FACode, missing counters default to 0, the sent time to 0L and the code length to
     * 4. resendInterval is read as seconds and converted to milliseconds (60 becomes 60000), and
     * it stays null when absent. In waiting2FAMethod, any entry whose method string
     * AuthMethod.fromJsonValue maps to null is dropped, so the rest of the list is kept.
     */
    fun mapResponse(response: AuthProcessStateResponse): AuthProcess {
        // Matching is exact and case-sensitive, so "Completed" or "waiting2facode" reach else and
        // become Unknown. A rejected state without rejectionReason gets code 0 and null messages.
        return when (response.processState) {
            "processing" -> AuthProcess.Processing(
                response.processId,
            )

            "waiting2FAMethod" -> AuthProcess.Waiting2FAMethod(
                response.processId,
                response.allowedAuthMethods.mapNotNull { method ->
                    AllowedAuthMethod(AuthMethod.fromJsonValue(method.authMethod) ?: return@mapNotNull null, method.authContact)
                },
            )

            "waiting2FACode" -> AuthProcess.Waiting2FACode(
                response.processId,
                AuthMethod.fromJsonValue(response.authMethod),
                response.authContact,
                response.authCode?.checkCodeRemainingAttemptsCount ?: 0,
                response.authCode?.resendCodeRemainingAttemptsCount ?: 0,
                response.authCode?.codeSentTime ?: 0L,
                response.authCode?.resendInterval?.let { TimeUnit.SECONDS.toMillis(it) },
                response.authCode?.codeLength ?: 4,
            )

            "waitingCaptcha" -> AuthProcess.WaitingCaptcha(
                response.processId,
            )

            "waitingAcceptRules" -> AuthProcess.WaitingAcceptRules(
                response.processId,
            )

            "completed" -> response.session?.let { session ->
                AuthProcess.Completed(
                    session.client,
                    session.fsid,
                    response.processId,
                    response.loginIdent,
                    LoginMethod.fromJsonValue(response.loginMethod),
                )
            } ?: AuthProcess.Unknown

            "cancelled" -> AuthProcess.Cancelled(
                response.processId,
            )

            "rejected" -> AuthProcess.Rejected(
                response.processId,
                response.loginIdent,
                response.rejectionReason?.rejectionCode ?: 0,
                response.rejectionReason?.rejectionMessage,
                response.rejectionReason?.rejectionDisplayMessage,
                response.rejectionReason?.rejectionComment,
            )

            else -> AuthProcess.Unknown
        }
    }
}
