package com.meldalor.core.session.api.domain.callback

import com.meldalor.core.session.api.domain.data.SignOutEvent

/**
 * Told when the server has ended the session and signing in again failed.
 */
interface ISessionExpiredCallback {
    fun onSessionExpired(event: SignOutEvent)
}
