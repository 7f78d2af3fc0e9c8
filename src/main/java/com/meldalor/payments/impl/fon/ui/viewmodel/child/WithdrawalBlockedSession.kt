/*
 * Maps an optional session to true only when a session is present and its restriction tags mark
 * withdrawals as blocked for verification.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.meldalor.core.session.api.domain.data.SessionInfo

/**
 * Tells whether the session's withdrawals are blocked pending verification.
 */
private object WithdrawalBlockedSession : (Optional<SessionInfo>) -> Boolean {
    override fun invoke(sessionInfoOpt: Optional<SessionInfo>): Boolean {
        val sessionInfo = sessionInfoOpt.toNullable()

        // A missing session yields false.
        return sessionInfo?.restrictionTags?.isWithdrawalBlockedVerification == true
    }
}
