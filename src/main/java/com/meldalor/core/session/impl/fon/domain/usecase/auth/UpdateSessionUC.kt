/*
 * Switches the session to a new client ID and fsid. It writes them through the consumer first,
 * then asks the updater for full session info. On success it stores that info as sign-in data, and
 * on failure it puts back the earlier basic info that the watcher reported.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.doOnErrorInstance
import com.meldalor.core.commons.ext.doOnSuccessInstance
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.session.api.usecase.IUpdateSessionUC

import io.reactivex.Single

import javax.inject.Inject

class UpdateSessionUC @Inject constructor(
    private val sessionController: ISessionController
) : IUpdateSessionUC {

    override operator fun invoke(clientID: Long, fsid: String): Single<FallibleInstance<SessionInfo>> {
        // Read before the writes below so that a failed update can restore them.
        val previousClientId = sessionController.watcher.clientId
        val previousFsid = sessionController.watcher.fsid

        sessionController.consumer.saveClientId(clientID)
        sessionController.consumer.acceptBasicSessionInfo(clientID, fsid)

        return sessionController.updater
            .updateSession(clientID, fsid)
            .doOnSuccessInstance {
                sessionController.consumer.acceptSignInSessionInfo(it)
                sessionController.consumer.acceptCleanSignInSessionInfo(it)
            }
            .doOnErrorInstance {
                // Restore the previous basic session info on failure
                if (previousClientId != null && previousFsid != null) {
                    sessionController.consumer.acceptBasicSessionInfo(previousClientId, previousFsid)
                } else {
                    // If either previous value was null, there is no complete pair to restore, so
                    // the basic info is cleared instead.
                    sessionController.consumer.clearBasicSessionInfo()
                }
            }
    }

}
