/*
 * Every property is a null-safe read through the watcher of session, and saveCredentials is a
 * null-safe write through its consumer, so nothing fails while no controller is attached except
 * the two OrFail getters. relogin turns an ACCOUNT auth process into one of two outcomes: an
 * update of the consumer's client id and fsid, or a forced expiry. In both cases the returned
 * Single succeeds and carries the outcome as a FallibleInstance.
 */
package com.meldalor.core.session.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.session.api.domain.ICredentials
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.callback.ISessionExpiredCallback
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import io.reactivex.Single
import javax.inject.Inject

/**
 * The session as the data sources see it. It reads the ids and credentials of the session
 * controller that attaches itself ([session]); before that, nobody is signed in. [relogin] signs in
 * again through a new login process; when that does not complete at once, the session has
 * expired: the controller signs out and [ISessionExpiredCallback] is told.
 */
internal class SessionNetworkingProxy @Inject constructor(
    private val sessionExpiredCallback: ISessionExpiredCallback,
    private val authProcessRepository: IAuthProcessRepository
) : ISessionNetworkingProxy {

    /**
     * Volatile so that a controller attached on one thread is seen by network calls on others;
     * each getter reads it afresh.
     */
    @Volatile
    var session: ISessionController? = null

    override val fsid: String?
        get() = session?.watcher?.fsid

    /**
     * error() throws IllegalStateException when no controller is attached or it has no fsid.
     */
    override val fsidOrFail: String
        get() = fsid ?: error("Not signed in: no fsid")

    override val clientId: Long?
        get() = session?.watcher?.clientId

    override val clientIdOrFail: Long
        get() = clientId ?: error("Not signed in: no client id")

    override val credentials: ICredentials?
        get() = session?.watcher?.credentials

    override val lastSignInMillis: Long?
        get() = session?.watcher?.lastSignInMillis

    override fun saveCredentials(clientId: Long, password: CharArray) {
        // Does nothing when no controller is attached.
        session?.consumer?.saveCredentials(clientId, password)
    }

    override fun relogin(clientId: String, password: CharArray): Single<FallibleInstance<Unit>> {
        return authProcessRepository.createProcess(clientId, password, LoginMethod.ACCOUNT)
            .flatMap { result ->
                val process = (result as? FallibleInstance.Success)?.instance
                // A failed creation and a created process in any state other than Completed both
                // take the expiry branch.
                if (process is AuthProcess.Completed) {
                    session?.consumer?.acceptBasicSessionInfo(process.clientID, process.fsid)
                    Single.just<FallibleInstance<Unit>>(FallibleInstance.Success(Unit))
                } else {
                    // Emits the Error only after the expiry sign-out completes. It carries the
                    // repository's own error data when creation failed, or otherwise an
                    // IllegalStateException naming the process.
                    onExpired().toSingleDefault<FallibleInstance<Unit>>(
                        FallibleInstance.Error(
                            (result as? FallibleInstance.Error)?.errorData
                                ?: ErrorData.fromException(IllegalStateException("Sign in again did not complete: $process"))
                        )
                    )
                }
            }
    }

    /**
     * onErrorComplete swallows sign-out errors, so the callback fires even when sign-out fails or
     * no controller is attached.
     */
    private fun onExpired() =
        (session?.updater?.signOut(SignOutEvent.SESSION_EXPIRED) ?: io.reactivex.Completable.complete())
            .onErrorComplete()
            .doOnComplete { sessionExpiredCallback.onSessionExpired(SignOutEvent.SESSION_EXPIRED) }
}
