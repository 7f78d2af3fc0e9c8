/*
 * Checks a second-factor code through the repository. Through openSessionOnCompleted, it makes the
 * session current when the process completes. The extension is shared with the other login steps:
 * for Completed it calls UpdateSessionUC with the process's clientID and fsid, and any other state
 * passes through as a success.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository
import com.meldalor.core.session.api.usecase.IUpdateSessionUC
import io.reactivex.Single
import javax.inject.Inject
import com.meldalor.core.session.api.usecase.ICheck2FACodeUC

class Check2FACodeUC @Inject constructor(
    private val repository: IAuthProcessRepository,
    private val updateSessionUC: IUpdateSessionUC
) : ICheck2FACodeUC {

    override operator fun invoke(code: String): Single<FallibleInstance<AuthProcess>> =
        repository.check2FACode(code).openSessionOnCompleted(updateSessionUC)
}

/** A completed process makes its session current; the session update failing fails the step. */
internal fun Single<FallibleInstance<AuthProcess>>.openSessionOnCompleted(updateSessionUC: IUpdateSessionUC): Single<FallibleInstance<AuthProcess>> =
    flatMapInstance { authProcess ->
        if (authProcess is AuthProcess.Completed) {
            // The SessionInfo is replaced by the Completed process itself, so every login step
            // returns an AuthProcess. As the contract above states, a failed update fails the
            // step.
            updateSessionUC(authProcess.clientID, authProcess.fsid).mapInstance { authProcess.asFallibleInstance() }
        } else {
            Single.just(authProcess.asFallibleInstance())
        }
    }
