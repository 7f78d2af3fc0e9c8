package com.meldalor.core.session.impl.fon.domain.callback

import android.content.Context
import android.content.Intent
import com.meldalor.core.session.api.domain.callback.ISessionExpiredCallback
import com.meldalor.core.session.api.domain.data.SignOutEvent

/**
 * Tells the open screens that the session has ended: the "session_expired" broadcast, carrying
 * the sign-out event under the same name, which the session-restriction observers listen for.
 */
class SessionExpiredCallback(private val context: Context) : ISessionExpiredCallback {

    override fun onSessionExpired(event: SignOutEvent) {
        context.sendBroadcast(
            Intent(ACTION_SESSION_EXPIRED)
                .setPackage(context.packageName)
                .putExtra(ACTION_SESSION_EXPIRED, event)
        )
    }

    private companion object {
        const val ACTION_SESSION_EXPIRED = "session_expired"
    }
}
