/*
 * Drives a multi-step login flow against a remote source, keeping the current process id in local
 * storage and publishing the latest process state on a relay. Each step reads the stored id, calls
 * the remote source with it, turns thrown errors into failed results, and on success rewrites the
 * stored id from the returned state before emitting that state. The step methods need an id stored
 * by an earlier createProcess or step call, and otherwise return an error result. States that need
 * no further step clear the id.
 */
package com.meldalor.core.session.impl.fon.domain.repository

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.doOnSuccessInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.security.api.domain.ISecurityController
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository
import com.meldalor.core.session.impl.fon.domain.storage.IAuthProcessLocalDataSource
import com.meldalor.core.session.impl.fon.network.IAuthProcessRemoteDataSource
import com.google.gson.JsonObject
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Single
import javax.inject.Inject

internal class AuthProcessRepository @Inject constructor(
    private val authProcessStorage: IAuthProcessLocalDataSource,
    private val authProcessDataSource: IAuthProcessRemoteDataSource,
    private val securityController: ISecurityController
) : IAuthProcessRepository {

    /**
     * Starts as None, so a new subscriber gets an empty state at once and later the most recent
     * process.
     */
    override val rxAuthProcess: BehaviorRelay<Optional<AuthProcess>> =
        BehaviorRelay.createDefault(None)

    /**
     * Refreshes the stored process from the remote source. Unlike the step methods, a missing id
     * here is reported as a successful empty result.
     */
    override fun updateAuthProcess(): Single<FallibleInstance<Optional<AuthProcess>>> {
        val authProcessId = authProcessStorage.authProcessID
        if (authProcessId != null) {
            return authProcessDataSource.getAuthProcessState(authProcessId)
                .onErrorReturn { it.asFallibleInstance() }
                .doOnSuccess { instance ->
                    if (instance is FallibleInstance.Success) {
                        // A successful refresh only emits the state and does not pass it through
                        // saveProcessId, so the stored id is left as it was even for a terminal
                        // state.
                        rxAuthProcess.accept(instance.instance.toOptional())
                    } else {
                        // Any non-success result, including a thrown error converted by
                        // onErrorReturn above, drops the stored id, so later step calls get the
                        // not-found error.
                        authProcessStorage.authProcessID = null
                        rxAuthProcess.accept(None)
                    }
                }.mapInstance { authProcess -> authProcess.toOptional().asFallibleInstance() }
        } else {
            // With no id, observers are reset to empty and the caller gets None wrapped as a
            // success, not an error.
            rxAuthProcess.accept(None)
            return Single.just(None.asFallibleInstance())
        }
    }

    override fun createProcess(
        loginIdent: String,
        password: CharArray,
        loginMethod: LoginMethod
    ): Single<FallibleInstance<AuthProcess>> {
        // Security info is fetched first so the emulator flag goes with the create request; a
        // failure in either call becomes an error result through the following onErrorReturn.
        return securityController.getSecurityInfo()
            .flatMap { info ->
                authProcessDataSource.createAuthProcess(
                    loginIdent,
                    password,
                    loginMethod,
                    info.isEmulator
                )
            }
            .onErrorReturn { it.asFallibleInstance() }
            .doOnSuccessInstance { process ->
                saveProcessId(process)
                // The id is saved before emitting, so an observer reacting to the new state
                // already finds storage updated.
                rxAuthProcess.accept(process.toOptional())
            }
    }

    override fun cancelProcess(): Single<FallibleInstance<AuthProcess>> {
        // With no stored id, an error result is returned without a remote call and the relay keeps
        // its value.
        val authProcessId = authProcessStorage.authProcessID ?: return throwProcessIdNotFound()
        return authProcessDataSource.cancel(authProcessId)
            .onErrorReturn { it.asFallibleInstance() }
            .doOnSuccessInstance { process ->
                saveProcessId(process)
                rxAuthProcess.accept(process.toOptional())
            }
    }

    override fun check2FACode(code: String): Single<FallibleInstance<AuthProcess>> {
        val authProcessId = authProcessStorage.authProcessID ?: return throwProcessIdNotFound()
        // The code is sent with the stored id; a rejected code comes back as a state or an error
        // result, and both go through the same handling.
        return authProcessDataSource.check2FACode(authProcessId, code)
            .onErrorReturn { it.asFallibleInstance() }
            .doOnSuccessInstance { process ->
                saveProcessId(process)
                rxAuthProcess.accept(process.toOptional())
            }
    }

    override fun checkCaptcha(captcha: JsonObject): Single<FallibleInstance<AuthProcess>> {
        val authProcessId = authProcessStorage.authProcessID ?: return throwProcessIdNotFound()
        // The captcha JSON is forwarded unchanged.
        return authProcessDataSource.checkCaptcha(authProcessId, captcha)
            .onErrorReturn { it.asFallibleInstance() }
            .doOnSuccessInstance { process ->
                saveProcessId(process)
                rxAuthProcess.accept(process.toOptional())
            }
    }

    override fun set2FAMethod(authMethod: AuthMethod): Single<FallibleInstance<AuthProcess>> {
        val authProcessId = authProcessStorage.authProcessID ?: return throwProcessIdNotFound()
        return authProcessDataSource.set2FAMethod(authProcessId, authMethod)
            .onErrorReturn { it.asFallibleInstance() }
            .doOnSuccessInstance { process ->
                saveProcessId(process)
                rxAuthProcess.accept(process.toOptional())
            }
    }

    override fun acceptRules(): Single<FallibleInstance<AuthProcess>> {
        val authProcessId = authProcessStorage.authProcessID ?: return throwProcessIdNotFound()
        return authProcessDataSource.acceptRules(authProcessId)
            .onErrorReturn { it.asFallibleInstance() }
            .doOnSuccessInstance { process ->
                saveProcessId(process)
                rxAuthProcess.accept(process.toOptional())
            }
    }

    /**
     * Despite the name, nothing is thrown: the failure is delivered as an Error value inside a
     * successful Single.
     */
    private fun throwProcessIdNotFound(): Single<FallibleInstance<AuthProcess>> {
        return Single.just(
            FallibleInstance.Error(
                ErrorData.fromException(IllegalStateException("Auth process id not found"))
            )
        )
    }

    /**
     * Keeps the id only for states that await another step. For example, cancelProcess returning
     * Cancelled stores null, so a following acceptRules returns the not-found error.
     */
    private fun saveProcessId(process: AuthProcess) {
        val processId = when (process) {
            is AuthProcess.Cancelled -> null
            is AuthProcess.Completed -> null
            is AuthProcess.Processing -> process.processID
            is AuthProcess.Rejected -> null
            is AuthProcess.Waiting2FACode -> process.processID
            is AuthProcess.Waiting2FAMethod -> process.processID
            is AuthProcess.WaitingAcceptRules -> process.processID
            is AuthProcess.WaitingCaptcha -> process.processID
            // Unknown also clears the id, so the flow must be restarted with createProcess.
            AuthProcess.Unknown -> null
        }
        // Null is written too, overwriting any earlier id.
        authProcessStorage.authProcessID = processId
    }
}
