/*
 * Reduces session presence to a two-state, Serializable authorization flag.
 */
package com.meldalor.signin.api.domain

import com.meldalor.core.session.api.domain.data.SessionInfo
import java.io.Serializable

sealed class SessionState : Serializable {
    object NonAuthorized : SessionState()
    object Authorized : SessionState()

    companion object {
        /**
         * Any non-null SessionInfo maps to Authorized; its contents are not inspected.
         */
        fun create(sessionInfo: SessionInfo?): SessionState {
            return if (sessionInfo == null) NonAuthorized else Authorized
        }
    }
}
