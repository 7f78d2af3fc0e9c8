/*
 * Turns an optional session into a lock flag, true only when a session is present and its cps
 * reports locked.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.meldalor.core.session.api.domain.data.SessionInfo

/**
 * Tells whether the session's CPS is locked.
 */
private object CpsLockedSession : (Optional<SessionInfo>) -> Boolean {
    override fun invoke(sessionInfoOpt: Optional<SessionInfo>): Boolean {
        val sessionInfo = sessionInfoOpt.toNullable()

        // A missing session yields false.
        return sessionInfo?.cps?.isLocked == true
    }
}
