/*
 * Reports whether the session blocks on video identification. The result is true only when the
 * video ident state is FAILED or REQUIRED.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.meldalor.core.session.api.domain.data.SessionInfo

internal object VideoIdentBlockedSession : (Optional<SessionInfo>) -> Boolean {
    override fun invoke(sessionInfoOpt: Optional<SessionInfo>): Boolean {
        // An empty Optional becomes null, so both safe-call comparisons fail and the result is
        // false.
        val sessionInfo = sessionInfoOpt.toNullable()
        return sessionInfo?.videoIdentState == SessionInfo.VideoIdentState.FAILED ||
                sessionInfo?.videoIdentState == SessionInfo.VideoIdentState.REQUIRED
    }
}
