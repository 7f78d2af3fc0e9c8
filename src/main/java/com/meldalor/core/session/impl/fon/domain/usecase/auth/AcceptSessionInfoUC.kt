/*
 * Passes session info to the session controller's consumer face, which republishes it and
 * recomputes the rules confirmation.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth

import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import javax.inject.Inject

/** Hands a session info to the session controller. */
class AcceptSessionInfoUC @Inject constructor(
    private val sessionController: ISessionController
) {

    operator fun invoke(info: SessionInfo) = sessionController.consumer.acceptSessionInfo(info)
}
